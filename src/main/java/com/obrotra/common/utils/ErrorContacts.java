/*
 * Defines the terminal's numeric result codes and turns any one of them into a short message in
 * Chinese or English. The codes fall into hex ranges: small values for host response codes, 0x2xxx
 * for terminal state and feature switches, 0x3xxx for card and device checks, 0x4xxx for key and
 * input-format faults, 0x5xxx for communication, storage and card events, 0x6xxx for connection
 * progress, 0x7xxx for database calls and 0x91xx for TMS update replies. ParasErrorNo is the only
 * method. It reads only its arguments and the constant fields, so it needs no setup and keeps no
 * state between calls.
 */
package com.obrotra.common.utils;

import android.content.Context;

/**
 * Most codes are instance fields and a few are static. Each one is final with a constant
 * initializer, so each is a compile-time constant that the switch in ParasErrorNo can use as a
 * case label. The compiler rejects two labels with the same value, so a new or changed code must
 * not collide with one already used as a label.
 */
public class ErrorContacts {


	/**
	 * Kept apart from the host codes below. ParasErrorNo gives it the same sign-in text as
	 * NOT_SIGN (0x2003), so two different values produce one message.
	 */
	public final int  NOT_SIGN_ERROR                = 0xC1;               // 193


	//-----------------------------------------------------------------------
	//	                       后台交易应答码
	//-----------------------------------------------------------------------

	public final int WITH_ISSUING_BANK_CONTACT       = 0x01;               // 请持卡人与发卡银行联系

	/**
	 * There is no 0x02 code in this run. A caller passing 0x02 reaches the default branch and gets
	 * the unknown-error text.
	 */
	public final int INVALID_COMMERCIAL_TENANT       = 0x03;                // 无效商户

	public final int CARD_BY_CONFISCATE			     = 0x04;				// 此卡被没收

	public final int CARDHOLDER_CERTIFICATION_FAILED = 0x05;				// 持卡人认证失败

	public final int SHOW_PORTION_APPROVE_MONEY		 = 0x10;				// 显示部分批准金额，提示操作员

	public final int VIP_CUSTOMER			   	     = 0x11;				// 此为VIP客户

	/**
	 * Its value 0x100D sits outside the 0x01 to 0xA0 run of its neighbours, but it still has its
	 * own case in ParasErrorNo.
	 */
	public final int ERROE_RETRIEVAL                 = 0x100D;              // 检索参考号错误


	public final int INVALID_DEAL               	 = 0x12;				// 无效交易

	public final int INVALID_MONEY               	 = 0x13;				// 无效金额

	public final int INVALID_CARD_NUMBER	         = 0x14;				// 无效卡号

	public final int CARD_NOT_ISSUING_BANK	         = 0x15;				// 此卡无对应发卡方

	public final int UPDATE_THREE_MAGNETIC_TRACK     = 0x16;				// 更新第三磁道

	/**
	 * Declared out of numeric order. Only the value matters to the lookup, so the order of these
	 * declarations has no effect.
	 */
	public final int PWD_ERROR_OVERRUN_WITH_ISSUING_BANK = 0x38;           //密码错误次数超限，请与发卡方联系

	public final int ISSUING_BANK_NOT_SUPPORT_DEAL	 = 0x40;                // 发卡方不支持的交易

	public final int CARD_ALREADY_REPORT_THE_LOSS_OF = 0x41;				//挂失卡

	public final int CARD_BY_THEFT	                 = 0x43;                // 被盗卡拒绝

	public final int USABLE_MONEY_SHORTAGE           = 0x51;                // 可用余额不足

	public final int CARD_ALREADY_PAST_DUE           = 0x54;                // 该卡已过期

	public final int PIN_ERROR                       = 0x55;                // 密码错

	public final int ISSUING_BANK_NOT_ALLOW_DEAL     = 0x57;                // 发卡方不允许进行此交易

	public final int ISSUING_BANK_NOT_ALLOW_IN_THIS_TERMINAL_DEAL     = 0x58;// 发卡方不允许该卡在本终端进行此交易

	public final int CARD_CHECKOUT_FAILED            = 0x59;                // 卡片校验错

	public final int TRANSACTION_AMOUNT_OVERRUN      = 0x61;                // 交易金额超限

    /**
     * Indented differently from its neighbours but otherwise an ordinary instance constant with
     * its own case.
     */
    public final int CARD_SUFFER_LIMIT               = 0x62;                // 【受限制的卡】

	public final int TRANSACTION_AMOUNT_WITH_ORIGINAL_AMOUNT_MISMATCHING = 0x64; // 交易金额与原金额不匹配

	public final int OUT_OF_WITHDRAWING_MONEY_NUMBER_LIMIT     = 0x65;     // 超出取款次数限制

	public final int DEAL_TIMEOUT                    = 0x68;                // 【交易超时，请重试】

	public final int PASSWORD_INPUT_ERROR_NUMBER_OVERRUN  = 0x75;           // 密码输入错误次数超限

	/**
	 * 0x30 sits below the codes declared just above it. Values must stay distinct from every other
	 * case label, or the switch no longer compiles.
	 */
	public final int PLEASE_RETRY                    = 0x30;                //请重试

	public final int OPERATION_ERROR                 = 0x22;                // 操作有误，或超出交易允许天数

	public final int NOT_ORIGINAL_DEAL               = 0x25;                // 没有原始交易，请联系发卡方
	public final int CARD_NOT_INIT                   = 0x21;                // 该卡未初始化或睡眠卡

	public final int CHEAT_CARD_OR_RETAIN_CARD       = 0x34;                // 作弊卡,吞卡

	public final int PIN_FORMAT_ERROR_PLEASE_SIGN    = 0x99;                // PIN格式错，请签退后签到

	public final int MAC_CHECKOUT_ERROR_PLEASE_SIGN  = 0xA0;                // MAC校验错，请签退后签到
	//-----------------------------------------------------------------------
	//	                       通信传回应答码
	//-----------------------------------------------------------------------
	public static final int ERROR_TMS_CODE_NEED_UPDATE		    = 0x910B;   // 交易成功，需要进行TMS更新


	/**
	 * This code and the two track-length codes after it are stacked on one case body, so all three
	 * yield the same card-number message.
	 */
	public final int ERROR_CARD_PAN                   = 0x3001;             // 卡号信息错误
	/**
	 * No comment of its own; the message comes from the ERROR_CARD_PAN case it shares.
	 */
	public final int ERROR_CARD_TRACK2_LENS           = 0x3002;
	public final int ERROR_CARD_TRACK3_LENS           = 0x3003;
	/**
	 * The R and NR variants differ only in text. The R message announces a reversal, but this
	 * class only reports it and starts nothing.
	 */
	public final int ERROR_ICCARD_EXCHANGE_AFTER_8583_R   = 0x3004;         // 卡交互失败，即将冲正
	public final int ERROR_ICCARD_EXCHANGE_AFTER_8583_NR  = 0x3005;         // 卡交互失败
	public final int ERROR_ICCARD_EXCHANGE_BEFORE_8583= 0x3006;             // 卡交互失败或卡信息有误
	/**
	 * 0x3237 stands well apart from the 0x3001 to 0x3007 run, yet is looked up the same way.
	 */
	public final int ERROR_CARD_REJECT                = 0x3237;             // 卡片拒绝

	/**
	 * 0x301E and 0x3119 map to the same English text, "Device NON-Personalization", while their
	 * Chinese texts differ in wording.
	 */
	public final int DEVICE_NOT_INDIVIDUALIZATION = 0x301E;                 // 设备未个人化
	public final int ERROR_DEVICE_SELF_INSPECTION= 0x3007;                  // 设备自检错误

	public final int DEVICE_NOT_PRE_INDIVIDUALIZATION = 0x3118;             // 设备没有预个人化
	public final int DEVICE_SELF_INSPECTION_NOT_INDIVIDUALIZATION = 0x3119; // 设备没有个人化
	public final int DEVICE_NOT_PUBLIC_KEY = 0x311A;                         // 设备没有认证中心公钥
	public final int DEVICE_SELF_INSPECTION_NOT_SIGN = 0x311B;              // 设备未签到

	/**
	 * The 0x4001 to 0x400C codes cover key checks and input formats. Their messages are written
	 * only in the switch, not beside these fields.
	 */
	public final int ERROR_KEY                        = 0x4001;
	public final int ERROR_PIK                        = 0x4002;
	public final int ERROR_MAK                        = 0x4003;
	public final int ERROR_TDK                        = 0x4004;
	public final int ERROR_MONEY_TYPE                 = 0x4005;
	public final int ERROR_AIRC_TYPE                  = 0x4006;
	public final int ERROR_DATE_TYPE                  = 0x4007;
	public final int ERROR_PIN_LENS                   = 0x4008;
	/**
	 * The message for this code speaks of an overdue order. The text in the switch is the only
	 * place its meaning is spelled out.
	 */
	public final int ERROR_SWIFT_NUMBER               = 0x4009;
	/**
	 * These three codes map to card-presentation prompts (wave, swipe, insert) rather than to
	 * failure texts.
	 */
	public final int ERROR_NEED_QPCARD                = 0x400A;
	public final int ERROR_NEED_MAGCARD               = 0x400B;
	public final int ERROR_NEED_ICCARD                = 0x400C;

	/**
	 * The TMS reply codes 0x9100 to 0x910A each have a case. 0x910B and 0x910C are static and have
	 * no case.
	 */
	public final int ERROR_TMS_CODE_UNKNOWN_CODE      = 0x9100;             // 未知响应码
	public final int ERROR_TMS_CODE_UNKNOWN_TN        = 0x9101;             // 未知终端号
	public final int ERROR_TMS_CODE_NEWEST_SOFT       = 0x9102;             // 软件为最新版本,不需要更新
	public final int ERROR_TMS_CODE_NEWEST_PARA       = 0x9103;             // 参数为最新版本,不需要更新
	public final int ERROR_TMS_CODE_SERVER_REFUSE     = 0x9104;             // 服务器拒绝更新
	public final int ERROR_TMS_CODE_SERVER_BUSY       = 0x9105;             // 服务器忙
	public final int ERROR_TMS_CODE_VERSION_NOT_FOUND = 0x9106;             // 找不到下载版本
	public final int ERROR_TMS_CODE_UNKNOWN_NOTIFY_TYPE= 0x9107;            // 未知通知类型
	public final int ERROR_TMS_CODE_LRC_ERROR         = 0x9108;             // Lrc校验位错误
	public final int ERROR_TMS_CODE_NO_NEED_UPDATE    = 0x9109;             // 不需要更新
	public final int ERROR_TMS_CODE_DOWNLOAD_TRY_AGAIN= 0x910A;             // 请求版本不一致，重新下载

	/**
	 * Like ERROR_TMS_CODE_NEED_UPDATE, this code has no case in ParasErrorNo. Passing either one
	 * returns the default unknown-error text.
	 */
	public static final int ERROR_TMS_MUST_UPDATE     = 0x910C;             // 交易成功，必须进行TMS更新
	/**
	 * The 0x2001 to 0x200A block mixes instance and static fields. Only the static ones can be
	 * read without creating an instance.
	 */
	public final int TERMINAL_BUSY                    = 0x2001;             // 终端忙
	public final int ERROR_POS_UNSUPPORT_QPCARD       = 0x2007;             // 非接卡功能未开放
	public final int ERROR_POS_CARD_TYPE              = 0x2008;             // 未知卡片类型
	/**
	 * 0x2009 has no case in ParasErrorNo, so it yields the default unknown-error text.
	 */
	public final int ERROR_POS_UNSETTLEMENT           = 0x2009;             // 存在未结算交易

	/**
	 * The 0x5xxx block runs without gaps from 0x5001 to 0x501D, and each value has a case.
	 */
	public final int NOT_CAUSE_ERROR                  = 0x5001;             // 错误
	public final int SOCKET_ERROE                     = 0x5002;             // 通信错误
	/**
	 * The FAST_RUSH and NEXT_TIME_RUSH variants differ only in the reversal timing their messages
	 * state.
	 */
	public final int SOCKET_RECIVE_ERROR_FAST_RUSH    = 0x5003;             // 通信错误,需要马上冲正
	public final int SOCKET_RECIVE_ERROR_NEXT_TIME_RUSH = 0x5004;           // 通信错误,下次交易前冲正
	public final int SOCKET_RECIVE_ERROR              = 0x5005;             // 通信错误
	/**
	 * BUFFER_POINTER_NULL, LENGTH_ERROR and ERROR_APP_DATA_FORMAT keep separate cases but all
	 * three return the same "Invalid data" text. A caller cannot tell them apart from the message
	 * alone.
	 */
	public final int BUFFER_POINTER_NULL              = 0x5006;             // 数据无效
	public final int SAVE_INFO_ERROR                  = 0x5007;             // 存储配置信息失败
	public final int READ_INFO_ERROR                  = 0x5008;             // 读取配置信息失败
	public final int SAVE_SAFETY_INFO_ERROR           = 0x5009;             // 存储安全信息失败
	public final int READ_SAFETY_INFO_ERROR           = 0x500A;             // 读取安全信息失败
	public final int BURSTIFICATION_ERROR             = 0x500B;             // 报文错误
	public final int CALCULATE_MAC_ERROR              = 0x500C;             // 计算校验码错误
	public final int LENGTH_ERROR                     = 0x500D;             // 数据无效
	public final int CONTEXT_ERROR                    = 0x500E;             // 上下文有误
	public final int CARD_READER_LIST_ERROR           = 0x500F;             // 获取读卡器失败
	public final int CARD_CONNECT_ERROR               = 0x5010;             // 读卡失败
	/**
	 * Card insertion and removal events share this block with failures, so the same lookup is used
	 * to phrase them.
	 */
	public final int ERROR_APP_CONNECT_CARD           = 0x5011;             // 卡插入
	public final int ERROR_APP_DISCONNECT_CARD        = 0x5012;             // 卡拔出
    public final int ERROR_APP_CONNECT_QPCARD        = 0x5013;              // 非接卡插入
    public final int ERROR_APP_REBOOT_POS             = 0x5014;             // 服务已重启
	public final int ERROR_APP_TRACK_ENCRYPT          = 0x5015;             // 磁道信息加密失败
	public final int ERROR_APP_PIN_ENCRYPT            = 0x5016;             // 密码加密失败
	public final int ERROR_APP_GET_TRADE              = 0x5017;             // 获取记录出错
	public final int ERROR_APP_UPDATE_TRADE           = 0x5018;             // 更新记录错误
	public final int ERROR_APP_DATA_FORMAT            = 0x5019;             // 数据无效
	public final int ERROR_APP_SAVE_TRADE             = 0x501A;             // 存储订单信息失败
    public final int ERROR_APP_SAVE_REVERSAL          = 0x501B;             // 存储冲正信息失败
    public final int ERROR_APP_FILE                   = 0x501C;             // 信息存储失败
    public final int SYSTEM_TIME_ERROR                = 0x501D;             // 系统时间错误

    /**
     * The 0x6002 to 0x6004 codes after this one are progress states rather than failures, and they
     * are still turned into messages here.
     */
    public final int ERROR_NOT_NEED_REVERSAL          = 0x6001;             // 获取冲正信息失败
    public final int ERROR_STATUS_CONNECTING          = 0x6002;             // 正在连接...
    public final int ERROR_STATUS_SENDING             = 0x6003;             // 已连接，发送数据包
    public final int ERROR_STATUS_RECVING             = 0x6004;             // 已接受，接受返回中

    /**
     * The database codes 0x7001 to 0x700C each have a case. 0x7009 and 0x700A read as query
     * outcomes rather than faults.
     */
    public final int ERROR_DB_INSERT_PARA_ERROR       = 0x7001;             // 插入数据失败        // 数据库相关错误
    public final int ERROR_DB_UPDATE_PARA_ERROR       = 0x7002;             // 更新数据失败
    public final int ERROR_DB_DELETE_PARA_ERROR       = 0x7003;             // 删除数据失败
    public final int ERROR_DB_OPEN_DB_ERROR           = 0x7004;             // 打开数据库失败
    public final int ERROR_DB_EXEC_DB_ERROR           = 0x7005;             // 操作数据库失败
    public final int ERROR_DB_GET_TABLE_ERROR         = 0x7006;             // 获取数据表失败
    public final int ERROR_DB_SELECT_PARA_ERROR       = 0x7007;             // 查询条件错误
    public final int ERROR_DB_EXEC_PARA_ERROR         = 0x7008;             // 执行条件错误
    public final int ERROR_DB_SELECT_NOT_FOUND        = 0x7009;             // 无记录
    public final int ERROR_DB_SELECT_OVER             = 0x700A;             // 查询结束
    public final int ERROR_DB_QUERY_UNINIT            = 0x700B;   //查询未初始化
    public final int ERROR_DB_BACKUP                  = 0x700C;   //备份出错

    /**
     * A static 0x999. Its case text equals the default text, so this code and any value without a
     * case read the same.
     */
    public static final int UNKNOWN_ERROR             = 0x999;              // 未知错误




	/**
	 * An instance constant placed among the static registration codes that follow. It still needs
	 * an instance to be read from outside.
	 */
	public final int  ERROR_POS_CUSTOM_PAN               = 0x2006;             // 手输卡号功能未开放

	/**
	 * Static, so callers can compare results against it without an instance.
	 */
	public static final int NOT_REGISTER                     = 0x2002;             // 未注册

	public static final int NOT_SIGN                         = 0x2003;             // 未签到

	public static final int  ALREADY_REGISTER                 = 0x2004;             // 已注册

	public  static final int  ALREADY_SIGN                     = 0x2005;             // 已签到

	/**
	 * Static, and it has no case in ParasErrorNo, so it yields the default unknown-error text.
	 */
	public static final int ERROR_POS_SETTLEMENT             =  0x200A;             // 不能签退，结算后再签退


	/**
	 * Maps errno to one message in the language chosen by Utils.isChineseLanguage. mContext is
	 * used only for that call. Example: errno 0x7009 with isChineseLanguage false matches
	 * ERROR_DB_SELECT_NOT_FOUND and returns "No detail". Errno 0x910C matches no case and returns
	 * "UNKNOWN ERROR".
	 */
	public String ParasErrorNo(int errno, Context mContext){
		// Every branch, default included, appends exactly one non-empty literal. The builder
		// therefore ends up holding that literal alone, and the result is never empty.
		StringBuilder errMsg = new StringBuilder();
		// Read once before the switch, so every branch picks its text from the same flag.
		boolean isChineseContacts = Utils.isChineseLanguage(mContext);
		// Case order has no effect. The labels are distinct and every body ends in break, except
		// for the three card codes stacked on one body further down.
		switch (errno) {
			case TERMINAL_BUSY:	// 终端忙
				errMsg.append(isChineseContacts ? "终端忙":"Terminal Busy");
				break;
			case NOT_REGISTER:    // 未注册
				errMsg.append(isChineseContacts ? "未注册":"UnRegister");
				break;
			case NOT_SIGN:        // 未签到
				errMsg.append(isChineseContacts ? "未签到":"Unsigned");
				break;
			// Same text as the NOT_SIGN case above, though the two codes differ.
			case NOT_SIGN_ERROR:        // 未签到
				errMsg.append(isChineseContacts ? "未签到":"Unsigned");
				break;
			case ALREADY_REGISTER:  	// 已注册
				errMsg.append(isChineseContacts ? "已注册":"Registered");
				break;
			case ALREADY_SIGN:    	// 已签到
				errMsg.append(isChineseContacts ? "已签到":"Signed");
				break;
			case ERROR_POS_CUSTOM_PAN:    	// 手输卡号功能未开放
				errMsg.append(isChineseContacts ? "手输卡号功能未开放":"Input card No. is unavailable");
				break;
			case ERROR_POS_UNSUPPORT_QPCARD:    	// 非接卡功能未开放
				errMsg.append(isChineseContacts ? "非接卡功能未开放":"Quick Pass function is unavailable");
				break;
			case ERROR_POS_CARD_TYPE:    	// 未知卡片类型
				errMsg.append(isChineseContacts ? "未知卡片类型":"Unknown Card Type");
				break;

			// The host response codes begin here and take up most of the cases up to the MAC
			// check.
			case WITH_ISSUING_BANK_CONTACT:
				errMsg.append(isChineseContacts ? "请持卡人与发卡银行联系":"The CardHolder should contact to Card Issuer");
				break;
			case INVALID_COMMERCIAL_TENANT:
				errMsg.append(isChineseContacts ? "无效商户":"Invalid Merchant");
				break;
			case CARD_BY_CONFISCATE:
		 		errMsg.append(isChineseContacts ? "此卡被没收":"Forfeited Card");
		        break;
			case CARDHOLDER_CERTIFICATION_FAILED:
				errMsg.append(isChineseContacts ? "持卡人认证失败":"CardHolder authentication fail");
				break;
			// Placed among the low codes though its value is 0x58. Only the label value decides
			// the match.
			case ISSUING_BANK_NOT_ALLOW_IN_THIS_TERMINAL_DEAL:
				errMsg.append(isChineseContacts ? "发卡方不允许该卡在本终端进行此交易":"This transaction at this POS is forbidden by card issuer");
				break;
			//扩展应答码
		    case SHOW_PORTION_APPROVE_MONEY:	// 显示部分批准金额，提示操作员
				errMsg.append(isChineseContacts ? "显示部分批准金额，提示操作员":"Display part of Authorize Amount, Reminder the Operator");
				break;
		    // Its English text is an upper-case token rather than a sentence, unlike most other
		    // cases.
		    case ERROE_RETRIEVAL:	// 检索参考号错误
				errMsg.append(isChineseContacts ? "检索参考号错误":"RETRIEVAL_ERROR");
				break;
		    case VIP_CUSTOMER:	// VIP客户
		        errMsg.append(isChineseContacts ? "此为VIP客户":"VIP Customer");
		        break;
		    case INVALID_DEAL:	// 无效交易
		        errMsg.append(isChineseContacts ? "无效交易":"Invalid Transaction");
		        break;
		    case INVALID_MONEY:	// 无效金额
		        errMsg.append(isChineseContacts ? "无效金额":"Invalid Amount");
		        break;
		    case INVALID_CARD_NUMBER:	// 无效卡号
		        errMsg.append(isChineseContacts?"无效卡号":"Invalid Card No.");
		        break;
		    case CARD_NOT_ISSUING_BANK:	// 此卡无对应发卡方
		        errMsg.append(isChineseContacts ? "此卡无对应发卡方":"Issuer Invalid");
		        break;
			case UPDATE_THREE_MAGNETIC_TRACK:
				errMsg.append(isChineseContacts ? "更新第三磁道":"Please Refresh Third Magnetic Track");
				break;
		    case CARD_NOT_INIT:	// 该卡未初始化或睡眠卡
		        errMsg.append(isChineseContacts ? "该卡未初始化或睡眠卡":"The Card is Uninitialized or Dormant Card");
		        break;
			case OPERATION_ERROR:
				errMsg.append(isChineseContacts?"操作有误，或超出交易允许天数":"Operate Reject, Maybe Beyond the Allowed Time");
				break;
			case NOT_ORIGINAL_DEAL:
				// The English sentence is shown as it stands. Changing it changes what callers
				// display.
				errMsg.append(isChineseContacts?"没有原始交易，请联系发卡方":"There do not have the rude transaction, Please contact to the card issuer");
				break;
			case CHEAT_CARD_OR_RETAIN_CARD:
				errMsg.append(isChineseContacts ? "作弊卡,吞卡":"Cheating Card, Retain Card");
				break;
			case PLEASE_RETRY:
				errMsg.append(isChineseContacts ? "请重试":"Please Try Again");
				break;
		    case ISSUING_BANK_NOT_SUPPORT_DEAL:	// 发卡方不支持的交易
		        errMsg.append(isChineseContacts ? "发卡方不支持的交易":"The transaction is unsupported by card issuer");
		        break;
		    case CARD_ALREADY_REPORT_THE_LOSS_OF:	// 此卡已挂失
		        // The Chinese text here is longer than the English one and carries both an ATM and
		        // a POS wording.
		        errMsg.append(isChineseContacts ? "此卡已挂失,吞卡（ATM）挂失卡,请没收（POS）":"This is Loss Reporting Card, Please Confiscate this card");
		        break;
		 	case CARD_BY_THEFT:		//被盗卡拒绝
		 		errMsg.append(isChineseContacts ? "此卡被没收，请与发卡方联系（ATM）被窃卡，请没收（POS）":"This card should be confiscated , please Confiscate this card");
		 		break;
		    case USABLE_MONEY_SHORTAGE:	// 可用余额不足
		        errMsg.append(isChineseContacts ? "可用余额不足":"This is not Sufficient Funds");
		        break;
		    case CARD_ALREADY_PAST_DUE:	// 该卡已过期
		        errMsg.append(isChineseContacts ? "该卡已过期":"An expired Card is presented");
		        break;
		    case PIN_ERROR:	// 密码错
		        errMsg.append(isChineseContacts ? "密码错":"Password is wrong");
		        break;
		    case ISSUING_BANK_NOT_ALLOW_DEAL:	// 发卡方不允许进行此交易
		        errMsg.append(isChineseContacts ? "发卡方不允许进行此交易":"This Transaction is forbidden by card issuer");
		        break;
		    case CARD_CHECKOUT_FAILED:	// 卡片校验错
		        errMsg.append(isChineseContacts ? "卡片校验错":"Card Verify Failed");
		        break;
		    case TRANSACTION_AMOUNT_OVERRUN:	// 交易金额超限
		        errMsg.append(isChineseContacts ? "交易金额超限":"Amount is Exceed");
		        break;
            // Handles 0x38, which is declared in the field list before the 0x40 codes even though
            // the case sits here.
            case PWD_ERROR_OVERRUN_WITH_ISSUING_BANK:
                errMsg.append(isChineseContacts ? "密码错误次数超限，请与发卡方联系":"Inputting too many incorrect passwords, Please contact to the card issuer");
                break;
            case CARD_SUFFER_LIMIT:
                errMsg.append(isChineseContacts ? "受限制的卡":"The card is forbidden");
                break;
		    // The indentation of this body is uneven, but its break still ends the case normally.
		    case TRANSACTION_AMOUNT_WITH_ORIGINAL_AMOUNT_MISMATCHING:	// 交易金额与原金额不匹配
        		errMsg.append(isChineseContacts ? "交易金额与原交易不匹配":"The amount is not accord to rude transaction");
			break;
			case OUT_OF_WITHDRAWING_MONEY_NUMBER_LIMIT:	 // 超出取款次数限制
				errMsg.append(isChineseContacts ? "超出取款次数限制":"The times of withdrawal is exceed");
				break;
			case DEAL_TIMEOUT:
				errMsg.append(isChineseContacts ? "交易超时，请重试":"Transaction is time out, please try again");
				break;
			case PASSWORD_INPUT_ERROR_NUMBER_OVERRUN:
				errMsg.append(isChineseContacts ? "密码输入错误次数超限":"The Count of Pin Error is Exceed");
				break;
			case PIN_FORMAT_ERROR_PLEASE_SIGN:
        		errMsg.append(isChineseContacts ? "PIN格式错，请签退后签到":"The format of PIN is error, please check-out and check-in again");
                break;
            case MAC_CHECKOUT_ERROR_PLEASE_SIGN:
                errMsg.append(isChineseContacts ? "MAC校验错，请签退后签到":"The MAC is checked error, please check-out and check-in again");
                break;
		    //--------------与通信相关-----------------------------------------------------------------------
            case ERROR_TMS_CODE_UNKNOWN_CODE:	// 未知响应码
                // The TMS reply cases start here. Only 0x9100 to 0x910A are matched.
                errMsg.append(isChineseContacts ? "未知响应码":"Unknown Respond Code");
                break;
            case ERROR_TMS_CODE_UNKNOWN_TN:	// 未知终端号
                errMsg.append(isChineseContacts ? "未知终端号":"Unknown Terminal No.");
                break;
            case ERROR_TMS_CODE_NEWEST_SOFT:		// 软件为最新版本,不需要更新
                errMsg.append(isChineseContacts ? "软件为最新版本,不需要更新":"The version is newest, do not need to refresh");
                break;
            case ERROR_TMS_CODE_NEWEST_PARA:	// 参数为最新版本,不需要更新
                errMsg.append(isChineseContacts ? "参数为最新版本,不需要更新":"The Parameter is newest, do not need to refresh");
                break;
            case ERROR_TMS_CODE_SERVER_REFUSE:	// 服务器拒绝更新
                errMsg.append(isChineseContacts ? "服务器拒绝更新":"Server refuse update");
                break;
            case ERROR_TMS_CODE_SERVER_BUSY:		// 系统忙
                errMsg.append(isChineseContacts ? "系统忙":"Service Busy");
                break;
            case ERROR_TMS_CODE_VERSION_NOT_FOUND:	// 找不到下载版本
                errMsg.append(isChineseContacts ? "找不到下载版本":"There do not have the download version");
                break;
            case ERROR_TMS_CODE_UNKNOWN_NOTIFY_TYPE:	// 未知通知类型
                errMsg.append(isChineseContacts ? "未知通知类型":"Unknown inform type");
                break;
            case ERROR_TMS_CODE_LRC_ERROR:	// Lrc校验位错误
                errMsg.append(isChineseContacts ? "Lrc校验位错误":"The digit of LRC is verifying error");
                break;
            case ERROR_TMS_CODE_NO_NEED_UPDATE:	// 不需要更新
                errMsg.append(isChineseContacts ? "不需要更新":"Not need to refresh");
                break;
            case ERROR_TMS_CODE_DOWNLOAD_TRY_AGAIN:	// 请求版本不一致，重新下载
                errMsg.append(isChineseContacts ? "请求版本不一致，重新下载":"The query version conflicting, please download again");
                break;
            // Returns the same text as the default branch, so UNKNOWN_ERROR and any unlisted code
            // give identical output.
            case UNKNOWN_ERROR:					//未知错误
                errMsg.append(isChineseContacts ? "未知错误":"UNKNOWN ERROR");
			break;
		    // The three labels are stacked without breaks between them, so 0x3001, 0x3002 and
		    // 0x3003 all fall into this one append.
		    case ERROR_CARD_PAN:                   // 卡号信息错误
		    case ERROR_CARD_TRACK2_LENS:      // 卡号信息错误
		   	case ERROR_CARD_TRACK3_LENS:         // 卡号信息错误
				errMsg.append(isChineseContacts ? "卡号信息错误":"Card No. information Error");
		        break;
		    // Of the card-interaction failure texts, only this one mentions a reversal.
		    case  ERROR_ICCARD_EXCHANGE_AFTER_8583_R:                // 卡交互失败，即将冲正
		        errMsg.append(isChineseContacts ? "卡交互失败，即将冲正...":"Connect to Card failure, doing Reversal...");
		        break;
            case  ERROR_ICCARD_EXCHANGE_AFTER_8583_NR:               // 卡交互失败
                errMsg.append(isChineseContacts ? "卡交互失败":"Connect to Card failure");
			break;
            case  ERROR_ICCARD_EXCHANGE_BEFORE_8583:             // 卡交互失败或卡信息有误
                errMsg.append(isChineseContacts ? "卡交互失败或卡信息有误":"Connect to Card failure or Card information error");
			break;
            // The device self-check and personalization cases follow, covering 0x3007, 0x301E and
            // 0x3118 to 0x311B.
            case  ERROR_DEVICE_SELF_INSPECTION:               // 设备自检错误
                errMsg.append(isChineseContacts ? "设备自检错误":"Device Self-Test Error");
            break;
            // Same English text as DEVICE_SELF_INSPECTION_NOT_INDIVIDUALIZATION below. Only the
            // Chinese wording differs.
            case DEVICE_NOT_INDIVIDUALIZATION:               // 设备未个人化
                errMsg.append(isChineseContacts ? "设备未个人化":"Device NON-Personalization");
            break;
            case DEVICE_NOT_PRE_INDIVIDUALIZATION:           // 设备没有预个人化
                errMsg.append(isChineseContacts ? "设备没有预个人化":"Device NON-Pre-Personalization");
            break;
            case DEVICE_SELF_INSPECTION_NOT_INDIVIDUALIZATION:  // 设备没有个人化
                errMsg.append(isChineseContacts ? "设备没有个人化":"Device NON-Personalization");
            break;
            case DEVICE_NOT_PUBLIC_KEY:                      // 设备没有认证中心公钥
                errMsg.append(isChineseContacts ? "设备没有认证中心公钥":"Device do not have CA public key");
            break;
            case DEVICE_SELF_INSPECTION_NOT_SIGN:            // 设备未签到
                errMsg.append(isChineseContacts ? "设备未签到":"Device Unsigned");
            break;
            case ERROR_CARD_REJECT:                // 卡片拒绝
                errMsg.append(isChineseContacts ? "卡片拒绝":"Card Reject");
            break;

            // The key and format cases for 0x4001 to 0x4008 produce short fault texts naming the
            // item that failed.
            case ERROR_KEY:
                errMsg.append(isChineseContacts ? "密钥校验结果错误":"Verification of key is Fault");
            break;
            case ERROR_PIK:
                errMsg.append(isChineseContacts ? "PIK错误":"PIK Fault");
            break;
            case ERROR_MAK:
                errMsg.append(isChineseContacts ? "MAK错误":"MAK Fault");
            break;
            case ERROR_TDK:
                errMsg.append(isChineseContacts ? "TDK 错误":"TDK Fault");
            break;
            case ERROR_MONEY_TYPE:
                errMsg.append(isChineseContacts ? "金额格式不对":"Format of Amount is Fault");
            break;
            case ERROR_AIRC_TYPE:
                errMsg.append(isChineseContacts ? "授权码格式不对":"Format of AUTH Code is Fault");
            break;
            case ERROR_DATE_TYPE:
                errMsg.append(isChineseContacts ? "日期格式不对":"Date Format is Fault");
            break;
            case ERROR_PIN_LENS:
                errMsg.append(isChineseContacts ? "密码格式错误":"Format of PIN is Fault");
            break;
            // For this code the text speaks of an overdue order, whatever the field name suggests.
            case ERROR_SWIFT_NUMBER:
                errMsg.append(isChineseContacts ? "此订单已过期":"The order is overdue");
            break;
            // These three cases return prompts telling the user how to present the card.
            case ERROR_NEED_QPCARD:
                errMsg.append(isChineseContacts ? "请挥卡":"Please Swing Card");
            break;
            case ERROR_NEED_MAGCARD:
                errMsg.append(isChineseContacts ? "请刷卡":"Please Swipe Card");
            break;
            case ERROR_NEED_ICCARD:
                errMsg.append(isChineseContacts ? "请插卡":"Please Insert Card");
            break;
            // A generic failure text. It is used for a real code, 0x5001, not as the fallback.
            case NOT_CAUSE_ERROR:          //错误
                errMsg.append(isChineseContacts ? "错误":"Fail");
            break;
            // The communication cases for 0x5002 to 0x5005 differ in whether, and when, the text
            // says a reversal is due.
            case SOCKET_ERROE:                 // 通信错误
                errMsg.append(isChineseContacts ? "通信错误":"Communication Fault");
            break;
            case SOCKET_RECIVE_ERROR_FAST_RUSH:    // 通信错误,需要马上冲正
                errMsg.append(isChineseContacts ? "通信接收错误,需要马上冲正":"Communication receiving fault, should do reversal right now");
            break;
            case SOCKET_RECIVE_ERROR_NEXT_TIME_RUSH:      // 通信错误,下次交易前冲正
                errMsg.append(isChineseContacts ? "通信接收错误,下次交易前冲正":"Communication receiving fault, should do reversal at the next transaction");
            break;
            case SOCKET_RECIVE_ERROR:        // 通信错误
                errMsg.append(isChineseContacts ? "通信接收错误":"Communication receiving fault");
            break;
            case BUFFER_POINTER_NULL:         // 数据无效
                errMsg.append(isChineseContacts ? "数据无效":"Invalid data");
            break;
            case SAVE_INFO_ERROR:          // 存储配置信息失败
                errMsg.append(isChineseContacts ? "存储配置信息失败":"Save configure information abnormal");
            break;
            case READ_INFO_ERROR:          // 读取配置信息失败
                errMsg.append(isChineseContacts ? "读取配置信息失败":"Read configure information abnormal");
			break;
            case SAVE_SAFETY_INFO_ERROR:   // 存储安全信息失败
                errMsg.append(isChineseContacts ? "存储安全信息失败":"Save security information abnormal");
            break;
            case READ_SAFETY_INFO_ERROR:   // 读取安全信息失败
                errMsg.append(isChineseContacts ? "读取安全信息失败":"Read security information abnormal");
            break;
            case BURSTIFICATION_ERROR:     // 报文错误
                errMsg.append(isChineseContacts ? "报文错误":"Message fault");
            break;
            case CALCULATE_MAC_ERROR:      // 计算校验码错误
                errMsg.append(isChineseContacts ? "计算校验码错误":"Check code error");
            break;
            // A second code that maps to "Invalid data". The same text also appears for
            // BUFFER_POINTER_NULL and ERROR_APP_DATA_FORMAT.
            case LENGTH_ERROR:         // 数据无效
                errMsg.append(isChineseContacts ? "数据无效":"Invalid data");
            break;
            case CONTEXT_ERROR:                // 上下文有误
                errMsg.append(isChineseContacts ? "上下文有误":"Context fault");
            break;
            case CARD_READER_LIST_ERROR:     // 获取读卡器失败
                errMsg.append(isChineseContacts ? "获取读卡器失败":"Card Reader Connection Failed");
            break;
            case CARD_CONNECT_ERROR:          // 读卡失败
                errMsg.append(isChineseContacts ? "读卡失败":"Read card failure");
            break;
            // Card events rather than errors are phrased here, so a caller can show them through
            // the same lookup.
            case ERROR_APP_CONNECT_CARD:          // 卡插入
                errMsg.append(isChineseContacts ? "卡插入":"Insert Card");
            break;
            case ERROR_APP_DISCONNECT_CARD:  // 卡拔出
                errMsg.append(isChineseContacts ? "卡拔出":"Card Out");
            break;
            // The only case in this block written with spaces around the ternary colon. The
            // behaviour is the same as the others.
            case ERROR_APP_CONNECT_QPCARD:  // 非接卡插入
                errMsg.append(isChineseContacts ?"非接卡插入" : "Quick Pass card inserted");
            break;
            case ERROR_APP_REBOOT_POS:       // 服务已重启
                errMsg.append(isChineseContacts ? "服务已重启":"Service is restarted");
            break;
            case ERROR_APP_TRACK_ENCRYPT:      // 磁道信息加密失败
                errMsg.append(isChineseContacts ? "磁道信息加密失败":"Track information encrypt failed");
            break;
            case ERROR_APP_PIN_ENCRYPT:       // 密码加密失败
                errMsg.append(isChineseContacts ? "密码加密失败":"Pin encrypt failed");
            break;
            case ERROR_APP_GET_TRADE:        // 获取记录出错
                errMsg.append(isChineseContacts ? "获取记录出错":"Get trade detail error");
            break;
            case ERROR_APP_UPDATE_TRADE:           // 更新记录错误
                errMsg.append(isChineseContacts ? "更新记录错误":"Refresh trade detail error");
            break;
            case ERROR_APP_DATA_FORMAT:           // 数据无效
                errMsg.append(isChineseContacts ? "数据无效":"Invalid data");
            break;
            case ERROR_APP_SAVE_TRADE:       // 存储订单信息失败
                errMsg.append(isChineseContacts ? "存储订单信息失败":"Save trade detail failed");
            break;
            case ERROR_APP_SAVE_REVERSAL:           // 存储冲正信息失败
                errMsg.append(isChineseContacts ? "存储冲正信息失败":"Save Reversal detail failed");
            break;

            // The application storage failures end with this case and the system time case after
            // it.
            case ERROR_APP_FILE:           // 信息存储失败
                errMsg.append(isChineseContacts ? "信息存储失败":"Save information failed");
            break;
            case SYSTEM_TIME_ERROR:           // 系统时间错误
                errMsg.append(isChineseContacts ? "系统时间错误":"Terminal Time Error");
            break;
            // The Chinese text here speaks of failing to get reversal information.
            case ERROR_NOT_NEED_REVERSAL:
                errMsg.append(isChineseContacts ? "获取冲正信息失败":"Get Reversal information failed");
			break;
            // Progress states. Their texts describe connection stages, so a caller can show
            // progress through this method too.
            case ERROR_STATUS_CONNECTING:
                errMsg.append(isChineseContacts ? "正在连接...":"Connecting...");
			break;
            case ERROR_STATUS_SENDING:
                errMsg.append(isChineseContacts ? "已连接，发送数据包":"Connected, sending data...");
            break;
            case ERROR_STATUS_RECVING:
                errMsg.append(isChineseContacts ? "已接受，接受返回中":"data send, receiving response...");
            break;

            // The database cases for 0x7001 to 0x700C each return their own text.
            case ERROR_DB_INSERT_PARA_ERROR:
                errMsg.append(isChineseContacts ? "插入数据失败":"Insert data failed");
            break;
            case ERROR_DB_UPDATE_PARA_ERROR:
                errMsg.append(isChineseContacts ? "更新数据失败":"Refresh data failed");
            break;
            case ERROR_DB_DELETE_PARA_ERROR:
                errMsg.append(isChineseContacts ? "删除数据失败":"Cancel data failed");
            break;
            case ERROR_DB_OPEN_DB_ERROR:
                errMsg.append(isChineseContacts ? "打开数据库失败":"Open database failed");
            break;
            case ERROR_DB_EXEC_DB_ERROR:
                errMsg.append(isChineseContacts ? "操作数据库失败":"Operate database failed");
            break;
            case ERROR_DB_GET_TABLE_ERROR:
                errMsg.append(isChineseContacts ? "获取数据表失败":"Get database failed");
            break;
            case ERROR_DB_SELECT_PARA_ERROR:
                errMsg.append(isChineseContacts ? "查询条件错误":"Query criteria error");
            break;
            case ERROR_DB_EXEC_PARA_ERROR:
                errMsg.append(isChineseContacts ? "执行条件错误":"Execution criteria error");
            break;
            // Returns "No detail" when a query found nothing.
            case ERROR_DB_SELECT_NOT_FOUND:
                errMsg.append(isChineseContacts ? "无记录":"No detail");
            break;
            // Returns "Query finish", so a caller can show the end of a result set with the same
            // lookup.
            case ERROR_DB_SELECT_OVER:
                errMsg.append(isChineseContacts ? "查询结束":"Query finish");
            break;

            // These last two database cases keep a tab-indented break, which does not change how
            // they match.
            case ERROR_DB_QUERY_UNINIT:
                errMsg.append(isChineseContacts ? "查询未初始化":"Query criteria is uninitialized");
			break;
            case ERROR_DB_BACKUP:
                errMsg.append(isChineseContacts ? "数据库备份错误":"Backup database error");
			break;
			// Catches every value without a case, including 0x910B, 0x910C, 0x2009, 0x200A and
			// codes from outside this class. It returns the unknown-error text.
			default:
				errMsg.append(isChineseContacts ? "未知错误":"UNKNOWN ERROR");
				break;
        }

		// The builder always holds exactly one literal here, so the result equals the text of the
		// branch that ran.
		return errMsg.toString();
	}



}
