// Stand-in for the maker's framework: RequestDevice, written from its callers. Posts to the server (see BaseRequest).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqDevice;

public class RequestDevice {
    /** POST /device/add */
    public static void addDevice(ReqDevice bean, StringCallback cb) {
        BaseRequest.post("/device/add", bean, cb);
    }
}
