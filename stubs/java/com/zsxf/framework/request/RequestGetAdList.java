// Stand-in for the maker's framework: RequestGetAdList, written from its callers. Posts to the server (see BaseRequest).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqGetAdListBean;

public class RequestGetAdList {
    /** POST /ad/list */
    public static void getData(ReqGetAdListBean bean, StringCallback cb) {
        BaseRequest.post("/ad/list", bean, cb);
    }
}
