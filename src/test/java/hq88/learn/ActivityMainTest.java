/*
 * Robolectric tests for ActivityMain that run against a stub backend, started before each test and
 * stopped after it, with the account stored through TestSupport. They check three things: a
 * rejected ticket leads to a sign-in and a retry of the home-page request, a failed sign-in does
 * not repeat, and the broadcast with action "51" switches to the learn tab. The tests wait by
 * polling with TestSupport.waitUntil.
 */
package hq88.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import hq88.learn.activity.fragment.ActivityMain;
import hq88.learn.view.widget.ViewFlow;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	private BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = TestSupport.startBackend();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void startSignsInAgainAndShowsTheHomePage() throws Exception {
		final SharedPreferences pref = TestSupport.storeAccount("123456");
		// A stored uuid with a ticket the backend rejects makes the first request fail, which
		// forces the sign-in path.
		pref.edit().putString("uuid", "u0001").putString("ticket", "stale").commit();
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

		// Treats a non-empty data_home_page preference as the sign that the page has loaded.
		assertTrue(TestSupport.waitUntil(() -> !pref.getString("data_home_page", "").isEmpty()));
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_framelayout).getVisibility());
		assertNotNull(((ViewFlow) main.findViewById(R.id.widget_viewFlow)).getAdapter());
		assertTrue(main.findViewById(R.id.tv_tab_home).isSelected());
		// The stale ticket met 1004, the app signed in, and the same request ran with the new ticket.
		List<String> log = BackendServer.requestLog();
		String ticket = pref.getString("ticket", "");
		// Log entries read as request name, ticket and code; the rejected request must come before
		// the retry that carries the newly stored ticket.
		assertTrue(log.toString(), log.indexOf("homePage stale 1004") < log.indexOf("homePage " + ticket + " 1000"));
		// Needed because indexOf returns -1 for a missing entry, which would let the ordering
		// check pass.
		assertTrue(log.contains("homePage stale 1004"));
	}

	@Test
	public void failedSignInDoesNotLoop() throws Exception {
		final SharedPreferences pref = TestSupport.storeAccount("wrong");
		Robolectric.buildActivity(ActivityMain.class).setup();
		// Waits for the first sign-in attempt, then leaves time for any repeat attempts to show up
		// in the log.
		TestSupport.waitUntil(() -> BackendServer.requestLog().toString().contains("login"));
		Thread.sleep(1000);
		// A condition that never holds makes waitUntil run to its limit, adding more time for
		// stray requests.
		TestSupport.waitUntil(() -> false);
		List<String> log = BackendServer.requestLog();
		int logins = 0, unknown = 0;
		for (String line : log) {
			logins += line.startsWith("login") ? 1 : 0;
			unknown += line.endsWith(" 1004") ? 1 : 0;
		}
		// Sign-ins must equal the 1004 replies, one attempt per rejected request, with nothing
		// repeated after the sign-in itself fails.
		assertEquals(log.toString(), unknown, logins);
		// The failed sign-in must leave no uuid stored.
		assertFalse(pref.contains("uuid"));
	}

	@Test
	public void homePageBroadcastsOpenTheLearnTab() throws Exception {
		TestSupport.storeAccount("123456");
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.sendBroadcast(new Intent("51"));
		TestSupport.waitUntil(() -> main.findViewById(R.id.tv_tab_learn).isSelected());
		assertTrue(main.findViewById(R.id.tv_tab_learn).isSelected());
		assertEquals(View.VISIBLE, main.findViewById(R.id.lv_data).getVisibility());
		// The home fragment stays in the manager but is hidden.
		assertTrue(main.getFragmentManager().findFragmentByTag("home").isHidden());
	}
}
