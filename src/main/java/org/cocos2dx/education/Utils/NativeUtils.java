/*
 * Converts dp to pixels by screen density, adding 0.5 before truncating, so 10dp at density 1.5
 * gives 15.
 */
package org.cocos2dx.education.Utils;

import android.content.Context;

public class NativeUtils {

    //dp转px
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
