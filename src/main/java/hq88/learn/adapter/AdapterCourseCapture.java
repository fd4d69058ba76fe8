/*
 * Lays out the chapters of a course as numbered option tiles, with one extra exam tile at the end
 * that calls goExamListener when tapped. getCount reports one more than the base list, and getView
 * treats the last position as the exam entry. That row is tagged "exam" so it is not reused for a
 * chapter. The highlighted chapter is the one set by setSelectedPosition, 0 until changed.
 */
package hq88.learn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.CaptureInfo;

import java.util.List;

public class AdapterCourseCapture extends AdapterBase {

	private goExamListener examListener;

	private List<CaptureInfo> mList;

	private int selectedPosition = 0;

	public void setExamListener(goExamListener examListener) {
		this.examListener = examListener;
	}

	/**
	 * Only stores the index; the list must be refreshed for the highlight to move.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public AdapterCourseCapture(Context pContext, List<CaptureInfo> pList) {
		super(pContext, pList);
	}

	/**
	 * Appends to the base list in place, so that list must accept addAll, then refreshes.
	 */
	public void addData(List<CaptureInfo> pList) {
		mList = getList();
		mList.addAll(pList);
		setList(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 12 chapters give 13 rows, with position 12 being the exam.
		return super.getCount() + 1;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 最后一项为考试入口
		if (position == getCount() - 1) {
			convertView = getLayoutInflater().inflate(
					R.layout.course_capture_item, null);
			TextView tv = (TextView) convertView
					.findViewById(R.id.tv_capture_item);
			// 设置考试的背景颜色
			tv.setBackgroundResource(R.drawable.capture_option_exam);
			tv.setTextColor(Color.WHITE);
			tv.setText("考试");
			convertView.setTag("exam");
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (examListener != null) {
						examListener.goExam();
					}
				}
			});
		} else {
			View captureItem;
			// A recycled exam row keeps its colour and click, so a chapter gets a row of its own.
			if (convertView != null && convertView.getTag() == null) {
				captureItem = convertView;
			} else {
				captureItem = getLayoutInflater().inflate(
						R.layout.course_capture_item, null);
			}

			TextView tv_capther = (TextView) captureItem
					.findViewById(R.id.tv_capture_item);
			// The selected tile shows only its capture_option_s1 background, with no number.
			if (selectedPosition == position) {
				captureItem.setSelected(true);
				tv_capther.setBackgroundResource(R.drawable.capture_option_s1);
				tv_capther.setText("");
			} else {
				captureItem.setSelected(false);
				tv_capther.setBackgroundResource(R.drawable.capture_option_d1);
				// Numbers below 10 get a leading zero: position 0 reads "01", position 8 reads
				// "09" and position 9 reads "10".
				if (position + 1 <= 9) {
					tv_capther.setText("0" + (position + 1));
				} else {
					tv_capther.setText(position+1+"");
				}
			}
			convertView = captureItem;
		}

		return convertView;
	}

	public interface goExamListener {
		void goExam();
	}
}
