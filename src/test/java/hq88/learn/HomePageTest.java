/*
 * Drives the main screen under Robolectric against a local backend server that each test starts
 * and stops. Every test stores an account and seeds a cached home page in the preferences. It then
 * launches ActivityMain and runs the main looper through TestSupport.waitUntil until network
 * results arrive. Tests check that loaded images replace the resource placeholders, that taps
 * start the right screens with the right extras, that signing in opens a dialog and switches tabs,
 * and that the cache is shown and kept when the server is down. The fields are set by the setup
 * method and by launch(), so helpers that read main need launch() or an explicit build first.
 */
package hq88.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import hq88.learn.activity.ActivityDongTai;
import hq88.learn.activity.ActivityMyPage;
import hq88.learn.activity.ActivityNewStudent;
import hq88.learn.activity.ActivityStudyKing;
import hq88.learn.activity.NoticeDetailActivity;
import hq88.learn.activity.fragment.ActivityMain;
import hq88.learn.app.AppLearn;
import hq88.learn.huanxin.charui.activity.AlertDialog;
import hq88.learn.view.widget.CircleFlowIndicator;
import hq88.learn.view.widget.ViewFlow;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/** A page cached by an earlier start; the backend's answer differs from it. */
	private static final String CACHE = "{\"code\":1000,\"signFlag\":2,\"noticeList\":[{\"uuid\":\"c1\","
			+ "\"title\":\"缓存\",\"imagePath\":\"\"}],\"superScholarList\":[{\"uuid\":\"c2\"}],\"studentList\":[]}";
	/**
	 * The four top-scholar avatars followed by the four student avatars; the first test waits
	 * until each one holds an image that was not built from a resource.
	 */
	private static final int[] AVATARS = { R.id.ci_xueba1, R.id.ci_xueba2, R.id.ci_xueba3, R.id.ci_xueba4,
			R.id.ci_xueyuan1, R.id.ci_xueyuan2, R.id.ci_xueyuan3, R.id.ci_xueyuan4 };
	private BackendServer backend;
	private SharedPreferences pref;
	/**
	 * Kept so a test can pause and resume the same activity instance.
	 */
	private ActivityController<ActivityMain> controller;
	private ActivityMain main;

	@Before
	public void startBackend() throws Exception {
		backend = TestSupport.startBackend();
		pref = TestSupport.storeAccount("123456");
		// launch() detects the backend's answer by waiting for this stored value to change, and
		// the offline test checks that it stays unchanged.
		pref.edit().putString("data_home_page", CACHE).commit();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void homePageShowsTheBackendDataAndOpensItsScreens() throws Exception {
		launch();
		// Fails only after the ten-second limit of waitUntil if any avatar still shows a
		// placeholder drawable.
		assertTrue(TestSupport.waitUntil(() -> {
			for (int id : AVATARS) {
				if (!fromNetwork(((ImageView) main.findViewById(id)).getDrawable())) {
					return false;
				}
			}
			return true;
		}));
		ViewFlow flow = main.findViewById(R.id.widget_viewFlow);
		CircleFlowIndicator dots = main.findViewById(R.id.widget_circleFlowIndicator);
		assertTrue(TestSupport.waitUntil(() -> fromNetwork(((ImageView) flow.getSelectedView()).getDrawable())));
		// The indicator holds one dot per banner page, and the first page is selected before any
		// time passes.
		assertEquals(4, dots.getCount());
		assertEquals(0, dots.getCurrent());
		// Advancing the main looper clock by 4.5 seconds lets the banner's auto-advance run once
		// and moves the indicator from 0 to 1, so the selected view tapped next is the second
		// notice.
		ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
		assertEquals(1, dots.getCurrent());
		Intent notice = tap(flow.getSelectedView(), NoticeDetailActivity.class);
		assertEquals("notice2", notice.getStringExtra("noticeUuid"));
		assertEquals("学霸评选活动开始啦", notice.getStringExtra("title"));

		// The second scholar avatar maps to the second scholar's uuid, and the ticket must match
		// the one saved in preferences during sign-in.
		Intent feed = tap(main.findViewById(R.id.ci_xueba2), ActivityDongTai.class);
		assertEquals("u0001", feed.getStringExtra("uuid"));
		assertEquals(pref.getString("ticket", ""), feed.getStringExtra("ticket"));
		assertEquals("s0002", feed.getStringExtra("objectiveUuid"));
		assertEquals("n0004", tap(main.findViewById(R.id.ci_xueyuan4), ActivityDongTai.class)
				.getStringExtra("objectiveUuid"));
		// These taps check only the class of the started screen.
		tap(main.findViewById(R.id.tv_home_page_title_head), ActivityMyPage.class);
		tap(main.findViewById(R.id.tv_xb_more), ActivityStudyKing.class);
		tap(main.findViewById(R.id.tv_xy_more), ActivityNewStudent.class);
	}

	@Test
	public void signInShowsTheScoreThenOpensTheLearnTab() throws Exception {
		launch();
		Intent dialog = signIn();
		assertEquals("签到成功", dialog.getStringExtra("title"));
		assertEquals("成功领取5个积分,一共签到13次", dialog.getStringExtra("msg"));
		// After a successful sign-in, the gold button's background switches to the learn_gold
		// drawable.
		assertEquals(R.drawable.learn_gold, goldBackground());

		// Once the user has signed in, a second tap moves to the learn tab instead of signing
		// again, which is why the sign request count below stays at 1.
		main.findViewById(R.id.iv_get_gold).performClick();
		assertTrue(TestSupport.waitUntil(() -> main.findViewById(R.id.tv_tab_learn).isSelected()));
		assertTrue(main.getFragmentManager().findFragmentByTag("home").isHidden());
		assertEquals(1, count("sign "));
		// Return to the home tab to check that the list icon also opens the learn tab.
		main.findViewById(R.id.tv_tab_home).performClick();
		main.findViewById(R.id.iv_homepage_learn_list).performClick();
		assertTrue(TestSupport.waitUntil(() -> main.findViewById(R.id.tv_tab_learn).isSelected()));
	}

	@Test
	public void aNewDayShowsGetGoldAgainAndTheServerRefusesASecondSign() throws Exception {
		launch();
		signIn();
		// Setting the stored open date to a past day and running pause then resume makes the
		// screen treat this as a new day, so the button shows get_gold again.
		AppLearn.getInstance().setOpenAppTime("2000-01-01");
		controller.pause().resume();
		assertEquals(R.drawable.get_gold, goldBackground());

		// The backend refuses the second sign-in of the same account, so the dialog reports
		// failure, two sign requests are logged, and the learn tab is not selected.
		Intent dialog = signIn();
		assertEquals("签到失败", dialog.getStringExtra("title"));
		assertEquals(2, count("sign "));
		assertFalse(main.findViewById(R.id.tv_tab_learn).isSelected());
	}

	@Test
	public void theCachedPageShowsAtOnceAndStaysWhenTheServerIsDown() throws Exception {
		// The backend is stopped before launch, so only the cache can fill the page. The activity
		// is built here and not through launch(), which would wait for a cache change that never
		// happens.
		backend.stop();
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_framelayout).getVisibility());
		ViewFlow flow = main.findViewById(R.id.widget_viewFlow);
		assertEquals("c1", tap(flow.getSelectedView(), NoticeDetailActivity.class).getStringExtra("noticeUuid"));
		assertEquals("c2", tap(main.findViewById(R.id.ci_xueba1), ActivityDongTai.class)
				.getStringExtra("objectiveUuid"));

		// The failed request produces this toast, and the cached JSON is left as it was.
		assertTrue(TestSupport.waitUntil(() -> ShadowToast.showedToast("链接服务器失败！")));
		assertEquals(CACHE, pref.getString("data_home_page", ""));
	}

	/** Starts the main screen, waits for the backend's page to replace the cache, sets the update dialog aside. */
	private void launch() throws Exception {
		controller = Robolectric.buildActivity(ActivityMain.class).setup();
		main = controller.get();
		assertTrue(TestSupport.waitUntil(() -> !CACHE.equals(pref.getString("data_home_page", ""))));
		// Discards every queued started-activity intent, including the update dialog, so that
		// tap() later reads only the intent its own click started.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	/**
	 * Waits with peek so that the intent stays queued, then removes it, and requires it to target
	 * the app's AlertDialog.
	 */
	private Intent signIn() throws Exception {
		main.findViewById(R.id.iv_get_gold).performClick();
		assertTrue(TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent dialog = shadowOf(main).getNextStartedActivity();
		assertEquals(AlertDialog.class.getName(), dialog.getComponent().getClassName());
		return dialog;
	}

	/**
	 * Expects the click to start the screen synchronously; if nothing was started, the intent is
	 * null and getComponent throws.
	 */
	private Intent tap(View view, Class<?> screen) {
		view.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Returns the resource id that the gold button's current background drawable was created from.
	 */
	private int goldBackground() {
		return shadowOf(main.findViewById(R.id.iv_get_gold).getBackground()).getCreatedFromResId();
	}

	/**
	 * A drawable not created from a resource reports -1 as its source id, so this is true once a
	 * decoded image has replaced the placeholder.
	 */
	private static boolean fromNetwork(Drawable drawable) {
		return drawable != null && shadowOf(drawable).getCreatedFromResId() == -1;
	}

	/**
	 * Counts the backend log lines that begin with the prefix; the trailing space in "sign " keeps
	 * longer request names from matching.
	 */
	private static int count(String prefix) {
		int n = 0;
		for (String line : BackendServer.requestLog()) {
			n += line.startsWith(prefix) ? 1 : 0;
		}
		return n;
	}
}
