package com.obrotra.common;

import android.content.Context;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.PosUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.utils.SmartCardJni;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

/**
 * Wraps the SmartCardJni transaction and query calls. The transaction methods return the native
 * result code and log code 5 for success or 6 for any other result. The last magnetic card read is
 * kept in panInfo, secondInfo and thirdInfo.
 */
public class POSFunctionUtils {

    private SmartCardJni mSmartCardJni;
    private Context mContext;
    private String operId;
    private String panInfo;
    private String secondInfo;
    private String thirdInfo;

    /**
     * 预授权撤销IC
     *
     * @param inputPasswordValues 预授权传递的密码
     * @param authnum             授权号
     * @param swiftnum            流水号
     * @param batchnum            批次号
     * @param date                日期
     * @param money               交易金额
     * @return 交易返回码
     */
    public int ICPreAuthRepeal(byte[] inputPasswordValues, String authnum, String swiftnum, String batchnum, String date, String money) {
        // The operator id is read again from the current login on each call and kept in operId.
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        // The length sent to the native call is the byte count of operId in the platform default
        // charset, not the character count used to size the array above.
        userId = operId.getBytes();
        Logger.d("lss", "   预授权撤销   接收到的信息     authnum   = " + authnum + "   date   =  " + date + " money =  " + money);
        // Each field is sent with String.length(), which is a character count, next to its
        // getBytes() array. The two match only when every character encodes to one byte, as digits
        // do.
        int ret = mSmartCardJni.PreAuthRepeal2(inputPasswordValues, inputPasswordValues.length,
                money.getBytes(), money.length(), authnum.getBytes(), authnum.length(), swiftnum.getBytes(),
                swiftnum.length(), batchnum.getBytes(), batchnum.length(), date.getBytes(), date.length(),
                userId, userId.length);
        // On code 2457, the first two characters of the operator id are saved under
        // "unknown_code". The operator id must be at least two characters long, or substring
        // throws and the exception is not caught.
        if (ret == 2457) {
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Code 5 is logged only on success. Every other code, 2457 included, is logged with 6.
        if (ret == 0) {
            getLogOrErrorLogData(5);
        } else {
            getLogOrErrorLogData(6);
        }
        return ret;
    }

    /**
     * 预授权撤销
     *
     * @param cardType      刷卡方式
     * @param icPin         IC卡密码
     * @param isinputpan    是否输入卡号
     * @param pan           主账号
     * @param cardindate    卡有效期
     * @param authnum       授权号
     * @param swiftnum      流水号
     * @param batchnum      批次号
     * @param localdateTime 日期
     * @param authamt       交易金额
     * @return 交易返回码
     */
    public int PreAuthRepeal(int cardType, byte[] icPin, int isinputpan,
                             String pan, String cardindate, String authnum, String swiftnum, String batchnum,
                             String localdateTime, String authamt) {

        operId = Utils.getLoginOperId(mContext);

        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        Logger.d("lss", "   预授权撤销   接收到的信息  cardType =  " + cardType
                + "   authnum   = " + authnum + "   date   =  " + localdateTime + " money =  "
                + authamt);
        int ret;
        // The card number and expiry are sent only for card type 2 or a keyed-in card number.
        // Otherwise they go as null with length 0 and isinputpan is sent as 0, so pan and
        // cardindate may be null on that path.
        if (cardType == 2 || isinputpan == 1) {
            // icPin must be non-null on both paths, because its length is read in each call.
            ret = mSmartCardJni.PreAuthRepeal(cardType, icPin, icPin.length, isinputpan,
                    pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(), authamt.getBytes(),
                    authamt.length(), authnum.getBytes(), authnum.length(), swiftnum.getBytes(),
                    swiftnum.length(), batchnum.getBytes(), batchnum.length(), localdateTime.getBytes(),
                    localdateTime.length(),
                    userId, userId.length);
        } else {
            ret = mSmartCardJni.PreAuthRepeal(cardType, icPin, icPin.length, 0,
                    null, 0, null, 0, authamt.getBytes(),
                    authamt.length(), authnum.getBytes(), authnum.length(), swiftnum.getBytes(), swiftnum.length(),
                    batchnum.getBytes(), batchnum.length(), localdateTime.getBytes(), localdateTime.length(),
                    userId, userId.length);
        }

        if (ret == 2457) {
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
     * 预授权撤销冲正
     */
    public int PreAuthRepealReversal() {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        ret = mSmartCardJni.PreAuthRepealReversal(userId, userId.length);
        // For a reversal, codes 18 and 37 count as success along with 0, and all three are
        // returned as 0.
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0;
        }
        // Code 6 is passed here on every reversal, whatever the result.
        getLogOrErrorLogData(6);
        // 2457 is not one of the codes changed to 0 above, so it still reaches this check.
        if (ret == 2457) {
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 预授权完成请求IC
     *
     * @param inputPasswordValues 输入密码
     * @param authnum             授权号
     * @param swiftnum            流水号
     * @param batchnum            批次号
     * @param date                日期
     * @param money               交易金额
     * @return 交易返回码
     */
    public int ICPreAuthRequest(byte[] inputPasswordValues, String authnum, String swiftnum, String batchnum,
                                String date, String money) {

        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        Logger.d("lss", "   预授权完成请求   接收到的信息      authnum   = " + authnum + "   date   =  " + date + " money =  " + money);

        int ret = mSmartCardJni.PreAuthRequest2(inputPasswordValues, inputPasswordValues.length,
                money.getBytes(), money.length(), authnum.getBytes(), authnum.length(), swiftnum.getBytes(),
                swiftnum.length(), batchnum.getBytes(), batchnum.length(), date.getBytes(), date.length(),
                userId, userId.length);
        if (ret == 2457) {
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
     * 预授权完成请求
     *
     * @param cardType      刷卡方式
     * @param icPin         卡密码
     * @param isinputpan    是否输入卡号
     * @param pan           主账号
     * @param cardindate    卡有效期
     * @param authnum       授权号
     * @param swiftnum      流水号
     * @param batchnum      批次号
     * @param localdateTime 日期
     * @param authamt       交易金额
     * @return 交易返回码
     */
    public int PreAuthRequest(int cardType, byte[] icPin, int isinputpan, String pan,
                              String cardindate, String authnum, String swiftnum, String batchnum,
                              String localdateTime, String authamt) {

        operId = Utils.getLoginOperId(mContext);

        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        Logger.d("lss", "   预授权完成请求   接收到的信息  cardType =  " + cardType
                + "   authnum   = " + authnum + "   date   =  " + localdateTime
                + " money =  " + authamt);
        int ret;
        // The same rule as the pre-auth void applies: the card number and expiry are sent only for
        // card type 2 or when isinputpan is 1.
        if (cardType == 2 || isinputpan == 1) {
            ret = mSmartCardJni.PreAuthRequest(cardType, icPin, icPin.length, isinputpan,
                    pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(), authamt.getBytes(),
                    authamt.length(), authnum.getBytes(), authnum.length(), swiftnum.getBytes(),
                    swiftnum.length(), batchnum.getBytes(), batchnum.length(), localdateTime.getBytes(),
                    localdateTime.length(),
                    userId, userId.length);
        } else {
            ret = mSmartCardJni.PreAuthRequest(cardType, icPin, icPin.length, 0,
                    null, 0, null, 0, authamt.getBytes(),
                    authamt.length(), authnum.getBytes(), authnum.length(), swiftnum.getBytes(), swiftnum.length(),
                    batchnum.getBytes(), batchnum.length(), localdateTime.getBytes(), localdateTime.length(),
                    userId, userId.length);
        }

        if (ret == 2457) {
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

    public int PreAuthRequestReversal() {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        ret = mSmartCardJni.PreAuthRequestReversal(userId, userId.length);
        // Reversal codes 0, 18 and 37 all come back as 0 to the caller.
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0;
        }
        getLogOrErrorLogData(6);
        if (ret == 2457) {
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 预授权完成撤销IC
     *
     * @param inputPasswordValues 输入密码
     * @param voucherNumber       凭证号
     * @param authnum             授权号
     * @param money               交易金额
     * @return 交易返回码
     */
    public int ICPreAuthRequestRepeal(byte[] inputPasswordValues, String voucherNumber, String authnum, String money) {
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        Logger.d("lss", "   预授权完成撤销   接收到的信息     voucherNumber   = " + voucherNumber + "   authnum   = " + authnum);

        int ret = mSmartCardJni.PreAuthRequestRepeal2(inputPasswordValues, inputPasswordValues.length,
                voucherNumber.getBytes(), voucherNumber.length(), authnum.getBytes(), authnum.length(), money.getBytes(),
                money.length(), userId, userId.length);
        if (ret == 2457) {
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
     * 预授权完成撤销
     *
     * @param cardType      刷卡方式
     * @param icPin         卡密码
     * @param isinputpan    是否输入卡号
     * @param pan           主账号
     * @param cardindate    卡有效期
     * @param voucherNumber 凭证号
     * @param authnum       授权号
     * @param money         交易金额
     * @return 交易返回码
     */
    public int PreAuthRequestRepeal(int cardType, byte[] icPin,
                                    int isinputpan, String pan, String cardindate, String voucherNumber, String authnum,
                                    String money) {

        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        Logger.d("lss", "   预授权完成撤销   接收到的信息  cardType =  " + cardType
                + "   voucherNumber   = " + voucherNumber
                + "   authnum   = " + authnum);

        int ret;
        // This path sends the operator id straight from operId, while the other path sends the
        // userId copy. Both hold the same bytes.
        if (cardType == 2 || isinputpan == 1) {
            ret = mSmartCardJni.PreAuthRequestRepeal(cardType, icPin, icPin.length, isinputpan,
                    pan.getBytes(), pan.length(), cardindate.getBytes(),
                    cardindate.length(), voucherNumber.getBytes(), voucherNumber.length(),
                    authnum.getBytes(), authnum.length(), money.getBytes(), money.length(),
                    operId.getBytes(), operId.length());
        } else {
            ret = mSmartCardJni.PreAuthRequestRepeal(cardType, icPin, icPin.length, 0,
                    null, 0, null, 0,
                    voucherNumber.getBytes(), voucherNumber.length(),
                    authnum.getBytes(), authnum.length(), money.getBytes(), money.length(),
                    userId, userId.length);
        }
        if (ret == 2457) {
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
     * 预授权完成撤销冲正
     */
    public int PreAuthRequestRepealReversal() {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        // Of the reversals in this class, only this one calls getGPSInfo before the native call.
        getGPSInfo();
        ret = mSmartCardJni.PreAuthRequestRepealReversal(userId, userId.length);
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0;
        }
        getLogOrErrorLogData(6);
        if (ret == 2457) {
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 获取签到操作员列表
     */
    public LinkedList<String> getUserList() {
        LinkedList<String> operatorListStr = new LinkedList<String>();
        byte[] count = new byte[2];
        byte[] list = new byte[25];
        byte[] list_str = new byte[50];
        int ret = mSmartCardJni.GetUserList(count, list);
        if (ret == 0) {
            for (int i = 0; i < count[0]; i++) {
                // Each operator number byte becomes two ASCII digits, so 7 gives "07" and 23 gives
                // "23". Only values 0 to 99 fit in two digits, and 25 entries fill the 50-byte
                // buffer.
                list_str[2 * i] = (byte) (list[i] / 10 + 0x30);
                list_str[2 * i + 1] = (byte) (list[i] % 10 + 0x30);
            }
            String srt2;
            try {
                // Only the first 2 * count[0] bytes are decoded, which are the ones the loop above
                // filled.
                srt2 = new String(list_str, 0, 2 * count[0], "UTF-8");
                int j = 0;
                for (int i = 0; i < count[0]; i++) {
                    String str = srt2.substring(j, j + 2);
                    j = j + 2;
                    // A "00" entry is skipped, so operator number 0 never appears in the list. A
                    // failed call or a count of 0 returns an empty list.
                    if (!str.equals("00")) {
                        operatorListStr.add(str);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return operatorListStr;
    }

    /**
     * 获取商户名称
     */
    public String getMerchantName() {
        byte[] merchantName = new byte[300];
        // The name comes back in a 300-byte buffer and is LLV-decoded and trimmed. Any nonzero
        // code gives "" and is logged in hex, so 2457 is logged as "999".
        int ret = mSmartCardJni.GetMerchantName(merchantName, 300);
        if (ret == 0) {
            Logger.d("lss", " 获取商户名称成功   " + merchantName);
            return PosUtils.getLLVValues(merchantName).trim();
        } else {
            Logger.d("lss", " 获取商户名称失败  " + Integer.toHexString(ret));
        }
        return "";
    }

    /**
     * 获取商户号
     */
    public String getMerchantID() {
        byte[] merchantID = new byte[50];
        int ret = mSmartCardJni.GetMerchantID(merchantID, 50);
        // The merchant ID is LLV-decoded from a 50-byte buffer. Any nonzero code gives "".
        if (ret == 0) {
            return PosUtils.getLLVValues(merchantID);
        } else {
            Logger.d("lss", " 获取商户号失败  " + Integer.toHexString(ret));
        }
        return "";
    }

    /**
     * 获取终端号
     */
    public String getTerminalID() {
        byte[] terminalID = new byte[50];
        int ret = mSmartCardJni.GetTerminalID(terminalID, 50);
        // The terminal ID is LLV-decoded from a 50-byte buffer. Any nonzero code gives "".
        if (ret == 0) {
            return PosUtils.getLLVValues(terminalID);
        } else {
            Logger.d("lss", " 获取终端号失败  " + Integer.toHexString(ret));
        }
        return "";
    }

    /**
     * 获取批次号
     */
    public String getBatchNumber() {
        byte[] batchNumber = new byte[50];
        int ret = mSmartCardJni.GetBatchNumber(batchNumber, 50);
        // The batch number is LLV-decoded from a 50-byte buffer. Any nonzero code gives "".
        if (ret == 0) {
            return PosUtils.getLLVValues(batchNumber);
        } else {
            Logger.d("lss", " 获取批次号失败  " + Integer.toHexString(ret));
        }
        return "";
    }

    /**
     * 批次结算
     *
     * @param operator 操作员
     */
    public int batchSettlement(String operator) {
        // The operator length is a character count, sent next to the default-charset bytes.
        int ret = mSmartCardJni.BatchSettlement(operator.getBytes(), operator.length());
        return ret;
    }

    /**
     * 获取磁条卡信息
     */
    public int getMCardInfo() {
        int ret = -1;
        int len = 512;
        byte[] pan = new byte[len];
        byte[] first1 = new byte[len];
        byte[] first2 = new byte[len];
        byte[] first3 = new byte[len];
        ret = mSmartCardJni.GetMCardInfo(pan, len, first1, len, first2, len, first3, len);
        // The card fields are updated only on success, so a failed read leaves the previous card's
        // values in place.
        if (ret == 0) {
            panInfo = PosUtils.getLLVValues(pan);
            secondInfo = PosUtils.getLLVValues(first2);
            thirdInfo = PosUtils.getLLVValues(first3);
            // The message goes out after the fields are set, so whatever handles message 200 sees
            // the new card's data.
            commuHandler.sendEmptyMessage(200);
        }
        return ret;
    }

    /**
     * 清除缓存
     */
    public int cleanCache(int cache) {
        int ret = mSmartCardJni.CleanCache(cache);
        return ret;
    }

    public int mSecuritySystemCheck() {
        int ret = mSmartCardJni.SecuritySystemCheck();
        return ret;
    }

    public int mSetDownloadParaDefault() {
        int ret = mSmartCardJni.SetDownloadParaDefault();
        return ret;
    }

    /**
     * 非接读卡器控制，超时时间取自设置
     */
    public int mQuickPassReaderControl(int cmd) {
        int ret;
        // The timeout falls back to 60 when "waitting_timeout_key" has not been set.
        int timeOut = Utils.getIntValuesIntoSettings(mContext, "waitting_timeout_key", 60);
        Logger.d("lss", "关场超时时间  timeOut = " + timeOut);
        ret = mSmartCardJni.QuickPassReaderControl(cmd, timeOut);
        return ret;
    }

    public String mSecuritySystemCheckAndAuth() {
        String systemCheckRes = "";
        byte[] outBuffer = new byte[512];
        // The whole 512-byte buffer length is passed. Any nonzero code gives "".
        int ret = mSmartCardJni.SecuritySystemCheckAndAuth(outBuffer, outBuffer.length);
        if (ret == 0) {
            systemCheckRes = PosUtils.getLLVValues(outBuffer);
        }
        return systemCheckRes;
    }

    public int mCleanPersonalData() {
        int ret = mSmartCardJni.CleanPersonalData();
        return ret;
    }

    public String getPosDevSn() {
        String devSn = "";
        byte[] outBuffer = new byte[512];
        // The serial number is LLV-decoded from a 512-byte buffer. Any nonzero code gives "".
        int ret = mSmartCardJni.GetPosDevSn(outBuffer, outBuffer.length);
        if (ret == 0) {
            devSn = PosUtils.getLLVValues(outBuffer);
        }
        return devSn;
    }

    public int processRemoteAuth(byte[] outBuffer) {
        // The whole length of the caller's array is passed as the output size, so the caller sets
        // the capacity.
        int ret = mSmartCardJni.ProcessRemoteAuth(outBuffer, outBuffer.length);
        return ret;
    }

    public String processRemoteDownRequest(byte[] keySign, byte[] SN) {
        String remoteDownRequest = "";
        // The request is read into a 5120-byte buffer. keySign and SN must be non-null because
        // their lengths are read.
        byte[] outBuffer = new byte[5120];
        int ret = mSmartCardJni.ProcessRemoteDownRequest(keySign, keySign.length,
                SN, SN.length, outBuffer, outBuffer.length);
        if (ret == 0) {
            remoteDownRequest = PosUtils.getLLVValues(outBuffer);
        }
        return remoteDownRequest;
    }

    public int GetCosStatus() {
        int ret = -1;
        Integer status = -1;
        ret = mSmartCardJni.GetCosStatus(status);
        if (ret == 0) {
            Logger.d("lss", "   获取cos状态 为   = " + status);
        } else {
            Logger.d("lss", "   获取cos状态 失败 " + Integer.toHexString(ret));
        }
        return status;
    }

    public String GenRemoteDownRequest() {
        int ret = -1;
        String keySign = "";
        byte[] outBuffer = new byte[1024];
        // The result is LLV-decoded from a 1024-byte buffer. Any nonzero code gives "".
        ret = mSmartCardJni.GenRemoteDownRequest(outBuffer, outBuffer.length);
        if (ret == 0) {
            keySign = PosUtils.getLLVValues(outBuffer);
        }
        return keySign;
    }

}
