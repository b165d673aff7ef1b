/*
 * Lists the members who recently viewed the current user, page by page, with pull-to-refresh and
 * load more. initView creates the adapter before the first refresh, because goRefresh and the
 * response handler both drive it. Refresh asks for page 1, and load more asks for the page after
 * currentPage, which each reply sets. Once a reply's current page equals its total, the adapter is
 * told load more has ended. Row taps open a member profile, while the add and agree buttons send
 * friend requests and update that row's state in place.
 */
package com.fh.ly.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.adapter.ListLikeAdapter;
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

/**
 * 最近查看者
 */
public class MemberVisitorActivity extends AppBaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  private SwipeRefreshLayout mSwipeRefreshLayout;
  private RecyclerView mRecyclerView;

  private BaseQuickAdapter adapter;
  /**
   * Last page number reported by the server. It is 0 before any reply, and load more asks for
   * currentPage + 1.
   */
  private int currentPage = 0;
  /**
   * Empty-state view, inflated against the list's parent for its layout parameters but not
   * attached. The adapter shows it when it has no rows.
   */
  private View notDataView;

  @Override
  protected int setViewId() {
    return R.layout.activity_member_visitor;
  }

  /**
   * Nothing is read here; loading starts from initView.
   */
  @Override
  public void initData() {

  }

  @Override
  public void initView() {
    initToolbar();

    mSwipeRefreshLayout =
        ViewHolderUtils.find(this, R.id.sl_swipe_layout);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
    mRecyclerView = ViewHolderUtils.find(this, R.id.rv_list);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    notDataView = getLayoutInflater().inflate(R.layout.layout_empty_view,
        (ViewGroup) mRecyclerView.getParent(), false);
    // Must run before goRefresh, which calls into the adapter.
    initAdapter();

    goRefresh();
  }

  private void initToolbar() {
    toolbar = findViewById(R.id.toolbar);
    TextView title = toolbar.findViewById(R.id.toolbar_title);
    title.setText(R.string.recent_visitors);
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
    // Starts with an empty list; rows arrive through replaceData and addData in getListData.
    adapter = new ListLikeAdapter(R.layout.item_list_like, new ArrayList());
    adapter.openLoadAnimation();
    adapter.setOnLoadMoreListener(this, mRecyclerView);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the profile of the tapped visitor, using the id and name held by that row.
        Member mem = ((Member) adapter.getData().get(position));
        MemberActivity.start(MemberVisitorActivity.this, mem.getMemberId(), mem.getmName());
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.iv_like_add:
            goApplyFriend(position);
            break;
          case R.id.btn_like_agree:
            goAgreeFriend(position);
            break;
          default:
            break;
        }
      }
    });
    mRecyclerView.setAdapter(adapter);
    adapter.setEmptyView(notDataView);
  }

  /**
   * beforePage is the page already held, and the request asks for the next one, so 0 fetches page
   * 1. For example, after a reply with current page 2, load more sends currentPage=3.
   */
  private void getListData(final int beforePage) {

    OkHttpUtils.get()
        .url(UrlConstant.urlVisitors())
        .addParams("token", App.token)
        .addParams("sign", UrlConstant.getSign())
        .addParams("currentPage", String.valueOf(beforePage + 1))
        .addParams("MEMBER_ID", App.memberId)
        .build()
        .execute(new ExCallback(this) {
          @Override
          public boolean onResponse(String response, int id) {
            // The spinner and both gestures are reset before the success check, so a failed reply
            // still unblocks refresh and load more.
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
            adapter.setEnableLoadMore(true);
            adapter.loadMoreComplete();
            if (super.onResponse(response, id)) {
              MemberBean bean = new Gson().fromJson(response, MemberBean.class);
              List<Member> list = bean.getVisitorList();
              // currentPage is taken from the reply, not from the number that was requested.
              currentPage = bean.getCurrentPage();
              if (EmptyUtils.isNotEmpty(list)) {
                // Page 1 replaces the list, so a pull-to-refresh discards earlier pages. Later
                // pages are appended. An empty later page changes nothing but still updates
                // currentPage.
                if (currentPage == 1) {
                  adapter.replaceData(list);
                } else {
                  adapter.addData(list);
                }
              } else if (beforePage == 0) {
                // An empty first page clears the rows, so the empty view shows.
                adapter.replaceData(new ArrayList<Member>());
              }
              // With 3 total pages, a refresh and two load-mores reach page 3. This check then
              // marks load more as ended, so no further page is requested.
              if (bean.getTotalPage() == currentPage) {
                adapter.loadMoreEnd();
              }
            }
            return true;
          }
        });
  }

  private void goApplyFriend(final int pos) {

    // The member is captured before the request; the reply changes it and redraws the rows, so a
    // refresh meanwhile leaves the new rows as they are.
    final Member mem = (Member) adapter.getData().get(pos);
    OkHttpUtils.get()
        .url(UrlConstant.urlApplyFriend())
        .addParams("token", App.token)
        .addParams("sign", UrlConstant.getSign())
        .addParams("TARGET_ID", mem.getMemberId())
        .addParams("MEMBER_ID", App.memberId)
        .build()
        .execute(new ExCallback(this) {
          @Override
          public boolean onResponse(String response, int id) {
            if (super.onResponse(response, id)) {
              BaseBean bean = new Gson().fromJson(response, BaseBean.class);
              // State "3" is set locally after a successful request, and all rows are redrawn so
              // the adapter can show it.
              mem.setState("3");
              adapter.notifyDataSetChanged();
              ToastUtils.showShort(R.string.toast_add_member);
            }
            return true;
          }
        });
  }

  private void goAgreeFriend(final int pos) {

    final Member mem = (Member) adapter.getData().get(pos);
    OkHttpUtils.get()
        .url(UrlConstant.urlAgreeFriend())
        .addParams("token", App.token)
        .addParams("sign", UrlConstant.getSign())
        .addParams("TARGET_ID", mem.getMemberId())
        .addParams("MEMBER_ID", App.memberId)
        .build()
        .execute(new ExCallback(this) {
          @Override
          public boolean onResponse(String response, int id) {
            if (super.onResponse(response, id)) {
              BaseBean bean = new Gson().fromJson(response, BaseBean.class);
              // State "2" is set locally after the request is accepted, and all rows are redrawn
              // to reflect it.
              mem.setState("2");
              adapter.notifyDataSetChanged();
              ToastUtils.showShort(R.string.toast_agree_member);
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
    // Load more is switched off while page 1 loads, so the two requests do not overlap; the reply
    // switches it back on.
    adapter.setEnableLoadMore(false);
    getListData(0);
  }

  @Override
  public void onLoadMoreRequested() {
    // Swipe refresh is disabled while a further page loads, for the same reason; the reply
    // re-enables both.
    mSwipeRefreshLayout.setEnabled(false);
    adapter.setEnableLoadMore(false);
    getListData(currentPage);
  }
}
