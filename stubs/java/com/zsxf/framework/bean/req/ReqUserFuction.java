// Stand-in for the maker's framework: ReqUserFuction, written from its callers. Reads a user's function (by productCode) or adds useNum uses to it (by funcId).
package com.zsxf.framework.bean.req;

public class ReqUserFuction {
    private String appId;
    private String token;
    private String productCode;
    private long funcId;
    private int useNum;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setFuncId(long funcId) {
        this.funcId = funcId;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }
}
