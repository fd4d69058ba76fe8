package hq88.learn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hq88.learn.activity.fragment.ActivityMain;
import hq88.learn.model.HomePageInfos;
import hq88.learn.model.HomePageItemInfo;
import hq88.learn.utility.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.backend.BackendServer;

/**
 * The README's start: the backend stand-in, then ActivityMain launched as the launcher would, and
 * what its screen shows. Not part of the test run (run it with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer backend = TestSupport.startBackend();
		try {
			final SharedPreferences pref = TestSupport.storeAccount("123456");
			ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
			TestSupport.waitUntil(() -> !pref.getString("data_home_page", "").isEmpty());
			Thread.sleep(1500);
			TestSupport.waitUntil(() -> false);
			System.out.println("== ActivityMain, signed in as " + pref.getString("truename", "?"));
			print(main.getWindow().getDecorView(), "");
			HomePageInfos home = JsonUtil.parseHomePage(pref.getString("data_home_page", ""));
			StringBuilder notices = new StringBuilder();
			for (HomePageItemInfo notice : home.getNoticeList()) {
				notices.append(" [").append(notice.getTitle()).append("]");
			}
			System.out.println("notices (banners):" + notices);
			System.out.println("scholars: " + home.getSuperScholarList().size() + ", students: "
					+ home.getStudentList().size() + ", signed in today: " + (home.getSignFlag() == 1));
			for (Intent opened; (opened = Shadows.shadowOf(main).getNextStartedActivity()) != null;) {
				System.out.println("opened: " + opened.getComponent().getShortClassName() + " " + opened.getExtras());
			}
			System.out.println("server requests: " + BackendServer.requestLog());
		} finally {
			backend.stop();
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() > 0) {
			try {
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Resources.NotFoundException e) {
				// a framework view without a name
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			line += " (image)";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
