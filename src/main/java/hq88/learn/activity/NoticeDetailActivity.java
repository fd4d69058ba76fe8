/*
 * Shows a title from the "title" extra with a back button. Subclasses such as ActivityStudyKing
 * override bindData to set their own title instead.
 */
package hq88.learn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;

/**
 * 公告详情
 */
public class NoticeDetailActivity extends ActivityFrame {

	private ImageView iv_back;
	/**
	 * This field is protected so subclasses can set it. onCreate calls initView before bindData,
	 * so it is assigned before any bindData uses it.
	 */
	protected TextView tv_title;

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
		setContentView(R.layout.activity_notice_detail);
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void bindData() {
		tv_title.setText(getIntent().getStringExtra("title"));
	}

	@Override
	public int secondaryAction(int runCode) {
		// This screen makes no request, so there is nothing to rerun after a new sign-in.
		return 0;
	}
}
