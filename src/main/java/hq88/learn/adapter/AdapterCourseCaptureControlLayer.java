/*
 * Lists the sections of a course as text rows in a control layer, naming each by its place. The
 * row chosen through setSelectedPosition is coloured red. getView inflates a new
 * capture_item_control_layer row on every call.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.CaptureInfo;

import java.util.List;

public class AdapterCourseCaptureControlLayer extends AdapterBase {

	private CaptureInfo captureInfo;

	private int selectedPosition = 0;

	/**
	 * Stores the index only; the highlight changes on the next getView.
	 */
	public void setSelectedPosition(int position) {

		selectedPosition = position;

	}

	public AdapterCourseCaptureControlLayer(Context pContext, List pList) {
		super(pContext, pList);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		captureInfo = (CaptureInfo) getList().get(position);
		// A new row is inflated on each call, so no colour or text carries over from a recycled
		// view.
		convertView = getLayoutInflater().inflate(
				R.layout.capture_item_control_layer, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
		String content = null;
		// Positions 0 to 19 get Chinese numeral names, from 第一节 to 第二十节. Later ones use digits, so
		// position 20 reads 第21节.
		if (position == 0) {
			content = "第一节";
		} else if (position == 1) {
			content = "第二节";
		} else if (position == 2) {
			content = "第三节";
		} else if (position == 3) {
			content = "第四节";
		} else if (position == 4) {
			content = "第五节";
		} else if (position == 5) {
			content = "第六节";
		} else if (position == 6) {
			content = "第七节";
		} else if (position == 7) {
			content = "第八节";
		} else if (position == 8) {
			content = "第九节";
		} else if (position == 9) {
			content = "第十节";
		} else if (position == 10) {
			content = "第十一节";
		} else if (position == 11) {
			content = "第十二节";
		} else if (position == 12) {
			content = "第十三节";
		} else if (position == 13) {
			content = "第十四节";
		} else if (position == 14) {
			content = "第十五节";
		} else if (position == 15) {
			content = "第十六节";
		} else if (position == 16) {
			content = "第十七节";
		} else if (position == 17) {
			content = "第十八节";
		} else if (position == 18) {
			content = "第十九节";
		} else if (position == 19) {
			content = "第二十节";
		} else {
			content = "第"+(position + 1)+"节";
		}
		tv.setText(content);
		
		// 当前选中的小节用红色标出
		if (selectedPosition == position) {
			tv.setTextColor(Color.RED);
		} else {
			tv.setTextColor(Color.WHITE);

		}
		return convertView;
	}

}
