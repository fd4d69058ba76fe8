/*
 * Binds CourseInfo items to course_list_item rows, showing a cover image, name, play count,
 * lecturer, score and a finished badge. Rows are recycled through a Holder stored as the row's
 * tag. The cover's image path is also stored as the icon's tag, so a recycled row skips reloading
 * an image that hasn't changed. updata appends more items through the base class and then redraws
 * the list.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.CourseInfo;

import java.util.List;

public class AllCourseAdapter extends AdapterBase {
	private DisplayImageOptions options;
	
	public AllCourseAdapter(Context pContext, List<CourseInfo> pList) {
		super(pContext, pList);
		// Cover images fall back to course_bg when the URI is empty or loading fails, are cached
		// in memory and on disk, and fade in over 500 ms. resetViewBeforeLoading clears the old
		// picture on recycled rows.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.course_bg)
		.showImageOnFail(R.drawable.course_bg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();
		 
	}
	public void updata(List<CourseInfo> list) {
		addList(list);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.course_list_item, null);
			_Holder = new Holder();
			_Holder.ivCourseIcon = (ImageView)convertView.findViewById(R.id.iv_course);
			_Holder.ivIsFinish = (ImageView)convertView.findViewById(R.id.iv_is_study_finish);
			_Holder.tvCourseName = (TextView)convertView.findViewById(R.id.tv_course_name);
			_Holder.tvPlayCount = (TextView)convertView.findViewById(R.id.tv_course_num);
			_Holder.tvRatingValue = (TextView)convertView.findViewById(R.id.tv_course_rating);
			_Holder.tvLecturerName = (TextView)convertView.findViewById(R.id.tv_lecturer_name);
			convertView.setTag(_Holder);
		} else {
			_Holder = (Holder)convertView.getTag();
		}
		CourseInfo _Info = (CourseInfo)getList().get(position);
		if (_Info != null) {
			// 仅在图片地址变化时重新加载，避免复用的视图闪烁
			if (!_Info.getImagePath().equals(_Holder.ivCourseIcon.getTag())) {
				// Reached only when the path differs from the icon's tag. That tag is null on a
				// freshly inflated row, so the first bind always loads and later binds reload only
				// on a new path.
				myImageLoader.displayImage(_Info.getImagePath(), _Holder.ivCourseIcon, options);
			}
			_Holder.ivCourseIcon.setTag(_Info.getImagePath());
			_Holder.tvCourseName.setText(_Info.getCourseName());
			_Holder.tvPlayCount.setText(_Info.getPlayCount());
			_Holder.tvLecturerName.setText("讲师："+_Info.getTeacherName());
			_Holder.tvRatingValue.setText(_Info.getScore()+"");
			// Both branches set visibility because a recycled row may still show the badge from an
			// earlier item.
			if (_Info.getIsStudyFinished() == 1) {//表示已经完成
				_Holder.ivIsFinish.setVisibility(View.VISIBLE);
			} else {//未完成
				_Holder.ivIsFinish.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	private class Holder {
		ImageView ivCourseIcon;
		TextView tvCourseName;
		TextView tvLecturerName;
		TextView tvRatingValue;
		TextView tvPlayCount;
		ImageView ivIsFinish;
		RelativeLayout rl_course;
	}
}
