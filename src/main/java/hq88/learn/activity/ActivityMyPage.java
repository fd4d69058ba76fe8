/*
 * Shows the signed-in user's name and avatar from the stored preferences, and opens ActivityMyMood
 * from the mood entry. It makes no request, so secondaryAction has nothing to rerun.
 */
package hq88.learn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.view.CircleImageView;

/**
 * 我的主页
 */
public class ActivityMyPage extends ActivityFrame {

	private ImageView iv_back;
	private CircleImageView civ_my_head;
	private TextView tv_my_name, tv_my_mood;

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
		setContentView(R.layout.activity_my_page);
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		civ_my_head = (CircleImageView) findViewById(R.id.civ_my_head);
		tv_my_name = (TextView) findViewById(R.id.tv_my_name);
		tv_my_mood = (TextView) findViewById(R.id.tv_my_mood);
	}

	@Override
	protected void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_my_mood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(ActivityMyMood.class);
			}
		});
	}

	@Override
	protected void bindData() {
		// truename and imagepath are among the values ReLogin writes after a new sign-in. This
		// screen shows them as last stored and reads them only once, when it is created.
		tv_my_name.setText(pref.getString("truename", ""));
		ImageLoader.getInstance().displayImage(pref.getString("imagepath", ""), civ_my_head);
	}

	@Override
	public int secondaryAction(int runCode) {
		return 0;
	}
}
