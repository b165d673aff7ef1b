package com.fh.ly.widget;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.fh.ly.R;

/**
 * Pull-to-refresh on the SwipeRefreshLayout sl_swipe_layout of a screen or of a fragment's view.
 */
public class SwipeRefreshDelegate {
    private OnSwipeRefreshListener mListener;
    private SwipeRefreshLayout mRefreshLayout;

    public SwipeRefreshDelegate(OnSwipeRefreshListener listener) {
        mListener = listener;
    }

    public void attach(Activity activity) {
        attach(activity.getWindow().getDecorView());
    }

    public void attach(View view) {
        mRefreshLayout = view.findViewById(R.id.sl_swipe_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mListener.onSwipeRefresh();
            }
        });
    }

    public void setRefresh(boolean refresh) {
        mRefreshLayout.setRefreshing(refresh);
    }

    public interface OnSwipeRefreshListener {
        void onSwipeRefresh();
    }
}
