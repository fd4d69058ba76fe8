/*
 * Lists a user's activity feed for objectiveUuid, the first 20 entries, using the uuid and ticket
 * passed in the intent. AsyncDongTaiTask posts the request and, on code 1000, parses the same
 * reply a second time into the list for AdapterDongTai. Code 1004 signs in again through
 * secondaryLogin(0), after which secondaryAction(0) reloads the stored session and reruns the
 * task.
 */
package hq88.learn.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.adapter.AdapterDongTai;
import hq88.learn.utility.JsonUtil;
import hq88.learn.utility.SimpleClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人动态
 */
public class ActivityDongTai extends ActivityFrame {

	private ImageView iv_back;
	private ListView lv_dongtai;
	private String uuid, ticket, objectiveUuid;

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
		setContentView(R.layout.activity_dongtai);
		uuid = getIntent().getStringExtra("uuid");
		ticket = getIntent().getStringExtra("ticket");
		objectiveUuid = getIntent().getStringExtra("objectiveUuid");
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_dongtai = (ListView) findViewById(R.id.lv_dongtai);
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
		new AsyncDongTaiTask().execute();
	}

	@Override
	public int secondaryAction(int runCode) {
		if (runCode == 0) {
			// 重新登录后传入的ticket已失效，改用新保存的
			uuid = pref.getString("uuid", "");
			ticket = pref.getString("ticket", "");
			new AsyncDongTaiTask().execute();
		}
		return 0;
	}

	private final class AsyncDongTaiTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Because the map already holds uuid, getParams adds nothing and the intent's uuid
				// and ticket are sent as they are. This is why secondaryAction must overwrite both
				// fields from pref after a new sign-in.
				map.put("uuid", uuid);
				map.put("ticket", ticket);
				map.put("objectiveUuid", objectiveUuid);
				map.put("pageNo", "1");
				map.put("rows", "20");

				return SimpleClient.doPost(getString(R.string.dongtai_url), getParams(map));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					// parseResultJson is used here only for the code. The list itself is parsed
					// from the same string below.
					String code = JsonUtil.parseResultJson(result).getCode();
					if ("1000".equals(code)) {
						lv_dongtai.setAdapter(new AdapterDongTai(ActivityDongTai.this, JsonUtil.parseDongTaiList(result)));
					} else if ("1004".equals(code)) {
						secondaryLogin(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
