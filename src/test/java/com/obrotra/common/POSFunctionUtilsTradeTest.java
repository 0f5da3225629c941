/*
 * Runs POSFunctionUtils trade calls against cards placed in ShadowSmartCardJni and checks their
 * codes, balances, the messages written to the log file and stored totals. setUp builds a fresh
 * activity and POSFunctionUtils and stores operator id 12, which appears as oper=12 in logged
 * messages. insertIc, tap and swipe put an IC, contactless or magnetic card in place with a
 * balance in fen, and each trade takes or returns its amount. Codes 0x400A, 0x400B and 0x400C come
 * back when the card needed is absent, 0x51 when the balance is short. Voucher numbers run on
 * across every trade that reaches the host.
 */
package com.obrotra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.stubs.ShadowSmartCardJni;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * Card trades, voids, pre-authorisation, refunds, settlement and QR payments. The
 * main looper is never idled here, so the log uploads these trades ask for are not started.
 */
@RunWith(RobolectricTestRunner.class)
public class POSFunctionUtilsTradeTest {
    private static final String IC_PAN = "6222001111222233";
    private static final String QP_PAN = "6222004444555566";
    private static final String MAG_PAN = "6222007777888899";
    /**
     * Eight-byte PIN block passed unchanged to every trade; its contents are not checked anywhere.
     */
    private static final byte[] PIN = new byte[8];

    private Activity activity;
    private POSFunctionUtils pos;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pos = new POSFunctionUtils(activity);
        Settings.System.putString(activity.getContentResolver(), "persist.sys.zng.operatorid", "12");
    }

    /**
     * Balances are in fen: insertIc(12345) puts 123.45 on the card, as checkBalance reports it.
     */
    private static void insertIc(long balanceFen) {
        ShadowSmartCardJni.insertIcCard(IC_PAN, IC_PAN + "D2512", balanceFen);
    }

    private static void tap(long balanceFen) {
        ShadowSmartCardJni.tapContactlessCard(QP_PAN, QP_PAN + "D2512", balanceFen);
    }

    private static void swipe(long balanceFen) {
        ShadowSmartCardJni.insertMagneticCard(MAG_PAN, MAG_PAN + "=2512", "", balanceFen);
    }

    /**
     * Reads back the message log file that getLogOrErrorLogData writes, so a test can look for the
     * text of a trade.
     */
    private String log() throws Exception {
        String path = pos.getLogOrErrorLogData(5);
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void salesAndBalanceEnquiriesReadTheCardInTheSlot() throws Exception {
        insertIc(12345);
        assertEquals(0, pos.Consume(1, PIN, 0, "", "", "100"));
        assertTrue(log().contains("Consume oper=12 pan=" + IC_PAN + " amount=100"));
        assertEquals(0, pos.posConsumeT0(1, PIN, 0, "", "", "100"));
        // posICPreConsume returns JSON with the card number; posICConsume and posICConsumeT0 then
        // complete the amount given to it.
        assertEquals("{\"ResultCode\":0,\"CardNumber\":\"" + IC_PAN + "\"}", pos.posICPreConsume("100", 0));
        assertEquals(0, pos.posICConsume(PIN));
        assertTrue(log().contains("ICConsume oper=12 pan=" + IC_PAN + " amount=100"));
        pos.posICPreConsume("200", 0);
        assertEquals(0, pos.posICConsumeT0(PIN));
        // Each sale took its amount off the account: 123.45 - 1.00 - 1.00 - 1.00 - 2.00.
        assertEquals("ResultCode:0;balanceInfo:118.45", pos.checkBalance(1, PIN, 0, "", ""));
        assertEquals("ResultCode:0;balanceInfo:118.45", pos.ICCheckBalance(PIN, 0, "", ""));

        tap(5000);
        pos.setQPSFlag(1);
        pos.setQPSAmount(30000);
        // Cardflags "0" comes with the contactless card number; the electronic cash sale of 1000
        // fen leaves 5000 - 1000 = 4000, shown as 40.00.
        assertEquals("{\"ResultCode\":0,\"CardNumber\":\"" + QP_PAN + "\",\"Cardflags\":\"0\"}", pos.posQPPreConsume("1000", 0));
        assertEquals(0, pos.posQPConsumeElecCash("1000", 0));
        assertEquals("ResultCode:0;balanceInfo:40.00", pos.IQPCheckBalance(PIN, 0, "", ""));
        assertEquals(0, pos.posQPConsume(PIN));
        assertEquals(0, pos.posQPConsumeT0(PIN));

        swipe(1000);
        assertEquals(0, pos.Consume(2, PIN, 0, "", "", "300"));
        // Card type 2 is the swiped card: 1000 - 300 fen leaves 7.00.
        assertEquals("ResultCode:0;balanceInfo:7.00", pos.checkBalance(2, PIN, 0, "", ""));
        ShadowSmartCardJni.removeCard();
        // Entry mode 1 keys in the card number and expiry, so the sale goes through with the card
        // removed.
        assertEquals(0, pos.Consume(2, PIN, 1, MAG_PAN, "2512", "300"));
        assertEquals("000014", pos.getVoucherNum());
    }

    @Test
    public void tradesWithoutTheRightCardAnswerTheCardToPresent() {
        assertEquals(0x400C, pos.posICConsume(PIN));
        // 16396 is 0x400C, the same no-IC-card code, inside the JSON.
        assertEquals("{\"ResultCode\":16396,\"CardNumber\":\"\"}", pos.posICPreConsume("100", 0));
        assertEquals(0x400B, pos.Consume(2, PIN, 0, "", "", "100"));
        insertIc(100);
        // 200 fen on a 100 fen card gives 0x51 and leaves the balance; 50 then succeeds, leaving
        // 0.50.
        assertEquals(0x51, pos.Consume(1, PIN, 0, "", "", "200"));
        assertEquals(0, pos.Consume(1, PIN, 0, "", "", "50"));
        assertEquals("ResultCode:0;balanceInfo:0.50", pos.checkBalance(1, PIN, 0, "", ""));
        assertEquals(0x400A, pos.posQPConsume(PIN));
        // A contactless balance enquiry with only an IC card present gives 16394, which is 0x400A,
        // and an empty balance.
        assertEquals("ResultCode:16394;balanceInfo:", pos.IQPCheckBalance(PIN, 0, "", ""));
        assertEquals("400c 请插卡", pos.getErrorTips(0x400C));

        tap(500);
        // 1000 fen on a 500 fen card gives 0x51 and the balance stays 5.00.
        assertEquals(0x51, pos.posQPConsumeElecCash("1000", 0));
        assertEquals("ResultCode:0;balanceInfo:5.00", pos.IQPCheckBalance(PIN, 0, "", ""));
    }

    @Test
    public void voidsReversalsAndTheirEnquiriesReachTheHost() throws Exception {
        // Voids and reversals are sent with balance 0, so the checks here need no funds on the
        // card.
        swipe(0);
        assertEquals(0, pos.posConsumeRepealFunction(2, PIN, "000001", "100"));
        tap(0);
        assertEquals(0, pos.posQPConsumeRepeal(PIN, "000002", "100"));
        insertIc(0);
        assertEquals(0, pos.posICConsumeRepeal(PIN, "000003", "100"));
        assertTrue(log().contains("ICConsumeRepeal oper=12 pan=" + IC_PAN + " amount=100 ref=000003"));
        ShadowSmartCardJni.removeCard();
        // The reversals and the T0 enquiry run with no card present, and afterwards no reversal or
        // T0 enquiry is pending.
        assertEquals(0, pos.ConsumeReversal());
        assertEquals(0, pos.ConsumeRepealReversal());
        assertEquals(0, pos.ConsumeInquireT0());
        assertEquals("returnCode:0&tradeInfo:", pos.IsNeedInquireT0());
        assertEquals("returnCode:0&tradeInfo:", pos.mIsNeedReversal());
        assertEquals("000007", pos.getVoucherNum());

        // A sale whose answer is lost waits for its reversal, which clears it.
        insertIc(1000);
        ShadowSmartCardJni.loseNextAnswer();
        // With the answer lost the sale returns 0x5003 and is kept for reversal under voucher
        // 000007, the number reported just before.
        assertEquals(0x5003, pos.Consume(1, PIN, 0, "", "", "100"));
        assertEquals("returnCode:1&tradeInfo:all_AuditNumber:000007;all_TradeMoney:100;card_PrimaryId:" + IC_PAN + ";",
                pos.mIsNeedReversal());
        assertEquals(0, pos.ConsumeReversal());
        assertEquals("returnCode:0&tradeInfo:", pos.mIsNeedReversal());

        // The host's 18 and 37 count as success for a reversal; 2457 leaves its code behind.
        ShadowSmartCardJni.answerNext("ConsumeReversal", 37);
        assertEquals(0, pos.ConsumeReversal());
        Settings.System.putString(activity.getContentResolver(), "persist.sys.zng.operatorid", "A5");
        ShadowSmartCardJni.answerNext("ConsumeRepealReversal", 2457);
        assertEquals(2457, pos.ConsumeRepealReversal());
        assertEquals("A5", SharePreUtil.getString(activity, "unknown_code", ""));
    }

    @Test
    public void preAuthorisationsTheirVoidsCompletionsAndReversalsReachTheHost() {
        insertIc(500);
        // Each array holds the pre-authorisation, its void, its completion and the completion's
        // void for one card kind, in that order.
        int[] ic = {pos.ICPreAuthorization(PIN, "500"), pos.ICPreAuthRepeal(PIN, "A1", "000001", "000007", "0305", "500"),
                pos.ICPreAuthRequest(PIN, "A1", "000001", "000007", "0305", "500"), pos.ICPreAuthRequestRepeal(PIN, "000003", "A1", "500")};
        swipe(500);
        int[] magnetic = {pos.PreAuthorization(2, PIN, 0, "", "", "500"),
                pos.PreAuthRepeal(2, PIN, 0, "", "", "A1", "000001", "000007", "0305", "500"),
                pos.PreAuthRequest(2, PIN, 0, "", "", "A1", "000001", "000007", "0305", "500"),
                pos.PreAuthRequestRepeal(2, PIN, 0, "", "", "000003", "A1", "500")};
        tap(500);
        int[] contactless = {pos.QPPreAuthorization2(PIN, "500"), pos.IQPPreAuthRepeal2(PIN, "A1", "000001", "000007", "0305", "500"),
                pos.QPPreAuthRequest(PIN, "A1", "000001", "000007", "0305", "500"), pos.QPPreAuthRequestRepeal(PIN, "000003", "A1", "500")};
        ShadowSmartCardJni.removeCard();
        int[] reversals = {pos.PreAuthReversal(), pos.PreAuthRepealReversal(), pos.PreAuthRequestReversal(),
                pos.PreAuthRequestRepealReversal()};
        assertEquals("[0, 0, 0, 0] [0, 0, 0, 0] [0, 0, 0, 0] [0, 0, 0, 0]", Arrays.toString(ic) + " " + Arrays.toString(magnetic)
                + " " + Arrays.toString(contactless) + " " + Arrays.toString(reversals));
        assertEquals("000017", pos.getVoucherNum());
        // Keyed card number: sent without a card in the slot.
        assertEquals(0, pos.PreAuthorization(1, PIN, 1, MAG_PAN, "2512", "500"));
    }

    @Test
    public void refundsReachTheHostWithTheCardAndOriginalTrade() throws Exception {
        swipe(0);
        // The refund carries the amount, the original voucher as ref, a further number and the
        // original trade time; the log checks below find each one with the card that was present.
        assertEquals(0, pos.ReturnGoods(PIN, 0, "", "", "100", "000001", "000009", "2024-03-05 10:00:00"));
        insertIc(0);
        assertEquals(0, pos.ICReturnGoodsStep2(PIN, 0, "", "", "200", "000002", "000010", "2024-03-05 10:00:00"));
        tap(0);
        assertEquals(0, pos.QPReturnGoodsStep2(PIN, 0, "", "", "300", "000003", "000011", "2024-03-05 10:00:00"));
        String log = log();
        assertTrue(log.contains("ReturnGoods oper=12 pan=" + MAG_PAN + " amount=100 ref=000001"));
        assertTrue(log.contains("ICReturnGoodsStep2 oper=12 pan=" + IC_PAN + " amount=200 ref=000002"));
        assertTrue(log.contains("QPReturnGoodsStep2 oper=12 pan=" + QP_PAN + " amount=300 ref=000003"));
        // The refund put its amount back on the account.
        assertEquals("ResultCode:0;balanceInfo:3.00", pos.IQPCheckBalance(PIN, 0, "", ""));
        // Keyed card number: sent without a card in the slot.
        ShadowSmartCardJni.removeCard();
        assertEquals(0, pos.ReturnGoods(PIN, 1, MAG_PAN, "2512", "100", "000001", "000012", "2024-03-05 10:00:00"));
    }

    @Test
    public void settlementStoresTheTotalsToPrint() {
        DBOperationUtils db = new DBOperationUtils(activity);
        db.insertReturnRet("all_AuditNumber:000001;all_TradeMoney:100;");
        db.insertReturnRet("all_AuditNumber:000002;all_TradeMoney:250;");
        // The two stored trades give totalCounts 2 and totalSum 100 + 250 = 350, stored for
        // printing; IBatchUpload stores the same totals with its page number first.
        assertEquals(0, pos.batchSettlement("12"));
        assertEquals(0, pos.IBatchSettlement());
        assertEquals("totalCounts:2;totalSum:350;", SharePreUtil.getString(activity, "batchSettlement_totalPrint", ""));
        assertEquals(0, pos.IBatchUpload(3));
        assertEquals("page:3;totalCounts:2;totalSum:350;", SharePreUtil.getString(activity, "batchUpload_totalPrint", ""));

        ShadowSmartCardJni.answerNext("BatchSettlement", 0x5002);
        db.insertReturnRet("all_AuditNumber:000003;all_TradeMoney:1;");
        // A failing settlement returns its code and leaves the stored totals at 2 and 350, so the
        // third trade's 1 fen is not counted.
        assertEquals(0x5002, pos.IBatchSettlement());
        assertEquals("totalCounts:2;totalSum:350;", SharePreUtil.getString(activity, "batchSettlement_totalPrint", ""));
    }

    @Test
    public void qrPaymentsGiveOrdersThatLaterCallsFind() throws Exception {
        Map<String, String> paid = pos.IWeChatConsume_QRcode("100", "A1");
        String order = paid.get("result_order_no");
        assertEquals("0", paid.get("result_code"));
        // The QR text carries the returned order number and amount, and result_tips is the code
        // "0" followed by an empty tip.
        assertEquals("qr://pay?order=" + order + "&amount=100", paid.get("result_qrcode"));
        assertEquals("0 ", paid.get("result_tips"));
        assertEquals("0", pos.IWeChatInquire("100", "A1", order).get("result_code"));
        assertEquals("0", pos.IWeChatConsumeRepeal("100", order).get("result_code"));
        Map<String, String> refund = pos.WeChatCodepayRefunds("100", order);
        assertEquals("0", refund.get("result_code"));
        // The recvStr trace of the last message equals the refund's reserved field.
        assertEquals("answer=00 trace=" + refund.get("reserved"), new JSONObject(pos.IGetLog8583Msg()).getString("recvStr"));
        assertEquals("0", pos.WeChatRefundsInquire("100", order).get("result_code"));
        assertEquals("0", pos.WeChatOrderClose(order).get("result_code"));

        // Barcode payments also return an order number, and the later enquiry finds the payment by
        // the barcode.
        String barcodeOrder = pos.IWeChatConsumeBarcode("200", "A2", "134567890123").get("result_order_no");
        assertFalse(barcodeOrder.isEmpty());
        assertEquals("0", pos.WeChatInquireBarcode("200", "A2", "134567890123").get("result_code"));

        Map<String, String> alipay = pos.IAlipayConsume_QRcode("300", "A3");
        assertEquals("0", pos.IAlipayInquire("300", "A3", alipay.get("result_order_no")).get("result_code"));
        assertEquals("0", pos.IAlipayConsume_Barcode("300", "A4", "284567890123").get("result_code"));
        assertEquals("0", pos.AlipayInquireBarcode("300", "A4", "284567890123").get("result_code"));
        assertEquals("0", pos.IAlipayConsumeRepeal("300", alipay.get("result_order_no")).get("result_code"));
        assertEquals("0", pos.AlipayCodepayRefunds("300", alipay.get("result_order_no")).get("result_code"));

        Map<String, String> oneCode = pos.IOneCodePay("400");
        assertTrue(oneCode.get("result_qrcode").contains(oneCode.get("result_order_no")));
        assertEquals("0", pos.IOneCodepayInquire("400", "A5", oneCode.get("result_order_no")).get("result_code"));

        Map<String, String> unionpay = pos.cUPCodePassiveScan("500", "A6");
        assertEquals("0", pos.CUPCodeInquire("500", "A6", unionpay.get("result_order_no")).get("result_code"));
        assertEquals("0", pos.cUPCodeActiveScan("500", "A7", "6212345678901").get("result_code"));
        assertEquals("0", pos.CUPCodeInquireBarcode("500", "A7", "6212345678901").get("result_code"));
        assertEquals("0", pos.CUPCodepayRefunds("500", unionpay.get("result_order_no")).get("result_code"));

        ShadowSmartCardJni.errorTips.put("25", "没有原始交易");
        Map<String, String> unknown = pos.IWeChatInquire("100", "A9", "NO-SUCH-ORDER");
        // An unknown order answers 37 in decimal, while its tip is looked up under "25", the same
        // number in hex.
        assertEquals("37", unknown.get("result_code"));
        assertEquals("25 没有原始交易", unknown.get("result_tips"));
    }
}
