// Stand-in for the maker's framework: RespVideoBean, written from its callers. Answer of a video list request.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class RespVideoBean {
    private String code;
    private String msg;
    private List<VideoInfoBean> rows;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<VideoInfoBean> getRows() {
        return rows;
    }
}
