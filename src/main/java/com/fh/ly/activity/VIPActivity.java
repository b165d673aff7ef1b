package com.fh.ly.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.base.TabsActivity;
import com.fh.ly.bean.VIPBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.fragment.AdvancedFragment;
import com.fh.ly.fragment.VipFragment;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 购买会员：从服务器取价格后显示 VIP、高级两个标签，memberId 是受益的会员
 */
public class VIPActivity extends TabsActivity {
    private String memberId;

    /**
     * memberId only goes to the two fragments; the price request itself uses App.memberId.
     */
    public static void start(Activity activity, String memberId) {
        Intent intent = new Intent(activity, VIPActivity.class);
        intent.putExtra("memberId", memberId);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        memberId = getIntent().getStringExtra("memberId");
    }

    @Override
    public void initView() {
        initToolbar(R.string.label_vip);
        // Tabs are set only after the price reply arrives, so the pager stays empty until then.
        getVipPrice();
    }

    private void getVipPrice() {
        OkHttpUtils.get()
                .url(UrlConstant.urlGetVipPrice())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .build()
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        // On a rejected reply no tabs are set.
                        if (super.onResponse(response, id)) {
                            VIPBean bean = new Gson().fromJson(response, VIPBean.class);
                            // Common prices go to the VIP tab and advanced prices to the second.
                            // Titles follow that order.
                            setTabs(new Fragment[]{new VipFragment(bean.getCommonPriceList(), memberId),
                                            new AdvancedFragment(bean.getAdvancedPriceList(), memberId)},
                                    getString(R.string.label_vip), getString(R.string.label_advanced));
                        }
                        return true;
                    }
                });
    }
}
