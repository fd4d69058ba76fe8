/*
 * Feeds a friend list sorted by first letter, showing each friend's name and avatar, with a letter
 * header on the first row of each letter group. Section numbers are the character codes of each
 * entry's first letter. getSectionForPosition reads a row's code, getPositionForSection scans from
 * the top for the first row with that code, and a row shows its header only when the two agree.
 * Avatars load through the Universal Image Loader, with a default head image for empty or failed
 * paths. The last row replaces its content with a count label, and updateListView swaps in a new
 * backing list and redraws.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.model.SortModel;
import hq88.learn.view.CircleImageView;

import java.util.List;

public class AdapterFriendList extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<SortModel> list;
	private ImageLoader myImageLoader;
	private DisplayImageOptions options;

	public AdapterFriendList(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
		myImageLoader = ImageLoader.getInstance();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. resetViewBeforeLoading clears
		// a recycled view's old avatar while the new one loads.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.dongtai_head_nan)
		.showImageOnFail(R.drawable.dongtai_head_nan).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(500)) // 动画效果 渐渐显示
		.build();
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SortModel mContent = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_friend_list, null);
			viewHolder.rl_friend_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_friend_item);
			viewHolder.tv_Title = (TextView) convertView
					.findViewById(R.id.tv_mypriend_title);
			viewHolder.view_head = (CircleImageView) convertView
					.findViewById(R.id.view_myfriend_myHead);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_myfriend_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the later settings take effect: an ordinary row ends with its friend item visible
		// and a 20sp, left-aligned title.
		viewHolder.rl_friend_item.setVisibility(View.GONE);
		viewHolder.tv_Title.setText((position) + "位学友");
		viewHolder.tv_Title.setTextSize(15f);
		viewHolder.tv_Title.setGravity(Gravity.CENTER);
		viewHolder.rl_friend_item.setVisibility(View.VISIBLE);
		viewHolder.tv_Title.setTextSize(20f);
		viewHolder.tv_Title.setGravity(Gravity.LEFT);
		// Example with first letters A, A, B: row 0 has section 65, and getPositionForSection(65)
		// returns 0, so row 0 shows an A header. Row 1 also gets 0, which is not 1, so its header
		// is hidden. Row 2 is the first B and shows a B header.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tv_Title.setVisibility(View.VISIBLE);
			viewHolder.tv_Title.setText(list.get(position).getFirstLetter());
		} else {
			viewHolder.tv_Title.setVisibility(View.GONE);
		}
		viewHolder.tv_name.setText(list.get(position).getTrueName());
		myImageLoader.displayImage(mContent.getLogoPath(), viewHolder.view_head,
				options);
		// The last row hides its friend item and shows only a centered 15sp label built from its
		// own index; with 5 entries that index is 4.
		if (position == list.size() - 1) {
			viewHolder.rl_friend_item.setVisibility(View.GONE);
			viewHolder.tv_Title.setVisibility(View.VISIBLE);
			viewHolder.tv_Title.setText((position) + "位学友");
			viewHolder.tv_Title.setTextSize(15f);
			viewHolder.tv_Title.setGravity(Gravity.CENTER);
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView tv_Title, tv_name;
		CircleImageView view_head;
		RelativeLayout rl_friend_item;

	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getFirstLetter();
			// Upper-cases the letter before comparing, while getSectionForPosition uses the letter
			// as stored. Returns -1 when no row matches. It scans the whole list on each call, and
			// getView calls it once per row.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getFirstLetter().charAt(0);
	}

}
