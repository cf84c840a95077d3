// Stand-in for the maker's HTTP callback type (com.zhy okhttputils), written from its callers:
// a request ends in exactly one of onError or onResponse, delivered on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
