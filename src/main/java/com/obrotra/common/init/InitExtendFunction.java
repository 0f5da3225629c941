package com.obrotra.common.init;

import com.obrotra.common.utils.Logger;
import com.obrotra.utils.ExtendFunction;

public class InitExtendFunction {
    private static ExtendFunction mExtendFunction;

    private InitExtendFunction() {
    }

    /**
     * Creates the instance once, then starts native init on a separate thread, so the returned
     * object may not be initialised yet. If init fails, the field is cleared and a later call
     * builds a new instance.
     */
    public static ExtendFunction getInstance() {
        if (mExtendFunction == null) {
            synchronized (ExtendFunction.class) {
                if (mExtendFunction == null) {
                    Logger.d("lss", " ExtendFunction 初始化");
                    mExtendFunction = new ExtendFunction();
                    extendFunctionInit();
                }
            }
        }
        return mExtendFunction;
    }

    public static void clearInstance() {
        if (mExtendFunction != null) {
            mExtendFunction = null;
        }
    }

    private static void extendFunctionInit() {
        final ExtendFunction extendFunction = mExtendFunction;
        new Thread() {
            @Override
            public void run() {
                // This runs off the caller's thread, on the instance just created, even if
                // clearInstance has dropped it meanwhile. A nonzero result is logged in hex, and
                // the instance is dropped.
                int ret = extendFunction.native_ExtendFunctionInit();
                if (ret == 0) {
                    Logger.d("lss", "ExtendFunction 初始化成功");
                } else {
                    clearInstance();
                    Logger.d("lss", "ExtendFunction 初始化失败 error = " + Integer.toHexString(ret));
                }
                super.run();
            }
        }.start();
    }
}
