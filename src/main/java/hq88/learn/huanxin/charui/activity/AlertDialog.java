/*
 * Shows a message in a dialog-styled screen, set up entirely from the intent extras, and reports
 * back to the caller through its result code.
 */
package hq88.learn.huanxin.charui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hq88.learn.R;

/**
 * Dialog-styled screen: extras "title" and "msg"; OK finishes with RESULT_OK. "cancel" true adds a
 * cancel button, "titleIsCancel" true hides the title.
 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		TextView tv_title = (TextView) findViewById(R.id.tv_alert_title);
		tv_title.setText(getIntent().getStringExtra("title"));
		// Only the visibility changes, so a title set above stays hidden as long as this flag is
		// true.
		if (getIntent().getBooleanExtra("titleIsCancel", false)) {
			tv_title.setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.tv_alert_msg)).setText(getIntent().getStringExtra("msg"));
		View btn_cancel = findViewById(R.id.btn_alert_cancel);
		// The cancel button is shown only with this extra, but its listener is attached either
		// way.
		if (getIntent().getBooleanExtra("cancel", false)) {
			btn_cancel.setVisibility(View.VISIBLE);
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the result as RESULT_CANCELED, the same as
				// pressing back.
				finish();
			}
		});
		findViewById(R.id.btn_alert_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK is set only here, so a caller can tell OK apart from cancel or back.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
