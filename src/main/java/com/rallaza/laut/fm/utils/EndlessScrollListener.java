package com.rallaza.laut.fm.utils;

import android.widget.AbsListView;

/**
 * Asks for the next page once the list is scrolled to within threshold items of its end. No
 * further page is asked for until the item count has grown.
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {
	private final int mThreshold;
	private final PagedDataDao mData;
	private boolean mLoading = false;
	private int mTotalAtLoad = 0;

	public EndlessScrollListener(int threshold, PagedDataDao data) {
		mThreshold = threshold;
		mData = data;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A page that adds no items leaves mLoading set, so no further page is asked for.
		if (mLoading && totalItemCount > mTotalAtLoad) {
			mLoading = false;
		}
		// An empty list has no end to scroll to; its first page is loaded by its fragment.
		if (!mLoading && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount + mThreshold >= totalItemCount) {
			mLoading = true;
			mTotalAtLoad = totalItemCount;
			mData.loadPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
