package com.obrotra.common;

import android.content.Context;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.PosUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.utils.SmartCardJni;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Wraps the SmartCardJni transactions for the logged-in operator. Each transaction reloads operId
 * from the login, so the field holds only the id of the latest call and is shared by every caller
 * of this instance.
 */
public class POSFunctionUtils {

    private Context mContext;

    private String operId;// 操作员号

    private String secondInfo;

    private String thirdInfo;

    private SmartCardJni mSmartCardJni;

    /**
     * 磁条卡查询余额
     *
     * @param cardType
     * @param inputPassword
     * @param isinputpan
     * @param pan
     * @param cardindate
     * @return
     */
    public String checkBalance(int cardType, byte[] inputPassword, int isinputpan, String pan, String cardindate) {
        int ret = -1;
        int flag = 0;
        operId = Utils.getLoginOperId(mContext);
        // userLen counts characters while getBytes counts encoded bytes, so they agree only for
        // single-byte ids. Here userLen, not userId.length, is the length given to the native
        // call.
        int userLen = operId.length();
        getGPSInfo();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        byte[] out = new byte[128];
        String returnMsg ="";
        String money_str = null;
        ret = mSmartCardJni.CheckBalance(cardType, inputPassword, inputPassword.length, isinputpan, pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(),out,userId,userLen);
        if(ret == 0){
            try {
                String srt2 = new String(out,0,20,"UTF-8");
                Logger.d("lss","CheckBalance out:" +srt2);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } //根据编码将字节数组转换为字符串
            // At most 10 integer digits are copied (starting at index 8), plus the point and two
            // decimals. That is 13 bytes, so 15 is enough.
            byte[] moneyB = new byte[15];
            int j = 0;
            // Bytes 8 to 19 of out hold a 12-digit ASCII amount whose last two digits are the
            // decimals. Leading '0' characters are skipped, the remaining digits up to index 17
            // are copied, and then a point and bytes 18 and 19 are appended. Example:
            // "000000012345" has its first non-'0' at index 15, so "123" is copied and the result
            // is "123.45".
            for(int i = 8;i<20;i++){
                if(out[i] != 0x30){
                    for(j = 0;j <18 -i;j++){
                        moneyB[j] = out[i+j];
                    }
                    moneyB[j++]  = 0x2e;
                    moneyB[j++] = out[18];
                    moneyB[j++] =  out[19];

                    try {
                        money_str = new String(moneyB,0,j,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    flag = 1;
                    break;
                }
            }
            //判断正负
            if(out[7] == 0x43){
                returnMsg = money_str;
            }else{
                returnMsg = "-"+money_str;
            }
            // If all twelve amount bytes are '0', the loop never sets flag. The balance is then
            // reported as "0" with no sign, overriding the sign step above.
            if(flag == 0){
                returnMsg = "0";
            }
        }

        // On result 2457, the first two characters of the userId bytes, as they stand after the
        // native call, are stored under "unknown_code". An operator id shorter than two characters
        // makes substring throw.
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","    交易返回 unknownCode = " +unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The result reads "ResultCode:<ret>;balanceInfo:<value>". On any non-zero ret the balance
        // part is empty.
        StringBuilder sb = new StringBuilder();
        sb.append("ResultCode:");
        sb.append(ret);
        sb.append(";");
        sb.append("balanceInfo:");
        sb.append(returnMsg);
        return sb.toString();
    }

    /**
     * 消费
     *
     * @return
     */
    public int Consume(int cardType, byte[] inputPassword, int isinputpan, String pan, String cardindate, String money) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        getGPSInfo();
        // Only card type 2 passes the entered PAN and expiry to the native call. Other card types
        // pass null with length 0.
        if(cardType == 2){
            ret = mSmartCardJni.Consume(cardType, inputPassword,inputPassword.length, isinputpan, pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(), money.getBytes(), money.length(), userId, userId.length);
        }else{
            ret = mSmartCardJni.Consume(cardType, inputPassword,inputPassword.length, isinputpan, null, 0, null, 0, money.getBytes(), money.length(), userId, userId.length);
        }

        // Logs code 5 on success and 6 on any other result, including 2457, before the unknown
        // code is stored.
        if (ret == 0) {
            getLogOrErrorLogData(5);
        } else {
            getLogOrErrorLogData(6);
        }
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","   消费   unknownCode = " +unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 消费T0
     *
     * @param cardType
     * @param inputPassword
     * @param isinputpan
     * @param pan
     * @param cardindate
     * @param money
     * @return
     */
    public int posConsumeT0(int cardType, byte[] inputPassword, int isinputpan, String pan, String cardindate, String money) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        getGPSInfo();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        if (cardType == 2) {
            // Like checkBalance, this passes userLen rather than userId.length, so the length
            // matches only for single-byte operator ids.
            ret = mSmartCardJni.ConsumeT0(cardType, inputPassword, inputPassword.length, isinputpan, pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(), money.getBytes(), money.length(), userId, userLen);
        } else {
            ret = mSmartCardJni.ConsumeT0(cardType, inputPassword, inputPassword.length, isinputpan, null, 0, null, 0, money.getBytes(), money.length(), userId, userLen);
        }
        if (ret == 0) {
            getLogOrErrorLogData(5);
        } else {
            getLogOrErrorLogData(6);
        }
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","   消费   unknownCode = " +unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * IC卡预消费
     * @param money
     * @param type
     * @return
     */
    public String posICPreConsume(String money, int type) {
        String returnInfo = "";
        int ret = -1;
        String cardNumber = "";
        getGPSInfo();
        byte[] cardNumberBytes = new byte[512];
        // The native call fills cardNumberBytes, which is decoded as LLV only when ret is 0.
        // Otherwise CardNumber stays empty.
        ret = mSmartCardJni.ICPreConsume(money.getBytes(), money.length(), cardNumberBytes, cardNumberBytes.length, type);
        if (ret == 0) {
            cardNumber = PosUtils.getLLVValues(cardNumberBytes);
        }else{
            // Only a failure is logged here; a successful pre-consume writes no log entry.
            getLogOrErrorLogData(6);
        }

        // Returns {"ResultCode":ret,"CardNumber":...}. If building the JSON fails, the method
        // returns an empty string.
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("ResultCode");
            jsonStringer.value(ret);
            jsonStringer.key("CardNumber");
            jsonStringer.value(cardNumber);
            jsonStringer.endObject();
            returnInfo = jsonStringer.toString();
            Logger.d("lss", " IC卡预消费返回封装数据为  ：" + returnInfo);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return returnInfo;
    }

    /**
     * IC卡消费
     * @param inputPassword
     * @return
     */
    public int posICConsume(byte[] inputPassword) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        getGPSInfo();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        ret = mSmartCardJni.ICConsume(inputPassword, inputPassword.length, userId, userId.length);
        if (ret == 0) {
            getLogOrErrorLogData(5);
        }else{
            getLogOrErrorLogData(6);
        }
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","   IC卡消费   unknownCode = " +unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * IC-card T0 consume. Unlike posICConsume, it does not call getGPSInfo before the native call.
     */
    public int posICConsumeT0(byte[] inputPassword) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        ret = mSmartCardJni.ICConsumeT0(inputPassword, inputPassword.length, userId, userId.length);

        if (ret == 0) {
            getLogOrErrorLogData(5);
        }else{
            getLogOrErrorLogData(6);
        }
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","   IC卡消费   unknownCode = " +unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 闪付卡预消费
     * @param money
     * @param type
     */
    public String posQPPreConsume(String money,int type) {
        String returnInfo = "";
        int ret = -1;
        String cardNumber = "";
        String flag = "";
        getGPSInfo();
        byte[] cardNumberBytes = new byte[512];
        byte[] flags = new byte[128];
        ret = mSmartCardJni.QPPreConsume(money.getBytes(), money.length(), cardNumberBytes, cardNumberBytes.length, flags,flags.length, type);

        // Neither outcome of this quick-pass pre-consume is logged. The card number and flags are
        // decoded only on success.
        if (ret == 0) {
            cardNumber = PosUtils.getLLVValues(cardNumberBytes);
            flag = PosUtils.getLLVValues(flags);
        }

        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("ResultCode");
            jsonStringer.value(ret);
            jsonStringer.key("CardNumber");
            jsonStringer.value(cardNumber);
            jsonStringer.key("Cardflags");
            jsonStringer.value(flag);
            jsonStringer.endObject();
            returnInfo = jsonStringer.toString();
            Logger.d("lss", " 闪付预消费返回封装数据为  ：" + returnInfo);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return returnInfo;
    }

    /**
     * 小额电子现金消费
     * @param money
     * @param type
     * @return
     */
    public int posQPConsumeElecCash(String money,int type) {
        int ret = -1;
        String returnInfo = "";
        String cardNumber = "";
        String flag = "";
        byte[] cardNumberBytes = new byte[512];
        byte[] flags = new byte[128];
        getGPSInfo();
        // The card number and flags filled by this call are never read; only the result code
        // reaches the caller.
        ret = mSmartCardJni.QPConsumeElecCash(money.getBytes(), money.length(), cardNumberBytes, cardNumberBytes.length, flags,flags.length, type);
        if (ret == 0) {
            getLogOrErrorLogData(5);
        }else{
            getLogOrErrorLogData(6);
        }
        return ret;
    }

    /**
     * 闪付卡   大额减扣消费
     *
     * @param inputPassword
     * @return
     */
    public int posQPConsume(byte[] inputPassword) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        getGPSInfo();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        ret = mSmartCardJni.QPConsume(inputPassword, inputPassword.length, userId, userId.length);

        if (ret == 0) {
            getLogOrErrorLogData(5);
        }else{
            getLogOrErrorLogData(6);
        }
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","   闪付消费   unknownCode = " +unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Quick-pass T0 consume. Like posICConsumeT0, it skips getGPSInfo.
     */
    public int posQPConsumeT0(byte[] inputPassword) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        ret = mSmartCardJni.QPConsumeT0(inputPassword, inputPassword.length, userId, userId.length);

        if (ret == 0) {
            getLogOrErrorLogData(5);
        }else{
            getLogOrErrorLogData(6);
        }
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","   闪付消费   unknownCode = " +unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 消费T0冲正
     * 
     * @return
     */
    public int ConsumeInquireT0() {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        // A 255-byte reserved buffer is handed to the native call, and nothing is read back from
        // it. No getGPSInfo call is made for this reversal.
        byte[] reserved = new byte[255];
        ret = mSmartCardJni.ConsumeInquireT0(operId.getBytes(), operId.length(), reserved, reserved.length);
        // Results 18 and 37 count as success along with 0, and all three are returned to the
        // caller as 0.
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0; // 成功
        }
        // This always logs with code 6, whatever the result, unlike the consume methods, which log
        // 5 on success.
        getLogOrErrorLogData(6);
        return ret;
    }

    /**
     * 消费T0是否需要冲正
     * 
     * @return
     */
    public String IsNeedInquireT0() {
        String returnInfo = "";
        byte[] out = new byte[1024];
        operId = Utils.getLoginOperId(mContext);
        int ret = mSmartCardJni.IsNeedInquireT0(operId.getBytes(), operId.length(), out, out.length);
        // Trade info is decoded only when ret is non-zero, so a zero result returns an empty
        // tradeInfo. Fields are separated by '&' here, not the ';' used by checkBalance.
        if(ret != 0){
            returnInfo = PosUtils.getLLVValues(out);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("returnCode:");
        sb.append(ret);
        sb.append("&");
        sb.append("tradeInfo:");
        sb.append(returnInfo);
        Logger.d("lss", "冲正返回结果 = " + sb.toString());
        return sb.toString();

    }
    
    
    /**
     * 消费冲正
     * 
     * @return
     */
    public int ConsumeReversal() {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        getGPSInfo();
        ret = mSmartCardJni.ConsumeReversal(userId, userId.length);

        // The 2457 check below still works after this mapping, because only 0, 18 and 37 are
        // rewritten.
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0; // 成功
        }
        getLogOrErrorLogData(6);
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","    交易返回 unknownCode = " +unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 消费撤销
     *
     * @param inputPasswordValues
     *            交易密码
     * @param originaDealCdosNoValues
     *            原始凭证号
     * @return
     */
    public int posConsumeRepealFunction(int cardType, byte[] inputPasswordValues, String originaDealCdosNoValues, String money) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        getGPSInfo();
        if (cardType == 2) {
            // Track data for the original magnetic card is read from preferences. A missing key
            // gives an empty string, which is sent with length 0. These locals shadow the fields
            // of the same name.
            String secondInfo = SharePreUtil.getString(mContext, "magcardSecondInfo", "");
            String thirdInfo = SharePreUtil.getString(mContext, "magcardThreeInfo", "");
            // isinputpan is always 0 for a repeal.
            ret = mSmartCardJni.ConsumeRepeal(cardType, inputPasswordValues, inputPasswordValues.length, 0, secondInfo.getBytes(), secondInfo.length(), thirdInfo.getBytes(), thirdInfo.length(),
                    originaDealCdosNoValues.getBytes(), originaDealCdosNoValues.length(), money.getBytes(), money.length(), userId, userId.length);
        } else {
            ret = mSmartCardJni.ConsumeRepeal(cardType, inputPasswordValues, inputPasswordValues.length, 0, null, 0, null, 0, originaDealCdosNoValues.getBytes(),
                    originaDealCdosNoValues.length(), money.getBytes(), money.length(), userId, userId.length);
        }
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","    交易返回 unknownCode = " +unknownCode);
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
     * 闪付撤销
     * 
     * @param inputPasswordValues
     * @param swiftNumber
     * @param money
     * @return
     */
    public int posQPConsumeRepeal(byte[] inputPasswordValues, String swiftNumber, String money) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        getGPSInfo();
        ret = mSmartCardJni.QPConsumeRepeal(inputPasswordValues, inputPasswordValues.length, swiftNumber.getBytes(), swiftNumber.length(), money.getBytes(), money.length(), userId, userId.length);
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","    交易返回 unknownCode = " +unknownCode);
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
     * IC卡撤销
     * 
     * @param inputPasswordValues
     * @param swiftNumber
     * @param money
     * @return
     */
    public int posICConsumeRepeal(byte[] inputPasswordValues, String swiftNumber, String money) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        getGPSInfo();
        ret = mSmartCardJni.ICConsumeRepeal(inputPasswordValues, inputPasswordValues.length, swiftNumber.getBytes(), swiftNumber.length(), money.getBytes(), money.length(), userId, userId.length);
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","    交易返回 unknownCode = " +unknownCode);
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
     * IC卡预授权
     * 
     * @param inputPasswordValues
     * @param money
     * @return
     */
    public int ICPreAuthorization(byte[] inputPasswordValues, String money) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        // userLen is passed as the id length here too, with the same single-byte condition as
        // above.
        ret = mSmartCardJni.PreAuthorization2(inputPasswordValues, inputPasswordValues.length,money.getBytes(), money.length(), userId, userLen);

        if (ret == 0) {
            getLogOrErrorLogData(5);

        }else{
            getLogOrErrorLogData(6);
        }
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","   预授权   unknownCode = " +unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 预授权
     *
     * @param cardType
     * @param inputPassword
     * @param isinputpan
     * @param pan
     * @param cardindate
     * @param money
     * @return
     */
    public int PreAuthorization(int cardType, byte[] inputPassword, int isinputpan, String pan, String cardindate, String money) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        // Unlike Consume, the PAN and expiry are also sent when isinputpan is 1, not only for card
        // type 2.
        if (cardType == 2 || isinputpan == 1) {
            ret = mSmartCardJni.PreAuthorization(cardType, inputPassword, inputPassword.length,isinputpan, pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(), money.getBytes(),
                    money.length(), userId, userId.length);
        } else {
            ret = mSmartCardJni.PreAuthorization(cardType, inputPassword, inputPassword.length,isinputpan, null, 0, null, 0, money.getBytes(), money.length(), userId, userId.length);
        }

        if (ret == 0) {
            getLogOrErrorLogData(5);
        } else {
            getLogOrErrorLogData(6);
        }
        if(ret== 2457){
            try {
                // This logs the first two raw bytes of userId, so an id shorter than two bytes
                // throws ArrayIndexOutOfBoundsException before the string is built.
                Logger.d("lss","   预授权   unknownCode = " +userId[0] +"   "+userId[1]);
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","   预授权   unknownCode = " +unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 预授权冲正
     * @return
     */
    public int PreAuthReversal() {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = new byte[userLen];
        userId = operId.getBytes();
        // Pre-auth reversal makes no getGPSInfo call, and every result is logged with code 6.
        ret = mSmartCardJni.PreAuthReversal(userId, userId.length);
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0; // 成功
        }
        getLogOrErrorLogData(6);
        if(ret== 2457){
            try {
                String unknownCode = new String(userId, "UTF-8");
                unknownCode = unknownCode.substring(0,2);
                Logger.d("lss","    交易返回 unknownCode = " +unknownCode);
                SharePreUtil.putString(mContext, "unknown_code", unknownCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

}
