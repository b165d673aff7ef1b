package com.fh.ly.activity;

import android.support.v4.app.Fragment;

import com.fh.ly.R;
import com.fh.ly.base.TabsActivity;
import com.fh.ly.fragment.LikeTabEachOtherFragment;
import com.fh.ly.fragment.LikeTabLikeMeFragment;
import com.fh.ly.fragment.LikeTabMeLikeFragment;

/**
 * 关注：我喜欢的、喜欢我的、互相喜欢三个标签
 */
public class MemberLikeActivity extends TabsActivity {

    @Override
    public void initView() {
        initToolbar(R.string.label_follow);
        setTabs(new Fragment[]{new LikeTabMeLikeFragment(), new LikeTabLikeMeFragment(), new LikeTabEachOtherFragment()},
                getString(R.string.label_i_like), getString(R.string.label_likes_me), getString(R.string.label_each_other));
    }
}
