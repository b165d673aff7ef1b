/*
 * Shows a paged grid of one member's pictures, three per row, with pull-to-refresh and load-more
 * at the bottom. start passes the member id and name as extras, initData reads them, and initView
 * builds the views, wires the adapter and fires the first load. Both refresh and load-more go
 * through getListData, which asks for the page after the one given; its callback either replaces
 * or appends rows. currentPage holds the last page the server reported and is where the next
 * load-more starts. Tapping a picture opens the gallery at that picture.
 */
package com.fh.ly.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.adapter.PictureAdapter;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.bean.Member;
import com.fh.ly.bean.MemberBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.ViewHolderUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员相册
 */
public class PictureShowActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private String memberId;
    private String name;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter adapter;
    private View notDataView;
    /**
     * Last page number the server reported. It is 0 before any reply, so the first request (0 + 1)
     * asks for page 1.
     */
    private int currentPage = 0;

    public static void start(Activity mActivity, String id, String name) {
        Intent intent = new Intent(mActivity, PictureShowActivity.class);
        // These extra keys must match the ones initData reads back.
        intent.putExtra("memberId", id);
        intent.putExtra("memberName", name);
        mActivity.startActivity(intent);
    }

    @Override
    protected int setViewId() {
        // This layout is shared with the other list screen, so it must hold sl_swipe_layout,
        // rv_list and toolbar.
        return R.layout.activity_member_visitor;
    }

    @Override
    public void initData() {
        memberId = getIntent().getStringExtra("memberId");
        name = getIntent().getStringExtra("memberName");
    }

    @Override
    public void initView() {
        initToolbar();

        mSwipeRefreshLayout = ViewHolderUtils.find(this, R.id.sl_swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mRecyclerView = ViewHolderUtils.find(this, R.id.rv_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The parent is used only for layout params and the view is not attached; the adapter
        // shows it when it has no rows.
        notDataView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) mRecyclerView.getParent(), false);

        // The empty view must exist before initAdapter hands it to the adapter, and the adapter
        // must exist before goRefresh calls into it.
        initAdapter();
        goRefresh();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.album));

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdapter() {
        adapter = new PictureAdapter(R.layout.item_album_image, new ArrayList(), 2);
        adapter.openLoadAnimation();
        // Binding to the RecyclerView lets the adapter call onLoadMoreRequested when the user
        // scrolls to the last row.
        adapter.setOnLoadMoreListener(this, mRecyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), PictureGalleryActivity.class);
                intent.putExtra("position", position);
                // The whole loaded list and the tapped index go to the gallery, so it can page
                // through every picture fetched so far, starting at the one tapped.
                intent.putExtra("data", (Serializable) adapter.getData());
                startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(notDataView);
    }

    private void getListData(int beforePage) {
        // beforePage is the page already shown and the request is for beforePage + 1: 0 fetches
        // page 1, and after page 2 has loaded, load-more fetches page 3.
        OkHttpUtils.get().url(UrlConstant.urlFindPicture())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("currentPage", String.valueOf(beforePage + 1))
                .addParams("MEMBER_ID", App.memberId)
                .addParams("TARGET_ID", memberId)
                .build().execute(new ExCallback(this) {

            @Override
            public boolean onResponse(String response, int id) {
                // The spinner, swipe gesture and load-more footer are reset before the result
                // check, so the screen recovers even when super.onResponse returns false.
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(true);

                if (super.onResponse(response, id)) {
                    MemberBean bean = new Gson().fromJson(response, MemberBean.class);
                    List<Member.PicList> list = bean.getPicList();
                    // This is taken from the reply rather than from beforePage + 1, so the next
                    // load-more builds on what the server actually returned.
                    currentPage = bean.getCurrentPage();
                    if (EmptyUtils.isNotEmpty(list)) {
                        // Page 1 means a fresh load, so it replaces the old items; any later page
                        // is appended.
                        if (currentPage == 1) {
                            adapter.replaceData(list);
                        } else {
                            adapter.addData(list);
                        }
                    } else if (beforePage == 0) {
                        // An empty first page clears the rows, so the empty view shows.
                        adapter.replaceData(new ArrayList<Member.PicList>());
                    }

                    // Once the last page has arrived, load-more is switched off; for example,
                    // totalPage 3 and currentPage 3 stop further requests.
                    if (bean.getTotalPage() == currentPage) {
                        adapter.loadMoreEnd();
                    }
                }
                return true;
            }
        });
    }

    private void goRefresh() {
        // Load-more is off during a refresh, so scrolling to the bottom can't request a page while
        // page 1 is being fetched; the callback turns it back on.
        adapter.setEnableLoadMore(false);
        getListData(0);
    }

    @Override
    public void onRefresh() {
        goRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while a later page loads, so the two requests can't overlap;
        // the callback re-enables it.
        mSwipeRefreshLayout.setEnabled(false);
        getListData(currentPage);
    }
}
