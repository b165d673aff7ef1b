package com.fh.ly.adapter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fh.ly.R;
import com.fh.ly.utils.ViewHolderUtils;

/**
 * 标签页：fragments 与 titles 一一对应
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;
    private final String[] titles;

    /**
     * Private: built only through setup().
     */
    private TabPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * 把标签页装进 root 里的 view_pager 和 tab_layout
     */
    public static void setup(View root, FragmentManager fm, Fragment[] fragments, String... titles) {
        // root must contain view_pager and tab_layout.
        ViewPager pager = ViewHolderUtils.find(root, R.id.view_pager);
        pager.setAdapter(new TabPagerAdapter(fm, fragments, titles));
        TabLayout tabs = ViewHolderUtils.find(root, R.id.tab_layout);
        // Tab labels come from getPageTitle, so titles needs at least as many entries as
        // fragments.
        tabs.setupWithViewPager(pager);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instances each time.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
