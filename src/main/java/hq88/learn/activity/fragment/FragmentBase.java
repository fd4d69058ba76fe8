package hq88.learn.activity.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import hq88.learn.activity.base.ReLogin;
import hq88.learn.utility.NetWorkHelper;

/**
 * Base of the tab pages: the "learn" preferences and the same sign-in again as ActivityFrame.
 */
public abstract class FragmentBase extends Fragment implements ReLogin.Caller {

	protected SharedPreferences pref;
	protected SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = getActivity().getSharedPreferences("learn", Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * Reruns the request that flag names after secondaryLogin signed in again.
	 */
	public abstract int secondaryAction(int flag);

	public void secondaryLogin(int flag) {
		if (getActivity() != null) {
			new ReLogin(getActivity(), pref, this, flag).execute();
		}
	}

	protected boolean isNetworkConnected() {
		return NetWorkHelper.isNetworkAvailable(getActivity());
	}
}
