/*
 * Collects the app id and secret strings for the umeng, WeChat, Sina and QQ services as public
 * constants, so setup code can read each one by name from one place.
 */
package org.cocos2dx.education;

/**
 * 第三方服务的id和密钥(占位值,发布前替换为各平台申请到的值)
 */
public class Config {

    public static final String UMENG_APP_ID = "umeng_app_id";

    public static final String WEBCHAT_APP_ID = "wx_app_id";
    public static final String WEBCHAT_APP_SECRET = "wx_app_secret";

    public static final String SINA_APP_ID = "sina_app_id";
    public static final String SINA_APP_SECRET = "sina_app_secret";

    public static final String QQ_APP_ID = "qq_app_id";
    public static final String QQ_APP_SECRET = "qq_app_secret";
}
