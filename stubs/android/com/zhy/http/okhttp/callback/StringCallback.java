/*
 * Stand-in for okhttputils (com.zhy.http.okhttp): GET and POST builders over OkHttp, with every
 * callback on the main thread. Written from this app's callers, not from the library's code.
 * Hands the body over as a String.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
