/*
 * Builds and shows the app's custom dialogs from layout, id and style resources looked up by name
 * through MResource, and keeps each open dialog in a field so the matching hide method can dismiss
 * it and clear the field. Error and confirm dialogs stay open until closed. The password dialog
 * and the bottom message dialog post message 200 to an inner Handler, which calls disDialog after
 * the given delay. The static isDismiss flag gates disDialog for all instances; every constructor
 * sets it back to true and isDisDismiss sets it. While that flag is false, timed dialogs stay up
 * and new timed dialogs are not built. Clicks on the confirm dialog's buttons go through onClick
 * to the caller's listener.
 */
package com.obrotra.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyDialogUtil implements View.OnClickListener {
	private Context context;
	private Dialog operationDialog;
	/**
	 * Static, so all instances share it: opening an error dialog from any instance closes one
	 * opened by another instance.
	 */
	private static Dialog errorOperationDialog;
	private Dialog pwdErrorDialog;
	private Dialog toastDialog;
	private Dialog progressBarDialog;

	private LeaveMyDialogListener listener;
	public long LONG_TIME = 5000;
	public long SHORT_TIME = 2000;
	/**
	 * Static and shared by all instances; every constructor sets it back to true.
	 */
	private static boolean isDismiss;
	/**
	 * Points to the message view of whichever dialog was built last, because each builder
	 * overwrites it.
	 */
	private TextView message;

	/**
	 * Replaced by each timed dialog; disDialog uses it to drop the pending close message before
	 * another dialog is shown.
	 */
	private EffectInVisiableHandler mtimeHandler;

	public MyDialogUtil(Context context) {
		this.context = context;
		isDismiss = true;
	}

	private ProgressDialog mWaitDialog;

	public void getOperationErrorDialog(String title, String strMessage) {
		// This always leaves errorOperationDialog null, so the check below always passes and the
		// call replaces any error dialog on screen with a new one.
		disErrorOperationDialog();
		if (errorOperationDialog == null) {
			View view = View.inflate(
					context,
					MResource.getIdByName(context, "layout",
							"dialog_error_operation"), null);

			message = (TextView) view.findViewById(MResource.getIdByName(
					context, "id", "tv_prompt_msg"));
			message.setText(strMessage);

			TextView tv_title = (TextView) view.findViewById(MResource
					.getIdByName(context, "id", "tv_prompt_title"));
			tv_title.setText(title);

			errorOperationDialog = new Dialog(context,
					MResource.getIdByName(context, "style", "my_dialog_style"));
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			errorOperationDialog.setContentView(view, relParams);
			// Shown as a system alert window, which Android allows only when the app holds the
			// overlay permission.
			errorOperationDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			// 设置透明遮罩层
			errorOperationDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			errorOperationDialog.show();
		}
	}

	/**
	 * Same as getOperationErrorDialog, except that an outside touch does not close it; the back
	 * key still can, since the dialog stays cancelable.
	 */
	public void getNotCancelOperationErrorDialog(String title, String strMessage) {
		disErrorOperationDialog();
		if (errorOperationDialog == null) {
			View view = View.inflate(
					context,
					MResource.getIdByName(context, "layout",
							"dialog_error_operation"), null);

			message = (TextView) view.findViewById(MResource.getIdByName(
					context, "id", "tv_prompt_msg"));
			message.setText(strMessage);

			TextView tv_title = (TextView) view.findViewById(MResource
					.getIdByName(context, "id", "tv_prompt_title"));
			tv_title.setText(title);

			errorOperationDialog = new Dialog(context,
					MResource.getIdByName(context, "style", "my_dialog_style"));
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			errorOperationDialog.setContentView(view, relParams);
			errorOperationDialog.setCanceledOnTouchOutside(false);
			errorOperationDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			// 设置透明遮罩层
			errorOperationDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			errorOperationDialog.show();
		}
	}

	public void disErrorOperationDialog() {
		Logger.d("lss", "  errorOperationDialog = " + errorOperationDialog);
		if (errorOperationDialog != null) {
			if (errorOperationDialog.isShowing()) {
				errorOperationDialog.dismiss();
			}
			errorOperationDialog = null;
		}
	}

	public void showWaitDialog(String text) {
		// hideDialog always clears mWaitDialog, so a new dialog is built each time. It shows the
		// given text, or the default text when the text is null or empty.
		hideDialog();
		if (null == mWaitDialog) {
			mWaitDialog = new ProgressDialog(context,
					AlertDialog.THEME_HOLO_LIGHT);
			if (TextUtils.isEmpty(text)) {
				mWaitDialog.setMessage("程序执行中，请稍后..");
			} else {
				mWaitDialog.setMessage(text);
			}
			mWaitDialog.setCancelable(true); // 返回键取消
			mWaitDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
			// 设置透明遮罩层
			mWaitDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			mWaitDialog.show();
			// Outside touches are ignored, so only the back key or hideDialog closes it.
			mWaitDialog.setCanceledOnTouchOutside(false);
			mWaitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back dismisses the dialog directly and returns false, so the event also
					// reaches the dialog's default cancel handling.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
					}
					return false;
				}
			});
		} else {
			mWaitDialog.setMessage(text);
		}
	}

	public void hideDialog() {
		if (null != mWaitDialog) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	/**
	 * Works as a toggle: while a confirm dialog is held, a call dismisses it instead of updating
	 * its text, though the listener is still replaced.
	 */
	public void getOpreationDialog(String strMessage,
			LeaveMyDialogListener listener) {
		this.listener = listener;
		if (operationDialog == null) {
			View view = View.inflate(
					context,
					MResource.getIdByName(context, "layout", "dialog_prompt"),
					null);
			message = (TextView) view.findViewById(MResource.getIdByName(
					context, "id", "tv_prompt_msg"));
			message.setText(strMessage);
			Button button_cancel = (Button) view.findViewById(MResource
					.getIdByName(context, "id", "button_cancel"));
			Button button_confirm = (Button) view.findViewById(MResource
					.getIdByName(context, "id", "button_confirm"));

			// Both buttons forward to onClick; a click does not close the dialog, so the listener
			// must call dismissOperationDialog.
			button_cancel.setOnClickListener(this);
			button_confirm.setOnClickListener(this);

			operationDialog = new Dialog(context,
					MResource.getIdByName(context, "style", "my_dialog_style"));
			operationDialog.setCanceledOnTouchOutside(false);
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			operationDialog.setContentView(view, relParams);
			operationDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			// 设置透明遮罩层
			operationDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			operationDialog.show();
		} else {
			dismissOperationDialog();
		}
	}

	public void dismissOperationDialog() {
		if (operationDialog != null) {
			operationDialog.dismiss();
			operationDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Forwards to the listener from the latest getOpreationDialog call; the listener tells the
		// two buttons apart by the view's id.
		listener.onClick(v);
	}

	public void getPwdErrorDialog(String strMessage, long time) {
		// If isDismiss is false, disDialog leaves an existing pwdErrorDialog in place and this
		// call then shows nothing new.
		disDialog();
		if (pwdErrorDialog == null) {

			View view = View.inflate(context, MResource.getIdByName(context,
					"layout", "dialog_password_error"), null);
			message = (TextView) view.findViewById(MResource.getIdByName(
					context, "id", "password_error_msg"));
			message.setText(strMessage);
			pwdErrorDialog = new Dialog(context,
					MResource.getIdByName(context, "style", "my_dialog_style"));
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pwdErrorDialog.setContentView(view, relParams);
			pwdErrorDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			// 设置透明遮罩层
			pwdErrorDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			pwdErrorDialog.show();
			// A new handler is made on each show. A Handler built with no arguments binds to the
			// calling thread's Looper, so this must run on a thread that has one, normally the
			// main thread.
			mtimeHandler = new EffectInVisiableHandler();
			Message msg = mtimeHandler.obtainMessage(200);
			// After time milliseconds, e.g. 2000 for SHORT_TIME, message 200 reaches
			// handleMessage, which closes the dialog through disDialog.
			mtimeHandler.sendMessageDelayed(msg, time);
		}

	}

	/**
	 * getErrorDialog builds the same bottom dialog into the same toastDialog field, so either call
	 * replaces the other's dialog.
	 */
	public void getToastDialog(String strMessage, long time) {
		disDialog();
		if (toastDialog == null) {
			View view = View.inflate(context, MResource.getIdByName(context,
					"layout", "dialog_error"), null);

			message = (TextView) view.findViewById(MResource.getIdByName(
					context, "id", "tv_error_msg"));
			message.setText(strMessage);

			toastDialog = new Dialog(context,
					MResource.getIdByName(context, "style", "my_dialog_style"));
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			toastDialog.setContentView(view, relParams);
			toastDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			// 设置透明遮罩层
			toastDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			Window dialogWindow = toastDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			// Written to the window's attribute object before show(); with bottom gravity the
			// dialog sits 140 pixels above the bottom edge.
			lp.y = 140;
			toastDialog.show();
			mtimeHandler = new EffectInVisiableHandler();
			Message msg = mtimeHandler.obtainMessage(200);
			mtimeHandler.sendMessageDelayed(msg, time);
		}
	}

	/**
	 * Identical to getToastDialog, with the same layout, position and timed close.
	 */
	public void getErrorDialog(String strMessage, long time) {
		disDialog();
		if (toastDialog == null) {
			View view = View.inflate(context, MResource.getIdByName(context,
					"layout", "dialog_error"), null);

			message = (TextView) view.findViewById(MResource.getIdByName(
					context, "id", "tv_error_msg"));
			message.setText(strMessage);

			toastDialog = new Dialog(context,
					MResource.getIdByName(context, "style", "my_dialog_style"));
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			toastDialog.setContentView(view, relParams);
			toastDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			// 设置透明遮罩层
			toastDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			Window dialogWindow = toastDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			lp.y = 140;
			toastDialog.show();
			mtimeHandler = new EffectInVisiableHandler();
			Message msg = mtimeHandler.obtainMessage(200);
			mtimeHandler.sendMessageDelayed(msg, time);
		}
	}

	private AnimationDrawable animationDrawable;

	/**
	 * Does nothing while a progress dialog is held, so repeated calls keep a single spinner.
	 */
	public void showProgressBar() {
		if (progressBarDialog == null) {
			View view = View.inflate(context, MResource.getIdByName(context,
					"layout", "dialog_progressbar"), null);
			ImageView loadingImageView = (ImageView) view
					.findViewById(MResource.getIdByName(context, "id",
							"loadingImageView"));
			// The image's background in the layout must be an AnimationDrawable, or this cast
			// throws.
			animationDrawable = (AnimationDrawable) loadingImageView
					.getBackground();
			animationDrawable.start();
			progressBarDialog = new Dialog(context,
					MResource.getIdByName(context, "style", "my_dialog_style"));
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			progressBarDialog.setContentView(view, relParams);
			progressBarDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			// 设置透明遮罩层
			progressBarDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressBarDialog.show();

		}
	}

	public void hideProgressBar() {
		if (progressBarDialog != null) {
			// animationDrawable is set together with progressBarDialog, so it is non-null whenever
			// this branch runs.
			animationDrawable.stop();
			progressBarDialog.dismiss();
			progressBarDialog = null;
		}
	}

	/**
	 * Runs on the thread it was created on, and only message 200 has an effect.
	 */
	@SuppressLint("HandlerLeak")
	class EffectInVisiableHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// Checked when the timer fires, so a timer that fires while isDismiss is false
				// leaves the dialog up.
				if (isDismiss) {
					disDialog();
				}
				break;
			default:
				break;
			}

		}
	}

	public interface LeaveMyDialogListener {
		void onClick(View view);
	}

	/**
	 * The flag is static: false stops disDialog and the timers of every instance from closing
	 * dialogs until it is set true or a new MyDialogUtil is constructed.
	 */
	public void isDisDismiss(boolean dismiss) {
		isDismiss = dismiss;

	}

	/**
	 * Closes the two timed dialogs and cancels their pending timer, each step only when isDismiss
	 * is true; operation, error, wait and progress dialogs are left alone.
	 */
	public void disDialog() {
		Logger.d("lss", " toastDialog =  " + toastDialog + "   isDismiss = "
				+ isDismiss);
		// The timer of the dialog closed here must not close the next one.
		if (mtimeHandler != null && isDismiss) {
			mtimeHandler.removeMessages(200);
		}
		if (toastDialog != null && isDismiss) {
			// context must be an Activity here, or the cast throws; while it is finishing, the
			// dismiss is skipped but the field is still cleared.
			if (toastDialog.isShowing()
					&& !((Activity) context).isFinishing()) {
				toastDialog.dismiss(); // 当Activity不存在的时候，显示dialog会报错
			}
			toastDialog = null;
		}
		if (pwdErrorDialog != null && isDismiss) {
			if (pwdErrorDialog.isShowing()) {
				pwdErrorDialog.dismiss();
			}
			pwdErrorDialog = null;
		}
	}
}
