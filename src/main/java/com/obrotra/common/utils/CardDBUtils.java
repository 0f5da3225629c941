package com.obrotra.common.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class CardDBUtils {
    /**
     * 打开卡bin数据库，不存在时先从assets中复制
     */
    public static SQLiteDatabase openDatabase(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            Utils.copyFile(context, path);
        }
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }
}
