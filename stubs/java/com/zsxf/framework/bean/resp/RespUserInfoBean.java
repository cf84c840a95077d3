// Stand-in for the maker's framework: RespUserInfoBean, written from its callers. Answer of a
// user info request; userType "1" is a VIP until endDate.
package com.zsxf.framework.bean.resp;

public class RespUserInfoBean {
    private String code;
    private String msg;
    private UserInfo data;

    public String getCode() {
        return code;
    }

    public UserInfo getData() {
        return data;
    }

    /** The signed-in user. */
    public static class UserInfo {
        private String userType;
        private String endDate;
        private String phone;

        public String getUserType() {
            return userType;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPhone() {
            return phone;
        }
    }
}
