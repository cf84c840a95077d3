// Stand-in for the maker's framework: ReqFeedBack, written from its callers. Lists or adds the feedback of the user with token.
package com.zsxf.framework.bean.req;

public class ReqFeedBack {
    private String appId;
    private String token;
    private String opinion;
    private String phone;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
