package com.fh.ly.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Asks for more when the list's last row is laid out (it has scrolled to the end) and nothing is
 * loading.
 */
public class LoadMoreDelegate {
    private LoadMoreSubject mSubject;

    public LoadMoreDelegate(LoadMoreSubject subject) {
        mSubject = subject;
    }

    public void attach(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // not canScrollVertically: it estimates, and rows of no height at the end keep it true
                View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (last != null && recyclerView.getChildAdapterPosition(last) == recyclerView.getAdapter().getItemCount() - 1
                        && !mSubject.isLoading()) {
                    mSubject.onLoadMore();
                }
            }
        });
    }

    public interface LoadMoreSubject {
        boolean isLoading();

        void onLoadMore();
    }
}
