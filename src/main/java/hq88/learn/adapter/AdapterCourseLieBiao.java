/*
 * Binds ModelPlanItem records to course_liebiao_item rows showing the name, lecturer, play count,
 * score and one of two status layouts. Rows are reused through a ViewHolder stored in the view's
 * tag. New pages are appended by addData or updata, which do the same thing.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.ModelPlanItem;

import java.util.List;

/**
 * 搜课 所有课程的adapter(类别形式)
 * 
 */
public class AdapterCourseLieBiao extends AdapterBase {

	public AdapterCourseLieBiao(Context pContext, List<ModelPlanItem> pList) {
		super(pContext, pList);
	}

	/**
	 * Appends through the base class's addList and refreshes the list at once.
	 */
	public void addData(List<ModelPlanItem> pList) {
		addList(pList);
		notifyDataSetChanged();
	}

	/**
	 * Frees the image loader's in-memory cache; images cached on disc are not touched.
	 */
	public void clear_memory() {
		myImageLoader.clearMemoryCache();
	}

	public void updata(List<ModelPlanItem> list) {
		addList(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.course_liebiao_item, null);
			holder = new ViewHolder();
			// 课程名称
			holder.courseName = (TextView) convertView
					.findViewById(R.id.tv_course_suolieName);

			// 课程是否学完
			holder.courseNoFinish = (RelativeLayout) convertView
					.findViewById(R.id.ll_course_weiwancheng);
			holder.courseYesFinish = (RelativeLayout) convertView
					.findViewById(R.id.ll_course_wancheng);

			// 课程播放次数
			holder.coursePlayNum = (TextView) convertView
					.findViewById(R.id.tv_course_playNum);
			// 课程评分
			holder.coursePingfen = (TextView) convertView
					.findViewById(R.id.iv_course_Pingfen);
			// 课程讲师姓名
			holder.tv_techer_name = (TextView) convertView
					.findViewById(R.id.tv_techer_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ModelPlanItem _Info = (ModelPlanItem) getList().get(position);
		// 判断课程是否学完，是否显示图标：完成
		if (_Info.getIsStudyFinished().equals("1")) {
			holder.courseYesFinish.setVisibility(View.VISIBLE);
			holder.courseNoFinish.setVisibility(View.GONE);
		} else {
			holder.courseYesFinish.setVisibility(View.GONE);
			holder.courseNoFinish.setVisibility(View.VISIBLE);
		}
		holder.tv_techer_name.setText(_Info.getTeacherName());

		holder.courseName.setText(_Info.getCourseName());
		// Appending "" turns the play count and the score into text, so setText gets strings.
		holder.coursePlayNum.setText(_Info.getPlayCount() + "");
		holder.coursePingfen.setText(_Info.getScore() + "");

		return convertView;
	}

	private class ViewHolder {
		TextView coursePingfen, courseName, coursePlayNum, tv_techer_name;

		RelativeLayout courseNoFinish, courseYesFinish;
	}
}
