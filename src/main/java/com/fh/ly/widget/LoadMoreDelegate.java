package com.fh.ly.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Asks for more when the last row is shown and nothing is loading.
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
                // 末尾的空点赞、评论行高为 0，canScrollVertically 的估算在底部仍为 true，故看最后一行
                View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (last != null && recyclerView.getChildAdapterPosition(last) == recyclerView.getAdapter().getItemCount() - 1
                        && last.getBottom() <= recyclerView.getHeight() && !mSubject.isLoading()) {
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
