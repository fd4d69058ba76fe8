/*
 * Loading dialog kept in one static field. createDialog dismisses any dialog still held, then
 * builds a spinner with an optional message and shows it; dismissProgressDialog hides and forgets
 * it. A failure to show or dismiss is swallowed and leaves the field null.
 */
package hq88.learn.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全局唯一的加载对话框
 */
public class CustomProgressDialog extends Dialog {
	private static CustomProgressDialog dialog;

	private CustomProgressDialog(Context context, String msg) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 16dp converted to pixels, for example 32 pixels at density 2.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		// A null or empty message gives a dialog with only the spinner.
		if (msg != null && msg.length() > 0) {
			TextView text = new TextView(context);
			text.setText(msg);
			text.setTextColor(Color.BLACK);
			text.setPadding(pad, 0, 0, 0);
			layout.addView(text);
		}
		setContentView(layout);
	}

	public static CustomProgressDialog createDialog(Context context, String msg, boolean cancelable) {
		// Dismissing first keeps at most one of these dialogs showing.
		dismissProgressDialog();
		// With a null context any earlier dialog is still dismissed before null is returned.
		if (context == null) {
			return null;
		}
		try {
			dialog = new CustomProgressDialog(context, msg);
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			// 窗口已不存在（Activity 已关闭）
			dialog = null;
		}
		return dialog;
	}

	public static void dismissProgressDialog() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				// 窗口已不存在
			}
			// Cleared even when dismiss threw, so the next createDialog starts fresh.
			dialog = null;
		}
	}
}
