/*
 * Holds one shared SmartCardJni and its last init result. smartCardJniInit creates the object if
 * needed, calls Init(1) and stores the result. clearInstance releases the object, drops it and
 * resets the status.
 */
package com.obrotra.common.init;

import com.obrotra.common.utils.Logger;
import com.obrotra.utils.SmartCardJni;

public class InitSmartCard {

    private static SmartCardJni mSmartCardJni;
    /**
     * Stays -1 until smartCardJniInit runs, and returns to -1 after clearInstance; otherwise it
     * holds whatever Init returned.
     */
    private static int initStatus = -1;

    private InitSmartCard() {
    }

    /**
     * Unlike getInstance, this never creates the object, so it returns null before first use or
     * after clearInstance.
     */
    public static SmartCardJni getObject() {
        return mSmartCardJni;
    }

    public static int getInitStatus() {
        return initStatus;
    }

    public static SmartCardJni getInstance() {
        if (mSmartCardJni == null) {
            synchronized (SmartCardJni.class) {
                if (mSmartCardJni == null) {
                    mSmartCardJni = new SmartCardJni();
                }
            }
        }
        return mSmartCardJni;
    }

    public static void clearInstance() {
        if (mSmartCardJni != null) {
            Logger.d("lss", " SmartCardJni 释放资源");
            // Release runs before the reference is dropped, so the native side is freed while the
            // object is still reachable.
            mSmartCardJni.Release();
            mSmartCardJni = null;
            initStatus = -1;
        }
    }

    public static int smartCardJniInit() {
        Logger.d("lss", " SmartCardJni 初始化");
        if (mSmartCardJni == null) {
            mSmartCardJni = getInstance();
        }
        initStatus = mSmartCardJni.Init(1);
        return initStatus;
    }
}
