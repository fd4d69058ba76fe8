/*
 * Lists emails from AppLearn.getInstance().getmList() for a multi-select screen, using the email
 * row layout with the selection checkbox shown. Selection state lives in a static map from row
 * position to a checked flag. getView reads that map but never writes it; other code updates it
 * through getIsSelected and the public Holder fields. Each new instance replaces the map with an
 * empty one, so every row starts unchecked. Unlike the HTML-rendering email lists, this adapter
 * sets the body text as plain text.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.app.AppLearn;
import hq88.learn.model.ModelEmailInfo;

import java.util.HashMap;
import java.util.List;

public class AdapterEmailDelete extends AdapterBase {

	private List<ModelEmailInfo> mList;
	/**
	 * Because this field is static, getIsSelected returns the map of the most recently constructed
	 * instance. Any selection made before a new instance is built is lost.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public AdapterEmailDelete(Context pContext) {
		super(pContext, null);
		isSelected = new HashMap<Integer, Boolean>();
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
			_Holder.cbSelect = (CheckBox) convertView
					.findViewById(R.id.cb_email_select_item);
			_Holder.ivReader = (ImageView) convertView
					.findViewById(R.id.iv_email_read_flag);
			_Holder.llBg = (RelativeLayout) convertView
					.findViewById(R.id.ll_email_bg);
			_Holder.llSelecteItem = (LinearLayout) convertView
					.findViewById(R.id.ll_email_select);
			convertView.setTag(_Holder);
		} else {
			_Holder = (AdapterEmailDelete.Holder) convertView.getTag();
		}

		ModelEmailInfo _Info = (ModelEmailInfo) getList().get(position);

		_Holder.tvTime.setText(_Info.getSendTime());
		_Holder.tvSend.setText(_Info.getSendName());
		_Holder.tvCapture.setText(_Info.getTitle());
		_Holder.tvContent.setText(_Info.getContent());
		// Set visible on every bind instead of relying on the layout's default visibility.
		_Holder.cbSelect.setVisibility(View.VISIBLE);
		if (_Info.getIsread() == 0) {
			_Holder.ivReader.setImageResource(R.drawable.btn_unread_email);
			_Holder.llBg.setBackgroundResource(R.drawable.email_unread_bg);
		} else {
			_Holder.ivReader.setImageResource(R.drawable.btn_read_email);
			_Holder.llBg.setBackgroundResource(R.drawable.email_read_bg);
		}
		// Positions with an entry show it on the checkbox and the row's selected state. Other
		// rows show unchecked.
		if (getIsSelected().get(position) != null) {
			_Holder.cbSelect.setChecked(getIsSelected().get(position));
			_Holder.llSelecteItem.setSelected(getIsSelected().get(position));

		} else {
			_Holder.cbSelect.setChecked(false);
			_Holder.llSelecteItem.setSelected(false);
		}
		return convertView;
	}

	/**
	 * Public, with public selection fields, so code that holds a row's tag can set the checkbox
	 * and the row's selected state directly.
	 */
	public class Holder {
		TextView tvTime, tvSend, tvCapture, tvContent;
		ImageView ivReader;
		RelativeLayout llBg;
		public CheckBox cbSelect;
		public LinearLayout llSelecteItem;
	}
}
