/*
 * Runs a course search for the keyword, type and typeUuid passed by the caller and lists the
 * results. A tap on a result opens ActivityCourseDetail for that course. bindData puts the keyword
 * in the title and starts AsyncSearchTask, whose reply either fills the list or shows the
 * no-course text. On code 1004, secondaryLogin(0) signs in again and secondaryAction(0) repeats
 * the search.
 */
package hq88.learn.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.adapter.AdapterSearchCourse;
import hq88.learn.model.CourseInfo;
import hq88.learn.model.CourseInfos;
import hq88.learn.utility.JsonUtil;
import hq88.learn.utility.SimpleClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程搜索结果
 */
public class ActivityCourseSearchResult extends ActivityFrame {

	private ImageView iv_back;
	private TextView tv_title, tv_no_course;
	private ListView lv_search_result;
	private AdapterSearchCourse adapterSearchCourse;
	private String type, typeUuid, keyWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initVariable reads the three extras that bindData later puts into the request, so these
		// calls must stay in this order.
		initVariable();
		initView();
		initListener();
		bindData();
	}

	@Override
	protected void initVariable() {
		setContentView(R.layout.activity_course_search_result);
		type = getIntent().getStringExtra("type");
		typeUuid = getIntent().getStringExtra("typeUuid");
		keyWord = getIntent().getStringExtra("keyWord");
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_no_course = (TextView) findViewById(R.id.tv_no_course);
		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
	}

	@Override
	protected void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 与课程列表点击时传递相同的参数
				CourseInfo _Info = (CourseInfo) adapterSearchCourse.getList().get(position);
				Intent _Intent = new Intent(ActivityCourseSearchResult.this, ActivityCourseDetail.class);
				// Of these extras, ActivityCourseDetail reads only courseUuid and courseName. The
				// others are passed the same way the course list passes them.
				_Intent.putExtra("position", 0);
				_Intent.putExtra("courseUuid", _Info.getCourseUuid());
				_Intent.putExtra("isExam", _Info.getIsExam());
				_Intent.putExtra("courseName", _Info.getCourseName());
				// getIsCompany() is turned into a String by concatenation, so the receiver must
				// read this extra as a String.
				_Intent.putExtra("isCompany", _Info.getIsCompany() + "");
				_Intent.putExtra("courseImagePath", _Info.getImagePath());
				_Intent.putExtra("score", _Info.getScore());
				_Intent.putExtra("flag", "course");
				startActivity(_Intent);
			}
		});
	}

	@Override
	protected void bindData() {
		tv_title.setText(keyWord);
		new AsyncSearchTask().execute();
	}

	@Override
	public int secondaryAction(int runCode) {
		if (runCode == 0) {
			new AsyncSearchTask().execute();
		}
		return 0;
	}

	private final class AsyncSearchTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Only the first page is requested, so results beyond the server's first page
				// never show.
				map.put("pageNo", "1");
				map.put("type", type);
				map.put("typeUuid", typeUuid);
				// The map has no uuid, so getParams adds the stored uuid and ticket.
				map.put("keyWord", keyWord);
				map.put("courseType", "1");

				return SimpleClient.doPost(getString(R.string.course_list_url), getParams(map));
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
						List<CourseInfo> list = _info.getList();
						// A null or empty list hides the list view and shows tv_no_course. A later
						// repeated search that returns results swaps them back.
						if (list == null || list.size() == 0) {
							lv_search_result.setVisibility(View.GONE);
							tv_no_course.setVisibility(View.VISIBLE);
						} else {
							adapterSearchCourse = new AdapterSearchCourse(ActivityCourseSearchResult.this, list);
							lv_search_result.setAdapter(adapterSearchCourse);
							lv_search_result.setVisibility(View.VISIBLE);
							tv_no_course.setVisibility(View.GONE);
						}
					} else if (_info.getCode() == 1004) {
						secondaryLogin(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
