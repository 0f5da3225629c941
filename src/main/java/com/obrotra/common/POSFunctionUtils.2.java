package com.obrotra.common;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.MyDialogUtil;
import com.obrotra.common.utils.PosUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.ToastShow;
import com.obrotra.common.utils.Utils;
import com.obrotra.utils.SmartCardJni;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Wraps SmartCardJni. Native calls return 0 on success. Getters fill a fixed-size buffer, which is
 * then decoded with PosUtils.getLLVValues. Sign-in, sign-out, activation and deregistration also
 * report their result through commuHandler.
 */
public class POSFunctionUtils {
    private Context mContext;
    private SmartCardJni mSmartCardJni;

    /**
     * 获取设备号
     */
    public String getKeyICID() {
        // On failure this returns null, while most getters here return an empty string, so callers
        // must check for null.
        String deviceCode = null;
        int len = 128;
        byte[] codeBuffer = new byte[len];
        int ret = mSmartCardJni.GetKeyICID(codeBuffer, len);
        if (ret == 0) {
            deviceCode = PosUtils.getLLVValues(codeBuffer);
        } else {
            Logger.d("lss", " 设备号  获取失败   = " + Integer.toHexString(ret));
        }
        return deviceCode;
    }

    /**
     * 获取发行商编号
     */
    public String getPublisherId() {
        String publisherId = "";
        int len = 128;
        byte[] idBuffer = new byte[len];
        int ret = mSmartCardJni.GetPublishId(idBuffer, len);
        if (ret == 0) {
            publisherId = PosUtils.getLLVValues(idBuffer);
        } else {
            Logger.d("lss", " 发行商编号  获取失败   = " + Integer.toHexString(ret));
        }
        return publisherId;

    }

    /**
     * 获取交易记录
     */
    public String getCardTradeRecode() {
        String tradeRecode = "";
        // Trade records get a 2048-byte buffer; the other getters use 128 bytes.
        int len = 2048;
        byte[] tradeRecodeBuffer = new byte[len];
        int ret = mSmartCardJni.GetCardTradeRecode(tradeRecodeBuffer, len);
        if (ret == 0) {
            tradeRecode = PosUtils.getLLVValues(tradeRecodeBuffer);
        } else {
            Logger.d("lss", "  获取交易日志" + "失败了 ret = " + Integer.toHexString(ret));
        }
        return tradeRecode;
    }

    /**
     * 获取key的版本
     */
    public String getKeyVersion() {
        // Like getKeyICID, this returns null on failure.
        String keyVersion = null;
        int len = 128;
        byte[] versionBuffer = new byte[len];
        int ret = mSmartCardJni.GetKeyVersion(versionBuffer, len);
        if (ret == 0) {
            keyVersion = PosUtils.getLLVValues(versionBuffer);
        } else {
            Logger.d("lss", " key 版本  获取失败   = " + Integer.toHexString(ret));
        }
        return keyVersion;
    }

    /**
     * 获取build属性并保存到设置中
     */
    public String getBuildProperty() {
        String buildProSettings = "";
        byte[] buildProperty = new byte[128];
        int ret = mSmartCardJni.GetBuildProperty(buildProperty, buildProperty.length);
        if (ret == 0) {
            buildProSettings = PosUtils.getLLVValues(buildProperty);
            // The value is written to settings only when the native read succeeds. A failed read
            // leaves the stored setting unchanged and returns "".
            Utils.putStringValuesIntoSettings(mContext,"com.obrotra.buildpropepty",buildProSettings);
        }
        Logger.d("lss", "buildProSettings = " + buildProSettings);
        return buildProSettings;
    }

    /**
     * 发送TMS更新请求
     */
    public int tmsUpdate() {
        int ret = -1;
        ret = mSmartCardJni.TmsUpdate();
        return ret;
    }

    /**
     * 设置以太网 IP 地址
     */
    public int setServerIp(String serveIp) {
        int ret = -1;
        // Expects single-byte characters, because the char count is passed as the byte length of
        // getBytes(). The same rule applies to every call below that passes length() with
        // getBytes().
        ret = mSmartCardJni.SetServerIp(serveIp.getBytes(), serveIp.length());
        Logger.d("lss", "   设置以太网 IP 地址  = " + Integer.toHexString(ret));
        return ret;
    }

    /**
     * 设置以太网 的 端口
     */
    public int setServerPort(int port) {
        int ret = -1;
        ret = mSmartCardJni.SetServerPort(port);
        Logger.d("lss", "   设置的以太网 端口  = " + port);
        Logger.d("lss", "   设置以太网 端口  = " + Integer.toHexString(ret));
        return ret;
    }

    /**
     * 获取以太网 IP 地址
     */
    public String GetServerIp() {
        int bufferLen = 128;
        byte[] outBuffer = new byte[bufferLen];
        int ret = -1;
        String serverIP = "";
        ret = mSmartCardJni.GetServerIp(outBuffer, bufferLen);
        if (ret == 0) {
            serverIP = PosUtils.getLLVValues(outBuffer);
            Logger.d("lss", "   获取以太网 IP 地址  = " + serverIP);
        } else {
            Logger.d("lss", "   获取以太网 IP ret  = " + Integer.toHexString(ret));
        }
        return serverIP;
    }

    /**
     * 获取端口号
     */
    public int GetServerPort() {
        int ret = -1;
        Integer serverPort = -1;
        ret = mSmartCardJni.GetServerPort(serverPort);
        if (ret == 0) {
            Logger.d("lss", "   获取以太网 端口  = " + serverPort);
        } else {
            Logger.d("lss", "   获取以太网 端口 失败 " + Integer.toHexString(ret));
        }
        return serverPort;
    }

    /**
     * 设置 tms IP 地址
     */
    public int setTmsServerIp(String serveIp) {
        int ret = -1;
        ret = mSmartCardJni.SetTmsServerIp(serveIp.getBytes(), serveIp.length());
        Logger.d("lss", "   设置 tms IP 地址  = " + Integer.toHexString(ret));
        return ret;
    }

    /**
     * 设置 Tms 的 端口
     */
    public int setTmsServerPort(int port) {
        int ret = -1;
        ret = mSmartCardJni.SetTmsServerPort(port);
        Logger.d("lss", "   设置的Tms 端口  = " + port);
        Logger.d("lss", "   设置Tms 端口  = " + Integer.toHexString(ret));
        return ret;
    }

    /**
     * 获取 Tms IP 地址
     */
    public String GetTmsServerIp() {
        int bufferLen = 128;
        byte[] outBuffer = new byte[bufferLen];
        int ret = -1;
        String serverIP = "";
        ret = mSmartCardJni.GetTmsServerIp(outBuffer, bufferLen);
        if (ret == 0) {
            serverIP = PosUtils.getLLVValues(outBuffer);
            Logger.d("lss", "   获取Tms IP 地址  = " + serverIP);
        } else {
            Logger.d("lss", "   获取Tms IP ret  = " + Integer.toHexString(ret));
        }
        return serverIP;
    }

    /**
     * 获取Tms  端口号
     */
    public int GetTmsServerPort() {
        int ret = -1;
        Integer serverPort = -1;
        ret = mSmartCardJni.GetTmsServerPort(serverPort);
        if (ret == 0) {
            Logger.d("lss", "   获取tms端口  = " + serverPort);
        } else {
            Logger.d("lss", "   获取Tms 端口 失败 " + Integer.toHexString(ret));
        }
        return serverPort;
    }

    /**
     * 获取sn
     */
    public String getPosSn() {
        int bufferLen = 128;
        byte[] outBuffer = new byte[bufferLen];
        int ret = -1;
        String sn = "";
        ret = mSmartCardJni.GetPosSn(outBuffer, bufferLen);
        if (ret == 0) {
            sn = PosUtils.getLLVValues(outBuffer);
            Logger.d("lss", "   获取 SN  = " + sn);
        } else {
            Logger.d("lss", "   获取 SN 失败 " + Integer.toHexString(ret));
        }
        return sn;
    }

    private String operId;

    private boolean isConnectNetwork;

    /**
     * 签到
     */
    public int posSignIn() {
        // Returns -1 whenever no native check-in runs, which covers every local rejection and the
        // no-network case. Otherwise it returns the CheckinPos code.
        int ret = -1;
        isConnectNetwork = Utils.checkSimpleNetworkState(mContext);
        if (isConnectNetwork) {
            operId = Utils.getLoginOperId(mContext);
            int posStatus = getPosStatus();
            Message msg = new Message();
            // The checks run in this order, so an ID containing both "99" and "00" is reported as
            // 0x66. Local rejections use arg1 0x65 to 0x68. A native attempt sends arg1 0 on
            // success or its own code on failure.
            if (TextUtils.isEmpty(operId)) {
                msg.what = 140;
                msg.arg1 = 0x65;
                commuHandler.sendMessage(msg);

            } else if (operId.contains("99")) {
                msg.what = 140;
                msg.arg1 = 0x66;
                commuHandler.sendMessage(msg);

            } else if (operId.contains("00")) {
                msg.what = 140;
                msg.arg1 = 0x67;
                commuHandler.sendMessage(msg);

            } else if (posStatus == 0x0002) {
                msg.what = 140;
                msg.arg1 = 0x68;

                // 这些build直接发送消息, 其余build先判断时间
                String buildPro = getBuildProperty();
                // getBuildProperty never returns null, so the equals calls outside the isNotEmpty
                // guard are null-safe. These builds report 0x68 at once. Other builds call
                // CheckinPos again only when Utils.timeCompare is false.
                if ((Utils.isNotEmpty(buildPro) && buildPro.equals("RUIYINXIN")) || (buildPro.equals("HAIKERONGTONG") || buildPro.equals("FULINMEN"))) {
                    commuHandler.sendMessage(msg);
                } else {
                    if (Utils.timeCompare(mContext)) {
                        commuHandler.sendMessage(msg);
                    } else {
                        // msg already carries arg1 0x68, but checkInPos sets what and arg1 again
                        // before sending.
                        ret = checkInPos(msg);
                    }
                }
            } else {
                ret = checkInPos(msg);
            }
        } else {
            commuHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastShow.showShortToast(mContext, "网络异常");
                }
            });
        }
        return ret;
    }

    /**
     * Reads the operId field, so a caller must set it first; a null operId throws here. Sends
     * what=140 with arg1 0 on success or the native code on failure.
     */
    public int checkInPos(Message msg) {
        byte[] timeBuffer = new byte[128];
        int ret = mSmartCardJni.CheckinPos(operId.getBytes(), operId.length(), timeBuffer);
        if (ret == 0) {
            PosUtils.getUnionpayTime(timeBuffer);
            msg.what = 140;
            msg.arg1 = 0;
            commuHandler.sendMessage(msg);
        } else {
            msg.what = 140;
            msg.arg1 = ret;
            commuHandler.sendMessage(msg);
        }
        return ret;
    }

    /**
     * 签退
     */
    public int posSignOut() {
        int ret = -1;
        // Sign-out tests the network with checkNetworkState, while sign-in uses
        // checkSimpleNetworkState. With no network, nothing is posted and -1 is returned.
        isConnectNetwork = Utils.checkNetworkState(mContext);
        if (isConnectNetwork) {

            operId = Utils.getLoginOperId(mContext);
            int posStatus = getPosStatus();
            Message msg = new Message();
            if (TextUtils.isEmpty(operId)) {
                msg.what = 141;
                msg.arg1 = 0x65;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("99")) {
                msg.what = 141;
                msg.arg1 = 0x66;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("00")) {
                msg.what = 141;
                msg.arg1 = 0x67;
                commuHandler.sendMessage(msg);
            } else if (posStatus == 0x0003) {
                msg.what = 141;
                msg.arg1 = 0x68;
                commuHandler.sendMessage(msg);
            } else {
                ret = mSmartCardJni.CheckoutPos(operId.getBytes(), operId.length());
                if (ret == 0) {
                    msg.what = 141;
                    msg.arg1 = 0;
                    commuHandler.sendMessage(msg);
                } else {
                    msg.what = 141;
                    msg.arg1 = ret;
                    commuHandler.sendMessage(msg);
                }
            }
        }
        return ret;
    }

    /**
     * 主界面签到
     */
    public int systemUIPosSignIn() {
        // Works like posSignIn but sends what=142. A status of 2 is always rejected with 0x68,
        // without the build or time checks.
        int ret = -1;
        isConnectNetwork = Utils.checkSimpleNetworkState(mContext);
        if (isConnectNetwork) {
            operId = Utils.getLoginOperId(mContext);
            int posStatus = getPosStatus();
            byte[] timeBuffer = new byte[128];
            Message msg = new Message();
            if (TextUtils.isEmpty(operId)) {
                msg.what = 142;
                msg.arg1 = 0x65;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("99")) {
                msg.what = 142;
                msg.arg1 = 0x66;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("00")) {
                msg.what = 142;
                msg.arg1 = 0x67;
                commuHandler.sendMessage(msg);
            } else if (posStatus == 0x0002) {
                msg.what = 142;
                msg.arg1 = 0x68;
                commuHandler.sendMessage(msg);
            } else {
                ret = mSmartCardJni.CheckinPos(operId.getBytes(), operId.length(), timeBuffer);
                if (ret == 0) {
                    PosUtils.getUnionpayTime(timeBuffer);
                    msg.what = 142;
                    msg.arg1 = 0;
                    commuHandler.sendMessage(msg);
                } else {
                    msg.what = 142;
                    msg.arg1 = ret;
                    commuHandler.sendMessage(msg);
                }
            }
        } else {
            commuHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastShow.showShortToast(mContext, "网络异常");
                }
            });
        }
        return ret;
    }

    /**
     * 主界面 签退
     */
    public int systemUIPosSignOut() {
        // Works like posSignOut but sends what=143.
        int ret = -1;
        isConnectNetwork = Utils.checkNetworkState(mContext);
        if (isConnectNetwork) {
            operId = Utils.getLoginOperId(mContext);
            int posStatus = getPosStatus();
            Message msg = new Message();
            if (TextUtils.isEmpty(operId)) {
                msg.what = 143;
                msg.arg1 = 0x65;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("99")) {
                msg.what = 143;
                msg.arg1 = 0x66;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("00")) {
                msg.what = 143;
                msg.arg1 = 0x67;
                commuHandler.sendMessage(msg);
            } else if (posStatus == 0x0003) {
                msg.what = 143;
                msg.arg1 = 0x68;
                commuHandler.sendMessage(msg);
            } else {
                ret = mSmartCardJni.CheckoutPos(operId.getBytes(), operId.length());
                if (ret == 0) {
                    msg.what = 143;
                    msg.arg1 = 0;
                    commuHandler.sendMessage(msg);
                } else {
                    msg.what = 143;
                    msg.arg1 = ret;
                    commuHandler.sendMessage(msg);
                }
            }
        }
        return ret;
    }

    /**
     * 删除所有交易
     */
    public int deleteAllTradeDetail() {
        int ret = -1;
        ret = mSmartCardJni.DeleteAllTradeDetail();
        return ret;
    }

    /**
     * 设置最大交易笔数
     */
    public int setMaxTradeCounts(int time) {
        int ret = -1;
        ret = mSmartCardJni.SetMaxTradeCounts(time);
        return ret;
    }

    /**
     * 设置重试次数
     */
    public int setRetryTimes(int time) {
        int ret = -1;
        ret = mSmartCardJni.SetRetryTimes(time);
        return ret;
    }

    /**
     * 设置最大可退货上限
     */
    public int setMaxReturnGoodsValue(int number) {
        int ret = -1;
        ret = mSmartCardJni.SetMaxReturnGoodsValue(number);
        return ret;
    }

    /**
     * 当前交易笔数
     */
    public int getCurrentTradeCounts() {
        Integer times = -1;
        // The native return code is ignored. The method returns times, which starts at -1; the
        // other counter getters below follow the same pattern.
        mSmartCardJni.GetCurrentTradeCounts(times);
        return times;
    }

    /**
     * 最大交易笔数
     */
    public int getMaxTradeCounts() {
        Integer number = -1;
        mSmartCardJni.GetMaxTradeCounts(number);
        return number;
    }

    /**
     * 重试次数
     */
    public int getRetryTimes() {
        Integer times = -1;
        mSmartCardJni.GetRetryTimes(times);
        return times;
    }

    /**
     * 最大可退货上限
     */
    public int getMaxReturnGoodsValue() {
        Integer number = -1;
        mSmartCardJni.GetMaxReturnGoodsValue(number);
        return number;
    }

    /**
     * 超时时间
     */
    public int getTimeoutValue() {
        Integer number = -1;
        mSmartCardJni.GetTimeoutValue(number);
        return number;
    }

    /**
     * 用户验证
     */
    public int confirmOperation(String operatorId, String operatorPassword) {
        int ret = -1;
        ret = mSmartCardJni.UserLogin(operatorId.getBytes(), operatorId.length(), operatorPassword.getBytes(), operatorPassword.length());
        return ret;
    }

    /**
     * 添加用户
     */
    public int addUser(String operatorId, String operatorPassword) {
        int ret = -1;
        ret = mSmartCardJni.AddUser(operatorId.getBytes(), operatorId.length(), operatorPassword.getBytes(), operatorPassword.length());
        return ret;
    }

    /**
     * 设置用户密码
     */
    public int setUserPwd(String operatorId, String operatorPassword) {
        int ret = -1;
        ret = mSmartCardJni.SetUserPwd(operatorId.getBytes(), operatorId.length(), operatorPassword.getBytes(), operatorPassword.length());
        return ret;
    }

    /**
     * 删除用户
     */
    public int deleteUser(String operatorId) {
        int ret = -1;
        ret = mSmartCardJni.DeleteUser(operatorId.getBytes(), operatorId.length());
        return ret;
    }

    /*******************************************************************************************************************
     * @Description 检查交易的合法性
     */
    public int checkTradeStatus() {
        return mSmartCardJni.CheckTradeStatus();
    }

    /*******************************************************************************************************************
     * @Description 获取键盘的乱序数组
     */
    public String getRandomKeyArray() {
        // randomNumber is in the range 0 to 9999. It is passed to the native layer and also stored
        // under "key_randomNumber".
        Random random = new SecureRandom();
        int randomNumber = random.nextInt(10000);
        String keyNumber = "";
        byte[] password = new byte[10];
        int ret = mSmartCardJni.GetRandomKeyArray(randomNumber, password);
        if (ret == 0) {
            try {
                keyNumber = new String(password, "UTF-8");
                Logger.d("lss", " 获取密码键盘  randomNumber = " + randomNumber);
                SharePreUtil.putMapInteger(mContext, "key_randomNumber", randomNumber);
                // Each character is stored as a key mapped to its position. For a layout starting
                // "305", the key "3" maps to 0, "0" to 1 and "5" to 2. The decoded string needs
                // ten characters, or substring throws.
                SharePreUtil.putMapInteger(mContext, keyNumber.substring(0, 1), 0);
                SharePreUtil.putMapInteger(mContext, keyNumber.substring(1, 2), 1);
                SharePreUtil.putMapInteger(mContext, keyNumber.substring(2, 3), 2);
                SharePreUtil.putMapInteger(mContext, keyNumber.substring(3, 4), 3);
                SharePreUtil.putMapInteger(mContext, keyNumber.substring(4, 5), 4);
                SharePreUtil.putMapInteger(mContext, keyNumber.substring(5, 6), 5);
                SharePreUtil.putMapInteger(mContext, keyNumber.substring(6, 7), 6);
                SharePreUtil.putMapInteger(mContext, keyNumber.substring(7, 8), 7);
                SharePreUtil.putMapInteger(mContext, keyNumber.substring(8, 9), 8);
                SharePreUtil.putMapInteger(mContext, keyNumber.substring(9, 10), 9);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // When the native call fails, the method returns an empty string and leaves the stored
            // mappings as they were.
            keyNumber = "";
        }
        return keyNumber;
    }

    /*******************************************************************************************************************
     * @Description 获取Pos机的当前签到状态
     */
    public int getPosStatus() {
        // Maps native codes to 0..4: 0x2002 to 0, 0x2004 to 1, 0x2005 to 2, 0x2003 to 3 and 0x200A
        // to 4. Any other code gives -1. statusBuffer is never read.
        int status = -1;
        byte[] statusBuffer = new byte[10];
        int ret = mSmartCardJni.GetPosStatus(statusBuffer);
        if (ret == 0x2002) {
            status = 0;
        } else if (ret == 0x2004) {
            status = 1;
        } else if (ret == 0x2005) {
            status = 2;
        } else if (ret == 0x2003) {
            status = 3;
        } else if (ret == 0x200A) {
            status = 4;
        }
        return status;
    }

    private MyDialogUtil myDialogUtil;

    /**
     * 激活POS
     */
    public int posActivateFunction(String deviceID, String activateCode) {
        // The progress bar is shown before the native call, and nothing in this method hides it.
        myDialogUtil.showProgressBar();
        byte[] id = null;
        byte[] code = null;
        try {
            // Every Java platform supports UTF-8, so the catch is not reached and both arrays are
            // set.
            id = deviceID.getBytes("UTF-8");
            code = activateCode.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.d("lss", "id:" + deviceID);
        Message msg = new Message();
        // The activation code is passed before the device ID, and the lengths are char counts. The
        // result is sent as what=111.
        int ret = mSmartCardJni.RegisterPos(code, activateCode.length(), id, deviceID.length());
        if (ret == 0) {
            msg.what = 111;
            msg.arg1 = 0;
            commuHandler.sendMessage(msg);
        } else {
            msg.what = 111;
            msg.arg1 = ret;
            commuHandler.sendMessage(msg);
        }
        return ret;
    }

    /**
     * 注销POS
     */
    public int posLogoutFunction(String code) {
        myDialogUtil.showProgressBar();
        Message msg = new Message();
        // The result is sent as what=112, with arg1 0 on success or the native code on failure.
        int ret = mSmartCardJni.UnRegisterPos(code.getBytes(), code.length());
        if (ret == 0) {
            msg.what = 112;
            msg.arg1 = 0;
            commuHandler.sendMessage(msg);
        } else {
            msg.what = 112;
            msg.arg1 = ret;
            commuHandler.sendMessage(msg);
        }
        return ret;
    }
}
