// Stand-in for the maker's framework: the shared HTTP client, written from its callers.
// Every request is a POST of the request bean as JSON to baseUrl + path. baseUrl is the system
// property "wordpad.server" (default http://localhost:18080).
package com.zsxf.framework.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseRequest {
    public static final String DEFAULT_SERVER = "http://localhost:18080";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static String baseUrl() {
        String url = System.getProperty("wordpad.server", DEFAULT_SERVER);
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** A ready, not yet started POST call of bean as JSON to baseUrl + path. */
    public static Call newCall(String path, Object bean) {
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(bean));
        Request request = new Request.Builder().url(baseUrl() + path).post(body).build();
        return CLIENT.newCall(request);
    }

    /**
     * Posts bean to path. The callback gets onResponse(body, 0) for a 2xx answer and
     * onError(call, e, 0) otherwise, always on the Android main thread.
     */
    public static void post(String path, Object bean, final StringCallback cb) {
        newCall(path, bean).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, e, null, cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        deliver(call, null, body, cb);
                    } else {
                        deliver(call, new IOException("HTTP " + response.code()), null, cb);
                    }
                } catch (IOException e) {
                    deliver(call, e, null, cb);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Call call, final Exception e, final String body, final StringCallback cb) {
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    cb.onError(call, e, 0);
                } else {
                    cb.onResponse(body, 0);
                }
            }
        });
    }
}
