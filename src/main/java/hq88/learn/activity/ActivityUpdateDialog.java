/*
 * Offers a version update with the message passed in the intent. The confirm button starts
 * UpdateService and closes the dialog, and the later button only closes it. It makes no requests,
 * so secondaryAction does nothing.
 */
package hq88.learn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.service.UpdateService;

/**
 * 版本更新提示：可以稍后再更新
 */
public class ActivityUpdateDialog extends ActivityFrame {

	private TextView tv_update_message, tv_update_ok, tv_update_later;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariable();
		initView();
		initListener();
		bindData();
	}

	@Override
	protected void initVariable() {
		setContentView(R.layout.activity_update_dialog);
	}

	@Override
	protected void initView() {
		tv_update_message = (TextView) findViewById(R.id.tv_update_message);
		tv_update_ok = (TextView) findViewById(R.id.tv_update_ok);
		tv_update_later = (TextView) findViewById(R.id.tv_update_later);
	}

	@Override
	protected void initListener() {
		tv_update_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startService(new Intent(ActivityUpdateDialog.this, UpdateService.class));
				finish();
			}
		});
		tv_update_later.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void bindData() {
		// 更新说明由SubFragmentKeCheng以"activity"传入
		tv_update_message.setText(getIntent().getStringExtra("activity"));
	}

	@Override
	public int secondaryAction(int runCode) {
		return 0;
	}
}
