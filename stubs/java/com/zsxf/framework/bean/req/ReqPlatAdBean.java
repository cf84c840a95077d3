// Stand-in for the maker's framework: ReqPlatAdBean, written from its callers. Asks for the ad platform settings of adsenseCode.
package com.zsxf.framework.bean.req;

public class ReqPlatAdBean {
    private String appId;
    private String channelNumber;
    private String appCode;
    private String deviceNo;
    private String adType;
    private String adPosition;
    private String adsenseCode;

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

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdsenseCode(String adsenseCode) {
        this.adsenseCode = adsenseCode;
    }
}
