// Stand-in for the maker's framework: RequestVersion, written from its callers. Posts to the server (see BaseRequest).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVersion;

public class RequestVersion {
    /** POST /version/get */
    public static void getNewestVersion(ReqVersion bean, StringCallback cb) {
        BaseRequest.post("/version/get", bean, cb);
    }
}
