// Stand-in for the maker's framework: RequestGetVideo, written from its callers. Posts to the server (see BaseRequest).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVideoBean;

public class RequestGetVideo {
    /** POST /video/list */
    public static void getData(ReqVideoBean bean, StringCallback cb) {
        BaseRequest.post("/video/list", bean, cb);
    }
}
