/*
 * Lists shared posts, each row showing a share time, a title and the content text. Row views are
 * recycled through a Holder kept in the row tag.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.ModelShareInfo;

import java.util.List;

public class AdapterShare extends AdapterBase{

	
	private List<ModelShareInfo> mList;
	
	public AdapterShare(Context pContext, List<ModelShareInfo> pList) {
		super(pContext, pList);
		
	}

	public void addData(List<ModelShareInfo> pList){
		// New posts go after the existing ones, and notifying redraws the list with the new count.
		addList(pList);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		// A new row is inflated only when no recycled view is offered. Otherwise the Holder saved
		// in the tag gives the child views without repeated lookups.
		if(convertView == null){
			convertView = getLayoutInflater().inflate(R.layout.share_list_item, null);
			_Holder = new Holder();
			_Holder.tvTime = (TextView) convertView.findViewById(R.id.tv_share_time);
			_Holder.tvCapture = (TextView) convertView.findViewById(R.id.tv_share_capture);
			_Holder.tvContent = (TextView) convertView.findViewById(R.id.tv_share_content);
			convertView.setTag(_Holder);
		}else{
			_Holder = (Holder) convertView.getTag();
		}
		// This cast requires the list to contain only ModelShareInfo items.
		ModelShareInfo _Info = (ModelShareInfo) getList().get(position);
		_Holder.tvTime.setText(_Info.getShareTime());
		_Holder.tvCapture.setText(_Info.getTitle());
		_Holder.tvContent.setText(_Info.getContent());
		
		return convertView;
	}
	
	private class Holder{
		TextView tvTime;
		TextView tvCapture;
		TextView tvContent;
		
	}
}
