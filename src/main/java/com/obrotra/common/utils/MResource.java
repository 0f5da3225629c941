package com.obrotra.common.utils;

import android.content.Context;

/**
 * 通过资源名称获取资源id
 */
public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
