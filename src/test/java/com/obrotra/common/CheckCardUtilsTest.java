package com.obrotra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.obrotra.common.dao.PosCheckCardStatusProDao;
import com.obrotra.common.listener.OnSwipingCardListener;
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

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Card detection through CheckCardUtils on the terminal's card slot. */
@RunWith(RobolectricTestRunner.class)
public class CheckCardUtilsTest {
    private static final String PAN = "6222004444555566";

    private Activity activity;
    private CheckCardUtils check;
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final OnSwipingCardListener listener = new OnSwipingCardListener() {
        @Override
        public void cardInsert(String event) {
            events.add("insert " + event);
        }

        @Override
        public void cardAbsent() {
            events.add("absent");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        check = new CheckCardUtils(activity);
    }

    @After
    public void tearDown() throws Exception {
        check.IStopCheckCardThread();
        assertTrue("detection still polling", Waits.libraryThreadsEnded());
        PosCheckCardStatusProDao.if_loops = true;
    }

    private String next() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void listenerHearsEachCardKindAndTheRemovalUntilStopped() throws Exception {
        PosCheckCardStatusProDao.isCheckIcPullOut = true;
        check.ICheckCardStatus(listener);
        ShadowSmartCardJni.insertMagneticCard("6222001111222233", "6222001111222233=2512", "", 0);
        assertEquals("insert 2", next());
        ShadowSmartCardJni.insertIcCard(PAN, PAN + "=2612", 0);
        assertEquals("insert 1", next());
        ShadowSmartCardJni.removeCard();
        assertEquals("absent", next());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.obrotra.broadcast.receiver.CardPullOutBroadCast",
                sent.get(sent.size() - 1).getStringExtra("common_operation_key"));
        ShadowSmartCardJni.tapContactlessCard("6222007777888899", "6222007777888899=2712", 0);
        assertEquals("insert 3", next());

        check.IStopCheckCardThread();
        assertTrue(Waits.libraryThreadsEnded());
    }

    @Test
    public void detectionRestartedAtOnceReportsEachCardOnce() throws Exception {
        check.ICheckCardStatus(listener);
        check.IStopCheckCardThread();
        check.ICheckCardStatus(listener);
        ShadowSmartCardJni.tapContactlessCard("6222007777888899", "6222007777888899=2712", 0);
        assertEquals("insert 3", next());
        assertNull(events.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void failedSwipeShowsFallbackPromptOrReadError() throws Exception {
        check.ICheckCardStatus(listener);
        ShadowSmartCardJni.answerNext("GetMCardInfo", 0x3008);
        ShadowSmartCardJni.insertMagneticCard("6222001111222233", "6222001111222233=2512", "", 0);
        assertEquals("提示: 请挥卡或插卡", Waits.dialog(null));
        Dialog fallback = ShadowDialog.getLatestDialog();

        ShadowSmartCardJni.insertIcCard(PAN, PAN + "=2612", 0);
        assertEquals("insert 1", next());
        ShadowSmartCardJni.answerNext("GetMCardInfo", 0x3001);
        ShadowSmartCardJni.insertMagneticCard("6222001111222233", "6222001111222233=2512", "", 0);
        assertEquals("刷卡错误，请重试!", Waits.dialog(fallback));
        assertNull(events.poll());
    }

    @Test
    public void quickPassFirstTerminalPromptsForQuickPass() throws Exception {
        ShadowSmartCardJni.buildProperty = "CHANGJIE";
        new POSFunctionUtils(activity).setQPPriorityFlag(1);
        check.ICheckCardStatus(listener);
        ShadowSmartCardJni.answerNext("GetMCardInfo", 0x3008);
        ShadowSmartCardJni.insertMagneticCard("6222001111222233", "6222001111222233=2512", "", 0);
        assertEquals("提示: 请挥卡，使用云闪付", Waits.dialog(null));
        Dialog fallback = ShadowDialog.getLatestDialog();

        // A forced quick-pass deal turns the inserted IC card away, and its removal is not reported.
        Utils.putIntValuesIntoSettings(activity, "is_consume_deal", 1);
        ShadowSmartCardJni.insertIcCard(PAN, PAN + "=2612", 0);
        assertEquals("提示: 请挥卡，使用云闪付", Waits.dialog(fallback));
        Dialog prompt = ShadowDialog.getLatestDialog();
        ShadowSmartCardJni.removeCard();
        Waits.until("the prompt closed", () -> !prompt.isShowing());
        ShadowSmartCardJni.tapContactlessCard("6222007777888899", "6222007777888899=2712", 0);
        assertEquals("insert 3", next());

        // Without forced quick pass, the deal takes the IC card, and its removal is reported unbroadcast.
        new POSFunctionUtils(activity).setQPPriorityFlag(0);
        ShadowSmartCardJni.insertIcCard(PAN, PAN + "=2612", 0);
        assertEquals("insert 1", next());
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        ShadowSmartCardJni.removeCard();
        assertEquals("absent", next());
        assertEquals(broadcasts, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
