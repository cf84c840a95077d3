// Stand-in for the maker's framework: RequestLogin, written from its callers. Posts to the server (see BaseRequest).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqLogin;

public class RequestLogin {
    /** POST /user/login */
    public static void login(ReqLogin bean, StringCallback cb) {
        BaseRequest.post("/user/login", bean, cb);
    }
}
