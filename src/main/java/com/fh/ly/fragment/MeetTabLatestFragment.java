/*
 * Shows other members in a two-column grid, newest first, loaded page by page from the all-user
 * endpoint, with pull-to-refresh and load-more at the bottom. initView builds the views and
 * adapter and then calls goRefresh, which asks for page 1; onLoadMoreRequested asks for the page
 * after currentPage. Each response sets currentPage from the server, replaces or appends rows, and
 * either ends paging or turns it back on. Tapping a card opens that member; tapping a clickable
 * child of a card sends a follow or unfollow request and flips the member's isFollow flag when it
 * succeeds.
 */
package com.fh.ly.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.activity.MemberActivity;
import com.fh.ly.adapter.GridMeetAdapter;
import com.fh.ly.base.AppBaseFragment;
import com.fh.ly.bean.BaseBean;
import com.fh.ly.bean.Member;
import com.fh.ly.bean.MemberBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.ViewHolderUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetTabLatestFragment extends AppBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter adapter;
    /**
     * The page number the server last reported, or 0 before any response; the next request asks
     * for this value plus one.
     */
    private int currentPage = 0;

    @Override
    protected int setViewId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSwipeRefreshLayout = ViewHolderUtils.find(mLayout, R.id.sl_swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mRecyclerView = ViewHolderUtils.find(mLayout, R.id.rv_list);
        // Two cards per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(appCompatActivity, 2));
        initAdapter();
        goRefresh();
    }

    private void initAdapter() {
        // The adapter starts with an empty list; rows only arrive through getListData.
        adapter = new GridMeetAdapter(R.layout.item_grid_member, new ArrayList<Member>());
        // Binding to the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.openLoadAnimation();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data list, which holds Member objects
                // only.
                Member mem = (Member) adapter.getData().get(position);
                MemberActivity.start(appCompatActivity, mem.getMemberId(), mem.getmName());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Member mem = (Member) adapter.getData().get(position);
                // Only the exact string "0" leads to a follow request; any other value, null
                // included, leads to an unfollow request.
                if ("0".equals(mem.getIsFollow())) {
                    attention(position, mem);
                } else {
                    attentionCancle(position, mem);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The page asked for is beforePage + 1: goRefresh passes 0 and gets page 1, and after page 3
     * has loaded, load-more passes 3 and gets page 4.
     */
    private void getListData(final int beforePage) {
        // The stored memberSex defaults to "1" when nothing is saved.
        String sex = SPUtils.getInstance().getString("memberSex", "1");
        // TYPE "2" picks the order that the inline comment marks as newest, and M_SEX is the
        // opposite of the stored value: "1" or nothing sends "0", any other value sends "1".
        OkHttpUtils.get()
                .url(UrlConstant.urlAllUser())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("currentPage", String.valueOf(beforePage + 1))
                .addParams("MEMBER_ID", App.memberId)
                .addParams("TYPE", "2")/*排序规则（1:推荐 2:最新）*/
                .addParams("M_SEX", "1".equals(sex) ? "0" : "1")
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        // The loading footer is reset before the page is read, so a last page's
                        // loadMoreEnd comes after it and stays.
                        adapter.loadMoreComplete();
                        if (super.onResponse(response, id)) {
                            MemberBean bean = new Gson().fromJson(response, MemberBean.class);
                            // Paging follows the server's page number, not the number that was
                            // asked for.
                            currentPage = bean.getCurrentPage();
                            List<Member> memberList = bean.getMemberList();
                            // An empty or null list leaves the rows as they are, so a refresh that
                            // returns nothing keeps the old rows.
                            if (EmptyUtils.isNotEmpty(memberList)) {
                                if (currentPage == 1) {
                                    adapter.replaceData(memberList);
                                } else {
                                    adapter.addData(memberList);
                                }
                            }
                            // With totalPage 3, reaching page 3 shows the end footer; otherwise
                            // load-more, which was switched off before the request, is switched
                            // back on.
                            if (bean.getTotalPage() == currentPage) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.setEnableLoadMore(true);
                            }
                        }
                        // The spinner stops and swipe comes back even when the base callback
                        // rejects the response, so a failed load never leaves the list locked.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                        return true;
                    }
                });
    }

    private void attention(final int pos, final Member mem) {
        OkHttpUtils.get()
                .url(UrlConstant.urlFollowSave())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("FOLLOW_MEM_ID", mem.getMemberId())
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                            mem.setIsFollow("1");
                            // The row is redrawn from the member itself, not from the position
                            // captured at click time, which a refresh may have given to another.
                            adapter.notifyDataSetChanged();
                        }
                        return true;
                    }
                });
    }

    /**
     * Mirrors attention against the cancel endpoint and sets the flag back to "0" on success.
     */
    private void attentionCancle(final int pos, final Member mem) {
        OkHttpUtils.get()
                .url(UrlConstant.urlFollowCancle())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("FOLLOW_MEM_ID", mem.getMemberId())
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                            mem.setIsFollow("0");
                            adapter.notifyDataSetChanged();
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onRefresh() {
        goRefresh();
    }

    private void goRefresh() {
        // Load-more stays off while the first page loads, so the footer cannot ask for a further
        // page in the middle of a refresh.
        adapter.setEnableLoadMore(false);
        getListData(0);
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe is off while a further page loads, so a refresh cannot run at the same time; the
        // response turns it back on.
        mSwipeRefreshLayout.setEnabled(false);
        adapter.setEnableLoadMore(false);
        getListData(currentPage);
    }
}
