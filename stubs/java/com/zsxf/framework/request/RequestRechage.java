// Stand-in for the maker's framework: RequestRechage, written from its callers. Posts to the server (see BaseRequest).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechage;

public class RequestRechage {
    /** POST /product/list */
    public static void getProductList(ReqRechage bean, StringCallback cb) {
        BaseRequest.post("/product/list", bean, cb);
    }
}
