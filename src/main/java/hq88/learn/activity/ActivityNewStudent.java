/*
 * Shows a paged list of new students, first from the JSON cached under "data_newstudent" and then
 * from a POST that asks for 18 rows of page pageNo. Pulling down resets pageNo to 1 and replaces
 * the adapter. Pulling up raises pageNo and appends, but only while the shown count is below
 * amount, the total the server reports. AsyncNewStudentTask is the single loader, and isUpdata,
 * set before each run, tells its onPostExecute whether to append or replace. A successful page 1
 * overwrites the cache, a code 1004 reply calls secondaryLogin(0), and secondaryAction with run
 * code 0 starts the loader again; tapping a row opens ActivityDongTai for that student.
 */
package hq88.learn.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.adapter.AdapterNewStudent;
import hq88.learn.model.NewStudentItem;
import hq88.learn.model.NewStudents;
import hq88.learn.utility.JsonUtil;
import hq88.learn.utility.NetWorkHelper;
import hq88.learn.utility.SimpleClient;
import hq88.learn.view.CustomProgressDialog;
import hq88.learn.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新生
 */
public class ActivityNewStudent extends ActivityFrame {

	/**
	 * iv_back_head scrolls the list back to the top when tapped, and the adapter's callback
	 * decides whether it shows; iv_back closes the screen.
	 */
	private ImageView iv_back, iv_back_head;
	private PullToRefreshView mPullToRefreshView_gv;
	private ListView gv_newstudent;
	private List<NewStudentItem> list;
	private AdapterNewStudent adapterNewStudent;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	/**
	 * Page to request next, where 1 is the first page and the only one cached; it is raised before
	 * a load-more and lowered again by loadFailed if that load fails.
	 */
	private int pageNo = 1;
	/**
	 * Total row count from the server's last reply; load-more stops once the adapter holds this
	 * many rows.
	 */
	private int amount;
	/**
	 * True while the running load is a load-more, so its reply is appended instead of replacing
	 * the list.
	 */
	private boolean isUpdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newstudent);

		isUpdata = false;

		// initVariable must come first because the click handler and bindData read pref, and
		// initView must precede initListener because the listeners are set on those views.
		initVariable();
		initView();
		initListener();
		bindData();
	}

	@Override
	protected void initVariable() {
		list = new ArrayList<NewStudentItem>();

		pref = getShareData(); // 获取配置信息SharedPreferences
		editor = pref.edit();
	}

	@Override
	protected void initView() {

		iv_back_head = (ImageView) findViewById(R.id.iv_back_head);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		gv_newstudent = (ListView) findViewById(R.id.gv_newstudent);

		mPullToRefreshView_gv = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_gv);
	}

	@Override
	protected void initListener() {
		iv_back_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gv_newstudent.setSelection(0);
			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gv_newstudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Credentials are read from preferences at tap time and passed on with the tapped
				// student's uuid.
				String uuid = pref.getString("uuid", "");
				String ticket = pref.getString("ticket", "");

				// position indexes the adapter's own list, which holds the rows as shown, cached
				// or appended.
				NewStudentItem item = (NewStudentItem) adapterNewStudent.getList().get(position);

				Intent intent = new Intent(ActivityNewStudent.this, ActivityDongTai.class);

				intent.putExtra("uuid", uuid);
				intent.putExtra("ticket", ticket);
				intent.putExtra("objectiveUuid", item.getUuid());

				startActivity(intent);
			}
		});
		mPullToRefreshView_gv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Load more only while fewer rows are shown than the total: with amount 40 and 36
				// rows shown, pageNo goes from 2 to 3; with 40 shown, the pull just ends with a
				// notice.
				if (adapterNewStudent.getList().size() < amount) {
					pageNo += 1;
					// Set before the task starts because onPostExecute reads it to append, and
					// loadFailed reads it to undo the pageNo step.
					isUpdata = true;
					if (NetWorkHelper.isNetworkAvailable(ActivityNewStudent.this)) {
						new AsyncNewStudentTask().execute();
					} else {
						Toast.makeText(ActivityNewStudent.this, getString(R.string.net_access_error),
								Toast.LENGTH_SHORT).show();
						loadFailed();
					}
				} else {
					mPullToRefreshView_gv.onFooterRefreshComplete();
					Toast.makeText(ActivityNewStudent.this, "没有更多了！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mPullToRefreshView_gv.setUpdataBackground();
		mPullToRefreshView_gv.setIsUpdataUp(true);
		mPullToRefreshView_gv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				if (NetWorkHelper.isNetworkAvailable(ActivityNewStudent.this)) {
					// Back to the first page in replace mode, so the reply rebuilds the adapter
					// and is cached again.
					pageNo = 1;
					isUpdata = false;
					new AsyncNewStudentTask().execute();
				} else {
					Toast.makeText(ActivityNewStudent.this, "连接失败", 2000).show();
					mPullToRefreshView_gv.onHeaderRefreshComplete();
				}
			}
		});
	}

	@Override
	protected void bindData() {
		// Cached JSON is shown at once if present, and the network load below then replaces it.
		loadInitUI(pref.getString("data_newstudent", ""));
		new AsyncNewStudentTask().execute();
	}

	private void loadInitUI(String json) {
		try {
			// With no cache, the list stays hidden behind a progress dialog until onPostExecute or
			// loadFailed dismisses it and shows the list.
			if (json == null || "".equals(json)) {
				mPullToRefreshView_gv.setVisibility(View.INVISIBLE);
				CustomProgressDialog.createDialog(ActivityNewStudent.this, null, true);
			} else {
				NewStudents newStudents = JsonUtil.parseNewStudents(json);
				// 1000 is the success code here and in onPostExecute; a cached reply with another
				// code is ignored.
				if (newStudents.getCode() == 1000) {
					// A total that is not a number throws here, and the catch below skips the
					// cached rows.
					amount = Integer.parseInt(newStudents.getTotalCount());
					if (adapterNewStudent == null) { // 首次显示缓存数据
						adapterNewStudent = new AdapterNewStudent(ActivityNewStudent.this, newStudents.getList());
						adapterNewStudent.setDoBackHead(show -> iv_back_head.setVisibility(show ? View.VISIBLE : View.GONE));
						gv_newstudent.setAdapter(adapterNewStudent);
					} else {
						adapterNewStudent.addData(newStudents.getList());
						adapterNewStudent.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final class AsyncNewStudentTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {

			String result = null;
			try {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uuid", pref.getString("uuid", ""));
				paramsMap.put("ticket", pref.getString("ticket", ""));
				// Page size is fixed at 18 rows, and pageNo picks which slice to return.
				paramsMap.put("rows", "18");
				paramsMap.put("pageNo", pageNo + "");

				List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
				if (paramsMap != null && !paramsMap.isEmpty()) {
					Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> entry = it.next();
						paramsPairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				// Any failure leaves result null, which onPostExecute treats as a failed load.
				result = SimpleClient.doPost(ActivityNewStudent.this.getString(R.string.new_student_url), paramsPairs);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.i("yafend", result + "777");

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {
					NewStudents newStudents = JsonUtil.parseNewStudents(result);
					if (newStudents.getCode() == 1000) {
						// Only a successful page 1 is written to the cache that loadInitUI reads
						// on the next start.
						if (pageNo == 1) {
							editor.putString("data_newstudent", result).commit();// 保存数据
						}
						// Dismissing the dialog and showing the list here covers a first start
						// with no cache, where loadInitUI hid the list.
						CustomProgressDialog.dismissProgressDialog();
						mPullToRefreshView_gv.setVisibility(View.VISIBLE);

						amount = Integer.parseInt(newStudents.getTotalCount());
						if (isUpdata) { // 加载更多时追加数据
							adapterNewStudent.addData(newStudents.getList());
							mPullToRefreshView_gv.onFooterRefreshComplete();
						} else {
							// Replace mode builds a new adapter from page 1, dropping any cached
							// or appended rows.
							adapterNewStudent = new AdapterNewStudent(ActivityNewStudent.this, newStudents.getList());
							gv_newstudent.setAdapter(adapterNewStudent);
							mPullToRefreshView_gv.onHeaderRefreshComplete();
						}

						// The callback is set again after each load because a replace creates a
						// new adapter without it.
						adapterNewStudent.setDoBackHead(new AdapterNewStudent.MyCallInterface() {

							@Override
							public void isBackHead(boolean falg) {
								if (falg) {
									iv_back_head.setVisibility(View.VISIBLE);
								} else {
									iv_back_head.setVisibility(View.GONE);
								}
							}
						});
					} else if (newStudents.getCode() == 1004) {
						// For a 1004 reply, run code 0 is passed on, and secondaryAction below
						// uses it to run this task again.
						secondaryLogin(0); // 再执行一次登录方法
					} else {
						loadFailed();
					}
				} else {
					loadFailed();
				}
			} catch (Exception e) {
				e.printStackTrace();
				loadFailed();
			}

		}
	}

	// A page that did not come closes the dialog and both indicators and shows the list, so a
	// pull can ask again; a next page that did not come is asked for again on the next pull up.
	private void loadFailed() {
		if (isUpdata) {
			// Example: a load-more raised pageNo from 2 to 3 and failed, so it goes back to 2 and
			// the next pull up asks for page 3 again.
			pageNo -= 1;
		}
		CustomProgressDialog.dismissProgressDialog();
		mPullToRefreshView_gv.setVisibility(View.VISIBLE);
		mPullToRefreshView_gv.onHeaderRefreshComplete();
		mPullToRefreshView_gv.onFooterRefreshComplete();
	}

	@Override
	public int secondaryAction(int runCode) {
		// Run code 0 comes from the 1004 branch above; the load repeats with the current pageNo
		// and isUpdata.
		if (runCode == 0) { // 再执行一次登录方法
			new AsyncNewStudentTask().execute();
		}
		return 0;
	}

}
