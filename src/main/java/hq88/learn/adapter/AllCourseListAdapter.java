/*
 * Binds CourseInfo items to course_liebiao_item rows with name, lecturer, play count, score, and
 * one of two status layouts for finished or unfinished study. Views are cached in a ViewHolder set
 * as the row's tag. addData and updata both append through the base class and then redraw the
 * list.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.CourseInfo;

import java.util.ArrayList;

public class AllCourseListAdapter extends AdapterBase{
	private DisplayImageOptions options;
	
	public AllCourseListAdapter(Context pContext, ArrayList<CourseInfo> pList) {
		super(pContext, pList);
	}
	
	public void addData(ArrayList<CourseInfo> pList) {
		addList(pList);
		notifyDataSetChanged();
	}
	
	public void updata(ArrayList<CourseInfo> list) {
		addList(list);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=getLayoutInflater().inflate(R.layout.course_liebiao_item, null);
			holder=new ViewHolder();
			holder.courseName=(TextView) convertView.findViewById(R.id.tv_course_suolieName);
			holder.courseNoFinish=(RelativeLayout) convertView.findViewById(R.id.ll_course_weiwancheng);
			holder.courseYesFinish=(RelativeLayout) convertView.findViewById(R.id.ll_course_wancheng);
			holder.coursePlayNum=(TextView) convertView.findViewById(R.id.tv_course_playNum);
			holder.coursePingfen=(TextView) convertView.findViewById(R.id.iv_course_Pingfen);
			holder.tv_techer_name=(TextView) convertView.findViewById(R.id.tv_techer_name);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Unlike AllCourseAdapter there is no null check here, so every list entry must be
		// non-null.
		CourseInfo _Info=(CourseInfo) getList().get(position);
		// Exactly one of the two layouts is shown. Both visibilities are set on each bind so
		// recycled rows don't keep the previous item's state. Any value other than 1 counts as
		// unfinished.
		if(_Info.getIsStudyFinished()==1){//判断是否已经学习完成
			holder.courseYesFinish.setVisibility(View.VISIBLE);
			holder.courseNoFinish.setVisibility(View.GONE);
		}else{
			holder.courseYesFinish.setVisibility(View.GONE);
			holder.courseNoFinish.setVisibility(View.VISIBLE);
		}
		holder.courseName.setText(_Info.getCourseName());
		holder.tv_techer_name.setText("讲师："+_Info.getTeacherName());
		// Prefixing "" turns the play count and score into strings before setText.
		holder.coursePlayNum.setText(""+_Info.getPlayCount());
		holder.coursePingfen.setText(""+_Info.getScore());
		return convertView;
	}
	private class ViewHolder{
		TextView courseName;
		RelativeLayout courseYesFinish,courseNoFinish;
		TextView coursePlayNum,coursePingfen,tv_techer_name;
	}
}
