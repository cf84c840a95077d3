package com.umeng.socialize.bean;

/** Stand-in for Umeng share's platform names (the share/sign-in SDK is not served here). */
public enum SHARE_MEDIA {
    WEIXIN, QQ
}
