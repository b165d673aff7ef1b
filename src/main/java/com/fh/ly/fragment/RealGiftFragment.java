/*
 * Lists gifts of G_TYPE "1" in a three-column grid, loaded page by page with pull-to-refresh and
 * load-more, and sends the user to payment to give one to a chosen member. The recipient id
 * travels in the fragment arguments, and initData reads it back. Tapping a gift builds a new
 * GiftPopupWindow, shows it centred and dims the activity window. Giving the gift closes the
 * popup, which brings the brightness back through its dismiss listener, and then starts
 * PayMoneyActivity with the gift's details and the recipient.
 */
package com.fh.ly.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.activity.PayMoneyActivity;
import com.fh.ly.adapter.GridGiftAdapter;
import com.fh.ly.base.AppBaseFragment;
import com.fh.ly.bean.Gift;
import com.fh.ly.bean.GiftBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.ViewHolderUtils;
import com.fh.ly.widget.GiftPopupWindow;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class RealGiftFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private String memberId;

    /**
     * The system uses this constructor to make the fragment again, and that restores the saved
     * arguments; code should create the fragment through the memberId constructor, because
     * initData reads the arguments.
     */
    public RealGiftFragment() {
    }

    /**
     * memberId is the recipient passed to PayMoneyActivity, not the signed-in App.memberId. It is
     * kept in the arguments, so the system can make the fragment again after a restart.
     */
    public RealGiftFragment(String memberId) {
        Bundle args = new Bundle();
        args.putString("memberId", memberId);
        setArguments(args);
    }

    /**
     * The page number the server last reported, or 0 before any load; the next request asks for
     * this value plus one.
     */
    private int currentPage = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter adapter;
    private View notDataView;
    private GiftPopupWindow popupWindow;

    @Override
    protected void initData() {
        memberId = getArguments().getString("memberId");
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSwipeRefreshLayout = ViewHolderUtils.find(mLayout, R.id.sl_swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mRecyclerView = ViewHolderUtils.find(mLayout, R.id.rv_list);
        // Three gifts per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(appCompatActivity, 3));
        mRecyclerView.setBackgroundResource(R.color.white);
        // The empty view is inflated against the list's parent for its layout params but not
        // attached; the adapter shows it while it holds no gifts.
        notDataView = getActivity().getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        initAdapter();
        goRefresh();
    }

    private void initAdapter() {
        adapter = new GridGiftAdapter(R.layout.item_grid_gift, new ArrayList<Gift>());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.openLoadAnimation();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's list of Gift objects.
                final Gift gift = (Gift) adapter.getData().get(position);
                // A new popup is built on each tap, bound to the tapped gift, and replaces the one
                // in the field.
                initGiftDetailPopupWindow(gift);
                popupWindow.setAnimationStyle(R.style.popup_anim);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                lightOff();
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(notDataView);
    }

    private void initGiftDetailPopupWindow(final Gift gift) {
        // The third argument, 1, is passed to GiftPopupWindow as given.
        popupWindow = new GiftPopupWindow(getActivity(), gift, 1);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightOn();
            }
        });
        popupWindow.setOnGiveGiftListener(new GiftPopupWindow.OnGiveGiftListener() {
            @Override
            public void onGiveGift(String giftName) {
                // Dismissing first fires the dismiss listener, so lightOn brings the window back
                // to full brightness before payment opens.
                popupWindow.dismiss();
                // The price is sent as its string form after a "$" sign, followed by the gift id,
                // the fixed value "7" and the recipient held by this fragment, not the signed-in
                // member.
                PayMoneyActivity.start(getActivity(), giftName, "$" + String.valueOf(gift.getGPrice()), gift.getGiftId(), "7", RealGiftFragment.this.memberId);
            }
        });
    }

    private void lightOff() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // An alpha of 0.3 dims the whole activity window behind the popup; lightOn sets it back to
        // 1.
        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
    }

    private void lightOn() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    protected int setViewId() {
        return R.layout.fragment_recycler_tab;
    }

    @Override
    public void onRefresh() {
        goRefresh();
    }

    private void goRefresh() {
        // Load-more is off while page 1 loads; the response turns it back on.
        adapter.setEnableLoadMore(false);
        getListData(0);
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe stays off during the page load so a refresh cannot overlap it.
        mSwipeRefreshLayout.setEnabled(false);
        getListData(currentPage);
    }

    /**
     * beforePage 0 asks for page 1, and after page 2 has loaded, load-more passes 2 and asks for
     * page 3.
     */
    private void getListData(final int beforePage) {
        OkHttpUtils.get()
                .url(UrlConstant.urlListGift())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("currentPage", String.valueOf(beforePage + 1))
                .addParams("MEMBER_ID", App.memberId)
                .addParams("G_TYPE", "1")
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        // Refresh, swipe and load-more are all restored before the response is
                        // checked, so they come back even when it is rejected.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(true);
                        if (super.onResponse(response, id)) {
                            GiftBean giftBean = new Gson().fromJson(response, GiftBean.class);
                            // Paging follows the page number the server reports.
                            currentPage = giftBean.getCurrentPage();
                            List<Gift> giftList = giftBean.getList();
                            // An empty page leaves the current gifts in place; if there are none
                            // yet, the empty view stays on screen.
                            if (EmptyUtils.isNotEmpty(giftList)) {
                                if (currentPage == 1) {
                                    adapter.replaceData(giftList);
                                } else {
                                    adapter.addData(giftList);
                                }
                            }
                            // Because load-more was turned back on above, this end footer, for
                            // example on page 4 of 4, is what stops further requests.
                            if (giftBean.getTotalPage() == currentPage) {
                                adapter.loadMoreEnd();
                            }
                        }
                        return true;
                    }
                });
    }
}
