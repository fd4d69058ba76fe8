/*
 * Shows ModelPlanItem entries in the same course_list_item layout as the all-course list: cover
 * image, course name, play count, lecturer, score and a finished badge. Views are cached in a
 * Holder tag. Images load through the base class's myImageLoader with the options built here.
 * updata appends items and then redraws.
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
import hq88.learn.model.ModelPlanItem;

import java.util.List;

public class PlanListAdapter extends AdapterBase {
	private DisplayImageOptions options;
	
	public PlanListAdapter(Context pContext, List<ModelPlanItem> pList) {
		super(pContext, pList);
		// Covers fall back to no_find_course on an empty URI or a failure and are cached in memory
		// and on disk. They are reset before loading so recycled rows don't flash an old cover,
		// and they fade in over 500 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_find_course)
		.showImageOnFail(R.drawable.no_find_course)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();
	}
	
	public void updata(List<ModelPlanItem> list) {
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
		ModelPlanItem item = (ModelPlanItem)getList().get(position);
		if (item != null) {
			// Unlike AllCourseAdapter, the image is requested on every bind, with no path tag to
			// skip unchanged covers.
			myImageLoader.displayImage(item.getImagePath(), _Holder.ivCourseIcon, options);
			_Holder.tvCourseName.setText(item.getCourseName());
			_Holder.tvPlayCount.setText(item.getPlayCount());
			_Holder.tvLecturerName.setText(item.getTeacherName());
			_Holder.tvRatingValue.setText(item.getScore());
			// Here the finished flag is a string, and only "1" shows the badge. GONE is set
			// otherwise so recycled rows drop the badge.
			if (item.getIsStudyFinished().equals("1")) {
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
