// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize): the platform a share is meant for.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
