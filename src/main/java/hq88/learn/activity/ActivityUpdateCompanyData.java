package hq88.learn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;

/**
 * 完善资料
 */
public class ActivityUpdateCompanyData extends ActivityFrame {

	private ImageView iv_back;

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
		setContentView(R.layout.activity_update_company_data);
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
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
	}

	@Override
	public int secondaryAction(int runCode) {
		return 0;
	}
}
