/*
 * Fetches one page of the course list on a background thread and hands the raw response text to a
 * listener on the UI thread. The constructor opens the "learn" preferences, which supply the uuid
 * and ticket. A caller registers an OnCompletedListener and then calls startLoading with a page
 * number, and each call runs a fresh LoadTask.
 */
package hq88.learn.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import hq88.learn.R;
import hq88.learn.net.HttpOperation;

public class LoaderDataMain {

	private Context context;
	private SharedPreferences pref;
	/**
	 * setOnCompletedListerner must be called before startLoading, because onPostExecute uses
	 * listener without a null check.
	 */
	private OnCompletedListener listener;

	// 设置OnCompletedListener对象的方法
	public void setOnCompletedListerner(OnCompletedListener listener) {
		this.listener = listener;
	}

	// 定义一个OnCompletedListener接口，用来设置回调方法
	public interface OnCompletedListener {
		void onCompletedSucceed(String result);

		void onCompletedFailed(String result);
		
		void getCount(int count);

	}

	public LoaderDataMain(Context context) {
		this.context = context;
		pref = context.getSharedPreferences("learn", Context.MODE_PRIVATE);
	}

	public void startLoading(String pageNo) {
		// A null page number starts no task, so no callback ever fires.
		if (pageNo != null) {
			LoadTask task = new LoadTask();
			task.execute(pageNo);
		}
	}

	/**
	 * 执行并将得到的数据回调
	 */
	private class LoadTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String ret = null;
			try {
				Thread.sleep(250);
				StringBuilder sb = new StringBuilder();
				sb.append(context.getString(R.string.course_list_url));
				// A missing uuid or ticket is sent as an empty value, not left out.
				sb.append("uuid=").append(pref.getString("uuid", ""));
				sb.append("&ticket=").append(pref.getString("ticket", ""));
				sb.append("&pageNo=").append(params[0]);
				sb.append("&courseType=").append(1);
				String url = sb.toString();
				try {
					ret = HttpOperation.getRequest(url);
				} catch (Exception e) {
					ret = null;
					e.printStackTrace();
				}
			} catch (Exception e) {
			}
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result covers both a failed request and an exception anywhere in the
			// background step, including an interrupted sleep.
			if (result == null) {
				listener.onCompletedFailed("------------------faild");

			} else {
				listener.onCompletedSucceed(result);
			}
		}
	}

}
