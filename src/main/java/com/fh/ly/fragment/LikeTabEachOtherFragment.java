/*
 * Shows a paged list of members fetched from UrlConstant.urlFollowAndFollowMe() in a
 * pull-to-refresh RecyclerView, and lets each row send a friend request or accept one. initView
 * finds the views, builds the adapter and at once loads page 1 through goRefresh. Pulling down
 * repeats that load, and scrolling to the end calls onLoadMoreRequested to fetch the page after
 * currentPage. Both paths go through getListData, whose reply handler restores the refresh and
 * load-more controls, then replaces or appends rows and stops paging on the last page. Row taps
 * open MemberActivity, and the add and agree buttons call goApplyFriend or goAgreeFriend, which
 * change the tapped member's state after an accepted reply.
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
 * 互相喜欢
 */

public class LikeTabEachOtherFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Looked up in initView from the layout given by setViewId; it is disabled while a further
     * page loads and re-enabled by each list reply.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Built in initAdapter before the first request, so goRefresh and every reply handler can use
     * it; its data list holds Member rows.
     */
    private BaseQuickAdapter adapter;
    /**
     * Inflated against the list's parent with attachToRoot false, so it gets layout params without
     * being attached; the adapter shows it when its data is empty.
     */
    private View notDataView;
    /**
     * Last page number reported by the server, starting at 0; load-more asks for currentPage + 1,
     * while a refresh always asks for page 1 whatever this holds.
     */
    private int currentPage = 0;

    @Override
    protected int setViewId() {
        // The layout must contain sl_swipe_layout and rv_list, which initView looks up by id.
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

        // The adapter needs mRecyclerView for its load-more listener, and goRefresh needs the
        // adapter, so the view lookups come first and the first load comes last.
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
                // position indexes the adapter's current data, so this is the Member drawn in the
                // tapped row; its id and name are passed to MemberActivity.
                Member mem = (Member) adapter.getData().get(position);
                MemberActivity.start(appCompatActivity,mem.getMemberId(),mem.getmName());
            }
        });
        //设置点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the add icon and the agree button are handled; a click on any other child
                // view does nothing.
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
     * 互相喜欢的列表
     */
    private void getListData(final int beforePage) {
        // beforePage is the last page already shown: 0 from goRefresh asks for page 1, and
        // currentPage from onLoadMoreRequested asks for the next one, so after page 2 the request
        // names page 3.
        OkHttpUtils.get()
                .url(UrlConstant.urlFollowAndFollowMe())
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
                        // The controls are restored before the code check, so the spinner stops
                        // and both refresh and load-more work again even when ExCallback rejects
                        // the reply.
                        mSwipeRefreshLayout.setEnabled(true);
                        adapter.setEnableLoadMore(true);
                        adapter.loadMoreComplete();
                        if (super.onResponse(response, id)) {
                            //Code无误时，开始解析json
                            MemberBean bean = new Gson().fromJson(response, MemberBean.class);
                            List<Member> list = bean.getList();
                            // The page number in the reply, not the one requested, becomes the
                            // paging state and decides below whether rows are replaced or
                            // appended.
                            currentPage = bean.getCurrentPage();
                            if (EmptyUtils.isNotEmpty(list)) {
                                // Page 1 replaces the whole list, which is what makes a
                                // pull-to-refresh discard old rows; any later page is appended.
                                if(currentPage==1){
                                    adapter.replaceData(list);
                                }else {
                                    adapter.addData(list);
                                }
                            } else if (beforePage == 0) {
                                // An empty first page clears the rows, so the empty view shows.
                                adapter.replaceData(new ArrayList<Member>());
                            }
                            // With totalPage 3, the reply for page 3 matches here and the adapter
                            // shows its end-of-list footer instead of asking for page 4.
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
        // Sends the tapped member's id as TARGET_ID alongside the signed-in member's id as
        // MEMBER_ID.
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
                            // After an accepted reply the captured member's state is set to "3"
                            // and the whole list is redrawn, so the row shows the new state.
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
        // The member is taken from the tapped position before the request, so the reply updates
        // that same object even if rows change meanwhile.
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
                            // State "2" is written only when ExCallback accepts the reply; on a
                            // rejected reply the row keeps its old state.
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
        // A pull-to-refresh runs the same path as the first load in initView.
        goRefresh();
    }

    private void goRefresh() {
        // Load-more is switched off while page 1 is fetched, which keeps a scroll to the end from
        // appending a page during the refresh; the reply turns it back on.
        adapter.setEnableLoadMore(false);
        getListData(0);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled during a page load, which keeps a refresh from overlapping
        // it; getListData's reply re-enables both controls.
        mSwipeRefreshLayout.setEnabled(false);
        adapter.setEnableLoadMore(false);
        getListData(currentPage);
    }

}
