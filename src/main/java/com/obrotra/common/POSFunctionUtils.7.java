package com.obrotra.common;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import com.obrotra.common.utils.ErrorContacts;
import com.obrotra.common.utils.GetBaseLocationUtils;
import com.obrotra.common.utils.JsonUtils;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.PosUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.utils.SmartCardJni;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Wraps SmartCardJni calls, turning native result codes and LLV-encoded output buffers into ints
 * and strings. Every method dereferences mContext or mSmartCardJni, so both must be non-null
 * before any call.
 */
public class POSFunctionUtils {
	private String operId;
	private Context mContext;
	private SmartCardJni mSmartCardJni;

	/**
	 * 退货交易
	 * 
	 * @param inputPasswordValues
	 *            密码数据
	 * @param isinputpan
	 *            为1时二磁道信息取已保存的卡号
	 * @param money
	 *            金额
	 * @param swiftNumber
	 *            原流水号
	 * @param refundNum
	 *            退货流水号
	 * @param dealTime
	 *            原交易日期时间
	 * @return int
	 */
	public int ReturnGoods(byte[] inputPasswordValues, int isinputpan,
			String pan, String cardindate, String money, String swiftNumber,
			String refundNum, String dealTime) {
		int ret = -1;
		operId = Utils.getLoginOperId(mContext);
		int usersLen = operId.length();
		byte[] users = new byte[usersLen];
		users = operId.getBytes();

		// Pushes the current coordinates to the native layer before the refund call.
		getGPSInfo();
		String cutOutTime = Utils.getMonthAndDayTime(dealTime);
		Logger.d("lss", " 磁条卡退货交易月日cutOutTime = " + cutOutTime + "\n"
				+ " money = " + money + "\n" + " swiftNumber = " + swiftNumber
				+ "\n" + " refundNum = " + refundNum);
		String swiperSecondStr = SharePreUtil.getString(mContext,
				"magcardSecondInfo", "");
		String swiperThirdStr = SharePreUtil.getString(mContext,
				"magcardThreeInfo", "");
		// The two branches make the same native call. The only difference is that when isinputpan
		// is 1 the saved card number replaces the stored track-two data.
		if (isinputpan == 1) {
			swiperSecondStr = SharePreUtil.getString(mContext,
					"CardNumber", "");
			ret = mSmartCardJni.ReturnGoods(inputPasswordValues,
					inputPasswordValues.length, isinputpan,
					swiperSecondStr.getBytes(), swiperSecondStr.length(),
					swiperThirdStr.getBytes(), swiperThirdStr.length(),
					money.getBytes(), money.length(), swiftNumber.getBytes(),
					swiftNumber.length(), refundNum.getBytes(),
					refundNum.length(), cutOutTime.getBytes(),
					cutOutTime.length(), users, users.length);
		} else {
			ret = mSmartCardJni.ReturnGoods(inputPasswordValues,
					inputPasswordValues.length, isinputpan,
					swiperSecondStr.getBytes(), swiperSecondStr.length(),
					swiperThirdStr.getBytes(), swiperThirdStr.length(),
					money.getBytes(), money.length(), swiftNumber.getBytes(),
					swiftNumber.length(), refundNum.getBytes(),
					refundNum.length(), cutOutTime.getBytes(),
					cutOutTime.length(), users, users.length);
		}

		// Code 2457 (0x999) means the detailed code is read from saved state. Here the first two
		// characters of the operator id are stored under "unknown_code" for getTipsFromResponse.
		// An operator id shorter than two characters makes substring throw
		// StringIndexOutOfBoundsException, which the catch below does not handle.
		if (ret == 2457) {
			String unknown_code;
			try {
				unknown_code = new String(users, "UTF-8");
				unknown_code = unknown_code.substring(0, 2);
				Logger.d("lss", "    交易返回 unknownCode = " + unknown_code);
				SharePreUtil.putString(mContext, "unknown_code", unknown_code);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Log type 5 is written only for a zero result; every nonzero result, including 2457,
		// writes type 6.
		if (ret == 0) {
			getLogOrErrorLogData(5);
		} else {
			getLogOrErrorLogData(6);
		}
		return ret;
	}

	/**
	 * 获取后台错误信息
	 * 
	 * @return
	 */
	public String getTipsFromResponse(int code) {

		String errorMessage = "";
		String codeS = Integer.toHexString(code);
		ErrorContacts err = new ErrorContacts();

		// Codes of 0x100 (256) or more, except 2457, are mapped through ErrorContacts and prefixed
		// with the code in lowercase hex. For example, 419 gives "1a3 " plus that message. Lower
		// codes and 2457 take their text from the native layer instead.
		if (code >= 0x100 && code != 2457) {
			errorMessage = codeS + " " +  err.ParasErrorNo(code,mContext);
		} else {
			byte[] returnInfo = new byte[512];

			int ret = mSmartCardJni.GetTipsFromResponse(
					returnInfo, returnInfo.length);
			// For 2457 the prefix is the two characters saved by ReturnGoods, not the code. For
			// example, a saved "ab" gives "(ab) " plus the native text. If nothing was saved, the
			// parentheses are empty.
			if (code == 2457) {
				if (ret == 0) {
					String unknown_code = SharePreUtil.getString(
							mContext,
							"unknown_code", "");
					errorMessage = "(" + unknown_code + ") "
							+ PosUtils.getLLVValues(returnInfo);
				} else {
					errorMessage = codeS + " " + "未知错误";
				}
			} else {
				if (ret == 0) {
					errorMessage = codeS
							+ " "
							+  PosUtils.getLLVValues(returnInfo);

				} else {
					errorMessage = codeS + " " + "未知错误";
				}

			}

		}
		Logger.d("lss", "获取后台错误信息为 errorMessage = " + errorMessage);
		return errorMessage;
	}

	/**
	 * 设置基站信息
	 * 
	 * @return int
	 */
	public int SetBaseStationInfo() {
		// The build property is passed to GetBaseLocationUtils to build the location string handed
		// to the native layer.
		String buildPro = getBuildProperty();

		String baseLocation = GetBaseLocationUtils.getNetworkInfo(mContext,
				buildPro);

		int ret = mSmartCardJni.SetBaseStationInfo(baseLocation.getBytes(),
				baseLocation.length());

		return ret;
	}

	/***
	 * 获取码付通道启用信息
	 */
	public String getCodepayChannel() {
		byte[] outBuffer = new byte[512];
		String codepayChannel = "";
		int ret = mSmartCardJni.GetCodepayChannel(outBuffer,
				outBuffer.length);
		if (ret == 0) {
			codepayChannel =  PosUtils.getLLVValues(outBuffer);
		}
		// The result has the form "ResultCode:<ret>;codepayChannelInfo:<text>". The channel text
		// is empty whenever ret is nonzero, for example "ResultCode:5;codepayChannelInfo:".
		String tempInfo = "";
		tempInfo = tempInfo + "ResultCode:" + ret + ";";
		tempInfo = tempInfo + "codepayChannelInfo:" + codepayChannel;
		return tempInfo;
	}

	/***
	 * 设置码付通道启用信息
	 */
	public int setCodepayChannel(String codePayChannel) {

		int ret = mSmartCardJni.SetCodepayChannel(
				codePayChannel.getBytes(), codePayChannel.length());

		return ret;

	}

	/***
	 * 下载终端主密钥
	 */
	public int tMKDownloadPrivate(String tmk, String key_index,
			String terminalNumber) {
		int ret = mSmartCardJni.TMKDownloadPrivate(tmk.getBytes(), tmk.length(),
				key_index.getBytes(), key_index.length(), terminalNumber.getBytes(),
				terminalNumber.length());
		return ret;

	}

	/***
	 * 设置平台类型，运行安全策略模式
	 * 
	 * @param type
	 *            平台类型
	 */
	public int SetPlatformType(String type) {
		byte[] outBuffer = new byte[512];
		int ret = mSmartCardJni.SetPlatformType(
				type.getBytes(), type.length(), outBuffer, outBuffer.length);

		String returnInfo = PosUtils.getLLVValues(outBuffer);
		String tempInfo = "";
		tempInfo = tempInfo + "ResultCode:" + ret + ";";
		tempInfo = tempInfo + "setPlatInfo:" + returnInfo;

		return ret;

	}

	/***
	 * 获取POS时间
	 */
	public String getSETime() {

		int ret = -1;
		Integer time2 = -1;
		ret = mSmartCardJni.GetSETime(time2);

		// A failure is logged in hex, but the returned string still carries the decimal code.
		if (ret != 0) {
			Logger.d("lss",
					"   获取时间 失败 " + Integer.toHexString(ret));
		}
		// The result has the form "ResultCode:<ret>;getSystemTime:<time2>".
		String tempInfo = "";
		tempInfo = tempInfo + "ResultCode:" + ret + ";";
		tempInfo = tempInfo + "getSystemTime:" + time2;
		return tempInfo;
	}

	/***
	 * 获取手动开关标记
	 */
	public int getManualFlag() {

		Integer flag = -1;
		mSmartCardJni.GetManualFlag(flag);
		return flag;

	}

	/***
	 * 设置手动开关标记
	 */
	public int setManualFlag(int manualFlag) {

		int ret = mSmartCardJni.SetManualFlag(manualFlag);
		return ret;
	}

	/***
	 * 日结
	 */
	public int IBatchSettlement() {
		int ret = -1;

		operId = Utils.getLoginOperId(mContext);

		byte[] totalPrintBuf = new byte[1024];
		ret = mSmartCardJni.BatchSettlement(operId.getBytes(),
				operId.length(), totalPrintBuf,
				totalPrintBuf.length);
		// The print text is saved only on success. After a failure the preference keeps whatever
		// an earlier settlement stored.
		if (ret == 0) {
			String totalPrintText = PosUtils.getLLVValues(totalPrintBuf);
			Logger.d("lss", " totalPrintText = " + totalPrintText);
			SharePreUtil.putString(mContext, "batchSettlement_totalPrint",
					totalPrintText);
		}

		return ret;
	}

	/***
	 * 批上送
	 */
	public int IBatchUpload(int batchCount) {
		int ret = -1;

		operId = Utils.getLoginOperId(mContext);
		byte[] totalPrintBuf = new byte[1024];

		ret = mSmartCardJni.BatchUpload(batchCount,
				operId.getBytes(), operId.length(), totalPrintBuf,
				totalPrintBuf.length);
		// As in IBatchSettlement, "batchUpload_totalPrint" is overwritten only when the upload
		// returns 0.
		if (ret == 0) {
			String totalPrintText =  PosUtils.getLLVValues(totalPrintBuf);
			Logger.d("lss", " totalPrintText = " + totalPrintText);
			SharePreUtil.putString(mContext, "batchUpload_totalPrint",
					totalPrintText);
		}

		return ret;
	}

	/***
	 * 获取平台类型，运行安全策略模式
	 */

	public String getPlatformType() {
		byte[] outBuffer = new byte[512];
		String tempInfo = "";
		int ret = mSmartCardJni.GetPlatformType(outBuffer,
				outBuffer.length);

		// TextUtils.isEmpty also covers null, so typeInfo is never null after this check.
		String typeInfo = PosUtils.getLLVValues(outBuffer);
		if (TextUtils.isEmpty(typeInfo)) {
			typeInfo = "";
		}
		// The type text is read even when ret is nonzero; the code is reported alongside it in the
		// form "ResultCode:<ret>;getSystemTime:<type>".
		tempInfo = tempInfo + "ResultCode:" + ret + ";";
		tempInfo = tempInfo + "getSystemTime:" + typeInfo;

		return tempInfo;
	}

	/***
	 * 获取Log文件保存标记的接口
	 */

	public int GetLogFileSaveFlag() {

		Integer flag = -1;
		mSmartCardJni.GetLogFileSaveFlag(flag);

		return flag;
	}

	/***
	 * 设置Log文件保存标记
	 */

	public int SetLogFileSaveFlag(int flag) {

		int ret = mSmartCardJni.SetLogFileSaveFlag(flag);

		return ret;

	}
	
	
	/**
	 * 获取CDCVM开关标记
	 * @return
	 */
	public int getCDCVMFlag() {
		Integer flag = -1;
		mSmartCardJni.GetCDCVMFlag(flag);
		return flag;
	}
	

	/**
	 * 设置CDCVM开关标记
	 * @param flag
	 * @return
	 */
	public int setCDCVMFlag(int flag) {
		int ret = mSmartCardJni.SetCDCVMFlag(flag);
		return ret;
	}

	/***
	 * 获取QPS开关标记的接口
	 */
	public int getQPSFlag() {

		Integer flag = -1;
		mSmartCardJni.GetQPSFlag(flag);

		return flag;
	}

	/***
	 * 设置QPS开关标记的接口
	 */
	public int setQPSFlag(int flag) {

		int ret = mSmartCardJni.SetQPSFlag(flag);

		return ret;

	}

	/***
	 * 获取Sign开关标记的接口
	 */
	public int getSignFlag() {
		Integer flag = -1;
		mSmartCardJni.GetSignFlag(flag);

		return flag;
	}

	/***
	 * 设置Sign开关标记
	 */

	public int setSignFlag(int flag) {
		int ret = mSmartCardJni.SetSignFlag(flag);
		return ret;
	}

	/***
	 * 获取QPS限额的接口
	 */

	public int getQPSAmount() {
		Integer money = -1;
		mSmartCardJni.GetQPSAmount(money);

		return money;
	}

	/***
	 * 设置QPS限额的接口
	 */

	public int setQPSAmount(int amount) {
		int ret = -1;
		ret = mSmartCardJni.SetQPSAmount(amount);

		return ret;
	}

	/***
	 * 获取Sign限额的接口
	 */

	public int getSignAmount() {
		Integer money = -1;
		mSmartCardJni.GetSignAmount(money);

		return money;
	}

	/***
	 * 设置Sign限额的接口
	 */
	public int setSignAmount(int amount) {
		int ret = -1;
		ret = mSmartCardJni.SetSignAmount(amount);

		return ret;
	}

	/***
	 * 获取B表CardBIN黑名单开关标记的接口
	 */
	public int getCardBINBFlag() {

		Integer flag = -1;
		mSmartCardJni.GetCardBINBFlag(flag);
		return flag;
	}

	/***
	 * 设置B表CardBIN黑名单开关标记的接口
	 */

	public int setCardBINBFlag(int amount) {
		int ret = -1;
		ret = mSmartCardJni.SetCardBINBFlag(amount);

		return ret;
	}


	/***
	 * 获取C表CardBIN黑名单开关标记的接口
	 */
	public int getCardBINCFlag() {

		Integer flag = -1;
		mSmartCardJni.GetCardBINCFlag(flag);

		return flag;
	}

	/***
	 * 设置C表CardBIN黑名单开关标记的接口
	 */

	public int setCardBINCFlag(int amount) {
		int ret = -1;
		ret = mSmartCardJni.SetCardBINCFlag(amount);

		return ret;
	}


	/***
	 * 查询当前卡是否存在于B表中的接口
	 */

	public String isInCardBINTableB() {

		String isExist = "";
		byte[] flag = new byte[50];
		int ret = mSmartCardJni
				.IsInCardBINTableB(flag, flag.length);

		// An empty string means either a failed lookup or an empty answer from the native layer.
		if (ret == 0) {
			isExist = PosUtils.getLLVValues(flag);
		}
		return isExist;
	}

	/***
	 * 查询当前卡是否存在于C表中的接口
	 */

	public String isInCardBINTableC() {

		String isExist = "";
		byte[] flag = new byte[50];
		int ret = mSmartCardJni
				.IsInCardBINTableC(flag, flag.length);

		// Same as the B table: an empty string on any nonzero result.
		if (ret == 0) {
			isExist = PosUtils.getLLVValues(flag);
		}
		return isExist;
	}

	/***
	 * CardBINofB更新
	 */
	public int cardBINofBUpdate() {

		String flag = "";
		byte[] others = new byte[50];
		int ret = mSmartCardJni
				.CardBINofBUpdate(others, others.length);
		if (ret == 0) {
			flag = PosUtils.getLLVValues(others);
		}

		return ret;
	}
	/***
	 * CardBINofC更新
	 */
	public int cardBINofCUpdate() {

		String flag = "";
		byte[] others = new byte[500];
		int ret = mSmartCardJni
				.CardBINofCUpdate(others, others.length);
		if (ret == 0) {
			flag = PosUtils.getLLVValues(others);
		}

		return ret;
	}

	/***
	 * POS参数更新，返回交易开关
	 */
	public String POSParamTransmit() {
		int ret = -1;
		String dealSwitch = "";
		byte[] outBuffer = new byte[512];
		ret = mSmartCardJni.POSMenuUpdate(outBuffer, outBuffer.length);
		// Returns an empty string when the update fails, so an empty result cannot be told apart
		// from an empty switch list.
		if (ret == 0) {
			dealSwitch = PosUtils.getLLVValues(outBuffer);
			Logger.d("lss", " 畅捷交易开关  dealSwitch = " + dealSwitch);
		}

		return dealSwitch;
	}

	public int addTradeType(String trabeType) {
		// Reads the current login operator on every call, so a change of operator takes effect on
		// the next call.
		operId = Utils.getLoginOperId(mContext);
		int ret = mSmartCardJni.AddTradeType(operId.getBytes(),
				operId.getBytes().length, trabeType.getBytes(),
				trabeType.getBytes().length);

		return ret;
	}

	/***
	 * 获取swid
	 * 
	 * @return 失败时为null
	 */
	public String getSwId() {
		byte[] out = new byte[128];
		String swid = null;
		int ret = mSmartCardJni.GetSwId(out, out.length);
		// Returns null rather than an empty string on failure, so callers can tell a failed read
		// from an empty id.
		if (ret == 0) {
			swid =  PosUtils.getLLVValues(out);
		}
		return swid;
	}

	/**
	 * 设置swid
	 */
	public boolean setSwId(String swid) {
		int ret = mSmartCardJni.SetSwId(swid.getBytes(),
				swid.getBytes().length);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取上层返回码
	 * 
	 * @param returnCode
	 *            底层返回码
	 * @return 上层返回码
	 */
	public String getResultCode(int returnCode, byte[] users) {
		try {
			// For 2457 the result is the first two bytes of users decoded as UTF-8, so users must
			// hold at least two bytes. A null users falls through and returns "2457". Every other
			// code is returned in decimal, unlike the hex used in getTipsFromResponse.
			if (returnCode == 2457) {
				if (users != null) {
					String returnValues = new String(users, 0, 2, "UTF-8");
					return returnValues;
				}
			} else {
				return String.valueOf(returnCode);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return String.valueOf(returnCode);
	}

	/**
	 * 卡透连接卡方法
	 * 
	 * @param channel
	 * @return
	 */
	public int IConnectCard(int channel) {
		int ret = -1;
		ret = mSmartCardJni.IConnectCard(channel);
		return ret;

	}

	/**
	 * 卡透断开卡连接方法
	 * 
	 * @param channel
	 * @return
	 */
	public int IDisconnectCard(int channel) {
		int ret = -1;
		ret = mSmartCardJni.IDisconnectCard(channel);
		return ret;
	}

	/**
	 * 卡透发送卡指令
	 * 
	 * @param channel
	 * @return
	 */
	public String IExchangeCard(int channel, String command) {
		int ret = -1;
		String UT_Result = "";
		String returnInfo = "";
		byte[] outBuffer = new byte[1024];
		ret = mSmartCardJni.IExchangeCard(channel, command.getBytes(),
				command.length(), outBuffer, outBuffer.length);

		Logger.d("lss", "卡透传发送指令结果 ret = " + ret);
		if (ret == 0) {
			UT_Result =  PosUtils.getLLVValues(outBuffer);

		}

		// The result is a JSON object with "returnCode" and "SCommandResult". On a nonzero code
		// SCommandResult is empty. If building the JSON fails, an empty string is returned and the
		// return code is lost.
		JSONStringer jsonStringer = new JSONStringer();
		try {
			jsonStringer.object();
			jsonStringer.key("returnCode");
			jsonStringer.value(ret);
			jsonStringer.key("SCommandResult");
			jsonStringer.value(UT_Result);
			jsonStringer.endObject();
			returnInfo = jsonStringer.toString();
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return returnInfo;
	}

	/***
	 * 获取平台类型，运行安全策略模式的接口
	 */

	public int getPlatformTypes() {
		int ret = -1;
		byte[] outBuffer = new byte[512];
		ret = mSmartCardJni.GetPlatformType(outBuffer, outBuffer.length);
		String typeInfo =  PosUtils.getLLVValues(outBuffer);
		if (TextUtils.isEmpty(typeInfo)) {
			typeInfo = "";
		}
		return ret;
	}

	/**
	 * 自建连接监听卡操作
	 * 
	 * @return
	 */
	public int IConnectCardSelf(int channel) {
		int ret = -1;
		ret = mSmartCardJni.IConnectCardSelf(channel);
		return ret;
	}

	/**
	 * 自建断开卡监听
	 * 
	 * @return
	 */
	public int IDisconnectCardSelf(int channel) {
		int ret = -1;
		ret = mSmartCardJni.IDisconnectCardSelf(channel);
		return ret;
	}

	/**
	 * 自建交换数据
	 */
	public String IExchangeCardSelf(int channel, String command) {
		int ret = -1;
		String UT_Result = "";
		String returnInfo = "";
		byte[] outBuffer = new byte[1024];
		ret = mSmartCardJni.IExchangeCardSelf(channel, command.getBytes(),
				command.length(), outBuffer, outBuffer.length);

		Logger.d("lss", "卡透传发送指令结果 ret = " + ret);
		if (ret == 0) {
			UT_Result =  PosUtils.getLLVValues(outBuffer);
		}
		// Same JSON shape as IExchangeCard: returnCode, plus SCommandResult, which is empty unless
		// the call returned 0.
		JSONStringer jsonStringer = new JSONStringer();
		try {
			jsonStringer.object();
			jsonStringer.key("returnCode");
			jsonStringer.value(ret);
			jsonStringer.key("SCommandResult");
			jsonStringer.value(UT_Result);
			jsonStringer.endObject();
			returnInfo = jsonStringer.toString();
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return returnInfo;

	}

	public void getGPSInfo() {
		ContentResolver resolver = mContext.getContentResolver();
		String wd = Settings.System.getString(resolver, "latitude");
		String jd = Settings.System.getString(resolver, "longitude");
		// Nothing is sent unless both latitude and longitude are non-empty, so a partial fix is
		// never passed down.
		if (TextUtils.isEmpty(jd) || TextUtils.isEmpty(wd)) {

		} else {
			mSmartCardJni.GetGPSInfo(jd.getBytes(), jd.getBytes().length,
					wd.getBytes(), wd.getBytes().length);

		}
	}

	public int getSocketForcedAbort(int flag) {

		int ret = mSmartCardJni.SocketForcedAbort(flag);
		return ret;
	}

	/***
	 * 获取加密算法及签名
	 * 
	 * @param timeStr
	 *            交易时间，去掉分隔符后使用
	 * @param money
	 *            金额，含小数点时转换后使用
	 * @return
	 */

	public String IDataEncryptForPrint(String timeStr, String money) {
		int ret = -1;
		String code = "";
		byte[] outBuffer = new byte[128];

		// Strips date and time separators, so "yyyy-MM-dd HH:mm:ss" becomes "yyyyMMddHHmmss".
		// timeStr and money must be non-null, because getBytes is called on both whatever their
		// content. An empty value passes through unchanged.
		if (!TextUtils.isEmpty(timeStr)) {
			timeStr = timeStr.replace("-", "");
			timeStr = timeStr.replace("/", "");
			timeStr = timeStr.replace(":", "");
			timeStr = timeStr.replace(" ", "");
		}

		// Only an amount containing a decimal point is converted. Whole-number strings are passed
		// as given.
		if (!TextUtils.isEmpty(money) && money.contains(".")) {
			money = Utils.pennyToDollarReturnLong(money);
		}
		ret = mSmartCardJni.DataEncryptForPrint(timeStr.getBytes(),
				timeStr.getBytes().length, money.getBytes(),
				money.getBytes().length, outBuffer, outBuffer.length);

		if (ret == 0) {
			code =  PosUtils.getLLVValues(outBuffer);
		}
		return code;
	}

	/**
	 * 
	 * 按照APP报文格式加密接口
	 */
	public String IAppDataEncrypt(String sendData) {
		int ret = -1;
		byte[] outBuffer = new byte[512];
		String info = "";
		ret = mSmartCardJni.AppDataEncrypt(sendData.getBytes(),
				sendData.getBytes().length, outBuffer, outBuffer.length);
		if (ret == 0) {
			info =  PosUtils.getLLVValues(outBuffer);
		}
		return info;

	}

	/***
	 * 获取报文转发域内容
	 * 
	 * @return json
	 */
	public String IGetLog8583Msg() {
		int ret = -1;
		String returnInfo = "";

		byte[] outSendBuf = new byte[2048];
		byte[] outRecvBuf = new byte[2048];
		byte[] reservedBuf = new byte[2048];
		ret = mSmartCardJni.GetLog8583Msg(outSendBuf,
				outSendBuf.length, outRecvBuf, outRecvBuf.length, reservedBuf,
				reservedBuf.length);

		String sendStr = "";
		String recvStr = "";
		String reservedStr = "";
		// On failure the result is an empty string, not JSON. On success the three keys come from
		// a HashMap, so their order in the output is not fixed.
		if (ret == 0) {
			sendStr = PosUtils.getLLVValues(outSendBuf);
			recvStr = PosUtils.getLLVValues(outRecvBuf);
			reservedStr = PosUtils.getLLVValues(reservedBuf);
			Map<String, String> map = new HashMap<String, String>();
			map.put("sendStr", sendStr);
			map.put("recvStr", recvStr);
			map.put("reservedStr", reservedStr);
			returnInfo = JsonUtils.parseMapToJson(map);
		}
		return returnInfo;

	}

	/***
	 * 设置第三方订单号
	 * 
	 * @param taskNumber
	 *            订单号，为空时传空串
	 * 
	 * @return int
	 */
	public int ISetThirdOrderID(String taskNumber) {
		int ret = -1;
		byte[] taskNumberBuf;
		// A null or empty order number is sent as a zero-length buffer, so the native call always
		// receives a non-null array.
		if (TextUtils.isEmpty(taskNumber)) {
			taskNumber = "";
		}
		taskNumberBuf = taskNumber.getBytes();
		ret = mSmartCardJni.SetThirdOrderID(taskNumberBuf,
				taskNumberBuf.length);
		return ret;
	}





	/***
	 * 向底层传送会员卡号
	 * 
	 * @return int
	 */
	public int setMemberInfo(String cardNumber) {
		int ret = -1;

		ret = mSmartCardJni.SetMemberInfo(cardNumber.getBytes(),
				cardNumber.getBytes().length);
		return ret;
	}

	/***
	 * 
	 * 设置ActiveScan开关状态
	 * 
	 * @param status
	 *            开关状态
	 */
	public int ISetActiveScanStatus(String status) {
		return mSmartCardJni.SetActiveScanStatus(status.getBytes(),
				status.getBytes().length);
	}

	/***
	 * 
	 * 获取ActiveScan开关状态
	 * 
	 * @return 状态为"2"时返回2，否则返回1
	 */
	public int IGetActiveScanStatus() {
		int ret = -1;
		String status = "";
		byte[] outBuf = new byte[218];
		ret = mSmartCardJni.GetActiveScanStatus(outBuf, outBuf.length);
		if (ret == 0) {
			status =  PosUtils.getLLVValues(outBuf);
			// Only an exact "2" returns 2. A failed call, an empty status or any other value
			// returns 1, so callers cannot tell a native failure from a status of 1.
			if (!TextUtils.isEmpty(status) && status.equals("2")) {
				return Integer.parseInt(status);
			}
		}

		return 1;
	}

	/***
	 * 
	 * 设置PassiveScan开关状态
	 * 
	 * @param status
	 *            开关状态
	 */
	public int ISetPassiveScanStatus(String status) {
		return mSmartCardJni.SetPassiveScanStatus(status.getBytes(),
				status.getBytes().length);

	}

	/***
	 * 
	 * 获取PassiveScan开关状态
	 * 
	 * @return 状态为"2"时返回2，否则返回1
	 */
	public int IGetPassiveScanStatus() {
		int ret = -1;
		String status = "";
		byte[] outBuf = new byte[218];
		ret = mSmartCardJni.GetPassiveScanStatus(outBuf, outBuf.length);
		if (ret == 0) {
			status =  PosUtils.getLLVValues(outBuf);
			if (!TextUtils.isEmpty(status) && status.equals("2")) {
				return Integer.parseInt(status);
			}
		}

		return 1;
	}

	/***
	 * 
	 * 设置卡交易开关状态
	 * 
	 * @param status
	 *            开关状态
	 */
	public int ISetCardTradeStatus(String status) {
		return mSmartCardJni.SetCardTradeStatus(status.getBytes(),
				status.getBytes().length);

	}

	/***
	 * 
	 * 获取卡交易开关状态
	 * 
	 * @return 状态为"2"时返回2，否则返回1
	 */
	public int IGetCardTradeStatus() {
		int ret = -1;
		String status = "";
		byte[] outBuf = new byte[218];
		ret = mSmartCardJni.GetCardTradeStatus(outBuf, outBuf.length);
		if (ret == 0) {
			status =  PosUtils.getLLVValues(outBuf);
			if (!TextUtils.isEmpty(status) && status.equals("2")) {
				return Integer.parseInt(status);
			}
		}

		return 1;
	}

	/***
	 * 设置系统应用状态
	 * 
	 * @param status
	 *            状态
	 */
	public int ISetSystemAppStatus(String status) {
		return mSmartCardJni.SetSystemAppStatus(status.getBytes(),
				status.getBytes().length);

	}

}
