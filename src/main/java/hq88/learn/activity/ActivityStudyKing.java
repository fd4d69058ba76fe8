package hq88.learn.activity;

import hq88.learn.R;

/**
 * 学霸: a plain screen with its title and back, as the notice screen.
 */
public class ActivityStudyKing extends NoticeDetailActivity {

	@Override
	protected void bindData() {
		tv_title.setText(R.string.study_king_title);
	}
}
