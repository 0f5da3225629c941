package com.obrotra.common.utils;

import android.os.Build;

public class CommonAboutDeviceUtils {
    /**
     * 获取固件内部版本号
     */
    public static String getInner_Ver() {
        return Build.DISPLAY;
    }
}
