// Stand-in for the maker's framework: RequestGetUserInfo, written from its callers. Posts to the server (see BaseRequest).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

public class RequestGetUserInfo {
    /** POST /user/info */
    public static void getUserInfo(ReqUser bean, StringCallback cb) {
        BaseRequest.post("/user/info", bean, cb);
    }

    /** POST /user/logoff */
    public static void userLogOff(ReqUser bean, StringCallback cb) {
        BaseRequest.post("/user/logoff", bean, cb);
    }
}
