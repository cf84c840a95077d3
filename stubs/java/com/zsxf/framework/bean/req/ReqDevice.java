// Stand-in for the maker's framework: ReqDevice, written from its callers. Registers a device (idempotent by deviceNo).
package com.zsxf.framework.bean.req;

public class ReqDevice {
    private String appId;
    private String deviceNo;
    private String channelNumber;
    private String appCode;
    private String brand;
    private String model;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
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

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
