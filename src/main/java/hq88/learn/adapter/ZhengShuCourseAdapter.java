/*
 * Lists courses with a cover image, name, play count, lecturer, score and a finished marker. The
 * adapter works on the list passed to its constructor, and updata appends more items to that same
 * list and refreshes. getView binds one item per row and reuses inflated rows through a Holder
 * kept in the view tag. Cover images load asynchronously through the shared ImageLoader instance.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.model.ZhengShuCourseItemModel;

import java.util.ArrayList;
import java.util.List;

public class ZhengShuCourseAdapter extends BaseAdapter{

	private List<ZhengShuCourseItemModel> mList=new ArrayList<ZhengShuCourseItemModel>();
	private Context mContext;
	private ImageLoader myImageLoader;
	private DisplayImageOptions options;

	/**
	 * Keeps a reference to pList, not a copy, so pList must be non-null. Covers fall back to
	 * no_find_course for empty paths or failed loads. resetViewBeforeLoading clears a recycled
	 * row's old cover while the new one loads, and the new cover fades in over 500 ms.
	 */
	public ZhengShuCourseAdapter(Context pContext,ArrayList<ZhengShuCourseItemModel> pList){
		myImageLoader=ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_find_course)
		.showImageOnFail(R.drawable.no_find_course)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();

		this.mList=pList;
		this.mContext=pContext;
	}

	/**
	 * Appends rather than replaces: with 20 items, adding 20 more makes getCount return 40.
	 * Because mList is the constructor's list, the caller's list grows too.
	 */
	public void updata(ArrayList<ZhengShuCourseItemModel> list){
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private class Holder{
		ImageView ivCourseIcon;
		ImageView ivIsFinish;
		TextView tvCourseName;
		TextView tvPlayCount;
		TextView tvLecturerName;
		TextView tvRatingValue;
		RelativeLayout rl_course;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		// Views are inflated and looked up only for new rows. Recycled rows take their Holder from
		// the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.course_list_item, null);
			_Holder=new Holder();
			_Holder.ivCourseIcon=(ImageView) convertView.findViewById(R.id.iv_course);
			_Holder.ivIsFinish=(ImageView) convertView.findViewById(R.id.iv_is_study_finish);
			_Holder.tvCourseName=(TextView) convertView.findViewById(R.id.tv_course_name);
			_Holder.tvPlayCount=(TextView) convertView.findViewById(R.id.tv_course_num);
			_Holder.tvRatingValue=(TextView) convertView.findViewById(R.id.tv_course_rating);
			_Holder.tvLecturerName=(TextView) convertView.findViewById(R.id.tv_lecturer_name);
			convertView.setTag(_Holder);
		}else{
			_Holder=(Holder) convertView.getTag();
		}
		ZhengShuCourseItemModel item = (ZhengShuCourseItemModel)getItem(position);
		Log.i("devlog","position_zhengshu:"+position);
		// A null item leaves a recycled row showing its previous contents.
		if(item!=null){
			myImageLoader.displayImage(item.getImagePath(), _Holder.ivCourseIcon,options);
			_Holder.tvCourseName.setText(item.getCourseName());
			_Holder.tvPlayCount.setText(item.getPlayCount());
			_Holder.tvLecturerName.setText(item.getTeacherName());
			_Holder.tvRatingValue.setText(item.getScore());
			// The marker shows only when the flag is exactly "1", and the flag must be non-null.
			// The GONE branch resets rows recycled from finished courses.
			if(item.getIsStudyFinished().equals("1")){
				_Holder.ivIsFinish.setVisibility(View.VISIBLE);
			}else{
				_Holder.ivIsFinish.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
