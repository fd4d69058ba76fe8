/*
 * Binds emails from AppLearn.getInstance().getmList() to email_list_item rows in a list that does
 * not show read state. addData appends to that list, passes it to setList and notifies the view.
 * getView renders the body as HTML and hides the read marker on every row.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.app.AppLearn;
import hq88.learn.model.ModelEmailInfo;

import java.util.List;

public class AdapterEmail_send extends AdapterBase {
	private List<ModelEmailInfo> mList;

	public AdapterEmail_send(Context pContext) {
		super(pContext, null);
		mList = AppLearn.getInstance().getmList();
		setList(mList);
	}

	public void addData(List<ModelEmailInfo> pList) {
		mList.addAll(pList);
		setList(mList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.email_list_item,
					null);
			_Holder = new Holder();
			_Holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_email_time);
			_Holder.tvSend = (TextView) convertView
					.findViewById(R.id.tv_email_send);
			_Holder.tvCapture = (TextView) convertView
					.findViewById(R.id.tv_email_capture);
			_Holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_email_content);
			_Holder.ivReader = (ImageView) convertView
					.findViewById(R.id.iv_email_read_flag);
			_Holder.llBg = (RelativeLayout) convertView
					.findViewById(R.id.ll_email_bg);
			convertView.setTag(_Holder);
		} else {
			_Holder = (AdapterEmail_send.Holder) convertView.getTag();
		}
		// Reads the item through getList(), the list last passed to setList. After the constructor
		// and after each addData, that list is mList.
		ModelEmailInfo _Info = (ModelEmailInfo) getList().get(position);

		_Holder.tvTime.setText(_Info.getSendTime());
		_Holder.tvSend.setText(_Info.getSendName());
		_Holder.tvCapture.setText(_Info.getTitle());
		_Holder.tvContent.setText(Html.fromHtml(_Info.getContent()));

		// The read flag is not consulted here: the marker is hidden and every row gets the
		// email_unread_bg background, whatever getIsread would return.
		_Holder.ivReader.setVisibility(View.GONE);
		_Holder.llBg.setBackgroundResource(R.drawable.email_unread_bg);
		return convertView;
	}

	private class Holder {
		TextView tvTime, tvSend, tvCapture, tvContent;
		ImageView ivReader;
		RelativeLayout llBg;
	}
}
