/*
 * Binds email entries to rows of the email_list_item layout. The constructor takes its rows from
 * AppLearn.getInstance().getmList() and passes that list to the base adapter through setList.
 * addData appends to the same list object, passes it again and calls notifyDataSetChanged so the
 * view redraws. getView reuses recycled rows through a Holder kept in the view tag, then fills in
 * time, sender, title, the HTML-rendered body and the read marker.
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

public class AdapterEmail extends AdapterBase {
	private List<ModelEmailInfo> mList;

	public AdapterEmail(Context pContext) {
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
			_Holder = (AdapterEmail.Holder) convertView.getTag();
		}
		// Reads through getList(), which is the list last passed to setList; after the constructor
		// and after each addData, that list is mList.
		ModelEmailInfo _Info = (ModelEmailInfo) getList().get(position);

		_Holder.tvTime.setText(_Info.getSendTime());
		_Holder.tvSend.setText(_Info.getSendName());
		_Holder.tvCapture.setText(_Info.getTitle());
		// The body is parsed as HTML, so tags in it appear as formatting rather than as literal
		// text.
		_Holder.tvContent.setText(Html.fromHtml(_Info.getContent()));

		// An isread value of 0 means unread. Both branches set the icon and the background on
		// every bind, because a recycled row may still show the other state.
		if (_Info.getIsread() == 0) {
			_Holder.ivReader.setImageResource(R.drawable.btn_unread_email);
			_Holder.llBg.setBackgroundResource(R.drawable.email_unread_bg);
		} else {
			_Holder.ivReader.setImageResource(R.drawable.btn_read_email);
			_Holder.llBg.setBackgroundResource(R.drawable.email_read_bg);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	private class Holder {
		TextView tvTime, tvSend, tvCapture, tvContent;
		ImageView ivReader;
		RelativeLayout llBg;
	}
}
