/*
 * Wraps a card-status checker: the constructor builds one PosCheckCardStatusProDao from the
 * context, and both public methods forward to that same instance, so a stop call reaches the same
 * dao that started the check.
 */
package com.obrotra.common;

import android.content.Context;

import com.obrotra.common.dao.PosCheckCardStatusProDao;
import com.obrotra.common.listener.OnSwipingCardListener;

public class CheckCardUtils {
	
	private Context mContext;
	private PosCheckCardStatusProDao mPosCheckCardStatusProDao;

	public CheckCardUtils(Context context) {
		mContext = context;
		mPosCheckCardStatusProDao = new PosCheckCardStatusProDao(context);
	}

	/**
	 * 检索刷卡状态
	 * 
	 * @param listenter 接口返回结果
	 * 
	 */
	public void ICheckCardStatus(OnSwipingCardListener listenter) {
		mPosCheckCardStatusProDao.checkCardStatus(listenter);
	}
	
	/**
	 * 停止查询刷卡状态
	 */
	public void IStopCheckCardThread() {
		mPosCheckCardStatusProDao.stopCheckCardThread();
	}
	
}
