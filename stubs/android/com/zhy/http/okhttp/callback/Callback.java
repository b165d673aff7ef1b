/*
 * Stand-in for okhttputils (com.zhy.http.okhttp): GET and POST builders over OkHttp, with every
 * callback on the main thread. Written from this app's callers, not from the library's code.
 * A subclass turns the okhttp3.Response into T (on OkHttp's thread) and receives the outcome.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract boolean onResponse(T response, int id);
}
