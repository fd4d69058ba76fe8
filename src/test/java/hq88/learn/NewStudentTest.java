/*
 * Tests the new-students screen: loading more pages by pulling up, reloading page one by pulling
 * down, and caching page one in the preferences. It also covers opening a feed from a row, the
 * back-to-top button, and behaviour when offline or with the backend down. open() builds the
 * screen and waits for the first page of 18 rows. pull() fakes a touch sequence on the
 * pull-refresh view. requests() counts answered newStudent requests in the backend log. The
 * backend's pages hold 18, 18 and 10 students, so the list grows 18 → 36 → 46, and a fourth pull
 * sends no request.
 */
package hq88.learn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hq88.learn.activity.ActivityDongTai;
import hq88.learn.activity.ActivityNewStudent;
import hq88.learn.model.NewStudentItem;
import hq88.learn.utility.JsonUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewStudentTest {
	private BackendServer backend;
	private SharedPreferences pref;
	/**
	 * Set by open() or built directly in a test; pull() and the assertions read these two fields.
	 */
	private ActivityNewStudent screen;
	private ListView list;

	@Before
	public void start() throws Exception {
		backend = TestSupport.startBackend();
		pref = TestSupport.storeAccount("123456");
	}

	@After
	public void stop() {
		backend.stop();
	}

	/** Opens the screen as the home page's "more" does and waits for the first page. */
	private void open() throws Exception {
		screen = Robolectric.buildActivity(ActivityNewStudent.class).setup().get();
		list = screen.findViewById(R.id.gv_newstudent);
		// The first page holds 18 students.
		assertTrue(TestSupport.waitUntil(() -> list.getCount() == 18));
	}

	/** Scrolls to the row (last row when -1), then pulls by dy px (-100 up, 100 down). */
	private void pull(int row, float dy) {
		// Selecting a row first puts the list at its bottom (row −1) or its top (row 0), so the
		// pull view treats the drag as load-more or refresh. Idling the looper applies the
		// selection before the touches.
		list.setSelection(row < 0 ? list.getCount() - 1 : row);
		ShadowLooper.idleMainLooper();
		View p = screen.findViewById(R.id.main_pull_refresh_view_gv);
		// Down at y = 200, move by dy, then up at the same point. A negative dy drags upward to
		// load more, a positive one pulls down to refresh, and 0 only leaves the list scrolled.
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
	}

	private static int requests() {
		int n = 0;
		for (String line : BackendServer.requestLog())
			n += line.startsWith("newStudent") && line.endsWith("1000") ? 1 : 0;
		return n;
	}

	@Test
	public void pullingUpPagesThroughAllStudents() throws Exception {
		open();
		// no ticket yet: 1004, sign-in, the same request again
		assertTrue(BackendServer.requestLog().get(0).matches("newStudent .* 1004"));
		pull(-1, -100);
		assertTrue(TestSupport.waitUntil(() -> list.getCount() == 36));
		pull(-1, -100);
		// 36 + 10 = 46, so the third page is short and marks the end.
		assertTrue(TestSupport.waitUntil(() -> list.getCount() == 46));
		pull(-1, -100);
		// The fourth pull shows the toast without sending a request. settle() then confirms that
		// the count and the number of requests are unchanged.
		assertEquals("没有更多了！", ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		assertEquals(46, list.getCount());
		assertEquals(3, requests());
	}

	@Test
	public void aRowOpensThatStudentsFeed() throws Exception {
		open();
		// Position 2 is the third student, so objectiveUuid is n0003, and uuid and ticket come
		// from the stored account.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityDongTai.class.getName(), intent.getComponent().getClassName());
		assertEquals(pref.getString("uuid", "?"), intent.getStringExtra("uuid"));
		assertEquals(pref.getString("ticket", "?"), intent.getStringExtra("ticket"));
		assertEquals("n0003", intent.getStringExtra("objectiveUuid"));
		String name = ((TextView) list.getChildAt(2).findViewById(R.id.tv_true_name)).getText().toString();

		// The feed built from that intent must show the same name, a non-empty text, and a
		// timestamp in the form yyyy-MM-dd HH:mm.
		ActivityDongTai feed = Robolectric.buildActivity(ActivityDongTai.class, intent).setup().get();
		ListView rows = feed.findViewById(R.id.lv_dongtai);
		assertTrue(TestSupport.waitUntil(() -> rows.getChildCount() > 0));
		View row = rows.getChildAt(0);
		assertEquals(name, ((TextView) row.findViewById(R.id.view_item_donttai_list_name)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.view_item_donttai_list_content)).getText().length() > 0);
		assertTrue(((TextView) row.findViewById(R.id.view_item_donttai_list_time)).getText().toString()
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	@Test
	public void onlyPageOneIsCachedAndPullingDownReloadsIt() throws Exception {
		open();
		pull(-1, -100);
		assertTrue(TestSupport.waitUntil(() -> list.getCount() == 36));
		// After page two has loaded, the cache still holds only page one's 18 students, starting
		// with n0001.
		List<NewStudentItem> cached = JsonUtil.parseNewStudents(pref.getString("data_newstudent", "")).getList();
		assertEquals(18, cached.size());
		assertEquals("n0001", cached.get(0).getUuid());
		// Pulling down at the top reloads page one and drops page two, which makes three requests:
		// page one, page two, and the reload.
		pull(0, 100);
		assertTrue(TestSupport.waitUntil(() -> list.getCount() == 18));
		assertEquals(3, requests());
	}

	@Test
	public void cachedPageShowsAtOnceElseProgressUntilTheAnswer() throws Exception {
		// Only create has run, and there is no cache yet, so a progress dialog shows and the pull
		// view stays invisible until the answer arrives.
		ActivityController<ActivityNewStudent> c = Robolectric.buildActivity(ActivityNewStudent.class).create();
		View pullView = c.get().findViewById(R.id.main_pull_refresh_view_gv);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.INVISIBLE, pullView.getVisibility());
		c.start().resume().visible();
		assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(View.VISIBLE, pullView.getVisibility());

		// With a one-row cache, that row is in the list right after create, before any answer; the
		// answer then replaces it with 18 rows.
		pref.edit().putString("data_newstudent", "{\"code\":1000,\"totalCount\":\"1\",\"list\":"
				+ "[{\"uuid\":\"x\",\"truename\":\"缓存\",\"logo\":\"\",\"sex\":\"1\"}]}").commit();
		c = Robolectric.buildActivity(ActivityNewStudent.class).create();
		ListView shown = c.get().findViewById(R.id.gv_newstudent);
		assertEquals(1, shown.getCount());
		c.start().resume().visible(); // lays the cached row out before the answer
		assertTrue(TestSupport.waitUntil(() -> shown.getCount() == 18));
	}

	@Test
	public void backToTopShowsPastRow12AndScrollsUp() throws Exception {
		open();
		View up = screen.findViewById(R.id.iv_back_head);
		// A pull with dy 0 only scrolls to the last row, which shows the button.
		pull(-1, 0);
		assertEquals(View.VISIBLE, up.getVisibility());
		// Calling getView directly sets the button from the requested position: hidden at row 12,
		// shown from row 13 on.
		list.getAdapter().getView(12, null, list);
		assertEquals(View.GONE, up.getVisibility());
		list.getAdapter().getView(13, null, list);
		assertEquals(View.VISIBLE, up.getVisibility());
		up.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(View.GONE, up.getVisibility());
	}

	@Test
	public void pullingUpOfflineSaysSo() throws Exception {
		open();
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reporting no active connection makes the next pull show the network error toast without
		// sending a request.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		pull(-1, -100);
		assertEquals(screen.getString(R.string.net_access_error), ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		assertEquals(18, list.getCount());
		assertEquals(1, requests());
		// Back online, the next pull up asks for page 2.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// After reconnecting, the pull asks for page two, so item 18 is n0019; the failed attempt
		// did not advance the page.
		pull(-1, -100);
		assertTrue(TestSupport.waitUntil(() -> list.getCount() == 36));
		assertEquals("n0019", ((NewStudentItem) list.getItemAtPosition(18)).getUuid());
	}

	@Test
	public void unansweredRequestsCloseTheDialogAndPullsAskAgain() throws Exception {
		// With the backend down from the start, the failed request still closes the dialog and
		// shows the pull view, and a pull down after restarting loads page one.
		backend.stop();
		screen = Robolectric.buildActivity(ActivityNewStudent.class).setup().get();
		list = screen.findViewById(R.id.gv_newstudent);
		assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.main_pull_refresh_view_gv).getVisibility());
		backend = TestSupport.startBackend();
		pull(0, 100);
		assertTrue(TestSupport.waitUntil(() -> list.getCount() == 18));

		// A pull up that fails while the backend is down leaves the page number as it was, so the
		// pull after restarting still loads page two.
		backend.stop();
		pull(-1, -100);
		TestSupport.settle();
		backend = TestSupport.startBackend();
		pull(-1, -100);
		assertTrue(TestSupport.waitUntil(() -> list.getCount() == 36));
		assertEquals("n0019", ((NewStudentItem) list.getItemAtPosition(18)).getUuid());
	}
}
