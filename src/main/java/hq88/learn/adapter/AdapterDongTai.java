/*
 * Binds ModelDongTai entries to item_dongtai_list rows with an avatar, name, content and time.
 * Rows reuse a static ViewHolder kept in the view's tag, and addData appends a page and refreshes.
 * mHandler offers a second way to refresh: any message sent to it calls notifyDataSetChanged on
 * the thread it is bound to.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.ModelDongTai;
import hq88.learn.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心_动态适配器
 * 
 */

public class AdapterDongTai extends AdapterBase {

	private boolean flag = true;

	private Context mContext;
	private DisplayImageOptions options;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so that
	 * thread must have a Looper. Messages posted from other threads then refresh the list there,
	 * whatever their content.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		}
	};
	
	static final class ViewHolder {
		CircleImageView view_head;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
		TextView tv_address;
	}

	public AdapterDongTai(Context mContext,
			ArrayList<ModelDongTai> pList) {
		super(mContext, pList);
		this.mContext = mContext;
		// Avatars fall back to friend_list_default when missing or failed, decode as RGB_565 with
		// integer subsampling, and clear the view before loading. They are cached in memory and on
		// disc and fade in over 500 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.friend_list_default)
				.showImageOnFail(R.drawable.friend_list_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(500)).build();
	}

	public void addData(List<ModelDongTai> pList) {
		addList(pList);
		notifyDataSetChanged();
	}
	


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Items are fetched through the base class's getItem rather than getList.
		ModelDongTai mContent = (ModelDongTai) getItem(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_dongtai_list, null);
			viewHolder.view_head = (CircleImageView) convertView
					.findViewById(R.id.view_item_donttai_list_head);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.view_item_donttai_list_name);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.view_item_donttai_list_content);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.view_item_donttai_list_time);
			viewHolder.tv_address = (TextView) convertView
					.findViewById(R.id.view_item_donttai_list_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(mContent.getTruename());
		viewHolder.tv_content.setText(mContent.getContent());
		viewHolder.tv_time.setText(mContent.getCreateTime());
		
		// The avatar is requested on every bind. Resetting the view first clears a recycled row's
		// old picture until the new one arrives.
		myImageLoader.displayImage(mContent.getLogo(), viewHolder.view_head,
				options);

		return convertView;
	}

}
