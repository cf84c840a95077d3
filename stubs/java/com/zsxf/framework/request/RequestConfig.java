// Stand-in for the maker's framework: RequestConfig, written from its callers. Posts to the server (see BaseRequest).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;

public class RequestConfig {
    /** POST /config/get */
    public static void getData(ReqConfig bean, StringCallback cb) {
        BaseRequest.post("/config/get", bean, cb);
    }
}
