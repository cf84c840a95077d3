// Stand-in for the maker's framework: RequestPlatAd, written from its callers. Posts to the server (see BaseRequest).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqPlatAdBean;

public class RequestPlatAd {
    /** POST /ad/platform */
    public static void getAdsenseData(ReqPlatAdBean bean, StringCallback cb) {
        BaseRequest.post("/ad/platform", bean, cb);
    }
}
