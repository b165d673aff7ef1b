package com.fh.ly.utils;

import android.app.Activity;
import android.view.View;

/**
 * findViewById 的简写，返回调用处需要的类型
 */
public class ViewHolderUtils {

    public static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
