package com.fh.ly.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Asks for more when the list can scroll no further down and nothing is loading.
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
                if (!recyclerView.canScrollVertically(1) && !mSubject.isLoading()) {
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
