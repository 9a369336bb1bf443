/*
 * Signals when a list comes to rest showing its last item, and leaves the loading to the
 * subclass's onBottom.
 */
package com.lorvodor.hxyxtoto.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表滑动停止时若已显示最后一项，回调 onBottom 加载下一页
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Checked only when scrolling stops, and only for LinearLayoutManager and its subclasses
        // such as GridLayoutManager. It fires again each time the list settles at the end, so
        // onBottom must ignore calls while a load runs. An empty list never triggers it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (layoutManager.getItemCount() > 0 && last == layoutManager.getItemCount() - 1) {
                onBottom();
            }
        }
    }

    public abstract void onBottom();
}
