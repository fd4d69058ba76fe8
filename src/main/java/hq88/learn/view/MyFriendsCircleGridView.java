/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, which fits the size bits of a
 * MeasureSpec, so GridView lays out all rows and reports their total height instead of scrolling.
 */
package hq88.learn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在另一个列表的行里时显示全部行的 GridView
 */
public class MyFriendsCircleGridView extends GridView {

	public MyFriendsCircleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
