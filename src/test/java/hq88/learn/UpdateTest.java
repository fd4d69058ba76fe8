/*
 * Tests the update check run at launch and the download service. check() starts the backend,
 * stores the account, launches ActivityMain, and waits until the app holds an update URL. Setting
 * the system properties stub.lowVersion and stub.highVersion before check() changes the versions
 * the backend reports. The After method clears them along with stopping the backend, so each test
 * starts with the defaults. Other tests create UpdateService directly and inspect the
 * notification, the written file and the backend log.
 */
package hq88.learn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import hq88.learn.activity.ActivityUpdateDialog;
import hq88.learn.activity.ActivityUpdateDialogForce;
import hq88.learn.activity.fragment.ActivityMain;
import hq88.learn.app.AppLearn;
import hq88.learn.service.UpdateService;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private BackendServer backend;
	/**
	 * Instance fields, so each test gets the current Robolectric application and its notification
	 * manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@After
	public void stopBackend() {
		backend.stop();
		// Clears the version properties so that they do not carry over to later tests.
		System.clearProperty("stub.lowVersion");
		System.clearProperty("stub.highVersion");
	}

	/** Launches the main screen with the account and returns it once the update check has been answered. */
	private ActivityMain check() throws Exception {
		backend = TestSupport.startBackend();
		TestSupport.storeAccount("123456");
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Waits until the update answer has set the URL, which then must end in /learn/apk.
		assertTrue(TestSupport.waitUntil(() -> AppLearn.getInstance().getUpdateUrl() != null));
		assertTrue(AppLearn.getInstance().getUpdateUrl().endsWith("/learn/apk"));
		return main;
	}

	/**
	 * Checks the intent's target, builds that dialog from it, and requires the message view to
	 * show the intent's "activity" extra.
	 */
	private <T extends Activity> T open(Class<T> dialog, Intent intent) {
		assertEquals(dialog.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(dialog, intent).setup().get();
		assertEquals(intent.getStringExtra("activity"),
				((TextView) activity.findViewById(R.id.tv_update_message)).getText().toString());
		return activity;
	}

	/**
	 * The confirm button must start UpdateService and finish the dialog.
	 */
	private static void assertStartsUpdate(Activity dialog) {
		dialog.findViewById(R.id.tv_update_ok).performClick();
		assertEquals(UpdateService.class.getName(),
				shadowOf(dialog).getNextStartedService().getComponent().getClassName());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void newerVersionOpensTheDialogThatCanWait() throws Exception {
		ActivityMain main = check();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertTrue(opened.getStringExtra("activity"), opened.getStringExtra("activity").startsWith("发现新版本"));
		// The first dialog finishes after confirming, so the same intent builds a second one to
		// test the later button.
		assertStartsUpdate(open(ActivityUpdateDialog.class, opened));
		ActivityUpdateDialog later = open(ActivityUpdateDialog.class, opened);
		later.findViewById(R.id.tv_update_later).performClick();
		assertTrue(later.isFinishing());
		assertNull(shadowOf(later).getNextStartedService());
		assertFalse(main.isFinishing());
	}

	@Test
	public void lowVersionAboveTheAppsForcesTheUpdate() throws Exception {
		// With the reported low version set to 1.0.1, the forced dialog opens; pressing back
		// finishes both that dialog and the main screen.
		System.setProperty("stub.lowVersion", "1.0.1");
		System.setProperty("stub.highVersion", "1.0.2");
		ActivityMain main = check();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertStartsUpdate(open(ActivityUpdateDialogForce.class, opened));
		ActivityUpdateDialogForce force = open(ActivityUpdateDialogForce.class, opened);
		force.onBackPressed();
		assertTrue(force.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void appAtTheHighVersionOpensNoDialog() throws Exception {
		System.setProperty("stub.highVersion", "1.0.0");
		// With the reported high version set to 1.0.0, the main screen starts no activity.
		assertNull(shadowOf(check()).getNextStartedActivity());
	}

	@Test
	public void downloadWritesTheApkAndFinishesTheNotification() throws Exception {
		backend = TestSupport.startBackend();
		// The download URL is set directly, so no version check runs before the service starts.
		String url = app.getString(R.string.update_url).replace("update", "apk");
		AppLearn.getInstance().setUpdateUrl(url);
		Robolectric.buildService(UpdateService.class).create();
		// Waits until the service stops itself, then reads notification id 0 and inflates its
		// content view to read the text fields.
		assertTrue(TestSupport.waitUntil(() -> shadowOf(app).getNextStoppedService() != null));
		Notification done = shadowOf(nm).getNotification(0);
		View view = done.contentView.apply(app, null);
		assertEquals("下载完成", ((TextView) view.findViewById(R.id.tv_show)).getText().toString());
		assertEquals("application/vnd.android.package-archive", shadowOf(done.contentIntent).getSavedIntent().getType());
		byte[] served;
		try (InputStream in = new URL(url).openStream()) {
			served = in.readAllBytes();
		}
		// The size shown in kilobytes uses integer division, so 5000 bytes show as "4KB/4KB".
		String kb = served.length / 1024 + "KB";
		assertEquals(kb + "/" + kb, ((TextView) view.findViewById(R.id.tv_shou_count)).getText().toString());
		assertArrayEquals(served, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "learn.apk").toPath()));
		// The service reports the finished download to the backend, and the log line must show up
		// after the download ends.
		assertTrue(TestSupport.waitUntil(() -> BackendServer.requestLog().contains("updateRecode null 1000")));
	}

	@Test
	public void failedDownloadCancelsTheNotification() throws Exception {
		backend = TestSupport.startBackend();
		int closed;
		// Port 0 asks for any free port. The socket is closed at once, so nothing listens on that
		// port and the download fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		AppLearn.getInstance().setUpdateUrl("http://127.0.0.1:" + closed + "/learn/apk");
		Robolectric.buildService(UpdateService.class).create();
		assertTrue(TestSupport.waitUntil(() -> shadowOf(app).getNextStoppedService() != null));
		// A failed download leaves no notification behind.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}
}
