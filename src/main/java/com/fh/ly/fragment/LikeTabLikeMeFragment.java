/*
 * Lists, page by page, the members returned by UrlConstant.urlFollowMe() in a RecyclerView with
 * pull-to-refresh, and lets each row send a friend request or accept one. Setup in initView wires
 * the views and adapter, then loads page 1 through goRefresh. A pull-down repeats that load;
 * reaching the end of the list calls onLoadMoreRequested for the page after currentPage. All list
 * loading goes through getListData, whose reply handler resets the controls, replaces or appends
 * rows, and ends paging on the last page. Tapping a row opens MemberActivity, and the add and
 * agree buttons reach goApplyFriend and goAgreeFriend, which update the tapped member after an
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
 * 喜欢我的
 */

public class LikeTabLikeMeFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Found in initView; it is disabled while a further page is loading and re-enabled by every
     * list reply.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Created in initAdapter before the first request, so goRefresh and each reply handler can
     * rely on it; its rows are Member objects.
     */
    private BaseQuickAdapter adapter;
    /**
     * Inflated with the list's parent but not attached, so it has layout params; the adapter
     * displays it when it holds no rows.
     */
    private View notDataView;
    /**
     * Page number from the last list reply, 0 before any; load-more requests currentPage + 1,
     * while a refresh always requests page 1.
     */
    private int currentPage = 0;

    @Override
    protected int setViewId() {
        // initView expects sl_swipe_layout and rv_list in this layout.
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

        // initAdapter needs mRecyclerView for the load-more listener, and goRefresh needs the
        // adapter, so this order must hold.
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
                // position indexes the adapter's current rows, so the tapped Member's id and name
                // are what MemberActivity receives.
                Member mem = (Member) adapter.getData().get(position);
                MemberActivity.start(appCompatActivity,mem.getMemberId(),mem.getmName());
            }
        });

        //设置点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the add icon and the agree button are handled; other child clicks are
                // ignored.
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
     * 喜欢我的列表
     */
    private void getListData(final int beforePage) {
        // The request names page beforePage + 1: a refresh passes 0 for page 1, and a load-more
        // after page 4 passes 4 for page 5; FOLLOW_MEM_ID and MEMBER_ID both carry the signed-in
        // member's id.
        OkHttpUtils.get()
                .url(UrlConstant.urlFollowMe())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("FOLLOW_MEM_ID",App.memberId)
                .addParams("currentPage",String.valueOf(beforePage+1))
                .addParams("MEMBER_ID",App.memberId)
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        //刷新控件
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Spinner, swipe and load-more are reset before the code check, so a
                        // rejected reply still leaves both controls usable.
                        mSwipeRefreshLayout.setEnabled(true);
                        adapter.setEnableLoadMore(true);
                        adapter.loadMoreComplete();
                        if (super.onResponse(response, id)) {
                            //Code无误时，开始解析json
                            MemberBean bean = new Gson().fromJson(response, MemberBean.class);
                            List<Member> list = bean.getList();
                            // The paging state takes the page number the server reports, and that
                            // number chooses replace or append below.
                            currentPage = bean.getCurrentPage();
                            if (EmptyUtils.isNotEmpty(list)) {
                                // Page 1 replaces all rows so a refresh drops stale entries; later
                                // pages are appended.
                                if(currentPage==1){
                                    adapter.replaceData(list);
                                }else {
                                    adapter.addData(list);
                                }
                            } else if (beforePage == 0) {
                                // An empty first page clears the rows, so the empty view shows.
                                adapter.replaceData(new ArrayList<Member>());
                            }
                            // Paging ends when the reply is the last page: with totalPage 2, the
                            // page-2 reply shows the end footer instead of asking for page 3.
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
                            // Only an accepted reply sets the captured member's state to "3"; the
                            // full-list redraw then shows the new state in its row.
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
        // The member is read from the tapped position before the request, so the reply changes
        // that same object even if rows move meanwhile.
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
                            // State "2" is set only when ExCallback accepts the reply; otherwise
                            // the row is left unchanged.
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
        // A pull-down runs the same load as the first one made by initView.
        goRefresh();
    }

    private void goRefresh() {
        // Load-more stays off while page 1 loads, which keeps an end-of-list scroll from appending
        // during the refresh; the reply turns it back on.
        adapter.setEnableLoadMore(false);
        getListData(0);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is disabled during a page load, which keeps a refresh from running
        // alongside it; both controls come back in the list reply.
        mSwipeRefreshLayout.setEnabled(false);
        adapter.setEnableLoadMore(false);
        getListData(currentPage);
    }

}
