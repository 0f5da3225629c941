package com.obrotra.common.listener;

/**
 * Reports whether a card is present. cardInsert passes the card type through.
 */
public interface OnSwipingCardListener {
    //刷卡成功回调
    void cardInsert(String cardType);
    //未刷卡回调
    void cardAbsent();

}
