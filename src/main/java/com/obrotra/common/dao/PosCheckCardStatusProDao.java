/*
 * Polls a smart-card reader on a background thread and turns changes in its status code into
 * callbacks on an OnSwipingCardListener: card removal, contactless, magnetic-stripe and IC card
 * detection. checkCardStatus powers and initialises the reader, then starts the loop;
 * stopCheckCardThread ends it and resets the static detection flags shared by every instance.
 * Prompts for magnetic-stripe results and the forced quick-pass case are posted to the Handler
 * instead of being shown from the polling thread. The "is_consume_deal" setting, reset to 0 on
 * construction, gates both the removal broadcast and the quick-pass redirection.
 */
package com.obrotra.common.dao;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.obrotra.common.POSFunctionUtils;
import com.obrotra.common.init.InitSmartCard;
import com.obrotra.common.listener.OnSwipingCardListener;
import com.obrotra.common.utils.ChannelUnionpayUtils;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.MyDialogUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.utils.SmartCardJni;
import com.obrotra.utils.ZNGL1860Power;

public class PosCheckCardStatusProDao {

	/**
	 * Cleared by stopCheckCardThread to end polling; static, so it affects loops started by any
	 * instance.
	 */
	public static boolean if_loops = true;
	/**
	 * A removal status reaches cardAbsent only while this is true; the forced quick-pass IC path
	 * sets it.
	 */
	public static boolean isCheckIcPullOut = false;
	public static boolean isCheckIC = true;
	public static boolean isCheckMagCard = true;
	public static boolean isCheckNonContactCard = true;
	/**
	 * Handler message codes: 300 and 301 come from a failed magnetic-stripe read, 402 from the
	 * forced quick-pass IC path.
	 */
	public static final int DEMOTION_CONSUME = 300;
	public static final int MAGCARD_ANALYSIS_ERROR = 301;
	public static final int QP_CONSUME = 402;
	private SmartCardJni mSmartCardJni;
	private Context mContext;
	private MyDialogUtil myDialogUtil;
	private ZNGL1860Power mZNGL1860Power;
	private POSFunctionUtils mPOSFunctionUtils;
	private boolean isChineseContacts = false;
	private String buildPro;
	/** Counts the starts of detection; a loop polls only while its start is the latest. */
	private static volatile int checkLoops = 0;

	public PosCheckCardStatusProDao(Context mContext) {
		this.mContext = mContext;
		this.mSmartCardJni = InitSmartCard.getInstance();
		this.mZNGL1860Power = new ZNGL1860Power();
		myDialogUtil = new MyDialogUtil(mContext);
		mPOSFunctionUtils = new POSFunctionUtils(mContext);
		isChineseContacts = Utils.isChineseLanguage(mContext);
		// Each new instance starts with the consume-deal flag off, so removal broadcasts and IC
		// reporting behave normally until something sets it.
		Utils.putIntValuesIntoSettings(mContext, "is_consume_deal", 0);
	}

	public void checkCardStatus(final OnSwipingCardListener listenter) {
		if_loops = true;
		// Takes a generation number: a later call increments checkLoops, so this thread's loop
		// fails its condition and exits even though if_loops is true again. Example: call A gets
		// 1, call B gets 2, and A's loop stops at its next check.
		final int loop = ++checkLoops;
		// Powers on only when reported off, blocking the caller 2000 ms before initialisation; the
		// call blocks at least another 300 ms either way.
		int isPower = mZNGL1860Power.SmartcardGetPower();
		if (isPower == 0) {
			mZNGL1860Power.SmartcardPowerOn();
			SystemClock.sleep(2000);
		}
		InitSmartCard.smartCardJniInit();
		SystemClock.sleep(300);
		new Thread(new Runnable() {
			@Override
			public void run() {
				buildPro = mPOSFunctionUtils.getBuildProperty();
				int oldType = -1;
				// Switches the quick-pass reader off, then back on after 300 ms, before polling
				// starts.
				mPOSFunctionUtils.mQuickPassReaderControl(0);
				SystemClock.sleep(300);
				mPOSFunctionUtils.mQuickPassReaderControl(1);
				while (if_loops && loop == checkLoops) {
					if (!if_loops) {
						Logger.d("lss", "停止卡检测线程  ");
						return;
					}
					SystemClock.sleep(400);
					int ret = mSmartCardJni.CheckCardStatus();
					Logger.d("lss",
							" 检测 卡状态   ret = " + Integer.toHexString(ret) + "");
					// Only changes are acted on: a repeated code just sleeps, so a card left in
					// place fires its callback once.
					if (oldType == ret) {
						SystemClock.sleep(300);
						continue;
					}
					// A first reading of 0x66, or 0x66 right after 0x69, is recorded without
					// dispatch, so the next different code still counts as a change.
					if (oldType == -1 && ret == 0x66) {
						oldType = ret;
						SystemClock.sleep(300);
						continue;
					}
					if (oldType == 0x69 && ret == 0x66) {
						oldType = ret;
						SystemClock.sleep(300);
						continue;
					}
					oldType = ret;

					Logger.d(
							"lss",
							" 卡状态   ret = "
									+ Integer.toHexString(ret));
					if (ret == 0x5012) {
						if (isCheckIcPullOut) {
							Logger.d("lss", " 检测到卡拔出");
							boolean is_consume_deal = false;
							boolean is_open_force_qp = false;
							myDialogUtil.disErrorOperationDialog();
							if (ChannelUnionpayUtils.isSupportQPCard(buildPro)) {
								is_consume_deal = Utils.getIntValuesIntoSettings(
										mContext, "is_consume_deal", 0) == 1;
								is_open_force_qp = mPOSFunctionUtils
										.getQPPriorityFlag() == 1;
							}
							// Forced quick-pass during a consume deal ignores removal entirely: no
							// broadcast and no cardAbsent.
							if (is_open_force_qp && is_consume_deal) {
								continue;
							}
							// The broadcast is skipped during a consume deal, but cardAbsent is
							// still called.
							if(!is_consume_deal){
								Intent intent = new Intent();
								intent.setAction("com.obrotra.common.receiver.SendBroadCast");
								intent.putExtra("common_operation_key", "com.obrotra.broadcast.receiver.CardPullOutBroadCast");
								mContext.sendBroadcast(intent);
							}
							listenter.cardAbsent();
						}
					} else if (ret == 0x5013) {
						String cardType;
						if (isCheckNonContactCard) {
							myDialogUtil.disErrorOperationDialog();
							cardType = "3";
							Logger.d("lss", " 检测到非接卡");
							listenter.cardInsert(cardType);
						}
					} else if (ret == 0x5021) {
						if (isCheckMagCard) {
							Logger.d("lss", " 检测到磁条卡");
							// Result 0 reports type "2"; 0x3008 posts DEMOTION_CONSUME and any
							// other nonzero value posts MAGCARD_ANALYSIS_ERROR, with no listener
							// callback on failure.
							int retM = mPOSFunctionUtils.getMCardInfo();

							Logger.e(
									"lss",
									"   检测到磁条卡 retM =  "
											+ Integer.toHexString(retM));
							if (retM == 0) {
								String cardType = "2";
								listenter.cardInsert(cardType);
							} else {
								if (retM == 0x3008) {
									handler.sendEmptyMessage(DEMOTION_CONSUME);
								} else {
									handler.sendEmptyMessage(MAGCARD_ANALYSIS_ERROR);
								}
							}
						}
					} else if (ret == 0x5011) {
						String cardType;
						if (isCheckIC) {
							Logger.d("lss", " 检测到IC卡插入");
							if (ChannelUnionpayUtils.isSupportQPCard(buildPro)) {
								boolean is_consume_deal = Utils.getIntValuesIntoSettings(
										mContext, "is_consume_deal", 0) == 1;
								boolean is_open_force_qp = mPOSFunctionUtils
										.getQPPriorityFlag() == 1;
								// Instead of reporting type "1", arms the removal branch and posts
								// QP_CONSUME to prompt for a contactless tap.
								if (is_open_force_qp && is_consume_deal) {

									isCheckIcPullOut = true;
									handler.sendEmptyMessage(QP_CONSUME);
									continue;
								}
								cardType = "1";
								listenter.cardInsert(cardType);
							} else {
								cardType = "1";
								listenter.cardInsert(cardType);
							}
						}
					}

				}

			}
		}).start();

	}

	/**
	 * Restores all flags to their defaults; the loop exits at its next condition check, so one
	 * pending iteration may still run.
	 */
	public void stopCheckCardThread() {
		isCheckIcPullOut = false;
		isCheckIC = true;
		isCheckMagCard = true;
		isCheckNonContactCard = true;
		if_loops = false;
		if (mPOSFunctionUtils != null) {
			mPOSFunctionUtils.mQuickPassReaderControl(0);
		}

	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates this
	 * instance.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEMOTION_CONSUME:
				boolean is_open_force_qp = false;
				if (ChannelUnionpayUtils.isSupportQPCard(buildPro)) {
					is_open_force_qp = mPOSFunctionUtils.getQPPriorityFlag() == 1;
				}
				String title = isChineseContacts ? "提示" : "Reminder";
				String contentQuickPass = isChineseContacts ? "请挥卡，使用云闪付"
						: "Please swing card, using quick pass";
				String contentSwipeInsert = isChineseContacts ? "请挥卡或插卡"
						: "Please Swing/Swipe Card";
				// The prompt asks only for a tap when quick-pass priority is forced, otherwise for
				// a tap or insert.
				if (is_open_force_qp) {
					myDialogUtil.getOperationErrorDialog(title, contentQuickPass);
				} else {
					myDialogUtil.getOperationErrorDialog(title,
							contentSwipeInsert);
				}
				break;
			case MAGCARD_ANALYSIS_ERROR:
				contentQuickPass = isChineseContacts ? "刷卡错误，请重试!"
						: "Read card error, please try again!";
				myDialogUtil.getToastDialog(contentQuickPass,
						myDialogUtil.LONG_TIME);
				break;
			case QP_CONSUME:
				title = isChineseContacts ? "提示" : "Reminder";
				contentQuickPass = isChineseContacts ? "请挥卡，使用云闪付"
						: "Please swing card, using quick pass";
				myDialogUtil.getOperationErrorDialog(title, contentQuickPass);
				break;
			default:
				break;
			}
		}
	};

}
