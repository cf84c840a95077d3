// Stand-in for the maker's framework: ReqRechage, written from its callers. Asks for the VIP product list.
package com.zsxf.framework.bean.req;

public class ReqRechage {
    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
