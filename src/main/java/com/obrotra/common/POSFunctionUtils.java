package com.obrotra.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obrotra.common.init.InitSmartCard;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.MyDialogUtil;
import com.obrotra.common.utils.PosUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.tradedata.TradeDataUtils;
import com.obrotra.utils.SmartCardJni;

/**
 * Desc :工具类
 */
public class POSFunctionUtils {

	private static final int REGISTER_RES = 111;
	public static final int UNREGISTER_RES = 112;
	private static final int POS_SIGN_IN_RES = 140;
	private static final int POS_SIGN_OUT_RES = 141;
	private static final int SYSTEMUI_POS_SIGN_IN_RES = 142;
	private static final int SYSTEMUI_POS_SIGN_OUT_RES = 143;
	private static final int MAGCARD_READER_SUCCESS = 200;
	private static final int GET_ERROR_LOG_PATH = 144;
	private static final int UPLOAD_DEAL_DATA = 170;

	private SmartCardJni mSmartCardJni;
	private Context mContext;
	private MyDialogUtil myDialogUtil;


	private boolean isSignIn = false;		//签退成功后是否需要重新签到

	private DBOperationUtils mDBOperationUtils;  //数据库操作类

	private String panInfo;
	private String secondInfo;
	private String thirdInfo;
	private String operId;
	private boolean isConnectNetwork;

	public POSFunctionUtils(Context context){
		mContext = context;
		myDialogUtil = new MyDialogUtil(mContext);

		mSmartCardJni = InitSmartCard.getInstance();
		mDBOperationUtils = new DBOperationUtils(mContext);
	}

	public int cleanAllPosBusinessInfo(){   //清除终端交易信息
		int ret = -1;
		ret = mSmartCardJni.CleanAllPosBusinessInfo();
		return ret;
	}



	private Handler commuHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REGISTER_RES:
				myDialogUtil.hideProgressBar();
				if(msg.arg1 == 0){
					myDialogUtil.getToastDialog("激活成功", myDialogUtil.SHORT_TIME);
					getLogOrErrorLogData(7);
				}else if(msg.arg1 == 8196){
					myDialogUtil.getToastDialog("设备已激活", myDialogUtil.SHORT_TIME);
				}else {
					myDialogUtil.getToastDialog("激活失败", myDialogUtil.SHORT_TIME);
					getLogOrErrorLogData(8);
					Logger.d("lss", " 激活失败  ret = "+Integer.toHexString(msg.arg1));
				}

				break;
			case UNREGISTER_RES:
				myDialogUtil.hideProgressBar();
				if(msg.arg1 == 0){
					myDialogUtil.getToastDialog("注销成功", myDialogUtil.SHORT_TIME);
					getLogOrErrorLogData(7);
				}else if(msg.arg1 == 8194){
					myDialogUtil.getToastDialog("设备未激活", myDialogUtil.SHORT_TIME);
				}else {
					myDialogUtil.getToastDialog("注销失败", myDialogUtil.SHORT_TIME);
					getLogOrErrorLogData(8);
					Logger.d("lss", " 注销失败  ret = "+Integer.toHexString(msg.arg1));
				}
				break;
			case POS_SIGN_IN_RES:
				//签到
				if(msg.arg1 == 101){
					myDialogUtil.getToastDialog("请使用一般操作员账户登录",myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == 102){
					myDialogUtil.getToastDialog("当前登录账号为系统管理员,请切换至一般操作员账户",myDialogUtil.LONG_TIME);
				}else if(msg.arg1 == 103){
					myDialogUtil.getToastDialog("当前登录账号为主管操作员,请切换至一般操作员账户",myDialogUtil.LONG_TIME);
				}else if(msg.arg1 == 104){
					myDialogUtil.getToastDialog("操作员已签到",myDialogUtil.LONG_TIME);
				}else if(msg.arg1==0){

					isSignIn = false;

					Utils.setSignInOperId(mContext , operId);
					Utils.setSignTime(mContext ,Utils.getYearTime());
					Logger.d("lss", " 签到时间为  == "+Utils.getYearTime());

					Intent intent = new Intent();
					intent.setAction("com.obrotra.common.receiver.SendBroadCast");
					intent.putExtra("common_operation_key", "com.obrotra.broadcast.receiver.SendSignInBroadCast");
					mContext.sendBroadcast(intent);

					myDialogUtil.getToastDialog("签到成功", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == 8194){
					isSignIn = false;
					myDialogUtil.getToastDialog("终端未注册,请先注册！", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == 8197){
					String oldOperId = Utils.getLoginOperId(mContext);
					String operid = Utils.getSignInOperId(mContext);
					if(oldOperId.equals(operid)){
						String time = Utils.getSignTime(mContext);
						boolean falg = Utils.timeCompare(time);
						if(falg){
							myDialogUtil.getToastDialog("操作员已签到", myDialogUtil.SHORT_TIME);
						}else{
							isSignIn = true;
							posSignOut();
						}
					}else{
						isSignIn = true;
						posSignOut();
					}
				}else{
					isSignIn = false;
					myDialogUtil.getToastDialog("签到失败了",myDialogUtil.SHORT_TIME);
				}
				break;
			case POS_SIGN_OUT_RES:
				//签退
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

					if(isSignIn){
						posSignIn();
					}else{
						Intent intent = new Intent();
						intent.setAction("com.obrotra.common.receiver.SendBroadCast");
						intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
						intent.putExtra("common_operation_key", "com.obrotra.broadcast.receiver.SendSignOutBroadCast");
						mContext.sendBroadcast(intent);

						myDialogUtil.getToastDialog("签退成功", myDialogUtil.SHORT_TIME);
					}
				}else if(msg.arg1 == 8194){
					myDialogUtil.getToastDialog("终端未注册,请先注册！", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == 8195){
					myDialogUtil.getToastDialog("未签到", myDialogUtil.SHORT_TIME);
				}else{
					isSignIn = false;
					myDialogUtil.getToastDialog("签退失败了",myDialogUtil.SHORT_TIME);
				}
				break;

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

					isSignIn = false;

					Utils.setSignInOperId(mContext , operId);
					Utils.setSignTime(mContext ,Utils.getYearTime());
					Logger.d("lss", " 签到时间为  == "+Utils.getYearTime());

					Intent intent = new Intent();
					intent.setAction("com.obrotra.common.receiver.SendBroadCast");
					intent.putExtra("common_operation_key", "com.obrotra.broadcast.receiver.SendSignInBroadCast");
					mContext.sendBroadcast(intent);

					myDialogUtil.getToastDialog("签到成功", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == 8194){
					isSignIn = false;
					myDialogUtil.getToastDialog("终端未注册,请先注册！", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 != 8197){
					isSignIn = false;
					myDialogUtil.getToastDialog("签到失败了",myDialogUtil.SHORT_TIME);
				}
				break;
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
				}else if(msg.arg1 == 8194){
					myDialogUtil.getToastDialog("终端未注册,请先注册！", myDialogUtil.SHORT_TIME);
				}else if(msg.arg1 == 8195){
					myDialogUtil.getToastDialog("未签到", myDialogUtil.SHORT_TIME);
				}else{
					isSignIn = false;
					myDialogUtil.getToastDialog("签退失败了",myDialogUtil.SHORT_TIME);
				}
				break;
			case MAGCARD_READER_SUCCESS:
				SharePreUtil.putString(mContext,"magcardNumber", panInfo);
				SharePreUtil.putString(mContext,"magcardSecondInfo", secondInfo);
				SharePreUtil.putString(mContext,"magcardThreeInfo", thirdInfo);
				
				break;
			case GET_ERROR_LOG_PATH:
				if(msg.arg1 == 0){
					String path = (String) msg.obj;
					int tradeStatus = msg.arg2;
					if(!TextUtils.isEmpty(path)){
						TradeDataUtils.tradeDataUpload(mContext, "http://mgmt.pos-vendor.example:38201/index.php?s=api/index/request", "2",tradeStatus+"", path);
					}
				}
				break;
			case UPLOAD_DEAL_DATA:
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
		String path = "";
		byte[] outBuffer = new byte[1024];
		int ret = mSmartCardJni.GetLogOrErrorLogData(outBuffer, outBuffer.length);
		Message msg = new Message();
		if(ret == 0){
			path = PosUtils.getLLVValues(outBuffer);
			Logger.d("lss", "  错误log路径  path = "+path);
			msg.what = GET_ERROR_LOG_PATH;
			msg.arg1 = 0;
			msg.arg2 = tradeStatus;
			msg.obj = path;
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
		Logger.d("lss", " 上传数据  data = "+data);
		Message msg = new Message();
		msg.what = UPLOAD_DEAL_DATA;
		msg.arg1 = 0;
		msg.arg2 = tradeStatus;
		msg.obj = data;
		commuHandler.sendMessage(msg);
	}

}
