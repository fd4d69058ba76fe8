/*
 * Process-wide registry of activities. getInstance lazily creates the single holder, add records
 * each activity through a weak reference, and finishAllActivity finishes those still alive and
 * empties the list; every method synchronizes.
 */
package hq88.learn.utility;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存打开过的 Activity，退出程序时一起关闭
 */
public class ActivityHolder {
	private static ActivityHolder instance;
	/**
	 * Weak references let a destroyed activity be collected without being removed; entries leave
	 * the list only through finishAllActivity.
	 */
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized ActivityHolder getInstance() {
		if (instance == null) {
			instance = new ActivityHolder();
		}
		return instance;
	}

	public synchronized void add(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	public synchronized void finishAllActivity() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			// Skips activities that were already collected or are already finishing.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
