/*
 * Stand-in for okhttputils (com.zhy.http.okhttp): GET and POST builders over OkHttp, with every
 * callback on the main thread. Written from this app's callers, not from the library's code.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Hands a result from OkHttp's threads to the main thread.
     */
    public static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(false);
    }

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(true);
    }
}
