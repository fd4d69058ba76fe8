/*
 * Lists notes as rows showing each NoteDetailListModel's text and creation time. The constructor
 * starts the base with no list and then installs the given list via setList. updata appends later
 * pages and redraws.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.NoteDetailListModel;

import java.util.ArrayList;

public class NoteDetailAdapter extends AdapterBase {
	public NoteDetailAdapter(Context pContext, ArrayList<NoteDetailListModel> list) {
		super(pContext, null);
		setList(list);
	}
	
	public void updata(ArrayList<NoteDetailListModel> list) {
		addList(list);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_note_detail, null);
			_Holder = new Holder();
			_Holder.tvContent = (TextView)convertView.findViewById(R.id.tv_item_note_detail_content);
			_Holder.tvTime = (TextView)convertView.findViewById(R.id.tv_item_note_detail_time);
			convertView.setTag(_Holder);
		} else {
			_Holder = (Holder)convertView.getTag();
		}
		
		NoteDetailListModel _Info = (NoteDetailListModel)getList().get(position);
		// A null entry is skipped, so a recycled row keeps whatever text it showed last.
		if(_Info!=null){
			_Holder.tvTime.setText(_Info.getCreateTime());
			_Holder.tvContent.setText(_Info.getNote());
		}
		
		return convertView;
	}

	private class Holder {
		TextView tvTime;
		TextView tvContent;
	}
}
