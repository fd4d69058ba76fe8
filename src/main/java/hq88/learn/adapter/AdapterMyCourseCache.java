/*
 * Lists offline course downloads. Each row shows the course image, chapter title, download
 * progress or a completed label, a state overlay, and a delete checkbox. Checkbox states are kept
 * in isSelected, keyed by row position. The constructor fills it with false for every index in the
 * list, each checkbox carries its position in its tag, and its listener writes changes back under
 * that key. setInDeleteState decides whether the checkboxes appear, and callers read the choices
 * through getIsSelected.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.ModelCourseDownloadMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 我的课程-离线课程列表
 *
 */
public class AdapterMyCourseCache extends AdapterBase {

	private List mList;
	private Context context;
	private boolean isInDeleteState;
	/**
	 * This is the live map that getIsSelected returns. Entries exist only for indices present at
	 * construction time. In delete state, getView unboxes isSelected.get(position), so every
	 * displayed position needs an entry.
	 */
	private Map<Integer, Boolean> isSelected;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int mPosition;

	public AdapterMyCourseCache(Context pContext, List pList) {
		super(pContext, pList);
		mList = pList;
		context = pContext;
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mList.size(); i++) {
			isSelected.put(i, false);
		}
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.course_bg)
		.showImageOnFail(R.drawable.course_bg).cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new FadeInBitmapDisplayer(50)).build(); // 设置图片渐显的时间
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mPosition = position;
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = getLayoutInflater().inflate(
					R.layout.adapter_course_cache, null);
			holder.iv_cache_course_image = (ImageView) convertView
					.findViewById(R.id.iv_cache_course_image);
			holder.iv_translucent_state_show = (ImageView) convertView
					.findViewById(R.id.iv_translucent_state_show);
			holder.tv_cache_item_coursename = (TextView) convertView
					.findViewById(R.id.tv_cache_item_coursename);
			holder.tv_cache_progress_show = (TextView) convertView
					.findViewById(R.id.tv_cache_progress_show);
			holder.cb_cache_delete_check = (CheckBox) convertView
					.findViewById(R.id.cb_cache_delete_check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The tag is set before setChecked, so any listener still attached from this row's
		// previous binding writes to the current position. That listener writes back the same
		// value that was just read, leaving the map unchanged.
		holder.cb_cache_delete_check.setTag(Integer.valueOf(position));
		ModelCourseDownloadMsg courseDownloadMsg = (ModelCourseDownloadMsg) mList
				.get(position);

		int downlondState = courseDownloadMsg.getDownlondState();
		String imagePath = courseDownloadMsg.getCourseImagePath();
		holder.tv_cache_item_coursename
				.setText(courseDownloadMsg.getChapterTitle());
		// Converts bytes to megabytes truncated to one decimal. Example: 1,300,000 bytes is 1.2398
		// MB; times 10 gives 12.398, the cast gives 12, and dividing by 10 gives 1.2.
		float progressSizeMB = (int) (((float) courseDownloadMsg
				.getProgressSize()) / (1024 * 1024) * 10) / 10f;
		float totalSizeMB = (int) (((float) courseDownloadMsg.getTotalSize())
				/ (1024 * 1024) * 10) / 10f;
		// State 1 shows progress text such as 1.2M/3.0M; any other state shows the completed
		// label.
		if (downlondState == 1) {
			holder.tv_cache_progress_show.setText(progressSizeMB + "M/"
					+ totalSizeMB + "M");
		} else {
			holder.tv_cache_progress_show.setText("已完成");
		}

		if (isInDeleteState) {
			holder.cb_cache_delete_check.setVisibility(View.VISIBLE);
			holder.cb_cache_delete_check.setChecked(isSelected.get(position));
		} else {
			holder.cb_cache_delete_check.setVisibility(View.GONE);
		}

		holder.cb_cache_delete_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isSelected.put(
								Integer.parseInt(buttonView.getTag().toString()),
								isChecked);
					}
				});
		// Only state 1 shows the overlay. An isDownloading value of 0 picks the pause image, and
		// any other value picks the downloading image.
		if (downlondState == 1) {
			holder.iv_translucent_state_show.setVisibility(View.VISIBLE);

			int isDownloading = courseDownloadMsg.getIsDownloading();
			if (isDownloading == 0) {
				holder.iv_translucent_state_show
						.setImageResource(R.drawable.foreground_state_pause);
			} else {
				holder.iv_translucent_state_show
						.setImageResource(R.drawable.foreground_state_cache_ing);
			}
		} else {
			holder.iv_translucent_state_show.setVisibility(View.GONE);
		}

		imageLoader.displayImage(imagePath, holder.iv_cache_course_image,
				options);

		return convertView;
	}

	public boolean isInDeleteState() {
		return isInDeleteState;
	}

	/**
	 * Only stores the flag; rows change the next time getView runs, for example after
	 * notifyDataSetChanged.
	 */
	public void setInDeleteState(boolean isInDeleteState) {
		this.isInDeleteState = isInDeleteState;
	}

	public Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	private class Holder {
		ImageView iv_cache_course_image;
		TextView tv_cache_progress_show, tv_cache_item_coursename;
		CheckBox cb_cache_delete_check;
		ImageView iv_translucent_state_show;
	}
}
