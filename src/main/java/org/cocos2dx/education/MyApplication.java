/*
 * Sets up multidex, analytics and the share and login SDK keys once when the process starts. It
 * also acts as a static store for the app context, the current activity and the shared WeChat API
 * object. AppActivity stores itself here in onCreate, and each static getter returns null until
 * its setter or onCreate has run.
 */
package org.cocos2dx.education;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends MultiDexApplication {

    public static String version = "1.0.0_Android_earlyedu_release";
    private static Context mContext;
    private static Context mActivityContext;
    private static Activity mActivity;

    public static IWXAPI iwxapi;
    /**
     * Read by AppActivity when a storage permission result arrives; it stays null until something
     * assigns it.
     */
    public static String downloadUrl;


    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it in a static field
        // does not tie it to any activity.
        mContext = getApplicationContext();

        //初始化友盟的配置
        UMConfigure.init(this, Config.UMENG_APP_ID, "XIAOMI", UMConfigure.DEVICE_TYPE_PHONE, "");
        //微信初始化分享
        PlatformConfig.setWeixin(Config.WEBCHAT_APP_ID, Config.WEBCHAT_APP_SECRET);
        //sns.whalecloud.com 是回调地址，与友盟官网上 设置的回调地址一致即可
        PlatformConfig.setSinaWeibo(Config.SINA_APP_ID, Config.SINA_APP_SECRET, "http://sns.whalecloud.com");
        PlatformConfig.setQQZone(Config.QQ_APP_ID, Config.QQ_APP_SECRET);

        // registerApp has to run before loginByThird can send a WeChat auth request through this
        // object.
        iwxapi = WXAPIFactory.createWXAPI(this, Config.WEBCHAT_APP_ID, true);
        iwxapi.registerApp(Config.WEBCHAT_APP_ID);
    }

    public static Context getContext() {
        return mContext;
    }

    public static Context getActivityContext() {
        return mActivityContext;
    }

    public static void setActivityContext(Context mActivityContext) {
        MyApplication.mActivityContext = mActivityContext;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static void setActivity(Activity mActivity) {
        MyApplication.mActivity = mActivity;
    }

    public static IWXAPI getIwxapi() {
        return iwxapi;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load before any SDK starts.
        MultiDex.install(this);
    }
}
