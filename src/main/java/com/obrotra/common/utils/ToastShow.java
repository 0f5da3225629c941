package com.obrotra.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastShow {

    private final static boolean isShow = true;

    /**
     * A single shared toast is reused, so new text replaces the current message instead of
     * queuing. It holds the application context, so no screen is kept. Its duration is fixed by
     * the first call: a short call after a long one still shows for the long time.
     */
    private static Toast toast = null;

    public static void showLongToast(Context mContext, String text) {
        if (isShow) {
            if (toast == null) {
                toast = Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_LONG);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }


    public static void showLongToast(Context mContext, int resId) {
        if (isShow) {
            if (toast == null) {
                toast = Toast.makeText(mContext.getApplicationContext(), resId, Toast.LENGTH_LONG);
            } else {
                toast.setText(resId);
            }
            toast.show();
        }
    }

    public static void showShortToast(Context mContext, String text) {
        if (isShow) {
            if (toast == null) {
                toast = Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
                // Centering applies only when an existing toast is reused, and it then stays on
                // for later calls.
                toast.setGravity(Gravity.CENTER, 0, 0);
            }

            toast.show();
        }
    }

    public static void showShortToast(Context mContext, int resId) {
        if (isShow) {
            if (toast == null) {
                toast = Toast.makeText(mContext.getApplicationContext(), resId, Toast.LENGTH_SHORT);
            } else {
                toast.setText(resId);
            }
            toast.show();
        }
    }
}
