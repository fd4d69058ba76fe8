/*
 * Feeds certificate items from the list held by the shared AppLearn instance into list rows and
 * groups them by type under in-row headers. For each row, getView asks getSectionForPosition for
 * the row's section, which is the first character of its type. It then asks getPositionForSection
 * for the first index with that character, and only the row at that index shows a header. Rows are
 * recycled through a Holder kept in the view tag, so every branch sets header visibility
 * explicitly. Calling updata after the shared list changes re-reads it and redraws.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.app.AppLearn;
import hq88.learn.model.ZhengShuItem;

import java.util.List;

public class ZhengShuAdapter extends AdapterBase implements SectionIndexer {

	String gw_imageUri;
	String zz_imageUri;
	private DisplayImageOptions options;

	private boolean isGW;
	private boolean isZZ;

	/**
	 * Takes whatever list AppLearn holds at construction. Images fall back to icon_no_course when
	 * the URI is empty or loading fails.
	 */
	public ZhengShuAdapter(Context pContext) {
		super(pContext, null);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_no_course)
				.showImageOnFail(R.drawable.icon_no_course).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(50))
				.build();
		gw_imageUri = "drawable://2130838281";
		zz_imageUri = "drawable://2130838282";
		setList(AppLearn.getInstance().getZhengShuInfos());
		isGW = true;
		isZZ = true;
	}

	/**
	 * Replaces the adapter's list with the one AppLearn holds now and notifies the view so visible
	 * rows are rebuilt.
	 */
	public void updata() {
		setList(AppLearn.getInstance().getZhengShuInfos());
		notifyDataSetChanged();
	}

	private class Holder {
		ImageView z_head;
		RelativeLayout z_title;
		TextView z_type;
		ImageView z_img;
		TextView z_name;
		TextView z_trueName;
		TextView z_score;
		TextView z_TrueScore;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		// A new row is inflated and its child views are looked up once. Recycled rows reuse the
		// Holder stored in their tag.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_zheng_shu,
					null);
			_Holder = new Holder();
			_Holder.z_head = (ImageView) convertView
					.findViewById(R.id.iv_zheng_shu_item_head_bg);
			_Holder.z_title = (RelativeLayout) convertView
					.findViewById(R.id.rl_zheng_shu_item_head);
			_Holder.z_type = (TextView) convertView
					.findViewById(R.id.tv_zheng_shu_item_type_name);
			_Holder.z_img = (ImageView) convertView
					.findViewById(R.id.iv_zheng_shu_item_img);
			_Holder.z_name = (TextView) convertView
					.findViewById(R.id.tv_zheng_shu_name);
			_Holder.z_score = (TextView) convertView
					.findViewById(R.id.tv_zheng_shu_need_score);
			_Holder.z_TrueScore = (TextView) convertView
					.findViewById(R.id.tv_zheng_shu_true_score);

			convertView.setTag(_Holder);
		} else {
			_Holder = (Holder) convertView.getTag();
		}
		ZhengShuItem item = (ZhengShuItem) getList().get(position);
		String type = item.getType();
		// Example: with types "1","1","2" the sections are '1','1','2'. For position 1,
		// getPositionForSection('1') returns 0, so that row hides its header, while positions 0
		// and 2 show one.
		char section = (char) getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			_Holder.z_title.setVisibility(View.VISIBLE);
			// Type "1" gets the post-certificate label with the head image hidden. Any other type,
			// including null, gets the qualification label with the head image shown.
			if (type != null && type.equals("1")) {
				_Holder.z_head.setVisibility(View.GONE);
				_Holder.z_type.setText("岗位证书");
			} else {
				_Holder.z_head.setVisibility(View.VISIBLE);
				_Holder.z_type.setText("资质证书");
			}

		} else {
			// Both views are hidden so a recycled row that last held a header does not keep
			// showing it.
			_Holder.z_head.setVisibility(View.GONE);
			_Holder.z_title.setVisibility(View.GONE);
		}
		// The icon follows the same type rule whether or not the row carries a header.
		if (type != null && type.equals("1")) {
			_Holder.z_img.setImageResource(R.drawable.zhengshu_gw);
		} else {
			_Holder.z_img.setImageResource(R.drawable.zhengshu_zz);
		}
		_Holder.z_name.setText(item.getName());
		_Holder.z_score.setText(item.getTotalCredits());
		_Holder.z_TrueScore.setText(item.getCompletedCredits());

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		List<ZhengShuItem> mList = getList();
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).getType();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	// The section of an item is the first character of its type
	@Override
	public int getSectionForPosition(int position) {
		List<ZhengShuItem> mList = getList();
		return mList.get(position).getType().charAt(0);
	}
}
