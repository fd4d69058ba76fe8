/*
 * Lists the signed-in user's moods, the first page of 20, and lets the user delete one or expand
 * and collapse its text through the AdapterMyMood.CallBack methods. The adapter calls back with a
 * view whose tag_first tag holds the mood. Deleting stores that mood in deleteMood and starts
 * AsyncDeleteMoodTask, which removes it from the adapter's list on success. Code 1004 from either
 * task signs in again: runCode 0 then reloads the list and runCode 1 repeats the delete.
 */
package hq88.learn.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.adapter.AdapterMyMood;
import hq88.learn.model.StudyFriendsCircleMood;
import hq88.learn.utility.JsonUtil;
import hq88.learn.utility.SimpleClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的心情：删除、展开、收起
 */
public class ActivityMyMood extends ActivityFrame implements AdapterMyMood.CallBack {

	private ImageView iv_back;
	private ListView lv_my_mood;
	private AdapterMyMood adapterMyMood;
	/** 正在删除的心情 **/
	private StudyFriendsCircleMood deleteMood;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariable();
		initView();
		initListener();
		bindData();
	}

	@Override
	protected void initVariable() {
		setContentView(R.layout.activity_my_mood);
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_my_mood = (ListView) findViewById(R.id.lv_my_mood);
	}

	@Override
	protected void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void bindData() {
		new AsyncMyMoodTask().execute();
	}

	// 0 重新加载列表，1 重新删除
	@Override
	public int secondaryAction(int runCode) {
		if (runCode == 0) {
			new AsyncMyMoodTask().execute();
		} else if (runCode == 1) {
			// The retried delete uses whatever deleteMood holds now, which is the mood from the
			// last delete tap.
			new AsyncDeleteMoodTask().execute();
		}
		return 0;
	}

	@Override
	public void executDeleteMoodTask(View v) {
		deleteMood = (StudyFriendsCircleMood) v.getTag(R.id.tag_first);
		new AsyncDeleteMoodTask().execute();
	}

	@Override
	public void executonZhankai(View v) {
		((StudyFriendsCircleMood) v.getTag(R.id.tag_first)).isShowAll = true;
		adapterMyMood.notifyDataSetChanged();
	}

	@Override
	public void executonShouqi(View v, boolean isLongSign) {
		((StudyFriendsCircleMood) v.getTag(R.id.tag_first)).isShowAll = false;
		adapterMyMood.notifyDataSetChanged();
		// 内容过长时收起后回到该条
		if (isLongSign) {
			// tag_second carries the row's position as an Integer, so collapsing a long text
			// scrolls the list back to that row.
			lv_my_mood.setSelection((Integer) v.getTag(R.id.tag_second));
		}
	}

	private final class AsyncMyMoodTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("pageNo", "1");
				map.put("rows", "20");
				// The map has no uuid, so getParams adds the stored session.
				return SimpleClient.doPost(getString(R.string.my_mood_url), getParams(map));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					String code = JsonUtil.parseResultJson(result).getCode();
					if ("1000".equals(code)) {
						adapterMyMood = new AdapterMyMood(ActivityMyMood.this, JsonUtil.parseMoodList(result), ActivityMyMood.this);
						lv_my_mood.setAdapter(adapterMyMood);
					} else if ("1004".equals(code)) {
						secondaryLogin(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private final class AsyncDeleteMoodTask extends AsyncTask<Void, Void, String> {

		/**
		 * The field initializer copies deleteMood when the task is built. A later tap that
		 * replaces deleteMood therefore does not change which mood this task deletes and then
		 * removes.
		 */
		private StudyFriendsCircleMood mood = deleteMood;

		@Override
		protected String doInBackground(Void... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("moodUuid", mood.getUuid());
				return SimpleClient.doPost(getString(R.string.delete_mood_url), getParams(map));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					String code = JsonUtil.parseResultJson(result).getCode();
					if ("1000".equals(code)) {
						// Removal matches the same object taken from the tag, so only that entry
						// leaves the list, and the list view is then redrawn.
						adapterMyMood.getList().remove(mood);
						adapterMyMood.notifyDataSetChanged();
					} else if ("1004".equals(code)) {
						secondaryLogin(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
