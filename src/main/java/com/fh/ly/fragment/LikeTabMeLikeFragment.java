/*
 * Displays a paged list of members from UrlConstant.urlMeFollow() in a pull-to-refresh
 * RecyclerView, where each row can send a friend request or accept one. initView looks up the
 * views, creates the adapter and loads page 1 via goRefresh. A pull-down reloads page 1, and
 * scrolling to the end calls onLoadMoreRequested for the page after currentPage. Both go through
 * getListData, whose reply handler resets the refresh and load-more controls, then replaces or
 * appends rows and ends paging at the last page. Row taps open MemberActivity, and the add and
 * agree buttons call goApplyFriend or goAgreeFriend to change the tapped member's state after an
 * accepted reply.
 */
package com.fh.ly.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.activity.MemberActivity;
import com.fh.ly.adapter.ListLikeAdapter;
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

/**
 * 我喜欢的
 */

public class LikeTabMeLikeFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Looked up in initView; disabled during a load-more and enabled again by every list reply.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Set up in initAdapter before any request, so goRefresh and the reply handlers can use it; it
     * holds Member rows.
     */
    private BaseQuickAdapter adapter;
    /**
     * Page number from the latest list reply, 0 at first; load-more asks for currentPage + 1, and
     * a refresh always asks for page 1.
     */
    private View notDataView;
    /**
     * Inflated with the list's parent and attachToRoot false, so it is not attached yet; the
     * adapter shows it when no rows remain.
     */
    private int currentPage = 0;

    @Override
    protected int setViewId() {
        // This layout must provide sl_swipe_layout and rv_list for initView's lookups.
        return R.layout.fragment_recycler_tab;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取控件
        mSwipeRefreshLayout = ViewHolderUtils.find(mLayout, R.id.sl_swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        mRecyclerView = ViewHolderUtils.find(mLayout, R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));

        notDataView = inflater.inflate(R.layout.layout_empty_view, (ViewGroup) mRecyclerView.getParent(), false);

        // mRecyclerView must exist before initAdapter binds load-more to it, and goRefresh uses
        // the adapter, so the first load runs last.
        initAdapter();
        //加载数据
        goRefresh();

    }

    private void initAdapter() {
        //创建适配器对象
        adapter = new ListLikeAdapter(R.layout.item_list_like,new ArrayList<Member>());
        //设置加载动画
        adapter.openLoadAnimation();
        //设置分页加载
        adapter.setOnLoadMoreListener(this,mRecyclerView);
        //设置点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so the tapped Member's id and name
                // go to MemberActivity.
                Member mem = (Member) adapter.getData().get(position);
                MemberActivity.start(appCompatActivity,mem.getMemberId(),mem.getmName());
            }
        });
        //设置点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the add icon and agree button have handlers; other child views do nothing
                // here.
                switch (view.getId()){
                    case R.id.iv_like_add:
                        goApplyFriend(position);
                        break;
                    case R.id.btn_like_agree:
                        goAgreeFriend(position);
                        break;
                }
            }
        });
        //设置适配器
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(notDataView);
    }

    /**
     * 我喜欢的列表
     */
    private void getListData(final int beforePage) {
        // beforePage is the last page already loaded: 0 from a refresh gives page 1, and 3 from a
        // load-more after page 3 gives page 4.
        OkHttpUtils.get()
                .url(UrlConstant.urlMeFollow())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("currentPage",String.valueOf(beforePage+1))
                .addParams("MEMBER_ID",App.memberId)
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        //刷新控件
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Resetting the controls ahead of the code check means a rejected reply
                        // still stops the spinner and re-enables refresh and load-more.
                        mSwipeRefreshLayout.setEnabled(true);
                        adapter.setEnableLoadMore(true);
                        adapter.loadMoreComplete();
                        if (super.onResponse(response, id)) {
                            //Code无误时，开始解析json
                            MemberBean bean = new Gson().fromJson(response, MemberBean.class);
                            List<Member> list = bean.getList();
                            // The server's page number becomes currentPage and, below, decides
                            // between replacing and appending.
                            currentPage = bean.getCurrentPage();
                            if (EmptyUtils.isNotEmpty(list)) {
                                // A first page replaces existing rows; other pages append.
                                if(currentPage==1){
                                    adapter.replaceData(list);
                                }else {
                                    adapter.addData(list);
                                }
                            } else if (beforePage == 0) {
                                // An empty first page clears the rows, so the empty view shows.
                                adapter.replaceData(new ArrayList<Member>());
                            }
                            // When the reply's page equals totalPage, as page 5 of 5, the adapter
                            // shows its end footer instead of asking for page 6.
                            if(bean.getTotalPage()==currentPage){
                                adapter.loadMoreEnd();
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * 申请好友
     */
    private void goApplyFriend(final int pos) {
        // The member is captured at tap time; the reply changes it and redraws the rows.
        final Member mem = (Member) adapter.getData().get(pos);
        OkHttpUtils.get()
                .url(UrlConstant.urlApplyFriend())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("TARGET_ID",mem.getMemberId())
                .addParams("MEMBER_ID",App.memberId)
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            //Code无误时，开始解析json
                            BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                            // An accepted reply sets the captured member's state to "3", and the
                            // whole list is redrawn so its row reflects this.
                            mem.setState("3");
                            adapter.notifyDataSetChanged();
                            ToastUtils.showShort(R.string.toast_add_member);
                        }
                        return true;
                    }
                });
    }

    /**
     * 同意添加对方为好友
     */
    private void goAgreeFriend(final int pos) {
        // Reading the member before sending ties the reply to this object even if the rows move
        // meanwhile.
        final Member mem = (Member) adapter.getData().get(pos);
        OkHttpUtils.get()
                .url(UrlConstant.urlAgreeFriend())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("TARGET_ID",mem.getMemberId())
                .addParams("MEMBER_ID",App.memberId)
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            //Code无误时，开始解析json
                            BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                            // State "2" is set only when ExCallback accepts the reply; a rejected
                            // one leaves the row as it was.
                            mem.setState("2");
                            adapter.notifyDataSetChanged();
                            ToastUtils.showShort(R.string.toast_agree_member);
                        }
                        return true;
                    }
                });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh follows the same path as the first load in initView.
        goRefresh();
    }

    private void goRefresh() {
        // Load-more is off during the page-1 fetch, which keeps a scroll to the end from appending
        // mid-refresh; the reply enables it again.
        adapter.setEnableLoadMore(false);
        getListData(0);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is turned off while a page loads, which keeps a refresh from overlapping
        // it; the list reply restores both controls.
        mSwipeRefreshLayout.setEnabled(false);
        adapter.setEnableLoadMore(false);
        getListData(currentPage);
    }

}
