/*
 * Shows other members in a two-column grid, in recommended order, loaded page by page from the
 * all-user endpoint, with pull-to-refresh and load-more. initView builds the views and adapter and
 * then calls goRefresh for page 1; onLoadMoreRequested asks for the page after currentPage. Each
 * response sets currentPage from the server, replaces or appends rows, and either ends paging or
 * turns it back on. Tapping a card opens that member; tapping a clickable child of a card follows
 * or unfollows that member.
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

public class MeetTabRecommendFragment extends AppBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter adapter;
    /**
     * The page number the server last reported, or 0 before any load; a request asks for this
     * value plus one.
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
        // The list starts empty and is filled only by getListData.
        adapter = new GridMeetAdapter(R.layout.item_grid_member, new ArrayList<Member>());
        // Attached to the RecyclerView so that scrolling to the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.openLoadAnimation();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list of Member objects.
                Member member = (Member) adapter.getData().get(position);
                MemberActivity.start(appCompatActivity, member.getMemberId(), member.getmName());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Member mem = (Member) adapter.getData().get(position);
                // Only "0" sends a follow request; any other isFollow value, null included, sends
                // an unfollow request.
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
     * beforePage is the last page loaded: 0 asks for page 1, and 2 asks for page 3.
     */
    private void getListData(final int beforePage) {
        String sex = SPUtils.getInstance().getString("memberSex", "1");
        // TYPE "1" is the order that the inline comment marks as recommended; M_SEX sends "0" when
        // the stored memberSex is "1" or missing, and "1" for any other value.
        OkHttpUtils.get()
                .url(UrlConstant.urlAllUser())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("currentPage", String.valueOf(beforePage + 1))
                .addParams("MEMBER_ID", App.memberId)
                .addParams("TYPE", "1")/*排序规则（1:推荐 2:最新）*/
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
                            // From here on, paging follows the page number the server reports.
                            currentPage = bean.getCurrentPage();
                            List<Member> memberList = bean.getMemberList();
                            // An empty page changes nothing, so a refresh that returns no members
                            // keeps the rows already shown.
                            if (EmptyUtils.isNotEmpty(memberList)) {
                                if (currentPage == 1) {
                                    adapter.replaceData(memberList);
                                } else {
                                    adapter.addData(memberList);
                                }
                            }
                            // When the reported page equals totalPage, for example 5 of 5, the end
                            // footer replaces load-more; otherwise load-more is turned back on.
                            if (bean.getTotalPage() == currentPage) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.setEnableLoadMore(true);
                            }
                        }
                        // These run even when the base callback rejects the response, so swipe,
                        // which a load-more turns off, always comes back.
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
                            // The follow flag flips only after a successful response, and the
                            // rows are redrawn.
                            mem.setIsFollow("1");
                            adapter.notifyDataSetChanged();
                        }
                        return true;
                    }
                });
    }

    /**
     * Works like attention but calls the cancel endpoint and sets isFollow to "0" on success.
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
        // Load-more is turned off during a refresh so the footer cannot ask for page 2 before page
        // 1 has arrived.
        adapter.setEnableLoadMore(false);
        getListData(0);
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe and load-more are both off until the response arrives, so no second page request
        // overlaps this one.
        mSwipeRefreshLayout.setEnabled(false);
        adapter.setEnableLoadMore(false);
        getListData(currentPage);
    }
}
