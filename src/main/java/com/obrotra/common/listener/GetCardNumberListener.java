/*
 * Callback pair delivering a card number or an error message.
 */
package com.obrotra.common.listener;

public interface GetCardNumberListener {
    //获取卡号成功
    void getCradInfoSuccess(String cardNumber);
    //获取卡号失败
    void getCradInfoFailed(String errorMsg);
}
