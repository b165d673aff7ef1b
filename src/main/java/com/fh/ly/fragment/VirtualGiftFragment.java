/*
 * Shows a paged, pull-to-refresh grid of gifts and starts the payment for the gift a user chooses
 * to give. Swipe refresh and load-more both go through getListData, which asks for the page after
 * the one given and then replaces or appends adapter data depending on the page number the server
 * reports. Tapping a gift builds a GiftPopupWindow and dims the activity window while it is shown.
 * Giving the gift closes the popup and opens PayMoneyActivity with the gift's name, price and id
 * and the member id from the arguments.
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

public class VirtualGiftFragment extends AppBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private BaseQuickAdapter adapter;

    private View notDataView;

    /**
     * The page number the server last reported; 0 until the first response comes back.
     */
    private int currentPage = 0;
    private String memberId;
    /**
     * Rebuilt on every gift tap, so this holds the popup for the latest tap, and the give-gift
     * listener dismisses that one.
     */
    private GiftPopupWindow popupWindow;

    public VirtualGiftFragment() {
    }

    public VirtualGiftFragment(String memberId) {
        Bundle args = new Bundle();
        args.putString("memberId", memberId);
        setArguments(args);
    }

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
        // Three columns per row; white background behind the grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(appCompatActivity, 3));
        mRecyclerView.setBackgroundResource(R.color.white);

        // Inflated with the list's parent only for layout params and not attached; the adapter
        // shows it when its data is empty.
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
                // The adapter's data is a list of Gift, so the cast holds for any position the
                // adapter reports.
                Gift gift = (Gift) adapter.getData().get(position);

                initGiftDetailPopupWindow(gift);
                popupWindow.setAnimationStyle(R.style.popup_anim);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                // Dimming is undone by the popup's dismiss listener, so each way of closing the
                // popup restores the window.
                lightOff();
            }
        });

        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(notDataView);
    }

    private void initGiftDetailPopupWindow(final Gift gift) {
        // The popup's dismiss listener restores full opacity, and giving a gift dismisses it too,
        // so the window is also lit again before the payment screen opens.
        popupWindow = new GiftPopupWindow(getActivity(), gift, 2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightOn();
            }
        });

        popupWindow.setOnGiveGiftListener(new GiftPopupWindow.OnGiveGiftListener() {
            @Override
            public void onGiveGift(String giftName) {
                popupWindow.dismiss();
                // The price shown is "$" plus the gift price as returned by getGPrice, and the
                // member id is the one from this fragment's arguments, not App.memberId.
                PayMoneyActivity.start(getActivity(), giftName, "$"+String.valueOf(gift.getGPrice()), gift.getGiftId(), "7", memberId);
            }
        });
    }

    private void lightOff() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Alpha 0.3 dims the whole activity window, not only the area behind the popup.
        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
    }

    //恢复窗口透明度
    private void lightOn() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * The page asked for is beforePage + 1, so a refresh (0) gets page 1 and a load-more with
     * currentPage 2 gets page 3. The request uses the global App.memberId, and "2" is sent as
     * G_TYPE.
     */
    private void getListData(int beforePage) {

        OkHttpUtils.get().url(UrlConstant.urlListGift())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("currentPage", String.valueOf(beforePage + 1))
                .addParams("MEMBER_ID", App.memberId)
                .addParams("G_TYPE", "2")
                .build()
                .execute(new ExCallback(getActivity()){
                    @Override
                    public boolean onResponse(String response, int id) {
                        // Both the swipe and load-more controls are reset before the response is
                        // checked, so they come back even when the base callback rejects the
                        // response.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(true);

                        if (super.onResponse(response, id)) {
                            GiftBean giftBean = new Gson().fromJson(response, GiftBean.class);
                            // currentPage comes from the response, not from the page that was
                            // asked for, and it is updated even when the returned list is empty.
                            currentPage = giftBean.getCurrentPage();

                            List<Gift> giftList = giftBean.getList();
                            if (EmptyUtils.isNotEmpty(giftList)) {
                                // Page 1 replaces the whole grid, which clears old items after a
                                // refresh; later pages are added after the existing ones.
                                if (currentPage == 1) {
                                    adapter.replaceData(giftList);
                                } else {
                                    adapter.addData(giftList);
                                }
                            }

                            // When the reported page equals the total, say page 3 of 3, the
                            // adapter stops asking for more; an empty response that still matches
                            // the total also ends loading.
                            if (giftBean.getTotalPage() == currentPage) {
                                adapter.loadMoreEnd();
                            }

                        }

                        return true;
                    }
                });
    }

    private void goRefresh() {
        // Load-more is turned off while page 1 loads, so a load-more request cannot start at the
        // same time; the response turns it back on.
        adapter.setEnableLoadMore(false);
        getListData(0);
    }

    @Override
    protected int setViewId() {
        return R.layout.fragment_recycler_tab;
    }

    @Override
    public void onRefresh() {
        goRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled during a load-more, so a page-1 reload cannot overlap it;
        // the response enables it again.
        mSwipeRefreshLayout.setEnabled(false);
        getListData(currentPage);
    }
}
