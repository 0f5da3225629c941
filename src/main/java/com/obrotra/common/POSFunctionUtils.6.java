package com.obrotra.common;

import android.content.Context;
import android.text.TextUtils;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.PosUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.utils.SmartCardJni;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Wraps SmartCardJni calls for terminal settings and transactions; most methods pass the native
 * result code through unchanged, with strings sent as byte arrays plus a length.
 */
public class POSFunctionUtils {
    private Context mContext;
    private SmartCardJni mSmartCardJni;
    private DBOperationUtils mDBOperationUtils;
    /**
     * Overwritten with the logged-in operator id by ConsumeRepealReversal and both
     * ReturnGoodsStep2 methods; electronicSignUpload and getFeatureCode use a local of the same
     * name instead.
     */
    private String operId;

    /***
     * 描述：GetBackupServerPort
     * @return   备机端口
     */
    public int GetStandServerPort() {
        int resultCode = -1;
        Integer port = -1;
        // The result code is only logged here; callers get the value held in port, which starts at
        // -1, so a failure cannot be told apart by the return value.
        resultCode = mSmartCardJni.GetBackupServerPort(port);
        if (resultCode == 0) {
            Logger.d("lss", "   获取备机 端口  = " + port);
        } else {
            Logger.d("lss", "   获取备机 端口 失败 " + Integer.toHexString(resultCode));
        }
        return port;
    }

    /**
     * 描述：SetTmsBackupServerIp
     *
     * @param serveIp
     * @return 结果码
     */
    public int setTmsStandServerIp(String serveIp) {
        int ret = -1;
        // The length passed is the char count, which matches the byte count only for single-byte
        // text such as ASCII digits and dots.
        ret = mSmartCardJni.SetTmsBackupServerIp(serveIp.getBytes(), serveIp.length());
        Logger.d("lss", "   设置TMS 备机  IP  ret= " + Integer.toHexString(ret));
        return ret;
    }

    /**
     * 描述：SetTmsBackupServerPort
     * @return   结果码
     */
    public int setTmsStandServerPort(int port) {
        int resultCode = -1;
        resultCode = mSmartCardJni.SetTmsBackupServerPort(port);
        Logger.d("lss", "   设置TMS备机端口  = " + port);
        return resultCode;
    }

    /**
     * 描述：GetTmsBackupServerIp
     *
     * @return TMS备机IP地址
     */
    public String GetTmsStandServerIp() {
        int ipLenght = 128;
        byte[] ip = new byte[ipLenght];
        int ret = -1;
        String serverIP = "";
        byte[] outBuffer = ip;
        // The 128-byte buffer is parsed only on a zero result; any other code yields an empty
        // string, not null.
        ret = mSmartCardJni.GetTmsBackupServerIp(outBuffer, ipLenght);
        if (ret == 0) {
            serverIP = PosUtils.getLLVValues(outBuffer);
            Logger.d("lss", "   获取TMS备机 IP 地址  = " + serverIP);
        } else {
            Logger.d("lss", "   获取TMS备机 IP ret  = " + Integer.toHexString(ret));
        }
        return serverIP;
    }

    /***
     * 描述：GetTmsBackupServerPort
     * @return   TMS备机端口
     */
    public int GetTmsStandServerPort() {
        int resultCode = -1;
        Integer port = -1;
        resultCode = mSmartCardJni.GetTmsBackupServerPort(port);
        if (resultCode == 0) {
            Logger.d("lss", "   获取TMS备机 端口  = " + port);
        } else {
            Logger.d("lss", "   获取TMS备机 端口 失败 " + Integer.toHexString(resultCode));
        }
        return port;
    }

    /***
     * 描述：消费撤销冲正
     * @return 结果码
     */
    public int ConsumeRepealReversal() {
        int reversal = -1;
        operId = Utils.getLoginOperId(mContext);
        int unknownCodeLen = operId.length();
        byte[] unknownCode = new byte[unknownCodeLen];
        // The buffer length handed to the native call is the UTF-8 byte length of the operator id,
        // not unknownCodeLen.
        unknownCode = operId.getBytes();
        getGPSInfo();
        reversal = mSmartCardJni.ConsumeRepealReversal(unknownCode, unknownCode.length);
        // 0x12 and 0x25 are folded into success, so callers cannot tell these three outcomes
        // apart.
        if (reversal == 0 || reversal == 0x12 || reversal == 0x25) {
            reversal = 0;
        }
        // Logged with 6 whatever the result, after the folding above.
        getLogOrErrorLogData(6);
        // 返回码 2457 时取缓冲区前两位保存为 unknown_code
        if (reversal == 2457) {
            String unknown_code = "";
            try {
                unknown_code = new String(unknownCode, "UTF-8");
                // Needs at least two characters in the buffer; a shorter operator id makes
                // substring throw StringIndexOutOfBoundsException, which this catch does not
                // handle.
                unknown_code = unknown_code.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknown_code);
                SharePreUtil.putString(mContext, "unknown_code", unknown_code);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return reversal;
    }

    /**
     * 描述：ICleanFileInfo
     *
     * @return 结果码
     */
    public int ICleanFileInfo() {
        int reversal = -1;
        reversal = mSmartCardJni.CleanFileInfo();
        return reversal;
    }

    /**
     * 描述：SetPosSN
     *
     * @param posSN
     * @return 结果码
     */
    public int SetPosSN(String posSN) {
        int reversal = -1;
        reversal = mSmartCardJni.SetPosSN(posSN.getBytes(), posSN.length());
        return reversal;
    }

    /**
     * 描述：iECRSetPlatformType
     *
     * @param nPlatformType
     * @return 结果码
     */
    public int SetPlatformType(int nPlatformType) {
        int reversal = -1;
        reversal = mSmartCardJni.SetPlatformType(nPlatformType);
        return reversal;
    }

    /**
     * 描述：iECRTMKDownload
     *
     * @return 结果码
     */
    public int TMKDownload() {
        int reversal = -1;
        reversal = mSmartCardJni.TMKDownload();
        return reversal;
    }

    /**
     * 描述：iECRSetTerminalNum
     */
    public int ISetTerminalNum(String terminalNum) {
        int reversal = -1;
        reversal = mSmartCardJni.SetTerminalNum(terminalNum.getBytes(), terminalNum.length());
        return reversal;
    }

    /**
     * 描述：iECRSetShopNum
     */
    public int ISetShopNum(String shopNum) {
        int reversal = -1;
        reversal = mSmartCardJni.SetShopNum(shopNum.getBytes(), shopNum.length());
        return reversal;
    }

    /**
     * 描述：iECRSetPosStatus 设置pos状态标志
     */
    public int SetPosStatus(int posStatus) {
        int reversal = -1;
        reversal = mSmartCardJni.SetPosStatus(posStatus);
        return reversal;
    }

    /**
     * 描述：iECRGetQPPriorityFlag非接触交易优先标志
     *
     * @return 优先标志
     */
    public int getQPPriorityFlag() {
        Integer mQPPriorityFlag = -1;
        // The native result code is dropped; the returned value is whatever mQPPriorityFlag holds
        // afterwards, starting at -1.
        mSmartCardJni.GetQPPriorityFlag(mQPPriorityFlag);
        return mQPPriorityFlag;
    }

    /***
     * iECRSetQPPriorityFlag：非接触交易优先标志
     * @param flag
     * @return 结果码
     */
    public int setQPPriorityFlag(int flag) {
        int qPPriorityFlag = -1;
        qPPriorityFlag = mSmartCardJni.SetQPPriorityFlag(flag);
        return qPPriorityFlag;
    }

    /**
     * 描述：iIECRPrePersonalize
     *
     * @return 结果码
     */
    public int prePersonalize() {
        byte[] outBufferPerson = new byte[512];
        int SuccessNumPersonalize = -1;
        SuccessNumPersonalize = mSmartCardJni.PrePersonalize(outBufferPerson, outBufferPerson.length);
        return SuccessNumPersonalize;
    }

    /**
     * 描述：iECRPersonalize
     *
     * @return 结果码
     */
    public int personalize() {
        byte[] outBufferPerson = new byte[512];
        int SuccessNumPersonalize = -1;
        SuccessNumPersonalize = mSmartCardJni.Personalize(outBufferPerson, outBufferPerson.length);
        return SuccessNumPersonalize;
    }

    /**
     * 描述：GetProtocolType
     *
     * @return 协议类型
     */
    public int getProtocolType() {
        Integer type = -1;
        mSmartCardJni.GetProtocolType(type);
        return type;
    }

    /**
     * 描述：SetProtocolType
     *
     * @return 结果码
     */
    public int SetProtocolType(int type) {
        int ProtocolType = -1;
        ProtocolType = mSmartCardJni.SetProtocolType(type);
        return ProtocolType;
    }

    /**
     * 描述：setNetServerIp
     *
     * @param serveIp
     * @return 结果码
     */
    public int setNetServerIp(String serveIp) {
        int ret = -1;
        ret = mSmartCardJni.SetNetServerIp(serveIp.getBytes(), serveIp.length());
        Logger.d("lss", "   设置互联网  IP 地址  = " + serveIp);
        Logger.d("lss", "   设置互联网  IP 地址  ret= " + Integer.toHexString(ret));
        return ret;
    }

    /***
     * 描述：iECRSetNetServerPort设置互联网端口
     * @param port
     * @return 结果码
     */
    public int setNetServerPort(int port) {
        int ret = -1;
        ret = mSmartCardJni.SetNetServerPort(port);
        Logger.d("lss", "   设置的互联网 端口  = " + port);
        Logger.d("lss", "   设置互联网  端口  ret= " + Integer.toHexString(ret));
        return ret;
    }

    /**
     * 描述：GetNetServerIp
     *
     * @return 互联网IP地址
     */
    public String GetNetServerIp() {
        int ipLenght = 128;
        byte[] ip = new byte[ipLenght];
        int ret = -1;
        String serverIP = "";
        byte[] outBuffer = ip;
        ret = mSmartCardJni.GetNetServerIp(outBuffer, ipLenght);
        if (ret == 0) {
            serverIP = PosUtils.getLLVValues(outBuffer);
            Logger.d("lss", "   获取互联网  IP 地址  = " + serverIP);
        } else {
            Logger.d("lss", "   获取互联网  IP ret  = " + Integer.toHexString(ret));
        }
        return serverIP;
    }

    /***
     * iECRGetNetServerPort
     * @return   互联网端口
     */
    public int GetNetServerPort() {
        int resultCode = -1;
        Integer port = -1;
        resultCode = mSmartCardJni.GetNetServerPort(port);
        if (resultCode == 0) {
            Logger.d("lss", "   获取互联网 端口  = " + port);
        } else {
            Logger.d("lss", "   获取互联网  端口 失败 " + Integer.toHexString(resultCode));
        }
        return port;
    }

    /**
     * 描述：GetNetTPDU
     *
     * @return 结果码与TPDU信息
     */
    public String getNetTPDU() {
        String tpduInfo = "";
        byte[] tpdu = new byte[1024];
        int ret = mSmartCardJni.GetNetTPDU(tpdu, tpdu.length);
        if (ret == 0) {
            tpduInfo = PosUtils.getLLVValues(tpdu);
        }
        // Always returns the combined string, with the code in decimal; for example ret 5 gives
        // "ResultCode:5;tpduInfo:" with empty info.
        return "ResultCode:" + ret + ";" + "tpduInfo:" + tpduInfo;
    }

    /**
     * 描述：SetNetTPDU
     *
     * @param tpdu
     * @return 结果码
     */
    public int setNetTPDU(String tpdu) {
        int ret = -1;
        ret = mSmartCardJni.SetNetTPDU(tpdu.getBytes(), tpdu.length());
        return ret;
    }

    /**
     * 描述：IC导入第一步 步骤
     *
     * @return 结果码
     */
    public int ICImportSecData1(String merId, String terId) {
        int ICImportSecData1 = -1;
        ICImportSecData1 = mSmartCardJni.ICImportSecDataStep1(merId.getBytes(), merId.length(), terId.getBytes(), terId.length());
        return ICImportSecData1;
    }

    /**
     * 描述：IC导入第二步
     *
     * @return 结果码
     */
    public int ICImportSecData2(String password) {
        int ICImportSecData2 = -1;
        ICImportSecData2 = mSmartCardJni.ICImportSecDataStep2(password.getBytes(), password.length());
        return ICImportSecData2;
    }

    /**
     * 描述：电子签名
     *
     * @return 结果码
     */
    public int electronicSignUpload(String querycertnum, String filePath) {
        int electronicSignUpload = -1;
        // The map must hold "card_TradeCode", since each equals call below dereferences it
        // directly.
        Map<String, String> useVoucherNumberSelectDealMap = mDBOperationUtils.useVoucherNumberSelectDeal(querycertnum.getBytes(), querycertnum.length());
        String operId = useVoucherNumberSelectDealMap.get("all_TradeUser");
        String money = useVoucherNumberSelectDealMap.get("all_TradeMoney");
        String pan = useVoucherNumberSelectDealMap.get("card_PrimaryId");
        String cardindate = useVoucherNumberSelectDealMap.get("all_TradeDateTime");
        String server_auditnum = useVoucherNumberSelectDealMap.get("all_ServerAuditNumber");
        String tradeType = "";
        String refundFlag = useVoucherNumberSelectDealMap.get("all_RefundFlags");
        // The three code checks are separate ifs, but the codes differ, so at most one applies;
        // any other code leaves tradeType empty.
        if (useVoucherNumberSelectDealMap.get("card_TradeCode").equals("22")) {
            // Code 22 tests all_RefundFlags, while codes 10 and 20 test card_RepealFlag.
            if (TextUtils.isEmpty(refundFlag)) {
                tradeType = "消费";
            } else {
                // For a reversed trade the new audit and server audit numbers replace the
                // originals; all_NewAuditNumber must then be present, since querycertnum is not
                // null-checked before getBytes.
                querycertnum = useVoucherNumberSelectDealMap.get("all_NewAuditNumber");
                server_auditnum = useVoucherNumberSelectDealMap.get("all_NewServerAuditNumber");
                tradeType = "消费撤销";
            }
        }
        String repealFlag = useVoucherNumberSelectDealMap.get("card_RepealFlag");
        if (useVoucherNumberSelectDealMap.get("card_TradeCode").equals("10")) {
            if (TextUtils.isEmpty(repealFlag)) {
                tradeType = "预授权";
            } else {
                querycertnum = useVoucherNumberSelectDealMap.get("all_NewAuditNumber");
                server_auditnum = useVoucherNumberSelectDealMap.get("all_NewServerAuditNumber");
                tradeType = "预授权撤销";
            }
        }
        if (useVoucherNumberSelectDealMap.get("card_TradeCode").equals("20")) {
            if (TextUtils.isEmpty(repealFlag)) {
                tradeType = "预授权完成(请求)";
            } else {
                querycertnum = useVoucherNumberSelectDealMap.get("all_NewAuditNumber");
                server_auditnum = useVoucherNumberSelectDealMap.get("all_NewServerAuditNumber");
                tradeType = "预授权完成撤销";
            }
        }
        if (TextUtils.isEmpty(operId)) {
            operId = "";
        }
        if (TextUtils.isEmpty(money)) {
            money = "";
        }
        // On this build the card-number field carries the Chinese trade type, which is why its
        // length below is the byte length rather than the char count.
        if (!TextUtils.isEmpty(getBuildProperty()) && getBuildProperty().equals("HAIKERONGTONG")) {
            pan = tradeType;
        } else {
            if (TextUtils.isEmpty(pan)) {
                pan = "";
            }
        }
        if (TextUtils.isEmpty(cardindate)) {
            cardindate = "";
        } else {
            // Only a non-empty date is reduced to month and day.
            cardindate = Utils.getMonthAndDayTime(cardindate);
        }
        if (TextUtils.isEmpty(server_auditnum)) {
            server_auditnum = "";
        }
        Logger.d("lss", "上送电子签名信息 info  查询凭证号auditnum = " + querycertnum + " 操作员 = " + operId + " 金额 = " + money + " 卡号 = " + pan + " 交易时间 = " + cardindate + " 服务号 = " + server_auditnum + " 文件路径 = " + filePath);
        // Empty strings stand in for missing fields, so every argument except querycertnum and
        // filePath is non-null here.
        electronicSignUpload = mSmartCardJni.ElectronicSignUpload(operId.getBytes(), operId.length(), pan.getBytes(), pan.getBytes().length, money.getBytes(), money.length(), querycertnum.getBytes(),
                querycertnum.length(), cardindate.getBytes(), cardindate.length(), server_auditnum.getBytes(), server_auditnum.length(), filePath.getBytes(), filePath.length());
        return electronicSignUpload;
    }

    /**
     * 描述：电子签名 获取特征码
     *
     * @return featureCode 特征码
     */
    public String getFeatureCode(String querycertnum) {
        String featureCode = "";
        int electronicSignUpload = -1;
        Map<String, String> useVoucherNumberSelectDealMap = mDBOperationUtils.useVoucherNumberSelectDeal(querycertnum.getBytes(), querycertnum.length());
        String operId = useVoucherNumberSelectDealMap.get("all_TradeUser");
        String money = useVoucherNumberSelectDealMap.get("all_TradeMoney");
        String pan = useVoucherNumberSelectDealMap.get("card_PrimaryId");
        String cardindate = useVoucherNumberSelectDealMap.get("all_TradeDateTime");
        String server_auditnum = useVoucherNumberSelectDealMap.get("all_ServerAuditNumber");
        String tradeType = "";
        String refundFlag = useVoucherNumberSelectDealMap.get("all_RefundFlags");
        if (useVoucherNumberSelectDealMap.get("card_TradeCode").equals("22")) {
            if (TextUtils.isEmpty(refundFlag)) {
                tradeType = "消费";
            } else {
                // Unlike electronicSignUpload, the new audit numbers replace the originals only on
                // the CHANGJIE build; other builds keep the original numbers with the reversal
                // trade type.
                if (!TextUtils.isEmpty(getBuildProperty()) && getBuildProperty().equals("CHANGJIE")) {
                    querycertnum = useVoucherNumberSelectDealMap.get("all_NewAuditNumber");
                    server_auditnum = useVoucherNumberSelectDealMap.get("all_NewServerAuditNumber");
                }
                tradeType = "消费撤销";
            }
        }
        String repealFlag = useVoucherNumberSelectDealMap.get("card_RepealFlag");
        if (useVoucherNumberSelectDealMap.get("card_TradeCode").equals("10")) {
            if (TextUtils.isEmpty(repealFlag)) {
                tradeType = "预授权";
            } else {
                if (!TextUtils.isEmpty(getBuildProperty()) && getBuildProperty().equals("CHANGJIE")) {
                    querycertnum = useVoucherNumberSelectDealMap.get("all_NewAuditNumber");
                    server_auditnum = useVoucherNumberSelectDealMap.get("all_NewServerAuditNumber");
                }
                tradeType = "预授权撤销";
            }
        }
        if (useVoucherNumberSelectDealMap.get("card_TradeCode").equals("20")) {
            if (TextUtils.isEmpty(repealFlag)) {
                tradeType = "预授权完成(请求)";
            } else {
                if (!TextUtils.isEmpty(getBuildProperty()) && getBuildProperty().equals("CHANGJIE")) {
                    querycertnum = useVoucherNumberSelectDealMap.get("all_NewAuditNumber");
                    server_auditnum = useVoucherNumberSelectDealMap.get("all_NewServerAuditNumber");
                }
                tradeType = "预授权完成撤销";
            }
        }
        // server_auditnum gets no empty-string fallback here, so all_ServerAuditNumber (or
        // all_NewServerAuditNumber when swapped in) must be present to reach getBytes below.
        if (TextUtils.isEmpty(operId)) {
            operId = "";
        }
        if (TextUtils.isEmpty(money)) {
            money = "";
        }
        if (!TextUtils.isEmpty(getBuildProperty()) && getBuildProperty().equals("HAIKERONGTONG")) {
            pan = tradeType;
        } else {
            if (TextUtils.isEmpty(pan)) {
                pan = "";
            }
        }
        if (TextUtils.isEmpty(cardindate)) {
            cardindate = "";
        } else {
            cardindate = Utils.getMonthAndDayTime(cardindate);
        }

        // Takes the place of the file path in ElectronicSignUpload and receives the feature code.
        byte[] featureCodeData = new byte[128];
        Logger.d("lss", "上送电子签名信息 info  查询凭证号auditnum = " + querycertnum + " 服务参考号 = " + server_auditnum + " 日期= " + cardindate + " 卡号 = " + pan);
        electronicSignUpload = mSmartCardJni.ElectronicSignUpload(operId.getBytes(), operId.length(), pan.getBytes(), pan.getBytes().length, money.getBytes(), money.length(), querycertnum.getBytes(),
                querycertnum.length(), cardindate.getBytes(), cardindate.length(), server_auditnum.getBytes(), server_auditnum.length(), featureCodeData, featureCodeData.length);
        if (electronicSignUpload == 0) {
            // Parsed only on a zero result; any other code returns an empty string.
            featureCode = PosUtils.getLLVValues(featureCodeData);
        }
        return featureCode;
    }

    /***
     * 描述：ICReturnGoodsStep2退货
     * @return 结果码
     */
    public int ICReturnGoodsStep2(byte[] PINKey, int panFlag, String pan, String cardidnate, String money, String refundAuditNum, String refundVoucherNum, String dealTime) {
        int ICReturnGoodsStep2 = -1;
        // Stores the logged-in operator id in the field as well as using it for the buffer below.
        operId = Utils.getLoginOperId(mContext);
        int unknownCodeLen = operId.length();
        byte[] unknownCode = new byte[unknownCodeLen];
        unknownCode = operId.getBytes();
        getGPSInfo();
        // Reduced to month and day before logging and sending, so the log shows the converted
        // value.
        dealTime = Utils.getMonthAndDayTime(dealTime);
        Logger.d("lss", " IC卡退货交易月日cutOutTime = " + dealTime + "\n" + " money = " + money + "\n" + " swiftNumber = " + refundAuditNum + "\n" + " refundNum = " + refundVoucherNum);
        // PINKey must be non-null, since its length is read here.
        ICReturnGoodsStep2 = mSmartCardJni.ICReturnGoodsStep2(PINKey, PINKey.length, panFlag, pan.getBytes(), pan.length(), cardidnate.getBytes(), cardidnate.length(), money.getBytes(),
                money.length(), refundAuditNum.getBytes(), refundAuditNum.length(), refundVoucherNum.getBytes(), refundVoucherNum.length(), dealTime.getBytes(), dealTime.length(), unknownCode, unknownCode.length);
        // Reads back the same buffer that carried the operator id into the native call and keeps
        // its first two characters under "unknown_code"; the two-character minimum from
        // ConsumeRepealReversal applies.
        if (ICReturnGoodsStep2 == 2457) {
            String unknown_code = "";
            try {
                unknown_code = new String(unknownCode, "UTF-8");
                unknown_code = unknown_code.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknown_code);
                SharePreUtil.putString(mContext, "unknown_code", unknown_code);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Success logs with 5 and any other code, including 2457, with 6.
        if (ICReturnGoodsStep2 == 0) {
            getLogOrErrorLogData(5);
        } else {
            getLogOrErrorLogData(6);
        }
        return ICReturnGoodsStep2;
    }

    /***
     * 描述：非接QPReturnGoodsStep2退货
     * @return 结果码
     */
    public int QPReturnGoodsStep2(byte[] PINKey, int panFlag, String pan, String cardidnate, String money, String refundAuditNum, String refundVoucherNum, String dealTime) {
        int QPReturnGoodsStep2 = -1;
        operId = Utils.getLoginOperId(mContext);
        int unknownCodeLen = operId.length();
        byte[] unknownCode = new byte[unknownCodeLen];
        unknownCode = operId.getBytes();
        getGPSInfo();
        dealTime = Utils.getMonthAndDayTime(dealTime);
        Logger.d("lss", " 非接卡退货交易月日cutOutTime = " + dealTime + "\n" + " money = " + money + "\n" + " swiftNumber = " + refundAuditNum + "\n" + " refundNum = " + refundVoucherNum);
        // Mirrors ICReturnGoodsStep2 for the contactless path, with the same buffer, 2457 and
        // logging rules.
        QPReturnGoodsStep2 = mSmartCardJni.QPReturnGoodsStep2(PINKey, PINKey.length, panFlag, pan.getBytes(), pan.length(), cardidnate.getBytes(), cardidnate.length(), money.getBytes(), money.length(), refundAuditNum.getBytes(), refundAuditNum.length(), refundVoucherNum.getBytes(), refundVoucherNum.length(), dealTime.getBytes(), dealTime.length(), unknownCode, unknownCode.length);
        if (QPReturnGoodsStep2 == 2457) {
            String unknown_code = "";
            try {
                unknown_code = new String(unknownCode, "UTF-8");
                unknown_code = unknown_code.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknown_code);
                SharePreUtil.putString(mContext, "unknown_code", unknown_code);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (QPReturnGoodsStep2 == 0) {
            getLogOrErrorLogData(5);
        } else {
            getLogOrErrorLogData(6);
        }
        return QPReturnGoodsStep2;
    }

}
