/*
 * Lists people with a round avatar, real name, sex icon and signature from QyServiceModelItem
 * entries. Avatars load through the shared ImageLoader with this adapter's own options. Views are
 * kept in a Holder stored as the row's tag.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.QyServiceModelItem;
import hq88.learn.view.CircleImageView;

import java.util.ArrayList;

public class QyServiceAdapter extends AdapterBase {
	private  ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Avatars fall back to friend_list_default for an empty URI or a failure, are cached in memory
	 * and on disk, and fade in over 800 ms.
	 */
	private  DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.friend_list_default).showImageOnFail(R.drawable.friend_list_default).cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new FadeInBitmapDisplayer(800)).build();

	public QyServiceAdapter(Context context, ArrayList<QyServiceModelItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before the view is prepared. It must be non-null, because its fields
		// are read without a check.
		QyServiceModelItem _Service = (QyServiceModelItem)getList().get(position);
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = getLayoutInflater().inflate(R.layout.item_qy_service, null);
			holder.iv_qy_head_icon = (CircleImageView)convertView.findViewById(R.id.iv_qy_head_icon);
			holder.tv_qy_true_name = (TextView)convertView.findViewById(R.id.tv_qy_true_name);
			holder.iv_qy_sex = (ImageView)convertView.findViewById(R.id.iv_qy_sex);
			holder.tv_qy_learn_signature = (TextView)convertView.findViewById(R.id.tv_qy_learn_signature);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}

		// Only "1" selects the boy icon; any other value, such as "0", selects the girl icon. The
		// icon is set in both cases so recycled rows are overwritten.
		if (_Service.getSex().equals("1")) {
			holder.iv_qy_sex.setImageResource(R.drawable.boy);
		}else {
			holder.iv_qy_sex.setImageResource(R.drawable.girl);

		}
		imageLoader.displayImage(_Service.getLogo(), holder.iv_qy_head_icon, options);
		holder.tv_qy_true_name.setText(_Service.getTrueName());
		holder.tv_qy_learn_signature.setText(_Service.getSignature());
		return convertView;
	}

	private class Holder{
		CircleImageView iv_qy_head_icon;
		TextView tv_qy_true_name;
		ImageView iv_qy_sex;
		TextView tv_qy_learn_signature;
	}
}
