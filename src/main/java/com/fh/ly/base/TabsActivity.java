package com.fh.ly.base;

import android.support.v4.app.Fragment;

import com.fh.ly.R;
import com.fh.ly.adapter.TabPagerAdapter;

/**
 * 工具栏（带返回）加标签页的界面：VIP、礼物商店、关注
 */
public abstract class TabsActivity extends AppBaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.layout_tabs;
    }

    @Override
    public void initData() {
    }

    protected void setTabs(Fragment[] fragments, String... titles) {
        // The decor view is the root, so the ids from layout_tabs are found anywhere in the
        // window.
        TabPagerAdapter.setup(getWindow().getDecorView(), getSupportFragmentManager(), fragments, titles);
    }
}
