/*
 * Turns each Java event the game must hear about into one line of script,
 * NativeCallEnergy.method(args);, and hands it to the engine's script bridge. Every public method
 * forwards its name and arguments to callGame. callGame writes numbers bare and everything else as
 * escaped, double-quoted strings, then posts the evaluation to the current activity's GL thread,
 * so callers on any thread never run script directly.
 */
package org.cocos2dx.education.Utils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.cocos2dx.education.MyApplication;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Native调用Energy(游戏脚本):每个方法在GL线程上执行一句脚本 NativeCallEnergy.方法名(参数...)
 */
public class NativeCallEnergyUtils {

    private static final String GAME_OBJECT = "NativeCallEnergy";

    public static void changeLight(float light) {
        callGame("changeLight", light);
    }

    public static void changeAudio(float audio) {
        callGame("changeAudio", audio);
    }

    public static void changeWheel(String data) {
        callGame("changeWheel", data);
    }

    public static void setVideoTotalTime(String totalTime) {
        callGame("setVideoTotalTime", totalTime);
    }

    public static void updatePlayerProgress(String position, String duration) {
        callGame("updatePlayerProgress", position, duration);
    }

    public static void startPlayerLoading() {
        callGame("startPlayerLoading");
    }

    public static void endPlayerLoading() {
        callGame("endPlayerLoading");
    }

    public static void playFinished() {
        callGame("playFinished");
    }

    public static void playError() {
        callGame("playError");
    }

    public static void backSmallScreen() {
        callGame("backSmallScreen");
    }

    public static void returnImagePath(String path) {
        callGame("returnImagePath", path);
    }

    public static void thirdLoginCallBack(SHARE_MEDIA share_media, String token) {
        // The SHARE_MEDIA value is not a Number, so it goes through String.valueOf and is quoted
        // like any string.
        callGame("thirdLoginCallBack", share_media, token);
    }

    //数字原样传递,其余参数作为带引号的字符串
    private static void callGame(String method, Object... args) {
        StringBuilder script = new StringBuilder(GAME_OBJECT + "." + method + "(");
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(",");
            }
            if (args[i] instanceof Number) {
                script.append(args[i]);
            } else {
                // Backslashes are doubled before quotes are escaped, because the reverse order
                // would also double the backslash just added in front of each quote. A null
                // argument becomes the quoted text null.
                script.append("\"").append(String.valueOf(args[i]).replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
            }
        }
        // For example, updatePlayerProgress("83", "240") yields
        // NativeCallEnergy.updatePlayerProgress("83","240"); and changeLight(0.2f) yields
        // NativeCallEnergy.changeLight(0.2);.
        final String js = script.append(");").toString();
        ((Cocos2dxActivity) MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
