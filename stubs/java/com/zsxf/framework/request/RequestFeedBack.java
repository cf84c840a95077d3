// Stand-in for the maker's framework: RequestFeedBack, written from its callers. Posts to the server (see BaseRequest).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqFeedBack;

public class RequestFeedBack {
    /** POST /feedback/list */
    public static void getFeedBackList(ReqFeedBack bean, StringCallback cb) {
        BaseRequest.post("/feedback/list", bean, cb);
    }

    /** POST /feedback/add */
    public static void addFeedBack(ReqFeedBack bean, StringCallback cb) {
        BaseRequest.post("/feedback/add", bean, cb);
    }
}
