/*
 * Supplies an endlessly repeating strip of home-page images. Each position maps onto the
 * HomePageItemInfo list by modulo, loads that item's image through the shared ImageLoader, and
 * makes the whole cell open NoticeDetailActivity with the item's uuid and title. The uuid and
 * title fields are overwritten on every getView, so each click listener captures its own final
 * copies.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.activity.NoticeDetailActivity;
import hq88.learn.model.HomePageItemInfo;

import java.util.List;

/**
 * 类描述：HomePageImageAdapter<br>
 */
public class HomePageImageAdapter extends BaseAdapter {
	private static final int[] ids = {R.drawable.course_bg, R.drawable.about_logo, R.drawable.welcome_btn};
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HomePageItemInfo> noticeInfos;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String uuid;
	private String title;

	public HomePageImageAdapter(Context context,List<HomePageItemInfo> noticeInfos) {
		mContext = context;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.noticeInfos = noticeInfos;
		
		imageLoader = ImageLoader.getInstance();

		// Images fall back to friend_list_default on an empty URI or a failure, decode as RGB_565,
		// scale exactly to the view, and fade in over 250 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.friend_list_default)
				.showImageOnFail(R.drawable.friend_list_default).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(250)).build();
	}

	/**
	 * ImageLoader.getInstance returns one shared instance, so this clears the disk and memory
	 * caches for every image loaded through it, not only this adapter's.
	 */
	public void clearImageCache(){
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
	}
	
	/**
	 * Reporting Integer.MAX_VALUE lets the strip keep scrolling, while getView wraps each position
	 * back onto the real list.
	 */
	@Override
	public int getCount() {
		// 返回极大值以实现无限循环滚动
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position rather than a HomePageItemInfo, so callers must apply the same
		// modulo themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_home_img, null);
		}
		// With 3 items, position 7 maps to index 1. noticeInfos must hold at least one item.
		String path = noticeInfos.get(position % noticeInfos.size()).getImagePath();

		uuid = noticeInfos.get(position % noticeInfos.size()).getUuid();
		title = noticeInfos.get(position % noticeInfos.size()).getTitle();
		final String noticeUuid = uuid;
		final String noticeTitle = title;

		
		imageLoader.displayImage(path, (ImageView)convertView.findViewById(R.id.iv_item_home_img), options);

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,NoticeDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("noticeUuid", noticeUuid);
				bundle.putString("title", noticeTitle);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
