/*
 * Drives PowerOnAndOffUtils' card detection through ShadowSmartCardJni, which inserts, swipes,
 * taps and removes simulated cards and can force the next answer of a native call. Detection runs
 * on library threads, so each test waits in real time through Waits and reads the outcome from the
 * "obrotra_common" preferences, static flags on PowerOnAndOffUtils, log lines, dialogs and sent
 * broadcasts. Because those flags and the InitPowerOnAndOff instance are static, tearDown stops
 * the polling and puts them back after every test.
 */
package com.obrotra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obrotra.common.init.InitPowerOnAndOff;
import com.obrotra.common.init.InitSmartCard;
import com.obrotra.common.utils.Utils;
import com.obrotra.stubs.ShadowSmartCardJni;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Smart-card power and card detection through PowerOnAndOffUtils. */
@RunWith(RobolectricTestRunner.class)
public class PowerOnAndOffUtilsTest {
    private static final String PAN = "6222004444555566";
    private static final String PULL_OUT = "com.obrotra.broadcast.receiver.CardPullOutBroadCast";

    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences("obrotra_common", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() throws Exception {
        // Clearing if_loops lets the detection loops leave; the threads are then required to end
        // before the flag is set back, or the next test would share a running loop.
        PowerOnAndOffUtils.if_loops = false;
        assertTrue("detection still polling", Waits.libraryThreadsEnded());
        PowerOnAndOffUtils.if_loops = true;
        // These flags are static and outlive the test, so they are reset to their starting values
        // here.
        PowerOnAndOffUtils.ifGetAtr = PowerOnAndOffUtils.ifMagcard = false;
        PowerOnAndOffUtils.ifGetNonContactCard = PowerOnAndOffUtils.isCheckIcCard = false;
        PowerOnAndOffUtils.mSmartCardStatus = PowerOnAndOffUtils.STATUS_UN_PREPARE;
        // Dropping the shared instance makes the next getInstance build a fresh
        // PowerOnAndOffUtils.
        InitPowerOnAndOff.clearInstance();
    }

    private static void swipe() {
        ShadowSmartCardJni.insertMagneticCard("6222001111222233", "6222001111222233=2512", "", 0);
    }

    /**
     * Counts the broadcasts whose "common_operation_key" extra names the card pull-out receiver,
     * so a removal can be checked as broadcast once or not at all.
     */
    private static long pullOuts() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.stream().filter(intent -> PULL_OUT.equals(intent.getStringExtra("common_operation_key"))).count();
    }

    /**
     * Matches a whole log message under tag "TAG" exactly.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("TAG").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void powerOnStartsDetectionThatReadsTheInsertedCardUntilPowerOff() throws Exception {
        PowerOnAndOffUtils power = InitPowerOnAndOff.getInstance(activity);
        assertEquals(0, power.powerOn());
        Waits.until("power on", () -> prefs.getBoolean("isOnKeySuccess", false));
        assertEquals(1, power.getPowerStatus());

        ShadowSmartCardJni.insertIcCard(PAN, PAN + "=2612", 0);
        // The log shows the card number with all but its last four digits masked,
        // "************5566" for PAN 6222004444555566.
        Waits.until("the card read", () -> logged("卡号:\n************5566\n"));
        assertTrue(prefs.getBoolean("IFGETCARD", false));
        assertEquals(PowerOnAndOffUtils.STATUS_PREPARE_GET_INFO_FINISH, PowerOnAndOffUtils.mSmartCardStatus);

        ShadowSmartCardJni.removeCard();
        Waits.until("the removal", () -> !prefs.getBoolean("IFGETCARD", true));
        // Removing the card clears IFGETCARD, sends exactly one pull-out broadcast and sets the
        // status back to STATUS_UN_PREPARE.
        assertEquals(1, pullOuts());
        assertEquals(PowerOnAndOffUtils.STATUS_UN_PREPARE, PowerOnAndOffUtils.mSmartCardStatus);

        power.powerOff();
        assertEquals(0, power.getPowerStatus());
        // Power-off must also end the detection threads that powerOn started.
        assertTrue(Waits.libraryThreadsEnded());
    }

    @Test
    public void detectionMarksContactlessAndSwipedCards() throws Exception {
        PowerOnAndOffUtils power = new PowerOnAndOffUtils(activity);
        // CheckCardStatus starts detection without powerOn; a swipe sets ifMagcard and stores the
        // card number under "magcardNumber".
        power.CheckCardStatus();
        swipe();
        Waits.until("the swiped card", () -> PowerOnAndOffUtils.ifMagcard
                && prefs.getString("magcardNumber", "").equals("6222001111222233"));
        power.clearStatus();
        assertFalse(PowerOnAndOffUtils.ifMagcard);
        ShadowSmartCardJni.tapContactlessCard("6222007777888899", "6222007777888899=2712", 0);
        Waits.until("the contactless card", () -> PowerOnAndOffUtils.ifGetNonContactCard);
    }

    @Test
    public void failedSwipeShowsFallbackPromptOrReadError() throws Exception {
        new PowerOnAndOffUtils(activity).CheckCardStatus();
        // answerNext makes only the next GetMCardInfo call return the given code, so the following
        // swipe fails and shows the fallback prompt instead of setting ifMagcard.
        ShadowSmartCardJni.answerNext("GetMCardInfo", 12296);
        swipe();
        assertEquals("提示: 请挥卡或插卡", Waits.dialog(null));
        Dialog fallback = ShadowDialog.getLatestDialog();

        // With an IC card taken, a swipe is checked in the other branch.
        ShadowSmartCardJni.insertIcCard(PAN, PAN + "=2612", 0);
        Waits.until("the IC card", () -> prefs.getBoolean("IFGETCARD", false));
        ShadowSmartCardJni.answerNext("GetMCardInfo", 0x3001);
        swipe();
        // Waits.dialog is given the earlier dialog so it waits for a newly built one rather than
        // rereading the fallback prompt.
        assertEquals("刷卡错误，请重试!", Waits.dialog(fallback));
        assertFalse(PowerOnAndOffUtils.ifMagcard);
    }

    @Test
    public void quickPassFirstTerminalPromptsForQuickPass() throws Exception {
        // With this build property and the quick-pass priority flag set to 1, the failed-swipe
        // prompt asks for a quick-pass tap instead of the plain fallback text.
        ShadowSmartCardJni.buildProperty = "RUIYINXIN";
        new POSFunctionUtils(activity).setQPPriorityFlag(1);
        new PowerOnAndOffUtils(activity).CheckCardStatus();
        ShadowSmartCardJni.answerNext("GetMCardInfo", 12296);
        swipe();
        assertEquals("提示: 请挥卡，使用云闪付", Waits.dialog(null));
        Dialog fallback = ShadowDialog.getLatestDialog();

        // A forced quick-pass deal turns the inserted IC card away, and its removal is not broadcast.
        Utils.putIntValuesIntoSettings(activity, "is_consume_deal", 1);
        ShadowSmartCardJni.insertIcCard(PAN, PAN + "=2612", 0);
        assertEquals("提示: 请挥卡，使用云闪付", Waits.dialog(fallback));
        // The inserted card is looked at (isCheckIcCard) but no ATR is taken (ifGetAtr stays
        // false), and the prompt is shown again.
        assertTrue(PowerOnAndOffUtils.isCheckIcCard);
        assertFalse(PowerOnAndOffUtils.ifGetAtr);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ShadowSmartCardJni.removeCard();
        Waits.until("the prompt closed", () -> !prompt.isShowing());
        ShadowSmartCardJni.tapContactlessCard("6222007777888899", "6222007777888899=2712", 0);
        Waits.until("the contactless card", () -> PowerOnAndOffUtils.ifGetNonContactCard);
        // No pull-out broadcast is counted, though an IC card was inserted and removed.
        assertEquals(0, pullOuts());
    }

    @Test
    public void independentPowerOnInitialisesWithoutDetection() throws Exception {
        PowerOnAndOffUtils power = new PowerOnAndOffUtils(activity);
        // GetPower answers with a text; powerOff then puts InitSmartCard's status back to -1 and
        // the power status to 0.
        assertEquals("上电成功", power.GetPower());
        power.powerOff();
        assertEquals(-1, InitSmartCard.getInitStatus());
        assertEquals(0, power.getPowerStatus());

        assertEquals(0, power.independentPowerOn());
        // independentPowerOn reports through "key_is_power_on", leaves no library thread running
        // and initialises the card library (status 0), unlike powerOn, which keeps detection
        // polling.
        Waits.until("power on", () -> prefs.getBoolean("key_is_power_on", false));
        assertTrue(Waits.libraryThreadsEnded());
        assertEquals(0, InitSmartCard.getInitStatus());
        new POSFunctionUtils(activity).SetPosStatus(2);
        // The first element of posStatus reflects the value last set through SetPosStatus.
        assertEquals(2, power.posStatus()[0]);

        // Power down and power up return 0 and flip getPowerStatus between 0 and 1 without a full
        // power cycle.
        assertEquals(0, power.smardCardPowerDown());
        assertEquals(0, power.getPowerStatus());
        assertEquals(0, power.smardCardPowerOn());
        assertEquals(1, power.getPowerStatus());
    }
}
