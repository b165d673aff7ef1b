package com.fh.ly.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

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

    protected void initToolbar(int titleId) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(titleId);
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

    protected void setTabs(Fragment[] fragments, String... titles) {
        TabPagerAdapter.setup(getWindow().getDecorView(), getSupportFragmentManager(), fragments, titles);
    }
}
