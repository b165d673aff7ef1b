/*
 * Main screen holding four tab fragments: meet, message, discover and my. TabBar reports taps, and
 * showFragment hides the current tab, shows or adds the new one, and records it in currentTab. On
 * start, three independent steps run. A sign-in status request may lead to a sign-in prompt, then
 * a sign-in request and a reward dialog. Chat peers' profiles are fetched and cached for LeanCloud
 * chat. On Android 7.0 and later, a dialog offers the notification settings when notifications are
 * off. Back exits only when pressed twice within one second.
 */
package com.fh.ly.activity;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.utils.LCIMConversationUtils;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.bean.RecentFriend;
import com.fh.ly.bean.RecentFriendBean;
import com.fh.ly.bean.SignBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.fragment.TabDiscoverFragment;
import com.fh.ly.fragment.TabMeetFragment;
import com.fh.ly.fragment.TabMessageFragment;
import com.fh.ly.fragment.TabMyFragment;
import com.fh.ly.utils.ViewHolderUtils;
import com.fh.ly.widget.ExDialog;
import com.fh.ly.widget.TabBar;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

//主界面
public class MainActivity extends AppBaseActivity implements TabBar.OnItemChangedListener {
    //来缓存Fragment
    public List<Fragment> fragments = new ArrayList<>();
    //当前的fragment
    private int currentTab = -1;
    private TabBar bar;
    //上次的点击时间
    private static long lastBackTime = 0;
    //间隔时间
    private final int BACK_INTERVAL = 1000;

    @Override
    protected int setViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // The three calls below do not depend on each other; the two network requests finish in
        // whatever order their replies arrive.
        isSign();
        //获取通道列表用户信息
        getChatListUserInfo();
        //检测系统版本是否是全局通知权限
        isNotification();
    }

    @Override
    public void initView() {
        bar = ViewHolderUtils.find(this, R.id.tab_bar);
        bar.setOnItemChangedListener(this);

        // The order of adds sets the tab index: 0 meet, 1 message, 2 discover, 3 my.
        fragments.add(new TabMeetFragment());
        fragments.add(new TabMessageFragment());
        fragments.add(new TabDiscoverFragment());
        fragments.add(new TabMyFragment());

        //设置为首页
        bar.setButtnSelectedState(TabBar.TAG_0);
        showFragment(0);
    }

    @Override
    public void onItemChanged(View view) {
        int index = (Integer) view.getTag();
        showFragment(index);
    }


    public void showFragment(final int index) {
        //把需要跳转到的fragment放进去
        final Fragment fragment = fragments.get(index);

        FragmentTransaction ft = obtainFragmentTransaction(index);
        Fragment oldFragment = getOldFragment();
        if (null != oldFragment) {
            // Hiding or showing a fragment does not pause or resume it, so those callbacks are
            // called here by hand. A fragment added for the first time is not resumed by hand,
            // because adding it starts its lifecycle.
            oldFragment.onPause();
            ft.hide(oldFragment);
        }
        if (fragment.isAdded()) {
            fragment.onResume();
            ft.show(fragment);
        } else {
            ft.add(R.id.main_tab_container, fragment);
        }
        ft.commit();
        // Updated after the commit, so obtainFragmentTransaction and getOldFragment compare
        // against the tab being left.
        currentTab = index;
    }

    /**
     * 获取oldFragment
     */
    public Fragment getOldFragment() {
        Fragment oldFragment;
        try {
            // With currentTab at -1, get throws IndexOutOfBoundsException, which is caught here
            // and turned into null.
            oldFragment = fragments.get(currentTab);
        } catch (Exception e) {
            e.printStackTrace();
            oldFragment = null;
        }
        return oldFragment;
    }

    private FragmentTransaction obtainFragmentTransaction(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 根据切换方向选择动画
        if (index > currentTab) {
            ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return ft;
    }

    /**
     * 获取通道列表用户信息
     */
    private void getChatListUserInfo() {
        //获取会话列表
        List<String> convIdList = LCIMConversationItemCache.getInstance().getSortedConversationList();
        // Returns early for a null or empty list, which also keeps the substring below from
        // running on an empty string.
        if (EmptyUtils.isEmpty(convIdList)) {
            return;
        }
        String targetId = "";
        //遍历会话列表，拼接对方ID，以逗号分隔
        for (String convId : convIdList) {
            // Example: peers "a" and "b" build "a,b,", and the substring below removes the last
            // comma to send "a,b".
            targetId += LCIMConversationUtils.getConversationPeerId(LCChatKit.getInstance().getClient().getConversation(convId)) + ",";
        }

        OkHttpUtils
                .get()
                .url(UrlConstant.urlRecentFriends())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("TARGET_ID", targetId.substring(0, targetId.length() - 1))
                .build()
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {

                            RecentFriendBean recentFriendBean = new Gson().fromJson(response, RecentFriendBean.class);
                            if (EmptyUtils.isNotEmpty(recentFriendBean.getRecentFriends())) {
                                for (RecentFriend friend : recentFriendBean.getRecentFriends()) {
                                    // Each returned friend is cached under its member id, with the
                                    // avatar URL built as prefix plus picture path.
                                    LCChatKitUser user = new LCChatKitUser(friend.getMemberId(), friend.getmName(), UrlConstant.getPrefix() + friend.getmPic());
                                    LCIMProfileCache.getInstance().cacheUser(user);
                                }
                            }

                        }
                        return true;
                    }
                });
    }

    //查看是否签到
    private void isSign() {
        OkHttpUtils
                .get()
                .url(UrlConstant.urlSelectIsSign())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .build()
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            SignBean signBean = new Gson().fromJson(response, SignBean.class);
                            // The literal is compared on the left, so a null isSign shows nothing;
                            // the prompt appears only for "0".
                            if ("0".equals(signBean.getIsSign())) {
                                dialogSignTip();
                            }
                        }
                        return true;
                    }
                });
    }

    //签到
    private void sign() {
        OkHttpUtils
                .get()
                .url(UrlConstant.urlSign())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .build()
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            SignBean signBean = new Gson().fromJson(response, SignBean.class);
                            // The reward amount from the reply is passed into the success dialog
                            // text.
                            dialogSignSuccess(signBean.getSignGold());
                        }
                        return true;
                    }
                });
    }

    //签到提示
    private void dialogSignTip() {
        final ExDialog dialog = new ExDialog(this);
        View view = inflater.inflate(R.layout.layout_dialog_sign_tip, null);
        view.findViewById(R.id.btn_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The prompt is dismissed before the request, so a slow reply leaves no open
                // dialog to tap again.
                sign();
            }
        });
        dialog.setView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //签到成功后提示
    private void dialogSignSuccess(String gold) {

        final ExDialog dialog = new ExDialog(this);
        View view = inflater.inflate(R.layout.layout_dialog_sign_success, null);
        TextView tv = ViewHolderUtils.find(view, R.id.tv_gold);
        // The shown text is the reward amount placed between two string resources.
        tv.setText(getResources().getString(R.string.xml_sign_success_2) + gold +
                getResources().getString(R.string.xml_sign_success_3));
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // currentTime is wall-clock milliseconds, far above 1000, so the first press always only
        // shows the toast. A second press less than 1000 ms later exits, for example at 4500 then
        // 5000 ms.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackTime < BACK_INTERVAL) {
            super.onBackPressed();
        } else {
            ToastUtils.showShort(R.string.toast_app_exit);
        }
        // Updated on every press, so a press that only showed the toast starts a new one-second
        // window.
        lastBackTime = currentTime;
    }

    /**
     * Android 7.0（API 24）及以上检测通知是否开启，
     * 未开启则弹窗提示用户跳转到设置页面开启
     */
    private void isNotification() {
        // areNotificationsEnabled exists on NotificationManager only from API 24, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notification = (NotificationManager) this.getSystemService(android.
                    content.Context.NOTIFICATION_SERVICE);
            boolean isOpened = notification.areNotificationsEnabled();
            if (!isOpened) {
                showNotificationDialog();
            }
        }
    }

    /**
     * 弹出开启通知的提示对话框
     */
    private void showNotificationDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("prompting");
        dialog.setMessage("App needs to pop up the notification message, whether to open it");
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setPositiveButton(R.string.xml_make_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击后跳到 开启通知设置页面
                turnOnSettings();
            }
        });
        // Not cancelable, so the user must choose one of the two buttons to close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void turnOnSettings() {
        Intent localIntent = new Intent();
        // Opens this app's details page in system settings, identified by the "package:" URI.
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + this.getPackageName()));
        this.startActivity(localIntent);
    }

}
