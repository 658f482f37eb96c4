/*
 * Starts the app under Robolectric and prints the application class, each frame layer with its
 * visibility, and the scripts sent to the game during startup, read from the bridge's log tag; it
 * asserts nothing.
 */
package org.cocos2dx.education;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * 启动示例:Robolectric创建MyApplication和AppActivity,打印图层和游戏收到的脚本
 * (mvn test -Dtest=AppStart)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().visible().get();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        for (int i = 0; i < activity.frameLayout.getChildCount(); i++) {
            View layer = activity.frameLayout.getChildAt(i);
            System.out.println("layer " + i + ": " + layer.getClass().getName()
                    + (layer.getVisibility() == View.VISIBLE ? " visible" : " gone"));
        }
        // Nothing clears the log beforehand, so every script sent during startup is printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            System.out.println("to the game: " + item.msg);
        }
    }
}
