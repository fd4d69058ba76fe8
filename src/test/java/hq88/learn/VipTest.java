/*
 * Robolectric tests of the VIP product, payment and pay-success screens, run against a local
 * BackendServer and a BillingStandIn whose paid flag the test sets. Before each test, the backend
 * is started and an account is stored in the preferences. signIn then runs the app's ReLogin to
 * get a ticket, and start builds an activity from an intent with string extras. The tests check
 * product rows and their detail and buy intents, the VIP term line, the register flag on the skip
 * button, the unpaid and paid payment paths, and that pay-success logs out the old ticket before
 * fetching the product with a new one. After each test, the paid flag is turned off and the server
 * stopped, so the next test starts unpaid with a fresh server.
 */
package hq88.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hq88.learn.activity.ActivityMyAlipay;
import hq88.learn.activity.ActivityPaySuccessResult;
import hq88.learn.activity.ActivityProductList;
import hq88.learn.activity.ActivityUpdateCompanyData;
import hq88.learn.activity.ActivityVIPDetail;
import hq88.learn.activity.base.ReLogin;
import hq88.learn.activity.fragment.ActivityMain;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.billing.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

	private BackendServer backend;
	private SharedPreferences pref;

	@Before
	public void startBackend() throws Exception {
		backend = TestSupport.startBackend();
		pref = TestSupport.storeAccount("123456");
	}

	@After
	public void stop() {
		BillingStandIn.setPaidForTest(false);
		backend.stop();
	}

	/** Signs in as the user through the app's own re-login, as the sign-in screen would have. */
	private void signIn(String user) throws Exception {
		// commit returns only after the write, so the username is stored before ReLogin reads the
		// preferences.
		pref.edit().putString("username", user).commit();
		new ReLogin(RuntimeEnvironment.getApplication(), pref, code -> 0, 0).execute();
		// The sign-in finishes asynchronously, so the test polls until a ticket is stored; if
		// waitUntil gives up, the assertion fails the test.
		assertTrue(TestSupport.waitUntil(() -> pref.contains("ticket")));
	}

	private static <T extends Activity> T start(Class<T> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		// Extras are alternating key and value strings; an odd count makes extras[k + 1] go past
		// the end and throw.
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a) {
		// Returns null when nothing was started, which the assertNull checks rely on; each call
		// consumes the intent it returns.
		return shadowOf(a).getNextStartedActivity();
	}

	private ListView list(ActivityProductList a) throws Exception {
		ListView lv = a.findViewById(R.id.lv_content);
		// The adapter arrives only after the backend answers, so this waits for it before any row
		// is read.
		assertTrue(TestSupport.waitUntil(() -> lv.getAdapter() != null));
		return lv;
	}

	@Test
	public void productListOpensDetailAndBuy() throws Exception {
		signIn("student");
		ActivityProductList a = start(ActivityProductList.class);
		ListView lv = list(a);
		// The backend seeds three products, p001 to p003, and the student is not a VIP, so the
		// term line stays hidden.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.tv_user_pay_info).getVisibility());
		// Row 1 is the second product, p002 at 80.00, built through the adapter the same way the
		// list builds its rows.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("¥80.00元/年", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

		lv.performItemClick(row, 1, 1);
		Intent detail = next(a);
		assertEquals(ActivityVIPDetail.class.getName(), detail.getComponent().getClassName());
		ActivityVIPDetail d = Robolectric.buildActivity(ActivityVIPDetail.class, detail).setup().get();
		// The detail screen fills its name after its own request, so the test waits for non-empty
		// text.
		assertTrue(TestSupport.waitUntil(() -> text(d, R.id.tv_name).length() > 0));
		assertEquals("名称：VIP季卡", text(d, R.id.tv_name));
		assertEquals("描述：三个月内畅学全部VIP课程，赠送学习证书", text(d, R.id.tv_describe));

		// The buy view inside the same row opens payment with that row's uuid, name and price as
		// extras.
		row.findViewById(R.id.tv_buy).performClick();
		Intent buy = next(a);
		assertEquals(ActivityMyAlipay.class.getName(), buy.getComponent().getClassName());
		assertEquals("p002", buy.getStringExtra("productUuid"));
		assertEquals("VIP季卡", buy.getStringExtra("productName"));
		assertEquals("80.00", buy.getStringExtra("productPrice"));
	}

	@Test
	public void vipUserSeesHisTermAndCannotBuy() throws Exception {
		signIn("vip");
		ActivityProductList a = start(ActivityProductList.class);
		ListView lv = list(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_user_pay_info).getVisibility());
		// The dates are the open and expired times seeded for the vip account.
		assertEquals("您的VIP开通时间：2014-09-01至2015-08-31", text(a, R.id.tv_user_pay_info));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_buy).performClick();
		// A VIP's buy click starts nothing.
		assertNull(next(a));
	}

	@Test
	public void registerFlagDecidesSkipAndBack() throws Exception {
		// The "activity" extra set to "ActivityRegister" marks the screen as reached from
		// registration: back is ignored, and skip goes on to ActivityMain.
		ActivityProductList reg = start(ActivityProductList.class, "activity", "ActivityRegister");
		assertEquals("跳过", text(reg, R.id.tv_skip));
		reg.onBackPressed();
		assertFalse(reg.isFinishing());
		reg.findViewById(R.id.tv_skip).performClick();
		assertEquals(ActivityMain.class.getName(), next(reg).getComponent().getClassName());
		assertTrue(reg.isFinishing());

		ActivityProductList plain = start(ActivityProductList.class);
		// Without the extra, skip only finishes the screen and starts no other activity.
		assertEquals("暂不开通", text(plain, R.id.tv_skip));
		plain.findViewById(R.id.tv_skip).performClick();
		assertTrue(plain.isFinishing());
		assertNull(next(plain));
	}

	private ActivityMyAlipay alipay() {
		return start(ActivityMyAlipay.class, "productUuid", "p001", "productName", "VIP月卡", "productPrice", "30.00");
	}

	@Test
	public void unpaidPaymentSaysSoAndOpensNothing() {
		ActivityMyAlipay a = alipay();
		assertEquals("VIP月卡", text(a, R.id.tv_vip_name));
		assertEquals("¥30.00元/年", text(a, R.id.tv_price));
		// Without setPaidForTest(true), paying shows the result line, stays on the screen and
		// starts nothing.
		a.findViewById(R.id.tv_pay).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pay_result).getVisibility());
		assertEquals("支付未完成", text(a, R.id.tv_pay_result));
		assertNull(next(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void onlyTheTestsCallMakesItPaid() {
		// The flag is set before the activity is built, and stop() turns it off again after the
		// test.
		BillingStandIn.setPaidForTest(true);
		ActivityMyAlipay a = alipay();
		a.findViewById(R.id.tv_pay).performClick();
		Intent paid = next(a);
		assertEquals(ActivityPaySuccessResult.class.getName(), paid.getComponent().getClassName());
		assertEquals("p001", paid.getStringExtra("productUuid"));
	}

	@Test
	public void paySuccessShowsProductAfterReLoginAndBackClearsStack() throws Exception {
		signIn("vip");
		String old = pref.getString("ticket", "");
		// The payment screen is started first so the check after back can show that it is finished
		// too.
		ActivityMyAlipay below = alipay();
		ActivityPaySuccessResult a = start(ActivityPaySuccessResult.class, "productUuid", "p003");
		assertTrue(TestSupport.waitUntil(() -> text(a, R.id.tv_name).length() > 0));
		assertEquals("名称：VIP年卡", text(a, R.id.tv_name));
		assertEquals("有效期：2014-09-01至2015-08-31", text(a, R.id.tv_age_limit));
		assertEquals("描述：一年内畅学全部VIP课程，专属学习顾问", text(a, R.id.tv_describe));
		List<String> log = BackendServer.requestLog();
		String ticket = pref.getString("ticket", "");
		assertFalse(old.equals(ticket));
		// Log lines read "endpoint ticket code"; indexOf gives -1 for a missing line, so the
		// assertion needs the logout of the old ticket to exist and to come before the detail
		// request made with the new ticket.
		int out = log.indexOf("logout " + old + " 1000"), detail = log.indexOf("productDetail " + ticket + " 1000");
		assertTrue(log.toString(), out >= 0 && out < detail);

		a.findViewById(R.id.complement_message).performClick();
		assertEquals(ActivityUpdateCompanyData.class.getName(), next(a).getComponent().getClassName());
		// Back must finish both this screen and the payment screen below it, then open
		// ActivityMain carrying this screen's name in the "activity" extra.
		a.onBackPressed();
		assertTrue(below.isFinishing() && a.isFinishing());
		Intent main = next(a);
		assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
		assertEquals("ActivityPaySuccessResult", main.getStringExtra("activity"));
	}
}
