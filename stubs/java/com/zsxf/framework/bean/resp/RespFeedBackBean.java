// Stand-in for the maker's framework: RespFeedBackBean, written from its callers. Answer of a feedback list request.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.FeedBackBean;

import java.util.List;

public class RespFeedBackBean {
    private String code;
    private String msg;
    private List<FeedBackBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<FeedBackBean> getData() {
        return data;
    }

    public void setData(List<FeedBackBean> data) {
        this.data = data;
    }
}
