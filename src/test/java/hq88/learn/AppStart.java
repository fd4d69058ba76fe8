package hq88.learn;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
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

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The README's start: the backend stand-in, then ActivityMain launched as the launcher would, and
 * what its screen shows. Not part of the test run (run it with -Dtest=AppStart). -Dsteps takes
 * what a user does next, comma-separated: a view's id name taps it, "id=text" types into it,
 * "id:N" taps row N of a list,
 * "pullup:id" / "pulldown:id" pull a refresh view, "open:ClassName" opens a screen of the activity
 * package (as the app opened it, if it did); each screen the app opens becomes the current one, and
 * a service it starts runs until it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The screens the app opened at the start: "open:" opens them as the app did. */
	private static final Map<String, Intent> OPENED = new HashMap<String, Intent>();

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
				OPENED.put(opened.getComponent().getClassName(), opened);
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

	/** The screens below the current one, as the back stack holds them. */
	private static final Deque<Activity> SCREENS = new ArrayDeque<Activity>();

	private static Activity step(Activity current, String step) throws Exception {
		System.out.println("== " + step);
		String[] part = step.split("[:=]");
		Intent next = null;
		if (part[0].equals("open")) {
			String name = "hq88.learn.activity." + part[1];
			next = OPENED.containsKey(name) ? OPENED.get(name) : new Intent(current, Class.forName(name));
		} else {
			View view = current.findViewById(current.getResources().getIdentifier(
					part[0].startsWith("pull") ? part[1] : part[0], "id", current.getPackageName()));
			if (part[0].startsWith("pull")) {
				// A user scrolls the list to the edge first.
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					if (((ViewGroup) view).getChildAt(i) instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) ((ViewGroup) view).getChildAt(i);
						list.setSelection(part[0].equals("pullup") ? list.getCount() - 1 : 0);
					}
				}
				settle();
				float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = part[0].equals("pullup") ? -200 : 200;
				long t = SystemClock.uptimeMillis();
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
			} else if (step.contains("=")) {
				((TextView) view).setText(part.length > 1 ? part[1] : "");
			} else if (part.length > 1) {
				AdapterView<?> list = (AdapterView<?>) view;
				int row = Integer.parseInt(part[1]);
				list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
			} else {
				view.performClick();
			}
			settle();
			next = Shadows.shadowOf(current).getNextStartedActivity();
			Intent service = Shadows.shadowOf(current).getNextStartedService();
			if (service != null) {
				runService(service);
			}
		}
		if (next != null) {
			System.out.println("opened: " + next.getComponent().getShortClassName() + " " + next.getExtras());
			SCREENS.push(current);
			current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			settle();
		}
		while (current.isFinishing() && !SCREENS.isEmpty()) {
			System.out.println("-- " + current.getClass().getSimpleName() + " closed");
			current = SCREENS.pop();
		}
		System.out.println("-- " + current.getClass().getSimpleName());
		print(current.getWindow().getDecorView(), "");
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		return current;
	}

	/** Runs a service the app started until it stops itself; prints its notifications and the external files. */
	private static void runService(Intent intent) throws Exception {
		System.out.println("started: " + intent.getComponent().getShortClassName());
		Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
				.create().startCommand(0, 1);
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.waitUntil(() -> Shadows.shadowOf(app).getNextStoppedService() != null);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
			System.out.println("notification:");
			print(n.contentView.apply(app, null), "  ");
		}
		for (File file : Environment.getExternalStorageDirectory().listFiles()) {
			System.out.println("file: " + file + " (" + file.length() + " bytes)");
		}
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
