/*
 * Drives POSFunctionUtils inside a Robolectric activity against ShadowSmartCardJni and a local
 * ManagementServer, checking return codes, dialog texts, stored settings, broadcasts and uploaded
 * logs. setUp builds a fresh activity and POSFunctionUtils, stores operator id 12, starts the
 * server and points HTTP at it through JVM proxy properties, which tearDown removes again.
 * Dialogs, broadcasts and uploads only finish once idle() runs the main looper, so each test idles
 * before it calls dialogText(), lastBroadcast() or awaitUpload(). Static fields set on
 * ShadowSmartCardJni decide what the terminal answers, and answerNext makes the next call of one
 * named function return a chosen code.
 */
package com.obrotra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.obrotra.common.init.InitSmartCard;
import com.obrotra.common.utils.ErrorContacts;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.stubs.ManagementServer;
import com.obrotra.stubs.ShadowSmartCardJni;
import com.obrotra.utils.SmartCardJni;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Terminal functions of POSFunctionUtils on the terminal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class POSFunctionUtilsTest {
    /**
     * Gives each test its own directory, deleted afterwards, for the signature pictures written in
     * electronicSignaturesAreUploadedForAStoredTrade.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    /**
     * Rebuilt in every setUp, so no state kept inside the object carries over between tests; state
     * kept in settings or preferences goes only as far as Robolectric resets them.
     */
    private POSFunctionUtils pos;
    private ContentResolver settings;
    private ManagementServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        settings = activity.getContentResolver();
        pos = new POSFunctionUtils(activity);
        // Operator id 12 is one that sign-in accepts;
        // signInRefusesWithoutAnOrdinaryOperatorOrNetwork shows that "", "9901" and "0012" are
        // refused.
        Settings.System.putString(settings, "persist.sys.zng.operatorid", "12");
        // Log uploads reach the management server stand-in through the JVM's proxy settings.
        server = new ManagementServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // server.start() returns the port it listens on, which becomes the proxy port, so every
        // plain HTTP request from the code under test reaches this server whatever host it names.
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
    }

    @After
    public void tearDown() {
        server.stop();
        // Both properties are cleared so a later test or class does not send its HTTP through a
        // server that is already stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Blocks up to ten seconds for the next request the server received; a null result means no
     * upload arrived, and the assertion fails the test with that message.
     */
    private ManagementServer.Request awaitUpload() throws InterruptedException {
        ManagementServer.Request upload = server.next(10, TimeUnit.SECONDS);
        assertNotNull("no log upload arrived", upload);
        return upload;
    }

    /**
     * Runs every task posted to the main looper, which is where results close the progress dialog,
     * show their message dialog and start the log upload.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless the latest dialog is still showing, then returns the message in its
     * tv_error_msg view; call it only after idle(), since before that the latest dialog is the
     * progress dialog.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_error_msg)).getText().toString();
    }

    /**
     * Puts the terminal in the registered state and consumes the upload that activation causes, so
     * a later awaitUpload() in the same test sees only the uploads that come after it.
     */
    private void register() throws InterruptedException {
        pos.posActivateFunction("DEV-01", "ACT-01");
        idle();
        awaitUpload();
    }

    /**
     * Returns the most recent broadcast sent through the application; it fails with an index error
     * if nothing has been broadcast yet.
     */
    private Intent lastBroadcast() {
        List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return intents.get(intents.size() - 1);
    }

    /**
     * IGetLog8583Msg answers JSON whose sendStr holds the last message sent to the host, written
     * as the trade name followed by oper=, pan=, amount= and ref= fields.
     */
    private String lastSent() throws Exception {
        return new JSONObject(pos.IGetLog8583Msg()).getString("sendStr");
    }

    @Test
    public void activationShowsItsResultAndUploadsTheLog() throws Exception {
        // Activation first shows a dialog with the loading image; only after idle() does it close
        // and show the result text.
        pos.posActivateFunction("DEV-01", "ACT-01");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.loadingImageView));
        assertTrue(progress.isShowing());

        idle();
        assertFalse(progress.isShowing());
        assertEquals("激活成功", dialogText());
        ManagementServer.Request upload = awaitUpload();
        // Activation uploads its log with tradeStatus 7, and the file holds the RegisterPos
        // message.
        assertEquals("7", upload.fields.get("tradeStatus"));
        assertTrue(upload.fileContent.contains("RegisterPos"));

        pos.posLogoutFunction("ACT-01");
        idle();
        assertEquals("注销成功", dialogText());
        assertTrue(awaitUpload().fileContent.contains("UnRegisterPos"));
    }

    @Test
    public void activationAndDeregistrationTellAlreadyRegisteredAndNotRegistered() throws Exception {
        register();
        // A second activation returns 0x2004 and shows "设备已激活"; after deregistration a second
        // logout returns 0x2002 with "设备未激活", the same code that sign-in returns on an
        // unregistered terminal.
        assertEquals(0x2004, pos.posActivateFunction("DEV-01", "ACT-01"));
        idle();
        assertEquals("设备已激活", dialogText());

        pos.posLogoutFunction("ACT-01");
        assertEquals(0x2002, pos.posLogoutFunction("ACT-01"));
        idle();
        assertEquals("设备未激活", dialogText());
    }

    @Test
    public void signInStoresTheOperatorAndSignOutClearsIt() throws Exception {
        register();
        // getPosStatus moves 1 after registering, 2 after sign-in, 3 after sign-out.
        assertEquals(1, pos.getPosStatus());

        assertEquals(0, pos.posSignIn());
        idle();
        assertEquals("签到成功", dialogText());
        assertEquals("12", Utils.getSignInOperId(activity));
        // The stored sign-in time uses the same form as Utils.getYearTime(); the later test sets
        // "2000:01:01" in that form to stand for an earlier day.
        assertEquals(Utils.getYearTime(), Utils.getSignTime(activity));
        assertEquals("com.obrotra.broadcast.receiver.SendSignInBroadCast", lastBroadcast().getStringExtra("common_operation_key"));
        assertEquals(2, pos.getPosStatus());

        assertEquals(0, pos.posSignOut());
        idle();
        assertEquals("签退成功", dialogText());
        assertEquals("", Utils.getSignInOperId(activity));
        assertEquals("com.obrotra.broadcast.receiver.SendSignOutBroadCast", lastBroadcast().getStringExtra("common_operation_key"));
        assertEquals(3, pos.getPosStatus());

        // The systemUI variants sign in and out with the same effect on the stored operator and
        // sign time as posSignIn and posSignOut.
        assertEquals(0, pos.systemUIPosSignIn());
        idle();
        assertEquals("12", Utils.getSignInOperId(activity));
        assertEquals(0, pos.systemUIPosSignOut());
        idle();
        assertEquals("", Utils.getSignTime(activity));
    }

    @Test
    public void signInRefusesWithoutAnOrdinaryOperatorOrNetwork() throws Exception {
        String[][] refusals = {{"", "请使用一般操作员账户登录"}, {"9901", "当前登录账号为系统管理员,请切换至一般操作员账户"},
                {"0012", "当前登录账号为主管操作员,请切换至一般操作员账户"}};
        // Each operator id is refused with -1 before any registration check, and each shows its
        // own message.
        for (String[] refusal : refusals) {
            Settings.System.putString(settings, "persist.sys.zng.operatorid", refusal[0]);
            assertEquals(-1, pos.posSignIn());
            idle();
            assertEquals(refusal[1], dialogText());
        }

        Settings.System.putString(settings, "persist.sys.zng.operatorid", "12");
        // With an ordinary operator but no registration the code is 0x2002, shown as
        // "终端未注册,请先注册！".
        assertEquals(0x2002, pos.posSignIn());
        idle();
        assertEquals("终端未注册,请先注册！", dialogText());

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network sign-in returns -1 and the message comes as a toast, not as a
        // dialog.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(-1, pos.posSignIn());
        idle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInWhenSignedInTodayRefusesAndOnAnEarlierDaySignsOutAndInAgain() throws Exception {
        register();
        pos.posSignIn();
        idle();
        // A second sign-in on the same day returns -1 with "操作员已签到"; once the stored time is moved
        // to an earlier day, posSignIn signs in again and sends CheckinPos with the operator.
        assertEquals(-1, pos.posSignIn());
        idle();
        assertEquals("操作员已签到", dialogText());

        Utils.setSignTime(activity, "2000:01:01");
        pos.posSignIn();
        idle();
        assertEquals("签到成功", dialogText());
        assertEquals(Utils.getYearTime(), Utils.getSignTime(activity));
        assertTrue(lastSent().startsWith("CheckinPos oper=12"));
        assertEquals("000005", pos.getVoucherNum());

        pos.posSignOut();
        idle();
        // A second sign-out returns -1 with "操作员未签到".
        assertEquals(-1, pos.posSignOut());
        idle();
        assertEquals("操作员未签到", dialogText());
    }

    @Test
    public void operatorAccountsAreAddedCheckedChangedAndDeleted() throws Exception {
        assertEquals(0, pos.addUser("01", "1111"));
        assertEquals(0, pos.addUser("02", "2222"));
        // A duplicate operator id and a wrong password both give a nonzero result; only the code
        // being zero or not is checked.
        assertFalse(pos.addUser("01", "0000") == 0);
        assertEquals(0, pos.confirmOperation("01", "1111"));
        assertFalse(pos.confirmOperation("01", "2222") == 0);

        assertEquals(0, pos.setUserPwd("01", "3333"));
        assertEquals(0, pos.confirmOperation("01", "3333"));
        // getUserList returns the operator ids in the order they were added.
        assertEquals(Arrays.asList("01", "02"), pos.getUserList());

        assertEquals(0, pos.deleteUser("02"));
        assertFalse(pos.deleteUser("02") == 0);
        assertEquals(Arrays.asList("01"), pos.getUserList());
    }

    @Test
    public void terminalSettingsReadBackAsSet() throws Exception {
        pos.setServerIp("10.0.0.1");
        pos.setServerPort(8001);
        pos.setTmsServerIp("10.0.0.2");
        pos.setTmsServerPort(8002);
        pos.setStandServerIp("10.0.0.3");
        pos.setStandServerPort(8003);
        pos.setTmsStandServerIp("10.0.0.4");
        pos.setTmsStandServerPort(8004);
        pos.setNetServerIp("10.0.0.5");
        pos.setNetServerPort(8005);
        // Each of the five server addresses is stored apart: all are set before any is read, so
        // one setter overwriting another would show here.
        assertEquals("10.0.0.1:8001 10.0.0.2:8002 10.0.0.3:8003 10.0.0.4:8004 10.0.0.5:8005",
                pos.GetServerIp() + ":" + pos.GetServerPort() + " " + pos.GetTmsServerIp() + ":" + pos.GetTmsServerPort() + " "
                        + pos.GetStandServerIp() + ":" + pos.GetStandServerPort() + " " + pos.GetTmsStandServerIp() + ":"
                        + pos.GetTmsStandServerPort() + " " + pos.GetNetServerIp() + ":" + pos.GetNetServerPort());

        pos.ISetTermDownloadTPDU("6000030000");
        pos.setNetTPDU("6000040000");
        // The TPDU getters answer "ResultCode:0;tpduInfo:" followed by the stored value.
        assertEquals("ResultCode:0;tpduInfo:6000030000", pos.IGetTermDownloadTPDU());
        assertEquals("ResultCode:0;tpduInfo:6000040000", pos.getNetTPDU());

        // Sixteen values in the order of the setters below and of the getters in read, compared
        // through Arrays.toString so a mismatch shows its position.
        int[] values = {3, 500, 90000, 1, 2, 1, 2, 1, 1, 1, 1, 30000, 1, 50000, 1, 0};
        pos.setRetryTimes(values[0]);
        pos.setMaxTradeCounts(values[1]);
        pos.setMaxReturnGoodsValue(values[2]);
        pos.setPreAuthFlag(values[3]);
        pos.setPrintCounts(values[4]);
        pos.setQPPriorityFlag(values[5]);
        pos.SetProtocolType(values[6]);
        pos.setManualFlag(values[7]);
        pos.SetLogFileSaveFlag(values[8]);
        pos.setCDCVMFlag(values[9]);
        pos.setQPSFlag(values[10]);
        pos.setQPSAmount(values[11]);
        pos.setSignFlag(values[12]);
        pos.setSignAmount(values[13]);
        pos.setCardBINBFlag(values[14]);
        pos.setCardBINCFlag(values[15]);
        int[] read = {pos.getRetryTimes(), pos.getMaxTradeCounts(), pos.getMaxReturnGoodsValue(), pos.getPreAuthFlag(),
                pos.getPrintCounts(), pos.getQPPriorityFlag(), pos.getProtocolType(), pos.getManualFlag(), pos.GetLogFileSaveFlag(),
                pos.getCDCVMFlag(), pos.getQPSFlag(), pos.getQPSAmount(), pos.getSignFlag(), pos.getSignAmount(),
                pos.getCardBINBFlag(), pos.getCardBINCFlag()};
        assertEquals(Arrays.toString(values), Arrays.toString(read));
        // The timeout is set through InitSmartCard rather than POSFunctionUtils, and
        // getTimeoutValue reads it back.
        InitSmartCard.getInstance().SetTimeoutValue(60);
        assertEquals(60, pos.getTimeoutValue());
        // A failing getter leaves its fresh -1; the values written before do not leak into it.
        ShadowSmartCardJni.answerNext("GetPrintCounts", 0x5008);
        assertEquals(-1, pos.getPrintCounts());

        pos.setMerchantName("测试商户");
        pos.ISetTerminalNum("10000001");
        pos.ISetShopNum("898000000000001");
        pos.SetPosSN("SN-0001");
        pos.SetPlatformType("03");
        pos.setSubPlatformType("07");
        assertTrue(pos.setSwId("SW01"));
        pos.setCodepayChannel("wx,ali");
        // getPlatformType and getCodepayChannel wrap their values in ResultCode text, while the
        // merchant name, terminal number, shop number, serial number, sub platform type and
        // software id come back bare.
        assertEquals("测试商户 10000001 898000000000001 SN-0001 ResultCode:0;getSystemTime:03 07 SW01 ResultCode:0;codepayChannelInfo:wx,ali",
                pos.getMerchantName() + " " + pos.getTerminalID() + " " + pos.getMerchantID() + " " + pos.getPosSn() + " "
                        + pos.getPlatformType() + " " + pos.GetSubPlatformType() + " " + pos.getSwId() + " " + pos.getCodepayChannel());
        // The int overload stores the number without padding, so 5 reads back as "5", not "05".
        pos.SetPlatformType(5);
        assertEquals("ResultCode:0;getSystemTime:5", pos.getPlatformType());

        pos.ISetActiveScanStatus("2");
        pos.ISetPassiveScanStatus("2");
        pos.ISetCardTradeStatus("2");
        pos.ISetSystemAppStatus("3");
        // The three scan and card statuses read back as set to 2, while the system app status set
        // to 3 reads back 1.
        assertEquals("2 2 2 1", pos.IGetActiveScanStatus() + " " + pos.IGetPassiveScanStatus() + " "
                + pos.IGetCardTradeStatus() + " " + pos.IGetSystemAppStatus());

        // The third order id and the member card go out with the next message to the host.
        pos.ISetThirdOrderID("T-1");
        pos.setMemberInfo("M-9");
        pos.tmsUpdate();
        assertTrue(lastSent().endsWith("ThirdOrderID=T-1 MemberInfo=M-9"));
    }

    @Test
    public void terminalIdentityIsReadFromTheTerminal() throws Exception {
        // These static fields are what the terminal answers for key ICID, publisher, key version,
        // build property, device serial, software version and batch number.
        ShadowSmartCardJni.keyIcid = "ICID-7";
        ShadowSmartCardJni.publisherId = "PUB-3";
        ShadowSmartCardJni.keyVersion = "V2";
        ShadowSmartCardJni.buildProperty = "RUIYINXIN";
        ShadowSmartCardJni.devSn = "DEV-42";
        ShadowSmartCardJni.softVersion = "1.2.3";
        ShadowSmartCardJni.batchNumber = "000007";
        ShadowSmartCardJni.cosStatus = 3;
        pos.SetPosSN("SN-0001");
        pos.ISetShopNum("898000000000001");
        pos.ISetTerminalNum("10000001");

        assertEquals("ICID-7 PUB-3 V2 RUIYINXIN", pos.getKeyICID() + " " + pos.getPublisherId() + " " + pos.getKeyVersion() + " " + pos.getBuildProperty());
        // Reading the build property also stores it in settings under com.obrotra.buildpropepty.
        assertEquals("RUIYINXIN", Utils.getStringValuesIntoSettings(activity, "com.obrotra.buildpropepty"));
        assertEquals("SN-0001 DEV-42 ResultCode:0;softVersionInfo:1.2.3 3", pos.getPosSn() + " " + pos.getPosDevSn() + " "
                + pos.GetSoftVersion() + " " + pos.GetCosStatus());
        // getSETime answers the current time in seconds after a ResultCode prefix; the check
        // allows a minute of drift from the JVM clock.
        long seconds = Long.parseLong(pos.getSETime().replace("ResultCode:0;getSystemTime:", ""));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 60);
        assertEquals("000001 898000000000001 10000001 000007", pos.getVoucherNum() + " " + pos.getMerchantID() + " "
                + pos.getTerminalID() + " " + pos.getBatchNumber());

        assertEquals(0, pos.getCurrentTradeCounts());
        // insertReturnRet stores a trade as key:value pairs ended by semicolons; one stored trade
        // raises the count from 0 to 1.
        new DBOperationUtils(activity).insertReturnRet("all_AuditNumber:000001;all_TradeMoney:100;");
        assertEquals(1, pos.getCurrentTradeCounts());

        ShadowSmartCardJni.answerNext("GetKeyICID", 0x5008);
        // When the terminal answers GetKeyICID with an error, getKeyICID returns null, not an
        // empty string.
        assertNull(pos.getKeyICID());
    }

    @Test
    public void downloadsKeysAndSecurityAnswerTheirResults() throws Exception {
        // Before prePersonalize both the check and personalize give 0x3118; after it the check
        // gives 0x3119 until personalize runs, then 0, and mCleanPersonalData makes the auth
        // answer empty again.
        assertEquals(0x3118, pos.mSecuritySystemCheck());
        assertEquals(0x3118, pos.personalize());
        assertEquals(0, pos.prePersonalize());
        assertEquals(0x3119, pos.mSecuritySystemCheck());
        assertEquals(0, pos.personalize());
        assertEquals(0, pos.mSecuritySystemCheck());
        // The auth answer is 64 characters while personal data is present.
        assertEquals(64, pos.mSecuritySystemCheckAndAuth().length());
        assertEquals(0, pos.mCleanPersonalData());
        assertEquals("", pos.mSecuritySystemCheckAndAuth());

        int[] results = {pos.ICParamDownload(), pos.POSParamDownload(), pos.CAKeyDownload(), pos.TMKDownload(),
                pos.tMKDownloadPrivate("1122334455667788", "01", "10000001"), pos.QuickPassParamUpdate(), pos.tmsUpdate(),
                pos.processRemoteAuth(new byte[64]), pos.cardBINofBUpdate(), pos.cardBINofCUpdate(), pos.cleanCache(1),
                pos.ICleanFileInfo()};
        // All twelve downloads and clean-ups are checked at once through their joined codes, so
        // one nonzero result shows its position.
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(results));
        assertEquals(64, pos.GenRemoteDownRequest().length());
        assertEquals(64, pos.processRemoteDownRequest("KS".getBytes(), "SN".getBytes()).length());

        // Part 2 of the IC security data is refused with 0x500E until part 1 has been imported.
        assertEquals(0x500E, pos.ICImportSecData2("123456"));
        assertEquals(0, pos.ICImportSecData1("898000000000001", "10000001"));
        assertEquals(0, pos.ICImportSecData2("123456"));

        assertEquals(0, pos.addTradeType("会员消费"));
        assertEquals(0, pos.addTradeType("积分"));
        // POSParamTransmit joins the added trade types with commas in the order added.
        assertEquals("会员消费,积分", pos.POSParamTransmit());

        ShadowSmartCardJni.cardBinTableB.add("622200");
        // BIN 622200 is the prefix of the swiped card number, so the card is found in table B
        // ("1") and not in the empty table C ("0").
        ShadowSmartCardJni.insertMagneticCard("6222001234567890", "6222001234567890=2512", "", 0);
        assertEquals("1", pos.isInCardBINTableB());
        assertEquals("0", pos.isInCardBINTableC());

        pos.setServerIp("10.0.0.1");
        // Restoring download defaults clears the server IP set just before to "".
        assertEquals(0, pos.mSetDownloadParaDefault());
        assertEquals("", pos.GetServerIp());
        new DBOperationUtils(activity).insertReturnRet("all_AuditNumber:000001;");
        // cleanAllPosBusinessInfo removes stored trades, taking the trade count back to 0.
        assertEquals(0, pos.cleanAllPosBusinessInfo());
        assertEquals(0, pos.getCurrentTradeCounts());
    }

    @Test
    public void errorTextsComeFromTheCodesTheTerminalAndTheResponse() throws Exception {
        // Tip texts are looked up by the code written in lowercase hex: 0x2003 gives "2003",
        // 0x400C gives "400c", and a code with no entry, such as 0x33, gives "未知错误".
        ShadowSmartCardJni.errorTips.put("51", "余额不足");
        ShadowSmartCardJni.responseTips = "请联系收单行";
        assertEquals("2003 未签到", pos.getErrorTips(0x2003));
        assertEquals("51 余额不足", pos.getErrorTips(0x51));
        assertEquals("33 未知错误", pos.getErrorTips(0x33));
        // getTipsFromResponse uses the terminal's response tip; when that call fails it falls back
        // to "未知错误" after the same hex code.
        assertEquals("51 请联系收单行", pos.getTipsFromResponse(0x51));
        assertEquals("400c 请插卡", pos.getTipsFromResponse(0x400C));
        ShadowSmartCardJni.answerNext("GetTipsFromResponse", 0x5008);
        assertEquals("51 未知错误", pos.getTipsFromResponse(0x51));

        ShadowSmartCardJni.buildProperty = "CHANGJIE";
        // With a different build property, getErrorTips answers 0x51 with the response tip instead
        // of its table entry.
        assertEquals("51 请联系收单行", pos.getErrorTips(0x51));

        // 0x25 is 37, so the QR tip is keyed "25" while getResultCode gives 37 in decimal; the tip
        // text comes from the length-prefixed buffer built by llv.
        assertEquals("25 没有原始交易", pos.getQrcodeErrorTips(0x25, llv("没有原始交易"), "12".getBytes()));
        assertEquals("37", pos.getResultCode(37, "12".getBytes()));
        assertEquals("SCARD_CONNECT ERROR", new SmartCardJni().ParasErrorNo(305));
        // ErrorContacts holds its own texts, independent of the terminal tables.
        assertEquals("可用余额不足", new ErrorContacts().ParasErrorNo(0x51, activity));
    }

    @Test
    public void errorTextsFollowTheLanguageSetting() throws Exception {
        ErrorContacts texts = new ErrorContacts();
        assertEquals("未签到 已注册 未知错误", texts.ParasErrorNo(0x2003, activity) + " " + texts.ParasErrorNo(0x2004, activity)
                + " " + texts.ParasErrorNo(0x1234, activity));
        // With no language setting the texts are Chinese; setting com.obrotra.language to "en"
        // switches both ErrorContacts and getErrorTips to English.
        assertEquals("2002 未注册", pos.getErrorTips(0x2002));

        Utils.putStringValuesIntoSettings(activity, "com.obrotra.language", "en");
        assertEquals("Unsigned Registered UNKNOWN ERROR", texts.ParasErrorNo(0x2003, activity) + " "
                + texts.ParasErrorNo(0x2004, activity) + " " + texts.ParasErrorNo(0x1234, activity));
        assertEquals("2002 UnRegister", pos.getErrorTips(0x2002));
        assertEquals("400b Please Swipe Card", pos.getTipsFromResponse(0x400B));
    }

    @Test
    public void theUnknownCode2457IsShownWithTheCodeTheTradeLeft() throws Exception {
        Settings.System.putString(settings, "persist.sys.zng.operatorid", "51");
        ShadowSmartCardJni.errorTips.put("999", "交易失败");
        ShadowSmartCardJni.responseTips = "请重试";
        ShadowSmartCardJni.answerNext("Consume", 2457);
        // 2457 is 0x999: the trade returns it unchanged and stores operator id "51" under
        // unknown_code.
        assertEquals(2457, pos.Consume(2, new byte[0], 0, "", "", "100"));
        assertEquals("51", SharePreUtil.getString(activity, "unknown_code", ""));
        // For code 0x999 both tip lookups put the stored "(51)" in place of the hex code; when
        // GetErrorTips itself fails the plain "999 未知错误" form is used.
        assertEquals("(51) 交易失败", pos.getErrorTips(0x999));
        assertEquals("(51) 请重试", pos.getTipsFromResponse(2457));
        ShadowSmartCardJni.answerNext("GetErrorTips", 0x7009);
        assertEquals("999 未知错误", pos.getErrorTips(0x999));

        // QR trades: the code is the two characters left in the operator buffer, read as hex.
        ShadowSmartCardJni.answerNext("WeChatConsumeBarcode", 2457);
        java.util.HashMap<String, String> result = pos.IWeChatConsumeBarcode("100", "A1", "134567");
        // "51" read as hex is 0x51, so the tip is ErrorContacts' text for 0x51; without a buffer,
        // getResultCode leaves 2457 as "2457".
        assertEquals("51", result.get("result_code"));
        assertEquals("51 可用余额不足", result.get("result_tips"));
        assertEquals("2457", pos.getResultCode(2457, null));
    }

    @Test
    public void logFilesAreUploadedAndTheLastMessagesGiven() throws Exception {
        pos.tmsUpdate();
        // getLogOrErrorLogData writes the log to a file, returns its path and asks for an upload
        // that only starts after idle().
        String path = pos.getLogOrErrorLogData(5);
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).contains("TmsUpdate oper="));
        idle();
        ManagementServer.Request upload = awaitUpload();
        // The request names the management server's own host and port, showing the log goes there
        // through the proxy set in setUp.
        assertEquals("http://mgmt.pos-vendor.example:38201/index.php?s=api/index/request", upload.uri);
        assertEquals("2", upload.fields.get("type"));
        // type 2 marks a log upload; tradeStatus repeats the number passed to
        // getLogOrErrorLogData, and the file keeps its name.
        assertEquals("5", upload.fields.get("tradeStatus"));
        assertEquals(new File(path).getName(), upload.fileName);
        assertTrue(upload.fileContent.contains("TmsUpdate oper="));

        pos.upgradeLogData(9, path);
        idle();
        upload = awaitUpload();
        assertEquals("9", upload.fields.get("tradeStatus"));
        assertTrue(upload.fileContent.contains("TmsUpdate oper="));

        // This upload goes out as a broadcast carrying the path and the status as a string, not as
        // an HTTP request.
        pos.upgradeUnionpayLogData(3, "/sdcard/unionpay.log");
        idle();
        Intent intent = lastBroadcast();
        assertEquals("com.obrotra.broadcast.receiver.UploadingErrorLogBroadCast", intent.getStringExtra("common_operation_key"));
        assertEquals("/sdcard/unionpay.log", intent.getStringExtra("error_log_path_key"));
        assertEquals("3", intent.getStringExtra("upload_log_trade_status"));

        JSONObject messages = new JSONObject(pos.IGetLog8583Msg());
        // The sent message keeps empty oper, pan, amount and ref fields, because no trade was
        // stored.
        assertEquals("TmsUpdate oper= pan= amount= ref=", messages.getString("sendStr"));
        assertEquals("answer=00 trace=000001", messages.getString("recvStr"));
        assertEquals("", messages.getString("reservedStr"));
    }

    @Test
    public void electronicSignaturesAreUploadedForAStoredTrade() throws Exception {
        // A stored trade supplies the operator, card number, amount, date and reference that the
        // signature upload sends.
        new DBOperationUtils(activity).insertReturnRet("all_AuditNumber:000123;all_TradeUser:12;all_TradeMoney:100;"
                + "card_PrimaryId:6222001234567890;all_TradeDateTime:2024-03-05 10:00:00;all_ServerAuditNumber:R1;card_TradeCode:22;");
        // Folded from the month and day "0305" and the reference "R1".
        assertEquals("62023035", pos.getFeatureCode("000123"));

        File picture = folder.newFile("sign.bmp");
        Files.write(picture.toPath(), new byte[300]);
        assertEquals(0, pos.electronicSignUpload("000123", picture.getPath()));
        assertTrue(lastSent().startsWith("ElectronicSignUpload oper=12 pan=6222001234567890 amount=100 ref=000123"));
        // A missing picture file gives 0x501C.
        assertEquals(0x501C, pos.electronicSignUpload("000123", new File(folder.getRoot(), "none.bmp").getPath()));

        assertTrue(pos.ElecSignCompress(picture.getPath()).length() > 0);
        assertEquals("{\"returnCode\":0,\"tradeInfo\":\"\"}", pos.mIsNeedResendElecSign());

        // An upload whose answer is lost waits, and is sent again once.
        ShadowSmartCardJni.loseNextAnswer();
        // With the answer lost the upload returns 0x5003 and the trade stays marked for resending,
        // with returnCode 1 and its stored fields; one mResendElectronicSign clears the mark.
        assertEquals(0x5003, pos.electronicSignUpload("000123", picture.getPath()));
        assertEquals("{\"returnCode\":1,\"tradeInfo\":\"all_AuditNumber:000123;all_TradeMoney:100;card_PrimaryId:6222001234567890;\"}",
                pos.mIsNeedResendElecSign());
        assertEquals(0, pos.mResendElectronicSign());
        assertTrue(lastSent().startsWith("ResendElectronicSign oper=12 pan=6222001234567890 amount=100 ref=000123"));
        assertEquals("{\"returnCode\":0,\"tradeInfo\":\"\"}", pos.mIsNeedResendElecSign());

        // A voucher number with no stored trade sends empty fields.
        pos.getFeatureCode("999999");
        // getFeatureCode and the upload go through for an unknown voucher number; the message
        // keeps only its ref.
        pos.electronicSignUpload("999999", picture.getPath());
        assertTrue(lastSent().startsWith("ElectronicSignUpload oper= pan= amount= ref=999999"));
    }

    @Test
    public void cardPassThroughExchangesCommandsWithTheCardInTheSlot() throws Exception {
        // Connecting with no card gives 0x5010; after disconnecting, an exchange reports 20496,
        // the same code in decimal, with an empty result.
        assertEquals(0x5010, pos.IConnectCard(0));
        ShadowSmartCardJni.insertIcCard("6222001234567890", "6222001234567890D2512", 12345);
        assertEquals(0, pos.IConnectCard(0));
        assertEquals("{\"returnCode\":0,\"SCommandResult\":\"9000\"}", pos.IExchangeCard(0, "00A404000E315041592E5359532E4444463031"));
        // The answer carries the inserted balance 12345 as twelve decimal digits, then status
        // 9000.
        assertEquals("{\"returnCode\":0,\"SCommandResult\":\"9F79060000000123459000\"}", pos.IExchangeCard(0, "80CA9F7900"));
        assertEquals(0, pos.IDisconnectCard(0));
        assertEquals("{\"returnCode\":20496,\"SCommandResult\":\"\"}", pos.IExchangeCard(0, "80CA9F7900"));

        assertEquals(0, pos.IConnectCardSelf(1));
        // The card in slot 1 answers this command with 6D00.
        assertEquals("{\"returnCode\":0,\"SCommandResult\":\"6D00\"}", pos.IExchangeCardSelf(1, "00B2010C00"));
        assertEquals(0, pos.IDisconnectCardSelf(1));
    }

    @Test
    public void randomKeyLayoutIsReturnedAndStoredPerKey() throws Exception {
        // The layout is a shuffle of the ten digits; each digit is stored under its own character
        // with its position, so in a layout starting "47" key "4" holds 0 and key "7" holds 1.
        String layout = pos.getRandomKeyArray();
        assertEquals(10, layout.length());
        assertEquals(new HashSet<String>(Arrays.asList("0123456789".split(""))), new HashSet<String>(Arrays.asList(layout.split(""))));
        for (int i = 0; i < 10; i++) {
            assertEquals(i, SharePreUtil.getInteger(activity, layout.substring(i, i + 1), -1));
        }
        int number = SharePreUtil.getInteger(activity, "key_randomNumber", -1);
        // A random number from 0 to 9999 is stored alongside the layout.
        assertTrue(number >= 0 && number < 10000);
    }

    @Test
    public void printDataIsEncryptedFromTheTimeAndAmountWithoutSeparators() throws Exception {
        ShadowSmartCardJni.keyIcid = "ICID-7";
        // Separators are stripped before encrypting: "2024-01-02 03:04:05" and "1.00" give the
        // same 16 characters as "20240102030405" and "100", while another amount gives different
        // ones.
        String code = pos.IDataEncryptForPrint("2024-01-02 03:04:05", "1.00");
        assertEquals(16, code.length());
        assertEquals(code, pos.IDataEncryptForPrint("20240102030405", "100"));
        assertFalse(code.equals(pos.IDataEncryptForPrint("20240102030405", "200")));
        // IAppDataEncrypt answers 64 characters.
        assertEquals(64, pos.IAppDataEncrypt("{\"amount\":100}").length());
    }

    @Test
    public void locationAndBaseStationGoOutWithTheNextMessage() throws Exception {
        Settings.System.putString(settings, "latitude", "22.54");
        Settings.System.putString(settings, "longitude", "113.95");
        // getGPSInfo reads latitude and longitude from system settings; they and the JSON base
        // station info go out with the next message, here tmsUpdate.
        pos.getGPSInfo();
        assertEquals(0, pos.SetBaseStationInfo());
        pos.tmsUpdate();
        String sent = lastSent();
        assertTrue(sent, sent.contains(" Longitude=113.95 Latitude=22.54 BaseStation={"));
        assertTrue(sent, sent.contains("\"type\":"));
    }

    /**
     * Prefixes the UTF-8 bytes with their length as two big-endian bytes: "没有原始交易" is 18 bytes, so
     * the buffer is 20 bytes starting 0, 18.
     */
    private static byte[] llv(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] buffer = new byte[bytes.length + 2];
        buffer[0] = (byte) (bytes.length >> 8);
        buffer[1] = (byte) bytes.length;
        System.arraycopy(bytes, 0, buffer, 2, bytes.length);
        return buffer;
    }
}
