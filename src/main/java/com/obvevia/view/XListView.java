/*
 * A ListView with a text header for pull-to-refresh and a text footer for loading more.
 * onTouchEvent turns a downward drag at the top into IXListViewListener.onRefresh, and an upward
 * drag at the end, or a tap on the footer, into onLoadMore. mPullRefreshing and mPullLoading block
 * a second request until onLoad or stopLoadMore ends the current one.
 */
package com.obvevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点底部）加载更多的ListView
 */
public class XListView extends ListView {
	/**
	 * Drag threshold in raw pixels, not dp.
	 */
	private static final int PULL_DISTANCE = 60;
	private TextView mHeaderView;
	private TextView mFooterView;
	private IXListViewListener mListener;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mPullRefreshing;
	private float mDownY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(0, pad, 0, pad);
		mHeaderView.setVisibility(View.GONE);
		// Header and footer are both added as not selectable, with no data, and both start hidden.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, pad, 0, pad);
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * This also resets the footer text, so it can restart loading after closeView.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 只有一页：去掉底部
	 */
	public void closeBottomView() {
		mEnablePullLoad = false;
		// Removing the footer, rather than hiding it, also takes its position out of getCount.
		removeFooterView(mFooterView);
	}

	/**
	 * 已加载全部页
	 */
	public void closeView() {
		mEnablePullLoad = false;
		// The footer stays in place with the final text, and stopLoadMore keeps that text because
		// loading is no longer enabled.
		mFooterView.setText("已全部加载");
	}

	/**
	 * 刷新结束
	 */
	public void onLoad() {
		mPullRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		if (mEnablePullLoad) {
			mFooterView.setText("查看更多");
		}
	}

	private void startLoadMore() {
		// A second load is ignored while one is pending. Nothing happens without a listener or
		// while loading is disabled.
		if (mEnablePullLoad && !mPullLoading && mListener != null) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates keep the measured distance independent of how far the list
			// scrolls during the drag.
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Position 0 is the header, so the hint appears only while the top of the list shows.
			// Once shown, the header stays visible for the rest of the gesture.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > PULL_DISTANCE) {
				mHeaderView.setText("松开刷新");
				mHeaderView.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			// For example, down at y 400 and up at y 470 gives dy 70, which is over 60, so a
			// refresh starts if the top shows. Up at y 320 gives dy -80, which starts a load if
			// the last position shows.
			float dy = ev.getRawY() - mDownY;
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && dy > PULL_DISTANCE && mListener != null) {
				mPullRefreshing = true;
				mHeaderView.setText("正在刷新...");
				mListener.onRefresh();
			} else if (!mPullRefreshing) {
				mHeaderView.setVisibility(View.GONE);
				// getCount includes the header and footer, so while the footer is attached the
				// last position is the footer.
				if (dy < -PULL_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();
				}
			}
			break;
		}
		// The event always goes on to ListView, so the list still scrolls and handles clicks
		// during a pull.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
