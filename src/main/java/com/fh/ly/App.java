package com.fh.ly;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存登录信息，记录打开的Activity
 */
public class App extends Application {
    /**
     * Read by the activities as the token and MEMBER_ID request params.
     */
    public static String token;
    public static String memberId;
    private static App instance;
    //打开的Activity，最后一个在最前
    private static final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    /**
     * 当前最前面的Activity
     */
    public static Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance() returns this once onCreate has run; before that it returns
        // null.
        instance = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added when created, moved to the end when resumed, removed when destroyed.
                // Removing before re-adding on resume keeps each activity in the list once, so the
                // last entry is the one most recently resumed.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                //回到前台的Activity移到最后
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * 关闭所有打开的Activity
     */
    public void appExit() {
        // Walks a copy so list changes made by the lifecycle callbacks cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
