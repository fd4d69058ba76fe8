/*
 * Draws the dot row by hand. ViewFlow pushes the dot count through setCount and the highlighted
 * index through onSwitched, and onDraw paints one dot per count in a row centred in the view. All
 * sizes derive from a radius of 4dp.
 */
package hq88.learn.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的圆点指示器：每个实际条目一个圆点，当前项实心，其余空心
 */
public class CircleFlowIndicator extends View {
	private int mCount;
	private int mCurrent;
	private final float mRadius;
	private final Paint mActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactive = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// At density 2 the radius is 8 pixels.
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
		mActive.setColor(Color.WHITE);
		mInactive.setColor(Color.WHITE);
		mInactive.setStyle(Paint.Style.STROKE);
		// The outline stroke is a quarter of the radius, 2 pixels at density 2.
		mInactive.setStrokeWidth(mRadius / 4);
	}

	public void setCount(int count) {
		// Only a change of count needs a new measure, because the width depends on it; the redraw
		// happens either way.
		if (mCount != count) {
			mCount = count;
			requestLayout();
		}
		invalidate();
	}

	public int getCount() {
		return mCount;
	}

	/** ViewFlow 翻页后调用，position 为实际条目的下标 */
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}

	public int getCurrent() {
		return mCurrent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets a cell four radii wide, so 5 dots with radius 8 want 160 pixels plus
		// padding. The height of 2.5 radii, 20 pixels here, leaves room for the stroke.
		int w = (int) (mCount * mRadius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (mRadius * 2 + mRadius / 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = mRadius * 4;
		// Centres the row: with width 200, no padding and 5 cells of 32, the first cell starts at
		// 20 and dot i is centred at 20 + 32i + 16.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - step * mCount) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < mCount; i++) {
			// An index outside 0 to count-1 leaves every dot outlined.
			canvas.drawCircle(left + step * i + step / 2, cy, mRadius, i == mCurrent ? mActive : mInactive);
		}
	}
}
