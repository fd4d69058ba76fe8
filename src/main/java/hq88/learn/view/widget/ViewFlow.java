/*
 * AdapterView that holds one child, the adapter's view for mCurrent. setSelection fetches that
 * view, reuses the old one when the item view types match, and sizes it to fill the control. A
 * mostly horizontal drag past the touch slop slides that child, and release moves one position
 * when the drag passed half the width or was fast enough. A main-looper Handler runs mFlowRunnable
 * every mTimeSpan milliseconds to advance and wrap; touches pause it, and detaching removes it.
 */
package hq88.learn.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 一次显示一项的横向翻页控件：左右滑动翻页，也可按 setTimeSpan 的间隔自动翻到下一项。
 * 指示器显示 position % mSideBuffer（mSideBuffer 为实际条目数）。
 */
public class ViewFlow extends AdapterView<Adapter> {
	/** 松手时的速度超过该值（像素/秒）也翻页 */
	private static final int SNAP_VELOCITY = 1000;
	private Adapter mAdapter;
	private int mCurrent;
	private View mCurrentView;
	/**
	 * Zero means the indicator uses the adapter count instead.
	 */
	private int mSideBuffer;
	private CircleFlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	/**
	 * Remembers that auto flow was requested, so touch-up and reattaching can restart a timer that
	 * was stopped.
	 */
	private boolean mTimerOn;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mDragging;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (mAdapter != null && mAdapter.getCount() > 0) {
				// Wraps from the last item to the first: with 4 items, position 3 moves to 0.
				setSelection(mCurrent + 1 < mAdapter.getCount() ? mCurrent + 1 : 0);
			}
			// Reposts itself until removeCallbacks runs, and reads mTimeSpan each time, so
			// setTimeSpan takes effect from the next turn.
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Clearing the child and mCurrentView first means setSelection(0) builds a fresh view from
		// the new adapter.
		removeAllViewsInLayout();
		mCurrentView = null;
		mCurrent = 0;
		mAdapter = adapter;
		setSelection(0);
	}

	@Override
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Out-of-range positions are clamped: 7 with 5 items shows item 4, and -1 shows item 0.
		position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		View old = mCurrentView;
		// The old view is offered as convertView only for a matching view type, and the old type
		// must be read before mCurrent changes.
		boolean reuse = old != null && mAdapter.getItemViewType(mCurrent) == mAdapter.getItemViewType(position);
		mCurrent = position;
		View view = mAdapter.getView(position, reuse ? old : null, this);
		// When the adapter hands back the same view, it stays attached and is only rebound.
		if (view != old) {
			removeAllViewsInLayout();
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp == null) {
				// A view without params fills the ViewFlow.
				lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(view, 0, lp, true);
			mCurrentView = view;
		}
		// Clears any offset left over from a drag.
		view.setTranslationX(0);
		requestLayout();
		invalidate();
		updateIndicator();
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrent;
	}

	@Override
	public View getSelectedView() {
		return mCurrentView;
	}

	/** 实际条目数，指示器按它取模 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		updateIndicator();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		updateIndicator();
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mTimerOn = true;
		// Removing the callback first keeps only one pending runnable when start is called
		// repeatedly.
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mTimerOn = false;
		mHandler.removeCallbacks(mFlowRunnable);
	}

	private void updateIndicator() {
		if (mIndicator != null) {
			// The indicator count prefers mSideBuffer: with mSideBuffer 3, position 4 lights dot 4
			// % 3 = 1.
			int count = mSideBuffer > 0 ? mSideBuffer : (mAdapter == null ? 0 : mAdapter.getCount());
			mIndicator.setCount(count);
			mIndicator.onSwitched(mCurrentView, count > 0 ? mCurrent % count : 0);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTimerOn) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// mTimerOn is left unchanged, so onAttachedToWindow restarts the timer.
		mHandler.removeCallbacks(mFlowRunnable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCurrentView != null) {
			// The child always gets exactly the ViewFlow's own measured size.
			mCurrentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mCurrentView != null) {
			// The child sits at the origin covering the control; dragging moves it by translation,
			// not by layout.
			mCurrentView.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// 触摸期间暂停自动翻页
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Cancels a pending turn at touch-down, and the restart on release begins a full new
			// interval.
			mHandler.removeCallbacks(mFlowRunnable);
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTimerOn) {
			startAutoFlowTimer();
		}
		return super.dispatchTouchEvent(e);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = e.getX();
			mDownY = e.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDrag(e);
			break;
		}
		// Intercepts only after checkDrag sees a horizontal drag, so taps and vertical scrolls
		// still reach the child.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mCurrentView == null) {
			return false;
		}
		float dx = e.getX() - mDownX;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = e.getX();
			mDownY = e.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDrag(e);
			if (mDragging) {
				mCurrentView.setTranslationX(dx);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				long time = e.getEventTime() - e.getDownTime();
				// Average speed over the whole gesture in pixels per second: -300 pixels in 200 ms
				// gives -1500, enough to advance.
				float velocity = time > 0 ? dx * 1000 / time : 0;
				mCurrentView.setTranslationX(0);
				// Unlike the timer, a swipe never wraps; at the last item a left swipe, and at
				// item 0 a right swipe, leaves the page unchanged.
				if ((dx < -getWidth() / 2 || velocity < -SNAP_VELOCITY) && mCurrent + 1 < mAdapter.getCount()) {
					setSelection(mCurrent + 1);
				} else if ((dx > getWidth() / 2 || velocity > SNAP_VELOCITY) && mCurrent > 0) {
					setSelection(mCurrent - 1);
				}
			}
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mCurrentView.setTranslationX(0);
			mDragging = false;
			break;
		}
		return true;
	}

	private void checkDrag(MotionEvent e) {
		float dx = Math.abs(e.getX() - mDownX);
		// The horizontal distance must beat both the slop and the vertical distance: with slop 16,
		// dx 30 and dy 10 starts a drag, but dx 30 and dy 40 does not.
		if (!mDragging && dx > mTouchSlop && dx > Math.abs(e.getY() - mDownY)) {
			mDragging = true;
			if (getParent() != null) {
				// Stops ancestors such as a scrolling list from taking the gesture once a
				// horizontal drag is recognised.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}
}
