/*
 * Robolectric tests that drive two custom widgets with synthetic touch gestures on a paused
 * main-looper clock. The first builds the home banner from three parsed notices on a ViewFlow
 * linked to a CircleFlowIndicator. It checks that swipes and the auto-flow timer move the
 * indicator by position modulo three, and that a tap starts NoticeDetailActivity with the shown
 * notice's uuid and title. The second wraps a 40-row ListView in a PullToRefreshView and counts
 * header and footer listener calls across repeated pulls. Every gesture goes through drag, which
 * idles the main looper afterwards so posted work has run before each assertion.
 */
package hq88.learn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import hq88.learn.activity.NoticeDetailActivity;
import hq88.learn.adapter.HomePageImageAdapter;
import hq88.learn.utility.JsonUtil;
import hq88.learn.view.PullToRefreshView;
import hq88.learn.view.widget.CircleFlowIndicator;
import hq88.learn.view.widget.ViewFlow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	@Test
	public void bannerWrapsFlipsByTimerAndOpensTheShownNotice() {
		// A plain Activity hosts the layout, so the banner views come from fragment_home alone and
		// are wired by the test itself.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		home.setContentView(R.layout.fragment_home);
		ViewFlow flow = home.findViewById(R.id.widget_viewFlow);
		CircleFlowIndicator dots = home.findViewById(R.id.widget_circleFlowIndicator);
		// The loop yields three notices, n0/T0, n1/T1 and n2/T2, with a comma only before the
		// second and third; the closing "]}" is added at the parse call.
		String json = "{code:1000,noticeList:[";
		for (int i = 0; i < 3; i++) {
			json += (i > 0 ? "," : "") + "{uuid:'n" + i + "',title:'T" + i + "',imagePath:''}";
		}
		// As FragmentHomePage.setShowImage joins them.
		flow.setAdapter(new HomePageImageAdapter(home, JsonUtil.parseHomePage(json + "]}").getNoticeList()));
		flow.setmSideBuffer(3);
		flow.setFlowIndicator(dots);
		flow.setTimeSpan(4500);
		// 3000 is a multiple of three, so the start position shows notice 0, as the indicator
		// check below asserts; starting this far from zero leaves room to swipe back past the
		// first notice.
		flow.setSelection(3000);
		flow.startAutoFlowTimer();
		// Runs layout and posted work so the indicator has its count before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals(3, dots.getCount());
		assertEquals(0, dots.getCurrent());

		// One left swipe moves to position 3001, and 3001 % 3 = 1.
		drag(flow, 250, 90, 50, 90); // swipe left: the next notice
		assertEquals(1, dots.getCurrent());
		// Two right swipes go 3001 → 3000 → 2999, and 2999 % 3 = 2, so the first notice wraps to
		// the last.
		drag(flow, 50, 90, 250, 90);
		drag(flow, 50, 90, 250, 90); // swipe right from the first: the last
		assertEquals(2999, flow.getSelectedItemPosition());
		assertEquals(2, dots.getCurrent());

		// The looper clock is advanced by hand: 4499 ms is one short of the 4500 ms span, so the
		// banner must not move yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4499));
		assertEquals(2, dots.getCurrent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(0, dots.getCurrent()); // the timer flipped to the next, 3000

		// With equal ends, every event falls on one point, so the banner takes it as a tap on
		// position 3000, which is notice n0 with title T0.
		drag(flow, 150, 90, 150, 90); // a tap
		// The shadow gives the intent of the next started activity and removes it from its queue.
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("n0", opened.getStringExtra("noticeUuid"));
		assertEquals("T0", opened.getStringExtra("title"));
	}

	@Test
	public void pullsCallHeaderAndFooterOncePerRefresh() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The view is built in code with no attributes, and the list added below is its only
		// child.
		PullToRefreshView pull = new PullToRefreshView(activity, null);
		ListView list = new ListView(activity);
		String[] rows = new String[40];
		java.util.Arrays.fill(rows, "row");
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
		pull.addView(list);
		activity.setContentView(pull);
		ShadowLooper.idleMainLooper();
		// The lambdas cannot change captured locals, so the counts live in an array: index 0
		// counts header calls and index 1 counts footer calls.
		int[] calls = new int[2];
		pull.setOnHeaderRefreshListener(v -> calls[0]++);
		pull.setOnFooterRefreshListener(v -> calls[1]++);

		drag(pull, 100, 100, 100, 250); // pull down at the top
		// The first pull is still refreshing, so the count must stay at 1 until
		// onHeaderRefreshComplete is called.
		drag(pull, 100, 100, 100, 250); // again before the complete call
		assertEquals(1, calls[0]);
		pull.onHeaderRefreshComplete();
		drag(pull, 100, 100, 100, 250);
		assertEquals(2, calls[0]);
		pull.onHeaderRefreshComplete();

		drag(pull, 100, 250, 100, 100); // pull up at the top: the list scrolls
		assertEquals(0, calls[1]);
		// Selects the last of the 40 rows (index 39) and idles so the list has laid out at its end
		// before the next pull.
		list.setSelection(rows.length - 1);
		ShadowLooper.idleMainLooper();
		drag(pull, 100, 100, 100, 250); // pull down at the end: the list scrolls
		assertEquals(2, calls[0]);
		// The pull before this one scrolled the list, so the last row is selected again before the
		// footer pull.
		list.setSelection(rows.length - 1);
		ShadowLooper.idleMainLooper();
		drag(pull, 100, 250, 100, 100); // pull up at the end
		assertEquals(1, calls[1]);
		pull.onFooterRefreshComplete();
		// After this setter is called with false, a pull up at the end must not reach the footer
		// listener, so its count stays at 1.
		pull.setIsUpdataUp(false);
		drag(pull, 100, 250, 100, 100);
		assertEquals(1, calls[1]);
		assertEquals(2, calls[0]);
	}

	/** Down, a first move past the touch slop, a move to the end, up; with equal ends a tap. */
	private static void drag(View view, float x0, float y0, float x1, float y1) {
		// One timestamp serves as the down time; the four events are stamped 0, 20, 40 and 60 ms
		// after it.
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			// The first move covers 20% of the distance, then the last two events sit at the end;
			// for 250 → 50 the x values are 250, 210, 50 and 50.
			float f = i == 0 ? 0 : i == 1 ? 0.2f : 1;
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
			view.dispatchTouchEvent(e);
			// Each obtained event goes back to the pool once it has been dispatched.
			e.recycle();
		}
		ShadowLooper.idleMainLooper();
	}
}
