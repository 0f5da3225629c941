package com.obrotra.common.dao;

import android.content.Context;

import com.obrotra.common.init.InitSmartCard;
import com.obrotra.common.listener.GetCardInfoListener;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.PosUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.utils.SmartCardJni;

public class PosGetCardInfoProcessDao {

	private Context mContext;
	private SmartCardJni mSmartCardJni;
	private int cardTypeValues;

	public PosGetCardInfoProcessDao(Context mContext) {
		this.mContext = mContext;
		mSmartCardJni = InitSmartCard.getInstance();
	}

	public void mGetCardInfo(String cardType, String money, GetCardInfoListener listenter) {
		cardTypeValues = Integer.parseInt(cardType);
		switch (cardTypeValues) {
		case 2:
			getMacCardInfo(listenter);
			break;
		default:
			break;
		}
	}

	private void getMacCardInfo(GetCardInfoListener listenter) {
		int ret = -1;
		int len = 512;
		byte[] pan = new byte[len];
		byte[] first1 = new byte[len];
		byte[] first2 = new byte[len];
		byte[] first3 = new byte[len];
		ret = mSmartCardJni.GetMCardInfo(pan, len, first1, len, first2, len,
				first3, len);
		if (ret == 0) {
			String macPanInfo = PosUtils.getLLVValues(pan);
			String macSecondInfo = PosUtils.getLLVValues(first2);
			String macThirdInfo = PosUtils.getLLVValues(first3);
			SharePreUtil.putString(mContext, "magcardNumber", macPanInfo);
			SharePreUtil
					.putString(mContext, "magcardSecondInfo", macSecondInfo);
			SharePreUtil.putString(mContext, "magcardThreeInfo", macThirdInfo);
			listenter.getCradInfoSuccess();
		} else if (ret == 0x3008) {
			listenter.getCradInfoFailed("" + ret);
		} else {
			Logger.d("lss",
					"  获取磁条卡信息失败  ret = " + Integer.toHexString(ret));
			listenter.getCradInfoFailed("" + ret);
		}

	}

}
