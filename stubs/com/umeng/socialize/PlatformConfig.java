/*
 * Stand-in for the umeng share service (com.umeng.socialize is not served): the platform keys
 * are only written to the log.
 */
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
        Log.i("PlatformConfig", "WEIXIN " + id);
    }

    public static void setSinaWeibo(String id, String secret, String redirectUrl) {
        Log.i("PlatformConfig", "SINA " + id + " " + redirectUrl);
    }

    public static void setQQZone(String id, String secret) {
        Log.i("PlatformConfig", "QQ " + id);
    }
}
