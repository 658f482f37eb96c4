/*
 * Static entry points that the game script calls into: screen size and brightness queries, moving
 * and resizing the video view, and starting an apk download. All of them reach the app through
 * MyApplication's context or current activity. changePlayerPosition switches to the UI thread
 * because it edits a view, and it stores the last windowed geometry in static fields so that the
 * small player can be restored after full screen.
 */
package org.cocos2dx.education.Utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.FrameLayout;

import org.cocos2dx.education.AppActivity;
import org.cocos2dx.education.MyApplication;

/**
 * Energy(游戏脚本)调用Native的静态方法
 */
public class EnergyCallNativeUtils {

    //拍照图片的保存位置
    public static final String IMAGE_FILE_LOCATION = Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";

    //小屏播放器的位置和大小
    public static int pos_x, pos_y, play_width, play_height;
    public static boolean isFullPlay = false;

    public static int getScreenWidth() {
        return MyApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MyApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    //系统亮度(0-255)换算为0-1
    public static float getLight() {
        // A missing brightness setting falls back to 255, which reads as 1.0; a stored 51 gives 51
        // / 255 = 0.2.
        int light = Settings.System.getInt(MyApplication.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return light / 255f;
    }

    //改变播放器的位置和大小,full为0时记录为小屏播放器
    public static void changePlayerPosition(final int x, final int y, final int width, final int height, final int full) {
        // The current activity must be an AppActivity, because its mVideoView is the view being
        // moved.
        final AppActivity activity = (AppActivity) MyApplication.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                // Only the left and top margins are set, so x and y are offsets from the frame's
                // top-left corner.
                params.setMargins(x, y, 0, 0);
                activity.mVideoView.setLayoutParams(params);
                if (full == 0) {
                    pos_x = x;
                    pos_y = y;
                    play_width = width;
                    play_height = height;
                } else {
                    // Full-screen calls leave the saved small geometry untouched and only raise
                    // isFullPlay; nothing in this class lowers it again.
                    isFullPlay = true;
                }
            }
        });
    }

    //下载apk,有存储权限时用系统下载,否则交给浏览器
    public static void downloadApk(String url, boolean granted) {
        Activity activity = MyApplication.getActivity();
        Uri uri = Uri.parse(url);
        if (granted) {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The file takes the URL's last path segment as its name, so .../apk/education.apk is
            // saved as Download/education.apk.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
            ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
