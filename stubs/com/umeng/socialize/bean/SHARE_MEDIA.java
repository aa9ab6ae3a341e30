// Stand-in for the Umeng share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA):
// only the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
