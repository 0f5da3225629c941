/*
 * Defines customer codes as string constants, and no two share a value. A given string therefore
 * equals at most one of them under String.equals.
 */
package com.obrotra.common.contact;

public class CustomerContacts {
    /**
     * Apart from CUSTOM_CITIC, whose value is "CITICBANK", each value is the field name without
     * its CUSTOM_ prefix. Match on the value, not on the field name.
     */
    public static final String CUSTOM_ZNG = "ZNG";
    public static final String CUSTOM_PUFUBAO = "PUFUBAO";
    public static final String CUSTOM_YUSHANGHUI = "YUSHANGHUI";
    public static final String CUSTOM_HENANBANK = "HENANBANK";
    public static final String CUSTOM_YST = "YST";
    public static final String CUSTOM_DUOLABAO = "DUOLABAO";
    public static final String CUSTOM_JINHUI = "JINHUI";
    public static final String CUSTOM_MEIGENGMEI = "MEIGENGMEI";
    public static final String CUSTOM_GOOGLE = "GOOGLE";
    public static final String CUSTOM_YOUYUN = "YOUYUN";
    public static final String CUSTOM_HUANXUN = "HUANXUN";
    public static final String CUSTOM_QIANDAI = "QIANDAI";
    public static final String CUSTOM_BCTC_TEST = "BCTC_TEST";
    public static final String CUSTOM_RENRENREN = "RENRENREN";
    public static final String CUSTOM_HAIKERT = "HAIKERT";
    public static final String CUSTOM_HAOYUE = "HAOYUE";
    public static final String CUSTOM_RUIYINXIN = "RUIYINXIN";
    public static final String CUSTOM_TAIHAI = "TAIHAI";
    public static final String CUSTOM_DTBANK = "DTBANK";
    public static final String CUSTOM_CITIC = "CITICBANK";
    public static final String CUSTOM_ZHANGHUI = "ZHANGHUI";
    public static final String CUSTOM_KALIAN = "KALIAN";

}
