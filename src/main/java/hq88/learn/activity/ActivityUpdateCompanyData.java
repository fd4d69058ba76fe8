package hq88.learn.activity;

import hq88.learn.R;

/**
 * 完善资料: a plain screen with its title and back, as the notice screen.
 */
public class ActivityUpdateCompanyData extends NoticeDetailActivity {

	@Override
	protected void bindData() {
		tv_title.setText(R.string.update_company_data_title);
	}
}
