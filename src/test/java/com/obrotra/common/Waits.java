/*
 * Real-time waiting helpers shared by the card and printer tests, whose library code runs on its
 * own threads. until polls a condition while draining the main looper, dialog builds on it to wait
 * for a newly built dialog and read its text, and libraryThreadsEnded joins every other thread
 * that has a frame from this package.
 */
package com.obrotra.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Waits for the library's background threads. Under Robolectric SystemClock.sleep only moves the
 * fake clock on, so the detection loops poll without pause; tests wait in real time instead.
 */
final class Waits {
    private Waits() {
    }

    /** Runs the main looper's due messages until the condition holds (10 s at most). */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // System.nanoTime gives a real deadline of ten seconds, unaffected by Robolectric's fake
        // clock.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            // Work the library posts to the main thread, such as showing a dialog, only runs when
            // the looper is idled, so each round drains it before checking again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A last drain runs messages posted together with the change that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog once a new one is built, with its title and message. */
    static String dialog(Dialog previous) throws InterruptedException {
        // Dialogs are compared by identity, so a dialog built after the one passed in counts even
        // if it shows the same text.
        until("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.tv_prompt_title);
        // A dialog without a title view uses the error layout; only its message is returned then,
        // otherwise "title: message".
        TextView message = dialog.findViewById(title == null ? R.id.tv_error_msg : R.id.tv_prompt_msg);
        return (title == null ? "" : title.getText() + ": ") + message.getText();
    }

    /** Waits for every other thread running the library's code to end; false if one still runs. */
    static boolean libraryThreadsEnded() throws InterruptedException {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // The current thread is skipped, as it always has frames from this package while
                // the tests run.
                if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.obrotra.common")) {
                    thread.getKey().join(5000);
                    if (thread.getKey().isAlive()) {
                        return false;
                    }
                    // One matching frame is enough; breaking here joins each thread once and goes
                    // on to the next.
                    break;
                }
            }
        }
        return true;
    }
}
