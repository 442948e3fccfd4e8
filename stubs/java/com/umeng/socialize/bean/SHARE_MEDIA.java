package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng Social SDK's platform enum (the SDK is not served under this package): the
 * platforms the app names.
 */
public enum SHARE_MEDIA {
    /**
     * Only four platforms, where the SDK's enum has many.
     */
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
