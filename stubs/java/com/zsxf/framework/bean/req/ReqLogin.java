// Stand-in for the maker's framework: ReqLogin, written from its callers. Signs in by phone number; the answer's data is the user's token.
package com.zsxf.framework.bean.req;

public class ReqLogin {
    private String appId;
    private String phone;
    private String appVersion;
    private String channelNo;
    private String platform;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
