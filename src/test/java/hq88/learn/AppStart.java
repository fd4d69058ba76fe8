package hq88.learn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The README's start: the backend stand-in, then ActivityMain launched as the launcher would, and
 * what its screen shows. Not part of the test run (run it with -Dtest=AppStart). -Dsteps takes
 * what a user does next, comma-separated: a view's id name taps it, "id:N" taps row N of a list,
 * "pullup:id" / "pulldown:id" pull a refresh view, "open:ClassName" opens a screen of the activity
 * package; each screen the app opens becomes the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer backend = TestSupport.startBackend();
		try {
			final SharedPreferences pref = TestSupport.storeAccount("123456");
			Activity current = Robolectric.buildActivity(ActivityMain.class).setup().get();
			TestSupport.waitUntil(() -> !pref.getString("data_home_page", "").isEmpty());
			settle();
			System.out.println("== ActivityMain, signed in as " + pref.getString("truename", "?"));
			print(current.getWindow().getDecorView(), "");
			HomePageInfos home = JsonUtil.parseHomePage(pref.getString("data_home_page", ""));
			StringBuilder notices = new StringBuilder();
			for (HomePageItemInfo notice : home.getNoticeList()) {
				notices.append(" [").append(notice.getTitle()).append("]");
			}
			System.out.println("notices (banners):" + notices);
			System.out.println("scholars: " + home.getSuperScholarList().size() + ", students: "
					+ home.getStudentList().size() + ", signed in today: " + (home.getSignFlag() == 1));
			for (Intent opened; (opened = Shadows.shadowOf(current).getNextStartedActivity()) != null;) {
				System.out.println("opened: " + opened.getComponent().getShortClassName() + " " + opened.getExtras());
			}
			for (String step : System.getProperty("steps", "").split(",")) {
				if (step.length() > 0) {
					current = step(current, step.trim());
				}
			}
			System.out.println("server requests: " + BackendServer.requestLog());
		} finally {
			backend.stop();
		}
	}

	private static Activity step(Activity current, String step) throws Exception {
		System.out.println("== " + step);
		String[] part = step.split(":");
		Intent next = null;
		if (part[0].equals("open")) {
			next = new Intent(current, Class.forName("hq88.learn.activity." + part[1]));
		} else {
			View view = current.findViewById(current.getResources().getIdentifier(
					part[0].startsWith("pull") ? part[1] : part[0], "id", current.getPackageName()));
			if (part[0].startsWith("pull")) {
				float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = part[0].equals("pullup") ? -200 : 200;
				long t = SystemClock.uptimeMillis();
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
			} else if (part.length > 1) {
				AdapterView<?> list = (AdapterView<?>) view;
				int row = Integer.parseInt(part[1]);
				list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
			} else {
				view.performClick();
			}
			settle();
			next = Shadows.shadowOf(current).getNextStartedActivity();
		}
		if (next != null) {
			System.out.println("opened: " + next.getComponent().getShortClassName() + " " + next.getExtras());
			current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			settle();
		}
		System.out.println("-- " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : ""));
		print(current.getWindow().getDecorView(), "");
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		return current;
	}

	/** Lets the requests and image loads of the screen finish. */
	private static void settle() throws Exception {
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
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
