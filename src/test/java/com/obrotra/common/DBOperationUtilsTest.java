package com.obrotra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obrotra.common.init.InitSmartCard;
import com.obrotra.common.utils.SQLStatementUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.stubs.ShadowSmartCardJni;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The trade records kept in the terminal, through DBOperationUtils. */
@RunWith(RobolectricTestRunner.class)
public class DBOperationUtilsTest {
    private Activity activity;
    private DBOperationUtils db;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        db = new DBOperationUtils(activity);
    }

    private static String record(String auditNumber, String pan, String money, String dateTime) {
        return "all_AuditNumber:" + auditNumber + ";card_PrimaryId:" + pan + ";all_TradeMoney:" + money
                + ";all_TradeDateTime:" + dateTime + ";all_ServerAuditNumber:S" + auditNumber + ";";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tradeRecordsAreStoredFoundUpdatedSummedAndDeleted() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        db.insert(record("000001", "6222001111222233", "100", "2001-01-01 10:00:00") + "thirdTradeOrderID:T'1;");
        for (int wait = 0; wait < 500 && db.queryLastTradeDetail().isEmpty(); wait++) {
            Thread.sleep(10);
        }
        assertEquals("000001", db.queryLastTradeDetail().get("all_AuditNumber"));
        assertEquals(0, db.insertReturnRet(record("000002", "6222004444555566", "250", today)));
        assertTrue(db.insertReturnRet(record("000002", "6222004444555566", "1", today)) != 0);
        assertEquals("000002", db.queryLastTradeDetail().get("all_AuditNumber"));

        assertEquals(0, db.updateTradeDetail("000002", "all_RefundFlags:1;all_Remark:退货;"));
        assertEquals("1", db.useVoucherNumberSelectDeal("000002".getBytes(), 6).get("all_RefundFlags"));
        assertEquals("退货", db.useVoucherNumberSelectDeal("000002".getBytes(), 6).get("all_Remark"));
        byte[] condition = "all_ServerAuditNumber:S000001;".getBytes();
        assertEquals("000001", db.QueryTradeDetailCurrentDandB(condition, condition.length).get("all_AuditNumber"));
        List<Map<String, String>> byCard = db.useVoucherNumberAfterSixSelectDeal("555566".getBytes(), 6);
        assertEquals(1, byCard.size());
        assertEquals("000002", byCard.get(0).get("all_AuditNumber"));
        assertEquals("250", db.queryTradeDetailFuzzy("5566".getBytes(), 4, 2048).get(0).get("all_TradeMoney"));

        assertEquals("000002", db.queryRefundInfo("000002", "S000002").get(0).get("all_AuditNumber"));
        assertEquals("000001", db.queryOrderInfoByExternalNo(SQLStatementUtils.getNewSelectCondition("T'1")).get(0).get("all_AuditNumber"));
        assertEquals(2, db.queryOrderInfoByExternalNo(SQLStatementUtils.getOrderNumberCondition("S000001")).size()
                + db.queryOrderInfoByExternalNo(SQLStatementUtils.getOrderNumberCondition("S000002")).size());

        assertEquals(0, db.newQueryTradeDetail("all_TradeMoney:100;"));
        assertEquals("000001", db.queryTradeDetailStep().get("all_AuditNumber"));
        db.deleteQueryTradeDetail();
        assertEquals(0, db.newQueryTradeDetail2("where card_PrimaryId ='6222004444555566'"));
        assertEquals("000002", db.queryTradeDetailStep().get("all_AuditNumber"));
        db.deleteQueryTradeDetail();

        Map<String, String> totals = db.queryTotalTradeDetail();
        assertEquals("2", totals.get("totalCounts"));
        assertEquals("350", totals.get("totalSum"));

        assertEquals(0, db.deleteOldTradeDetail());
        idle();
        assertEquals(Utils.getYearTime(), SharePreUtil.getString(activity, "delectTime", ""));
        assertTrue(db.useVoucherNumberSelectDeal("000001".getBytes(), 6).isEmpty());
        assertEquals("250", db.useVoucherNumberSelectDeal("000002".getBytes(), 6).get("all_TradeMoney"));

        assertEquals(0, new POSFunctionUtils(activity).deleteAllTradeDetail());
        assertTrue(db.queryLastTradeDetail().isEmpty());
        assertEquals("0", db.queryTotalTradeDetail().get("totalCounts"));
    }

    @Test
    public void fuzzyQueryRetriesWithTheLengthTheTerminalNeeds() {
        StringBuilder filler = new StringBuilder();
        for (int i = 0; i < 80; i++) {
            filler.append('x');
        }
        for (int i = 0; i < 30; i++) {
            db.insertReturnRet(record(String.format("%06d", i), "6222000000008888", "1", "2024-01-01 10:00:00") + "note:" + filler + ";");
        }
        db.insertReturnRet(record("000099", "6222000000001111", "1", "2024-01-01 10:00:00"));

        List<Map<String, String>> firstTry = db.queryTradeDetailFuzzy("8888".getBytes(), 4, 2048);
        assertEquals(1, firstTry.size());
        assertTrue(Integer.parseInt(firstTry.get(0).get("out_lenth")) > 2048);

        List<Map<String, String>> found = db.useVoucherNumberAfterSixSelectDeal("8888".getBytes(), 4);
        assertEquals(30, found.size());
        assertEquals("000029", found.get(29).get("all_AuditNumber"));
        assertTrue(db.useVoucherNumberAfterSixSelectDeal("7777".getBytes(), 4).isEmpty());
    }

    @Test
    public void theCursorEndsAfterTheLastRecordAndSearchesWithoutMatchesGiveNothing() {
        db.insertReturnRet(record("000001", "6222001111222233", "100", "2024-01-01 10:00:00"));
        assertEquals(0, db.newQueryTradeDetail("all_TradeMoney:100;"));
        assertEquals("000001", db.queryTradeDetailStep().get("all_AuditNumber"));
        assertTrue(db.queryTradeDetailStep().isEmpty());

        assertEquals(0x7009, db.newQueryTradeDetail("all_TradeMoney:999;"));
        idle();
        assertTrue(db.queryRefundInfo("000009", "S000009").isEmpty());
        assertTrue(db.queryOrderInfoByExternalNo("where all_TradeMoney ='999'").isEmpty());
        assertTrue(db.useVoucherNumberSelectDeal("000009".getBytes(), 6).isEmpty());

        ShadowSmartCardJni.answerNext("DeleteOldTradeDetail", 0x7003);
        assertEquals(0x7003, db.deleteOldTradeDetail());
        idle();
        assertEquals("", SharePreUtil.getString(activity, "delectTime", "unset"));
    }

    @Test
    public void eachSearchKeepsItsCursorUntilItClosesIt() {
        for (int i = 1; i <= 3; i++) {
            db.insertReturnRet(record("00000" + i, "6222001111222233", "100", "2024-01-01 10:00:00"));
        }
        assertEquals(0x7009, db.newQueryTradeDetail("all_TradeMoney:999;"));
        assertEquals(0, db.newQueryTradeDetail("all_TradeMoney:100;"));
        idle();
        assertEquals("000001", db.queryTradeDetailStep().get("all_AuditNumber"));
        ShadowSmartCardJni.answerNext("QueryTradeDetailStep", 0x7001);
        assertEquals("000002", db.queryTradeDetailStep().get("all_AuditNumber"));
        idle();
        assertEquals("000003", db.queryTradeDetailStep().get("all_AuditNumber"));
        db.deleteQueryTradeDetail();

        // Closing with no search open fails, and the failure is not followed by further closes.
        db.deleteQueryTradeDetail();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int task = 0; task < 10 && !looper.isIdle(); task++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());

        assertEquals("000001", db.queryRefundInfo("000001", "S000001").get(0).get("all_AuditNumber"));
        assertEquals(0x700B, InitSmartCard.getInstance().QueryTradeDetailStep(new byte[2048], 2048));
    }
}
