/*
 * Shows one course's header fields and its chapter grid, loaded from the course detail endpoint by
 * the courseUuid the caller passes. onCreate runs the ActivityFrame steps in order, and bindData
 * starts AsyncCourseDetailTask, whose onPostExecute fills the text views and builds the grid
 * adapter. A 1004 reply calls secondaryLogin(0), and once that sign-in succeeds secondaryAction(0)
 * starts the same task again. Taps on the grid only move the adapter's selected position.
 */
package hq88.learn.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.adapter.AdapterCourseCapture;
import hq88.learn.model.CaptureInfo;
import hq88.learn.model.CourseDetail;
import hq88.learn.utility.JsonUtil;
import hq88.learn.utility.SimpleClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详情：课程信息和章节
 */
public class ActivityCourseDetail extends ActivityFrame {

	private ImageView iv_back;
	private TextView tv_course_name, tv_teacher_name, tv_play_count, tv_course_score;
	private GridView gv_capture;
	private AdapterCourseCapture adapterCourseCapture;
	private String courseUuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must come first because it sets pref, which getParams reads when the task
		// builds its form.
		super.onCreate(savedInstanceState);
		// initVariable sets the layout, so it has to run before initView looks up the views.
		initVariable();
		initView();
		initListener();
		bindData();
	}

	@Override
	protected void initVariable() {
		setContentView(R.layout.activity_course_detail);
		courseUuid = getIntent().getStringExtra("courseUuid");
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
		tv_play_count = (TextView) findViewById(R.id.tv_play_count);
		tv_course_score = (TextView) findViewById(R.id.tv_course_score);
		gv_capture = (GridView) findViewById(R.id.gv_capture);
	}

	@Override
	protected void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gv_capture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一项是考试入口，不作为选中的章节
				if (position < adapterCourseCapture.getCount() - 1) {
					adapterCourseCapture.setSelectedPosition(position);
					adapterCourseCapture.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void bindData() {
		// The name from the caller shows at once and is replaced by the server's name when the
		// reply succeeds.
		tv_course_name.setText(getIntent().getStringExtra("courseName"));
		new AsyncCourseDetailTask().execute();
	}

	@Override
	public int secondaryAction(int runCode) {
		if (runCode == 0) {
			new AsyncCourseDetailTask().execute();
		}
		return 0;
	}

	private final class AsyncCourseDetailTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("courseUuid", courseUuid);

				// Only courseUuid is set here, so getParams adds the stored uuid and ticket. A
				// network or other failure returns null, which onPostExecute ignores, leaving the
				// screen as it is.
				return SimpleClient.doPost(getString(R.string.course_detail_url), getParams(map));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					CourseDetail detail = JsonUtil.parseCourseDetail(result);
					// Codes other than 1000 and 1004 change nothing on screen.
					if (detail.getCode() == 1000) {
						tv_course_name.setText(detail.getCourseName());
						tv_teacher_name.setText(getString(R.string.course_detail_teacher) + detail.getTeacherName());
						tv_play_count.setText(getString(R.string.course_detail_play_count) + detail.getPlayCount());
						tv_course_score.setText(getString(R.string.course_detail_score) + detail.getCourseScore());
						List<CaptureInfo> list = detail.getList();
						// A missing chapter list becomes an empty one, so the adapter always gets
						// a list.
						if (list == null) {
							list = new ArrayList<CaptureInfo>();
						}
						adapterCourseCapture = new AdapterCourseCapture(ActivityCourseDetail.this, list);
						gv_capture.setAdapter(adapterCourseCapture);
					} else if (detail.getCode() == 1004) {
						secondaryLogin(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
