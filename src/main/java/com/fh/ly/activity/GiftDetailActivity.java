package com.fh.ly.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.adapter.ListGiftAdapter;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.bean.GiftBean;
import com.fh.ly.bean.GiftInfoBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.ViewHolderUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表
 */
public class GiftDetailActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Shows the current member's gifts as a paged list. Refresh and load-more are kept from
     * running together.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter adapter;
    private View notDataView;
    /**
     * Holds the page number from the last server reply. Load-more sends this value plus one.
     */
    private int currentPage = 0;

    @Override
    protected int setViewId() {
        return R.layout.activity_gift_detail;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initToolbar();

        mSwipeRefreshLayout = ViewHolderUtils.find(this, R.id.sl_gift_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        mRecyclerView = ViewHolderUtils.find(this, R.id.rv_gift);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the list's parent so its layout params apply, but it is not attached
        // there. The adapter shows it when there is no data.
        notDataView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) mRecyclerView.getParent(), false);

        initAdapter();
        goRefresh();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.my_gift);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initAdapter() {
        adapter = new ListGiftAdapter(R.layout.item_list_gift, new ArrayList<>());
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_mpic: {
                        // The row data is read from the adapter at the clicked position, so this
                        // stays in step with replaceData and addData.
                        GiftInfoBean giftInfoBean = (GiftInfoBean) adapter.getData().get(position);
                        MemberActivity.start(GiftDetailActivity.this, giftInfoBean.getGiveMemberId(), giftInfoBean.getGiveMemberName());
                        break;
                    }
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(notDataView);
    }

    private void goRefresh() {
        getGiftList(0);
    }

    private void getGiftList(int beforePage) {
        OkHttpUtils
                .get()
                .url(UrlConstant.urlGetGiftInfo())
                .addParams("sign", UrlConstant.getSign())
                .addParams("token", App.token)
                .addParams("MEMBER_ID", App.memberId)
                .addParams("currentPage", String.valueOf(beforePage + 1))
                .build()
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        // Done before checking the reply, so a failed or rejected response still
                        // ends the spinner and re-enables both gestures.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                        adapter.setEnableLoadMore(true);
                        adapter.loadMoreComplete();
                        if (super.onResponse(response, id)) {
                            final GiftBean giftBean = new Gson().fromJson(response, GiftBean.class);
                            currentPage = giftBean.getCurrentPage();
                            List<GiftInfoBean> giftInfo = giftBean.getGiftInfo();
                            // A reply whose giftInfo is null or empty changes nothing.
                            if (EmptyUtils.isNotEmpty(giftInfo)) {
                                // Page 1 replaces the list, so a refresh drops pages loaded
                                // earlier.
                                if (currentPage == 1) {
                                    adapter.replaceData(giftInfo);
                                } else {
                                    adapter.addData(giftInfo);
                                }
                            }
                            // Ends load-more once the server reports the last page. A single-page
                            // result gets there at once.
                            if (giftBean.getTotalPage() == currentPage) {
                                adapter.loadMoreEnd();
                            }
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off while refreshing, so a page request cannot arrive in the middle
        // of a refresh. The callback turns it back on.
        adapter.setEnableLoadMore(false);
        goRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while the next page loads. The response callback enables it
        // again.
        mSwipeRefreshLayout.setEnabled(false);
        getGiftList(currentPage);
    }


}
