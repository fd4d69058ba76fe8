/*
 * Shows new students as rows with an avatar, name, city, signature and sex icon, and appends
 * further pages through addData. During binding it tells the registered MyCallInterface whether
 * the bound position is past 12, so setDoBackHead has to be called before the list draws its first
 * row.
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
import hq88.learn.model.NewStudentItem;
import hq88.learn.view.CircleImageView;

import java.util.List;

public class AdapterNewStudent extends AdapterBase {
	
	private List<NewStudentItem> list;
	private MyCallInterface myCallInterface;
	
	//图片缓存处理
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;
		
	public AdapterNewStudent(
			Context pContext, List pList
			) {
		super(pContext, pList);
		 imageLoader = ImageLoader.getInstance();
	     // Avatars fall back to the default drawable for empty or failed URIs and fade in over 800
	     // ms.
	     options = new DisplayImageOptions.Builder()
	            .showImageForEmptyUri(R.drawable.friend_list_default)
	            .showImageOnFail(R.drawable.friend_list_default)
	            .cacheInMemory(true)
	            .cacheOnDisc(true)
	            .displayer(new FadeInBitmapDisplayer(800))
	            .build();
	}

	/**
	 * Appends a page to the list held by the base adapter and redraws.
	 */
	public void addData(List<NewStudentItem> aList) {
		list = getList();
		list.addAll(aList);
		setList(list);
		notifyDataSetChanged();
	}

	private class Holder {
		CircleImageView iv_head_icon;
		TextView tv_username;
		TextView tv_address;
		TextView tv_qian_ming;
		ImageView iv_sex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every bind reports whether its position is above 12: binding row 13 sends true and row
		// 12 sends false. The reported value therefore follows the last row bound, in whichever
		// direction the list scrolls.
		if(position > 12)
			myCallInterface.isBackHead(true);
		else{
			myCallInterface.isBackHead(false);
		}
		
		// Any exception during binding is printed, and the view is returned as far as it was
		// filled.
		try{
		NewStudentItem studentItem = (NewStudentItem)getList().get(position);
		Holder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.listview_item_newstudent,null);
			holder = new Holder();
			
			holder.iv_head_icon=(CircleImageView) convertView.findViewById(R.id.iv_head_icon);
			holder.tv_username=(TextView) convertView.findViewById(R.id.tv_true_name);			
			holder.iv_sex=(ImageView) convertView.findViewById(R.id.iv_sex);
			holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_qian_ming=(TextView) convertView.findViewById(R.id.tv_qian_ming);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_username.setText(studentItem.getTruename());
		holder.tv_address.setText(studentItem.getCity());
		holder.tv_qian_ming.setText(studentItem.getSignature());
		
		//视图复用时避免重复加载同一张图片
		if(holder.iv_head_icon.getTag() == null || !holder.iv_head_icon.getTag().equals(studentItem.getLogo()))
			imageLoader.displayImage( studentItem.getLogo(), holder.iv_head_icon,options );

		// The logo URL is stored as the view's tag after every bind. The check above compares
		// against this tag, so a recycled view already showing the same URL is not loaded again.
		holder.iv_head_icon.setTag(studentItem.getLogo());

		// Sex code "1" shows the man icon and "2" the woman icon. Any other value, including null,
		// falls back to the man icon.
		if("1".equals(studentItem.getSex()))
			holder.iv_sex.setImageResource(R.drawable.sex_newstudent_man);
		else if("2".equals(studentItem.getSex()))
			holder.iv_sex.setImageResource(R.drawable.sex_newstudent_woman);
		else
			holder.iv_sex.setImageResource(R.drawable.sex_newstudent_man);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Registers the receiver that getView calls on every bind.
	 */
	public void setDoBackHead(MyCallInterface aCallBack)
	{
		this.myCallInterface = aCallBack;
	}
	
	public interface MyCallInterface
	{
		public void isBackHead(boolean show);
	}

}
