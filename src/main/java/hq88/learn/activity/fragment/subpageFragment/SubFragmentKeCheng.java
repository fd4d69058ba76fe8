/*
 * Shows a paged grid of courses loaded by POST, with pull-down to reload page one, pull-up to
 * append the next page, a search box that opens a results screen, and a version check when the
 * fragment is created. bindData reuses the first page held in AppLearn if there is one; otherwise
 * it shows the page-one response cached in pref and starts AsyncMainTask. AsyncMainTask posts the
 * current pageNo. Its result is then either appended to the adapter or used to build a new adapter
 * whose list and total are published to AppLearn. The fields pageNo, isAddCourse and courseSum are
 * shared by the refresh listeners, the tasks and loadFailed, and they decide which page is asked
 * for and whether a response appends or replaces.
 */
package hq88.learn.activity.fragment.subpageFragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import hq88.learn.R;
import hq88.learn.activity.ActivityCourseDetail;
import hq88.learn.activity.ActivityCourseSearchResult;
import hq88.learn.activity.ActivityUpdateDialog;
import hq88.learn.activity.ActivityUpdateDialogForce;
import hq88.learn.activity.fragment.FragmentBase;
import hq88.learn.adapter.AdapterCourse;
import hq88.learn.adapter.AdapterCourseLieBiao;
import hq88.learn.app.AppLearn;
import hq88.learn.model.CourseInfo;
import hq88.learn.model.CourseInfos;
import hq88.learn.model.ModelUpdateInfo;
import hq88.learn.model.VideoInfo;
import hq88.learn.utility.JsonUtil;
import hq88.learn.utility.NetWorkHelper;
import hq88.learn.utility.SimpleClient;
import hq88.learn.utility.StringUtils;
import hq88.learn.view.CustomProgressDialog;
import hq88.learn.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 课程列表子页面，支持下拉刷新、加载更多和课程搜索。
 */
public class SubFragmentKeCheng extends FragmentBase {

	// 学员标识
	public static final int XUEYUAN = 0;
	// 管理员标识
	public static final int GUANLIYUAN = 1;

	private PullToRefreshView mPullToRefreshView;
	private GridView mListView;
	private AdapterCourse mAdapter;
	private ArrayList<VideoInfo> mVideos;
	/**
	 * One-based page number that AsyncMainTask sends. Header refresh resets it to 1, footer
	 * refresh raises it, and loadFailed lowers it again when an append fails.
	 */
	private int pageNo;
	private View view;

	private EditText et_learn_search;
	private ImageView iv_learn_search;
	private int type = 0;
	private String typeUuid = null;
	private int mVideoIndex;

	private int courseSum; // 课程总数
	private boolean isAddCourse; // 是否正在加载更多课程
	private boolean isShowProgress = false;

	private int SeachPageNo = 1;
	private boolean isSeachCourse = false;
	private String searchContent;
	private AdapterCourseLieBiao lieBiaoAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 根据后台设置来确定是否提醒用户更新软件
		if (AppLearn.getInstance().getIsHintUpdate()) {
			new AsyncUpdateTask().execute();
		}
	}

	/**
	 * 加载布局文件，初始化控件和监听器，并返回填充的View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.subfragment_kecheng, null);
		// courseSum stays 1 until a response gives the real total, and footer refresh asks for
		// more only while the adapter holds fewer items than this.
		courseSum = 1;
		pageNo = 1;
		isAddCourse = false;
		// setView must run first, because setListeners attaches listeners to the views that
		// setView looks up.
		setView();
		setListeners();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding waits for the activity, because each adapter is built with getActivity().
		bindData();
	}

	// 判断是否应该隐藏输入法
	// 返回true表明游标在编辑框的范围之外,返回false表明游标在编辑框的范围之内
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationOnScreen(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			// Example: for a box at left 20 and top 300 that is 400 wide and 50 tall, right is
			// 420. A touch at (450, 320) then falls in the icon strip, which spans 420 to 520
			// across and 300 to 360 down, so the keyboard stays open.
			int right = left + v.getWidth();
			// Only an EditText can cause hiding. Touches inside its screen box, or in the 100 by
			// 60 strip to its right where the search icon sits, keep the keyboard open. The bounds
			// are strict, so a touch exactly on an edge counts as outside.
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				// 输入区返回false
				return false;
			} else if (event.getRawX() > right && event.getRawX() < right + 100
					&& event.getRawY() > top && event.getRawY() < top + 60) {
				// 输入框右侧的搜索图标区域也不隐藏
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// 隐藏键盘
	private void hideSoftInput(IBinder token) {
		// A null token means there is no window to hide the keyboard from, so the call is skipped.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Renders a raw course-list response without touching the refresh indicators, which suits the
	 * cached page shown before the network answers. A null or empty string, a parse exception, or
	 * any code other than 1000 leaves the grid as it was.
	 */
	private void loadInitUI(String data) {
		try {
			if (data != null && !"".equals(data)) {
				CourseInfos _info = JsonUtil.parseMainJson(data);

				if (_info.getCode() == 1000) {
					courseSum = _info.getTotalCount();
					// An append adds to the existing adapter. Otherwise a new adapter replaces it,
					// and the list and total are stored in AppLearn so that bindData can reuse
					// them when the view is rebuilt.
					if (isAddCourse) {
						mAdapter.updataAddCourse(_info.getList());
						mAdapter.notifyDataSetChanged();
					} else {
						AppLearn.getInstance()
								.setMainTotalCount(_info.getTotalCount());
						mAdapter = new AdapterCourse(getActivity(),
								_info.getList());
						AppLearn.getInstance().setMainList(_info.getList());
						if (mListView != null) {
							mListView.setAdapter(mAdapter);
						}
						isAddCourse = false;
					}
					isAddCourse = false;
					isShowProgress = true;

					// A stored isRating flag is cleared after a successful load, just as
					// AsyncMainTask does.
					if (pref.getBoolean("isRating", false)) {
						pref.edit().putBoolean("isRating", false).commit();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListeners() {

		mPullToRefreshView.setUpdataBackground();
		mPullToRefreshView.setIsUpdataUp(true);
		mPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {

						// Pull-down always restarts at page one and replaces the list. Without a
						// network it only closes the header indicator, so the view does not stay
						// in its refreshing state.
						if (NetWorkHelper
								.isNetworkAvailable(getActivity())) {
							pageNo = 1;
							isAddCourse = false;
							new AsyncMainTask().execute();
						} else {
							Toast.makeText(getActivity(), "连接失败", 2000)
									.show();
							mPullToRefreshView.onHeaderRefreshComplete();
						}
					}
				});
		mPullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Example: with 20 items shown and courseSum at 45, pageNo goes from 1 to
						// 2 and the response is appended. Once 45 items are shown, the toast
						// appears instead. A null adapter also counts as having no more items.
						if (mAdapter != null && mAdapter.getCount() < courseSum) {
							isAddCourse = true;
							pageNo++;
							new AsyncMainTask().execute();
						} else {
							Toast.makeText(getActivity(), "没有更多课程了", 2000)
									.show();
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}
				});

		if (mListView != null) {
			mListView.setOnItemClickListener(new MyOnItemClickListener());
		}

		iv_learn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchContent = et_learn_search.getText().toString();
				// Blank input does nothing. The box is emptied before the network check, and the
				// result screen gets type 0, an empty typeUuid and an empty ItemName, with the
				// typed text as keyWord.
				if (!StringUtils.isEmpty(searchContent)) {
					et_learn_search.setText("");
					if (isNetworkConnected()) {
						Intent intent_search = new Intent(getActivity(),
								ActivityCourseSearchResult.class);
						Bundle message = new Bundle();
						message.putString("type", "0");
						message.putString("typeUuid", "");
						message.putString("ItemName", "");
						message.putString("keyWord", searchContent);
						intent_search.putExtras(message);
						startActivity(intent_search);
					}
				}
			}
		});

		iv_learn_search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// With no focused view, isShouldHideInput returns false, so focused is never
					// dereferenced while null.
					View focused = getActivity().getCurrentFocus();
					if (isShouldHideInput(focused, ev)) {
						hideSoftInput(focused.getWindowToken());
					}
				}
				// Returning false leaves the event unconsumed, so the icon's click listener still
				// receives the tap.
				return false;
			}
		});
	}

	private void setView() {

		// 拦截滚动容器上的触摸事件
		view.findViewById(R.id.rl_fragment_learn_Scroll).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true consumes every touch that reaches this container's own
						// listener, so the container does no touch handling of its own.
						return true;
					}
				});

		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);

		mListView = (GridView) view.findViewById(R.id.lv_data);
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false keeps the grid's own handling of touches, such as scrolling and
				// item clicks.
				return false;
			}
		});

		et_learn_search = (EditText) view.findViewById(R.id.et_learn_search);
		iv_learn_search = (ImageView) view.findViewById(R.id.iv_seach_icon);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (lieBiaoAdapter != null) {
			lieBiaoAdapter.clear_memory();
		}
	}

	protected void bindData() {
		// 预留视频列表
		mVideos = new ArrayList<VideoInfo>();
		mVideoIndex = 0;
		List<CourseInfo> homePageCourse = AppLearn.getInstance().getMainList();

		// AppLearn only ever holds a first page, because appends never replace it. pageNo
		// therefore goes back to 1, and the next pull-up asks for page 2.
		if (homePageCourse != null && homePageCourse.size() > 0) {
			mAdapter = new AdapterCourse(getActivity(), homePageCourse);
			if (mListView != null) {
				mListView.setAdapter(mAdapter);
				courseSum = AppLearn.getInstance().getMainTotalCount();
				pageNo = 1;
			}
		} else {
			// 先显示缓存的首页数据，再从服务器刷新
			loadInitUI(pref.getString("data_course_homepage", ""));
			// Runs after the cached page is shown. With no cache, the grid stays empty until this
			// task answers.
			new AsyncMainTask().execute();
		}
	}

	/**
	 * Starts pClass with mVideos as a serializable extra and mVideoIndex under position.
	 */
	private void openActivity(Class<?> pClass) {
		Intent _Intent = new Intent();
		_Intent.setClass(getActivity(), pClass);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("videoList", mVideos);
		_Intent.putExtras(mBundle);
		_Intent.putExtra("position", mVideoIndex);
		startActivity(_Intent);
	}

	/**
	 * deal uses this form to hand the server's message to either update dialog under the extra
	 * named activity.
	 */
	protected void openActivity(Class<?> pClass, String flag) {
		Intent _Intent = new Intent();
		_Intent.setClass(getActivity(), pClass);
		_Intent.putExtra("activity", flag);
		startActivity(_Intent);
	}

	/**
	 * 检测更新信息 根据服务器返回的版本号 与当前版本进行比对 如果当前版本比highVersion低，则弹出选择对话框
	 * 如果当前版本比lowVersion低，则弹出强制更新对话框
	 * 
	 * @param updateInfo 服务器返回的更新信息
	 */
	protected void deal(ModelUpdateInfo updateInfo) {
		// Dots are stripped from all three versions before parsing, so "1.2.3" becomes 123. If
		// either server version fails to parse, both keep 0 and no dialog opens. The forced dialog
		// is checked first, so it wins when both limits apply.
		int current_v = Integer.parseInt(getPackageInfo().versionName.replace(
				".", ""));
		int low_v = 0;
		int high_v = 0;

		try {
			low_v = Integer.parseInt(updateInfo.getLowVersion().replace(".", ""));
			high_v = Integer.parseInt(updateInfo.getHighVersion().replace(".",
					""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Example: version 1.2.0 gives 120, a low version of 1.1.9 gives 119 and a high version of
		// 1.3.0 gives 130. Since 120 is not below 119 but is below 130, only the optional dialog
		// opens.
		if (current_v < low_v) {
			openActivity(ActivityUpdateDialogForce.class,
					updateInfo.getMessage());
		} else if (current_v < high_v) {
			openActivity(ActivityUpdateDialog.class, updateInfo.getMessage());
		}
	}

	private PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Callers always get an object back, even when the lookup fails, so they can read
		// versionName without checking info.
		if (info == null)
			info = new PackageInfo();
		return info;
	}

	// 重新登录后再次执行对应的请求：0 为首页课程列表，2 为版本更新
	@Override
	public int secondaryAction(int flag) {
		// Any other flag does nothing, and the return value is always 0.
		switch (flag) {
		case 0: {
			new AsyncMainTask().execute();
		}
			break;
		case 2: {
			new AsyncUpdateTask().execute();
		}
			break;
		}
		return 0;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// 访问网络获取当前程序版本信息进行更新的异步类
	private final class AsyncUpdateTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Posts the client type and the installed version name to update_url as form pairs.
			// Any exception is printed and yields null.
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("clientType", "eben");
				map.put("appVersion", getPackageInfo().versionName + "");
				List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
				if (map != null && !map.isEmpty()) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						NameValuePair param = new BasicNameValuePair(
								entry.getKey(), entry.getValue());
						paramsPairs.add(param);
					}
				}
				return SimpleClient.doPost(
						getString(R.string.update_url), paramsPairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					ModelUpdateInfo _Info = JsonUtil.parseUpdateJson(result);
					// The download URL is stored before the code is checked, so it is set even
					// when no dialog opens.
					AppLearn.getInstance().setUpdateUrl(_Info.getDownloadUrl());
					if (_Info.getCode() == 1000) {
						deal(_Info);
					} else if (_Info.getCode() == 1004) {
						// The flag 2 makes secondaryAction rerun this task after the new login.
						secondaryLogin(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The progress dialog is dismissed on every path, including a null result or a parse
			// exception.
			CustomProgressDialog.dismissProgressDialog();
		}
	}

	/**
	 * 获取首页课程列表
	 */
	private final class AsyncMainTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Besides the stored uuid and ticket and the current pageNo, the request always
				// sends type 0 and courseType 1.
				map.put("uuid", pref.getString("uuid", ""));
				map.put("ticket", pref.getString("ticket", ""));
				map.put("pageNo", pageNo + "");
				map.put("type", "0");
				map.put("typeUuid", typeUuid);
				map.put("courseType", "1");

				List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
				if (map != null && !map.isEmpty()) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						NameValuePair param = new BasicNameValuePair(
								entry.getKey(), entry.getValue());
						paramsPairs.add(param);
					}
				}
				return SimpleClient.doPost(
						getString(R.string.course_list_url), paramsPairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					CourseInfos _info = JsonUtil.parseMainJson(result);
					if (_info.getCode() == 1000) {

						// Only page one is cached, and bindData passes that cached page to
						// loadInitUI on a cold start.
						if (pageNo == 1) {
							editor.putString("data_course_homepage", result);
						}
						editor.putString("coursetype", "" + type);
						editor.putString("coursetypeUuid", "" + typeUuid);
						editor.commit();
						courseSum = _info.getTotalCount();

						// Each branch closes only the indicator that began the request: the footer
						// for an append, and the header for a reload or a first load.
						if (isAddCourse) {
							mAdapter.updataAddCourse(_info.getList());
							mPullToRefreshView.onFooterRefreshComplete();
							mAdapter.notifyDataSetChanged();
						} else {
							AppLearn.getInstance().setMainTotalCount(
									_info.getTotalCount());
							mAdapter = new AdapterCourse(getActivity(),
									_info.getList());
							AppLearn.getInstance().setMainList(_info.getList());
							if (mListView != null) {
								mListView.setAdapter(mAdapter);
							}
							isAddCourse = false;
							mPullToRefreshView.onHeaderRefreshComplete();
						}
						isAddCourse = false;
						isShowProgress = true;

						if (pref.getBoolean("isRating", false)) {
							pref.edit().putBoolean("isRating", false).commit();
						}
					} else if (_info.getCode() == 1004) {
						// secondaryAction(0) reruns this task with pageNo and isAddCourse
						// unchanged, so the same page is asked for again.
						secondaryLogin(0);
					} else {
						Toast.makeText(getActivity(), "请求服务器失败，请重新登录！",
								Toast.LENGTH_SHORT).show();
						loadFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadFailed();
				}
			} else {
				// A null result, such as when doInBackground caught an exception, is handled like
				// any other failed load.
				loadFailed();
			}
			CustomProgressDialog.dismissProgressDialog();
		}
	}

	// A page that did not come closes both indicators, and a next page that did not come is asked
	// for again on the next pull up.
	private void loadFailed() {
		// Example: a pull-up raises pageNo from 2 to 3. If that request fails, pageNo returns to
		// 2, so the next pull-up asks for page 3 again.
		if (isAddCourse) {
			pageNo--;
		}
		isAddCourse = false;
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * 课程列表点击事件
	 */
	private final class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position is used directly as an index into the adapter's own list, which holds every
			// page loaded so far.
			CourseInfo _Info = (CourseInfo) mAdapter.getList().get(position);
			Intent _Intent = new Intent();
			_Intent.setClass(getActivity(), ActivityCourseDetail.class);
			_Intent.putExtra("position", mVideoIndex);
			_Intent.putExtra("courseUuid", _Info.getCourseUuid());
			_Intent.putExtra("isExam", _Info.getIsExam());
			_Intent.putExtra("courseName", _Info.getCourseName());
			// isCompany is sent as text, while the other extras keep the types their getters
			// return.
			_Intent.putExtra("isCompany",
					_Info.getIsCompany() + "");
			_Intent.putExtra("courseImagePath", _Info.getImagePath());
			_Intent.putExtra("score", _Info.getScore());
			_Intent.putExtra("flag", "course");
			startActivity(_Intent);
		}
	}

}
