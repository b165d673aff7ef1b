/*
 * Shows VIP plan prices from a list passed in the arguments, tracks which plan is picked, and
 * starts PayMoneyActivity with that plan. initData reads the list and member id, initView finds
 * the views and calls initViewData, which fills one row per plan length and records each plan's id
 * and price keyed by month count. Tapping a row changes the selection fields, and the pay button
 * reads them at tap time. The 12-month plan, when the list has one, is the starting selection.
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
import com.fh.ly.bean.CommonPriceListBean;
import com.fh.ly.utils.ViewHolderUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipFragment extends AppBaseFragment {
    private String memberId;

    private ImageView vip_select_12, vip_select_6, vip_select_3, vip_select_1;
    private TextView vipTime12, vipTime6, vipTime3, vipTime1;
    private TextView vipSave12, vipSave6, vipSave3, vipSave1;
    private TextView vipPrice12, vipPrice6, vipPrice3, vipPrice1, vip_price0;

    /**
     * Both maps are keyed by month count (1, 3, 6 or 12); a key exists only when the price list
     * had that plan, which onClick checks before it allows a pick.
     */
    private Map<Integer, String> vipIds = new HashMap<>();
    private Map<Integer, Double> vipPrices = new HashMap<>();

    /**
     * These three fields hold the current selection and are read when the pay button is tapped, so
     * each pick must update all three together.
     */
    private String orderMessage;
    private String orderPrice;
    private String vipId;

    private List<CommonPriceListBean> mData;

    public VipFragment() {
    }

    /**
     * The price list and member are kept in the arguments, so the system can make the fragment
     * again after a restart.
     */
    public VipFragment(List<CommonPriceListBean> advancedPriceList, String memberId) {
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) advancedPriceList);
        args.putString("memberId", memberId);
        setArguments(args);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // initData has to run before initView, because initViewData reads mData.
        mData = (List<CommonPriceListBean>) getArguments().getSerializable("data");
        memberId = getArguments().getString("memberId");
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewHolderUtils.find(mLayout, R.id.vip_tran_char).setVisibility(View.VISIBLE);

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

        // This call has to follow the find calls above, since it writes into those views.
        initViewData();

        ViewHolderUtils.find(mLayout, R.id.ll_month12).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.ll_month6).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.ll_month3).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.ll_month1).setOnClickListener(this);

        ViewHolderUtils.find(mLayout, R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values passed are whatever the selection fields hold when the button is
                // tapped, together with the member id from the arguments.
                PayMoneyActivity.start(getActivity(), orderMessage, orderPrice, vipId, "9", memberId);
            }
        });
    }

    private void initViewData() {
        // A null or empty list leaves every row with its layout text and both maps empty, so
        // onClick ignores all taps.
        if (EmptyUtils.isNotEmpty(mData)) {
            // Each entry is matched by its month count; counts other than 0, 1, 3, 6 and 12 are
            // skipped, and a second entry with the same count overwrites the first one's text and
            // map values.
            for (CommonPriceListBean commPrice : mData) {
                if (commPrice.getVipTime() == 12) {
                    vipTime12.setText(getString(R.string.vip12_month));
                    vipPrice12.setText("$"+String.valueOf(commPrice.getVipPrice()));
                    vipSave12.setText(String.valueOf(commPrice.getVipSave()) + "%");

                    vipIds.put(12, commPrice.getVippriceId());
                    vipPrices.put(12, commPrice.getVipPrice());

                    // The 12-month plan also becomes the initial selection; its order price is the
                    // listed price times 12, so a price of 10.0 gives "$120.0".
                    vipId = commPrice.getVippriceId();
                    orderPrice = "$"+String.valueOf(multipty(commPrice.getVipPrice(), 12));
                    orderMessage = "12-month";

                } else if (commPrice.getVipTime() == 6) {
                    vipTime6.setText(getString(R.string.vip6_month));
                    vipPrice6.setText("$"+String.valueOf(commPrice.getVipPrice()));
                    vipSave6.setText(String.valueOf(commPrice.getVipSave()) + "%");

                    vipIds.put(6, commPrice.getVippriceId());
                    vipPrices.put(6, commPrice.getVipPrice());

                } else if (commPrice.getVipTime() == 3) {
                    vipTime3.setText(getString(R.string.vip3_month));
                    vipPrice3.setText("$"+String.valueOf(commPrice.getVipPrice()));
                    vipSave3.setText(String.valueOf(commPrice.getVipSave()) + "%");

                    vipIds.put(3, commPrice.getVippriceId());
                    vipPrices.put(3, commPrice.getVipPrice());

                } else if (commPrice.getVipTime() == 1) {
                    vipTime1.setText(getString(R.string.vip1_month));
                    vipPrice1.setText("$"+String.valueOf(commPrice.getVipPrice()));
                    vipSave1.setText(String.valueOf(commPrice.getVipSave()) + "%");

                    vipIds.put(1, commPrice.getVippriceId());
                    vipPrices.put(1, commPrice.getVipPrice());

                } else if (commPrice.getVipTime() == 0) {
                    // A 0-month entry only fills its price label; it is not put in either map and
                    // has no row a user can pick.
                    vip_price0.setText("$"+String.valueOf(commPrice.getVipPrice()));
                }
            }
        }
    }

    /**
     * Both values go through Double.toString into BigDecimal, so 0.1 times 3 comes out as 0.3
     * rather than 0.30000000000000004; the product goes back to a double, so String.valueOf prints
     * it as a double, for example "120.0".
     */
    private double multipty(double price, double times) {
        BigDecimal num1 = new BigDecimal(Double.toString(price));
        BigDecimal num2 = new BigDecimal(Double.toString(times));
        return num1.multiply(num2).doubleValue();
    }

    @Override
    public void onClick(View v) {

        // A plan missing from the price list has no price and cannot be picked.
        int months = v.getId() == R.id.ll_month12 ? 12 : v.getId() == R.id.ll_month6 ? 6
                : v.getId() == R.id.ll_month3 ? 3 : 1;
        if (!vipPrices.containsKey(months)) {
            return;
        }
        // All four markers are cleared first, so only the tapped plan ends up highlighted.
        resetButton();
        switch (v.getId()) {
            case R.id.ll_month12:
                vip_select_12.setBackgroundResource(R.drawable.select);
                vipId = vipIds.get(12);
                // The order price is the listed price for the plan times its month count, as in
                // initViewData.
                orderPrice = "$"+String.valueOf(multipty(vipPrices.get(12), 12));
                orderMessage = "12-month";
                break;
            case R.id.ll_month6:
                vip_select_6.setBackgroundResource(R.drawable.select);
                vipId = vipIds.get(6);
                orderPrice = "$"+String.valueOf(multipty(vipPrices.get(6), 6));
                orderMessage = "6-month";
                break;
            case R.id.ll_month3:
                vip_select_3.setBackgroundResource(R.drawable.select);
                vipId = vipIds.get(3);
                orderPrice = "$"+String.valueOf(multipty(vipPrices.get(3), 3));
                orderMessage = "3-month";
                break;
            case R.id.ll_month1:
                vip_select_1.setBackgroundResource(R.drawable.select);
                vipId = vipIds.get(1);
                orderPrice = "$"+String.valueOf(multipty(vipPrices.get(1), 1));
                orderMessage = "1-month";
                break;
        }
    }

    /**
     * Sets every plan marker to the unselected drawable; onClick then highlights the tapped one.
     */
    private void resetButton() {
        vip_select_12.setBackgroundResource(R.drawable.no_select);
        vip_select_6.setBackgroundResource(R.drawable.no_select);
        vip_select_3.setBackgroundResource(R.drawable.no_select);
        vip_select_1.setBackgroundResource(R.drawable.no_select);
    }

    @Override
    protected int setViewId() {
        return R.layout.fragment_vip;
    }

}
