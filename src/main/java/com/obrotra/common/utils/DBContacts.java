/*
 * Holds the string keys used as database column names and record fields, grouped by prefix. The
 * "all_" keys cover general transaction data, "card_" keys cover card-specific data, and the
 * unprefixed camelCase keys cover summary and sign-in data. Every value is distinct, so no two
 * constants name the same field. Renaming a value changes the stored field it points to.
 */
package com.obrotra.common.utils;

/**
 * 功能：包括 汇总数据，签到数据, 数据库表字段
 */

public class DBContacts {
    /**
     * Several fields below come in pairs, such as TradeMoney with NewMoney and AuditNumber with
     * NewAuditNumber. Each pair names an original value and its changed value as two separate
     * fields.
     */
    public static final String ALL_TRADETYPE = "all_TradeType";    //交易类型
    public static final String ALL_TRADEMONEY = "all_TradeMoney"; //交易金额
    public static final String ALL_NEWMONEY = "all_NewMoney"; //变更后金额
    public static final String ALL_ACTUALAMOUNT = "all_ActualAmount"; //实际金额

    /**
     * The existing note leaves the meaning of this field open, so treat it by its value and not by
     * the comment.
     */
    public static final String ALL_DISCOUNTAMOUNT = "all_DiscountAmount";//不确定是不是折扣金额

    public static final String ALL_TRADEDATETIME = "all_TradeDateTime";    //交易日期时间
    public static final String ALL_NEWDATETIME = "all_NewDateTime";//变更的日期时间
    public static final String ALL_AUDITNUMBER = "all_AuditNumber"; //终端流水号
    public static final String ALL_NEWAUDITNUMBER = "all_NewAuditNumber";  //变更后终端流水号
    public static final String ALL_NEWSERVERAUDITNUMBER = "all_NewServerAuditNumber";  //变更后服务端流水号
    public static final String ALL_TRADEUSER = "all_TradeUser";  //交易用户
    public static final String ALL_NEWUSER = "all_NewUser";  //变更后用户
    public static final String ALL_REFUNDFLAGS = "all_RefundFlags"; //是否撤销
    public static final String ALL_UPLOADFLAGS = "all_UploadFlags";  //是否上传
    public static final String ALL_SERVERAUDITNUMBER = "all_ServerAuditNumber";  //服务端流水号 借贷

    /**
     * Card-specific fields. CARD_PRIMARYID is "card_PrimaryId", which is a different key from the
     * sign-in PRIMARYID "primaryId" further down.
     */
    public static final String CARD_PRIMARYID = "card_PrimaryId";  //卡号
    public static final String CARD_TRADECODE = "card_TradeCode";  //磁道序列号
    public static final String CARD_RESPONSECODE = "card_ResponseCode";  //响应码
    public static final String CARD_BATCHNUMBER = "card_BatchNumber";   //批次号
    public static final String CARD_AUTHORIZATIONCODE = "card_AuthorizationCode";   //授权码
    public static final String CARD_VALIDDATA = "card_ValidData";   //有效期
    public static final String CARD_PROCESSCODE = "card_ProcessCode";  //处理码
    public static final String CARD_POSENTRYMODE = "card_POSEntryMode";  //服务点输入方式码
    public static final String CARD_CARDSN = "card_CardSN";  //IC卡序列号
    public static final String CARD_AIIC = "card_AIIC";   //AID_ICC
    public static final String CARD_REFERENCENUMBER = "card_ReferenceNumber";  //参考号
    public static final String CARD_BANKID = "card_BankId";   //发卡行标识
    public static final String CARD_TCAC = "card_TCAC";  //交易证书
    public static final String CARD_TCCID = "card_TCCid";  //密文
    public static final String CARD_AIP = "card_AIP";
    public static final String CARD_AID = "card_AID";
    public static final String CARD_TVR = "card_TVR";  //终端验证结果
    public static final String CARD_TSI = "card_TSI";
    public static final String CARD_ATC = "card_ATC";
    public static final String CARD_REPEALFLAG = "card_RepealFlag";

    /**
     * The summary keys have no prefix. Each payment kind has a count key and a sum key.
     */
    public static final String COLLECT_TOTALCOUNTS = "totalCounts";   //总笔数
    public static final String COLLECT_TOTALSUM = "totalSum";   //总金额
    public static final String COLLECT_CARDCOUNTS = "cardCounts";   //刷卡笔数
    public static final String COLLECT_CARDSUM = "cardSum";    //刷卡金额
    public static final String COLLECT_CASHCOUNTS = "cashCounts";   //现金笔数
    public static final String COLLECT_CASHSUM = "cashSum";    //现金金额
    public static final String COLLECT_WECHATCOUNTS = "wechatCounts";  //微信笔数
    public static final String COLLECT_WECHATSUM = "wechatSum";   //微信金额

    /**
     * These keys use the "wechat_" prefix and hold data for WeChat payments.
     */
    public static final String WECHAT_MERCHANTORDERID = "wechat_MerchantOrderID";

    public static final String WECHAT_PAYMENT = "wechat_Payment";

    /**
     * CARD_USERNAME is grouped here, but its value is "card_HolderName". Code that reads stored
     * data matches on the value, not on the constant name.
     */
    public static final String ALL_MERCHANTID = "all_MerchantId";   //商户号
    public static final String ALL_TERMINALID = "all_TerminalId";     //终端号
    public static final String ALL_MERCHANTNAME = "all_MerchantName"; //商户名称
    public static final String ALL_ACQUIRERNAME = "all_AcquirerName";  //收单机构名称
    public static final String CARD_USERNAME = "card_HolderName";   //用户名
    public static final String ALL_QPCODE = "all_QPCode";   //qp二维码

    public static final String ALL_SIGNQRCODE = "all_SignQRCode";   //签字二维码
    public static final String ALL_MERCHANTSIGNNOTE = "all_MerchantSignNote";   //商户签字


    //签到信息
    public static final String PRIMARYID = "primaryId";  //商户号
    /**
     * Sign-in keys are plain camelCase with no prefix. Some share a meaning with prefixed keys
     * above, such as TRADEMONEY "tradeMoney" and ALL_TRADEMONEY "all_TradeMoney", but they name
     * separate fields.
     */
    public static final String PROCESSCODE = "processCode"; //交易码
    public static final String TRADEMONEY = "tradeMoney"; //交易金额
    public static final String POSBUSINESSSERIALNUMBER = "posBusinessSerialNumber"; //终端流水号
    public static final String CARDVALIDDATE = "cardValidDate"; //卡有效期
    public static final String POINTSERVICEENTRYMODE = "pointServiceEntryMode";  //服务点输入方式码
    public static final String CARDSEQUENCENUMBER = "cardSequenceNumber"; //卡序列号
    public static final String POSCOND = "posCond";   //PosCond 服务点条件码
    /**
     * This value is upper case, unlike the camelCase keys around it.
     */
    public static final String AIRC = "AIRC";   //授权标志应答码
    public static final String RCODE = "rcode";   //摘要校验码

    /**
     * "posSn" is a separate key from POSBUSINESSSERIALNUMBER, although both are described as
     * terminal serial numbers.
     */
    public static final String POSSN = "posSn";  //POS 流水号

    public static final String CARDACCEPTOR = "cardAcceptor";   //商户号
    public static final String CURRENCYCODE = "currencyCode";  //货币代码
    public static final String TRADEUSER = "tradeUser";  //交易用户
    public static final String TRADECODE = "tradeCode";  //磁道序列号
    public static final String BUSINESSBATCHNUMBER = "businessBatchNumber"; //商户批次号
    public static final String TRADEDATETIME = "tradeDateTime"; //交易日期时间

    /**
     * This value mixes camelCase with an underscore, unlike the other keys in this file.
     */
    public static final String WECHATORALIPAY_TRANSTYPE = "wechatOralipay_TransType";  //微信交易方式   重打印用

    /**
     * As with the other original/changed pairs, field 63 has separate keys for its original and
     * changed values.
     */
    public static final String ALL_FIELD63 = "all_Field63";   //field63
    public static final String ALL_NEWFIELD63 = "all_NewField63";   //变更后field63


    /**
     * These two keys are all lower case and have no prefix.
     */
    public static final String FIELD_COMPANYCODE = "companycode";
    public static final String FIELD_CHECKCODE = "checkcode";

    public static final String ALL_FIELD46 = "all_Field46";   //Field46
    public static final String ALL_SALESSLIPINFO = "all_SalesSlipInfo";
    /**
     * The existing note gives this amount in fen (cents), not in yuan.
     */
    public static final String ALL_ORIGINALAMOUNT = "all_OriginalAmount";   //原始交易金额 单位分
    public static final String THIRDTRADEORDERID = "thirdTradeOrderID"; //第三方订单号


    /**
     * This is the changed-value partner of CARD_AUTHORIZATIONCODE.
     */
    public static final String CARD_NEWAUTHORIZATIONCODE = "card_NewAuthorizationCode";      //变更后的  授权码
}
