/*
 * Stand-in for the QQ sign-in SDK (not served). No QQ app is installed here, so a login logs
 * its scope and answers the listener's onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Log.i("Tencent", "login " + appId + " scope " + scope);
        listener.onError(new UiError(-1, "QQ is not installed"));
    }
}
