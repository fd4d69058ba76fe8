/*
 * Forces a version update: the only button starts UpdateService and closes the dialog, and the
 * screen offers no way to skip it. Back closes every screen that ActivityHolder tracks, and a
 * touch outside the window does not dismiss it.
 */
package hq88.learn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.service.UpdateService;
import hq88.learn.utility.ActivityHolder;

/**
 * 强制更新：只能更新，返回键退出程序
 */
public class ActivityUpdateDialogForce extends ActivityFrame {

	private TextView tv_update_message, tv_update_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariable();
		initView();
		initListener();
		bindData();
	}

	@Override
	public void onBackPressed() {
		// ActivityFrame.onCreate adds each screen to ActivityHolder, so this also closes the
		// screens beneath. finish then closes this one.
		ActivityHolder.getInstance().finishAllActivity();
		finish();
	}

	@Override
	protected void initVariable() {
		setContentView(R.layout.activity_update_dialog_force);
		// Without this, a touch outside the dialog window could close it and skip the update.
		setFinishOnTouchOutside(false);
	}

	@Override
	protected void initView() {
		tv_update_message = (TextView) findViewById(R.id.tv_update_message);
		tv_update_ok = (TextView) findViewById(R.id.tv_update_ok);
	}

	@Override
	protected void initListener() {
		tv_update_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startService(new Intent(ActivityUpdateDialogForce.this, UpdateService.class));
				finish();
			}
		});
	}

	@Override
	protected void bindData() {
		tv_update_message.setText(getIntent().getStringExtra("activity"));
	}

	@Override
	public int secondaryAction(int runCode) {
		return 0;
	}
}
