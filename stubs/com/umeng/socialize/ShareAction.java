/*
 * Stand-in for the umeng share service (com.umeng.socialize is not served). Sharing is not
 * available here: open() logs the platforms and the page and answers the callback's onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;

public class ShareAction {

    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;
    private UMWeb media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public void open() {
        Log.i("ShareAction", "open " + Arrays.toString(displayList) + " " + media);
        callback.onError(null, new UnsupportedOperationException("sharing is not available here"));
    }
}
