package hq88.learn.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import hq88.learn.utility.ActivityHolder;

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

	protected void openActivity(Class<?> pClass) {
		startActivity(new Intent(this, pClass));
	}

	protected void openActivity(Class<?> pClass, String flag) {
		startActivity(new Intent(this, pClass).putExtra("activity", flag));
	}
}
