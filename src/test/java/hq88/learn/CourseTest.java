/*
 * Robolectric tests that drive the main screen's learn tab, the course detail and keyword search
 * against a stub backend, which is started fresh for each test with a stored account. learnTab
 * launches ActivityMain and waits for the course grid to fill. pull scrolls the grid to an edge
 * and drags the refresh view, then waits for an expected row count. The tests check paging, the
 * end of the list, asking again after an unanswered request, the intents that taps send, and
 * LoaderDataMain's success and failure callbacks.
 */
package hq88.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import hq88.learn.activity.ActivityCourseDetail;
import hq88.learn.activity.ActivityCourseSearchResult;
import hq88.learn.activity.fragment.ActivityMain;
import hq88.learn.loader.LoaderDataMain;
import hq88.learn.model.CourseInfo;
import hq88.learn.net.HttpOperation;
import hq88.learn.utility.JsonUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {

	private BackendServer backend;
	private ActivityMain main;

	@Before
	public void startBackend() throws Exception {
		backend = TestSupport.startBackend();
		// The ticket "stale" makes the first course request fail with 1004, so the list only
		// arrives after signing in again; the first test checks this in the request log.
		TestSupport.storeAccount("123456").edit().putString("uuid", "u0001").putString("ticket", "stale").commit();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/**
	 * Keeps the launched activity in main, which pull and the tap tests use; a second call
	 * replaces it with a new screen.
	 */
	private GridView learnTab() throws Exception {
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.findViewById(R.id.tv_tab_learn).performClick();
		GridView grid = main.findViewById(R.id.lv_data);
		// Waits for laid-out children as well as adapter rows, because the tap tests reach rows
		// through getChildAt.
		assertTrue(TestSupport.waitUntil(() -> grid.getCount() > 0 && grid.getChildCount() > 0));
		return grid;
	}

	/** The user's pull on the refresh view: down (dy > 0) at the top, up (dy < 0) at the end. */
	private int pull(GridView grid, int dy, int rows) throws Exception {
		// The refresh view only takes a pull at the edge, so the grid is first moved to row 0 for
		// a pull down or to the last row for a pull up.
		grid.setSelection(dy > 0 ? 0 : grid.getCount() - 1);
		TestSupport.waitUntil(() -> true);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Three events at times t, t+1 and t+2: DOWN at y=200, then MOVE and UP at 200+dy, so
		// dy=-100 drags from 200 to 100 (upward).
		for (int i = 0; i < 3; i++) {
			main.findViewById(R.id.main_pull_refresh_view)
					.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, i > 0 ? 200 + dy : 200, 0));
		}
		// If the wait runs out, the actual count is returned and the caller's assertEquals shows
		// it.
		TestSupport.waitUntil(() -> grid.getCount() == rows);
		return grid.getCount();
	}

	private static String name(AdapterView<?> list, int i) {
		return ((CourseInfo) list.getItemAtPosition(i)).getCourseName();
	}

	@Test
	public void listShowsFirstPageAfterSignInAndPullUpAppendsTheNext() throws Exception {
		GridView grid = learnTab();
		// The stale ticket met 1004; the list came after signing in again.
		assertTrue(BackendServer.requestLog().contains("courseList stale 1004"));
		assertEquals(10, grid.getCount());
		assertEquals(20, pull(grid, -100, 20));
		assertEquals("时间管理", name(grid, 0));
		assertEquals("财务管理入门", name(grid, 10));
		// A new main screen reuses the first page held by AppLearn and pages on from there.
		grid = learnTab();
		assertEquals(10, grid.getCount());
		assertEquals(20, pull(grid, -100, 20));
		assertEquals("目标管理", name(grid, 19));
	}

	@Test
	public void totalStopsPagingAndHeaderRefreshReplaces() throws Exception {
		GridView grid = learnTab();
		pull(grid, -100, 20);
		// Pages hold 10 courses of 28: the third pull adds 8, a fourth adds none and shows the
		// toast, and a pull down replaces the list with the first 10.
		assertEquals(28, pull(grid, -100, 28));
		pull(grid, -100, 28);
		assertEquals("没有更多课程了", ShadowToast.getTextOfLatestToast());
		assertEquals(28, grid.getCount());
		assertEquals(10, pull(grid, 100, 10));
	}

	@Test
	public void unansweredPageIsAskedForAgainOnTheNextPull() throws Exception {
		GridView grid = learnTab();
		backend.stop();
		// With the backend down the pull gets no answer, and the count stays at 10.
		pull(grid, -100, 10);
		TestSupport.settle();
		backend = TestSupport.startBackend();
		// Row 10 is the first course of page two, so the page that went unanswered is asked for
		// again rather than skipped.
		assertEquals(20, pull(grid, -100, 20));
		assertEquals("财务管理入门", name(grid, 10));
	}

	/**
	 * Appends each cell's text and a comma, so a cell with empty text shows as two commas in a
	 * row.
	 */
	private static String tabs(GridView tabs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			sb.append(((TextView) tabs.getChildAt(i)).getText()).append(',');
		}
		return sb.toString();
	}

	@Test
	public void courseTapOpensTheDetailWithItsChapters() throws Exception {
		GridView grid = learnTab();
		CourseInfo course = (CourseInfo) grid.getItemAtPosition(3);
		// The grid is still at the top, so child 3 is the row at position 3.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityCourseDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals(course.getCourseUuid(), intent.getStringExtra("courseUuid"));
		assertEquals("高效沟通技巧", intent.getStringExtra("courseName"));
		assertEquals(course.getImagePath(), intent.getStringExtra("courseImagePath"));

		Activity detail = Robolectric.buildActivity(ActivityCourseDetail.class, intent).setup().get();
		GridView chapters = detail.findViewById(R.id.gv_capture);
		assertTrue(TestSupport.waitUntil(() -> chapters.getChildCount() > 0));
		String shown = "";
		for (int id : new int[] { R.id.tv_course_name, R.id.tv_teacher_name, R.id.tv_play_count, R.id.tv_course_score }) {
			shown += ((TextView) detail.findViewById(id)).getText() + "|";
		}
		assertEquals("高效沟通技巧|讲师：" + course.getTeacherName() + "|播放：" + course.getPlayCount() + "|评分："
				+ course.getScore() + "|", shown);
		// The selected chapter (the first at the start) shows its mark instead of its number.
		assertEquals(",02,03,04,05,06,考试,", tabs(chapters));
		chapters.performItemClick(chapters.getChildAt(1), 1, 1);
		TestSupport.waitUntil(() -> tabs(chapters).startsWith("01,,"));
		assertEquals("01,,03,04,05,06,考试,", tabs(chapters));
	}

	@Test
	public void keywordOpensSearchResultsAndEmptyKeywordDoesNothing() throws Exception {
		learnTab();
		EditText field = main.findViewById(R.id.et_learn_search);
		main.findViewById(R.id.iv_seach_icon).performClick();
		// Drains every intent the empty-keyword tap started; none may open the search results.
		for (Intent other; (other = Shadows.shadowOf(main).getNextStartedActivity()) != null;) {
			assertNotEquals(ActivityCourseSearchResult.class.getName(), other.getComponent().getClassName());
		}
		field.setText("管理");
		main.findViewById(R.id.iv_seach_icon).performClick();
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityCourseSearchResult.class.getName(), intent.getComponent().getClassName());
		// The extras are joined with "|", so "0|||管理" means type "0", empty typeUuid and ItemName,
		// and the keyword.
		assertEquals("0|||管理", intent.getStringExtra("type") + "|" + intent.getStringExtra("typeUuid") + "|"
				+ intent.getStringExtra("ItemName") + "|" + intent.getStringExtra("keyWord"));

		Activity result = Robolectric.buildActivity(ActivityCourseSearchResult.class, intent).setup().get();
		AdapterView<?> list = result.findViewById(R.id.lv_search_result);
		assertTrue(TestSupport.waitUntil(() -> list.getChildCount() > 0));
		assertEquals(10, list.getCount());
		for (int i = 0; i < list.getCount(); i++) {
			assertTrue(name(list, i), name(list, i).contains("管理"));
		}
		assertEquals("时间管理", ((TextView) list.getChildAt(0).findViewById(R.id.tv_course_name)).getText());
	}

	@Test
	public void loaderHandsOverThePageOrFails() throws Exception {
		// Signs in directly through the login URL and stores a valid ticket, so the loader's
		// requests skip the stale-ticket path.
		String login = RuntimeEnvironment.getApplication().getString(R.string.login_url);
		JSONObject session = new JSONObject(HttpOperation.getRequest(login + "?username=student&password=123456"));
		TestSupport.storeAccount("123456").edit().putString("ticket", session.getString("ticket")).commit();
		String[] got = new String[2];
		LoaderDataMain loader = new LoaderDataMain(RuntimeEnvironment.getApplication());
		loader.setOnCompletedListerner(new LoaderDataMain.OnCompletedListener() {
			public void onCompletedSucceed(String result) {
				got[0] = result;
			}

			public void onCompletedFailed(String result) {
				got[1] = result;
			}

			public void getCount(int count) {
			}
		});
		loader.startLoading("3");
		assertTrue(TestSupport.waitUntil(() -> got[0] != null));
		assertEquals("新员工入职必修", JsonUtil.parseMainJson(got[0]).getList().get(7).getCourseName());
		// With the backend stopped, the next load must end in onCompletedFailed, which fills
		// got[1].
		backend.stop();
		loader.startLoading("1");
		assertTrue(TestSupport.waitUntil(() -> got[1] != null));
	}
}
