package hq88.learn.activity.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.activity.fragment.subpageFragment.SubFragmentKeCheng;

/**
 * 主界面: the home tab and the learn tab over a bottom bar. The home page's broadcasts "51"
 * (learn list) and "53" (signed in already) open the learn tab.
 */
public class ActivityMain extends ActivityFrame {

	private TextView tv_tab_home, tv_tab_learn;
	private Fragment homeFragment, learnFragment;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showTab(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initVariable();
		initView();
		initListener();
		bindData();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected void initVariable() {
		// Both pages are added once and then shown or hidden; a recreated activity finds them again.
		FragmentManager fm = getFragmentManager();
		homeFragment = fm.findFragmentByTag("home");
		learnFragment = fm.findFragmentByTag("learn");
		if (homeFragment == null) {
			homeFragment = new FragmentHomePage();
			learnFragment = new SubFragmentKeCheng();
			fm.beginTransaction().add(R.id.fl_main_content, homeFragment, "home")
					.add(R.id.fl_main_content, learnFragment, "learn").hide(learnFragment).commit();
		}
	}

	@Override
	protected void initView() {
		tv_tab_home = (TextView) findViewById(R.id.tv_tab_home);
		tv_tab_learn = (TextView) findViewById(R.id.tv_tab_learn);
	}

	@Override
	protected void initListener() {
		View.OnClickListener tabListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(v == tv_tab_home);
			}
		};
		tv_tab_home.setOnClickListener(tabListener);
		tv_tab_learn.setOnClickListener(tabListener);
		IntentFilter filter = new IntentFilter("51");
		filter.addAction("53");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void bindData() {
		showTab(true);
	}

	@Override
	public int secondaryAction(int runCode) {
		return 0;
	}

	private void showTab(boolean home) {
		// A broadcast may reach a main screen that is in the background, after its state was saved.
		getFragmentManager().beginTransaction().show(home ? homeFragment : learnFragment)
				.hide(home ? learnFragment : homeFragment).commitAllowingStateLoss();
		tv_tab_home.setSelected(home);
		tv_tab_learn.setSelected(!home);
		tv_tab_home.setTextColor(getResources().getColor(home ? R.color.red_text : R.color.black));
		tv_tab_learn.setTextColor(getResources().getColor(home ? R.color.black : R.color.red_text));
	}
}
