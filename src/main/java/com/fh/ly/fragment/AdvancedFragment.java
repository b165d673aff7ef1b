/*
 * Fills four selectable price rows and one standalone price from a list of tiers, then keeps the
 * current choice in three fields that the pay button forwards: order label, total price and tier
 * id. initView finds the views and calls initViewData, which fills the rows, both tier maps and
 * the default 12-month choice; only then are the click listeners attached. A row click looks up
 * its tier in the maps, clears all four markers and marks its own. Totals are the row price times
 * the month count, multiplied in BigDecimal.
 */
package com.fh.ly.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.fh.ly.R;
import com.fh.ly.activity.PayMoneyActivity;
import com.fh.ly.base.AppBaseFragment;
import com.fh.ly.bean.AdvancedPriceListBean;
import com.fh.ly.utils.ViewHolderUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the advanced membership price tiers (12, 6, 3 and 1 month) and builds the order that the
 * pay button hands to PayMoneyActivity. The tier list and member id come in through the
 * constructor, which keeps them in the arguments.
 */
public class AdvancedFragment extends AppBaseFragment {
    /**
     * Tier list read back from the arguments in initData; entries with vipTime 12, 6, 3, 1 or 0
     * are shown and any other value is skipped.
     */
    private List<AdvancedPriceListBean> mData;
    private String memberId;
    private ImageView vip_select_12;
    private ImageView vip_select_6;
    private ImageView vip_select_3;
    private ImageView vip_select_1;
    private TextView vipTime12;
    private TextView vipTime6;
    private TextView vipTime3;
    private TextView vipTime1;
    private TextView vipSave12;
    private TextView vipSave6;
    private TextView vipSave3;
    private TextView vipSave1;
    private TextView vipPrice12;
    private TextView vipPrice6;
    private TextView vipPrice3;
    private TextView vipPrice1;
    /**
     * Shows the price of the tier whose vipTime is 0; that tier gets no row, no map entry and no
     * selection.
     */
    private TextView vip_price0;
    /**
     * Keyed by month count (12, 6, 3, 1). A tier missing from mData leaves its key absent, and
     * onClick ignores that tier.
     */
    private Map<Integer, String> vipIds = new HashMap<>();
    /**
     * Price per tier, keyed the same way as vipIds; onClick multiplies it by the month count to
     * get the order total.
     */
    private Map<Integer, Double> vipPrices = new HashMap<>();

    /**
     * Empty constructor the framework uses when it recreates the fragment; the tier list and
     * member id then come only from the saved arguments.
     */
    public AdvancedFragment() {
    }

    /**
     * Stores both values in the arguments bundle rather than in fields, so they survive recreation
     * through the empty constructor.
     */
    public AdvancedFragment(List<AdvancedPriceListBean> advancedPriceList, String memberId) {
        Bundle args = new Bundle();
        // The cast requires the list object itself to be Serializable, such as an ArrayList; any
        // other list type throws ClassCastException here.
        args.putSerializable("data", (Serializable) advancedPriceList);
        args.putString("memberId", memberId);
        setArguments(args);
    }

    @Override
    protected int setViewId() {
        return R.layout.fragment_vip;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // Reads the bundle written by the two-argument constructor, so the fragment must have been
        // created through it.
        mData = (List<AdvancedPriceListBean>) getArguments().getSerializable("data");
        memberId = getArguments().getString("memberId");
    }

    /**
     * Current choice sent by the pay button. initViewData presets it to the 12-month tier; if
     * there is no such tier, these fields stay null until a row is clicked.
     */
    private String orderPrice;
    private String orderMessage;
    private String vipId;


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView order = ViewHolderUtils.find(mLayout, R.id.order);
        order.setText(getString(R.string.Buy_senior_members));
        vip_select_12 = ViewHolderUtils.find(mLayout, R.id.vip_select_12);
        vip_select_6 = ViewHolderUtils.find(mLayout, R.id.vip_select_6);
        vip_select_3 = ViewHolderUtils.find(mLayout, R.id.vip_select_3);
        vip_select_1 = ViewHolderUtils.find(mLayout, R.id.vip_select_1);
        vipTime12 = ViewHolderUtils.find(mLayout, R.id.vip_time12);
        vipTime6 = ViewHolderUtils.find(mLayout, R.id.vip_time6);
        vipTime3 = ViewHolderUtils.find(mLayout, R.id.vip_time3);
        vipTime1 = ViewHolderUtils.find(mLayout, R.id.vip_time1);
        vipSave12 = ViewHolderUtils.find(mLayout, R.id.vip_save12);
        vipSave6 = ViewHolderUtils.find(mLayout, R.id.vip_save6);
        vipSave3 = ViewHolderUtils.find(mLayout, R.id.vip_save3);
        vipSave1 = ViewHolderUtils.find(mLayout, R.id.vip_save1);
        vipPrice12 = ViewHolderUtils.find(mLayout, R.id.vip_price12);
        vipPrice6 = ViewHolderUtils.find(mLayout, R.id.vip_price6);
        vipPrice3 = ViewHolderUtils.find(mLayout, R.id.vip_price3);
        vipPrice1 = ViewHolderUtils.find(mLayout, R.id.vip_price1);
        vip_price0 = ViewHolderUtils.find(mLayout, R.id.vip_price0);
        // Runs before the listeners below are attached, so the maps and the default choice already
        // exist at the first click.
        initViewData();
        ViewHolderUtils.find(mLayout, R.id.ll_month12).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.ll_month6).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.ll_month3).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.ll_month1).setOnClickListener(this);

        ViewHolderUtils.find(mLayout, R.id.btn_pay).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends whatever choice is current when the button is pressed, set either
                        // by initViewData or by the last accepted onClick.
                        PayMoneyActivity.start(getActivity(), orderMessage, orderPrice, vipId, "9", memberId);
                    }
                }
        );

    }

    /**
     * Walks the tier list once, filling the texts for each known month count and recording its id
     * and price. A duplicate month count overwrites the earlier entry, both on screen and in the
     * maps. A null or empty list leaves every row with its layout text and both maps empty.
     */
    private void initViewData() {
        if (EmptyUtils.isNotEmpty(mData)) {
            for (AdvancedPriceListBean advancePrice : mData) {
                if (advancePrice.getVipTime() == 12) {
                    vipTime12.setText(getString(R.string.vip12_month));
                    vipPrice12.setText("$" + String.valueOf(advancePrice.getVipPrice()));
                    vipSave12.setText(String.valueOf(advancePrice.getVipSave()) + "%");

                    vipIds.put(12, advancePrice.getVippriceId());
                    vipPrices.put(12, advancePrice.getVipPrice());
                    // Makes the 12-month tier the default order. Example: a price of 9.99 gives
                    // multipty(9.99, 12) = 119.88, so orderPrice is "$119.88".
                    orderPrice = "$" + String.valueOf(multipty(advancePrice.getVipPrice(), 12));
                    vipId = advancePrice.getVippriceId();
                    orderMessage = "12-month";


                } else if (advancePrice.getVipTime() == 6) {
                    vipTime6.setText(getString(R.string.vip6_month));
                    vipPrice6.setText("$" + String.valueOf(advancePrice.getVipPrice()));
                    vipSave6.setText(String.valueOf(advancePrice.getVipSave()) + "%");

                    vipIds.put(6, advancePrice.getVippriceId());
                    vipPrices.put(6, advancePrice.getVipPrice());

                } else if (advancePrice.getVipTime() == 3) {
                    vipTime3.setText(getString(R.string.vip3_month));
                    vipPrice3.setText("$" + String.valueOf(advancePrice.getVipPrice()));
                    vipSave3.setText(String.valueOf(advancePrice.getVipSave()) + "%");

                    vipIds.put(3, advancePrice.getVippriceId());
                    vipPrices.put(3, advancePrice.getVipPrice());


                } else if (advancePrice.getVipTime() == 1) {
                    vipTime1.setText(getString(R.string.vip1_month));
                    vipPrice1.setText("$" + String.valueOf(advancePrice.getVipPrice()));
                    vipSave1.setText(String.valueOf(advancePrice.getVipSave()) + "%");

                    vipIds.put(1, advancePrice.getVippriceId());
                    vipPrices.put(1, advancePrice.getVipPrice());


                } else if (advancePrice.getVipTime() == 0) {
                    // Display only; this tier is never stored, so it cannot become the order.
                    vip_price0.setText("$" + String.valueOf(advancePrice.getVipPrice()));
                }

            }
        }
    }

    // 用 BigDecimal 相乘，避免浮点误差
    private double multipty(double price, double times) {
        // Double.toString gives the shortest decimal form of each value, so the product is exact
        // in decimal; rounding happens only once, in the final doubleValue.
        BigDecimal num1 = new BigDecimal(Double.toString(price));
        BigDecimal num2 = new BigDecimal(Double.toString(times));
        return num1.multiply(num2).doubleValue();
    }


    @Override
    public void onClick(View v) {
        // A tier missing from the price list has no price and cannot be picked.
        int months = v.getId() == R.id.ll_month12 ? 12 : v.getId() == R.id.ll_month6 ? 6
                : v.getId() == R.id.ll_month3 ? 3 : 1;
        if (!vipPrices.containsKey(months)) {
            return;
        }
        // Clears all four markers so that only the row set below stays marked.
        resetButton();
        // Each case repeats the same steps for its month count. A new tier needs a case here, a
        // branch in initViewData and a branch in the months mapping above.
        switch (v.getId()) {


            case R.id.ll_month12: {
                vip_select_12.setBackgroundResource(R.drawable.select);
                vipId = vipIds.get(12);
                orderPrice = "$" + String.valueOf(multipty(vipPrices.get(12), 12));
                orderMessage = "12-month";
            }
            break;

            case R.id.ll_month6: {
                vip_select_6.setBackgroundResource(R.drawable.select);
                vipId = vipIds.get(6);
                orderPrice = "$" + String.valueOf(multipty(vipPrices.get(6), 6));
                orderMessage = "6-month";
            }
            break;

            case R.id.ll_month3: {
                vip_select_3.setBackgroundResource(R.drawable.select);
                vipId = vipIds.get(3);
                orderPrice = "$" + String.valueOf(multipty(vipPrices.get(3), 3));
                orderMessage = "3-month";
            }
            break;
            case R.id.ll_month1: {
                vip_select_1.setBackgroundResource(R.drawable.select);
                vipId = vipIds.get(1);
                // For the 1-month tier the total equals the stored price; for example, 4.5 becomes
                // "$4.5".
                orderPrice = "$" + String.valueOf(multipty(vipPrices.get(1), 1));
                orderMessage = "1-month";
            }
            break;


        }

    }


    /**
     * Sets the unselected drawable on all four markers. onClick calls it only after confirming
     * that the chosen tier exists, so a click on a missing tier keeps the previous mark.
     */
    private void resetButton() {
        vip_select_12.setBackgroundResource(R.drawable.no_select);
        vip_select_6.setBackgroundResource(R.drawable.no_select);
        vip_select_3.setBackgroundResource(R.drawable.no_select);
        vip_select_1.setBackgroundResource(R.drawable.no_select);
    }

}
