/*
 * Binds a list of CourseInfo records to course_list_item rows, each showing a cover image, a
 * finished badge, the course name, play count, score and lecturer. The constructor reads the
 * display metrics from the hosting Activity and builds one set of image options that every row
 * load shares. getView reuses rows through a Holder kept in the view's tag. The cover ImageView's
 * own tag remembers the last image path, so a rebound row with the same path skips the reload.
 */
package hq88.learn.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.CourseInfo;

import java.util.List;

/**
 * 搜课 所有课程的adapter(列表形式)
 * 
 */
public class AdapterCourse extends AdapterBase {

	private boolean flag = true;

	private List<CourseInfo> mList;

	private int screenWidth;
	private DisplayImageOptions options;
	private DisplayMetrics mertics = new DisplayMetrics();

	/**
	 * The context must be an Activity, since it is cast to one to reach the window manager.
	 * screenWidth is in density-independent units: a 1080-pixel-wide screen at density 3.0 gives
	 * 360.
	 */
	public AdapterCourse(Context pContext, List<CourseInfo> list) {
		super(pContext, list);
		((Activity) pContext).getWindowManager().getDefaultDisplay()
				.getMetrics(mertics);
		// 屏幕的宽度
		screenWidth = (int) (mertics.widthPixels / mertics.density);
		// Missing or failed images fall back to no_find_course. RGB_565 stores two bytes per pixel
		// instead of four, and IN_SAMPLE_INT decodes at integer subsampling. Resetting the view
		// before loading keeps a recycled row from showing the previous course's picture while the
		// new one loads. Results are cached in memory and on disc and fade in over 500 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_find_course)
				.showImageOnFail(R.drawable.no_find_course).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(500)).build();

	}

	/**
	 * Passes the new page to the base class's addList without calling notifyDataSetChanged, so the
	 * caller has to refresh the list.
	 */
	public void updataAddCourse(List<CourseInfo> list) {
		addList(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("learn_debug", "position_home:" + position);
		Holder _Holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.course_list_item, null);

			_Holder = new Holder();

			_Holder.ivCourseIcon = (ImageView) convertView
					.findViewById(R.id.iv_course);
			_Holder.ivIsFinish = (ImageView) convertView
					.findViewById(R.id.iv_is_study_finish);
			_Holder.tvCourseName = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			_Holder.tvPlayCount = (TextView) convertView
					.findViewById(R.id.tv_course_num);
			_Holder.tvRatingValue = (TextView) convertView
					.findViewById(R.id.tv_course_rating);
			_Holder.tvLecturerName = (TextView) convertView
					.findViewById(R.id.tv_lecturer_name);

			_Holder.rl_course = (RelativeLayout) convertView
					.findViewById(R.id.rl_course_item_jc);

			convertView.setTag(_Holder);
		} else {
			_Holder = (Holder) convertView.getTag();
		}

		CourseInfo _Info = (CourseInfo) getList().get(position);

		// 判断课程是否学完，是否显示图标：完成
		if (_Info.getIsStudyFinished() == 1) {
			_Holder.ivIsFinish.setVisibility(View.VISIBLE);
		} else {
			_Holder.ivIsFinish.setVisibility(View.GONE);
		}

		// 课程名称的图标
		// 如果不等于上次显示的过的imagePath地址的话 就设置，相同的图片就没有必要在重新设置了
		if (!_Info.getImagePath().equals(_Holder.ivCourseIcon.getTag())) {
			// The path must be non-null here because equals is called on it. A freshly inflated
			// row has a null tag that never matches, so its first bind always loads.
			myImageLoader.displayImage(_Info.getImagePath(),
					_Holder.ivCourseIcon, options);
		}
		// 将地址存在Tag中
		_Holder.ivCourseIcon.setTag(_Info.getImagePath());
		_Holder.tvCourseName.setText(_Info.getCourseName());
		_Holder.tvPlayCount.setText(_Info.getPlayCount());
		// Concatenating with an empty string makes the score text, so setText receives a string
		// whatever the score's type.
		_Holder.tvRatingValue.setText(_Info.getScore() + "");

		// The lecturer label is only written when a non-empty name is present, and emptied otherwise.
		if (_Info.getTeacherName() != null
				&& _Info.getTeacherName().length() > 0) {
			_Holder.tvLecturerName.setText("讲师：" + _Info.getTeacherName());
		} else {
			_Holder.tvLecturerName.setText("");
		}

		return convertView;
	}

	private class Holder {
		ImageView ivCourseIcon, ivIsFinish;
		TextView tvCourseName, tvPlayCount, tvRatingValue, tvLecturerName;

		RelativeLayout rl_course;
	}
}
