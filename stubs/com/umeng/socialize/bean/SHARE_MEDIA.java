/*
 * Stand-in for the umeng share service (com.umeng.socialize is not served): the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * umeng's own SHARE_MEDIA lists many more platforms than these six.
     */
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, QQ, QZONE
}
