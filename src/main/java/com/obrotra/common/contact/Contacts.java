/*
 * Holds shared constants that other code uses as broadcast action names, lookup keys, Android
 * system property names, payment type values and storage paths. Nearly every member is a static
 * final literal, so every reader sees a fixed value. isCatchAbnormal is the only mutable static,
 * and all callers in the process share it. The storage paths are the only computed members: they
 * are built once, when the class is first initialised, by appending folder names to the external
 * storage directory that Environment reports at that moment.
 */
package com.obrotra.common.contact;

import android.os.Environment;

/**
 * 此类定义字段。
 *
 */
public class Contacts {

    /**
     * A compile-time constant fixed at false. Java inlines static final primitives into the
     * classes that read them, so changing this value requires rebuilding every class that checks
     * it, not just this one.
     */
    public static final boolean isBCTCVersion = false;

    /**
     * Not final, so any code can change it at run time, and every reader in the same process then
     * sees the new value. It starts as true each time the class is loaded.
     */
    public static boolean isCatchAbnormal = true;

    /**
     * 上传日志服务器地址
     */
    public final static String UPLOADING_LOG_SERVERADRESS = "http://logs.vendor.example:38201/index.php?s=api/index/request";


    /**
     * The sign-out, sign-in, card-absent and account-change names are four different strings. Code
     * matching on one of them never matches the others, and sender and receiver must use the exact
     * same constant.
     */
    public final static String SIGN_OUT_BROADCAST = "com.obrotra.broadcast.receiver.SendSignOutBroadCast";

    public final static String SIGN_IN_BROADCAST = "com.obrotra.broadcast.receiver.SendSignInBroadCast";

    public final static String CARD_ABSENT_BROADCAST = "com.obrotra.broadcast.receiver.CardPullOutBroadCast";

    public final static String CHANGE_ACCOUNT_BROADCAST = "com.obrotra.broadcast.receiver.ChangeAccountBroadCast";

    //上传错误日志的广播
    public final static String UPLOADING_ERROR_LOG_BROADCAST = "com.obrotra.broadcast.receiver.UploadingErrorLogBroadCast";

    /**
     * 上传日志结果码 ： 0-成功 ; 1-没有内容上传;2-失败
     */
    public final static String UPLOAD_LOG_TRADE_STATUS = "upload_log_trade_status";

    /**
     * 再次上传错误标识
     */
    public final static String UPLOAD_LOG_AGAIN = "upload_log_again";

    public final static String COMMON_OPERATION_KEY = "common_operation_key";

    public final static String ERROR_LOG_PATH_KEY = "error_log_path_key";

    /**
     * Its namespace (common.receiver) differs from the broadcast.receiver names above, so a
     * comparison written for those names does not match this one.
     */
    public final static String COMMON_ACTION = "com.obrotra.common.receiver.SendBroadCast";

    public final static String DEVICE_CODE = "device_code";

    public final static String DEVICE_SN = "device_sn";

    public final static String IC_VERSION_CODE = "ic_version_code";

    public final static String RESULT_CODE = "ResultCode";

    /**
     * The stored text is "Cardflags", with exactly that capitalisation. Java string comparison is
     * case-sensitive, so use this constant rather than retyping the literal; FAILUERRESPONSECODE
     * likewise holds the correctly spelled "failureResponseCode".
     */
    public static final String CARD_FALGS = "Cardflags";

    public static final String CARD_NUMBER = "CardNumber";

    public static final String PUBLISHER_ID = "publisher_id";

    public static final String UNKNOWNCODE = "unknown_code";

    public static final String FAILUERRESPONSECODE = "failureResponseCode";

    /**
     * PERSIST_SYS_ZNG_TRANSACTION_PROCESS LC配置为1 进行流水通知，在流水中屏蔽U卡灭灯
     */
    public static final String PERSIST_SYS_ZNG_TRANSACTION_PROCESS = "persist.sys.zng.trading";

    /**
     * 交易中-1，设置给LC 屏蔽U卡灭灯
     */
    public static final int PERSIST_SYS_ZNG_TRADE_ING_VALUES = 1;

    /**
     * 为交易结束，设置给LC 执行U卡灭灯
     */
    public static final int PERSIST_SYS_ZNG_TRADE_END_VALUES = 0;

    public static final String ISONKEYSUCCESS = "isOnKeySuccess"; //一键打单。

    public static final String MAGCARDNUMBER = "magcardNumber"; //磁条卡卡号。

    public static final String MAGCARDSECONDINFO = "magcardSecondInfo"; //磁条卡二磁道。

    public static final String MAGCARDTHREEINFO = "magcardThreeInfo"; //磁条卡三磁道。

    /**
     * SIGN_ID, OPERATOR_ID and SIGN_TIME use the persist.sys. prefix, like the trading flag above.
     * On Android that prefix marks system properties whose values are kept across reboots, unlike
     * the plain keys elsewhere in this class.
     */
    public static final String SIGN_ID = "persist.sys.zng.signid"; // 签到签退标记

    public final static String OPERATOR_ID = "persist.sys.zng.operatorid"; // 操作员id

    public static final String SIGN_TIME = "persist.sys.zng.signtime";  // 签到签退时间

    public static final String IS_NON_CONTACTCARD = "is_non_contactcard";  // 是否是非接卡交易

    public static final String IS_IC_CARD = "is_ic_card";  // 是否是IC卡交易

    public static final String IS_MAGCARD = "is_magcard";  // 是否是磁条卡交易

    public static final String ORDERMONEYVALUES = "orderMoneyValues"; //订单支付金额。

    /**
     * PASSWORDVALUES ("passwordvalues") and CARD_PASSWORD ("card_password") are different keys, so
     * a value stored under one is not found under the other.
     */
    public static final String PASSWORDVALUES = "passwordvalues"; //卡密码。

    public static final String REFUND_ORDER_INFO = "refund_order_info"; //退货订单信息，若存在，则为退货交易。
    public static final String KEY_RANDOMNUMBER = "key_randomNumber"; //服务端下传的随机数
    public static final String VOUCHER_NUMBER = "voucher_number"; // 凭证号码
    public final static String CARD_PASSWORD = "card_password"; //保存的卡密码。
    public static final String PRINT_RECEIPT_TITLE = "print_receipt_title"; //小票标题。

    public static final String PRINT_REMARK_INFO = "print_remark_info"; //小票备注。

    public static final String IS_OPEN_SETTLE_SIGNOUT_KEY = "is_open_settle_signout_key"; //结算是否签退的KEY

    //************************************** 菜单设置 begin ******************************************//
    public static final String IS_OPEN_FORCE_QP_KEY = "is_open_force_qp_key"; //强制搜索快付通key

    public static final String IS_SUPPORT_PREAUTH_KEY = "is_support_preauth_key"; //是否支持预授权

    public static final String IS_SUPPORT_MANUAL_KEY = "is_support_manual_key"; //是否支持手工输入卡号

    public static final String IS_OPEN_CDCVM_KEY = "is_open_cdcvm_key"; //是否开启cdcvm

    public static final String IS_OPEN_QPFASTTRADE = "is_open_qpfasttrade"; //是否开启快付通速度

    public static final String IS_OPEN_SIGNFREE = "is_open_signfree";   //是否开启免签

    public static final String IS_CONSUME_DEAL_KEY = "is_consume_deal"; // 是否支持消费撤销 true 支持，false 不支持

    public static final String IS_OPEN_HANDWRITTEN_SIGNATURE_KEY = "is_open_handwritten_signature_key"; //是否开启手写签名

    public static final String SETTING_REDELIVERED_NUMBER_KEY = "setting_redelivered_number";  //重送量上限的KEY

    public static final String SETTING_DEAL_NUMBER_KEY = "setting_big_deal_number";  //大单量上限的KEY

    public static final String SETTING_PWDFREE_LIMIT_KEY = "setting_pwdfree_limit_key";  //免密限额的KEY

    public static final String SETTING_SIGNFREE_LIMIT_KEY = "setting_signfree_limit_key";  //免签限额的KEY

    public static final String PRINT_WAY_TYPE_KEY = "print_way_type_key";   //后打印类型（正常、二合一、四合一等类型）

    public static final String SETTING_REFUND_AMOUNT_KEY = "setting_big_refund_amount";  //大额退款的key

    public static final String IS_OPEN_CASH_TEST_KEY = "is_open_cash_test_key";  //是否开启试爆

    public static final String IS_PRINT_DUPLEX_NUMBER_RECEIPT_KEY = "is_print_duplex_number_receipt_key";  //是否开启双联打印

    public static final String IS_PRINT_TWOCODE_DUPLEX_NUMBER_RECEIPT_KEY = "is_print_twocode_duplex_number_receipt_key";  //是否开启二维码双联打印

    public static final String PRINT_TWOCODE_KEY = "print_twocode_key";  //打印二维码的KEY

    //************************************ 菜单设置 end *********************************************//

    public static final String IS_OPEN_FLOATVIEW_KEY = "is_open_floatview_key";  //是否开启浮动小窗口

    public static final String WAITTING_TIMEOUT_KEY = "waitting_timeout_key";  //超时时间设置

    public static final String SETTING_PAYMENT_KEY = "setting_payment"; //记录wechatandalipay 支付方式的key

    /**
     * The four payment values are the strings "1" to "4", not ints, so comparisons must use
     * String.equals. For example, the String "3" equals WECHAT_PAYMENT_VALUES, but an Integer 3
     * equals none of them.
     */
    public static final String POS_PAYMENT_VALUES = "1";  //POS支付用的值

    public static final String CASH_PAYMENT_VALUES = "2";  //现金支付用的值

    public static final String WECHAT_PAYMENT_VALUES = "3";  //微信支付用的值

    public static final String ALIPAY_PAYMENT_VALUES = "4";  //支付宝支付用的值

    //BT默认打印机的地址
    public static final String DEFAULT_PRINTER_MAC = "com.obrotra.default.bluetooth_printer";

    /**
     * Differs from DEFAULT_PRINTER_MAC only by the ".temp" suffix, so the two names never collide.
     */
    public static final String DEFAULT_PRINTER_MAC_TEMP = "com.obrotra.default.bluetooth_printer.temp";

    public static final String BUILD_PROPERTY_SETTINGS = "com.obrotra.buildpropepty";

    /**
     * Evaluated once, during class initialisation, by calling
     * Environment.getExternalStorageDirectory(). A later change to that directory is not reflected
     * here or in the paths built from it.
     */
    public static final String PUBLIC_PATH = Environment.getExternalStorageDirectory().getPath();

    /**
     * Built by plain string concatenation with a leading slash. If PUBLIC_PATH were
     * "/storage/emulated/0", this would be "/storage/emulated/0/zngtrade".
     */
    public static final String TRADE_PATH = PUBLIC_PATH + "/zngtrade";

    /**
     * Continuing that example gives "/storage/emulated/0/zngtrade/tradedata". MANAGE_PATH and
     * MANAGEDATA_PATH follow the same pattern under "/zngmanage".
     */
    public static final String TRADEDATA_PATH = TRADE_PATH + "/tradedata";

    public static final String MANAGE_PATH = PUBLIC_PATH + "/zngmanage";

    public static final String MANAGEDATA_PATH = MANAGE_PATH + "/managedata";

    public static final String THIRDPARTYURL = "thirdPartyUrl";

    public static final String ALIPAY_PAY_QRCODE = "alipay_pay_qrcode";

    public static final String WECHAT_PAY_QRCODE = "wechat_pay_qrcode";

    public static final String WECHAT_TWO_CODE_PAY_ID = "wechat_two_code_pay_id";

    public static final String WECHAT_BAR_CODE_PAY_ID = "wechat_bar_code_pay_id";

    public static final String ALIPAY_TWO_CODE_PAY_ID = "alipay_two_code_pay_id";

    public static final String ALIPAY_BAR_CODE_PAY_ID = "alipay_bar_code_pay_id";

    public static final String CUP_CODE_PAY_ID = "cup_code_pay_id";

    public static final String CUP_CODE_PAY_TIPS = "cup_code_pay_tips";

    public static final String CUP_TWO_CODE_PAY_ID = "cup_two_code_pay_id";

    public static final String CUP_PAY_QRCODE = "cup_pay_qrcode";

    public static final String TPDU_INFO = "tpduInfo";

    public static final String CODEPAYCHANNEL_INFO = "codepayChannelInfo";

    public static final String GET_SYSTEM_TIME = "getSystemTime";

    public static final String BALANCE_INFO = "balanceInfo";

    public static final String SET_PLAT_INFO = "setPlatInfo";

    /**
     * The three COS status codes run 0, 1, 2 in the order of the stages their comments describe.
     * Of these three values, only COS_APP_STATUS satisfies a check such as status >= 2.
     */
    public static final int COS_PRE_PERSONALIZATION_STATUS = 0; //未个人化。

    public static final int COS_PERSONALIZATION_STATUS = 1; //已个人化，未秘钥下载。

    public static final int COS_APP_STATUS = 2; //秘钥下载已完成。

    /**
     * Holds the same text as CustomerContacts.CUSTOM_YUSHANGHUI, so String.equals gives the same
     * result against either constant.
     */
    public static final String YUSHANGHUI_CODE = "YUSHANGHUI";

    public static final String WECHAT_BARCODE_PAY_RESULT_TEXT = "wechat_barcode_pay_result_text";

    public static final String WECHAT_TWOCODE_PAY_RESULT_TEXT = "wechat_twocode_pay_result_text";

    public static final String WECHAT_QUERY_RESULT_TEXT = "wechat_query_result_text";

    public static final String WECHAT_REFUND_RESULT_TEXT = "wechat_refund_result_text";

    public static final String ALIPAY_BARCODE_PAY_RESULT_TEXT = "alipay_barcode_pay_result_text";

    public static final String ALIPAY_TWOCODE_PAY_RESULT_TEXT = "alipay_twocode_pay_result_text";

    public static final String ALIPAY_QUERY_RESULT_TEXT = "alipay_query_result_text";

    public static final String ALIPAY_REFUND_RESULT_TEXT = "alipay_refund_result_text";

    /**
     * A system property name under the persisted persist.sys. prefix. It is a different string
     * from SETTING_PAYMENT_KEY ("setting_payment"), so the two never refer to the same entry.
     */
    public static final String WECHATANDALIPAY_PAYMENT_CHANNEL = "persist.sys.zng.paymentchannel";

    /**
     * Uses the ro. prefix, which on Android marks a read-only system property that cannot be
     * changed once set, unlike the persist.sys. names in this class.
     */
    public static final String CUSTOM_MANUFACTURER = "ro.config.zng.customer";


    /**
     * Only a file name with no directory part; the code that opens it decides which directory it
     * is resolved against.
     */
    public static final String CARD_BIN_DATABASE = "card_bin.db";


    public static final String THIRD_PARTY_ORDER_INFO = "third_party_order_info";

    public static final String INPUTMONEYVALUES = "inputMoneyValues"; //输入支付金额。

    public static final String CHANGEMONEYVALUES = "changeMoneyValues"; //找零金额。

    public static final String RETURN_CODE = "returnCode"; //预授权扣款接口返回值
    /**
     * Its value, "SCommandResult", is mixed-case, unlike the lower-case, underscore-separated
     * PAYMENT_RESULT_* values that follow, so the two styles cannot be derived from each other.
     */
    public final static String SEND_COMMAND_RESULT = "SCommandResult";

    /**
     * Every PAYMENT_RESULT_* value starts with "result_" except PAYMENT_RESULT_RESERVED, whose
     * value is just "reserved".
     */
    public final static String PAYMENT_RESULT_CODE = "result_code";

    public final static String PAYMENT_RESULT_QRCODE = "result_qrcode";

    public final static String PAYMENT_RESULT_ORDER_NO = "result_order_no";

    public final static String PAYMENT_RESULT_VOUCHER_NO = "result_voucher_no";

    public final static String PAYMENT_RESULT_TIPS = "result_tips";

    public final static String PAYMENT_RESULT_RESERVED = "reserved";

    public static final String IS_OPEN_FREEPWD = "is_open_freepwd";

    public static final String IS_PURCHASE_PRINT = "is_purchase_print"; // 是否是认购单打印


    public final static String SOFTVERSION_INFO = "softVersionInfo"; // 获取的软件版本信息的key

    /**
     * Its value, "is_input_card", is a different string from IS_IC_CARD ("is_ic_card"), so code
     * must use the constant that matches the key it expects.
     */
    public final static String IS_INPUT_CARD = "is_input_card"; // 标识是插卡的broadcast。供读卡器使用

}
