/*
 * Downloads the app's update package to external storage as learn.apk, shows its progress in a
 * notification, then opens the system installer. onCreate runs init, starts a background POST that
 * reports device and version details, and starts the download thread together with a one-second
 * timer. The download thread writes allLength, hasLength and downloadPercent, and the timer's
 * updateProgress messages read those values on the handler's thread to redraw the notification. A
 * success or error message cancels the timer, drops queued progress messages and stops the
 * service.
 */
package hq88.learn.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import hq88.learn.R;
import hq88.learn.activity.fragment.ActivityMain;
import hq88.learn.app.AppLearn;
import hq88.learn.model.ModelUpdateRecode;
import hq88.learn.utility.JsonUtil;
import hq88.learn.utility.SimpleClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * apk文件的下载
 */
public class UpdateService extends Service {
	/**
	 * The same Notification object, with remoteViews as its content view, is reused for every
	 * notify under id 0, so each update replaces the previous one.
	 */
	private Notification notification;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	private RemoteViews remoteViews;
	private Timer timer;
	private TimerTask task;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	private String osVersion;
	private String appVersionId;
	private String deviceModel;
	/**
	 * Message codes that select the handler branch.
	 */
	private final int updateProgress = 1;
	private final int downloadSuccess = 2;
	private final int downloadError = 3;
	/**
	 * allLength and hasLength are truncated kilobytes (bytes / 1024) and downloadPercent runs from
	 * 0 to 100; all three are written by the download thread and read in handleMessage.
	 */
	private int allLength;
	private int hasLength;
	private int downloadPercent;

	@Override
	public void onCreate() {
		super.onCreate();
		// init must run first, since the record task and downFile use the pref, deviceModel,
		// osVersion, timer and task values it sets.
		init();
		new AsyncPutDownloadRecodeTask().execute();
		downFile();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void init() {
		pref = getSharedPreferences("learn", Context.MODE_PRIVATE);
		editor = pref.edit();
		osVersion = Build.VERSION.RELEASE;
		PackageInfo info = getPackageInfo();
		// If the package lookup failed, getPackageInfo returns an empty PackageInfo, so
		// versionName can be null here.
		appVersionId = info.versionName;
		deviceModel = Build.MODEL;

		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.logo;
		notification.tickerText = "全员学习升级包下载中...";
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.update_notification);
		notification.contentView = remoteViews;
		timer = new Timer();
		// The task only posts updateProgress; downFile is what schedules it.
		task = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(updateProgress);
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = AppLearn.getInstance().getPackageManager()
					.getPackageInfo(AppLearn.getInstance().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Falling back to an empty PackageInfo means this method never returns null.
		if (pi == null) {
			pi = new PackageInfo();
		}
		return pi;
	}

	private void update() {
		Intent mIntent = new Intent(Intent.ACTION_VIEW);
		mIntent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"learn.apk")),
				"application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK is required because the installer is started from an application
		// context, not an activity.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppLearn.getInstance().startActivity(mIntent);
	}

	private void downFile() {
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				Log.i("UpdateService", AppLearn.getInstance().getUpdateUrl());
				HttpGet get = new HttpGet(AppLearn.getInstance().getUpdateUrl());
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					// Example: a length of 2,560,000 bytes gives allLength 2500. An unknown length
					// of -1 gives 0 through integer division.
					allLength = (int) (length / 1024);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(
								Environment.getExternalStorageDirectory(),
								"learn.apk");
						// Any older learn.apk is deleted before the new one is written.
						if (file.exists()) {
							file.delete();
						}
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						long count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							hasLength = (int) (count / 1024);
							// Example: 1,280,000 of 2,560,000 bytes gives 50. When the length is
							// unknown the percent stays 0, which avoids dividing by zero.
							downloadPercent = length > 0 ? (int) ((count * 100) / length) : 0;
						}
						is.close();
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// The success message is queued before update() starts the installer from this
					// background thread.
					handler.sendEmptyMessage(downloadSuccess);
					update();

				} catch (Exception e) {
					// Any failure in the request, the stream or the file write ends here, and a
					// partly written learn.apk is left in place.
					handler.sendEmptyMessage(downloadError);
					e.printStackTrace();
				}
			}
		}.start();
		// The timer starts at once and fires every 1000 ms on its own thread, so progress messages
		// flow even before the first byte arrives.
		timer.schedule(task, 0, 1000);
	}

	// 更新下载进度，处理下载完成与失败
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == updateProgress) {
				Intent intent = new Intent(getApplicationContext(),
						ActivityMain.class);
				intent.putExtra("activity", "setting");
				// Tapping the in-progress notification opens ActivityMain with the extra
				// "activity" set to "setting".
				pendingIntent = PendingIntent.getActivity(
						getApplicationContext(), 0, intent, 0);

				remoteViews.setProgressBar(R.id.pb_progressbar, 100,
						downloadPercent, false);
				remoteViews.setTextViewText(R.id.tv_show, "正在下载...");
				// Shows, for example, "1250KB/2500KB".
				remoteViews.setTextViewText(R.id.tv_shou_count, hasLength+""+"KB"+"/"+allLength+"KB");
				notification.contentIntent = pendingIntent;
				notification.contentView = remoteViews;
				// Ongoing plus no-clear keeps the user from swiping the notification away during
				// the download.
				notification.flags = Notification.FLAG_ONGOING_EVENT
						| Notification.FLAG_NO_CLEAR;
				notificationManager.notify(0, notification);
			} else if (msg.what == downloadSuccess) {

				remoteViews.setTextViewText(R.id.tv_show, "下载完成");
				remoteViews.setTextViewText(R.id.tv_shou_count, allLength+""+"KB"+"/"+allLength+"KB");
				remoteViews.setProgressBar(R.id.pb_progressbar, 100, 100, false);
				Intent mIntent = new Intent(Intent.ACTION_VIEW);
				mIntent.setDataAndType(
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "learn.apk")),
						"application/vnd.android.package-archive");
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				pendingIntent = PendingIntent.getActivity(
						getApplicationContext(), 0, mIntent, 0);
				notification.contentIntent = pendingIntent;
				// Assigning FLAG_AUTO_CANCEL replaces the earlier flags, so the finished
				// notification can be dismissed and closes when tapped, which opens the installer.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(0, notification);

				// Cancelling both stops further updateProgress messages from the timer thread.
				if (timer != null && task != null) {
					timer.cancel();
					task.cancel();
				}
				// 丢弃已排队的进度消息，否则会重新显示“正在下载”
				removeMessages(updateProgress);
				
				stopService(new Intent(getApplicationContext(),
						UpdateService.class));
			} else if (msg.what == downloadError) {
				if (timer != null && task != null) {
					timer.cancel();
					task.cancel();
				}
				// 丢弃已排队的进度消息，否则会重新显示“正在下载”
				removeMessages(updateProgress);
				// On failure the notification is removed entirely rather than showing an error.
				notificationManager.cancel(0);
				stopService(new Intent(getApplicationContext(),
						UpdateService.class));
			}
		}
	};

	/**
	 * Reports the download to updateRecode_url in parallel with the download itself; its outcome
	 * is only logged and never affects the download.
	 */
	private final class AsyncPutDownloadRecodeTask extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String recodeUrl = getString(R.string.updateRecode_url);
			String jsonStr = null;
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				// clientType comes from the "mtype" preference, or is empty if that preference is
				// absent. appVersionId is read from AppLearn, not from the field set in init.
				map.put("clientType", pref.getString("mtype", ""));
				map.put("appVersionId",
						AppLearn.getInstance().getAppVersionId() + "");
				map.put("deviceModel", deviceModel);
				map.put("osName", "android");
				map.put("osVersion", osVersion);
				List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
				if (null != map && !map.isEmpty()) {
					// HashMap iteration order decides the parameter order, so the order is not
					// fixed.
					for (Map.Entry<String, String> param : map.entrySet()) {
						paramsPairs.add(new BasicNameValuePair(param.getKey(),
								param.getValue()));
					}
				}
				Log.i("UpdateService", "提交下载记录数据" + paramsPairs);
				jsonStr = SimpleClient.doPost(recodeUrl, paramsPairs);
				Log.i("UpdateService", "返回下载记录数据" + jsonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result, meaning the POST threw, is skipped silently; a parse failure is only
			// printed. Code 1000 is logged with a "1000" prefix, and any other code logs the
			// message alone.
			if (result != null) {
				try {
					ModelUpdateRecode model = JsonUtil
							.parseUpdateRecode(result);
					if (model.getCode() == 1000) {
						Log.i("UpdateService", "1000" + model.getMessage());
					} else {
						Log.i("UpdateService", model.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
