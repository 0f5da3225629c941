/*
 * Lazily creates one shared PowerOnAndOffUtils and hands it out until clearInstance drops it. The
 * context is used only when the instance is first built; later calls ignore their argument until
 * clearInstance forces a rebuild.
 */
package com.obrotra.common.init;

import android.content.Context;

import com.obrotra.common.PowerOnAndOffUtils;
import com.obrotra.common.utils.Logger;

public class InitPowerOnAndOff {
    private static PowerOnAndOffUtils mPowerOnAndOff;

    private InitPowerOnAndOff(){
    }

    public  static PowerOnAndOffUtils getInstance(Context mContext) {
        // Logs the current reference on every call, including before the first creation, when it
        // prints null.
        Logger.d("lss", "  mPowerOnAndOff = " + mPowerOnAndOff);
        if(mPowerOnAndOff == null){
            synchronized (PowerOnAndOffUtils.class){
                if(mPowerOnAndOff == null){
                    mPowerOnAndOff = new PowerOnAndOffUtils(mContext);
                }
            }
        }
        return mPowerOnAndOff;
    }

    /**
     * Dropping the reference does not release anything; the next getInstance call builds a fresh
     * object from the context it is given.
     */
    public static void clearInstance(){
        if(mPowerOnAndOff != null){
            mPowerOnAndOff = null;
        }
    }
}
