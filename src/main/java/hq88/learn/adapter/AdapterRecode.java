/*
 * Binds study-record entries to list rows that show a cover image, a course title with a chapter
 * marker, a play count and a play time. The constructor builds one set of image display options
 * that every row shares. addData appends new records to the inherited list and then asks the list
 * to redraw. getView reuses recycled rows through a Holder stored in each row's tag, and it loads
 * a cover only when the row is not already showing that image path.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.ModelRecodeInfo;

import java.util.List;

public class AdapterRecode extends AdapterBase{

	private boolean flag = true;
	private List<ModelRecodeInfo> mList;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		};
	};
	private DisplayImageOptions options;

	public AdapterRecode(Context pContext, List<ModelRecodeInfo> pList) {
		super(pContext, pList);
		// A missing or failed image falls back to one placeholder. RGB_565 uses two bytes per
		// pixel. resetViewBeforeLoading clears the old picture, so a recycled row never shows
		// another record's cover while the new one loads.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_find_course)
		.showImageOnFail(R.drawable.no_find_course)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();
	}
	
	/**
	 * @param pList 加载学习记录信息
	 */
	public void addData(List<ModelRecodeInfo> pList) {
		addList(pList);
		// Without this call the list keeps drawing the old row count and does not show the
		// appended records.
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.recode_list_item, null);
			_Holder = new Holder();
			_Holder.ivRecodeIcon = (ImageView) convertView.findViewById(R.id.iv_recode);
			_Holder.tvRecodeName = (TextView) convertView.findViewById(R.id.tv_recode_name);
			_Holder.tvPlayCount = (TextView) convertView.findViewById(R.id.tv_recode_num);
			_Holder.tvPlayTime = (TextView) convertView.findViewById(R.id.tv_recode_time);
			convertView.setTag(_Holder);
		} else {
			_Holder = (Holder) convertView.getTag();
		}

		ModelRecodeInfo _Info = (ModelRecodeInfo) getList().get(position);
		// The image path is kept in the view's tag, so a recycled row that already holds this path
		// is not reloaded and does not flash through the fade-in again.
		if (! _Info.getImagePath().equals(_Holder.ivRecodeIcon.getTag())) {
			myImageLoader.displayImage(_Info.getImagePath(), _Holder.ivRecodeIcon, options);
		}
		_Holder.ivRecodeIcon.setTag(_Info.getImagePath());

		String chapterName_sub;
		try {
			// Only the second character of the chapter name is taken. For "C3X" this gives "3",
			// and the title reads "Course（3）". A name shorter than two characters, or a null name,
			// throws; the catch then shows the course name alone.
			chapterName_sub = _Info.getChapterName().substring(1, 2);
			_Holder.tvRecodeName.setText(_Info.getCourseName() + "（" + chapterName_sub + "）");
		} catch (Exception e) {
			_Holder.tvRecodeName.setText(_Info.getCourseName());
			e.printStackTrace();
		}
		
		_Holder.tvPlayCount.setText(_Info.getPlayCount());
		_Holder.tvPlayTime.setText(_Info.getPlayTime());
		return convertView;
	}

	private class Holder {
		ImageView ivRecodeIcon;
		TextView tvRecodeName;
		TextView tvPlayCount;
		TextView tvPlayTime;
	}

	
	
}
