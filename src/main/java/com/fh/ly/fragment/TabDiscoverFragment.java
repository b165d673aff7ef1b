package com.fh.ly.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fh.ly.R;
import com.fh.ly.adapter.TabPagerAdapter;
import com.fh.ly.base.AppBaseFragment;
import com.fh.ly.utils.ViewHolderUtils;

/**
 * 发现：广场、朋友圈两个标签（发帖的“+”在各自列表里）
 */
public class TabDiscoverFragment extends AppBaseFragment {

    @Override
    protected int setViewId() {
        return R.layout.layout_tabs;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = ViewHolderUtils.find(mLayout, R.id.toolbar_title);
        title.setText(R.string.label_tab_2);

        TabPagerAdapter.setup(mLayout, getChildFragmentManager(),
                new Fragment[]{new DiscoverSquareFragment(), new DiscoverCircleFragment()},
                getString(R.string.label_square), getString(R.string.circle_of_friends));
    }
}
