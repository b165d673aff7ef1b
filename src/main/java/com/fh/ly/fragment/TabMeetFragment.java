package com.fh.ly.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fh.ly.R;
import com.fh.ly.activity.QueryActivity;
import com.fh.ly.activity.RecomActivity;
import com.fh.ly.adapter.TabPagerAdapter;
import com.fh.ly.base.AppBaseFragment;
import com.fh.ly.utils.ViewHolderUtils;

/**
 * 首页“遇见”：最新、推荐两个标签，工具栏里是筛选和卡片的入口
 */
public class TabMeetFragment extends AppBaseFragment {

    @Override
    protected int setViewId() {
        return R.layout.fragment_tab_meet;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = ViewHolderUtils.find(mLayout, R.id.toolbar_title);
        title.setText(R.string.label_tab_0);
        ViewHolderUtils.find(mLayout, R.id.btn_query).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.btn_recom).setOnClickListener(this);

        TabPagerAdapter.setup(mLayout, getChildFragmentManager(),
                new Fragment[]{new MeetTabLatestFragment(), new MeetTabRecommendFragment()},
                getString(R.string.label_latest), getString(R.string.recommend));
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(appCompatActivity, v.getId() == R.id.btn_query ? QueryActivity.class : RecomActivity.class));
    }
}
