package hq88.learn.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import hq88.learn.utility.ActivityHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base of the screens: the "learn" preferences, the screen steps, and the sign-in again when the
 * server no longer knows the ticket.
 */
public abstract class ActivityFrame extends Activity implements ReLogin.Caller {

	protected SharedPreferences pref;
	protected SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = getShareData();
		editor = pref.edit();
		ActivityHolder.getInstance().add(this);
	}

	public SharedPreferences getShareData() {
		return getSharedPreferences("learn", Context.MODE_PRIVATE);
	}

	protected abstract void initVariable();

	protected abstract void initView();

	protected abstract void initListener();

	protected abstract void bindData();

	/**
	 * Reruns the request that runCode names after secondaryLogin signed in again.
	 */
	public abstract int secondaryAction(int runCode);

	public void secondaryLogin(int runCode) {
		new ReLogin(this, pref, this, runCode).execute();
	}

	/**
	 * The request's form fields, with the stored session's uuid and ticket unless the map names them.
	 */
	protected List<NameValuePair> getParams(Map<String, String> map) {
		if (!map.containsKey("uuid")) {
			map.put("uuid", pref.getString("uuid", ""));
			map.put("ticket", pref.getString("ticket", ""));
		}
		List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			paramsPairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return paramsPairs;
	}

	protected void openActivity(Class<?> pClass) {
		startActivity(new Intent(this, pClass));
	}

	protected void openActivity(Class<?> pClass, String flag) {
		startActivity(new Intent(this, pClass).putExtra("activity", flag));
	}
}
