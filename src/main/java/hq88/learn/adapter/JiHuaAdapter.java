/*
 * Shows plan rows (ModelJiHuaList) with a name, start and end time, and a finished-status label.
 * The initial list comes from the AppLearn singleton. setJiHua then either appends to that list or
 * replaces it.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.app.AppLearn;
import hq88.learn.model.ModelJiHuaList;

import java.util.List;

public class JiHuaAdapter extends AdapterBase {
	
	
	public JiHuaAdapter(Context pContext) {
		super(pContext, null);	
		setList(AppLearn.getInstance().getJiHuaInfos());
		
	}
	
	/**
	 * When isAddInfo is true, pList is appended to the current rows; when it is false, pList
	 * replaces them all.
	 */
	public void setJiHua(List<ModelJiHuaList> pList,boolean isAddInfo) {	
		if(isAddInfo)
		{
			addList(pList);
		}else{
			setList(pList);
		}	
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_jihua, null);
			_Holder = new Holder();
			_Holder.name = (TextView)convertView.findViewById(R.id.tv_jihua_item_mingchen);
			_Holder.startTime = (TextView)convertView.findViewById(R.id.tv_jihua_item_start_time);
			_Holder.endTime = (TextView)convertView.findViewById(R.id.tv_jihua_item_end_time);
			_Holder.isFinish = (TextView)convertView.findViewById(R.id.tv_jihua_item_result);
			
			convertView.setTag(_Holder);
		} else {
			_Holder = (Holder)convertView.getTag();
		}
		ModelJiHuaList item = (ModelJiHuaList)getList().get(position);
		if (item != null&&!item.equals("")) {
			_Holder.name.setText("计划名称："+item.getName());
			_Holder.startTime.setText("开课时间:"+item.getStartTime());
			_Holder.endTime.setText("截止时间:"+item.getEndTime());
			// getIsFinish is a string. Only "0" reads as unfinished, with colour 0xff00ae00. Every
			// other value, including "1", reads as finished with 0xff9e9e9e. Both branches set the
			// text and the colour because rows are recycled.
			if (item.getIsFinish().equals("0")) {
				_Holder.isFinish.setText("未完成");
				_Holder.isFinish.setTextColor(0xff00ae00);
			}else {
				_Holder.isFinish.setText("已完成");
				_Holder.isFinish.setTextColor(0xff9e9e9e);
			}
		}
		return convertView;
	}
	
	private class Holder {
		TextView name;
		TextView startTime;
		TextView endTime;
		TextView isFinish;
		TextView uuid;
	}
}
