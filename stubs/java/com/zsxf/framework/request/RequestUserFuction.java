// Stand-in for the maker's framework: RequestUserFuction, written from its callers. Posts to the server (see BaseRequest).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUserFuction;

public class RequestUserFuction {
    /** POST /user/function/get */
    public static void getUserFunction(ReqUserFuction bean, StringCallback cb) {
        BaseRequest.post("/user/function/get", bean, cb);
    }

    /** POST /user/function/edit */
    public static void editUseNum(ReqUserFuction bean, StringCallback cb) {
        BaseRequest.post("/user/function/edit", bean, cb);
    }
}
