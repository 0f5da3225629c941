/*
 * Holds the Chinese user-facing message texts for transaction, terminal-management, card-network,
 * communication, storage, database, device and printer conditions. They are public compile-time
 * String constants, grouped by banner comments, with no methods or other state; callers use them
 * by name. Because each is a constant expression, javac copies its value into every class that
 * uses it, so an edited text reaches callers only once they are recompiled. Several names share
 * one text, so matching a displayed string back to a constant cannot tell those names apart.
 */
package com.obrotra.common.contact;

public class ChineseErrorContacts {
	/************************以下是交易错误码************************/
	public static final String UNKNOWN_RESPONSE_CODE = "未知响应码";
	public static final String UNKNOWN_TERMINAL_NUMBER = "未知终端号";
	
	/************************以下是TMS的错误码*************************/
	public static final String ERROR_TMS_CODE_NEWEST_SOFT = "软件为最新版本,不需要更新";
	public static final String ERROR_TMS_CODE_NEWEST_PARA = "参数为最新版本,不需要更新";
	public static final String ERROR_TMS_CODE_SERVER_REFUSE = "服务器拒绝更新";
	public static final String ERROR_TMS_CODE_SERVER_BUSY = "系统忙";
	public static final String ERROR_TMS_CODE_VERSION_NOT_FOUND = "找不到下载版本";
	public static final String ERROR_TMS_CODE_UNKNOWN_NOTIFY_TYPE = "未知通知类型";
	public static final String ERROR_TMS_CODE_LRC_ERROR = "Lrc校验位错误";
	public static final String ERROR_TMS_CODE_NO_NEED_UPDATE = "不需要更新";
	/**
	 * Says the requested version differs and asks for a fresh download, unlike the refusals above
	 * it.
	 */
	public static final String ERROR_TMS_CODE_DOWNLOAD_TRY_AGAIN = "请求版本不一致，重新下载";
	
	/************************以下是交易控制中的错误码*************************/
	public static final String SYSTEM_TIME_ERROR = "系统时间错误";
	/**
	 * Covers a failed key-check result in general; the next three texts name the specific key as
	 * PIK, MAK or TDK.
	 */
	public static final String ERROR_KEY = "密钥校验结果错误";
	public static final String ERROR_PIK = "PIK错误";
	public static final String ERROR_MAK = "MAK错误";
	public static final String ERROR_TDK = "TDK 错误";
	public static final String ERROR_MONEY_TYPE = "金额格式不对";
	public static final String ERROR_AIRC_TYPE = "授权码格式不对";
	public static final String ERROR_DATE_TYPE = "日期格式不对";
	public static final String ERROR_PIN_LENS = "密码格式错误";
	public static final String ERROR_SWIFT_NUMBER = "此订单已过期";
	/**
	 * This text and the next two tell the cardholder which reading method to use: tap, swipe, then
	 * insert.
	 */
	public static final String ERROR_NEED_QPCARD = "请挥卡";
	public static final String ERROR_NEED_MAGCARD = "请刷卡";
	public static final String ERROR_NEED_ICCARD = "请插卡";
	
	/************************以下是银联错误码************************/
	public static final String NOT_SIGN_ERROR = "未签到";
	public static final String WITH_ISSUING_BANK_CONTACT = "请持卡人与发卡银行联系";
	public static final String INVALID_COMMERCIAL_TENANT = "无效商户";
	public static final String CARD_BY_CONFISCATE = "此卡被没收";
	public static final String CARDHOLDER_CERTIFICATION_FAILED = "持卡人认证失败";
	/**
	 * Tells the terminal to show the partly approved amount and alert the operator, so it is a
	 * prompt rather than a refusal.
	 */
	public static final String SHOW_PORTION_APPROVE_MONEY = "显示部分批准金额，提示操作员";
	public static final String VIP_CUSTOMER = "此为VIP客户";
	public static final String INVALID_DEAL = "无效交易";
	public static final String INVALID_MONEY = "无效金额";
	public static final String INVALID_CARD_NUMBER = "无效卡号";
	public static final String CARD_NOT_ISSUING_BANK = "此卡无对应发卡方";
	public static final String UPDATE_THREE_MAGNETIC_TRACK= "更新第三磁道";
	public static final String CARD_NOT_INIT = "该卡未初始化或睡眠卡";
	public static final String OPERATION_ERROR = "操作有误，或超出交易允许天数";
	public static final String NOT_ORIGINAL_DEAL = "没有原始交易，请联系发卡方";
	public static final String PLEASE_RETRY = "请重试";
	public static final String CHEAT_CARD_OR_RETAIN_CARD = "作弊卡,吞卡";
	public static final String ISSUING_BANK_NOT_SUPPORT_DEAL = "发卡方不支持的交易";
	public static final String PWD_ERROR_OVERRUN_WITH_ISSUING_BANK = "密码错误次数超限，请与发卡方联系";
	/**
	 * One string carries two instructions split by channel, the ATM case and then the POS case in
	 * parentheses. The next constant follows the same pattern, so a display shows both halves.
	 */
	public static final String CARD_ALREADY_REPORT_THE_LOSS_OF= "此卡已挂失,吞卡（ATM）挂失卡,请没收（POS）";
	public static final String CARD_BY_THEFT = "此卡被没收，请与发卡方联系（ATM）被窃卡，请没收（POS）";
	public static final String USABLE_MONEY_SHORTAGE = "可用余额不足";
	public static final String CARD_ALREADY_PAST_DUE = "该卡已过期";
	public static final String PIN_ERROR = "密码错";
	public static final String ISSUING_BANK_NOT_ALLOW_DEAL = "发卡方不允许进行此交易";
	public static final String ISSUING_BANK_NOT_ALLOW_IN_THIS_TERMINAL_DEAL = "发卡方不允许该卡在本终端进行此交易";
	public static final String CARD_CHECKOUT_FAILED = "卡片校验错";
	public static final String TRANSACTION_AMOUNT_OVERRUN = "交易金额超限";
	public static final String CARD_SUFFER_LIMIT = "受限制的卡";
	public static final String TRANSACTION_AMOUNT_WITH_ORIGINAL_AMOUNT_MISMATCHING = "交易金额与原交易不匹配";
	public static final String OUT_OF_WITHDRAWING_MONEY_NUMBER_LIMIT= "超出取款次数限制";
	public static final String DEAL_TIMEOUT = "交易超时，请重试";
	/**
	 * This text and the next tell the operator to sign out and then sign in again after a
	 * PIN-format or MAC-check failure.
	 */
	public static final String PIN_FORMAT_ERROR_PLEASE_SIGN = "PIN格式错，请签退后签到";
	public static final String MAC_CHECKOUT_ERROR_PLEASE_SIGN = "MAC校验错，请签退后签到";
	public static final String PASSWORD_INPUT_ERROR_NUMBER_OVERRUN = "密码输入错误次数超限";
	public static final String NOT_CAUSE_ERROR = "错误";
	
	/************************以下是通显模块的错误码************************/
	public static final String SOCKET_ERROE = "通信错误";/** 通讯错误码*/
	/**
	 * This text and the next differ only in when the reversal must happen: at once, or before the
	 * next transaction. The text at 77 gives no reversal instruction.
	 */
	public static final String SOCKET_RECIVE_ERROR_FAST_RUSH = "通信接收错误,需要马上冲正";
	public static final String SOCKET_RECIVE_ERROR_NEXT_TIME_RUSH = "通信接收错误,下次交易前冲正";
	public static final String SOCKET_RECIVE_ERROR = "通信接收错误";
	/**
	 * "Data invalid" is also the text of LENGTH_ERROR and ERROR_APP_DATA_FORMAT, so these three
	 * look identical when shown.
	 */
	public static final String BUFFER_POINTER_NULL = "数据无效";
	
	public static final String SAVE_INFO_ERROR = "存储配置信息失败";/** 基础业务返回码*/
	public static final String READ_INFO_ERROR = "读取配置信息失败";
	public static final String SAVE_SAFETY_INFO_ERROR = "存储安全信息失败";
	public static final String READ_SAFETY_INFO_ERROR = "读取安全信息失败";
	public static final String BURSTIFICATION_ERROR = "报文错误";
	public static final String CALCULATE_MAC_ERROR = "计算校验码错误";
	public static final String LENGTH_ERROR = "数据无效";
	public static final String CONTEXT_ERROR = "上下文有误";  
	public static final String CARD_READER_LIST_ERROR = "获取读卡器失败";
	public static final String CARD_CONNECT_ERROR = "读卡失败";

	/**
	 * This text and the three after it report events (card inserted, card removed, contactless
	 * card inserted, service restarted), not failures.
	 */
	public static final String ERROR_APP_CONNECT_CARD = "卡插入";/**应用模块中的错误码*/
	public static final String ERROR_APP_DISCONNECT_CARD = "卡拔出";
	public static final String ERROR_APP_CONNECT_QPCARD = "非接卡插入";
	public static final String ERROR_APP_REBOOT_POS = "服务已重启";
	public static final String ERROR_APP_TRACK_ENCRYPT = "磁道信息加密失败";
	public static final String ERROR_APP_PIN_ENCRYPT = "密码加密失败";
	public static final String ERROR_APP_GET_TRADE =		"获取记录出错";
	public static final String ERROR_APP_UPDATE_TRADE =		"更新记录错误";
	public static final String ERROR_APP_DATA_FORMAT =		"数据无效";
	public static final String ERROR_APP_SAVE_TRADE =		"存储订单信息失败";
	public static final String ERROR_APP_SAVE_REVERSAL =	"存储冲正信息失败";
	public static final String ERROR_APP_FILE =	"信息存储失败";
	public static final String ERROR_NOT_NEED_REVERSAL =	"获取冲正信息失败";
	/**
	 * This text and the next two are progress states: connecting, connected and sending, received
	 * and awaiting the reply. They are status texts despite the ERROR_ prefix.
	 */
	public static final String ERROR_STATUS_CONNECTING =		"正在连接...";
	public static final String ERROR_STATUS_SENDING =		"已连接，发送数据包";
	public static final String ERROR_STATUS_RECVING =		"已接受，接受返回中";
	
	public static final String ERROR_DB_INSERT_PARA_ERROR = "插入数据失败"; /**数据库模块中的错误码*/
	public static final String ERROR_DB_UPDATE_PARA_ERROR = "更新数据失败";
	public static final String ERROR_DB_DELETE_PARA_ERROR = "删除数据失败";
	public static final String ERROR_DB_OPEN_DB_ERROR = "打开数据库失败";
	public static final String ERROR_DB_EXEC_DB_ERROR = "操作数据库失败";
	public static final String ERROR_DB_GET_TABLE_ERROR = "获取数据表失败";
	public static final String ERROR_DB_SELECT_PARA_ERROR = "查询条件错误";
	public static final String ERROR_DB_EXEC_PARA_ERROR = "执行条件错误";
	/**
	 * "No records" and "query finished" at 117 mark the end of a query rather than a fault in it.
	 */
	public static final String ERROR_DB_SELECT_NOT_FOUND = "无记录";
	public static final String ERROR_DB_SELECT_OVER = "查询结束";
	public static final String ERROR_DB_QUERY_UNINIT = "查询未初始化";
	public static final String ERROR_DB_BACKUP =	"数据库备份错误";
	
	public static final String TERMINAL_BUSY = "终端忙";
	public static final String NOT_REGISTER = "未注册";
	public static final String NOT_SIGN = "未签到";
	public static final String ALREADY_REGISTER = "已注册";
	public static final String ALREADY_SIGN = "已签到";
    
	public static final String ERROR_POS_CUSTOM_PAN =	"手输卡号功能未开放";
	public static final String ERROR_POS_UNSUPPORT_QPCARD ="非接卡功能未开放";
	public static final String ERROR_POS_CARD_TYPE =	"未知卡片类型";
	/**
	 * All three card-number constants share "card number information error", so PAN and
	 * track-length cases read the same to the user.
	 */
	public static final String ERROR_CARD_PAN =		"卡号信息错误";
	public static final String ERROR_CARD_TRACK2_LENS =	"卡号信息错误";
	public static final String ERROR_CARD_TRACK3_LENS =	"卡号信息错误";
	/**
	 * The _R text adds that a reversal is about to start, while the _NR text does not. The BEFORE
	 * text also allows for faulty card information.
	 */
	public static final String ERROR_ICCARD_EXCHANGE_AFTER_8583_R =		"卡交互失败，即将冲正...";
	public static final String ERROR_ICCARD_EXCHANGE_AFTER_8583_NR =	"卡交互失败";
	public static final String ERROR_ICCARD_EXCHANGE_BEFORE_8583 =	"卡交互失败或卡信息有误";
	public static final String DEVICE_NOT_INDIVIDUALIZATION =	"设备未个人化";
	public static final String ERROR_DEVICE_SELF_INSPECTION = "设备自检错误";
	public static final String DEVICE_NOT_PRE_INDIVIDUALIZATION = "设备没有预个人化";
	/**
	 * Means the same as DEVICE_NOT_INDIVIDUALIZATION at 136 but is worded differently, so the two
	 * strings are not equal.
	 */
	public static final String DEVICE_SELF_INSPECTION_NOT_INDIVIDUALIZATION = "设备没有个人化";
	public static final String DEVICE_NOT_PUBLIC_KEY = "设备没有认证中心公钥";
	public static final String DEVICE_SELF_INSPECTION_NOT_SIGN = "设备未签到";
	public static final String ERROR_CARD_REJECT = "卡片拒绝";
	
	public static final String UNKNOWN_ERROR = "未知错误"; 
	public static final String RETRIEVAL_ERROR = "检索参考号错误"; 

	public static final String PRINT_CONNECT_FAILED = "打印机连接失败"; 
	public static final String UNDERLYING_LIBRARY_NOT_INITIALIZED = "底层库没有进行初始化"; 
	public static final String PRINTER_FAULT = "打印机有故障"; 
	/**
	 * Blames low battery for the printer being unavailable, unlike the fault, paper-out and
	 * overheating texts.
	 */
	public static final String PRINTER_UNAVAILABLE = "电量过低,打印机不可用"; 
	public static final String PRINTER_PAPER_OUT = "打印机缺纸"; 
	public static final String PRINTER_OVERHEATING = "打印机过热"; 
	
	public static final String PLEASE_TRY_AGAIN_LATER = "请稍后重试!" ;
	
	public static final String CONNECT_FAILED = "串口通信失败";

	/**
	 * A short heading, "error notice", like HINT_TITLE at 163 ("hint"), rather than a full
	 * message.
	 */
	public static final String ERROR_MESSAGE = "错误提示";


	/**
	 * After a failed tap, asks the user to check whether more than one card is present.
	 */
	public static final String SWING_CARD_FAILED = "挥卡失败,请确认是否存在多张卡!";
	
	public static final String HINT_TITLE = "提示";	
	/**
	 * The next line offers tap or insert, and the line after asks to retry a failed swipe.
	 */
	public static final String USER_CLOUD_FLASH_PAY = "请挥卡，使用云闪付";	
	public static final String INSERT_OR_SWING_CARD = "请挥卡或插卡";
	public static final String SWIPE_CARD_ERROR = "刷卡错误，请重试!";
	

}
