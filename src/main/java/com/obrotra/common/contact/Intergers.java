/*
 * Holds integer constants with no behavior: trade type codes for IC-card and quick-pass
 * pre-authorization, result values for upload and management steps, a printer power-on delay, and
 * payment channel numbers. Values from different groups overlap (5 is both the offline
 * pre-authorization cancel code and the upload success value), so a number only has meaning
 * together with the group it is compared against.
 */
package com.obrotra.common.contact;

/**
 * 常量数字管理
 */

public class Intergers {

    /***************************************************************/
    /*                                                             */
    /*                       预授权指令                             */
    /*                                                             */
    /***************************************************************/

    // IC卡预授权指令
    public static final int TRADE_TYPE_IC_PRE_CONSUME = 0;   // 预授权指令
    /**
     * IC-card codes run from 0 to 5 without gaps, with 4 and 5 covering the offline
     * pre-authorization and its cancel.
     */
    public static final int TRADE_TYPE_IC_PRE_REPEAL = 1;    // 预授权撤销指令
    public static final int TRADE_TYPE_IC_PRE_AUTHORIZATION_CONSUME = 2;   // 预授权完成指令
    public static final int TRADE_TYPE_IC_PRE_AUTHORIZATION_REPEAL = 3;    // 预授权完成撤销指令

    public static final int TRADE_TYPE_IC_PRE_AUTHREQUEST = 4;                 //离线预授权指令
    public static final int TRADE_TYPE_IC_PRE_AUTHREQUEST_REPEAL = 5;          //离线预授权撤销指令

    // 闪付预授权指令
    public static final int TRADE_TYPE_QP_PRE_CONSUME = 13;   // 闪付预授权指令
    /**
     * The leading zero makes this an octal literal whose value is 1, the same as
     * TRADE_TYPE_IC_PRE_REPEAL, so a comparison by value alone cannot tell the two apart.
     */
    public static final int TRADE_TYPE_QP_PRE_REPEAL = 01;    // 闪付预授权撤销指令


    /**
     * Success and failure values come in adjacent pairs: 5 and 6 for upload here, 7 and 8 for
     * management below.
     */
    public static final int UPLOAD_TRADE_SUCCESS_VALUES = 5;   //上送成功
    public static final int UPLOAD_TRADE_FAILED_VALUES = 6;   //上送失败

    public static final int MANAGE_TRADE_SUCCESS_VALUES = 7;    //管理成功
    public static final int MANAGE_TRADE_FAILED_VALUES = 8;    //管理失败

    //Handle等待打印机加电延迟值
    public static final int PRINTER_POWERON_DELAY_TIME = 500;


    /***************************************************************/
    /*                                                             */
    /*                       渠道编号                              */
    /*                                                             */
    /***************************************************************/

    public static final int ZHONGFU_PAYMENT_CHANNEL = 1;   // 中付支付
    /**
     * Channel numbers run from 1 to 23 with no gaps or repeats, one per constant; 9, 10 and 16
     * carry no description.
     */
    public static final int SONGYU_PAYMENT_CHANNEL = 2;   // 松玉支付
    public static final int HUNAN_PAYMENT_CHANNEL = 3;   // 湖南支付概况
    public static final int DUOLABAO_PAYMENT_CHANNEL = 4;   // 多拉宝
    public static final int ZHONGXIN_PAYMENT_CHANNEL = 5;   // 中信
    public static final int QIANDAIBAO_PAYMENT_CHANNEL = 6;   // 钱袋宝
    public static final int UNIONPAY_PAYMENT_CHANNEL = 7;   // 银联商务
    public static final int YIDIANNFU_PAYMENT_CHANNEL = 8;   // 易点付
    public static final int STANDARD_PAYMENT_CHANNEL = 9;
    public static final int WEIFU_PAYMENT_CHANNEL = 10;
    public static final int HUAPU_PAYMENT_CHANNEL = 11;   // 华普
    public static final int ZHONGXINTAIBO_PAYMENT_CHANNEL = 12;   // 中信泰宝
    public static final int YINGHELITONG_PAYMENT_CHANNEL = 13;   // 盈禾利通
    public static final int SHENFU_PAYMENT_CHANNEL = 14;   // 盛付通
    public static final int KALIAN_PAYMENT_CHANNEL = 15;   // 卡联
    public static final int WEIFUTONG_PAYMENT_CHANNEL = 16;
    public static final int GUIBAO_PAYMENT_CHANNEL = 17;   // 归宝科技
    public static final int RONGBANG_PAYMENT_CHANNEL = 18;   // 融邦支付
    public static final int SWIFT_PAYMENT_CHANNEL = 19;   // 迅付
    public static final int HELIBAO_PAYMENT_CHANNEL = 20;   // 河南禾利宝
    public static final int ZHANGYOU_PAYMENT_CHANNEL = 21;   // 掌优
    public static final int SHANXI_HELIBAO_PAYMENT_CHANNEL = 22;   // 山西禾利宝
    /**
     * Highest channel number, 23, which is also the count of channels.
     */
    public static final int SYT_PAYMENT_CHANNEL = 23;   //食在通



}
