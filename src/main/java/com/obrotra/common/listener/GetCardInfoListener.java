/*
 * Callback pair reporting whether card information was read.
 */
package com.obrotra.common.listener;

public interface GetCardInfoListener {
    //获取卡信息成功
    void getCradInfoSuccess();
    //获取卡信息失败
    void getCradInfoFailed(String errorMsg);
}
