package com.fh.ly.activity;

import android.support.v4.app.Fragment;

import com.fh.ly.R;
import com.fh.ly.base.TabsActivity;
import com.fh.ly.fragment.RealGiftFragment;
import com.fh.ly.fragment.VirtualGiftFragment;

/**
 * 礼物商店：实物、虚拟两个标签，送给 extra "memberId" 的会员
 */
public class GiftShopActivity extends TabsActivity {

    @Override
    public void initView() {
        initToolbar(R.string.label_gift);
        // Both tabs get the same memberId, the member the gift is for. Titles follow the fragment
        // order.
        String memberId = getIntent().getStringExtra("memberId");
        setTabs(new Fragment[]{new RealGiftFragment(memberId), new VirtualGiftFragment(memberId)},
                getString(R.string.label_real_gift), getString(R.string.label_virtual_gift));
    }
}
