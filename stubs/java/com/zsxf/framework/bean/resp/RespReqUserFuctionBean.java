// Stand-in for the maker's framework: RespReqUserFuctionBean, written from its callers. Answer of
// a user function request: the function's id and its quota (maxNum) and uses so far (useNum).
package com.zsxf.framework.bean.resp;

public class RespReqUserFuctionBean {
    private String code;
    private String msg;
    private UserFunction data;

    public String getCode() {
        return code;
    }

    public UserFunction getData() {
        return data;
    }

    /** One metered function of a user. */
    public static class UserFunction {
        private long id;
        private String productCode;
        private long maxNum;
        private long useNum;

        public long getId() {
            return id;
        }

        public String getProductCode() {
            return productCode;
        }

        public long getMaxNum() {
            return maxNum;
        }

        public long getUseNum() {
            return useNum;
        }
    }
}
