/*
 * Checks MyDialogUtil's dialogs, the ToastShow toast and SoundUtils' sounds on a Robolectric
 * activity. Time-limited dialogs are closed by messages on the main looper, so tests move its
 * clock with idleFor rather than waiting. Several cases show that opening a dialog closes the one
 * opened before it, even from another MyDialogUtil instance.
 */
package com.obrotra.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotra.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Dialogs, toasts and sounds. */
@RunWith(RobolectricTestRunner.class)
public class MyDialogUtilTest {
    private Activity activity;
    private MyDialogUtil dialogs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialogs = new MyDialogUtil(activity);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        // idleFor moves the looper's fake clock and runs the messages due in that span, so delayed
        // dismissals can be timed exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void toastDialogShowsTextAndClosesAfterItsTime() {
        dialogs.getToastDialog("签到成功", dialogs.SHORT_TIME);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("签到成功", text(dialog, R.id.tv_error_msg));

        // The dialog is still open 100 ms before SHORT_TIME and closed 100 ms after it.
        idleFor(dialogs.SHORT_TIME - 100);
        assertTrue(dialog.isShowing());
        idleFor(200);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorDialogReplacesTheToastDialog() {
        dialogs.getToastDialog("first", dialogs.LONG_TIME);
        Dialog first = ShadowDialog.getLatestDialog();
        dialogs.getErrorDialog("second", dialogs.SHORT_TIME);
        Dialog second = ShadowDialog.getLatestDialog();

        // Showing the error dialog closes the toast dialog at once, without waiting for LONG_TIME.
        assertFalse(first.isShowing());
        assertEquals("second", text(second, R.id.tv_error_msg));
        idleFor(dialogs.SHORT_TIME);
        assertFalse(second.isShowing());
    }

    @Test
    public void passwordDialogStaysOpenWhileAutoDismissIsOff() {
        // With auto dismissal off, the password dialog outlives its 1000 ms time.
        dialogs.isDisDismiss(false);
        dialogs.getPwdErrorDialog("密码错误", 1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码错误", text(dialog, R.id.password_error_msg));

        idleFor(1500);
        assertTrue(dialog.isShowing());

        // Dismissal must be turned back on before disDialog will close it.
        dialogs.isDisDismiss(true);
        dialogs.disDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void operationErrorDialogsShowTitleAndMessageOneAtATime() {
        dialogs.getOperationErrorDialog("提示", "交易失败");
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("提示", text(first, R.id.tv_prompt_title));
        assertEquals("交易失败", text(first, R.id.tv_prompt_msg));

        // A second MyDialogUtil still closes the first one's dialog, so the record of the open
        // operation dialog is shared between instances.
        new MyDialogUtil(activity).getNotCancelOperationErrorDialog("错误", "请重试");
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertEquals("请重试", text(second, R.id.tv_prompt_msg));
        // The not-cancellable variant is not cancelled on a touch outside.
        assertFalse(shadowOf(second).isCancelableOnTouchOutside());

        dialogs.disErrorOperationDialog();
        assertFalse(second.isShowing());
    }

    @Test
    public void promptButtonsReachTheListenerAndASecondCallCloses() {
        final List<Integer> clicked = new ArrayList<Integer>();
        dialogs.getOpreationDialog("网络不可用", new MyDialogUtil.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                clicked.add(view.getId());
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络不可用", text(dialog, R.id.tv_prompt_msg));
        assertEquals("取消", text(dialog, R.id.button_cancel));
        assertEquals("确定", text(dialog, R.id.button_confirm));

        dialog.findViewById(R.id.button_cancel).performClick();
        dialog.findViewById(R.id.button_confirm).performClick();
        // The listener is handed the clicked view, so its id tells cancel from confirm, in click
        // order.
        assertEquals(R.id.button_cancel, (int) clicked.get(0));
        assertEquals(R.id.button_confirm, (int) clicked.get(1));

        // A second call with a null listener is accepted and closes the earlier dialog.
        dialogs.getOpreationDialog("again", null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressBarAnimatesUntilHidden() {
        dialogs.showProgressBar();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = (ImageView) dialog.findViewById(R.id.loadingImageView);
        AnimationDrawable animation = (AnimationDrawable) image.getBackground();
        assertTrue(animation.isRunning());
        assertTrue(animation.getNumberOfFrames() > 1);

        // Asking for the progress bar while it is shown keeps the same dialog instead of building
        // another.
        dialogs.showProgressBar();
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        dialogs.hideProgressBar();
        assertFalse(dialog.isShowing());
        // Hiding also stops the frame animation, not only the dialog.
        assertFalse(animation.isRunning());
    }

    @Test
    public void waitDialogShowsDefaultOrGivenText() {
        // An empty text gives the default waiting message.
        dialogs.showWaitDialog("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("程序执行中，请稍后..", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialogs.showWaitDialog("下载中");
        // A second wait dialog replaces the first, which is closed.
        assertFalse(dialog.isShowing());
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("下载中", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialogs.hideDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastShowReusesOneToast() {
        ToastShow.showShortToast(activity, "网络异常");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        Toast first = ShadowToast.getLatestToast();
        ToastShow.showLongToast(activity, "打印完成");
        assertEquals("打印完成", ShadowToast.getTextOfLatestToast());
        // Short and long messages go through the same Toast object, only its text changes.
        assertSame(first, ShadowToast.getLatestToast());
    }

    @Test
    public void soundUtilsLoadsAndPlaysBothSounds() {
        SoundUtils sounds = new SoundUtils(activity);
        sounds.playSound(1);
        sounds.playSound(2);
        // The private soundPool field is read by reflection so the shadow can say which raw
        // resources were played: 1 plays di and 2 plays shao.
        SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
        ShadowSoundPool shadow = Shadow.extract(pool);
        assertTrue(shadow.wasResourcePlayed(R.raw.di));
        assertTrue(shadow.wasResourcePlayed(R.raw.shao));
    }
}
