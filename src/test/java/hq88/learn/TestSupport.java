package hq88.learn;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;

/** Shared steps of the tests: the account in the preferences and waiting on the app's requests. */
final class TestSupport {

	/** Starts the backend stand-in at the port that the app's URLs name. */
	static BackendServer startBackend() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		return BackendServer.start(Uri.parse(context.getString(R.string.login_url)).getPort());
	}

	/** The stand-in backend's account, as the sign-in screen of the full app would have stored it. */
	static SharedPreferences storeAccount(String password) {
		SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("learn", Context.MODE_PRIVATE);
		pref.edit().putString("username", "student").putString("password", password).commit();
		return pref;
	}

	/** Gives a request that changes nothing shown time to be answered, then runs the main looper. */
	static void settle() throws Exception {
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper (AsyncTask results, posted work) until the condition holds; false after 10 s. */
	static boolean waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
