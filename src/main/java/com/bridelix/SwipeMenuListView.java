/*
 * Lets each list row slide left under a horizontal drag to reveal a menu built for its position,
 * and keeps at most one row open. MenuAdapter wraps the caller's adapter so every row is a
 * MenuRow: the caller's view, with the menu laid out past its right edge and revealed by scrolling
 * the row. A touch starts in onInterceptTouchEvent, where down records the start point and the row
 * under it and may close the open menu. A later move past the touch slop that is more horizontal
 * than vertical becomes a swipe, which onTouchEvent drives and settles on release. These steps
 * share mTouchRow, mOpenRow, mSwiping and mSwallow, and each down resets the touch state.
 */
package com.bridelix;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows slide left, under a horizontal swipe, to show the menu that the
 * SwipeMenuCreator builds for each row. Tapping a menu item reports the row position, the menu
 * and the item index; the menu then closes unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private boolean mSlide = true;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * The touched row's scroll at the down, so a drag on an open row continues from its open
	 * position.
	 */
	private int mDownScroll;
	private MenuRow mTouchRow;
	/**
	 * The row left showing its menu, or null. Only one can be open, because a down on any other
	 * row closes it and swallows the touch before a swipe can start.
	 */
	private MenuRow mOpenRow;
	private boolean mSwiping;
	// A touch that only closed the open menu goes no further.
	private boolean mSwallow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		mMenuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	/**
	 * Whether a swipe opens the rows' menus.
	 */
	public void setSlide(boolean slide) {
		mSlide = slide;
	}

	public void smoothCloseMenu() {
		if (mOpenRow != null) {
			mOpenRow.smoothScrollTo(0);
			mOpenRow = null;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every row the list shows comes from MenuAdapter, so the touch code can treat children as
		// MenuRow; a null adapter passes through unwrapped.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			down(ev);
			// Intercepting the down of a touch that only closed a menu keeps the row's own views
			// from seeing it, so no tap or press follows.
			if (mSwallow) {
				return true;
			}
		} else if (startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		if (mSwallow) {
			// This stays true through the moves and resets only on the up or cancel that ends the
			// touch.
			mSwallow = !end;
			return true;
		}
		if (!mSwiping && startSwipe(ev)) {
			// The list stops its own tracking of this touch.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			// Without this cancel the list would go on treating the touch as its own scroll or
			// press while the row slides.
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		int menuWidth = mTouchRow.mMenuView.getWidth();
		if (action == MotionEvent.ACTION_MOVE) {
			// The row follows the finger from its scroll at the down. A down at x 300 on a closed
			// row with the finger now at 220 gives 80, clamped between 0 and the menu width.
			int x = mDownScroll + (int) (mDownX - ev.getX());
			mTouchRow.scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
		} else if (end) {
			mSwiping = false;
			// The row settles on the nearer side. With a 240-px menu, a release at scroll 130
			// opens it fully and a release at 100 closes it.
			if (mTouchRow.getScrollX() > menuWidth / 2) {
				mTouchRow.smoothScrollTo(menuWidth);
				mOpenRow = mTouchRow;
			} else {
				mTouchRow.smoothScrollTo(0);
				if (mOpenRow == mTouchRow) {
					mOpenRow = null;
				}
			}
		}
		return true;
	}

	private void down(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mSwiping = false;
		mSwallow = false;
		int position = pointToPosition((int) mDownX, (int) mDownY);
		// pointToPosition gives an adapter position, but getChildAt needs an index among the
		// visible children, hence the subtraction.
		View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
		// A touch outside the open menu closes it.
		if (mOpenRow != null && (mOpenRow != mTouchRow || mDownX < getWidth() - mOpenRow.mMenuView.getWidth())) {
			smoothCloseMenu();
			mSwallow = true;
		}
		// This is read after the close check, so a down inside the open menu starts the drag from
		// the menu width.
		mDownScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
	}

	private boolean startSwipe(MotionEvent ev) {
		// A swipe can start only on a move, in a touch that was not swallowed, over a row, with
		// sliding on. Once true, mSwiping stays true until the touch ends or the next down.
		if (!mSwiping && mSlide && !mSwallow && mTouchRow != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - mDownX);
			// With a slop of 16, a move of 20 across and 5 down starts a swipe, while 20 across
			// and 30 down leaves the list to scroll.
			mSwiping = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
		}
		return mSwiping;
	}

	public interface OnMenuItemClickListener {
		/**
		 * @return true to keep the menu open
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * A list row: the adapter's view, with the menu laid out beyond its right edge.
	 */
	private class MenuRow extends ViewGroup {

		private View mContent;
		private LinearLayout mMenuView;
		private int mPosition;
		private Scroller mScroller;

		MenuRow(Context context) {
			super(context);
			mScroller = new Scroller(context);
			mMenuView = new LinearLayout(context);
			addView(mMenuView);
		}

		void bind(View content, final SwipeMenu menu, int position) {
			mPosition = position;
			// If the wrapped adapter returns the view it was given, that view stays in place. A
			// new view replaces the old one at index 0, ahead of the menu.
			if (content != mContent) {
				if (mContent != null) {
					removeView(mContent);
				}
				mContent = content;
				addView(content, 0);
			}
			// A recycled row may have been open or mid-animation, so it is shown closed before its
			// new menu is built.
			mScroller.forceFinished(true);
			scrollTo(0, 0);
			mMenuView.removeAllViews();
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				mMenuView.addView(itemView(menu, items.get(i), i),
						new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
			}
		}

		private View itemView(final SwipeMenu menu, SwipeMenuItem item, final int index) {
			LinearLayout view = new LinearLayout(getContext());
			view.setOrientation(LinearLayout.VERTICAL);
			view.setGravity(Gravity.CENTER);
			view.setBackgroundDrawable(item.getBackground());
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(getContext());
				icon.setImageDrawable(item.getIcon());
				view.addView(icon);
			}
			if (item.getTitle() != null) {
				TextView title = new TextView(getContext());
				title.setText(item.getTitle());
				title.setTextColor(item.getTitleColor());
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				view.addView(title);
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener or a false return closes the open menu.
					if (mOnMenuItemClickListener == null || !mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index)) {
						smoothCloseMenu();
					}
				}
			});
			return view;
		}

		void smoothScrollTo(int x) {
			// Animates from the current scroll to x over 200 ms; computeScroll applies each step
			// and posts another draw until the scroller finishes.
			mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
			invalidate();
		}

		@Override
		public void computeScroll() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postInvalidate();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = mContent.getLayoutParams();
			// A positive layout height on the content is kept exactly; otherwise the content is
			// measured at its natural height.
			int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			int height = mContent.getMeasuredHeight();
			// The menu takes its width from its item widths and its height from the content.
			mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			mContent.layout(0, 0, width, height);
			// The menu sits just past the right edge. A 1080-px row with a 240-px menu places it
			// from 1080 to 1320, and a scroll of 240 shows it.
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
		}
	}

	/**
	 * Wraps each row of the caller's adapter in a MenuRow.
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = (MenuRow) convertView;
			// The recycled row's old content is offered to the wrapped adapter as its convertView,
			// so the caller's views are reused.
			View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
			if (row == null) {
				row = new MenuRow(getContext());
			}
			// A recycled row now shows another position, closed, so it can no longer be the open
			// row.
			if (row == mOpenRow) {
				mOpenRow = null;
			}
			// A fresh menu is built for every bind. With no creator the menu is empty, its width
			// is 0, and the row cannot slide.
			SwipeMenu menu = new SwipeMenu();
			if (mMenuCreator != null) {
				mMenuCreator.create(menu, position);
			}
			row.bind(content, menu, position);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		/**
		 * This method and the ones below forward to the wrapped adapter, so counts, ids, enabled
		 * state and view types are the caller's own.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
