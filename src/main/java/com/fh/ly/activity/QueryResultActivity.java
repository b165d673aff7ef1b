/*
 * Lists members that match the language and age filters from the intent, one per row, with
 * pull-to-refresh and load-more. getListData sends the filters with the page after the one given.
 * Its callback replaces the rows for page 1 and appends later pages, and currentPage keeps the
 * last page reported. Tapping a row opens that member's profile, and the two child buttons either
 * send a friend request or accept one. Both friend calls update the tapped member's state in place
 * and redraw the list rather than reloading it.
 */
package com.fh.ly.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.adapter.SearchIdResultAdapter;
import com.fh.ly.base.AppBaseActivity;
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

public class QueryResultActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter adapter;
    private View notDataView;
    /**
     * Last page the server reported. It is 0 before the first reply, so requests start at page 1.
     */
    private int currentPage = 0;

    /**
     * Filter values exactly as the query screen put them; the ages are strings such as "18" and
     * "30".
     */
    private String language, minAge, maxAge;

    @Override
    protected int setViewId() {
        return R.layout.activity_member_visitor;
    }

    @Override
    public void initData() {
        language = getIntent().getStringExtra("language");
        minAge = getIntent().getStringExtra("minAge");
        maxAge = getIntent().getStringExtra("maxAge");
    }

    @Override
    public void initView() {
        initToolbar();

        mSwipeRefreshLayout = ViewHolderUtils.find(this, R.id.sl_swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mRecyclerView = ViewHolderUtils.find(this, R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This view is not attached here; the adapter shows it only when it has no rows, so it
        // must exist before initAdapter.
        notDataView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        initAdapter();
        // Runs after initAdapter because goRefresh calls into the adapter.
        goRefresh();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.screen_result);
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
        adapter = new SearchIdResultAdapter(R.layout.item_list_like, new ArrayList());
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, mRecyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows hold Member objects; the member's id and name go to the profile screen.
                Member mem = ((Member) adapter.getData().get(position));
                MemberActivity.start(QueryResultActivity.this, mem.getMemberId(), mem.getmName());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The id of the tapped child view picks the request; any other child id does
                // nothing.
                switch (view.getId()) {
                    case R.id.iv_like_add:
                        goApplyFriend(position);
                        break;
                    case R.id.btn_like_agree:
                        goAgreeFriend(position);
                        break;
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(notDataView);
    }

    /**
     * Refresh passes 0 and load-more passes currentPage, and the request asks for page beforePage
     * + 1 with the filters. A null or empty language goes out as an empty string.
     */
    private void getListData(int beforePage) {
//      查询条件：M_LANGUAGES 语言, BEGINAGE开始年龄, ENDAGE结束年龄, MEMBER_ID 登录人,currentPage 翻页
        OkHttpUtils.get()
                .url(UrlConstant.urlFindMemberByContion())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("M_LANGUAGES", EmptyUtils.isEmpty(language) ? "" : language)
                .addParams("BEGINAGE", minAge)
                .addParams("ENDAGE", maxAge)
                .addParams("currentPage", String.valueOf(beforePage + 1))
                .build().execute(new ExCallback(this) {

            @Override
            public boolean onResponse(String response, int id) {
                // UI state is reset before the result check, so a reply that super.onResponse
                // rejects still stops the spinner and re-enables both gestures.
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(true);

                if (super.onResponse(response, id)) {
                    MemberBean bean = new Gson().fromJson(response, MemberBean.class);
                    List<Member> list = bean.getList();
                    // This is read from the reply, so load-more asks for the page after the one
                    // actually returned.
                    currentPage = bean.getCurrentPage();
                    if (EmptyUtils.isNotEmpty(list)) {
                        // Page 1 replaces the list and later pages append.
                        if (currentPage == 1) {
                            adapter.replaceData(list);
                        } else {
                            adapter.addData(list);
                        }
                    } else if (beforePage == 0) {
                        // An empty first page clears the rows, so the empty view shows.
                        adapter.replaceData(new ArrayList<Member>());
                    }

                    // A match with totalPage ends load-more; with totalPage 2, the reply for page
                    // 2 shows the end footer.
                    if (bean.getTotalPage() == currentPage) {
                        adapter.loadMoreEnd();
                    }
                }
                return true;
            }
        });
    }

    private void goRefresh() {
        // Load-more stays off while page 1 loads; the callback turns it on again.
        adapter.setEnableLoadMore(false);
        getListData(0);
    }

    @Override
    public void onRefresh() {
        goRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is off while a later page loads and the callback re-enables it, so the two
        // requests never overlap.
        mSwipeRefreshLayout.setEnabled(false);
        getListData(currentPage);
    }

    /**
     * 申请加好友
     */
    private void goApplyFriend(final int pos) {
        // The member is captured at tap; the reply changes it and redraws the rows.
        final Member mem = ((Member) adapter.getData().get(pos));
        // Sends the tapped member as TARGET_ID and the logged-in member as MEMBER_ID.
        OkHttpUtils.get().url(UrlConstant.urlApplyFriend())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("TARGET_ID", mem.getMemberId())
                .addParams("MEMBER_ID", App.memberId)
                .build().execute(new ExCallback(this) {

            @Override
            public boolean onResponse(String response, int id) {
                if (super.onResponse(response, id)) {
                    BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                    // State "3" is set locally and the whole list redrawn, so the row changes
                    // without fetching the page again.
                    mem.setState("3");
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort(R.string.toast_add_member);
                }
                return true;
            }
        });
    }

    /**
     * 同意加好友
     */
    private void goAgreeFriend(final int pos) {
        // Same flow as goApplyFriend but on the agree endpoint; once the reply passes
        // super.onResponse, the tapped member's state becomes "2".
        final Member mem = ((Member) adapter.getData().get(pos));
        OkHttpUtils.get().url(UrlConstant.urlAgreeFriend())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("TARGET_ID", mem.getMemberId())
                .addParams("MEMBER_ID", App.memberId)
                .build().execute(new ExCallback(this) {

            @Override
            public boolean onResponse(String response, int id) {
                if (super.onResponse(response, id)) {
                    BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                    mem.setState("2");
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort(R.string.toast_agree_member);
                }
                return true;
            }
        });
    }

}
