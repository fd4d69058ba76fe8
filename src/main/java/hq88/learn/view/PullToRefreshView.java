/*
 * Touch handling is split between two methods. onInterceptTouchEvent watches moves on their way to
 * the child and takes the gesture once startPull picks a direction, and onTouchEvent then drives
 * onPull and endPull; both reset mDownY, mPull and mFired on ACTION_DOWN. A refresh fires at most
 * once per gesture and sets a flag that blocks every later pull until the matching Complete method
 * is called. The content child found by getTarget is only translated, never laid out again, and it
 * snaps back on release.
 */
package hq88.learn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器，内含一个 ListView 或 GridView。
 * 列表在顶部时下拉超过 PULL_DISTANCE 调用 OnHeaderRefreshListener，
 * 在底部时上拉调用 OnFooterRefreshListener；刷新完成前不再响应新的拉动。
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Raw pixels of finger travel, not dp; since content moves half the finger distance, it is
	 * shifted 30 pixels when a refresh fires.
	 */
	private static final int PULL_DISTANCE = 60;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	/**
	 * Controls pull-up only; pull-down is always allowed.
	 */
	private boolean mIsUpdataUp = true;
	/**
	 * Each flag is set just before its listener runs and is cleared only by the matching Complete
	 * method; while either flag is set, startPull starts nothing in either direction.
	 */
	private boolean mHeaderRefreshing, mFooterRefreshing;
	private final int mTouchSlop;
	private float mDownY;
	/** 1 下拉，-1 上拉，0 未拉动 */
	private int mPull;
	/**
	 * Set once a refresh fires in the current gesture, so one drag calls a listener at most once.
	 */
	private boolean mFired;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// dy is always measured from this origin, not from the previous move.
			mDownY = e.getY();
			mPull = 0;
			mFired = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - mDownY;
			startPull(dy);
			if (mPull != 0) {
				onPull(dy);
				// Returning true takes the rest of the gesture from the child list, so later moves
				// arrive in onTouchEvent.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endPull();
			break;
		}
		// While no pull has started, the child keeps the events and scrolls normally.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			mPull = 0;
			mFired = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - mDownY;
			// The direction is fixed once chosen; moving the finger back only clamps the
			// translation at zero and never switches direction.
			if (mPull == 0) {
				startPull(dy);
			}
			if (mPull != 0) {
				onPull(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endPull();
			break;
		}
		// Always claims the events so moves keep arriving here even when the child did not take
		// the down event.
		return true;
	}

	private void startPull(float dy) {
		// No new pull can start while a refresh is pending or after one already fired in this
		// gesture.
		if (mHeaderRefreshing || mFooterRefreshing || mFired) {
			return;
		}
		// With a touch slop of 16, dy 20 starts a pull-down when the list is at its top, and dy
		// -20 starts a pull-up at the bottom only when mIsUpdataUp is set.
		if (dy > mTouchSlop && isAtEdge(-1)) {
			mPull = 1;
		} else if (dy < -mTouchSlop && mIsUpdataUp && isAtEdge(1)) {
			mPull = -1;
		}
	}

	private void onPull(float dy) {
		View target = getTarget();
		if (target != null) {
			// Content follows at half the finger distance, so dy 80 moves it 40 pixels; the clamp
			// stops it crossing back past its rest position.
			target.setTranslationY(mPull > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
		}
		// dy * mPull is the distance in the pull direction: -70 * -1 = 70 reaches PULL_DISTANCE,
		// while 50 does not.
		if (mFired || dy * mPull < PULL_DISTANCE) {
			return;
		}
		// Set even when no listener is registered, so the gesture still counts as having fired.
		mFired = true;
		if (mPull > 0 && mOnHeaderRefreshListener != null) {
			mHeaderRefreshing = true;
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		} else if (mPull < 0 && mOnFooterRefreshListener != null) {
			mFooterRefreshing = true;
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void endPull() {
		View target = getTarget();
		if (target != null) {
			// Snaps back without animation on both release and cancel.
			target.setTranslationY(0);
		}
		mPull = 0;
	}

	private View getTarget() {
		// Prefers the first AdapterView child and falls back to the first child of any kind.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				return getChildAt(i);
			}
		}
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	/** direction -1: 是否在顶部；1: 是否在底部。空列表两者都算 */
	private boolean isAtEdge(int direction) {
		View v = getTarget();
		if (v == null) {
			// With no child nothing can scroll, so both edges count as reached.
			return true;
		}
		if (!(v instanceof AdapterView)) {
			// Other views use canScrollVertically: false for -1 means at the top, and false for 1
			// means at the bottom.
			return !v.canScrollVertically(direction);
		}
		AdapterView<?> list = (AdapterView<?>) v;
		int count = list.getCount();
		// A list that has items but no laid-out rows yet also counts as being at either edge.
		if (count == 0 || list.getChildCount() == 0) {
			return true;
		}
		// At the top means item 0 is visible and its top edge is not above the top padding, so a
		// partly scrolled first row does not count.
		if (direction < 0) {
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		// At the bottom likewise needs the last item visible with its bottom edge inside the
		// bottom padding.
		return list.getLastVisiblePosition() == count - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	/**
	 * Must be called when the header refresh ends; until then no pull starts in either direction.
	 */
	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
	}

	/** 拉动时露出的区域的背景 */
	public void setUpdataBackground() {
		// Colours the container itself, which shows in the gap that the translated content leaves.
		setBackgroundColor(0xFFF0F0F0);
	}

	/** 是否允许上拉加载 */
	public void setIsUpdataUp(boolean isUpdataUp) {
		mIsUpdataUp = isUpdataUp;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
