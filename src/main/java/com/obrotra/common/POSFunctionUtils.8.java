package com.obrotra.common;

import android.content.Context;
import android.text.TextUtils;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.PosUtils;
import com.obrotra.common.utils.Utils;
import com.obrotra.utils.SmartCardJni;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the native SmartCardJni payment calls. Each method turns String arguments into byte arrays
 * with explicit lengths and supplies fixed-size output buffers. Outputs are converted with
 * PosUtils.getLLVValues into Strings or a result map. Maps carry result_code and usually
 * result_tips, both derived from the native return code and the operator id bytes.
 */
public class POSFunctionUtils {
	private Context mContext;
	private SmartCardJni mSmartCardJni;
	/**
	 * Reloaded from the current login at the start of every transaction method, so each call uses
	 * the operator logged in at that moment. The value left here is whatever the last call read.
	 */
	private String operId;
	/**
	 * Returns 2 only when the native call returns 0 and the parsed status is exactly "2". A
	 * non-zero return, an empty parse, or any other value such as "0" or "3" all give 1. The reply
	 * must fit in the 218-byte buffer.
	 */
	public int IGetSystemAppStatus() {
		int status=1;
		byte[] sysStatus = new byte[218];
		int ret = mSmartCardJni.GetSystemAppStatus(sysStatus, sysStatus.length);
		if(ret == 0){
			String statusStr = PosUtils.getLLVValues(sysStatus);
			if (!TextUtils.isEmpty(statusStr)) {
				if(statusStr.equals("2")){
					status=Integer.parseInt(statusStr);
				}
			}
		}
		return status;
	}

	/**
	 * 是否需要上送电子签名
	 *
	 * @return
	 */
	public String mIsNeedResendElecSign() {
		operId = Utils.getLoginOperId(mContext);
		String tradeInfo_ElecSign1 = "";
		byte[] jout = new byte[1024];
		// operId.length() is a char count, so the operator id is expected in single-byte
		// characters, where it equals the byte count of getBytes().
		int returnCode = mSmartCardJni.IsNeedResendElecSign(
				operId.getBytes(), operId.length(), jout, jout.length);
		// tradeInfo is read only when the return code is non-zero. On 0 it stays "", giving
		// {"returnCode":0,"tradeInfo":""}.
		if (returnCode != 0) {
			tradeInfo_ElecSign1 = PosUtils.getLLVValues(jout);
		}
		String returnInfo = "";
		JSONObject ob = new JSONObject();
		// If a put throws, returnInfo stays "" and that empty string is returned instead of JSON.
		try {
			ob.put("returnCode", returnCode);
			ob.put("tradeInfo", tradeInfo_ElecSign1);
			returnInfo = ob.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.d("devtrace", "上送电子签名返回结果 = " + returnInfo);

		return returnInfo;
	}

	/**
	 * 重发电子签名
	 *
	 * @return
	 */
	public int mResendElectronicSign() {
		operId = Utils.getLoginOperId(mContext);
		// The native return code is passed straight through; no output buffer is read.
		int edcCode = mSmartCardJni.ResendElectronicSign(
				operId.getBytes(), operId.length());
		return edcCode;
	}

	/**
	 * 闪付参数更新
	 *
	 * @return
	 */
	public int QuickPassParamUpdate() {
		// The native return code is passed straight through unchanged.
		int ret = mSmartCardJni.QuickPassParamUpdate();
		return ret;
	}

	/**
	 * 微信条码支付查询
	 *
	 * @param tran_amt
	 * @param auditNumber
	 * @param ordId
	 * @return
	 */
	public HashMap<String, String> WeChatInquireBarcode(String tran_amt, String auditNumber, String ordId) {
		// All arguments must be non-null, since getBytes() on null throws NullPointerException.
		// Amount, audit number and order id are passed with String.length() as their length, so
		// they should hold single-byte characters. For "1.00" that gives 4 chars and 4 bytes.
		HashMap<String, String> resultMap = new HashMap<String, String>();
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		byte[] jin_amount = tran_amt.getBytes();
		byte[] jin_auditnum = auditNumber.getBytes();
		byte[] jin_ordId = ordId.getBytes();
		// Tips are parsed even on success, so result_tips is always present in the map.
		byte[] jout_tips = new byte[512];// 发生错误时的提示
		int ret = mSmartCardJni.WeChatInquireBarcode(jin_operID,
				jin_operID.length, jin_amount, tran_amt.length(),
				jin_auditnum, auditNumber.length(), jin_ordId,
				ordId.length(), jout_tips, jout_tips.length);

		String strRetCode = getResultCode(ret, jin_operID);
		resultMap.put("result_code", strRetCode);

		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);

		return resultMap;
	}

	/**
	 * 微信交易撤销
	 *
	 * @param tran_amt
	 * @param beforeTradeNo
	 * @return
	 */
	public HashMap<String, String> IWeChatConsumeRepeal(String tran_amt, String beforeTradeNo) {
		// Arguments must be non-null. The amount and trade number lengths are char counts and
		// should match their byte counts.
		HashMap<String, String> resultMap = new HashMap<String, String>();
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		byte[] jin_amount = tran_amt.getBytes();
		byte[] jin_ordno = beforeTradeNo.getBytes();
		byte[] jout_tips = new byte[512];// 发生错误时的提示
		int ret = mSmartCardJni.WeChatConsumeRepeal(jin_operID,
				jin_operID.length, jin_amount, tran_amt.length(),
				jin_ordno, beforeTradeNo.length(), jout_tips, jout_tips.length);
		String strRetCode = getResultCode(ret, jin_operID);
		resultMap.put("result_code", strRetCode);
		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);

		return resultMap;
	}

	/**
	 * 支付宝条码支付
	 * @param tran_amt
	 * @param auditNum
	 * @param barcodeNum
	 * @return
	 */
	public HashMap<String, String> IAlipayConsume_Barcode(String tran_amt, String auditNum, String barcodeNum) {
		// barcodeNum is passed with its char count as its length, like the other inputs.
		HashMap<String, String> resultMap = new HashMap<String, String>();
		operId = Utils.getLoginOperId(mContext);
		byte[] jout_payID = new byte[512];// 支付宝支付的订单编号
		byte[] jout_tips = new byte[512];// 发生错误时的提示
		byte[] jin_operID = operId.getBytes();
		int ret = mSmartCardJni.AlipayConsumeBarcode(jin_operID,
				jin_operID.length, tran_amt.getBytes(), tran_amt.length(),
				auditNum.getBytes(), auditNum.length(), barcodeNum.getBytes(), barcodeNum.length(),
				jout_payID, jout_payID.length, jout_tips,
				jout_tips.length);
		String strRetCode = getResultCode(ret, jin_operID);
		resultMap.put("result_code", strRetCode);
		// Unlike the QR-code flow, the order number is parsed whatever ret is. The key is added
		// only when the value is non-empty.
		String strOrderNo = PosUtils.getLLVValues(jout_payID);
		if (!TextUtils.isEmpty(strOrderNo)) {
			resultMap.put("result_order_no", strOrderNo);
			Logger.d("devlog", "支付宝条码订单号" + strOrderNo);
		}
		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);
		return resultMap;
	}

	/**
	 * 支付宝主扫支付
	 * @param tran_amt
	 * @param auditNumber
	 */
	public HashMap<String, String> IAlipayConsume_QRcode(String tran_amt, String auditNumber) {
		// The three 512-byte buffers receive the QR text, order number and tips. Each must fit its
		// buffer.
		HashMap<String, String> resultMap = new HashMap<String, String>();
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		byte[] jout_QRcode = new byte[512];// 返回的二维码信息
		byte[] jout_payID = new byte[512];// 支付宝支付的订单编号
		byte[] jout_tips = new byte[512];// 发生错误时的提示
		int ret = mSmartCardJni.AlipayConsumeQRcode(jin_operID, jin_operID.length,
				tran_amt.getBytes(), tran_amt.length(),
				auditNumber.getBytes(), auditNumber.length(),
				jout_QRcode, jout_QRcode.length, jout_payID, jout_payID.length, jout_tips, jout_tips.length);
		String rusultCode=getResultCode(ret,jin_operID);
		resultMap.put("result_code", rusultCode);

		// The QR text and order number are read only when ret is 0. On failure neither key is
		// present, while result_code and result_tips are always set.
		if (ret == 0) {
			String result_Gen_QRcode = PosUtils.getLLVValues(jout_QRcode);
			String strOrderNo = PosUtils.getLLVValues(jout_payID);

			if (!TextUtils.isEmpty(result_Gen_QRcode)) {
				resultMap.put("result_qrcode", result_Gen_QRcode);
				Logger.i("devlog", "支付宝二维码" + result_Gen_QRcode);
			}

			if (!TextUtils.isEmpty(strOrderNo)) {
				resultMap.put("result_order_no", strOrderNo);
				Logger.i("devlog", "支付宝二维码订单号" + strOrderNo);
			}
		}
		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);

		return resultMap;
	}

	/**
	 * 支付宝交易查询
	 * @param tran_amt
	 * @param auditNum
	 * @param altradeno
	 * @return
	 */
	public HashMap<String, String> IAlipayInquire(String tran_amt, String auditNum, String altradeno) {
		// Only result_code and result_tips are returned; no order data is read back.
		HashMap<String, String> resultMap = new HashMap<String, String>();
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();// 业务员号
		byte[] jout_tips = new byte[512];// 发生错误时的提示
		int ret = mSmartCardJni.AlipayInquire(jin_operID, jin_operID.length,
				tran_amt.getBytes(), tran_amt.length(),
				auditNum.getBytes(), auditNum.length(),
				altradeno.getBytes(), altradeno.length(),
				jout_tips, jout_tips.length);
		String rusultCode=getResultCode(ret,jin_operID);
		resultMap.put("result_code", rusultCode);

		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);

		return resultMap;
	}

	/**
	 * Same inputs and outputs as IAlipayInquire, but through the barcode inquiry native call.
	 */
	public HashMap<String, String> AlipayInquireBarcode(String tran_amt, String auditNum, String altradeno) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();// 业务员号
		byte[] jout_tips = new byte[512];// 发生错误时的提示
		int ret = mSmartCardJni.AlipayInquireBarcode(jin_operID, jin_operID.length,
				tran_amt.getBytes(), tran_amt.length(),
				auditNum.getBytes(), auditNum.length(),
				altradeno.getBytes(), altradeno.length(),
				jout_tips, jout_tips.length);
		String rusultCode=getResultCode(ret,jin_operID);
		resultMap.put("result_code", rusultCode);

		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);

		return resultMap;
	}

	/**
	 * 支付宝交易撤销
	 * @param tran_amt
	 * @param beforeTradeNo
	 * @return
	 */
	public HashMap<String, String> IAlipayConsumeRepeal(String tran_amt,
													   String beforeTradeNo) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();// 业务员号
		byte[] jout_tips = new byte[512];// 发生错误时的提示
		int ret = mSmartCardJni.AlipayConsumeRepeal(jin_operID,
				jin_operID.length, tran_amt.getBytes(),
				tran_amt.length(), beforeTradeNo.getBytes(),
				beforeTradeNo.length(), jout_tips, jout_tips.length);
		String rusultCode=getResultCode(ret,jin_operID);
		resultMap.put("result_code", rusultCode);

		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);

		return resultMap;
	}

	/**
	 * 一码付被扫
	 * @param tran_amt
	 * @return
	 */
	public HashMap<String, String> IOneCodePay(String tran_amt) {
		// Only the amount and operator id are sent. The QR URL and order number come back from the
		// native call.
		HashMap<String, String> resultMap = new HashMap<String, String>();
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		byte[] jout_url = new byte[512];
		byte[] jout_orderNo = new byte[512];
		byte[] jout_tips = new byte[512];
		int ret = mSmartCardJni.OneCodePay(jin_operID, jin_operID.length,
				tran_amt.getBytes(), tran_amt.length(),
				jout_url, jout_url.length,
				jout_orderNo, jout_orderNo.length,
				jout_tips, jout_tips.length);
		String rusultCode=getResultCode(ret,jin_operID);
		resultMap.put("result_code", rusultCode);
		// The URL and order number are read only on a 0 return. On failure the map holds just
		// result_code and result_tips.
		if(ret==0){
			String qrcode_url = PosUtils.getLLVValues(jout_url);
			if (!TextUtils.isEmpty(qrcode_url)) {
				resultMap.put("result_qrcode", qrcode_url);
			}
			String orderNo = PosUtils.getLLVValues(jout_orderNo);
			if (!TextUtils.isEmpty(orderNo)) {
				resultMap.put("result_order_no", orderNo);
				Logger.d("devlog"," 生成一码付 订单号 "+orderNo);
			}
		}

		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);

		return resultMap;
	}
	/**
	 * 一码付查询
	 * @param tran_amt
	 * @param auditNumber
	 * @param ordNo
	 */
	public HashMap<String, String> IOneCodepayInquire(String tran_amt, String auditNumber, String ordNo) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();// 业务员号
		byte[] jout_tips = new byte[512];// 发生错误时的提示
		// The order number is logged before the call and the raw return code after it, so both
		// appear even if the call fails.
		Logger.d("devlog", "一码付开始查询" + ordNo);
		int ret = mSmartCardJni.OneCodepayInquire(jin_operID, jin_operID.length,
				tran_amt.getBytes(), tran_amt.length(),
				auditNumber.getBytes(), auditNumber.length(),
				ordNo.getBytes(), ordNo.length(),
				jout_tips, jout_tips.length);
		Logger.d("devlog", "一码付开始查询结果" + ret);
		String returnCode=getResultCode(ret,jin_operID);
		resultMap.put("result_code", returnCode);

		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);

		return resultMap;
	}
	/**
	 * 银联闪付二维码主扫
	 * @param paySum
	 * @param auditNum
	 * @param qrcodeNo
	 * @return
	 */
	public HashMap<String, String> cUPCodeActiveScan(String paySum, String auditNum, String qrcodeNo) {
		// result_order_no is added only when the parsed order number is non-empty. This holds
		// whatever the return code is.
		HashMap<String, String> respMap = new HashMap<String, String>();

		//操作员号
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		//输出的流水号数据
		byte[] jout_orderNo = new byte[512];
		//输出的错误原因
		byte[] jout_tips = new byte[512];
		int retCode = mSmartCardJni.CUPCodeActiveScan(
				jin_operID, jin_operID.length,
				paySum.getBytes(), paySum.length(),
				auditNum.getBytes(), auditNum.length(),
				qrcodeNo.getBytes(), qrcodeNo.length(),
				jout_orderNo, jout_orderNo.length,
				jout_tips, jout_tips.length
		);
		String returnCode=getResultCode(retCode,jin_operID);
		respMap.put("result_code", returnCode);

		String orderNo = PosUtils.getLLVValues(jout_orderNo);
		if (!TextUtils.isEmpty(orderNo)) {
			respMap.put("result_order_no", orderNo);
		}

		// result_tips is added only when non-empty, so callers must allow the key to be absent.
		// Most other methods here always put it.
		String errorTips = getQrcodeErrorTips(retCode, jout_tips, jin_operID);
		if (!TextUtils.isEmpty(errorTips)) {
			respMap.put("result_tips", errorTips);
			Logger.d("devtrace", " 银联扫码-终端主扫 tips = "+errorTips);
		}

		return respMap;
	}
	/**
	 * 银联闪付二维码被扫
	 * @param paySum
	 * @param auditNum
	 * @return
	 */
	public HashMap<String, String> cUPCodePassiveScan(String paySum, String auditNum) {
		HashMap<String, String> resultMap = new HashMap<String, String>();

		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		//二维码
		byte[] jout_url = new byte[512];
		//订单号
		byte[] jout_orderNo = new byte[512];
		//返回的错误信息
		byte[] jout_tips = new byte[512];
		int retCode = mSmartCardJni.CUPCodePassiveScan(
				jin_operID, jin_operID.length,
				paySum.getBytes(), paySum.length(),
				auditNum.getBytes(), auditNum.length(),
				jout_url, jout_url.length,
				jout_orderNo, jout_orderNo.length,
				jout_tips, jout_tips.length
		);

		String rusultCode=getResultCode(retCode,jin_operID);
		resultMap.put("result_code", rusultCode);
		// The QR and order number are read only on a 0 return code.
		if(retCode==0){
			String qrcode_url = PosUtils.getLLVValues(jout_url);
			if (!TextUtils.isEmpty(qrcode_url)) {
				resultMap.put("result_qrcode",qrcode_url);
			}
			String orderNO = PosUtils.getLLVValues(jout_orderNo);
			if (!TextUtils.isEmpty(orderNO)) {
				resultMap.put("result_order_no", orderNO);
				Logger.d("devtrace", " 生成微信二维码　 payID  "+orderNO);
			}
		}


		// As in the active scan, result_tips may be absent when the parsed tips are empty.
		String errorTips = getQrcodeErrorTips(retCode, jout_tips, jin_operID);
		if (!TextUtils.isEmpty(errorTips)) {
			resultMap.put("result_tips", errorTips);
			Logger.d("devtrace", " 银联被扫支付 tips = "+errorTips);
		}

		return resultMap;
	}
	/**
	 * 银联二维码查询
	 * @param paySum 要查询的交易金额
	 * @param auditNum 商户订单号
	 * @param OrderNum 终端支付流水
	 * @return
	 */
	public HashMap<String, String> CUPCodeInquire(String paySum,String auditNum, String OrderNum) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		//操作员号
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		//输出的错误原因
		byte[] jout_tips = new byte[512];
		// Returns only result_code and result_tips; no order data is read back.
		int retCode = mSmartCardJni.CUPCodeInquire(jin_operID, jin_operID.length,
				paySum.getBytes(), paySum.length(),
				auditNum.getBytes(), auditNum.length(),
				OrderNum.getBytes(), OrderNum.length(),
				jout_tips, jout_tips.length);
		String returnCode=getResultCode(retCode,jin_operID);
		resultMap.put("result_code",returnCode);

		String errorTips = getQrcodeErrorTips(retCode, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);
		return resultMap;
	}
	/**
	 * 银联二维码查询-(条码)
	 * @param paySum 要查询的交易金额
	 * @param auditNum 商户订单号
	 * @param OrderNum 终端支付流水或条码
	 * @return
	 */
	public HashMap<String, String> CUPCodeInquireBarcode(String paySum,String auditNum, String OrderNum) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		//操作员号
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		//输出的错误原因
		byte[] jout_tips = new byte[512];
		// OrderNum may hold either the terminal serial or the barcode. Both are sent with their
		// char count as length.
		int retCode = mSmartCardJni.CUPCodeInquireBarcode(jin_operID, jin_operID.length,
				paySum.getBytes(), paySum.length(),
				auditNum.getBytes(), auditNum.length(),
				OrderNum.getBytes(), OrderNum.length(),
				jout_tips, jout_tips.length);

		String returnCode= getResultCode(retCode,jin_operID);
		resultMap.put("result_code",returnCode);

		String errorTips = getQrcodeErrorTips(retCode, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);
		return resultMap;
	}
	/**
	 * 微信订单关闭
	 *
	 * @param orderNo 微信返回的商户订单号
	 * @return
	 */
	public HashMap<String, String> WeChatOrderClose(String orderNo) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		byte[] jout_tips = new byte[512];// 发生错误时的提示
		int ret = mSmartCardJni.WeChatOrderClose(jin_operID,
				jin_operID.length, orderNo.getBytes(), orderNo.length(),
				jout_tips, jout_tips.length);

		// The tips and the code are both derived from ret, and both keys are always set.
		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);

		String strRetCode = getResultCode(ret, jin_operID);

		resultMap.put("result_code", strRetCode);
		resultMap.put("result_tips", errorTips);
		return resultMap;
	}
	/**
	 * 微信扫码支付退货
	 *
	 * @param paySum  要退货的金额
	 * @param orderNo 微信返回的商户订单号
	 * @return
	 */
	public HashMap<String, String> WeChatCodepayRefunds(String paySum,
														String orderNo) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		// 操作员号
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		//输出错误原因
		byte[] jout_tips = new byte[512];
		//保留数据
		byte[] reservedCommonBuf = new byte[512];
		// reservedCommonBuf is an output filled by the native call, not an input.
		int ret = mSmartCardJni.WeChatCodepayRefunds(jin_operID,
				jin_operID.length, paySum.getBytes(), paySum.length(),
				orderNo.getBytes(), orderNo.length(),
				reservedCommonBuf, reservedCommonBuf.length,
				jout_tips, jout_tips.length);

		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);

		// The reserved buffer is parsed whatever ret is, and its text is always stored under
		// "reserved".
		String serverTrack = PosUtils.getLLVValues(reservedCommonBuf);

		String strRetCode = getResultCode(ret, jin_operID);

		resultMap.put("result_code", strRetCode);
		resultMap.put("result_tips", errorTips);
		resultMap.put("reserved",serverTrack);
		return resultMap;
	}

	/**
	 * 微信扫码支付退货查询
	 *
	 * @param paySum  要退货的金额
	 * @param orderNo 微信返回的商户订单号
	 * @return
	 */
	public HashMap<String, String> WeChatRefundsInquire(String paySum,
														String orderNo) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		// 操作员号
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		//输出错误原因
		byte[] jout_tips = new byte[512];
		//保留数据
		byte[] reservedCommonBuf = new byte[512];
		// The reserved output is parsed and always stored, even on failure.
		int ret = mSmartCardJni.WeChatRefundsInquire(jin_operID,
				jin_operID.length,paySum.getBytes(), paySum.length(),
				orderNo.getBytes(), orderNo.length(),
				reservedCommonBuf, reservedCommonBuf.length,
				jout_tips, jout_tips.length);

		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);

		String serverTrack = PosUtils.getLLVValues(reservedCommonBuf);

		String strRetCode = getResultCode(ret, jin_operID);

		resultMap.put("result_code", strRetCode);
		resultMap.put("result_tips", errorTips);
		resultMap.put("reserved",serverTrack);
		return resultMap;
	}

	/**
	 * 支付宝退货
	 * @param paySum
	 * @param orderNo
	 * @return
	 */
	public HashMap<String, String> AlipayCodepayRefunds(String paySum,String orderNo) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		// 操作员号
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		//输出错误原因
		byte[] jout_tips = new byte[512];
		//保留数据
		byte[] reservedCommonBuf = new byte[512];
		// The reserved output is parsed whatever ret is. All three keys are always present.
		int ret = mSmartCardJni.AlipayCodepayRefunds(jin_operID,
				jin_operID.length,paySum.getBytes(), paySum.length(),
				orderNo.getBytes(), orderNo.length(),
				reservedCommonBuf, reservedCommonBuf.length,
				jout_tips, jout_tips.length);

		String serverTrack = PosUtils.getLLVValues(reservedCommonBuf);
		String strRetCode = getResultCode(ret, jin_operID);
		resultMap.put("result_code", strRetCode);

		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);
		resultMap.put("reserved",serverTrack);
		return resultMap;

	}
	/**
	 * 银联二维码退货
	 * @param paySum
	 * @param orderNo
	 * @return
	 */
	public HashMap<String, String> CUPCodepayRefunds(String paySum,String orderNo) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		// 操作员号
		operId = Utils.getLoginOperId(mContext);
		byte[] jin_operID = operId.getBytes();
		//输出错误原因
		byte[] jout_tips = new byte[512];
		//保留数据
		byte[] reservedCommonBuf = new byte[512];
		// Same layout as the other refunds: the reserved output plus tips, with all three keys
		// always set.
		int ret = mSmartCardJni.CUPCodepayRefunds(jin_operID, jin_operID.length,
				paySum.getBytes(),paySum.length(),
				orderNo.getBytes(),orderNo.length(),
				reservedCommonBuf, reservedCommonBuf.length,
				jout_tips, jout_tips.length);
		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);

		String serverTrack = PosUtils.getLLVValues(reservedCommonBuf);

		String strRetCode = getResultCode(ret, jin_operID);

		resultMap.put("result_code", strRetCode);
		resultMap.put("result_tips", errorTips);
		resultMap.put("reserved",serverTrack);
		return resultMap;

	}


	/**
	 * 获取终端凭证号
	 * @return
	 */
	public String getVoucherNum() {
		// Returns "" when the native call fails, so an empty voucher number means nothing was
		// read.
		String strVoucherNum = "";
		byte[] jout = new byte[512];
		int retCode = mSmartCardJni.GetVoucherNum(jout, jout.length);
		if (retCode == 0) {
			strVoucherNum = PosUtils.getLLVValues(jout);
		}
		return strVoucherNum;
	}
	/**
	 * 获取软件版本信息
	 * @return
	 */
	public String GetSoftVersion() {
		String softVersionInfo = "";
		byte[] jout = new byte[128];
		// The reply must fit in 128 bytes.
		int retCode = mSmartCardJni.GetSoftVersion(jout, jout.length);
		if (retCode == 0) {
			softVersionInfo = PosUtils.getLLVValues(jout);
		}

		// With a return code of 0 this is "ResultCode:0;softVersionInfo:" followed by the text.
		// For a non-zero code such as 3 it is "ResultCode:3;softVersionInfo:" with nothing after
		// it.
		String softVersionInfoSummary = "ResultCode:" + retCode + ";"
				+ "softVersionInfo:" + softVersionInfo;

		return softVersionInfoSummary;
	}

	public String ElecSignCompress(String localBmp) {
		String tradeInfo_ElecSign = "";
		byte[] jout = new byte[3072];
		// No operator id is passed here: empty bytes with length 0. The length of localBmp is its
		// byte count rather than its char count. The reply must fit in 3072 bytes, and "" is
		// returned on any non-zero code.
		int returnCode = mSmartCardJni.ElecSignCompress("".getBytes(),
				0, localBmp.getBytes(), localBmp.getBytes().length, jout, jout.length);
		if (returnCode == 0) {
			tradeInfo_ElecSign = PosUtils.getLLVValues(jout);
		}
		return tradeInfo_ElecSign;

	}
	/**
	 * 设置子平台代号
	 * @param subType
	 */
	public int setSubPlatformType(String subType) {
		int returnCode =-1;
		// The native return code is returned unchanged. subType is sent with its char count as
		// length.
		returnCode = mSmartCardJni.SetSubPlatformType(subType.getBytes(), subType.length());
		return returnCode;

	}
	/**
	 * 获取平台子代号
	 */
	public String GetSubPlatformType() {
		String subType= "";
		// Only 8 bytes are reserved for the reply, so the native output must fit in 8 bytes. "" is
		// returned on a non-zero code.
		byte[] jout = new byte[8];
		int returnCode = mSmartCardJni.GetSubPlatformType(jout, jout.length);
		if (returnCode == 0) {
			subType = PosUtils.getLLVValues(jout);
		}
		return subType;

	}
}
