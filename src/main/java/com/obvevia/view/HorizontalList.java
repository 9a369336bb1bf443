/*
 * Shows every view a ListAdapter builds in one horizontally scrolling row and relays item clicks.
 * setAdapter registers an observer, so each data change rebuilds the whole row through fillViews.
 */
package com.obvevia.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的一行条目，条目由adapter生成
 */
public class HorizontalList extends HorizontalScrollView {
	private LinearLayout mContainer;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mListener;
	/**
	 * Any change the adapter announces empties the row and rebuilds every item.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}
	};

	public HorizontalList(Context context) {
		super(context);
		init(context);
	}

	public HorizontalList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The scroll view holds only this LinearLayout, and all item views go into it, since a
		// HorizontalScrollView takes a single direct child.
		addView(mContainer);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering first stops a replaced adapter from rebuilding the row with its own items.
		// The new adapter must not be null.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		fillViews();
	}

	/**
	 * The listener gets null for the AdapterView argument.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListener = listener;
	}

	private void fillViews() {
		mContainer.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// No view is passed in for reuse, so every rebuild creates fresh item views. The
			// listener and the item id are read at click time, so a listener set after filling
			// still receives clicks.
			final View child = mAdapter.getView(i, null, mContainer);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(null, child, position, mAdapter.getItemId(position));
					}
				}
			});
			mContainer.addView(child);
		}
	}
}
