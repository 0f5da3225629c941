/*
 * Holds channel name strings and decides, by exact match, which channels support QP cards.
 */
package com.obrotra.common.utils;

import android.text.TextUtils;

public class ChannelUnionpayUtils {
    public static final String YINGHELITONG_CHANNEL = "YINGHELITONG";
    public static final String GUANGDIAN_CHANNEL = "GUANGDIANYUNTONG";
    public static final String HAIKE_CHANNEL = "HAIKERONGTONG";
    public static final String RUIYINXIN_CHANNEL = "RUIYINXIN";
    public static final String FULINMEN_CHANNEL = "FULINMEN";
    public static final String CHANGJIE_CHANNEL = "CHANGJIE";
    public static final String GZABC_CHANNEL ="GZABC";
    public static final String ZHIFUTONG_CHANNEL = "ZHIFUTONG";
    public static final String GDNXY_CHANNEL = "NONGXINYIN";
    public static final String HENANYINLIAN_CHANNEL = "HENANYINLIAN";

    /**
     * Returns true only for "RUIYINXIN" or "CHANGJIE". The comparison is case-sensitive, so
     * "changjie" gives false, and null or empty input gives false.
     */
    public static boolean isSupportQPCard(String build) {
        if (!TextUtils.isEmpty(build)) {
            if (build.equals(RUIYINXIN_CHANNEL) || build.equals(CHANGJIE_CHANNEL)) {
                return true;
            }
        }
        return false;
    }
}
