// Stand-in for the maker's framework: RequestBilibili, written from its callers. Asks the server
// (POST /bilibili/playurl {"sourceLink":..}) for the play URL of a bilibili source link.
package com.zsxf.framework.request.bilibili;

import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.request.BaseRequest;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RequestBilibili {

    /** The listener is called on OkHttp's background thread, not the main thread. */
    public static void getPlayUrl(String sourceLink, final BilibiliCallBackListener listener) {
        BaseRequest.newCall("/bilibili/playurl", Collections.singletonMap("sourceLink", sourceLink))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.fail(String.valueOf(e.getMessage()));
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        String inner;
                        try {
                            String body = response.body() == null ? "" : response.body().string();
                            inner = response.isSuccessful() ? ResponseBaseUtils.getRealResponse(body) : "HTTP " + response.code();
                        } catch (IOException e) {
                            inner = String.valueOf(e.getMessage());
                        } finally {
                            response.close();
                        }
                        if (listener == null) {
                            return;
                        }
                        if (ResponseBaseUtils.isSuccess(inner)) {
                            listener.success(inner);
                        } else {
                            listener.fail(inner);
                        }
                    }
                });
    }
}
