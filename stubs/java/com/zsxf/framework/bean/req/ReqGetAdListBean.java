// Stand-in for the maker's framework: ReqGetAdListBean, written from its callers. Asks for the materials of ad list code.
package com.zsxf.framework.bean.req;

public class ReqGetAdListBean {
    private String appId;
    private String channelNumber;
    private String appCode;
    private String code;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
