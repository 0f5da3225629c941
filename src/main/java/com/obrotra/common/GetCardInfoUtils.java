/*
 * Forwards card-info requests to a PosGetCardInfoProcessDao built once in the constructor; results
 * come back only through the listener, since GetCardInfo returns nothing.
 */
package com.obrotra.common;

import android.content.Context;

import com.obrotra.common.dao.PosGetCardInfoProcessDao;
import com.obrotra.common.listener.GetCardInfoListener;

public class GetCardInfoUtils {

	private PosGetCardInfoProcessDao mPosGetCardInfoProcessDao;

	public GetCardInfoUtils(Context context) {
		mPosGetCardInfoProcessDao = new PosGetCardInfoProcessDao(context);
	}

	/**
	 * 获取卡信息
	 * 
	 * @param payMoney 支付金额
	 * @param cardType 卡类型
	 * @param listenter  接口返回结果
	 * 
	 */
	public void GetCardInfo(String cardType, String payMoney,
			GetCardInfoListener listenter) {
		// Arguments pass through in the same order, card type first.
		mPosGetCardInfoProcessDao.mGetCardInfo(cardType, payMoney, listenter);
	}

}
