// Stand-in for the maker's framework: ReqVideoBean, written from its callers. Asks for the videos of categoryId.
package com.zsxf.framework.bean.req;

public class ReqVideoBean {
    private String appId;
    private String channelNumber;
    private String categoryId;
    private String orderBy;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
}
