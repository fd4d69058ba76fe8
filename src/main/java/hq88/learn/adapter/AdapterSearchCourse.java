/*
 * Shows course search results as rows with a cover, a finished-study badge, a name, a play count
 * and a score. A cover is looked up first in the application-wide bitmap map, then through the
 * inherited image loader, and a loaded bitmap is stored in the map for later rows. When a cover is
 * not ready yet, a placeholder is shown and one delayed refresh is scheduled so that covers
 * arriving later appear.
 */
package hq88.learn.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.app.AppLearn;
import hq88.learn.model.CourseInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdapterSearchCourse extends AdapterBase {

	private boolean flag = true;
	private List<CourseInfo> mList;
	/**
	 * The handler is created on the thread that builds the adapter. Messages sent from the Timer
	 * thread therefore run notifyDataSetChanged on that thread's looper.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		};
	};
	private int screenWidth;
	private DisplayMetrics mertics = new DisplayMetrics();

	public AdapterSearchCourse(Context pContext, List<CourseInfo> pList) {
		super(pContext, pList);
		((Activity) pContext).getWindowManager().getDefaultDisplay().getMetrics(mertics);
		// This is the screen width in dp; for example, 1080 pixels at density 3.0 gives 360.
		screenWidth = (int) (mertics.widthPixels / mertics.density);
		mList = pList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.course_list_item, null);
			_Holder = new Holder();
			_Holder.ivCourseIcon = (ImageView) convertView.findViewById(R.id.iv_course);
			_Holder.ivIsFinish = (ImageView) convertView.findViewById(R.id.iv_is_study_finish);
			_Holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
			_Holder.tvPlayCount = (TextView) convertView.findViewById(R.id.tv_course_num);
			_Holder.tvRatingValue = (TextView) convertView.findViewById(R.id.tv_course_rating);
			convertView.setTag(_Holder);
		} else {
			_Holder = (Holder) convertView.getTag();
		}
		CourseInfo _Info = (CourseInfo) getList().get(position);
		// Only the value 1 selects the filled badge; any other value shows the empty one.
		if (_Info.getIsStudyFinished() == 1) {
			_Holder.ivIsFinish.setImageResource(R.drawable.course_bottom);
		} else {
			_Holder.ivIsFinish.setImageResource(R.drawable.course_bottom_null);
		}
		if (!TextUtils.isEmpty(_Info.getImagePath())) {
			Bitmap bm = AppLearn.getInstance().getmCachMap().get(_Info.getImagePath());
			if (bm != null) {
				_Holder.ivCourseIcon.setImageBitmap(bm);
			} else {
				bm = getImageLoader().loadBitmap(_Holder.ivCourseIcon, _Info.getImagePath(), true);
				if (bm != null) {
					AppLearn.getInstance().getmCachMap().put(_Info.getImagePath(), bm);
				} else {
					_Holder.ivCourseIcon.setImageResource(R.drawable.course_bg);
					// refresh once after a second so images loaded in the background get shown
					if (flag) {
						// Nothing sets flag back to true, so at most one delayed refresh happens
						// over the adapter's lifetime.
						flag = false;
						final Timer _Timer = new Timer();
						_Timer.schedule(new TimerTask() {

							@Override
							public void run() {
								mHandler.sendEmptyMessage(0);
								// Cancelling ends the Timer's own thread once its single task has
								// run.
								_Timer.cancel();
							}
						}, 1000);
					}

				}
			} 
		} else {
			_Holder.ivCourseIcon.setImageResource(R.drawable.course_bg);
		}
		_Holder.tvCourseName.setText(_Info.getCourseName());
		_Holder.tvPlayCount.setText(_Info.getPlayCount());
		// Concatenating with "" turns the score into text, so setText receives a string whatever
		// the score's numeric type.
		_Holder.tvRatingValue.setText("" + (_Info.getScore()));
		return convertView;
	}

	private class Holder {
		ImageView ivCourseIcon, ivIsFinish;
		TextView tvCourseName;
		TextView tvPlayCount;
		TextView tvRatingValue;
		RelativeLayout rl_course;
	}
}
