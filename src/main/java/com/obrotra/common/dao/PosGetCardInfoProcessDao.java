/*
 * Reads magnetic-stripe card data through the smart-card JNI, saves the PAN and tracks 2 and 3 to
 * shared preferences, and reports the outcome to a GetCardInfoListener. Only card type "2" is
 * handled.
 */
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
		// A non-numeric cardType throws NumberFormatException; any value other than 2 returns
		// without calling the listener.
		cardTypeValues = Integer.parseInt(cardType);
		switch (cardTypeValues) {
		case 2:
			getMagCardInfo(listenter);
			break;
		default:
			break;
		}
	}

	private void getMagCardInfo(GetCardInfoListener listenter) {
		// Each buffer is 512 bytes with its length passed alongside; on success each is decoded
		// with PosUtils.getLLVValues.
		int ret = -1;
		int len = 512;
		byte[] pan = new byte[len];
		byte[] track1 = new byte[len];
		byte[] track2 = new byte[len];
		byte[] track3 = new byte[len];
		ret = mSmartCardJni.GetMCardInfo(pan, len, track1, len, track2, len,
				track3, len);
		if (ret == 0) {
			String magPanInfo = PosUtils.getLLVValues(pan);
			String magSecondInfo = PosUtils.getLLVValues(track2);
			String magThirdInfo = PosUtils.getLLVValues(track3);
			SharePreUtil.putString(mContext, "magcardNumber", magPanInfo);
			SharePreUtil
					.putString(mContext, "magcardSecondInfo", magSecondInfo);
			SharePreUtil.putString(mContext, "magcardThreeInfo", magThirdInfo);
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
