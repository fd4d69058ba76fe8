package hq88.learn.activity.base;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import hq88.learn.R;
import hq88.learn.utility.SimpleClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 重新登录: signs in again with the user name and password kept in the preferences, stores the new
 * session, then reruns the caller's request through secondaryAction(runCode). A failed sign-in
 * only shows a toast, so it never loops.
 */
public class ReLogin extends AsyncTask<Void, Void, Boolean> {

	public interface Caller {
		int secondaryAction(int runCode);
	}

	private Context mContext;
	private SharedPreferences pref;
	private Caller mCaller;
	private int runCode;

	public ReLogin(Context pContext, SharedPreferences pref, Caller pCaller, int runCode) {
		mContext = pContext.getApplicationContext();
		this.pref = pref;
		mCaller = pCaller;
		this.runCode = runCode;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
			paramsPairs.add(new BasicNameValuePair("username", pref.getString("username", "")));
			paramsPairs.add(new BasicNameValuePair("password", pref.getString("password", "")));
			String result = SimpleClient.doPost(mContext.getString(R.string.login_url), paramsPairs);
			JSONObject obj = new JSONObject(result);
			if (obj.getInt("code") != 1000) {
				return false;
			}
			pref.edit().putString("uuid", obj.getString("uuid"))
					.putString("ticket", obj.getString("ticket"))
					.putString("truename", obj.optString("truename"))
					.putString("imagepath", obj.optString("imagepath"))
					.putInt("userType", obj.optInt("userType"))
					.putString("userOpenTime", obj.optString("userOpenTime"))
					.putString("userExpiredTime", obj.optString("userExpiredTime")).commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (!success) {
			Toast.makeText(mContext, R.string.core_relogin_failed, Toast.LENGTH_SHORT).show();
		} else if (!(mCaller instanceof Fragment) || ((Fragment) mCaller).isAdded()) {
			// A fragment that left its activity meanwhile has no views to fill.
			mCaller.secondaryAction(runCode);
		}
	}
}
