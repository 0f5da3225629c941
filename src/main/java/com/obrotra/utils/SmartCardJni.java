/*
 * Declares a JNI bridge: apart from ParasErrorNo, each method is a native instance method whose
 * body lives in a native library, and the static initializer tries to load smartpboc and then
 * smartcardjni when the class is initialized. ParasErrorNo is the only Java logic; it reduces an
 * int modulo 100 and matches the remainder against the integer constants at the top to pick a
 * fixed label. Nothing is static, so callers need an instance both for the constants and for every
 * native call. A failed library load does not stop initialization; it shows up later as
 * UnsatisfiedLinkError from an unbound native call.
 */
package com.obrotra.utils;

/**
 * The JVM binds each native method by a symbol built from the fully qualified class name and the
 * method name, for example Java_com_obrotra_utils_SmartCardJni_Init. Renaming this class, moving
 * its package or renaming a native method therefore breaks the link unless the native side
 * registers its functions explicitly. Because the methods are not static, each native function
 * also receives the calling SmartCardJni object as its second argument.
 */
public class SmartCardJni {	
	
    /**
     * SUCCESS is declared, but ParasErrorNo has no case for it: an input of 0, or any multiple of
     * 100 such as 200, reduces to 0 and falls to the default label.
     */
    public final int SUCCESS = 0;
    /**
     * Codes 1 through 14 run consecutively, and each has exactly one case in ParasErrorNo. These
     * are instance fields, but being final and initialized with constant expressions makes them
     * constant variables, which is what lets them appear as case labels. Changing any of them to a
     * non-constant initializer would stop the switch from compiling. Two of them cannot share a
     * value either, since duplicate case labels are a compile error.
     */
    public final int FAILED_SCARD_ESTAbBLISH_CONTEXT = 1;
    public final int FAILED_SCARD_LIST_READERS = 2;
    public final int FAILED_SCARD_NO_READERS = 3;
    public final int FAILED_MALLOC = 4;
    public final int FAILED_SCARD_CONNECT = 5;
    public final int FAILED_SCARD_GET_STATUS = 6;
    public final int FAILED_SCARD_NO_CARD = 7;
    public final int FAILED_SCARD_NO_PROTOCOL = 8;
    public final int FAILED_SCARD_TRANSMIT = 9;
    public final int FAILED_SCARD_BEGIN_TRANSACTION = 10;
    public final int FAILED_SCARD_END_TRANSACTION = 11;
    public final int FAILED_PBOC_LENGTH = 12;
    public final int FAILED_PBOC_RESPONT_STATUS = 13;
    /**
     * The highest code is 14. A new constant above it also needs a matching case in ParasErrorNo,
     * or inputs reducing to its value fall to "Undefined!!".
     */
    public final int FAILED_UPLOAD_DATA_NULL = 14;
    
    /**
     * Turns an int code into a fixed label. Only the remainder by 100 matters, so any value whose
     * remainder matches a constant gets that constant's label, whatever the higher digits hold.
     * The result is never null, because every path, including default, assigns str before the
     * single return. The method reads no state and calls no native code, so it works even when
     * neither library loaded.
     */
    public String ParasErrorNo(int errno)
    {
    	String str;
    	// Java's % keeps the sign of the left operand. For example, 305 % 100 = 5, giving
    	// "SCARD_CONNECT ERROR", and 1214 gives 14, "UPLOAD_DATA_NULL ERROR". But -5 % 100 and
    	// -105 % 100 are both -5, which matches no case, so negative inputs always end in
    	// "Undefined!!".
    	int err = errno%100;
    	switch(err)
    	{
	    	// Each case label is the constant itself, so changing a constant's value moves its
	    	// case to the new code automatically. The label strings are separate literals and do
	    	// not follow a rename of the constant.
	    	case FAILED_SCARD_ESTAbBLISH_CONTEXT:
	    		str = "SCARD_ESTAbBLISH_CONTEXT ERROR";
	    		break;
	    	case FAILED_SCARD_LIST_READERS:
	    		str = "SCARD_LIST_READERS ERROR";
	    		break;
	    	case FAILED_SCARD_NO_READERS:
	    		str = "SCARD_NO_READERS ERROR";
	    		break;
	    	case FAILED_MALLOC:
	    		str = "FAILED_MALLOC";
	    		break;
	    	case FAILED_SCARD_CONNECT:
	    		str = "SCARD_CONNECT ERROR";
	    		break;
	    	case FAILED_SCARD_GET_STATUS:
	    		str = "SCARD_GET_STATUS ERROR";
	    		break;
	    	case FAILED_SCARD_NO_CARD:
	    		str = "SCARD_NO_CARD ERROR";
	    		break;
	    	case FAILED_SCARD_NO_PROTOCOL:
	    		str = "SCARD_NO_PROTOCOL ERROR";
	    		break;
	    	case FAILED_SCARD_TRANSMIT:
	    		str = "SCARD_TRANSMIT ERROR";
	    		break;
	    	case FAILED_SCARD_BEGIN_TRANSACTION:
	    		str = "SCARD_BEGIN_TRANSACTION ERROR";
	    		break;
	    	case FAILED_SCARD_END_TRANSACTION:
	    		str = "SCARD_END_TRANSACTION ERROR";
	    		break;
	    	case FAILED_PBOC_LENGTH:
	    		str = "PBOC_LENGTH ERROR";
	    		break;
	    	case FAILED_PBOC_RESPONT_STATUS:
	    		str = "PBOC_RESPONT_STATUS ERROR";
	    		break;
	    	case FAILED_UPLOAD_DATA_NULL:
	    		str = "UPLOAD_DATA_NULL ERROR";
	    		break;
	    	// Reached for a remainder of 0, for remainders 15 to 99, and for every negative input.
	    	default:
	    		str = "Undefined!!";
	    		break;
    	}
    	return str;
    }

	/**
	 * From here on every method is native, and each returns an int whose meaning is defined only
	 * by the native code. ParasErrorNo accepts any int, but nothing in this class ties these
	 * returns to its constants. If neither loaded library supplies a method's symbol, calling that
	 * method throws UnsatisfiedLinkError instead of returning a code.
	 */
	public native int  Init(int id);
	public native int  Release();
	public native int  GetSmartCardInfo(int sn);
	/**
	 * Arrays are passed by reference, so any bytes the native side writes into an array argument
	 * are visible to the caller after return. The Java side does no null or size checking on any
	 * array parameter in this class.
	 */
	public native int  UploadSmartCardInfo(byte[] ip, byte[] port, byte[] result);
	public native int  GetAndUploadSmartCardInfo(byte[] IP, byte[] Port, byte[] result, int sn);
	public native int  RelsaseSmartCardInfo();
	/**
	 * In the many signatures that pair an array with an int, the int is a separate argument. The
	 * Java side never compares it with the array's real length, so a caller passing a length
	 * larger than the array relies entirely on the native code to notice.
	 */
	public native int  RegisterPos(byte[] username, int userNameLen, byte[] userPwd, int passwordLen);
	public native int  UnRegisterPos(byte[] userPwd, int len);
	public native int  CleanAllPosBusinessInfo();
	public native int  GetCardTradeRecode(byte[] type, int len);
	public native int  GetKeyICID(byte[] IcId, int len);
	public native int  GetKeyVersion(byte[] KeyV, int len);
	public native int  GetPosSn(byte[] id, int len);
	public native int  GetErrorLogPath(byte[] path, int len);
	public native int  GetPublishId(byte[] publishId, int len);
	public native int  SetServerIp(byte[] ip, int len);
	public native int  SetServerPort(int port);
	public native int  GetServerIp(byte[] ip, int len);
	/**
	 * The Integer parameter is an immutable boxed object that Java code cannot change. Any value
	 * delivered through it depends wholly on the native side, and the only Java-defined result of
	 * the call is the int return.
	 */
	public native int  GetServerPort(Integer port);
	public native int  SetTmsServerIp(byte[] ip, int len);
	public native int  SetTmsServerPort(int port);
	public native int  GetTmsServerIp(byte[] ip, int len);
	public native int  GetTmsServerPort(Integer port);
	/**
	 * Here the int after the array is named cmd rather than a length, unlike most array and int
	 * pairs in this class, so it should not be assumed to bound result.
	 */
	public native int  GetBuildProperty(byte[] result, int cmd);
	public native int  TmsUpdate();
	public native int  CheckinPos(byte[] tpye, int len, byte[] result);
	public native int  CheckoutPos(byte[] id, int len);
	public native int  CheckCardStatus();
	/**
	 * Arguments are purely positional across the JNI boundary, and many adjacent parameters share
	 * types (byte[], int, byte[], int ...). Swapping two of them therefore still compiles, so the
	 * order must match what the native function expects. ConsumeT0 below has an identical
	 * parameter list.
	 */
	public native int  Consume(int cardtype, byte[] money, int len, int paymode, byte[] orderid, int orderlen, byte[] printsalesslip, int outbufferlen, byte[] result, int reserve1len, byte[] reserve1, int reserve2len);
	public native int  ConsumeT0(int cardtype, byte[] money, int len, int paymode, byte[] orderid, int orderlen, byte[] printsalesslip, int outbufferlen, byte[] result, int reserve1len, byte[] reserve1, int reserve2len);
	public native int  ICConsumeT0(byte[] money, int len, byte[] printsalesslip, int outbufferlen);
	public native int  QPConsumeT0(byte[] money, int len, byte[] printsalesslip, int outbufferlen);
	public native int  CodePay(byte[] authcode, int len1, byte[] money, int len2,  byte[] orderid, int len3, byte[] printsalesslip, int len4, byte[] refermsg, int len5);
	public native int  CodePaySalesSlip(byte[] money, int len1, byte[] printsalesslip, int len2, byte[] refermsg1, int len4, byte[] refermsg2, int len5);
	public native int  CheckBalance(int cardtype, byte[] money, int len, int paymode, byte[] orderid, int orderlen, byte[] printsalesslip, int salesslipout, byte[] result, byte[] reserve1, int reserve1len);
	public native int  QPPreConsume(byte[] money, int moneylen, byte[] orderid, int idlen, byte[] printsalesslip, int printlen, int paytype);
	/**
	 * QPPreConsume is overloaded. Under JNI short-name lookup both overloads map to the same
	 * symbol, so separate native functions need long names carrying the argument signature, or
	 * explicit registration. Otherwise both overloads would bind to one function.
	 */
	public native int  QPPreConsume(byte[] money, int moneylen, int paytype);
	public native int  QPConsumeElecCash(byte[] money, int moneylen, byte[] orderid, int idlen, byte[] printsalesslip, int printlen, int paytype);
	public native int  QPConsume(byte[] money, int moneylen, byte[] printsalesslip, int printlen);
	public native int  ICPreConsume(byte[] money, int len, byte[] printsalesslip, int printlen, int paytype);
	public native int  ICConsume(byte[] money, int len, byte[] printsalesslip, int printlen);
	public native int  SetMaxTradeCounts(int capacity);
	public native int  SetRetryTimes(int counts);
	public native int  GetRetryTimes(Integer counts);
	public native int  SetMaxReturnGoodsValue(int value);
	public native int  GetMaxReturnGoodsValue(Integer value);
	public native int  SetTimeoutValue(int timeout);
	public native int  GetTimeoutValue(Integer timeout);
	public native int  DeleteAllTradeDetail();
	public native int  GetMaxTradeCounts(Integer counts);
	public native int  GetCurrentTradeCounts(Integer counts);
	public native int  CheckUser(byte[] username, int len1, byte[] passworrd, int len2);
	public native int  UserLogin(byte[] username, int len1, byte[] password, int len2);
	public native int  AddUser(byte[] username, int len1, byte[] password, int len2);
	public native int  DeleteUser(byte[] username, int len1);
	public native int  SetUserPwd(byte[] username, int len1, byte[] password, int len2);
	public native int  GetUserList(byte[] result, byte[] num);
	public native int  GetPosStatus(byte[] posed);
	public native int  ConsumeReversal(byte[] orderid, int orderlen);
	public native int  ConsumeRepeal(int cardtype, byte[] money, int len1, int paymode, byte[] refer, int len2, byte[] orderid, int orderlen, byte[] printsalesslip, int outbufferlen, byte[] result, int reserve1len, byte[] reserve1, int reserve2len);
	public native int  QPConsumeRepeal(byte[] refer, int len1, byte[] orderid, int orderlen, byte[] printsalesslip, int len3, byte[] reserve1, int reserve1len);
	public native int  ICConsumeRepeal(byte[] refer, int len1, byte[] orderid, int orderlen, byte[] printsalesslip, int len3, byte[] reserve1, int reserve1len);
	public native int  PreAuthorization2(byte[] money, int moneylen, byte[] orederid, int idlen, byte[] printsalesslip, int printlen);
	public native int  PreAuthorization(int cardtype, byte[] money, int len1, int paymode, byte[] refer, int len2, byte[] orderid, int orderlen, byte[] printsalesslip, int outbufferlen, byte[] result, int reserve1len);
	public native int  PreAuthReversal(byte[] orderid, int orderidlen);
	public native int  PreAuthRepeal2(byte[] money, int moneylen, byte[] orderid, int idlen, byte[] traceno, int tracelen, byte[] channel, int channellen, byte[] printsalesslip, int printlen, byte[] reserve2, int reserve2len, byte[] reserve3, int reserve3len);
	public native int  PreAuthRepeal(int cardtype, byte[] money, int len1, int paymode, byte[] refererinfo, int len2, byte[] orderid, int orderlen, byte[] reserve, int reservelen, byte[] printsalesslip, int outbufferlen, byte[] result, int reserve1len, byte[] reserve2, int reserve2len, byte[] reserve3, int reserve3len, byte[] reserve4, int reserve4len);
	public native int  PreAuthRepealReversal(byte[] info, int len2);
	public native int  PreAuthRequest2(byte[] money, int len1, byte[] orderid, int len2, byte[] lastorderid, int len3, byte[] lastquerytime, int len4, byte[] printsalesslip, int printlen, byte[] reserve, int reservelen, byte[] reserve2, int reserve2len);
	public native int  PreAuthRequest(int cardtype, byte[] money, int len1, int paymode, byte[] traceno, int tracelen, byte[] orderid, int orderlen, byte[] lastorderid, int lastorderidlen, byte[] lastquerytime, int lastquerytimelen, byte[] printsalesslip, int outbufferlen, byte[] result, int reserve1len, byte[] reserve2, int reserve2len, byte[] reserve3, int reserve3len);
	public native int  PreAuthRequestReversal(byte[] info, int len2);
	public native int  PreAuthRequestRepeal2(byte[] traceno, int tracelen, byte[] refererdate, int datelen, byte[] channel, int channellen, byte[] printsalesslip, int printlen, byte[] reserve, int reservelen);
	public native int  PreAuthRequestRepeal(int cardtype, byte[] money, int len1, int paymode, byte[] traceno, int tracelen, byte[] refererdate, int datelen, byte[] orderid, int orderlen, byte[] printsalesslip, int outbufferlen, byte[] result, int reserve1len, byte[] reserve2, int reserve2len);
	public native int  PreAuthRequestRepealReversal(byte[] info, int len2);
	public native int  BatchVerify(byte[] acquid, int len);
	public native int  CheckTradeStatus();
	public native int  GetRandomKeyArray(int month, byte[] result);
	public native int  InsertTradeDetail(byte[] detail, int detaillen);
	public native int  UpdateTradeDetail(byte[] orderid, int idlen, byte[] detail, int detaillen);
	public native int  QueryTradeDetail(byte[] orederid, int idlen, byte[] result, int resultlen);
	public native int  QueryTradeDetailCurrentDandB(byte[] orederid, int idlen, byte[] result, int resultlen);
	public native int  QueryTradeDetailFuzzy(byte[] FuzzyField, int FuzzyFieldLen, byte[] result, int ResultLen);
	public native int  NewQueryTradeDetail(byte[] result, int resultlen);
	public native int  NewQueryTradeDetail2(byte[] result, int resultlen);
	public native int  QueryTotalTradeDetail(byte[] result, int resultlen);
	public native int  QueryTradeDetailStep(byte[] result, int resultlen);
	public native int  DeleteQueryTradeDetail();
	public native int  DeleteOldTradeDetail();
	public native int  QueryLastTradeDetail(byte[] result, int resultlen);
	public native int  GetMerchantID(byte[] id1, int id1len);
	public native int  GetTerminalID(byte[] id1, int id1len);
	public native int  BatchSettlement(byte[] result, int resultlen);
	public native int  GetMerchantName(byte[] date, int datelen);
	public native int  GetBatchNumber(byte[] date, int datelen);
	public native int  GetMCardInfo(byte[] date1, int date1len, byte[] date2, int date2len, byte[] date3, int date3len, byte[] date4, int date4len);
	public native int  CleanCache(int type);
	public native int  SetDownloadParaDefault();
	public native int  SecuritySystemCheck();
	public native int  QuickPassReaderControl(int flags, int voltage);
	public native int  SecuritySystemCheckAndAuth(byte[] token, int tokenlen);
	public native int  CleanPersonalData();
	public native int  GetLogOrErrorLogData(byte[] path, int pathlen);
	public native int  GenRemoteDownRequest(byte[] message, int messagelen);
	public native int  ProcessRemoteAuth(byte[] message, int messagelen);
	public native int  ProcessRemoteDownRequest(byte[] infilepath, int infilepathlen, byte[] filesavepath, int filesavepathlen, byte[] errorinfo, int errorinfolen);
	public native int  GetPosDevSn(byte[] sn, int snlen);
	public native int  GetCosStatus(Integer status);
	public native int  GetErrorTips(byte[] result, int resultlen, byte[] tips, int tipslen);
	public native int  POSParamDownload();
	public native int  ICParamDownload();
	public native int  CAKeyDownload();
	public native int  IsNeedReversal(byte[] oderid, int len, byte[] result, int length);
	public native int  SetMerchantName(byte[] name, int namelen);
	public native int  WeChatConsumeBarcode(byte[] barcode, int len1, byte[] money, int len2, byte[] refer, int len3, byte[] auth, int len4, byte[] printsalesslip, int len5, byte[] refermsg, int len6);
	public native int  WeChatConsumeQRcode(byte[] qr, int len1, byte[] money, int len2, byte[] refer, int len3, byte[] auth, int len4, byte[] printsalesslip, int len5, byte[] refermsg, int len6);
	public native int  WeChatInquire(byte[] qr, int len1, byte[] refer, int len2, byte[] money, int len3, byte[] printsalesslip, int len4, byte[] refermsg, int len5);
	public native int  WeChatInquireBarcode(byte[] barcode, int len1, byte[] refer, int len2, byte[] money, int len3, byte[] printsalesslip, int len4, byte[] refermsg, int len5);
	public native int  WeChatConsumeRepeal(byte[] qrcodei, int len1, byte[] referer, int len2, byte[] money, int len3, byte[] result, int len4);
	public native int  AlipayConsumeBarcode(byte[] barcode, int len1, byte[] money, int len2, byte[] refer, int len3, byte[] auth, int len4, byte[] printsalesslip, int len5, byte[] refermsg, int len6);
	public native int  AlipayConsumeQRcode(byte[] qr, int len1, byte[] money, int len2, byte[] refer, int len3, byte[] auth, int len4, byte[] printsalesslip, int len5, byte[] refermsg, int len6);
	public native int  AlipayInquire(byte[] qr, int len1, byte[] refer, int len2, byte[] money, int len3, byte[] printsalesslip, int len4, byte[] refermsg, int len5);
	public native int  AlipayInquireBarcode(byte[] barcode, int len1, byte[] refer, int len2, byte[] money, int len3, byte[] printsalesslip, int len4, byte[] refermsg, int len5);
	public native int  AlipayConsumeRepeal(byte[] qrcodei, int len1, byte[] referer, int len2, byte[] money, int len3, byte[] result, int len4);
	public native int  OneCodePay(byte[] authcode, int len1, byte[] money, int len2, byte[] orderid, int len3, byte[] printsalesslip, int len4, byte[] refermsg, int len5);
	public native int  OneCodepayInquire(byte[] authcode, int len1, byte[] money, int len2, byte[] orderid, int len3, byte[] printsalesslip, int len4, byte[] refermsg, int len5);
	public native int  GetTermDownloadTPDU(byte[] message, int messagelen);
	public native int  SetTermDownloadTPDU(byte[] message, int messagelen);
	public native int  QPCheckBalance(byte[] message, int messagelen, int channel, byte[] date, int datelen, byte[] cardcode, int cardcodelen, byte[] printsalesslip, byte[] reserve3, int reserve3len);
	public native int  ICCheckBalance(byte[] message, int messagelen, int channel, byte[] date, int datelen, byte[] cardcode, int cardcodelen, byte[] printsalesslip, byte[] reserve3, int reserve3len);
	public native int  QPPreAuthorization2(byte[] money, int len1, byte[] orderid, int len2, byte[] printsalesslip, int len3);
	public native int  QPPreAuthRepeal2(byte[] money, int moneylen, byte[] orderid, int idlen, byte[] traceno, int tracelen, byte[] channel, int channellen, byte[] printsalesslip, int printlen, byte[] fieldid, int fieldidlen, byte[] date, int datelen);
	public native int  QPPreAuthRequest2(byte[] money, int len1, byte[] orderid, int len2, byte[] comitcash, int len3, byte[] lastorder, int len4, byte[] lasttradetime, int len5, byte[] printsalesslip, int printlen, byte[] reserve, int reservelen);
	public native int  QPPreAuthRequestRepeal2(byte[] money, int len1, byte[] orderid, int len2, byte[] traceno, int len3, byte[] refer, int len4, byte[] printsalesslip, int len5);
	public native int  GetPreAuthFlag(Integer nFlag);
	public native int  SetPreAuthFlag(int Flag);
	public native int  GetPrintCounts(Integer nCounts);
	public native int  SetPrintCounts(int nCounts);
	public native int  SetBackupServerIp(byte[] ip, int len);
	public native int  SetBackupServerPort(int nPort);
	public native int  GetBackupServerIp(byte[] ip, int len);
	public native int  GetBackupServerPort(Integer nPort);
	public native int  SetTmsBackupServerIp(byte[] ip, int len);
	public native int  SetTmsBackupServerPort(int nPort);
	public native int  GetTmsBackupServerIp(byte[] ip, int len);
	public native int  GetTmsBackupServerPort(Integer nPort);
	public native int  ConsumeRepealReversal(byte[] info, int len2);
	public native int  CleanFileInfo();
	public native int  SetPosSN(byte[] sn, int len2);
	public native int  SetPlatformType(int nType);
	public native int  TMKDownload();
	public native int  SetTerminalNum(byte[] str, int len);
	public native int  SetShopNum(byte[] str, int len);
	public native int  SetPosStatus(int state);
	public native int  GetQPPriorityFlag(Integer type);
	public native int  SetQPPriorityFlag(int type);
	/**
	 * This is the second BatchSettlement overload; the earlier one takes only result and its
	 * length. The same short-name versus long-name binding concern as for QPPreConsume applies.
	 */
	public native int  BatchSettlement(byte[] result, int resultlen, byte[] batchnum, int batchnumlen);
	public native int  BatchUpload(int page, byte[] result, int resultlen, byte[] batchnum, int batchnumlen);
	public native int  PrePersonalize(byte[] ip, int len);
	public native int  Personalize(byte[] id, int len);
	public native int  GetProtocolType(Integer type);
	public native int  SetProtocolType(int type);
	public native int  SetNetServerIp(byte[] ip, int len);
	public native int  SetNetServerPort(int port);
	public native int  GetNetServerIp(byte[] ip, int len);
	public native int  GetNetServerPort(Integer port);
	public native int  GetNetTPDU(byte[] tpdu, int len);
	public native int  SetNetTPDU(byte[] tpdu, int len);
	public native int  ICImportSecDataStep1(byte[] money, int len2, byte[] inputbufforstep2, int inputbufforstep2len);
	public native int  ICImportSecDataStep2(byte[] inputbufforstep2, int inputbufforstep2len);
	public native int  ICReturnGoodsStep2(byte[] refererbuf, int refererbuflen, int paymode, byte[] orderid, int orderlen, byte[] printsalesslip, int outbufferlen, byte[] refermsgbuf, int refermsgbuflen, byte[] reserve1, int reserve1len, byte[] reserve2, int reserve2len, byte[] reserve3, int reserve3len, byte[] reserve4, int reserve4len);
	public native int  QPReturnGoodsStep2(byte[] refererbuf, int refererbuflen, int paymode, byte[] orderid, int orderlen, byte[] printsalesslip, int outbufferlen, byte[] refermsgbuf, int refermsgbuflen, byte[] reserve1, int reserve1len, byte[] reserve2, int reserve2len, byte[] reserve3, int reserve3len, byte[] reserve4, int reserve4len);
	public native int  ReturnGoods(byte[] amount, int amountlen, int mode, byte[] refer, int referlen, byte[] orderid, int orderidlen, byte[] printsalesslip, int printsaleslen, byte[] result, int resultlen, byte[] reserve1, int reserve1len, byte[] reserve2, int reserve2len, byte[] reserve3, int reserve3len);
	public native int  GetTipsFromResponse(byte[] retfmessagebuf, int responsemessagebuflen);
	public native int  SetBaseStationInfo(byte[] needupdatecorebaseinfo, int needupdatecorebaseinfolen);
	public native int  GetCodepayChannel(byte[] needupdatecorebaseinfo, int needupdatecorebaseinfolen);
	public native int  SetCodepayChannel(byte[] needupdatecorebaseinfo, int needupdatecorebaseinfolen);
	public native int  TMKDownloadPrivate(byte[] masterkeyinex, int masterkeyinexlen, byte[] masterkeylength, int masterkeylengthlen, byte[] masterkeysecret, int masterkeysecretlen);
	/**
	 * Overloads SetPlatformType(int), with the same binding concern as the other overloaded
	 * natives.
	 */
	public native int  SetPlatformType(byte[] type, int typelen, byte[] group, int grouplen);
	public native int  GetSETime(Integer type);
	public native int  ElectronicSignUpload(byte[] type, int typelen, byte[] SignData, int SignDataLen, byte[] SignType, int SignTypeLen, byte[] FingerData, int FingerDataLen, byte[] FingerData2, int FingerData2Len, byte[] Reserve2, int Reserve2Len, byte[] result, int resultlen);
	public native int  GetManualFlag(Integer type);
	public native int  SetManualFlag(int type);
	/**
	 * CUPCodeActiveScan and CUPCodePassiveScan have identical parameter lists, as do
	 * CUPCodeInquire and CUPCodeInquireBarcode, so the compiler cannot catch a call to the wrong
	 * member of a pair.
	 */
	public native int  CUPCodeActiveScan( byte[] money,int moneylen,byte[] refererinfo,int len2,byte[] result,int resultlen,
			byte[] date,int datelen, byte[] printsalesslip,int printlen,byte[] orderid,int orderidlen);
	public native int  CUPCodePassiveScan( byte[] money,int moneylen,byte[] refererinfo,int len2,byte[] result,int resultlen,
			byte[] date,int datelen, byte[] printsalesslip,int printlen,byte[] orderid,int orderidlen);
	public native int  CUPCodeInquire( byte[] result,int resultlen,byte[] money,int moneylen,byte[] auth_code,int len,
			byte[] date,int datelen, byte[] orderid,int orderidlen);
	public native int  CUPCodeInquireBarcode( byte[] result,int resultlen,byte[] money,int moneylen,byte[] auth_code,int len,
			byte[] date,int datelen, byte[] orderid,int orderidlen);
	/**
	 * IGetMCardInfo and IGetMCardInfoM share the signature of the earlier GetMCardInfo, four array
	 * and length pairs. Likewise IGetICCardInfo and IGetICCardInfoM share one signature, in which
	 * a leading int precedes six array and length pairs.
	 */
	public native int  IGetMCardInfo(byte[] date1, int date1len, byte[] date2, int date2len, byte[] date3, int date3len, byte[] date4, int date4len);
	public native int  IGetMCardInfoM(byte[] date1, int date1len, byte[] date2, int date2len, byte[] date3, int date3len, byte[] date4, int date4len);
	public native int  IGetICCardInfo(int time, byte[] date1, int date1len, byte[] date2, int date2len, byte[] date3, int date3len, byte[] date4, int date4len, byte[] date5, int date5len, byte[] date6, int date6len);
	public native int  IGetICCardInfoM(int time, byte[] date1, int date1len, byte[] date2, int date2len, byte[] date3, int date3len, byte[] date4, int date4len, byte[] date5, int date5len, byte[] date6, int date6len);
	public native int  SetCDCVMFlag(int type);
	public native int  GetCDCVMFlag(Integer nFlag);
	public native int  SetQPSFlag(int type);
	public native int  GetQPSFlag(Integer nFlag);
	public native int  SetSignFlag(int type);
	public native int  GetSignFlag(Integer nFlag);
	public native int  GetQPSAmount(Integer Amount);
	public native int  SetQPSAmount(int Amount);
	public native int  GetSignAmount(Integer flag);
	public native int  SetSignAmount(int amount);
	public native int  GetCardBINBFlag(Integer nFlag);
	public native int  SetCardBINBFlag(int type);
	public native int  GetCardBINCFlag(Integer nFlag);
	public native int  SetCardBINCFlag(int type);
	public native int  IsInCardBINTableB(byte[] CardPAN, int len);
	public native int  IsInCardBINTableC(byte[] CardPAN, int len);
	public native int  CardBINofBUpdate(byte[] CardBINofBUpdate, int len);
	public native int  CardBINofCUpdate(byte[] CardBINofCUpdate, int len);
	public native int  POSMenuUpdate(byte[] POSMenuUpdate, int len);
	public native int  GetLogFileSaveFlag(Integer nFlag);
	public native int  SetLogFileSaveFlag(int nFlag);
	public native int  AddTradeType(byte[] TradeTypeName, int TradeTypeNameLen, byte[] info, int infolen);
	/**
	 * The connect, exchange and disconnect methods each take an int named server as their first
	 * argument, and the Self variants repeat the same three signatures. In IExchangeCard the send
	 * buffer and the receive buffer each carry their own length.
	 */
	public native int  IConnectCard(int server);
	public native int  IExchangeCard(int server, byte[] insendbuffer, int sendlen, byte[] recvbuffer, int recvlen);
	public native int  IDisconnectCard(int server);
	public native int  IConnectCardSelf(int server);
	public native int  IExchangeCardSelf(int server, byte[] insendbuffer, int sendlen, byte[] recvbuffer, int recvlen);
	public native int  IDisconnectCardSelf(int server);
	public native int  GetSwId(byte[] SwId, int len);
	public native int  SetSwId(byte[] SwId, int len);
	public native int  GetPlatformType(byte[] SwId, int len);
	public native int  GetGPSInfo(byte[] latitude, int latitudelen, byte[] longitude, int longitudelen);
	public native int  SocketForcedAbort(int delay);
	public native int  DataEncryptForPrint(byte[] DataType, int DataTypeLen, byte[] sourcedata, int sourcedatalen, byte[] enctyptData, int enctyptDataLen);
	public native int  AppDataEncrypt(byte[] DataType, int DataTypeLen, byte[] sourcedata, int sourcedatalen);
	public native int  GetLog8583Msg(byte[] date, int datalen, byte[] date2, int datalen2, byte[] result, int resultlen);
	public native int  SetThirdOrderID(byte[] date, int datalen);
	public native int  WeChatOrderClose(byte[] date, int datalen, byte[] date2, int datalen2, byte[] result, int resultlen);
	public native int  WeChatCodepayRefunds(byte[] date, int datalen, byte[] date2, int datalen2, byte[] result, int resultlen, byte[] result2, int resultlen2, byte[] result3, int resultlen3);
	public native int  WeChatRefundsInquire(byte[] date, int datalen, byte[] date2, int datalen2, byte[] result, int resultlen, byte[] result2, int resultlen2, byte[] result3, int resultlen3);
	public native int  AlipayCodepayRefunds(byte[] date, int datalen, byte[] date2, int datalen2, byte[] result, int resultlen, byte[] result2, int resultlen2, byte[] result3, int resultlen3);
	public native int  CUPCodepayRefunds(byte[] date, int datalen, byte[] date2, int datalen2, byte[] result, int resultlen, byte[] result2, int resultlen2, byte[] result3, int resultlen3);
	public native int  SetMemberInfo(byte[] MemberInfo, int len);
	public native int  SetActiveScanStatus(byte[] date, int len);
	public native int  GetActiveScanStatus(byte[] date, int len);
	public native int  SetPassiveScanStatus(byte[] date, int len);
	public native int  GetPassiveScanStatus(byte[] date, int len);
	public native int  SetCardTradeStatus(byte[] date, int len);
	public native int  GetCardTradeStatus(byte[] date, int len);
	public native int  SetSystemAppStatus(byte[] date, int len);
	public native int  GetSystemAppStatus(byte[] date, int len);
	public native int  IsNeedResendElecSign(byte[] orderid, int orderidlen, byte[] result, int resultlen);
	public native int  ResendElectronicSign(byte[] result, int resultlen);
	public native int  QuickPassParamUpdate();
	public native int  GetVoucherNum(byte[] date, int len);
	public native int  GetSoftVersion(byte[] outbuffer, int outbufferlen);
	public native int  ConsumeInquireT0(byte[] orderid, int orderidlen, byte[] result, int len);
	public native int  IsNeedInquireT0(byte[] orderid, int orderidlen, byte[] result, int len);
	public native int  ElecSignCompress(byte[] elecdata, int elecdatalen, byte[] pictype, int pictypelen, byte[] compressdata, int compressdatalen);
	public native int  SetSubPlatformType(byte[] app_sub_platform, int m_App_SubPlatFormLen);
	public native int  GetSubPlatformType(byte[] app_sub_platform, int app_sub_platform_len);
	
	static {
		// Runs once, when the class is initialized and before any instance exists. Each library
		// load has its own try, so a failure loading smartpboc does not prevent the attempt on
		// smartcardjni, and smartpboc is always attempted first.
		try
		{			
			// System.loadLibrary maps the bare name to the platform file name, libsmartpboc.so on
			// Linux and Android, and searches the configured library path. Loading a library again
			// in the same class loader has no further effect.
			System.loadLibrary("smartpboc");
		}
		catch (UnsatisfiedLinkError ule)
		{
			// Only UnsatisfiedLinkError is caught. The warning goes to standard error and
			// initialization continues, so a missing library is not reported to callers until a
			// native method bound to it is called. Other failures, such as a SecurityException,
			// propagate and make class initialization fail.
			System.err.println("WARNING: Could not load library smartpboc!");
		}
		try
		{			
			// Native methods are resolved lazily, against every library loaded through this
			// class's loader. A native method therefore works as long as either of the two loaded
			// libraries exports its symbol.
			System.loadLibrary("smartcardjni");
		}
		catch (UnsatisfiedLinkError ule)
		{
			// The same handling as above applies here. If both loads fail, the class still
			// initializes, every native call throws UnsatisfiedLinkError, and ParasErrorNo and the
			// constants stay usable.
			System.err.println("WARNING: Could not load library smartcardjni!");
		}
	}
}
