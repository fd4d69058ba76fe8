/*
 * Lists learning notes from LearnNoteListModel entries. Each row shows the note time, the course
 * name in 【】 brackets and the latest note text. Rows reuse views through a Holder kept as the tag.
 * addData appends another page through the base class and redraws.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.LearnNoteListModel;

import java.util.ArrayList;

public class LearnNoteAdapter extends AdapterBase{
	
	private ArrayList<LearnNoteListModel> mList;

	public LearnNoteAdapter(Context pContext, ArrayList<LearnNoteListModel> pList) {
		super(pContext, pList);

	}
	
	public void addData(ArrayList<LearnNoteListModel> pList){
		addList(pList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_learn_note, null);
			_Holder = new Holder();
			_Holder.tvTime = (TextView)convertView.findViewById(R.id.tv_share_time);
			_Holder.tvCapture = (TextView)convertView.findViewById(R.id.tv_share_capture);
			_Holder.tvContent = (TextView)convertView.findViewById(R.id.tv_share_content);
			convertView.setTag(_Holder);
		} else {
			_Holder = (Holder)convertView.getTag();
		}
		
		// There is no null check, so every entry in the base list must be a non-null
		// LearnNoteListModel. The course name is shown wrapped in 【】.
		LearnNoteListModel _Info = (LearnNoteListModel)getList().get(position);
		_Holder.tvTime.setText(_Info.getNoteTime());
		_Holder.tvCapture.setText("【"+_Info.getCourseName()+"】");
		_Holder.tvContent.setText(_Info.getLastNote());
		
		return convertView;
	}

	private class Holder {
		TextView tvTime;
		TextView tvCapture;
		TextView tvContent;
	}
}
