package com.obrotra.common.contact;

/**
 * 错误描述常量管理
 */
public class EnglishErrorContacts {

    /***************************************************************/
    /*                                                             */
    /*                        TMS                                 */
    /*                                                             */
    /***************************************************************/
    // 应答码异常
    public static final String UNKNOWN_RESPONSE_CODE = "Unknown Respond Code";
    // 未包含异常终端号
    public static final String UNKNOWN_TERMINAL_NUMBER = "Unknown Terminal No.";
    // 软件已是最新版本
    public static final String ERROR_TMS_CODE_NEWEST_SOFT = "The version is newest, do not need to refresh";
    // 参数已是最新
    public static final String ERROR_TMS_CODE_NEWEST_PARA = "The Parameter is newest, do not need to refresh";
    // 服务器拒绝远程更新
    public static final String ERROR_TMS_CODE_SERVER_REFUSE = "Server refuse update";
    // 服务器忙，稍后请重试
    public static final String ERROR_TMS_CODE_SERVER_BUSY = "Service Busy";
    // 版本不可用
    public static final String ERROR_TMS_CODE_VERSION_NOT_FOUND = "There do not have the download version";
    // 未知的通知类型
    public static final String ERROR_TMS_CODE_UNKNOWN_NOTIFY_TYPE = "Unknown inform type";
    // LRC验证数据错误
    public static final String ERROR_TMS_CODE_LRC_ERROR = "The digit of LRC is verifying error";
    // 终端无需更新
    public static final String ERROR_TMS_CODE_NO_NEED_UPDATE = "Not need to refresh";
    // 查询升级的下载版本冲突，请重新下载
    public static final String ERROR_TMS_CODE_DOWNLOAD_TRY_AGAIN = "The query version conflicting, please download again";

    /***************************************************************/
    /*                                                             */
    /*                        Other异常                                 */
    /*                                                             */
    /***************************************************************/
    public static final String SYSTEM_TIME_ERROR = "Terminal Time Error";

    // 密钥验证异常
    public static final String ERROR_KEY = "Verification of key is Fault";
    // PIK密钥更新异常类型
    public static final String ERROR_PIK = "PIK Fault";
    // MAK密钥更新异常类型
    public static final String ERROR_MAK = "MAK Fault";
    // TDK密钥更新异常类型
    public static final String ERROR_TDK = "TDK Fault";

    // 金额格式异常类型
    public static final String ERROR_MONEY_TYPE = "Format of Amount is Fault";
    // 授权码格式异常类型
    public static final String ERROR_AIRC_TYPE = "Format of AUTH Code is Fault";

    // 日期格式异常类型
    public static final String ERROR_DATE_TYPE = "Date Format is Fault";

    // 密码长度异常
    public static final String ERROR_PIN_LENS = "Format of PIN is Fault";

    // 流水号已过期，请重试
    public static final String ERROR_SWIFT_NUMBER = "The order is overdue";

    // 请挥卡（闪付）
    public static final String ERROR_NEED_QPCARD = "Please Swing Card";
    // 请刷卡
    public static final String ERROR_NEED_MAGCARD = "Please Swipe Card";
    // 请插入IC卡
    public static final String ERROR_NEED_ICCARD = "Please Insert Card";

    //未签到
    public static final String NOT_SIGN_ERROR = "Unsigned";


    /***************************************************************/
    /*                                                             */
    /*                        银联返回码                              */
    /*                                                             */
    /***************************************************************/
    //与发卡行联系
    public static final String WITH_ISSUING_BANK_CONTACT = "The CardHolder should contact to Card Issuer";
    //无效商户
    public static final String INVALID_COMMERCIAL_TENANT = "Invalid Merchant";
    //卡片被没收
    public static final String CARD_BY_CONFISCATE = "Forfeited Card";
    //持卡人认证失败
    public static final String CARDHOLDER_CERTIFICATION_FAILED = "CardHolder authentication fail";
    //部分金额标识
    public static final String SHOW_PORTION_APPROVE_MONEY = "Display part of Authorize Amount, Reminder the Operator";
    //VIP客户
    public static final String VIP_CUSTOMER = "VIP Customer";
    //无效交易
    public static final String INVALID_DEAL = "Invalid Transaction";
    //无效金额
    public static final String INVALID_MONEY = "Invalid Amount";
    //无效卡号
    public static final String INVALID_CARD_NUMBER = "Invalid Card No.";
    //无此发卡行
    public static final String CARD_NOT_ISSUING_BANK = "Issuer Invalid";
    //第三磁未更新
    public static final String UPDATE_THREE_MAGNETIC_TRACK = "Please Refresh Third Magnetic Track";

    //卡未初始化或睡眠卡
    public static final String CARD_NOT_INIT = "The Card is Uninitialized or Dormant Card";
    //交易不被允许
    public static final String OPERATION_ERROR = "Operate Reject, Maybe Beyond the Allowed Time";
    //没有原始交易
    public static final String NOT_ORIGINAL_DEAL = "There do not have the rude transaction, Please contact to the card issuer";
    //请重试
    public static final String PLEASE_RETRY = "Please Try Again";


  /*          失败                         */

    //作弊卡或被没收卡
    public static final String CHEAT_CARD_OR_RETAIN_CARD = "Cheating Card, Retain Card";
    //输入密码错误次数超限，请与发卡行联系
    public static final String PWD_ERROR_OVERRUN_WITH_ISSUING_BANK = "Inputting too many incorrect passwords, Please contact to the card issuer";
    //不支持的交易
    public static final String ISSUING_BANK_NOT_SUPPORT_DEAL = "The transaction is unsupported by card issuer";

    //此卡已挂失
    public static final String CARD_ALREADY_REPORT_THE_LOSS_OF = "This is Loss Reporting Card, Please Confiscate this card";
    //此卡被盗,请没收此卡
    public static final String CARD_BY_THEFT = "This card should be confiscated , please Confiscate this card";
    //余额不足
    public static final String USABLE_MONEY_SHORTAGE = "This is not Sufficient Funds";
    //过期卡
    public static final String CARD_ALREADY_PAST_DUE = "An expired Card is presented";
    //密码错误!
    public static final String PIN_ERROR = "Password is wrong";
    //不允许的交易
    public static final String ISSUING_BANK_NOT_ALLOW_DEAL = "This Transaction is forbidden by card issuer";
    //不允许该卡在此终端进行此交易
    public static final String ISSUING_BANK_NOT_ALLOW_IN_THIS_TERMINAL_DEAL = "This transaction at this POS is forbidden by card issuer";
    //验证失败
    public static final String CARD_CHECKOUT_FAILED = "Card Verify Failed";
    //交易金额超限
    public static final String TRANSACTION_AMOUNT_OVERRUN = "Amount is Exceed";
    //受限制的卡
    public static final String CARD_SUFFER_LIMIT = "The card is forbidden";
    //交易与原金额不匹配
    public static final String TRANSACTION_AMOUNT_WITH_ORIGINAL_AMOUNT_MISMATCHING = "The amount is not accord to rude transaction";
    //超出取款次数限制
    public static final String OUT_OF_WITHDRAWING_MONEY_NUMBER_LIMIT = "The times of withdrawal is exceed";

    /***************************************************************/
    /*                                                             */
    /*                       Socket异常                              */
    /*                                                             */
    /***************************************************************/

    //交易超时,请重试
    public static final String DEAL_TIMEOUT = "Transaction is time out, please try again";
    //PIN格式错误,请重新签到
    public static final String PIN_FORMAT_ERROR_PLEASE_SIGN = "The format of PIN is error, please check-out and check-in again";
    //MAC校验失败,请重新签到
    public static final String MAC_CHECKOUT_ERROR_PLEASE_SIGN = "The MAC is checked error, please check-out and check-in again";
    //密码输入错误次数超限
    public static final String PASSWORD_INPUT_ERROR_NUMBER_OVERRUN = "The Count of Pin Error is Exceed";
    //失败
    public static final String NOT_CAUSE_ERROR = "Fail";
    //网络异常
    public static final String SOCKET_ERROE = "Communication Fault";
    //网络异常,需要立即冲正
    public static final String SOCKET_RECIVE_ERROR_FAST_RUSH = "Communication receiving fault, should do reversal right now";
    //网络异常,下笔交易时冲正
    public static final String SOCKET_RECIVE_ERROR_NEXT_TIME_RUSH = "Communication receiving fault, should do reversal at the next transaction";
    //网络异常
    public static final String SOCKET_RECIVE_ERROR = "Communication receiving fault";
    //缓冲区指针未初始化
    public static final String BUFFER_POINTER_NULL = "Invalid data";
    //保存配置异常
    public static final String SAVE_INFO_ERROR = "Save configure information abnormal";
    //读取配置异常
    public static final String READ_INFO_ERROR = "Read configure information abnormal";
    //保存安全信息异常
    public static final String SAVE_SAFETY_INFO_ERROR = "Save security information abnormal";
    //读取安全信息异常
    public static final String READ_SAFETY_INFO_ERROR = "Read security information abnormal";
    //报文解析异常
    public static final String BURSTIFICATION_ERROR = "Message fault";
    //mac校验出错
    public static final String CALCULATE_MAC_ERROR = "Check code error";
    //数据无效
    public static final String LENGTH_ERROR = "Invalid data";
    //空或者收发未清空
    public static final String CONTEXT_ERROR = "Context fault";
    //读卡器连接失败
    public static final String CARD_READER_LIST_ERROR = "Card Reader Connection Failed";
    //读卡失败
    public static final String CARD_CONNECT_ERROR = "Read card failure";
    //金融卡正在插入中
    public static final String ERROR_APP_CONNECT_CARD = "Insert Card";
    //金融卡已拔出
    public static final String ERROR_APP_DISCONNECT_CARD = "Card Out";
    //已轻触式IC卡
    public static final String ERROR_APP_CONNECT_QPCARD = "Quick Pass card inserted";
    //服务重启
    public static final String ERROR_APP_REBOOT_POS = "Service is restarted";
    //磁道信息加密失败
    public static final String ERROR_APP_TRACK_ENCRYPT = "Track information encrypt failed";
    //密码加密失败
    public static final String ERROR_APP_PIN_ENCRYPT = "Pin encrypt failed";
    //交易信息获取失败
    public static final String ERROR_APP_GET_TRADE = "Get trade detail error";
    //交易详情更新失败
    public static final String ERROR_APP_UPDATE_TRADE = "Refresh trade detail error";
    //无效数据
    public static final String ERROR_APP_DATA_FORMAT = "Invalid data";
    //保存交易详情失败
    public static final String ERROR_APP_SAVE_TRADE = "Save trade detail failed";
    //保存冲正失败
    public static final String ERROR_APP_SAVE_REVERSAL = "Save Reversal detail failed";
    //保存文件异常
    public static final String ERROR_APP_FILE = "Save information failed";
    //获取冲正信息失败
    public static final String ERROR_NOT_NEED_REVERSAL = "Get Reversal information failed";


    //连接服务器中
    public static final String ERROR_STATUS_CONNECTING = "Connecting...";
    //数据发送中
    public static final String ERROR_STATUS_SENDING = "Connected, sending data...";
    //数据接收中
    public static final String ERROR_STATUS_RECVING = "data send, receiving response...";


    //数据增加失败
    public static final String ERROR_DB_INSERT_PARA_ERROR = "Insert data failed";
    //数据修改失败
    public static final String ERROR_DB_UPDATE_PARA_ERROR = "Refresh data failed";
    //数据删除异常
    public static final String ERROR_DB_DELETE_PARA_ERROR = "Cancel data failed";
    //数据库打开异常
    public static final String ERROR_DB_OPEN_DB_ERROR = "Open database failed";
    //操作异常
    public static final String ERROR_DB_EXEC_DB_ERROR = "Operate database failed";
    //数据库获取异常
    public static final String ERROR_DB_GET_TABLE_ERROR = "Get database failed";

    //数据库查询参数异常
    public static final String ERROR_DB_SELECT_PARA_ERROR = "Query criteria error";
    //数据库执行参数异常
    public static final String ERROR_DB_EXEC_PARA_ERROR = "Execution criteria error";

    //没有查询到数据
    public static final String ERROR_DB_SELECT_NOT_FOUND = "No detail";

    //已查询到末尾
    public static final String ERROR_DB_SELECT_OVER = "Query finish";
    //数据查询条件未初始化
    public static final String ERROR_DB_QUERY_UNINIT = "Query criteria is uninitialized";

    //备份异常
    public static final String ERROR_DB_BACKUP = "Backup database error";

    //终端忙
    public static final String TERMINAL_BUSY = "Terminal Busy";
    //终端未注册
    public static final String NOT_REGISTER = "UnRegister";
    //终端未签到
    public static final String NOT_SIGN = "Unsigned";
    //终端已注册
    public static final String ALREADY_REGISTER = "Registered";
    //终端已签到
    public static final String ALREADY_SIGN = "Signed";


    /***************************************************************/
    /*                                                             */
    /*                       POS机错误异常                              */
    /*                                                             */
    /***************************************************************/
    //输入的卡号不可用
    public static final String ERROR_POS_CUSTOM_PAN = "Input card No. is unavailable";
    //不支持闪付
    public static final String ERROR_POS_UNSUPPORT_QPCARD = "Quick Pass function is unavailable";
    //不支持卡技术类型
    public static final String ERROR_POS_CARD_TYPE = "Unknown Card Type";


    /***************************************************************/
    /*                                                             */
    /*                       银行卡数据错误异常                              */
    /*                                                             */
    /***************************************************************/
    //PAN获取失败
    public static final String ERROR_CARD_PAN = "Card No. information Error";
    //二磁道获取失败
    public static final String ERROR_CARD_TRACK2_LENS = "Card No. information Error";
    //三磁道获取失败
    public static final String ERROR_CARD_TRACK3_LENS = "Card No. information Error";

    //IC卡连接失败，正在冲正
    public static final String ERROR_ICCARD_EXCHANGE_AFTER_8583_R = "Connect to Card failure, doing Reversal...";
    //IC卡连接失败
    public static final String ERROR_ICCARD_EXCHANGE_AFTER_8583_NR = "Connect to Card failure";
    //IC卡交互错误
    public static final String ERROR_ICCARD_EXCHANGE_BEFORE_8583 = "Connect to Card failure or Card information error";

    /***************************************************************/
    /*                                                             */
    /*                       安全错误异常                              */
    /*                                                             */
    /***************************************************************/
    //POS机未进行密钥注入
    public static final String DEVICE_NOT_INDIVIDUALIZATION = "Device NON-Personalization";
    //POS机自检失败
    public static final String ERROR_DEVICE_SELF_INSPECTION = "Device Self-Test Error";

    //设备未预个人化
    public static final String DEVICE_NOT_PRE_INDIVIDUALIZATION = "Device NON-Pre-Personalization";
    //设备未个人化
    public static final String DEVICE_SELF_INSPECTION_NOT_INDIVIDUALIZATION = "Device NON-Personalization";
    //设备无CA公钥
    public static final String DEVICE_NOT_PUBLIC_KEY = "Device do not have CA public key";
    //设备未签到
    public static final String DEVICE_SELF_INSPECTION_NOT_SIGN = "Device Unsigned";

    /***************************************************************/
    /*                                                             */
    /*                       读卡错误                              */
    /*                                                             */
    /***************************************************************/
    //读卡拒绝
    public static final String ERROR_CARD_REJECT = "Card Reject";
    //未知错误
    public static final String UNKNOWN_ERROR = "UNKNOWN ERROR";
    //检索错误
    public static final String RETRIEVAL_ERROR = "RETRIEVAL_ERROR";


    /***************************************************************/
    /*                                                             */
    /*                        打印机                              */
    /*                                                             */
    /***************************************************************/
    //打印机连接失败
    public static final String PRINT_CONNECT_FAILED = "Printer connect failed";
    //底层库未初始化
    public static final String UNDERLYING_LIBRARY_NOT_INITIALIZED = "The underlying libraries do not initialize";

    //打印机故障
    public static final String PRINTER_FAULT = "Printer fault";
    //低电压,打印机无法使用
    public static final String PRINTER_UNAVAILABLE = "Low power,printer is unavailable";
    //打印机缺纸
    public static final String PRINTER_PAPER_OUT = "Printer out of paper";
    //打印机过热
    public static final String PRINTER_OVERHEATING = "Printer overheating";
    //请稍后重试
    public static final String PLEASE_TRY_AGAIN_LATER = "Please try again later";

    //串口通信失败
    public static final String CONNECT_FAILED = "UART communicate Fail";

    /***************************************************************/
    /*                                                             */
    /*                        提示信息                              */
    /*                                                             */
    /***************************************************************/
    //故障提示
    public static final String ERROR_MESSAGE = "Fault Reminder";
    //闪付读卡失败，请使用闪付单卡交易
    public static final String SWING_CARD_FAILED = "Read quick pass fault, please user a single card!";
    //提示
    public static final String HINT_TITLE = "Reminder";

    //请闪付刷卡
    public static final String USER_CLOUD_FLASH_PAY = "Please swing card, using quick pass";
    //请挥卡或刷卡
    public static final String INSERT_OR_SWING_CARD = "Please Swing/Swipe Card";
    //读卡错误，请重试
    public static final String SWIPE_CARD_ERROR = "Read card error, please try again!";



}
