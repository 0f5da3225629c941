/*
 * Bridges a POS app to the native smart-card library. Each public method turns Java strings into
 * byte arrays, calls one SmartCardJni function, and turns the int code and LLV-encoded output
 * buffers into ints, strings, JSON or maps. Activation, deactivation and sign-in/out report back
 * through commuHandler, which shows toasts, sends broadcasts and writes preferences on its Looper
 * thread. Card and code-pay transactions reload operId from the current login, usually push GPS
 * settings first, then request a log upload according to the result. On code 2457 they save the
 * operator id's first two characters under "unknown_code" for the error-text lookups.
 */
package com.obrotra.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.obrotra.common.contact.Intergers;
import com.obrotra.common.init.InitSmartCard;
import com.obrotra.common.utils.ErrorContacts;
import com.obrotra.common.utils.GetBaseLocationUtils;
import com.obrotra.common.utils.JsonUtils;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.MyDialogUtil;
import com.obrotra.common.utils.PosUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.ToastShow;
import com.obrotra.common.utils.Utils;
import com.obrotra.tradedata.TradeDataUtils;
import com.obrotra.utils.SmartCardJni;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Desc :工具类
 */
public class POSFunctionUtils {

	/**
	 * Message.what codes for commuHandler. Each flow puts one of these into the message it posts,
	 * and the handler's switch picks the branch from it, so every value here must stay distinct
	 * from the others.
	 */
	private static final int REGISTER_RES = 111;
	/**
	 * The only public code. The deactivation flow posts it, and its handler branch hides the
	 * progress bar before it shows any result toast.
	 */
	public static final int UNREGISTER_RES = 112;
	/**
	 * Results of posSignIn and posSignOut. Their handler branches are the only ones that can chain
	 * an automatic sign-out followed by a new sign-in.
	 */
	private static final int POS_SIGN_IN_RES = 140;
	private static final int POS_SIGN_OUT_RES = 141;
	/**
	 * Results of systemUIPosSignIn and systemUIPosSignOut. Their handler branches show toasts and
	 * clear stored state but never start a second native call.
	 */
	private static final int SYSTEMUI_POS_SIGN_IN_RES = 142;
	private static final int SYSTEMUI_POS_SIGN_OUT_RES = 143;
	/**
	 * Posted by getMCardInfo after the card fields are filled. The handler then copies those
	 * fields into preferences for later refund and repeal calls.
	 */
	private static final int MAGCARD_READER_SUCCESS = 200;
	/**
	 * Carries a log path in obj and a trade status in arg2. The handler uploads the file when arg1
	 * is 0 and the path is non-empty.
	 */
	private static final int GET_ERROR_LOG_PATH = 144;
	/**
	 * Carries a log path and a trade status that the handler passes on in a broadcast, instead of
	 * uploading the file itself.
	 */
	private static final int UPLOAD_DEAL_DATA = 170;

	/**
	 * Native bridge taken from InitSmartCard.getInstance() in the constructor. Every device call
	 * in this class goes through it.
	 */
	private SmartCardJni mSmartCardJni;
	/**
	 * Context used for toasts, broadcasts, preferences, system settings and every lookup of the
	 * logged-in operator.
	 */
	private Context mContext;
	/**
	 * Shows the progress bar and the toast dialogs. The bar opened by posActivateFunction and
	 * posLogoutFunction is hidden only in the REGISTER_RES and UNREGISTER_RES branches of the
	 * handler.
	 */
	private MyDialogUtil myDialogUtil;


	/**
	 * Links the sign-out and sign-in branches of the handler. It is set just before an automatic
	 * posSignOut. When that sign-out succeeds, the handler calls posSignIn instead of announcing
	 * the sign-out. A successful sign-in or a plain failure clears it again.
	 */
	private boolean signInAfterSignOut = false;		//签退成功后是否需要重新签到

	/**
	 * Used only by electronicSignUpload and getFeatureCode, which look up a stored trade record by
	 * its voucher number.
	 */
	private DBOperationUtils mDBOperationUtils;  //数据库操作类

	/**
	 * Card number and tracks 2 and 3 from the last successful getMCardInfo. Later refunds and
	 * repeals read the preference copies the handler writes, not these fields, and a failed read
	 * keeps the old values.
	 */
	private String panInfo;
	private String secondInfo;
	private String thirdInfo;
	/**
	 * Reloaded from the current login at the start of every transaction method, so each call uses
	 * the operator logged in at that moment. The value left here is whatever the last call read.
	 */
	private String operId;
	/**
	 * Network state from the most recent sign-in or sign-out call. Each of those methods
	 * overwrites it first and reads it once in the same call.
	 */
	private boolean isConnectNetwork;

	/**
	 * The commuHandler field initializer runs before this body. A Handler made with no arguments
	 * binds to the calling thread's Looper, so this object must be built on a thread that has one,
	 * and every handler branch then runs on that thread.
	 */
	public POSFunctionUtils(Context context){
		mContext = context;
		myDialogUtil = new MyDialogUtil(mContext);

		mSmartCardJni = InitSmartCard.getInstance();
		// Created per instance with the same context. Only the electronic signature methods read
		// trade records through it.
		mDBOperationUtils = new DBOperationUtils(mContext);
	}

	/**
	 * Returns the native code unchanged. The -1 start value is always replaced by the call result.
	 */
	public int cleanAllPosBusinessInfo(){   //清除终端交易信息
		int ret = -1;
		ret = mSmartCardJni.CleanAllPosBusinessInfo();
		return ret;
	}



	/**
	 * Receives every asynchronous result from this class. Senders set what, arg1 (0 for success,
	 * 101 to 104 for local rejections, otherwise the native code) and, for log messages, arg2 and
	 * obj. sendMessage may be called from any thread, but these bodies always run on the thread
	 * whose Looper the handler captured.
	 */
	private Handler commuHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REGISTER_RES:
				// Hides the progress bar opened by posActivateFunction before any toast, whatever
				// the result, so no branch below can leave it showing.
				myDialogUtil.hideProgressBar();
				if(msg.arg1 == 0){
					myDialogUtil.getToastDialog("激活成功", myDialogUtil.SHORT_TIME);
					// Fetches the native log path with the activation-success status. If that
					// fetch works, it queues a GET_ERROR_LOG_PATH message, so the upload runs on a
					// later turn of this same handler.
					getLogOrErrorLogData(Intergers.MANAGE_TRADE_SUCCESS_VALUES);
				}else if(msg.arg1 == ErrorContacts.ALREADY_REGISTER){
					// An already-activated device gets only a toast. No log is fetched, unlike the
					// success and failure branches on either side.
					myDialogUtil.getToastDialog("设备已激活", myDialogUtil.SHORT_TIME);
				}else {
					myDialogUtil.getToastDialog("激活失败", myDialogUtil.SHORT_TIME);
					getLogOrErrorLogData(Intergers.MANAGE_TRADE_FAILED_VALUES);
					// The code is logged in hex, so for example 2457 appears as "999" in the log.
					Logger.d("lss", " 激活失败  ret = "+Integer.toHexString(msg.arg1));
				}

				break;
			case UNREGISTER_RES:
				// Hides the progress bar opened by posLogoutFunction before the result toast.
				myDialogUtil.hideProgressBar();
				if(msg.arg1 == 0){
					myDialogUtil.getToastDialog("注销成功", myDialogUtil.SHORT_TIME);
					getLogOrErrorLogData(Intergers.MANAGE_TRADE_SUCCESS_VALUES);
				}else if(msg.arg1 == ErrorContacts.NOT_REGISTER){
					// Deactivating a device that was never activated only shows a toast, as with
					// the already-activated case in the branch above.
					myDialogUtil.getToastDialog("设备未激活", myDialogUtil.SHORT_TIME);
				}else {
					myDialogUtil.getToastDialog("注销失败", myDialogUtil.SHORT_TIME);
					getLogOrErrorLogData(Intergers.MANAGE_TRADE_FAILED_VALUES);
					Logger.d("lss", " 注销失败  ret = "+Integer.toHexString(msg.arg1));
				}
				break;
			case POS_SIGN_IN_RES:
				//签到
				if(msg.arg1 == 101){
					// 101 is the 0x65 that the sign-in methods post for an empty operator id. The
					// toast asks for a general operator account.
					myDialogUtil.getToastDialog("请使用一般操作员账户登录",myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == 102){
					// 102 is the 0x66 posted when the operator id contains "99"; the toast names
					// it the system administrator account.
					myDialogUtil.getToastDialog("当前登录账号为系统管理员,请切换至一般操作员账户",myDialogUtil.LONG_TIME);
				}else if(msg.arg1 == 103){
					// 103 is the 0x67 posted when the operator id contains "00"; the toast names
					// it the supervisor account.
					myDialogUtil.getToastDialog("当前登录账号为主管操作员,请切换至一般操作员账户",myDialogUtil.LONG_TIME);
				}else if(msg.arg1 == 104){
					// 104 is the 0x68 posted when getPosStatus reports status 2 and no native
					// sign-in is attempted.
					myDialogUtil.getToastDialog("操作员已签到",myDialogUtil.LONG_TIME);
				}else if(msg.arg1==0){

					// Clearing the flag ends any sign-out and sign-in chain, so the next user
					// sign-out is announced normally.
					signInAfterSignOut = false;

					// Stores the operId field that the sign-in method set before posting. The
					// handler runs later, so if another method reloads operId in between, the
					// newer login operator is the one recorded.
					Utils.setSignInOperId(mContext , operId);
					// This timestamp is what the ALREADY_SIGN branch below later checks with
					// Utils.timeCompare to decide whether a sign-in is still current.
					Utils.setSignTime(mContext ,Utils.getYearTime());
					Logger.d("lss", " 签到时间为  == "+Utils.getYearTime());

					// Announces the sign-in through the common receiver action. The
					// common_operation_key extra names the broadcast that receiver should send on.
					Intent intent = new Intent();
					intent.setAction("com.obrotra.common.receiver.SendBroadCast");
					intent.putExtra("common_operation_key", "com.obrotra.broadcast.receiver.SendSignInBroadCast");
					mContext.sendBroadcast(intent);

					myDialogUtil.getToastDialog("签到成功", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == ErrorContacts.NOT_REGISTER){
					// An unregistered terminal cancels any pending chain and asks for registration
					// first.
					signInAfterSignOut = false;
					myDialogUtil.getToastDialog("终端未注册,请先注册！", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == ErrorContacts.ALREADY_SIGN){
					// The native layer reports an operator already signed in. If the stored
					// operator is the current login and the stored time passes timeCompare, only a
					// toast is shown. Otherwise a sign-out runs first and its success branch signs
					// in again. Example: operator "12" signed in yesterday and logs in today, so
					// timeCompare is false and the chain starts.
					String loginOperId = Utils.getLoginOperId(mContext);
					String signInOperId = Utils.getSignInOperId(mContext);
					if(loginOperId.equals(signInOperId)){
						String time = Utils.getSignTime(mContext);
						boolean signedInToday = Utils.timeCompare(time);
						if(signedInToday){
							myDialogUtil.getToastDialog("操作员已签到", myDialogUtil.SHORT_TIME);
						}else{
							// The flag is set before posSignOut, because the sign-out result is
							// handled from the queue and needs the flag to decide on the chained
							// sign-in.
							signInAfterSignOut = true;
							posSignOut();
						}
					}else{
						// A different operator holds the sign-in, so that sign-in is closed first
						// and the current login signs in afterwards. posSignOut runs here on the
						// handler's thread, native call included.
						signInAfterSignOut = true;
						posSignOut();
					}
				}else{
					// Any other native code is a plain failure, and it cancels any pending chain.
					signInAfterSignOut = false;
					myDialogUtil.getToastDialog("签到失败了",myDialogUtil.SHORT_TIME);
				}
				break;
			case POS_SIGN_OUT_RES:
				//签退
				if(msg.arg1 == 101){
					// 101 (empty operator id) is shown as "no operator signed in" for a sign-out.
					myDialogUtil.getToastDialog("当前无签到操作员",myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == 102){
					myDialogUtil.getToastDialog("当前登录账号为系统管理员,不需要做签退操作。",myDialogUtil.LONG_TIME);
				}else if(msg.arg1 == 103){
					myDialogUtil.getToastDialog("当前登录账号为主管操作员,不需要做签退操作。",myDialogUtil.LONG_TIME);
				}else if(msg.arg1 == 104){
					// 104 here comes from status 3 in posSignOut, which is the not-signed-in
					// state.
					myDialogUtil.getToastDialog("操作员未签到",myDialogUtil.LONG_TIME);
				}else if(msg.arg1==0){

					// Both stored values are cleared before the branch below, so a chained sign-in
					// starts with no recorded operator or time.
					Utils.setSignInOperId(mContext, "");
					Utils.setSignTime(mContext , "");

					// In a chain, the sign-out is silent: no broadcast and no toast, and the user
					// sees only the sign-in result. posSignIn, with its native call, runs on the
					// handler's thread.
					if(signInAfterSignOut){
						posSignIn();
					}else{
						Intent intent = new Intent();
						intent.setAction("com.obrotra.common.receiver.SendBroadCast");
						// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in
						// packages that are in the stopped state. The sign-in broadcast above does
						// not add this flag.
						intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
						intent.putExtra("common_operation_key", "com.obrotra.broadcast.receiver.SendSignOutBroadCast");
						mContext.sendBroadcast(intent);

						myDialogUtil.getToastDialog("签退成功", myDialogUtil.SHORT_TIME);
					}
				}else if(msg.arg1 == ErrorContacts.NOT_REGISTER){
					myDialogUtil.getToastDialog("终端未注册,请先注册！", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == ErrorContacts.NOT_SIGN){
					myDialogUtil.getToastDialog("未签到", myDialogUtil.SHORT_TIME);
				}else{
					// Clears the flag so a failed chained sign-out never leads to a sign-in later.
					signInAfterSignOut = false;
					myDialogUtil.getToastDialog("签退失败了",myDialogUtil.SHORT_TIME);
				}
				break;

			// Shows the same toasts as POS_SIGN_IN_RES, except that ALREADY_SIGN does nothing.
			// There is no toast and no automatic sign-out, so signInAfterSignOut is only ever
			// cleared in this branch.
			case SYSTEMUI_POS_SIGN_IN_RES:
				//SystemUI 签到
				if(msg.arg1 == 101){
					myDialogUtil.getToastDialog("请使用一般操作员账户登录",myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == 102){
					myDialogUtil.getToastDialog("当前登录账号为系统管理员,请切换至一般操作员账户",myDialogUtil.LONG_TIME);
				}else if(msg.arg1 == 103){
					myDialogUtil.getToastDialog("当前登录账号为主管操作员,请切换至一般操作员账户",myDialogUtil.LONG_TIME);
				}else if(msg.arg1 == 104){
					myDialogUtil.getToastDialog("操作员已签到",myDialogUtil.LONG_TIME);
				}else if(msg.arg1==0){

					signInAfterSignOut = false;

					Utils.setSignInOperId(mContext , operId);
					Utils.setSignTime(mContext ,Utils.getYearTime());
					Logger.d("lss", " 签到时间为  == "+Utils.getYearTime());

					Intent intent = new Intent();
					intent.setAction("com.obrotra.common.receiver.SendBroadCast");
					intent.putExtra("common_operation_key", "com.obrotra.broadcast.receiver.SendSignInBroadCast");
					mContext.sendBroadcast(intent);

					myDialogUtil.getToastDialog("签到成功", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == ErrorContacts.NOT_REGISTER){
					signInAfterSignOut = false;
					myDialogUtil.getToastDialog("终端未注册,请先注册！", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 != ErrorContacts.ALREADY_SIGN){
					// Every code other than ALREADY_SIGN that reaches this point is treated as a
					// sign-in failure.
					signInAfterSignOut = false;
					myDialogUtil.getToastDialog("签到失败了",myDialogUtil.SHORT_TIME);
				}
				break;
			// Rejections show the same toasts as POS_SIGN_OUT_RES. Success only clears the stored
			// operator and time: no broadcast, no toast and no chained sign-in.
			case SYSTEMUI_POS_SIGN_OUT_RES:
				//SystemUI 签退
				if(msg.arg1 == 101){
					myDialogUtil.getToastDialog("当前无签到操作员",myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == 102){
					myDialogUtil.getToastDialog("当前登录账号为系统管理员,不需要做签退操作。",myDialogUtil.LONG_TIME);
				}else if(msg.arg1 == 103){
					myDialogUtil.getToastDialog("当前登录账号为主管操作员,不需要做签退操作。",myDialogUtil.LONG_TIME);
				}else if(msg.arg1 == 104){
					myDialogUtil.getToastDialog("操作员未签到",myDialogUtil.LONG_TIME);
				}else if(msg.arg1==0){
					Utils.setSignInOperId(mContext, "");
					Utils.setSignTime(mContext , "");
				}else if(msg.arg1 == ErrorContacts.NOT_REGISTER){
					myDialogUtil.getToastDialog("终端未注册,请先注册！", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == ErrorContacts.NOT_SIGN){
					myDialogUtil.getToastDialog("未签到", myDialogUtil.SHORT_TIME);
				}else{
					signInAfterSignOut = false;
					myDialogUtil.getToastDialog("签退失败了",myDialogUtil.SHORT_TIME);
				}
				break;
			case MAGCARD_READER_SUCCESS:
				// Copies the fields set by getMCardInfo into preferences. ReturnGoods and
				// posConsumeRepealFunction later read the track 2 and 3 keys from here.
				SharePreUtil.putString(mContext,"magcardNumber", panInfo);
				SharePreUtil.putString(mContext,"magcardSecondInfo", secondInfo);
				SharePreUtil.putString(mContext,"magcardThreeInfo", thirdInfo);
				
				break;
			case GET_ERROR_LOG_PATH:
				// Both senders set arg1 to 0, so in practice the empty-path check below is the
				// only filter.
				if(msg.arg1 == 0){
					String path = (String) msg.obj;
					int tradeStatus = msg.arg2;
					if(!TextUtils.isEmpty(path)){
						// Uploads the file with type "2" and the trade status as a decimal string,
						// so status 5 is sent as "5".
						TradeDataUtils.tradeDataUpload(mContext, "http://mgmt.pos-vendor.example:38201/index.php?s=api/index/request", "2",tradeStatus+"", path);
					}
				}
				break;
			case UPLOAD_DEAL_DATA:
				// A non-empty path goes to the receiver with upload_log_again false. An empty path
				// sends nothing.
				String data = (String) msg.obj;
				int tradeStatus = msg.arg2;
				if(!TextUtils.isEmpty(data)){
					Intent intent = new Intent();
					intent.setAction("com.obrotra.common.receiver.SendBroadCast");
					intent.putExtra("common_operation_key", "com.obrotra.broadcast.receiver.UploadingErrorLogBroadCast");
					intent.putExtra("error_log_path_key", data);
					intent.putExtra("upload_log_trade_status", tradeStatus+"");
					intent.putExtra("upload_log_again", false);
					mContext.sendBroadcast(intent);
				}
				break;
			}
		}
	};

	/**
	 * 获取log日志信息或者错误log日志信息
	 * @param tradeStatus 交易状态
	 * 7 -- 激活成功        8--激活失败
	 * @return log路径，获取失败时为空字符串
	 */
	public String getLogOrErrorLogData(int tradeStatus) {
		// Stays empty when the native call fails, so callers can test the return value for an
		// empty string.
		String path = "";
		byte[] outBuffer = new byte[1024];
		// The native layer fills the 1024-byte buffer with an LLV-encoded log path.
		int ret = mSmartCardJni.GetLogOrErrorLogData(outBuffer, outBuffer.length);
		Message msg = new Message();
		// Only a successful fetch queues a message. A failure is logged in hex and nothing is
		// uploaded.
		if(ret == 0){
			path = PosUtils.getLLVValues(outBuffer);
			Logger.d("lss", "  错误log路径  path = "+path);
			msg.what = GET_ERROR_LOG_PATH;
			msg.arg1 = 0;
			msg.arg2 = tradeStatus;
			msg.obj = path;
			// The message is queued, so the path is returned before the upload starts on the
			// handler thread.
			commuHandler.sendMessage(msg);
		}else{
			Logger.d("lss", "  获取log日志信息失败了 = "+Integer.toHexString(ret));
		}
		return path;
	}

	/**
	 * 上传log日志信息到平台
	 * @param tradeStatus 交易状态
	 * @param data -- 要上传的数据路径地址的文件
	 */
	public void upgradeLogData(int tradeStatus, String data) {
		// Skips the native lookup and queues the caller's path for the same upload path that
		// getLogOrErrorLogData uses. The handler drops an empty path.
		Logger.d("lss", " 上传数据  data = "+data);
		Message msg = new Message();
		msg.what = GET_ERROR_LOG_PATH;
		msg.arg1 = 0;
		msg.arg2 = tradeStatus;
		msg.obj = data;
		commuHandler.sendMessage(msg);
	}

	/**
	 * 上传银联log日志信息，通过广播通知上传
	 * @param tradeStatus 交易状态
	 * @param data -- 要上传的log路径
	 */
	public void upgradeUnionpayLogData(int tradeStatus, String data) {
		// Unlike upgradeLogData, this routes the path to the UPLOAD_DEAL_DATA branch, which
		// broadcasts it rather than uploading it directly.
		Logger.d("lss", " 上传数据  data = "+data);
		Message msg = new Message();
		msg.what = UPLOAD_DEAL_DATA;
		msg.arg1 = 0;
		msg.arg2 = tradeStatus;
		msg.obj = data;
		commuHandler.sendMessage(msg);
	}

    /**
     * 获取设备号
     */
    public String getKeyICID() {
        // On failure this returns null, while most getters here return an empty string, so callers
        // must check for null.
        String deviceCode = null;
        // The simple string getters pass a 128-byte buffer, so the native value must fit in it.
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
        // Returns an empty string on failure, unlike getKeyICID and getKeyVersion, which return
        // null.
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
        // Starts empty, and a failed read returns this empty string.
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
        // Returns the native code unchanged. No handler message is posted, so callers show the
        // result themselves.
        return mSmartCardJni.TmsUpdate();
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
        // The port goes to the native layer as an int, with no range check here.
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
        // Empty on failure, so an unset address and a failed read look the same to callers.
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
        // Holder passed to the native getter. The returned value is whatever serverPort holds
        // after the call, starting at -1, and the result code is only logged.
        Integer serverPort = new Integer(-1);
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
        // As in setServerIp, the length is the char count of the address.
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
        // Same holder pattern as GetServerPort: -1 comes back if the native call leaves the holder
        // unchanged.
        Integer serverPort = new Integer(-1);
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
        // The serial number is LLV-decoded only on success. A failure gives an empty string and a
        // hex log line.
        ret = mSmartCardJni.GetPosSn(outBuffer, bufferLen);
        if (ret == 0) {
            sn = PosUtils.getLLVValues(outBuffer);
            Logger.d("lss", "   获取 SN  = " + sn);
        } else {
            Logger.d("lss", "   获取 SN 失败 " + Integer.toHexString(ret));
        }
        return sn;
    }

    /**
     * 签到
     */
    public int posSignIn() {
        // Returns -1 whenever no native check-in runs, which covers every local rejection and the
        // no-network case. Otherwise it returns the CheckinPos code.
        int ret = -1;
        // Sign-in uses checkSimpleNetworkState. Without a network, only a toast is queued and -1
        // is returned.
        isConnectNetwork = Utils.checkSimpleNetworkState(mContext);
        if (isConnectNetwork) {
            // Reloaded here so that the checks below and the handler record the operator logged in
            // right now.
            operId = Utils.getLoginOperId(mContext);
            // The status is read before the id checks, so the native status query runs even when
            // the id is rejected.
            int posStatus = getPosStatus();
            // One Message per call. Each branch sends it at most once, since a Message cannot be
            // queued twice.
            Message msg = new Message();
            // The checks run in this order, so an ID containing both "99" and "00" is reported as
            // 0x66. Local rejections use arg1 0x65 to 0x68. A native attempt sends arg1 0 on
            // success or its own code on failure.
            if (TextUtils.isEmpty(operId)) {
                msg.what = POS_SIGN_IN_RES;
                msg.arg1 = 0x65;
                commuHandler.sendMessage(msg);

            } else if (operId.contains("99")) {
                msg.what = POS_SIGN_IN_RES;
                msg.arg1 = 0x66;
                commuHandler.sendMessage(msg);

            } else if (operId.contains("00")) {
                msg.what = POS_SIGN_IN_RES;
                msg.arg1 = 0x67;
                commuHandler.sendMessage(msg);

            } else if (posStatus == 0x0002) {
                msg.what = POS_SIGN_IN_RES;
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
            // Posting to the handler shows the network toast on the handler's thread, whichever
            // thread called this method.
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
        // Receives a time value from CheckinPos. On success it is handed to
        // PosUtils.getUnionpayTime, whose return value is not kept.
        byte[] timeBuffer = new byte[128];
        // operId.length() is a char count. For a two-digit id such as "12" it is 2, the same as
        // the byte count.
        int ret = mSmartCardJni.CheckinPos(operId.getBytes(), operId.length(), timeBuffer);
        if (ret == 0) {
            PosUtils.getUnionpayTime(timeBuffer);
            msg.what = POS_SIGN_IN_RES;
            msg.arg1 = 0;
            commuHandler.sendMessage(msg);
        } else {
            msg.what = POS_SIGN_IN_RES;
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

            // Reloaded on every call, as in posSignIn.
            operId = Utils.getLoginOperId(mContext);
            // Status 3, the not-signed-in state, is rejected below without a native call.
            int posStatus = getPosStatus();
            Message msg = new Message();
            if (TextUtils.isEmpty(operId)) {
                msg.what = POS_SIGN_OUT_RES;
                msg.arg1 = 0x65;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("99")) {
                msg.what = POS_SIGN_OUT_RES;
                msg.arg1 = 0x66;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("00")) {
                msg.what = POS_SIGN_OUT_RES;
                msg.arg1 = 0x67;
                commuHandler.sendMessage(msg);
            } else if (posStatus == 0x0003) {
                // Status 3 is rejected with 0x68, which the handler shows as "operator not signed
                // in".
                msg.what = POS_SIGN_OUT_RES;
                msg.arg1 = 0x68;
                commuHandler.sendMessage(msg);
            } else {
                // Unlike CheckinPos, CheckoutPos gets no time buffer. It receives only the
                // operator id and its char count.
                ret = mSmartCardJni.CheckoutPos(operId.getBytes(), operId.length());
                if (ret == 0) {
                    msg.what = POS_SIGN_OUT_RES;
                    msg.arg1 = 0;
                    commuHandler.sendMessage(msg);
                } else {
                    msg.what = POS_SIGN_OUT_RES;
                    msg.arg1 = ret;
                    commuHandler.sendMessage(msg);
                }
            }
        }
        // Returns -1 for every local rejection and when there is no network; otherwise it returns
        // the CheckoutPos code.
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
            // Time buffer passed to CheckinPos and handled the same way as in checkInPos.
            byte[] timeBuffer = new byte[128];
            Message msg = new Message();
            if (TextUtils.isEmpty(operId)) {
                msg.what = SYSTEMUI_POS_SIGN_IN_RES;
                msg.arg1 = 0x65;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("99")) {
                msg.what = SYSTEMUI_POS_SIGN_IN_RES;
                msg.arg1 = 0x66;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("00")) {
                msg.what = SYSTEMUI_POS_SIGN_IN_RES;
                msg.arg1 = 0x67;
                commuHandler.sendMessage(msg);
            } else if (posStatus == 0x0002) {
                msg.what = SYSTEMUI_POS_SIGN_IN_RES;
                msg.arg1 = 0x68;
                commuHandler.sendMessage(msg);
            } else {
                // Calls CheckinPos directly instead of through checkInPos, because the result must
                // carry the SYSTEMUI what code.
                ret = mSmartCardJni.CheckinPos(operId.getBytes(), operId.length(), timeBuffer);
                if (ret == 0) {
                    PosUtils.getUnionpayTime(timeBuffer);
                    msg.what = SYSTEMUI_POS_SIGN_IN_RES;
                    msg.arg1 = 0;
                    commuHandler.sendMessage(msg);
                } else {
                    msg.what = SYSTEMUI_POS_SIGN_IN_RES;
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
        // Uses checkNetworkState, like posSignOut. With no network, -1 is returned without any
        // message or toast.
        isConnectNetwork = Utils.checkNetworkState(mContext);
        if (isConnectNetwork) {
            operId = Utils.getLoginOperId(mContext);
            int posStatus = getPosStatus();
            Message msg = new Message();
            if (TextUtils.isEmpty(operId)) {
                msg.what = SYSTEMUI_POS_SIGN_OUT_RES;
                msg.arg1 = 0x65;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("99")) {
                msg.what = SYSTEMUI_POS_SIGN_OUT_RES;
                msg.arg1 = 0x66;
                commuHandler.sendMessage(msg);
            } else if (operId.contains("00")) {
                msg.what = SYSTEMUI_POS_SIGN_OUT_RES;
                msg.arg1 = 0x67;
                commuHandler.sendMessage(msg);
            } else if (posStatus == 0x0003) {
                msg.what = SYSTEMUI_POS_SIGN_OUT_RES;
                msg.arg1 = 0x68;
                commuHandler.sendMessage(msg);
            } else {
                ret = mSmartCardJni.CheckoutPos(operId.getBytes(), operId.length());
                if (ret == 0) {
                    msg.what = SYSTEMUI_POS_SIGN_OUT_RES;
                    msg.arg1 = 0;
                    commuHandler.sendMessage(msg);
                } else {
                    msg.what = SYSTEMUI_POS_SIGN_OUT_RES;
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
        // Native pass-through with no local state change and no log entry.
        return mSmartCardJni.DeleteAllTradeDetail();
    }

    /**
     * 设置最大交易笔数
     */
    public int setMaxTradeCounts(int time) {
        // The parameter named time is passed as the maximum trade count, unchanged.
        return mSmartCardJni.SetMaxTradeCounts(time);
    }

    /**
     * 设置重试次数
     */
    public int setRetryTimes(int time) {
        return mSmartCardJni.SetRetryTimes(time);
    }

    /**
     * 设置最大可退货上限
     */
    public int setMaxReturnGoodsValue(int number) {
        return mSmartCardJni.SetMaxReturnGoodsValue(number);
    }

    /**
     * 当前交易笔数
     */
    public int getCurrentTradeCounts() {
        Integer times = new Integer(-1);
        // The native return code is ignored. The method returns times, which starts at -1; the
        // other counter getters below follow the same pattern.
        mSmartCardJni.GetCurrentTradeCounts(times);
        return times;
    }

    /**
     * 最大交易笔数
     */
    public int getMaxTradeCounts() {
        Integer number = new Integer(-1);
        mSmartCardJni.GetMaxTradeCounts(number);
        return number;
    }

    /**
     * 重试次数
     */
    public int getRetryTimes() {
        Integer times = new Integer(-1);
        mSmartCardJni.GetRetryTimes(times);
        return times;
    }

    /**
     * 最大可退货上限
     */
    public int getMaxReturnGoodsValue() {
        Integer number = new Integer(-1);
        mSmartCardJni.GetMaxReturnGoodsValue(number);
        return number;
    }

    /**
     * 超时时间
     */
    public int getTimeoutValue() {
        Integer number = new Integer(-1);
        mSmartCardJni.GetTimeoutValue(number);
        return number;
    }

    /**
     * 用户验证
     */
    public int confirmOperation(String operatorId, String operatorPassword) {
        // Both strings go with their char counts, so operator ids and passwords are expected in
        // single-byte characters. A null argument throws before the native call.
        return mSmartCardJni.UserLogin(operatorId.getBytes(), operatorId.length(), operatorPassword.getBytes(), operatorPassword.length());
    }

    /**
     * 添加用户
     */
    public int addUser(String operatorId, String operatorPassword) {
        // Same argument layout as confirmOperation: id bytes and length, then password bytes and
        // length.
        return mSmartCardJni.AddUser(operatorId.getBytes(), operatorId.length(), operatorPassword.getBytes(), operatorPassword.length());
    }

    /**
     * 设置用户密码
     */
    public int setUserPwd(String operatorId, String operatorPassword) {
        return mSmartCardJni.SetUserPwd(operatorId.getBytes(), operatorId.length(), operatorPassword.getBytes(), operatorPassword.length());
    }

    /**
     * 删除用户
     */
    public int deleteUser(String operatorId) {
        // Only the operator id and its char count are sent.
        return mSmartCardJni.DeleteUser(operatorId.getBytes(), operatorId.length());
    }

    /*******************************************************************************************************************
     * @Description 检查交易的合法性
     */
    public int checkTradeStatus() {
        // Returns the native code unchanged, with no logging or handler message.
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
        // Ten-byte buffer for the key layout, one byte per key. It is decoded as UTF-8 below.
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
        if (ret == ErrorContacts.NOT_REGISTER) {
            status = 0;
        } else if (ret == ErrorContacts.ALREADY_REGISTER) {
            status = 1;
        } else if (ret == ErrorContacts.ALREADY_SIGN) {
            status = 2;
        } else if (ret == ErrorContacts.NOT_SIGN) {
            status = 3;
        } else if (ret == ErrorContacts.ERROR_POS_SETTLEMENT) {
            status = 4;
        }
        // Callers compare the result with the numbers above. Sign-in rejects status 2 and sign-out
        // rejects status 3.
        return status;
    }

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
        // The message is filled after the native call, and the handler hides the progress bar when
        // it arrives.
        Message msg = new Message();
        // The activation code is passed before the device ID, and the lengths are char counts. The
        // result is sent as what=111.
        int ret = mSmartCardJni.RegisterPos(code, activateCode.length(), id, deviceID.length());
        // Both branches send the same what code. arg1 is 0 or the native code, and the handler
        // splits it into success, already-activated and failure.
        if (ret == 0) {
            msg.what = REGISTER_RES;
            msg.arg1 = 0;
            commuHandler.sendMessage(msg);
        } else {
            msg.what = REGISTER_RES;
            msg.arg1 = ret;
            commuHandler.sendMessage(msg);
        }
        return ret;
    }

    /**
     * 注销POS
     */
    public int posLogoutFunction(String code) {
        // The progress bar shown here is hidden by the UNREGISTER_RES branch of the handler.
        myDialogUtil.showProgressBar();
        Message msg = new Message();
        // The result is sent as what=112, with arg1 0 on success or the native code on failure.
        int ret = mSmartCardJni.UnRegisterPos(code.getBytes(), code.length());
        if (ret == 0) {
            msg.what = UNREGISTER_RES;
            msg.arg1 = 0;
            commuHandler.sendMessage(msg);
        } else {
            msg.what = UNREGISTER_RES;
            msg.arg1 = ret;
            commuHandler.sendMessage(msg);
        }
        return ret;
    }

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
        // Reloads the login operator, so the balance query is tied to the current login and a null
        // id throws at length().
        operId = Utils.getLoginOperId(mContext);
        // userLen counts characters while getBytes counts encoded bytes, so they agree only for
        // single-byte ids. Here userLen, not userId.length, is the length given to the native
        // call.
        int userLen = operId.length();
        // Pushes the current location to the native layer before the balance query.
        getGPSInfo();
        byte[] userId = operId.getBytes();
        // Receives the balance record. Byte 7 is the sign and bytes 8 to 19 are the amount digits.
        byte[] out = new byte[128];
        String returnMsg ="";
        String money_str = null;
        ret = mSmartCardJni.CheckBalance(cardType, inputPassword, inputPassword.length, isinputpan, pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(),out,userId,userLen);
        if(ret == 0){
            try {
                // Logs only the first 20 bytes, which cover the sign and amount fields.
                String outHead = new String(out,0,20,"UTF-8");
                Logger.d("lss","CheckBalance out:" +outHead);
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
                    // j stays 0 when the first non-'0' digit is at index 18 or 19, so a '0'
                    // integer part is added. "000000000050" gives "0.50".
                    if (j == 0) {
                        moneyB[j++] = 0x30;
                    }
                    // 0x2e is '.', and it is followed by the two decimal digits from bytes 18 and
                    // 19.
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
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
        // The byte length of this array is passed below, unlike checkBalance, which passes the
        // char count.
        byte[] userId = operId.getBytes();
        // Sends the location to the native layer before the transaction.
        getGPSInfo();
        // Only card type 2 passes the entered PAN and expiry to the native call. Other card types
        // pass null with length 0.
        if(cardType == 2){
            ret = mSmartCardJni.Consume(cardType, inputPassword,inputPassword.length, isinputpan, pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(), money.getBytes(), money.length(), userId, userId.length);
        }else{
            // Other card types never touch pan or cardindate, so those may be null on this path.
            // isinputpan is still passed as given.
            ret = mSmartCardJni.Consume(cardType, inputPassword,inputPassword.length, isinputpan, null, 0, null, 0, money.getBytes(), money.length(), userId, userId.length);
        }

        // Logs code 5 on success and 6 on any other result, including 2457, before the unknown
        // code is stored.
        if (ret == 0) {
            // Fetches the log path with the trade-success status. The upload itself runs later on
            // the handler.
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
        // Char count of the id, which is passed as its length in both calls below.
        int userLen = operId.length();
        // The location is pushed after the id is read but before the native call.
        getGPSInfo();
        byte[] userId = operId.getBytes();
        if (cardType == 2) {
            // Like checkBalance, this passes userLen rather than userId.length, so the length
            // matches only for single-byte operator ids.
            ret = mSmartCardJni.ConsumeT0(cardType, inputPassword, inputPassword.length, isinputpan, pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(), money.getBytes(), money.length(), userId, userLen);
        } else {
            ret = mSmartCardJni.ConsumeT0(cardType, inputPassword, inputPassword.length, isinputpan, null, 0, null, 0, money.getBytes(), money.length(), userId, userLen);
        }
        if (ret == 0) {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
        // A JSON string is returned even on failure, holding the code and an empty card number.
        String returnInfo = "";
        int ret = -1;
        String cardNumber = "";
        getGPSInfo();
        // 512 bytes for the LLV-encoded card number.
        byte[] cardNumberBytes = new byte[512];
        // The native call fills cardNumberBytes, which is decoded as LLV only when ret is 0.
        // Otherwise CardNumber stays empty.
        ret = mSmartCardJni.ICPreConsume(money.getBytes(), money.length(), cardNumberBytes, cardNumberBytes.length, type);
        if (ret == 0) {
            cardNumber = PosUtils.getLLVValues(cardNumberBytes);
        }else{
            // Only a failure is logged here; a successful pre-consume writes no log entry.
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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
        // The location is pushed first, then the IC consume runs with the byte length of the
        // operator id.
        getGPSInfo();
        byte[] userId = operId.getBytes();
        // inputPassword must be non-null, because its length is read here.
        ret = mSmartCardJni.ICConsume(inputPassword, inputPassword.length, userId, userId.length);
        if (ret == 0) {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        }else{
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
        byte[] userId = operId.getBytes();
        // Same call shape as posICConsume, through ICConsumeT0.
        ret = mSmartCardJni.ICConsumeT0(inputPassword, inputPassword.length, userId, userId.length);

        if (ret == 0) {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        }else{
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
        // Returns JSON with ResultCode, CardNumber and Cardflags. Both text values are empty
        // unless the native call returns 0.
        String returnInfo = "";
        int ret = -1;
        String cardNumber = "";
        String flag = "";
        getGPSInfo();
        byte[] cardNumberBytes = new byte[512];
        // Card number buffer of 512 bytes and flags buffer of 128 bytes; both are LLV-decoded on
        // success.
        byte[] flags = new byte[128];
        // type is passed through unchanged as the last argument.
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
            // The decoded flags are sent under the key "Cardflags".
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
        // Logs with the success or failure status. Unlike the card consumes, there is no
        // unknown_code handling here.
        if (ret == 0) {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        }else{
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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
        getGPSInfo();
        byte[] userId = operId.getBytes();
        // Sends the password and the operator id, each with its array length.
        ret = mSmartCardJni.QPConsume(inputPassword, inputPassword.length, userId, userId.length);

        if (ret == 0) {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        }else{
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
        byte[] userId = operId.getBytes();
        ret = mSmartCardJni.QPConsumeT0(inputPassword, inputPassword.length, userId, userId.length);

        if (ret == 0) {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        }else{
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
        // The operator id is sent with its char count.
        ret = mSmartCardJni.ConsumeInquireT0(operId.getBytes(), operId.length(), reserved, reserved.length);
        // Results 18 and 37 count as success along with 0, and all three are returned to the
        // caller as 0.
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0; // 成功
        }
        // This always logs with code 6, whatever the result, unlike the consume methods, which log
        // 5 on success.
        getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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
        // Runs with a 1024-byte buffer for the trade info.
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
        byte[] userId = operId.getBytes();
        getGPSInfo();
        // Only the operator id is sent, with no card data.
        ret = mSmartCardJni.ConsumeReversal(userId, userId.length);

        // The 2457 check below still works after this mapping, because only 0, 18 and 37 are
        // rewritten.
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0; // 成功
        }
        // Logged with the failure status whatever the result, as in the other reversals.
        getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
     * @param originalVoucherNo
     *            原始凭证号
     * @return
     */
    public int posConsumeRepealFunction(int cardType, byte[] inputPasswordValues, String originalVoucherNo, String money) {
        // The operator id is reloaded and the location pushed before the repeal.
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        byte[] userId = operId.getBytes();
        getGPSInfo();
        if (cardType == 2) {
            // Track data for the original magnetic card is read from preferences. A missing key
            // gives an empty string, which is sent with length 0. These locals shadow the fields
            // of the same name.
            String secondInfo = SharePreUtil.getString(mContext, "magcardSecondInfo", "");
            String thirdInfo = SharePreUtil.getString(mContext, "magcardThreeInfo", "");
            // isinputpan is always 0 for a repeal.
            ret = mSmartCardJni.ConsumeRepeal(cardType, inputPasswordValues, inputPasswordValues.length, 0, secondInfo.getBytes(), secondInfo.length(), thirdInfo.getBytes(), thirdInfo.length(),
                    originalVoucherNo.getBytes(), originalVoucherNo.length(), money.getBytes(), money.length(), userId, userId.length);
        } else {
            // Non-magnetic cards send no track data and leave the preference values unread.
            ret = mSmartCardJni.ConsumeRepeal(cardType, inputPasswordValues, inputPasswordValues.length, 0, null, 0, null, 0, originalVoucherNo.getBytes(),
                    originalVoucherNo.length(), money.getBytes(), money.length(), userId, userId.length);
        }
        // Here unknown_code is saved before the log fetch. The two steps do not depend on each
        // other.
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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
        byte[] userId = operId.getBytes();
        getGPSInfo();
        // swiftNumber and money are sent with their char counts.
        ret = mSmartCardJni.QPConsumeRepeal(inputPasswordValues, inputPasswordValues.length, swiftNumber.getBytes(), swiftNumber.length(), money.getBytes(), money.length(), userId, userId.length);
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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
        byte[] userId = operId.getBytes();
        getGPSInfo();
        // Same layout as posQPConsumeRepeal, through ICConsumeRepeal.
        ret = mSmartCardJni.ICConsumeRepeal(inputPasswordValues, inputPasswordValues.length, swiftNumber.getBytes(), swiftNumber.length(), money.getBytes(), money.length(), userId, userId.length);
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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
        // This IC pre-authorization makes no getGPSInfo call before the native call.
        operId = Utils.getLoginOperId(mContext);
        int userLen = operId.length();
        byte[] userId = operId.getBytes();
        // userLen is passed as the id length here too, with the same single-byte condition as
        // above.
        ret = mSmartCardJni.PreAuthorization2(inputPasswordValues, inputPasswordValues.length,money.getBytes(), money.length(), userId, userLen);

        if (ret == 0) {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);

        }else{
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
        // No getGPSInfo call on this path either. The byte length of the id is sent.
        byte[] userId = operId.getBytes();
        // Unlike Consume, the PAN and expiry are also sent when isinputpan is 1, not only for card
        // type 2.
        if (cardType == 2 || isinputpan == 1) {
            ret = mSmartCardJni.PreAuthorization(cardType, inputPassword, inputPassword.length,isinputpan, pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(), money.getBytes(),
                    money.length(), userId, userId.length);
        } else {
            ret = mSmartCardJni.PreAuthorization(cardType, inputPassword, inputPassword.length,isinputpan, null, 0, null, 0, money.getBytes(), money.length(), userId, userId.length);
        }

        if (ret == 0) {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
        byte[] userId = operId.getBytes();
        // Pre-auth reversal makes no getGPSInfo call, and every result is logged with code 6.
        ret = mSmartCardJni.PreAuthReversal(userId, userId.length);
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0; // 成功
        }
        getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        if(ret== ErrorContacts.UNKNOWN_ERROR){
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
        byte[] userId = operId.getBytes();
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
        if (ret == ErrorContacts.UNKNOWN_ERROR) {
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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

        byte[] userId = operId.getBytes();
        Logger.d("lss", "   预授权撤销   接收到的信息  cardType =  " + cardType
                + "   authnum   = " + authnum + "   date   =  " + localdateTime + " money =  "
                + authamt);
        // Both branches below assign ret, so it needs no start value.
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

        if (ret == ErrorContacts.UNKNOWN_ERROR) {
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        return ret;
    }

    /**
     * 预授权撤销冲正
     */
    public int PreAuthRepealReversal() {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        byte[] userId = operId.getBytes();
        ret = mSmartCardJni.PreAuthRepealReversal(userId, userId.length);
        // For a reversal, codes 18 and 37 count as success along with 0, and all three are
        // returned as 0.
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0;
        }
        // Code 6 is passed here on every reversal, whatever the result.
        getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        // 2457 is not one of the codes changed to 0 above, so it still reaches this check.
        if (ret == ErrorContacts.UNKNOWN_ERROR) {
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
        byte[] userId = operId.getBytes();
        Logger.d("lss", "   预授权完成请求   接收到的信息      authnum   = " + authnum + "   date   =  " + date + " money =  " + money);

        // The fields go with char counts, so amount, auth number, serial, batch and date should
        // hold single-byte characters such as digits.
        int ret = mSmartCardJni.PreAuthRequest2(inputPasswordValues, inputPasswordValues.length,
                money.getBytes(), money.length(), authnum.getBytes(), authnum.length(), swiftnum.getBytes(),
                swiftnum.length(), batchnum.getBytes(), batchnum.length(), date.getBytes(), date.length(),
                userId, userId.length);
        if (ret == ErrorContacts.UNKNOWN_ERROR) {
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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

        byte[] userId = operId.getBytes();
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

        if (ret == ErrorContacts.UNKNOWN_ERROR) {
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        return ret;
    }

    /**
     * Completion-request reversal for the current login operator. No location is pushed first, and
     * only the operator id is sent.
     */
    public int PreAuthRequestReversal() {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        byte[] userId = operId.getBytes();
        ret = mSmartCardJni.PreAuthRequestReversal(userId, userId.length);
        // Reversal codes 0, 18 and 37 all come back as 0 to the caller.
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0;
        }
        getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        if (ret == ErrorContacts.UNKNOWN_ERROR) {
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
        byte[] userId = operId.getBytes();
        Logger.d("lss", "   预授权完成撤销   接收到的信息     voucherNumber   = " + voucherNumber + "   authnum   = " + authnum);

        // Sends the voucher number, auth number and amount with their char counts.
        int ret = mSmartCardJni.PreAuthRequestRepeal2(inputPasswordValues, inputPasswordValues.length,
                voucherNumber.getBytes(), voucherNumber.length(), authnum.getBytes(), authnum.length(), money.getBytes(),
                money.length(), userId, userId.length);
        if (ret == ErrorContacts.UNKNOWN_ERROR) {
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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
        byte[] userId = operId.getBytes();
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
        if (ret == ErrorContacts.UNKNOWN_ERROR) {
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        return ret;
    }

    /**
     * 预授权完成撤销冲正
     */
    public int PreAuthRequestRepealReversal() {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        byte[] userId = operId.getBytes();
        // Of the reversals in this class, only this one calls getGPSInfo before the native call.
        getGPSInfo();
        ret = mSmartCardJni.PreAuthRequestRepealReversal(userId, userId.length);
        if (ret == 0 || ret == 18 || ret == 37) {
            ret = 0;
        }
        getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        if (ret == ErrorContacts.UNKNOWN_ERROR) {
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
        // count[0] holds the number of entries, and list holds one byte per operator number, up to
        // 25.
        byte[] count = new byte[2];
        byte[] list = new byte[25];
        byte[] list_str = new byte[50];
        // Both arrays are filled by the native call. Nothing is read from them when it fails.
        int ret = mSmartCardJni.GetUserList(count, list);
        if (ret == 0) {
            // count[0] is a signed byte that the loop relies on, so it must be at most 25 to stay
            // inside list.
            for (int i = 0; i < count[0]; i++) {
                // Each operator number byte becomes two ASCII digits, so 7 gives "07" and 23 gives
                // "23". Only values 0 to 99 fit in two digits, and 25 entries fill the 50-byte
                // buffer.
                list_str[2 * i] = (byte) (list[i] / 10 + 0x30);
                list_str[2 * i + 1] = (byte) (list[i] % 10 + 0x30);
            }
            String operatorDigits;
            try {
                // Only the first 2 * count[0] bytes are decoded, which are the ones the loop above
                // filled.
                operatorDigits = new String(list_str, 0, 2 * count[0], "UTF-8");
                int j = 0;
                for (int i = 0; i < count[0]; i++) {
                    // Takes the two-digit slice for entry i; j moves forward by two on each pass.
                    String str = operatorDigits.substring(j, j + 2);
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
        return mSmartCardJni.BatchSettlement(operator.getBytes(), operator.length());
    }

    /**
     * 获取磁条卡信息
     */
    public int getMCardInfo() {
        // Four 512-byte buffers, so each native value must fit in 512 bytes.
        int ret = -1;
        int len = 512;
        byte[] pan = new byte[len];
        byte[] track1 = new byte[len];
        byte[] track2 = new byte[len];
        byte[] track3 = new byte[len];
        // track1 is filled but never decoded. Only the card number and tracks 2 and 3 are kept.
        ret = mSmartCardJni.GetMCardInfo(pan, len, track1, len, track2, len, track3, len);
        // The card fields are updated only on success, so a failed read leaves the previous card's
        // values in place.
        if (ret == 0) {
            panInfo = PosUtils.getLLVValues(pan);
            secondInfo = PosUtils.getLLVValues(track2);
            thirdInfo = PosUtils.getLLVValues(track3);
            // The message goes out after the fields are set, so whatever handles message 200 sees
            // the new card's data.
            commuHandler.sendEmptyMessage(MAGCARD_READER_SUCCESS);
        }
        return ret;
    }

    /**
     * 清除缓存
     */
    public int cleanCache(int cache) {
        return mSmartCardJni.CleanCache(cache);
    }

    /**
     * Returns the native check code unchanged.
     */
    public int mSecuritySystemCheck() {
        return mSmartCardJni.SecuritySystemCheck();
    }

    /**
     * Returns the native code unchanged, with no logging.
     */
    public int mSetDownloadParaDefault() {
        return mSmartCardJni.SetDownloadParaDefault();
    }

    /**
     * 非接读卡器控制，超时时间取自设置
     */
    public int mQuickPassReaderControl(int cmd) {
        // The timeout falls back to 60 when "waitting_timeout_key" has not been set.
        int timeOut = Utils.getIntValuesIntoSettings(mContext, "waitting_timeout_key", 60);
        Logger.d("lss", "关场超时时间  timeOut = " + timeOut);
        // cmd and the timeout go to the native call unchanged.
        return mSmartCardJni.QuickPassReaderControl(cmd, timeOut);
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

    /**
     * Native pass-through. No local preferences are cleared here.
     */
    public int mCleanPersonalData() {
        return mSmartCardJni.CleanPersonalData();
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
        return mSmartCardJni.ProcessRemoteAuth(outBuffer, outBuffer.length);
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

    /**
     * Same holder pattern as the port getters: the returned status starts at -1, and the result
     * code is only logged.
     */
    public int GetCosStatus() {
        int ret = -1;
        Integer status = new Integer(-1);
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

    /**
     * 通过返回错误码 ,显示介绍错误中文
     */
    public String getErrorTips(int code) {
        String errorMessage = "";
        // A new ErrorContacts is made on each call. ParasErrorNo turns a code into its text.
        ErrorContacts err = new ErrorContacts();
        // Lowercase hex without a prefix: 2457 becomes "999" and 26 becomes "1a".
        String codeHex = Integer.toHexString(code);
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
            if (code >= 0x100 && code != ErrorContacts.UNKNOWN_ERROR) {
                errorMessage = codeHex + " " + err.ParasErrorNo(code, mContext);
            } else {
                byte[] returnInfo = new byte[512];
                // Sends the hex text and its length. The native reply comes back LLV-encoded in
                // the 512-byte buffer.
                int ret = mSmartCardJni.GetErrorTips(codeHex.getBytes(), codeHex.length(), returnInfo, returnInfo.length);
                // For 0x999 the message is prefixed with the two-character code that the balance
                // and pre-authorization methods store under "unknown_code". If no such code was
                // stored, the prefix is "()".
                if (code == ErrorContacts.UNKNOWN_ERROR) {
                    if (ret == 0) {
                        String unknownCode = SharePreUtil.getString(mContext, "unknown_code", "");
                        errorMessage = "(" + unknownCode + ") " + PosUtils.getLLVValues(returnInfo);
                    } else {
                        // A failed lookup falls back to the hex code plus a fixed unknown-error
                        // text.
                        errorMessage = codeHex + " " + "未知错误";
                    }
                } else {
                    if (ret == 0) {
                        errorMessage = codeHex + " " + PosUtils.getLLVValues(returnInfo);
                    } else {
                        errorMessage = codeHex + " " + "未知错误";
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
        return mSmartCardJni.ICParamDownload();
    }

    /**
     * POS 参数下载
     */
    public int POSParamDownload() {
        return mSmartCardJni.POSParamDownload();
    }

    /**
     * CA 公钥下载
     */
    public int CAKeyDownload() {
        return mSmartCardJni.CAKeyDownload();
    }

    /**
     * 查询是否需要冲正
     */
    public String mIsNeedReversal() {
        //查询当前用户是否有冲正的
        operId = Utils.getLoginOperId(mContext);
        //用户信息
        int userLen = operId.length();    //获取用户信息长度
        // Stays empty unless the native call returns non-zero.
        String tradeInfo = "";
        byte[] userId = operId.getBytes();    //用户信息
        byte[] out = new byte[1024];
        // userLen is the char count, which matches the byte count only for single-byte ids.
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
        String encodedName;
        try {
            // Encodes to UTF-8 and decodes with the platform default charset. On Android the
            // default is UTF-8, so the text is unchanged.
            encodedName = new String(merchantName.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            encodedName = merchantName;
        }

        Logger.d("lss", "  setMerchantName = " + encodedName + "  setMerchantName长度 = " + encodedName.getBytes().length);

        // Passes the byte length rather than the char count, so multi-byte names such as Chinese
        // text get their full length. Elsewhere in this class, String.length() matches the byte
        // array only for ASCII input such as amounts and serial numbers.
        return mSmartCardJni.SetMerchantName(encodedName.getBytes(), encodedName.getBytes().length);
    }

    /**
     * 微信支付 条形码交易
     *
     * @param money    金额
     * @param auditNum 流水号
     * @param barCode  条形码
     */
    public HashMap<String, String> IWeChatConsumeBarcode(String money, String auditNum, String barCode) {
        // The map always holds result_code and result_tips. It holds result_order_no only when the
        // parsed number is non-empty.
        HashMap<String, String> resultMap = new HashMap<String, String>();
        //用户信息
        operId = Utils.getLoginOperId(mContext);
        byte[] operIDs = operId.getBytes();    //用户信息

        // data receives the order number and tipByte the tip text, 512 bytes each.
        byte[] data = new byte[512];
        byte[] tipByte = new byte[512];

        int ret = mSmartCardJni.WeChatConsumeBarcode(operIDs, operIDs.length, money.getBytes(), money.length(),
                auditNum.getBytes(), auditNum.length(), barCode.getBytes(), barCode.length(), data, data.length,
                tipByte, tipByte.length);
        //返回结果状态值
        String retCode = getResultCode(ret, operIDs);

        // retCode is the decimal code, or on 2457 the first two bytes of the operator id. The id
        // must then hold at least two bytes, or getResultCode throws.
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
        // Three 512-byte outputs, for the QR text, the order number and the tips.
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
        // The inquiry map holds only result_code and result_tips.
        HashMap<String, String> resultMap = new HashMap<String, String>();
        //用户信息
        operId = Utils.getLoginOperId(mContext);

        byte[] operIDs = operId.getBytes();
        byte[] tipByte = new byte[512];   //返回值提信息

        // Only tips come back from this call; no order number is read.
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
        // Parsed whatever the code is, so the tip text is ready for both branches below.
        String errorInfo = PosUtils.getLLVValues(tipByte);

        String errorMessage = "";
        // Hex form of the code, so 37 gives "25".
        String codeHex = Integer.toHexString(code);
        ErrorContacts err = new ErrorContacts();
        try {
            // For 0x999, the first two characters of the operator ID are used as the lookup code
            // instead of the return value. If the native lookup fails, that pair is read as a hex
            // response code when it is numeric (as ErrorContacts expects, "51" is 0x51), and
            // otherwise falls back to the tip text from the transaction.
            if (code == ErrorContacts.UNKNOWN_ERROR) {
                byte[] returnInfo = new byte[512];
                if (operIDs != null) {
                    // Needs at least two bytes in operIDs. A shorter ID throws here, the exception
                    // is caught below, and an empty message is returned.
                    String unknownCode = new String(operIDs, 0, 2, "UTF-8");
                    int ret = mSmartCardJni.GetErrorTips(unknownCode.getBytes(), unknownCode.length(), returnInfo, returnInfo.length);
                    if (ret == 0) {
                        errorMessage = unknownCode + " " + PosUtils.getLLVValues(returnInfo);
                    } else {
                        if (Utils.isNumer(unknownCode)) {
                            int errorCode = Integer.parseInt(unknownCode, 16);
                            errorMessage = unknownCode + " " + err.ParasErrorNo(errorCode, mContext);
                        } else {
                            errorMessage = unknownCode + " " + errorInfo;
                        }
                    }
                } else {
                    // With no operator id, 2457 is shown as "999" plus the ErrorContacts text.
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
        // 1024-byte buffer for the TPDU text.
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
        // The TPDU string is sent with its char count.
        return mSmartCardJni.SetTermDownloadTPDU(tpdu.getBytes(), tpdu.length());
    }


    /**
     * 非接余额查询接口
     */
    public String IQPCheckBalance(byte[] pin, int isinputpan, String pan, String cardindate) {
        int ret = -1;
        int flag = 0;
        //用户信息
        operId = Utils.getLoginOperId(mContext);
        // The location is pushed before the query.
        getGPSInfo();

        // Unlike checkBalance, the id length sent below is the byte length.
        byte[] userId = operId.getBytes();    //用户信息
        byte[] out = new byte[128];

        // The query below reads pin.length and calls getBytes on pan and cardindate whatever
        // isinputpan is, so all three must be non-null.
        String money_str = null;
        String returnMsg = "";
        //查询余额用的pin,以及model,余额//卡号
        ret = mSmartCardJni.QPCheckBalance(pin, pin.length, isinputpan, pan.getBytes(), pan.length(), cardindate.getBytes(), cardindate.length(), out, userId, userId.length);

        if (ret == 0) {
            try {
                // Logs only the 20-byte head of the record.
                String outHead = new String(out, 0, 20, "UTF-8");
                Logger.d("lss", "CheckBalance out:" + outHead);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 跳过金额前导的'0'，最后两位作为小数部分
            byte[] money = new byte[15];
            // The first non-'0' digit at index i starts the integer part, which is copied up to
            // index 17 (18 - i bytes), then '.' and indexes 18 and 19 are appended. If that digit
            // is at index 18 or 19, a single '0' is the integer part, so "000000000005" gives
            // "0.05". The longest result is 10 + 1 + 2 = 13 bytes, which fits in money.
            for (int i = 8; i < 20; i++) {
                if (out[i] != 0x30) {
                    int j;
                    for (j = 0; j < 18 - i; j++) {
                        money[j] = out[i + j];
                    }
                    if (j == 0) {
                        money[j++] = 0x30;
                    }
                    money[j++] = 0x2e;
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
        if(ret==ErrorContacts.UNKNOWN_ERROR) {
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
        // Here the location goes first, before the operator id is reloaded.
        getGPSInfo();

        //用户信息
        operId = Utils.getLoginOperId(mContext);

        byte[] userId = operId.getBytes();    //用户信息
        byte[] out = new byte[128];

        String money_str = null;
        // The same null rules as IQPCheckBalance apply: pin, pan and cardindate must all be
        // non-null.
        String returnMsg = "";
        //查询余额用的pin,以及model,余额//卡号
        ret = mSmartCardJni.ICCheckBalance(pin, pin.length, isinputpan, pan.getBytes(), pan.length(),
                cardindate.getBytes(), cardindate.length(), out, userId, userId.length);
        if (ret == 0) {

            try {
                String outHead = new String(out, 0, 20, "UTF-8");
                Logger.d("lss", "CheckBalance out:" + outHead);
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
                    if (j == 0) {
                        money[j++] = 0x30;
                    }
                    money[j++] = 0x2e;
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
        if(ret==ErrorContacts.UNKNOWN_ERROR) {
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

        byte[] userId = operId.getBytes();    //用户信息

        int ret = -1;
        // No location is pushed before this pre-authorization.
        ret = mSmartCardJni.QPPreAuthorization2(pin, pin.length, money.getBytes(), money.length(), userId, userId.length);
        // Storing the unknown code must happen before the log call below, and it needs an operator
        // ID of at least two characters. The same rule applies to the other pre-authorization
        // methods.
        if(ret==ErrorContacts.UNKNOWN_ERROR) {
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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
        byte[] userId = operId.getBytes();    //用户信息

        Logger.d("lss", "   非接预授权撤销   接收到的信息     authnum   = " + authnum + "   date   =  " + date + " money =  " + money);

        // Every field goes with its char count.
        int ret = mSmartCardJni.QPPreAuthRepeal2(inputPasswordValues, inputPasswordValues.length, money.getBytes(), money.length(),
                                                 authnum.getBytes(), authnum.length(), swiftnum.getBytes(), swiftnum.length(), batchnum.getBytes(),
                                                 batchnum.length(), date.getBytes(), date.length(), userId, userId.length);
        if(ret==ErrorContacts.UNKNOWN_ERROR) {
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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

        byte[] userId = operId.getBytes();    //用户信息

        Logger.d("lss", "   非接预授权完成请求   接收到的信息      authnum   = " + authnum + "   date   =  " + date + " money =  " + money);

        int ret = mSmartCardJni.QPPreAuthRequest2(inputPasswordValues, inputPasswordValues.length, money.getBytes(), money.length(),
                                                  authnum.getBytes(), authnum.length(), swiftnum.getBytes(), swiftnum.length(), batchnum.getBytes(),
                                                  batchnum.length(), date.getBytes(), date.length(), userId, userId.length);
        if(ret==ErrorContacts.UNKNOWN_ERROR) {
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }

        return ret;
    }

    /**
     * 非接预授权完成撤销
     */
    public int QPPreAuthRequestRepeal(byte[] inputPasswordValues, String voucherNumber, String authnum, String money) {
        //用户信息
        operId = Utils.getLoginOperId(mContext);

        byte[] userId = operId.getBytes();    //用户信息

        Logger.d("lss", "   非接预授权完成撤销   接收到的信息     voucherNumber   = " + voucherNumber + "   authnum   = " + authnum);

        int ret = mSmartCardJni.QPPreAuthRequestRepeal2(inputPasswordValues, inputPasswordValues.length, voucherNumber.getBytes(),
                                                        voucherNumber.length(), authnum.getBytes(), authnum.length(), money.getBytes(),
                                                        money.length(), userId, userId.length);
        if(ret==ErrorContacts.UNKNOWN_ERROR) {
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
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }

        return ret;
    }

    /**
     * 获取预授权标志
     */
    public int getPreAuthFlag() {
        Integer flag = new Integer(-1);
        // The return code is ignored and the holder value is returned, starting at -1.
        mSmartCardJni.GetPreAuthFlag(flag);
        return flag;
    }

    /**
     * 设置预授权标志
     */
    public int setPreAuthFlag(int flag) {
        return mSmartCardJni.SetPreAuthFlag(flag);
    }

    /**
     * 获取打印份数
     */
    public int getPrintCounts() {
        Integer counts = new Integer(-1);
        mSmartCardJni.GetPrintCounts(counts);
        return counts;
    }

    /**
     * 设置打印份数
     */
    public int setPrintCounts(int counts) {
        return mSmartCardJni.SetPrintCounts(counts);
    }

    public int setStandServerIp(String serveIp) {
        int ret = -1;
        // Passes the char count, which equals the byte count for an ASCII IP string.
        ret = mSmartCardJni.SetBackupServerIp(serveIp.getBytes(), serveIp.length());
        Logger.d("lss", "   设置 备机  IP  ret= " + Integer.toHexString(ret));
        return ret;
    }

    /**
     * Only the port is logged here, not the result code.
     */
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

    /***
     * 描述：GetBackupServerPort
     * @return   备机端口
     */
    public int GetStandServerPort() {
        int resultCode = -1;
        Integer port = new Integer(-1);
        // The result code is only logged here; callers get the value written into port, which
        // stays -1 when the call fails.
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
        // The code is returned unchanged and is not logged.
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
        // outBuffer and ip name the same array.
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
        Integer port = new Integer(-1);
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
        byte[] userId = operId.getBytes();
        getGPSInfo();
        // The location is pushed first.
        reversal = mSmartCardJni.ConsumeRepealReversal(userId, userId.length);
        // 0x12 and 0x25 are folded into success, so callers cannot tell these three outcomes
        // apart.
        if (reversal == 0 || reversal == 0x12 || reversal == 0x25) {
            reversal = 0;
        }
        // Logged with 6 whatever the result, after the folding above.
        getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        // 返回码 2457 时取缓冲区前两位保存为 unknown_code
        if (reversal == ErrorContacts.UNKNOWN_ERROR) {
            String unknown_code = "";
            try {
                unknown_code = new String(userId, "UTF-8");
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
        return mSmartCardJni.CleanFileInfo();
    }

    /**
     * 描述：SetPosSN
     *
     * @param posSN
     * @return 结果码
     */
    public int SetPosSN(String posSN) {
        // The serial is sent with its char count.
        return mSmartCardJni.SetPosSN(posSN.getBytes(), posSN.length());
    }

    /**
     * 描述：iECRSetPlatformType
     *
     * @param nPlatformType
     * @return 结果码
     */
    public int SetPlatformType(int nPlatformType) {
        // int overload. The String overload further down calls a different native SetPlatformType
        // that also takes an output buffer.
        return mSmartCardJni.SetPlatformType(nPlatformType);
    }

    /**
     * 描述：iECRTMKDownload
     *
     * @return 结果码
     */
    public int TMKDownload() {
        return mSmartCardJni.TMKDownload();
    }

    /**
     * 描述：iECRSetTerminalNum
     */
    public int ISetTerminalNum(String terminalNum) {
        // Sent with its char count as the length, like the other setters.
        return mSmartCardJni.SetTerminalNum(terminalNum.getBytes(), terminalNum.length());
    }

    /**
     * 描述：iECRSetShopNum
     */
    public int ISetShopNum(String shopNum) {
        return mSmartCardJni.SetShopNum(shopNum.getBytes(), shopNum.length());
    }

    /**
     * 描述：iECRSetPosStatus 设置pos状态标志
     */
    public int SetPosStatus(int posStatus) {
        return mSmartCardJni.SetPosStatus(posStatus);
    }

    /**
     * 描述：iECRGetQPPriorityFlag非接触交易优先标志
     *
     * @return 优先标志
     */
    public int getQPPriorityFlag() {
        Integer qpPriorityFlag = new Integer(-1);
        // The native result code is dropped; the returned value is whatever qpPriorityFlag holds
        // afterwards, starting at -1.
        mSmartCardJni.GetQPPriorityFlag(qpPriorityFlag);
        return qpPriorityFlag;
    }

    /***
     * iECRSetQPPriorityFlag：非接触交易优先标志
     * @param flag
     * @return 结果码
     */
    public int setQPPriorityFlag(int flag) {
        return mSmartCardJni.SetQPPriorityFlag(flag);
    }

    /**
     * 描述：iIECRPrePersonalize
     *
     * @return 结果码
     */
    public int prePersonalize() {
        byte[] outBufferPerson = new byte[512];
        // The 512-byte output is allocated, but only the result code is returned.
        return mSmartCardJni.PrePersonalize(outBufferPerson, outBufferPerson.length);
    }

    /**
     * 描述：iECRPersonalize
     *
     * @return 结果码
     */
    public int personalize() {
        byte[] outBufferPerson = new byte[512];
        // As in prePersonalize, only the code reaches the caller.
        return mSmartCardJni.Personalize(outBufferPerson, outBufferPerson.length);
    }

    /**
     * 描述：GetProtocolType
     *
     * @return 协议类型
     */
    public int getProtocolType() {
        Integer type = new Integer(-1);
        // Returns the holder value and drops the result code.
        mSmartCardJni.GetProtocolType(type);
        return type;
    }

    /**
     * 描述：SetProtocolType
     *
     * @return 结果码
     */
    public int SetProtocolType(int type) {
        return mSmartCardJni.SetProtocolType(type);
    }

    /**
     * 描述：setNetServerIp
     *
     * @param serveIp
     * @return 结果码
     */
    public int setNetServerIp(String serveIp) {
        int ret = -1;
        // The address is logged in plain text along with the hex result.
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
        // outBuffer and ip are the same array.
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
        Integer port = new Integer(-1);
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
        // 1024-byte buffer for the TPDU.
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
        return mSmartCardJni.SetNetTPDU(tpdu.getBytes(), tpdu.length());
    }

    /**
     * 描述：IC导入第一步 步骤
     *
     * @return 结果码
     */
    public int ICImportSecData1(String merId, String terId) {
        // Merchant and terminal ids go with their char counts. ICImportSecData2 sends the password
        // for the next step.
        return mSmartCardJni.ICImportSecDataStep1(merId.getBytes(), merId.length(), terId.getBytes(), terId.length());
    }

    /**
     * 描述：IC导入第二步
     *
     * @return 结果码
     */
    public int ICImportSecData2(String password) {
        // The password is sent with its char count.
        return mSmartCardJni.ICImportSecDataStep2(password.getBytes(), password.length());
    }

    /**
     * 描述：电子签名
     *
     * @return 结果码
     */
    public int electronicSignUpload(String querycertnum, String filePath) {
        int ret = -1;
        // A voucher number with no stored trade gives an empty map, and empty fields are sent.
        Map<String, String> useVoucherNumberSelectDealMap = mDBOperationUtils.useVoucherNumberSelectDeal(querycertnum.getBytes(), querycertnum.length());
        // Any of these map values may be null when the record lacks the field. They are turned
        // into empty strings further down.
        String tradeUser = useVoucherNumberSelectDealMap.get("all_TradeUser");
        String money = useVoucherNumberSelectDealMap.get("all_TradeMoney");
        String pan = useVoucherNumberSelectDealMap.get("card_PrimaryId");
        String cardindate = useVoucherNumberSelectDealMap.get("all_TradeDateTime");
        String server_auditnum = useVoucherNumberSelectDealMap.get("all_ServerAuditNumber");
        String tradeType = "";
        String refundFlag = useVoucherNumberSelectDealMap.get("all_RefundFlags");
        // The three code checks are separate ifs, but the codes differ, so at most one applies;
        // any other code leaves tradeType empty.
        if ("22".equals(useVoucherNumberSelectDealMap.get("card_TradeCode"))) {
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
        if ("10".equals(useVoucherNumberSelectDealMap.get("card_TradeCode"))) {
            if (TextUtils.isEmpty(repealFlag)) {
                tradeType = "预授权";
            } else {
                querycertnum = useVoucherNumberSelectDealMap.get("all_NewAuditNumber");
                server_auditnum = useVoucherNumberSelectDealMap.get("all_NewServerAuditNumber");
                tradeType = "预授权撤销";
            }
        }
        if ("20".equals(useVoucherNumberSelectDealMap.get("card_TradeCode"))) {
            if (TextUtils.isEmpty(repealFlag)) {
                tradeType = "预授权完成(请求)";
            } else {
                querycertnum = useVoucherNumberSelectDealMap.get("all_NewAuditNumber");
                server_auditnum = useVoucherNumberSelectDealMap.get("all_NewServerAuditNumber");
                tradeType = "预授权完成撤销";
            }
        }
        if (TextUtils.isEmpty(tradeUser)) {
            tradeUser = "";
        }
        if (TextUtils.isEmpty(money)) {
            money = "";
        }
        // On this build the card-number field carries the Chinese trade type, which is why its
        // length below is the byte length rather than the char count.
        if (!TextUtils.isEmpty(getBuildProperty()) && getBuildProperty().equals("HAIKERONGTONG")) {
            // getBuildProperty runs twice in this condition, and each run reads the native
            // property again and rewrites the setting.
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
        Logger.d("lss", "上送电子签名信息 info  查询凭证号auditnum = " + querycertnum + " 操作员 = " + tradeUser + " 金额 = " + money + " 卡号 = " + pan + " 交易时间 = " + cardindate + " 服务号 = " + server_auditnum + " 文件路径 = " + filePath);
        // Empty strings stand in for missing fields, so every argument except querycertnum and
        // filePath is non-null here.
        ret = mSmartCardJni.ElectronicSignUpload(tradeUser.getBytes(), tradeUser.length(), pan.getBytes(), pan.getBytes().length, money.getBytes(), money.length(), querycertnum.getBytes(),
                querycertnum.length(), cardindate.getBytes(), cardindate.length(), server_auditnum.getBytes(), server_auditnum.length(), filePath.getBytes(), filePath.length());
        return ret;
    }

    /**
     * 描述：电子签名 获取特征码
     *
     * @return featureCode 特征码
     */
    public String getFeatureCode(String querycertnum) {
        String featureCode = "";
        int ret = -1;
        // Same lookup as electronicSignUpload; a missing record gives empty fields.
        Map<String, String> useVoucherNumberSelectDealMap = mDBOperationUtils.useVoucherNumberSelectDeal(querycertnum.getBytes(), querycertnum.length());
        String tradeUser = useVoucherNumberSelectDealMap.get("all_TradeUser");
        String money = useVoucherNumberSelectDealMap.get("all_TradeMoney");
        String pan = useVoucherNumberSelectDealMap.get("card_PrimaryId");
        String cardindate = useVoucherNumberSelectDealMap.get("all_TradeDateTime");
        String server_auditnum = useVoucherNumberSelectDealMap.get("all_ServerAuditNumber");
        String tradeType = "";
        String refundFlag = useVoucherNumberSelectDealMap.get("all_RefundFlags");
        if ("22".equals(useVoucherNumberSelectDealMap.get("card_TradeCode"))) {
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
        if ("10".equals(useVoucherNumberSelectDealMap.get("card_TradeCode"))) {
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
        if ("20".equals(useVoucherNumberSelectDealMap.get("card_TradeCode"))) {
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
        if (TextUtils.isEmpty(server_auditnum)) {
            server_auditnum = "";
        }
        if (TextUtils.isEmpty(tradeUser)) {
            tradeUser = "";
        }
        if (TextUtils.isEmpty(money)) {
            money = "";
        }
        // On this build the card-number field carries the trade type, as in electronicSignUpload.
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
        // The byte length of pan is sent, since it may hold Chinese text. The other fields use
        // char counts.
        ret = mSmartCardJni.ElectronicSignUpload(tradeUser.getBytes(), tradeUser.length(), pan.getBytes(), pan.getBytes().length, money.getBytes(), money.length(), querycertnum.getBytes(),
                querycertnum.length(), cardindate.getBytes(), cardindate.length(), server_auditnum.getBytes(), server_auditnum.length(), featureCodeData, featureCodeData.length);
        if (ret == 0) {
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
        int ret = -1;
        // Stores the logged-in operator id in the field as well as using it for the buffer below.
        operId = Utils.getLoginOperId(mContext);
        byte[] userId = operId.getBytes();
        getGPSInfo();
        // Reduced to month and day before logging and sending, so the log shows the converted
        // value.
        dealTime = Utils.getMonthAndDayTime(dealTime);
        Logger.d("lss", " IC卡退货交易月日cutOutTime = " + dealTime + "\n" + " money = " + money + "\n" + " swiftNumber = " + refundAuditNum + "\n" + " refundNum = " + refundVoucherNum);
        // PINKey must be non-null, since its length is read here.
        ret = mSmartCardJni.ICReturnGoodsStep2(PINKey, PINKey.length, panFlag, pan.getBytes(), pan.length(), cardidnate.getBytes(), cardidnate.length(), money.getBytes(),
                money.length(), refundAuditNum.getBytes(), refundAuditNum.length(), refundVoucherNum.getBytes(), refundVoucherNum.length(), dealTime.getBytes(), dealTime.length(), userId, userId.length);
        // Reads back the same buffer that carried the operator id into the native call and keeps
        // its first two characters under "unknown_code"; the two-character minimum from
        // ConsumeRepealReversal applies.
        if (ret == ErrorContacts.UNKNOWN_ERROR) {
            String unknown_code = "";
            try {
                unknown_code = new String(userId, "UTF-8");
                unknown_code = unknown_code.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknown_code);
                SharePreUtil.putString(mContext, "unknown_code", unknown_code);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Success logs with 5 and any other code, including 2457, with 6.
        if (ret == 0) {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        return ret;
    }

    /***
     * 描述：非接QPReturnGoodsStep2退货
     * @return 结果码
     */
    public int QPReturnGoodsStep2(byte[] PINKey, int panFlag, String pan, String cardidnate, String money, String refundAuditNum, String refundVoucherNum, String dealTime) {
        int ret = -1;
        operId = Utils.getLoginOperId(mContext);
        byte[] userId = operId.getBytes();
        getGPSInfo();
        // The date is cut down to month and day before the call, as in ICReturnGoodsStep2.
        dealTime = Utils.getMonthAndDayTime(dealTime);
        Logger.d("lss", " 非接卡退货交易月日cutOutTime = " + dealTime + "\n" + " money = " + money + "\n" + " swiftNumber = " + refundAuditNum + "\n" + " refundNum = " + refundVoucherNum);
        // Mirrors ICReturnGoodsStep2 for the contactless path, with the same buffer, 2457 and
        // logging rules.
        ret = mSmartCardJni.QPReturnGoodsStep2(PINKey, PINKey.length, panFlag, pan.getBytes(), pan.length(), cardidnate.getBytes(), cardidnate.length(), money.getBytes(), money.length(), refundAuditNum.getBytes(), refundAuditNum.length(), refundVoucherNum.getBytes(), refundVoucherNum.length(), dealTime.getBytes(), dealTime.length(), userId, userId.length);
        if (ret == ErrorContacts.UNKNOWN_ERROR) {
            String unknown_code = "";
            try {
                unknown_code = new String(userId, "UTF-8");
                unknown_code = unknown_code.substring(0, 2);
                Logger.d("lss", "    交易返回 unknownCode = " + unknown_code);
                SharePreUtil.putString(mContext, "unknown_code", unknown_code);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (ret == 0) {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
        } else {
            getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
        }
        return ret;
    }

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
		// This byte array is sent with its own length.
		byte[] users = operId.getBytes();

		// Pushes the current coordinates to the native layer before the refund call.
		getGPSInfo();
		// Only the month and day of the original date are sent.
		String cutOutTime = Utils.getMonthAndDayTime(dealTime);
		Logger.d("lss", " 磁条卡退货交易月日cutOutTime = " + cutOutTime + "\n"
				+ " money = " + money + "\n" + " swiftNumber = " + swiftNumber
				+ "\n" + " refundNum = " + refundNum);
		// Track data that the handler stored after getMCardInfo. A missing key gives an empty
		// string.
		String swiperSecondStr = SharePreUtil.getString(mContext,
				"magcardSecondInfo", "");
		String swiperThirdStr = SharePreUtil.getString(mContext,
				"magcardThreeInfo", "");
		// The two branches make the same native call. The only difference is that when isinputpan
		// is 1 the card number and expiry given replace the stored track data.
		if (isinputpan == 1) {
			// A keyed-in card number replaces the stored tracks with the given number and expiry.
			swiperSecondStr = pan;
			swiperThirdStr = cardindate;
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
		if (ret == ErrorContacts.UNKNOWN_ERROR) {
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
			getLogOrErrorLogData(Intergers.UPLOAD_TRADE_SUCCESS_VALUES);
		} else {
			getLogOrErrorLogData(Intergers.UPLOAD_TRADE_FAILED_VALUES);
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
		String codeHex = Integer.toHexString(code);
		// ParasErrorNo gives the local text for codes of 0x100 and above.
		ErrorContacts err = new ErrorContacts();

		// Codes of 0x100 (256) or more, except 2457, are mapped through ErrorContacts and prefixed
		// with the code in lowercase hex. For example, 419 gives "1a3 " plus that message. Lower
		// codes and 2457 take their text from the native layer instead.
		if (code >= 0x100 && code != ErrorContacts.UNKNOWN_ERROR) {
			errorMessage = codeHex + " " +  err.ParasErrorNo(code,mContext);
		} else {
			byte[] returnInfo = new byte[512];

			// GetTipsFromResponse takes no code argument. It fills the 512-byte buffer with
			// LLV-encoded text from the native layer.
			int ret = mSmartCardJni.GetTipsFromResponse(
					returnInfo, returnInfo.length);
			// For 2457 the prefix is the two characters saved by ReturnGoods, not the code. For
			// example, a saved "ab" gives "(ab) " plus the native text. If nothing was saved, the
			// parentheses are empty.
			if (code == ErrorContacts.UNKNOWN_ERROR) {
				if (ret == 0) {
					String unknown_code = SharePreUtil.getString(
							mContext,
							"unknown_code", "");
					errorMessage = "(" + unknown_code + ") "
							+ PosUtils.getLLVValues(returnInfo);
				} else {
					// A failed lookup gives "999" plus a fixed unknown-error text.
					errorMessage = codeHex + " " + "未知错误";
				}
			} else {
				if (ret == 0) {
					errorMessage = codeHex
							+ " "
							+  PosUtils.getLLVValues(returnInfo);

				} else {
					// Other codes fall back to the hex code plus the same fixed text.
					errorMessage = codeHex + " " + "未知错误";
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

		// The location string is sent with its char count.
		return mSmartCardJni.SetBaseStationInfo(baseLocation.getBytes(),
				baseLocation.length());
	}

	/***
	 * 获取码付通道启用信息
	 */
	public String getCodepayChannel() {
		byte[] outBuffer = new byte[512];
		String codepayChannel = "";
		// 512-byte buffer for the channel text.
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

		// The channel text is sent with its char count.
		return mSmartCardJni.SetCodepayChannel(
				codePayChannel.getBytes(), codePayChannel.length());

	}

	/***
	 * 下载终端主密钥
	 */
	public int tMKDownloadPrivate(String tmk, String key_index,
			String terminalNumber) {
		// Key, index and terminal number are each sent with their char counts.
		return mSmartCardJni.TMKDownloadPrivate(tmk.getBytes(), tmk.length(),
				key_index.getBytes(), key_index.length(), terminalNumber.getBytes(),
				terminalNumber.length());

	}

	/***
	 * 设置平台类型，运行安全策略模式
	 * 
	 * @param type
	 *            平台类型
	 */
	public int SetPlatformType(String type) {
		byte[] outBuffer = new byte[512];
		// This overload returns only the native code. The text in the output buffer does not reach
		// the caller.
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
		Integer seTime = new Integer(-1);
		// Reports the holder's value after the call, starting at -1.
		ret = mSmartCardJni.GetSETime(seTime);

		// A failure is logged in hex, but the returned string still carries the decimal code.
		if (ret != 0) {
			Logger.d("lss",
					"   获取时间 失败 " + Integer.toHexString(ret));
		}
		// The result has the form "ResultCode:<ret>;getSystemTime:<seTime>".
		String tempInfo = "";
		tempInfo = tempInfo + "ResultCode:" + ret + ";";
		tempInfo = tempInfo + "getSystemTime:" + seTime;
		return tempInfo;
	}

	/***
	 * 获取手动开关标记
	 */
	public int getManualFlag() {

		Integer flag = new Integer(-1);
		// The code is ignored and the holder is returned.
		mSmartCardJni.GetManualFlag(flag);
		return flag;

	}

	/***
	 * 设置手动开关标记
	 */
	public int setManualFlag(int manualFlag) {

		return mSmartCardJni.SetManualFlag(manualFlag);
	}

	/***
	 * 日结
	 */
	public int IBatchSettlement() {
		int ret = -1;

		operId = Utils.getLoginOperId(mContext);

		byte[] totalPrintBuf = new byte[1024];
		// This four-argument BatchSettlement also fills a 1024-byte print text.
		// batchSettlement(String) uses the two-argument form with the caller's operator.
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

		// batchCount goes first, then the operator id and the 1024-byte print buffer.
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

		Integer flag = new Integer(-1);
		// The code is ignored and the flag holder's value is returned.
		mSmartCardJni.GetLogFileSaveFlag(flag);

		return flag;
	}

	/***
	 * 设置Log文件保存标记
	 */

	public int SetLogFileSaveFlag(int flag) {

		return mSmartCardJni.SetLogFileSaveFlag(flag);

	}
	
	
	/**
	 * 获取CDCVM开关标记
	 * @return
	 */
	public int getCDCVMFlag() {
		Integer flag = new Integer(-1);
		mSmartCardJni.GetCDCVMFlag(flag);
		return flag;
	}
	

	/**
	 * 设置CDCVM开关标记
	 * @param flag
	 * @return
	 */
	public int setCDCVMFlag(int flag) {
		return mSmartCardJni.SetCDCVMFlag(flag);
	}

	/***
	 * 获取QPS开关标记的接口
	 */
	public int getQPSFlag() {

		Integer flag = new Integer(-1);
		mSmartCardJni.GetQPSFlag(flag);

		return flag;
	}

	/***
	 * 设置QPS开关标记的接口
	 */
	public int setQPSFlag(int flag) {

		return mSmartCardJni.SetQPSFlag(flag);

	}

	/***
	 * 获取Sign开关标记的接口
	 */
	public int getSignFlag() {
		Integer flag = new Integer(-1);
		mSmartCardJni.GetSignFlag(flag);

		return flag;
	}

	/***
	 * 设置Sign开关标记
	 */

	public int setSignFlag(int flag) {
		return mSmartCardJni.SetSignFlag(flag);
	}

	/***
	 * 获取QPS限额的接口
	 */

	public int getQPSAmount() {
		Integer money = new Integer(-1);
		// The amount holder starts at -1, and the code is dropped.
		mSmartCardJni.GetQPSAmount(money);

		return money;
	}

	/***
	 * 设置QPS限额的接口
	 */

	public int setQPSAmount(int amount) {
		return mSmartCardJni.SetQPSAmount(amount);
	}

	/***
	 * 获取Sign限额的接口
	 */

	public int getSignAmount() {
		Integer money = new Integer(-1);
		mSmartCardJni.GetSignAmount(money);

		return money;
	}

	/***
	 * 设置Sign限额的接口
	 */
	public int setSignAmount(int amount) {
		return mSmartCardJni.SetSignAmount(amount);
	}

	/***
	 * 获取B表CardBIN黑名单开关标记的接口
	 */
	public int getCardBINBFlag() {

		Integer flag = new Integer(-1);
		mSmartCardJni.GetCardBINBFlag(flag);
		return flag;
	}

	/***
	 * 设置B表CardBIN黑名单开关标记的接口
	 */

	public int setCardBINBFlag(int flag) {
		return mSmartCardJni.SetCardBINBFlag(flag);
	}


	/***
	 * 获取C表CardBIN黑名单开关标记的接口
	 */
	public int getCardBINCFlag() {

		Integer flag = new Integer(-1);
		mSmartCardJni.GetCardBINCFlag(flag);

		return flag;
	}

	/***
	 * 设置C表CardBIN黑名单开关标记的接口
	 */

	public int setCardBINCFlag(int flag) {
		return mSmartCardJni.SetCardBINCFlag(flag);
	}


	/***
	 * 查询当前卡是否存在于B表中的接口
	 */

	public String isInCardBINTableB() {

		String isExist = "";
		byte[] flag = new byte[50];
		// 50 bytes for the answer text.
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
		// Only the code is returned. This B-table call uses a 50-byte buffer.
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
		// The C-table update gives the native side 500 bytes, ten times the B-table buffer. Only
		// the code is returned.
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
		// The POSMenuUpdate result fills the 512-byte buffer.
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
		// Both lengths here are byte lengths, not char counts.
		return mSmartCardJni.AddTradeType(operId.getBytes(),
				operId.getBytes().length, trabeType.getBytes(),
				trabeType.getBytes().length);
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
		// The byte length is sent, and the result is true only for a 0 code.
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
			if (returnCode == ErrorContacts.UNKNOWN_ERROR) {
				if (users != null) {
					return new String(users, 0, 2, "UTF-8");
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
		// The channel is passed unchanged, and the code is returned as it is.
		return mSmartCardJni.IConnectCard(channel);

	}

	/**
	 * 卡透断开卡连接方法
	 * 
	 * @param channel
	 * @return
	 */
	public int IDisconnectCard(int channel) {
		return mSmartCardJni.IDisconnectCard(channel);
	}

	/**
	 * 卡透发送卡指令
	 * 
	 * @param channel
	 * @return
	 */
	public String IExchangeCard(int channel, String command) {
		int ret = -1;
		String commandResult = "";
		String returnInfo = "";
		byte[] outBuffer = new byte[1024];
		// The command is sent with its char count, and the reply may use up to 1024 bytes.
		ret = mSmartCardJni.IExchangeCard(channel, command.getBytes(),
				command.length(), outBuffer, outBuffer.length);

		Logger.d("lss", "卡透传发送指令结果 ret = " + ret);
		if (ret == 0) {
			commandResult =  PosUtils.getLLVValues(outBuffer);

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
			jsonStringer.value(commandResult);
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
		// Only the code is returned; the type text is not passed back.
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
		return mSmartCardJni.IConnectCardSelf(channel);
	}

	/**
	 * 自建断开卡监听
	 * 
	 * @return
	 */
	public int IDisconnectCardSelf(int channel) {
		return mSmartCardJni.IDisconnectCardSelf(channel);
	}

	/**
	 * 自建交换数据
	 */
	public String IExchangeCardSelf(int channel, String command) {
		int ret = -1;
		String commandResult = "";
		String returnInfo = "";
		byte[] outBuffer = new byte[1024];
		// Same buffer size and char-count rule as IExchangeCard, through the self-built channel
		// call.
		ret = mSmartCardJni.IExchangeCardSelf(channel, command.getBytes(),
				command.length(), outBuffer, outBuffer.length);

		Logger.d("lss", "卡透传发送指令结果 ret = " + ret);
		if (ret == 0) {
			commandResult =  PosUtils.getLLVValues(outBuffer);
		}
		// Same JSON shape as IExchangeCard: returnCode, plus SCommandResult, which is empty unless
		// the call returned 0.
		JSONStringer jsonStringer = new JSONStringer();
		try {
			jsonStringer.object();
			jsonStringer.key("returnCode");
			jsonStringer.value(ret);
			jsonStringer.key("SCommandResult");
			jsonStringer.value(commandResult);
			jsonStringer.endObject();
			returnInfo = jsonStringer.toString();
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return returnInfo;

	}

	public void getGPSInfo() {
		// Reads the latitude and longitude strings from Settings.System. Either may be null when
		// unset.
		ContentResolver resolver = mContext.getContentResolver();
		String latitude = Settings.System.getString(resolver, "latitude");
		String longitude = Settings.System.getString(resolver, "longitude");
		// Nothing is sent unless both latitude and longitude are non-empty, so a partial fix is
		// never passed down.
		if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {

		} else {
			// Longitude goes first, each value with its byte length.
			mSmartCardJni.GetGPSInfo(longitude.getBytes(), longitude.getBytes().length,
					latitude.getBytes(), latitude.getBytes().length);

		}
	}

	public int getSocketForcedAbort(int flag) {

		// flag is passed to SocketForcedAbort and its code is returned unchanged.
		return mSmartCardJni.SocketForcedAbort(flag);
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
		// 128 bytes for the output code.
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
		// Byte lengths are used for both inputs.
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
		// The data is sent with its byte length. Up to 512 bytes come back, LLV-decoded on
		// success.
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
		// Send, receive and reserved buffers of 2048 bytes each.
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
			// The map is turned into JSON by JsonUtils.parseMapToJson.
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
		// cardNumber must be non-null, and its byte length is sent.
		return mSmartCardJni.SetMemberInfo(cardNumber.getBytes(),
				cardNumber.getBytes().length);
	}

	/***
	 * 
	 * 设置ActiveScan开关状态
	 * 
	 * @param status
	 *            开关状态
	 */
	public int ISetActiveScanStatus(String status) {
		// The status text is sent with its byte length.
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
		// 218 bytes for the status text.
		byte[] outBuf = new byte[218];
		ret = mSmartCardJni.GetActiveScanStatus(outBuf, outBuf.length);
		if (ret == 0) {
			status =  PosUtils.getLLVValues(outBuf);
			// Only an exact "2" returns 2. A failed call, an empty status or any other value
			// returns 1, so callers cannot tell a native failure from a status of 1.
			if (!TextUtils.isEmpty(status) && status.equals("2")) {
				// parseInt of "2" returns 2, so this branch always returns 2.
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
		// Same rules as IGetActiveScanStatus: only an exact "2" returns 2.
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
		// Same mapping: "2" gives 2 and anything else gives 1.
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
		String tradeInfo = "";
		// 1024 bytes for the trade info.
		byte[] jout = new byte[1024];
		// operId.length() is a char count, so the operator id is expected in single-byte
		// characters, where it equals the byte count of getBytes().
		int returnCode = mSmartCardJni.IsNeedResendElecSign(
				operId.getBytes(), operId.length(), jout, jout.length);
		// tradeInfo is read only when the return code is non-zero. On 0 it stays "", giving
		// {"returnCode":0,"tradeInfo":""}.
		if (returnCode != 0) {
			tradeInfo = PosUtils.getLLVValues(jout);
		}
		String returnInfo = "";
		JSONObject ob = new JSONObject();
		// If a put throws, returnInfo stays "" and that empty string is returned instead of JSON.
		try {
			ob.put("returnCode", returnCode);
			ob.put("tradeInfo", tradeInfo);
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
		return mSmartCardJni.ResendElectronicSign(
				operId.getBytes(), operId.length());
	}

	/**
	 * 闪付参数更新
	 *
	 * @return
	 */
	public int QuickPassParamUpdate() {
		// The native return code is passed straight through unchanged.
		return mSmartCardJni.QuickPassParamUpdate();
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

		// On 2457 the code becomes two characters of the operator id, so the id must hold at least
		// two bytes.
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
		// Holds the decimal code or, on 2457, the two-character id prefix.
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
		// Amount, audit number and trade number are sent with their char counts.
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
		// Calls AlipayInquireBarcode instead of AlipayInquire, with the same argument layout.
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
		// Only the amount and the original trade number are sent besides the operator id.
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
		// qrcodeNo is sent with its char count, like the other inputs.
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
		// Three 512-byte outputs, for the QR url, the order number and the tips.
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
		// The order number is sent with its char count.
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

		// Tips are computed before the code, and neither depends on the other.
		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);

		// The reserved buffer is parsed whatever ret is, and its text is always stored under
		// "reserved".
		String reservedInfo = PosUtils.getLLVValues(reservedCommonBuf);

		String strRetCode = getResultCode(ret, jin_operID);

		resultMap.put("result_code", strRetCode);
		resultMap.put("result_tips", errorTips);
		resultMap.put("reserved",reservedInfo);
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

		String reservedInfo = PosUtils.getLLVValues(reservedCommonBuf);

		String strRetCode = getResultCode(ret, jin_operID);

		resultMap.put("result_code", strRetCode);
		resultMap.put("result_tips", errorTips);
		resultMap.put("reserved",reservedInfo);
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

		String reservedInfo = PosUtils.getLLVValues(reservedCommonBuf);
		String strRetCode = getResultCode(ret, jin_operID);
		resultMap.put("result_code", strRetCode);

		String errorTips = getQrcodeErrorTips(ret, jout_tips, jin_operID);
		resultMap.put("result_tips", errorTips);
		resultMap.put("reserved",reservedInfo);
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

		String reservedInfo = PosUtils.getLLVValues(reservedCommonBuf);

		String strRetCode = getResultCode(ret, jin_operID);

		resultMap.put("result_code", strRetCode);
		resultMap.put("result_tips", errorTips);
		resultMap.put("reserved",reservedInfo);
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
		// 512 bytes for the voucher number.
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
		return "ResultCode:" + retCode + ";"
				+ "softVersionInfo:" + softVersionInfo;
	}

	public String ElecSignCompress(String localBmp) {
		String compressedSign = "";
		// 3072 bytes for the compressed signature.
		byte[] jout = new byte[3072];
		// No operator id is passed here: empty bytes with length 0. The length of localBmp is its
		// byte count rather than its char count. The reply must fit in 3072 bytes, and "" is
		// returned on any non-zero code.
		int returnCode = mSmartCardJni.ElecSignCompress("".getBytes(),
				0, localBmp.getBytes(), localBmp.getBytes().length, jout, jout.length);
		if (returnCode == 0) {
			compressedSign = PosUtils.getLLVValues(jout);
		}
		return compressedSign;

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
