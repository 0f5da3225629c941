/*
 * Builds SQL WHERE clauses that match one column to a quoted value, doubling single quotes so the
 * value stays one string literal.
 */
package com.obrotra.common.utils;

public class SQLStatementUtils {
	/**
	 * 第三方ID选择条件
	 * @param externalOrderNumber 外部订单号
	 */
    public static String getNewSelectCondition(String externalOrderNumber) {
        // For example, O'Brien becomes 'O''Brien'; a null argument becomes the text null, which
        // matches rows holding that text.
        return "where thirdTradeOrderID ='" + String.valueOf(externalOrderNumber).replace("'", "''") + "'";
    }
	/**
	 * 订单号选择条件
	 * @param serverauditNumber 订单号
	 */
    public static String getOrderNumberCondition(String serverauditNumber) {
        return "where all_ServerAuditNumber ='" + String.valueOf(serverauditNumber).replace("'", "''") + "'";
    }
}
