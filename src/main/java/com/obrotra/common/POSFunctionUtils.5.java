package com.obrotra.common;

import android.content.Context;
import android.text.TextUtils;
import com.obrotra.common.utils.ErrorContacts;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.PosUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.utils.SmartCardJni;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Wraps SmartCardJni calls for terminal transactions and settings. Each transaction call first
 * reloads operId with the logged-in operator ID. Results are returned either as a raw int code or
 * as a "key:value" string, or as a HashMap of strings.
 */
public class POSFunctionUtils {

	private Context mContext;
	private SmartCardJni mSmartCardJni;


	/**
	 * Overwritten by each transaction method before the native call, so it always holds the
	 * operator read by the latest call, not a fixed user.
	 */
	private String operId; 																//用户号

    /**
     * 通过返回错误码 ,显示介绍错误中文
     */
    public String getErrorTips(int code) {
        String errorMessage = "";
        ErrorContacts err = new ErrorContacts();
        String codeS = Integer.toHexString(code);
        //部分定制版本从返回信息中取提示，其他都是走智能卡的返回结果
        String buildPro = getBuildProperty();
        // These two builds take their text from getTipsFromResponse. Every other build uses the
        // branches below.
        if (!TextUtils.isEmpty(buildPro) && (buildPro.equals("CHANGJIE") || buildPro.equals("HAIKERONGTONG"))) {
            errorMessage = getTipsFromResponse(code);
        } else {
            // Codes of 0x100 and above, except 0x999, are resolved locally by ErrorContacts.
            // Smaller codes and 0x999 are looked up in the native library by their lowercase hex
            // text; for example, 0x1a is sent as "1a".
            if (code >= 0x100 && code != 0x999) {
                errorMessage = codeS + " " + err.ParasErrorNo(code, mContext);
            } else {
                byte[] returnInfo = new byte[512];
                int ret = mSmartCardJni.GetErrorTips(codeS.getBytes(), codeS.length(), returnInfo, returnInfo.length);
                // For 0x999 the message is prefixed with the two-character code that the balance
                // and pre-authorization methods store under "unknown_code". If no such code was
                // stored, the prefix is "()".
                if (code == 0x999) {
                    if (ret == 0) {
                        String unknownCode = SharePreUtil.getString(mContext, "unknown_code", "");
                        errorMessage = "(" + unknownCode + ") " + PosUtils.getLLVValues(returnInfo);
                    } else {
                        errorMessage = codeS + " " + "未知错误";
                    }
                } else {
                    if (ret == 0) {
                        errorMessage = codeS + " " + PosUtils.getLLVValues(returnInfo);
                    } else {
                        errorMessage = codeS + " " + "未知错误";
                    }
                }
            }
        }
        return errorMessage;
    }

    /**
     * IC 参数下载
     */
    public int ICParamDownload() {
        int ret = mSmartCardJni.ICParamDownload();
        return ret;
    }

    /**
     * POS 参数下载
     */
    public int POSParamDownload() {
        int ret = mSmartCardJni.POSParamDownload();
        return ret;
    }

    /**
     * CA 公钥下载
     */
    public int CAKeyDownload() {
        int ret = mSmartCardJni.CAKeyDownload();
        return ret;
    }

    /**
     * 查询是否需要冲正
     */
    public String mIsNeedReversal() {
        //查询当前用户是否有冲正的
        operId = Utils.getLoginOperId(mContext);
        //用户信息
        int userLen = operId.length();    //获取用户信息长度
        String tradeInfo = "";
        byte[] userId = operId.getBytes();    //用户信息
        byte[] out = new byte[1024];
        int ret = mSmartCardJni.IsNeedReversal(userId, userLen, out, out.length);

        // out is decoded only on a nonzero return. When the native call returns 0, tradeInfo stays
        // empty.
        if (ret != 0) {
            tradeInfo = PosUtils.getLLVValues(out);
        }

        StringBuilder sb = new StringBuilder();
        // Format is "returnCode:<ret>&tradeInfo:<info>", with ret in decimal. This separator
        // differs from the ";" used by the other string results, and callers split on it.
        sb.append("returnCode:").append(ret).append("&").append("tradeInfo:").append(tradeInfo);

        Logger.d("lss", "冲正返回结果 = " + sb.toString());
        return sb.toString();
    }

    /**
     * 设置商户名称
     *
     * @param merchantName 商户名称
     */
    public int setMerchantName(String merchantName) {
        String setMerchantName;
        try {
            // Encodes to UTF-8 and decodes with the platform default charset. On Android the
            // default is UTF-8, so the text is unchanged.
            setMerchantName = new String(merchantName.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            setMerchantName = merchantName;
        }

        Logger.d("lss", "  setMerchantName = " + setMerchantName + "  setMerchantName长度 = " + setMerchantName.getBytes().length);

        // Passes the byte length rather than the char count, so multi-byte names such as Chinese
        // text get their full length. Elsewhere in this class, String.length() matches the byte
        // array only for ASCII input such as amounts and serial numbers.
        int ret = mSmartCardJni.SetMerchantName(setMerchantName.getBytes(), setMerchantName.getBytes().length);

        return ret;
    }

    /**
     * 微信支付 条形码交易
     *
     * @param money    金额
     * @param auditNum 流水号
     * @param barCode  条形码
     */
    public HashMap<String, String> IWeChatConsumeBarcode(String money, String auditNum, String barCode) {
        HashMap<String, String> resultMap = new HashMap<String, String>();
        //用户信息
        operId = Utils.getLoginOperId(mContext);
        byte[] operIDs = operId.getBytes();    //用户信息

        byte[] data = new byte[512];
        byte[] tipByte = new byte[512];

        int ret = mSmartCardJni.WeChatConsumeBarcode(operIDs, operIDs.length, money.getBytes(), money.length(),
                auditNum.getBytes(), auditNum.length(), barCode.getBytes(), barCode.length(), data, data.length,
                tipByte, tipByte.length);
        //返回结果状态值
        String retCode = getResultCode(ret, operIDs);

        resultMap.put("result_code", retCode);

        // Read regardless of ret, so result_order_no can appear even when the transaction did not
        // succeed. In the QR code variant, the order number is only read when ret is 0.
        String orderNo = PosUtils.getLLVValues(data);
        if (!TextUtils.isEmpty(orderNo)) {
            resultMap.put("result_order_no", orderNo);
            Logger.d("liujie", ret + "微信支付订单号" + orderNo);
        }

        // result_tips is always put, even on success, and may be an empty string.
        String errorInfo = getQrcodeErrorTips(ret, tipByte, operIDs);
        resultMap.put("result_tips", errorInfo);

        return resultMap;
    }


    /**
     * 微信支付 二维码交易
     *
     * @param money    金额
     * @param auditNum 流水号
     */

    public HashMap<String, String> IWeChatConsume_QRcode(String money, String auditNum) {
        HashMap<String, String> resultMap = new HashMap<String, String>();
        //用户信息
        operId = Utils.getLoginOperId(mContext);

        byte[] operIDs = operId.getBytes();    //用户信息
        byte[] payCodeData = new byte[512];
        byte[] payIDData = new byte[512];
        byte[] tipByte = new byte[512];   //返回值提信息

        int ret = mSmartCardJni.WeChatConsumeQRcode(operIDs, operIDs.length, money.getBytes(), money.length(),
                auditNum.getBytes(), auditNum.length(), payCodeData, payCodeData.length, payIDData, payIDData.length,
                tipByte, tipByte.length);

        //返回结果状态值
        String retCode = getResultCode(ret, operIDs);
        resultMap.put("result_code", retCode);
        String retOrderNo;

        // result_qrcode and result_order_no are present only on success and only when they are
        // non-empty. Callers must handle both keys being absent.
        if (ret == 0) {    										//返回成功
            //二维码
            String code = PosUtils.getLLVValues(payCodeData);
            if (!TextUtils.isEmpty(code)) {
                resultMap.put("result_qrcode", code);
            }

            //payIDData支付返回流水号
            //微信订单号
            retOrderNo = PosUtils.getLLVValues(payIDData);
            if (!TextUtils.isEmpty(retOrderNo)) {
                resultMap.put("result_order_no", retOrderNo);
                Logger.d("liujie", " 生成微信二维码　 payID  " + retOrderNo);
            }
        }
        String errorInfo = getQrcodeErrorTips(ret, tipByte, operIDs);
        resultMap.put("result_tips", errorInfo);

        return resultMap;
    }

    /**
     * 微信订单查询
     *
     * @param money    金额
     * @param auditNum 流水号
     * @param seqID    订单号
     */
    public HashMap<String, String> IWeChatInquire(String money, String auditNum, String seqID) {
        HashMap<String, String> resultMap = new HashMap<String, String>();
        //用户信息
        operId = Utils.getLoginOperId(mContext);

        byte[] operIDs = operId.getBytes();
        byte[] tipByte = new byte[512];   //返回值提信息

        int ret = mSmartCardJni.WeChatInquire(operIDs, operIDs.length, money.getBytes(), money.length(),
                auditNum.getBytes(), auditNum.length(), seqID.getBytes(), seqID.length(),
                tipByte, tipByte.length);
        //返回结果状态值
        String retCode = getResultCode(ret, operIDs);
        resultMap.put("result_code", retCode);

        String errorInfo = getQrcodeErrorTips(ret, tipByte, operIDs);
        resultMap.put("result_tips", errorInfo);

        return resultMap;
    }


    /**
     * 根据返回值,获取微信返回提示信息
     *
     * @param code    返回值
     * @param tipByte 返回的提示信息
     * @param operIDs 用户信息
     */
    public String getQrcodeErrorTips(int code, byte[] tipByte, byte[] operIDs) {
        String errorInfo = PosUtils.getLLVValues(tipByte);

        String errorMessage = "";
        String codeHex = Integer.toHexString(code);
        ErrorContacts err = new ErrorContacts();
        try {
            // For 0x999, the first two characters of the operator ID are used as the lookup code
            // instead of the return value. If the native lookup fails, that pair is treated as a
            // decimal code when it is numeric, and otherwise falls back to the tip text from the
            // transaction.
            if (code == 0x999) {
                byte[] returnInfo = new byte[512];
                if (operIDs != null) {
                    // Needs at least two bytes in operIDs. A shorter ID throws here, the exception
                    // is caught below, and an empty message is returned.
                    String codeS = new String(operIDs, 0, 2, "UTF-8");
                    int ret = mSmartCardJni.GetErrorTips(codeS.getBytes(), codeS.length(), returnInfo, returnInfo.length);
                    if (ret == 0) {
                        errorMessage = codeS + " " + PosUtils.getLLVValues(returnInfo);
                    } else {
                        if (Utils.isNumer(codeS)) {
                            int errorCode = Integer.parseInt(codeS);
                            errorMessage = errorCode + " " + err.ParasErrorNo(errorCode, mContext);
                        } else {
                            errorMessage = codeS + " " + errorInfo;
                        }
                    }
                } else {
                    errorMessage = codeHex + " " + err.ParasErrorNo(code, mContext);
                }
            } else {
                // For every code except 0x999, the text comes from tipByte, prefixed with the hex
                // code. For example, 0x25 gives "25 <tip>".
                errorMessage = codeHex + " " + errorInfo;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("liujie", "ErrorTips = " + errorMessage);
        return errorMessage;
    }


    /**
     * 获取TPDU
     */
    public String IGetTermDownloadTPDU() {
        String tpduInfo = "";
        byte[] tpduData = new byte[1024];

        int ret = mSmartCardJni.GetTermDownloadTPDU(tpduData, tpduData.length);
        if (ret == 0) {
            tpduInfo = PosUtils.getLLVValues(tpduData);
        }

        StringBuilder sb = new StringBuilder();
        // Format is "ResultCode:<ret>;tpduInfo:<info>". tpduInfo is empty unless ret is 0.
        sb.append("ResultCode:").append(ret).append(";").append("tpduInfo:").append(tpduInfo);

        return sb.toString();
    }

    /**
     * 设置TPDU
     */
    public int ISetTermDownloadTPDU(String tpdu) {
        int ret = mSmartCardJni.SetTermDownloadTPDU(tpdu.getBytes(), tpdu.length());
        return ret;
    }


    /**
     * 非接余额查询接口
     */
    public String IQPCheckBalance(byte[] pin, int isinputpan, String pan, String cardindate) {
        int ret = -1;
        int flag = 0;
        //用户信息
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();    //获取用户信息长度
        getGPSInfo();

        byte[] userId = new byte[userLen];
        userId = operId.getBytes();    //用户信息
        byte[] out = new byte[128];

        String money_str = null;
        String returnMsg = "";
        //查询余额用的pin,以及model,余额//卡号
        ret = mSmartCardJni.QPCheckBalance(pin, pin.length, isinputpan, pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(), out, userId, userId.length);

        if (ret == 0) {
            try {
                String srt2 = new String(out, 0, 20, "UTF-8");
                Logger.d("lss", "CheckBalance out:" + srt2);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 跳过金额前导的'0'，最后两位作为小数部分
            byte[] money = new byte[15];
            // The first non-'0' digit at index i starts the integer part, which is copied up to
            // index 17 (18 - i bytes), then '.' and indexes 18 and 19 are appended. If that digit
            // is at index 18 or 19, no integer digits are copied, so "000000000005" gives ".05".
            // The longest result is 10 + 1 + 2 = 13 bytes, which fits in money.
            for (int i = 8; i < 20; i++) {
                if (out[i] != 0x30) {
                    int j;
                    for (j = 0; j < 18 - i; j++) {
                        money[j] = out[i + j];
                    }
                    money[j++] = (byte) 0X2e;
                    money[j++] = out[18];
                    money[j++] = out[19];

                    try {
                        money_str = new String(money, 0, j, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    flag = 1;
                    break;
                }
            }
            // Any byte other than 'C' at index 7 prefixes a minus sign.
            if (out[7] != 0x43) {
                returnMsg = "-" + money_str;
            } else {
                returnMsg = money_str;
            }
            // Twelve '0' digits leave flag at 0, and the result is "0" with no sign or decimal
            // point.
            if (flag == 0) {
                returnMsg = "0";
            }
        }
        // On 0x999, the first two characters of the operator ID are saved as "unknown_code" for
        // getErrorTips to show later. substring throws on an ID shorter than two characters, and
        // only the encoding exception is caught here.
        if(ret==0x999) {
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        StringBuilder sb = new StringBuilder();
        // Format is "ResultCode:<ret>;balanceInfo:<amount>". balanceInfo is empty whenever ret is
        // not 0.
        sb.append("ResultCode:").append(ret).append(";").append("balanceInfo:").append(returnMsg);
        return sb.toString();
    }

    /**
     * IC卡查询余额接口
     */
    public String ICCheckBalance(byte[] pin, int isinputpan, String pan, String cardindate) {
        int ret = -1;
        int flag = 0;
        getGPSInfo();

        //用户信息
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();    //获取用户信息长度

        byte[] userId = new byte[userLen];
        userId = operId.getBytes();    //用户信息
        byte[] out = new byte[128];

        String money_str = null;
        String returnMsg = "";
        //查询余额用的pin,以及model,余额//卡号
        ret = mSmartCardJni.ICCheckBalance(pin, pin.length, isinputpan, pan.getBytes(), pan.length(),
                cardindate.getBytes(), cardindate.length(), out, userId, userId.length);
        if (ret == 0) {

            try {
                String srt2 = new String(out, 0, 20, "UTF-8");
                Logger.d("lss", "CheckBalance out:" + srt2);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 跳过金额前导的'0'，最后两位作为小数部分
            byte[] money = new byte[15];
            for (int i = 8; i < 20; i++) {
                if (out[i] != 0x30) {
                    int j;
                    for (j = 0; j < 18 - i; j++) {
                        money[j] = out[i + j];
                    }
                    money[j++] = (byte) 0X2e;
                    money[j++] = out[18];
                    money[j++] = out[19];

                    try {
                        money_str = new String(money, 0, j, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    flag = 1;
                    break;
                }
            }
            // Any byte other than 'C' at index 7 prefixes a minus sign, unless the amount is all
            // zeros, in which case the "0" below replaces it.
            if (out[7] != 0x43) {
                returnMsg = "-" + money_str;
            } else {
                returnMsg = money_str;
            }
            if (flag == 0) {
                returnMsg = "0";
            }
        }
        if(ret==0x999) {
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ResultCode:").append(ret).append(";").append("balanceInfo:").append(returnMsg);
        return sb.toString();
    }

    /**
     * 非接预授权
     */
    public int QPPreAuthorization2(byte[] pin, String money) {
        //用户信息
        operId = Utils.getLoginOperId(mContext);

        int userLen = operId.length();    //获取用户信息长度
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();    //用户信息

        int ret = -1;
        ret = mSmartCardJni.QPPreAuthorization2(pin, pin.length, money.getBytes(), money.length(), userId, userId.length);
        // Storing the unknown code must happen before the log call below, and it needs an operator
        // ID of at least two characters. The same rule applies to the other pre-authorization
        // methods.
        if(ret==0x999) {
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Log type 5 is recorded only for a 0 return; every other return, including 0x999, records
        // type 6.
        if (ret == 0) {
            getLogOrErrorLogData(5);
        } else {
            getLogOrErrorLogData(6);
        }
        return ret;
    }

    /**
     * 非接预授权撤销接口
     */
    public int IQPPreAuthRepeal2(byte[] inputPasswordValues, String authnum, String swiftnum, String batchnum,
                                 String date, String money) {
        //用户信息
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();    //获取用户信息长度
        byte[] userId = new byte[userLen];

        userId = operId.getBytes();    //用户信息

        Logger.d("lss", "   非接预授权撤销   接收到的信息     authnum   = " + authnum + "   date   =  " + date + " money =  " + money);

        int ret = mSmartCardJni.QPPreAuthRepeal2(inputPasswordValues, inputPasswordValues.length, money.getBytes(), money.length(),
                                                 authnum.getBytes(), authnum.length(), swiftnum.getBytes(), swiftnum.length(), batchnum.getBytes(),
                                                 batchnum.length(), date.getBytes(), date.length(), userId, userId.length);
        if(ret==0x999) {
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (ret == 0) {
            getLogOrErrorLogData(5);
        } else {
            getLogOrErrorLogData(6);
        }
        return ret;
    }

    /**
     * 非接预授权完成请求接口
     */
    public int QPPreAuthRequest(byte[] inputPasswordValues, String authnum, String swiftnum, String batchnum,
                                String date, String money) {
        //用户信息
        operId = Utils.getLoginOperId(mContext);

        int userLen = operId.length();    //获取用户信息长度
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();    //用户信息

        Logger.d("lss", "   非接预授权完成请求   接收到的信息      authnum   = " + authnum + "   date   =  " + date + " money =  " + money);

        int ret = mSmartCardJni.QPPreAuthRequest2(inputPasswordValues, inputPasswordValues.length, money.getBytes(), money.length(),
                                                  authnum.getBytes(), authnum.length(), swiftnum.getBytes(), swiftnum.length(), batchnum.getBytes(),
                                                  batchnum.length(), date.getBytes(), date.length(), userId, userId.length);
        if(ret==0x999) {
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (ret == 0) {
            getLogOrErrorLogData(5);
        } else {
            getLogOrErrorLogData(6);
        }

        return ret;
    }

    /**
     * 非接预授权完成撤销
     */
    public int QPPreAuthRequestRepeal(byte[] inputPasswordValues, String voucherNumber, String authnum, String money) {
        //用户信息
        operId = Utils.getLoginOperId(mContext);

        int userLen = operId.length();    //获取用户信息长度
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();    //用户信息

        Logger.d("lss", "   非接预授权完成撤销   接收到的信息     voucherNumber   = " + voucherNumber + "   authnum   = " + authnum);

        int ret = mSmartCardJni.QPPreAuthRequestRepeal2(inputPasswordValues, inputPasswordValues.length, voucherNumber.getBytes(),
                                                        voucherNumber.length(), authnum.getBytes(), authnum.length(), money.getBytes(),
                                                        money.length(), userId, userId.length);
        if(ret==0x999) {
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (ret == 0) {
            getLogOrErrorLogData(5);
        } else {
            getLogOrErrorLogData(6);
        }

        return ret;
    }

    /**
     * 获取预授权标志
     */
    public int getPreAuthFlag() {
        Integer flag = -1;
        mSmartCardJni.GetPreAuthFlag(flag);
        return flag;
    }

    /**
     * 设置预授权标志
     */
    public int setPreAuthFlag(int flag) {
        int ret = mSmartCardJni.SetPreAuthFlag(flag);
        return ret;
    }

    /**
     * 获取打印份数
     */
    public int getPrintCounts() {
        Integer counts = -1;
        mSmartCardJni.GetPrintCounts(counts);
        return counts;
    }

    /**
     * 设置打印份数
     */
    public int setPrintCounts(int counts) {
        int ret = mSmartCardJni.SetPrintCounts(counts);
        return ret;
    }

    public int setStandServerIp(String serveIp) {
        int ret = -1;
        // Passes the char count, which equals the byte count for an ASCII IP string.
        ret = mSmartCardJni.SetBackupServerIp(serveIp.getBytes(), serveIp.length());
        Logger.d("lss", "   设置 备机  IP  ret= " + Integer.toHexString(ret));
        return ret;
    }

    public int setStandServerPort(int port) {
        int ret = -1;
        ret = mSmartCardJni.SetBackupServerPort(port);
        Logger.d("lss", "   设置备机端口  = " + port);
        return ret;
    }

    public String GetStandServerIp() {
        int bufferLen = 128;
        byte[] outBuffer = new byte[bufferLen];
        int ret = -1;
        String serverIP = "";
        // serverIP stays empty on any nonzero return. That return is only logged, in hex, so
        // callers cannot tell an error from an empty setting.
        ret = mSmartCardJni.GetBackupServerIp(outBuffer, bufferLen);
        if(ret==0) {
            serverIP = PosUtils.getLLVValues(outBuffer);
            Logger.d("lss", "   获取备机 IP 地址  = " + serverIP);
        } else {
            Logger.d("lss", "   获取备机 IP ret  = " + Integer.toHexString(ret));
        }

        return serverIP;
    }

}
