/*
 * Robolectric tests that build AppActivity and check what reaches the game. Scripts are observed
 * through the lines the bridge logs under the Cocos2dxJavascriptJavaBridge tag. game() runs
 * pending main-looper tasks, collects those lines and clears the log, so each call sees only
 * scripts sent since the previous call. Playback is driven by registering media info with
 * ShadowMediaPlayer and idling the main looper for simulated time, while progress reports are
 * awaited by polling. Static state such as isFullPlay, and the progress timer, are reset around
 * each test so that one test cannot leak into the next.
 */
package org.cocos2dx.education;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.cocos2dx.education.Utils.EnergyCallNativeUtils;
import org.cocos2dx.education.View.WheelView;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static final String VIDEO = "http://localhost/video.mp4";

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() {
        // isFullPlay is static, so a full-screen switch in one test would otherwise carry into the
        // next activity.
        EnergyCallNativeUtils.isFullPlay = false;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Drops the scripts logged during startup, so game() starts empty in every test.
        ShadowLog.clear();
    }

    //停掉播放进度的定时器,免得它给后面的测试发送进度
    @After
    public void tearDown() {
        activity.endTimer();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    //游戏收到的脚本(读过即清空)
    private static List<String> game() {
        // Idling first runs any tasks posted to the main looper, such as those queued from the
        // timer thread, so their scripts are already in the log.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = logs("Cocos2dxJavascriptJavaBridge");
        ShadowLog.clear();
        return scripts;
    }

    //等定时器线程送来这句脚本
    private static void awaitGame(String script) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart, about 2 s in all; each poll drains the log, so any
        // other script read while waiting is discarded.
        for (int i = 0; !game().contains(script); i++) {
            assertTrue("waiting for " + script, i < 100);
            Thread.sleep(20);
        }
    }

    private void touchUp(float x, float y) {
        // The event's down time and event time are both 0; these tests depend only on its action
        // and position.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private List<Integer> videoGeometry() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.mVideoView.getLayoutParams();
        // The list follows the order of changePlayerPosition's arguments: x margin, y margin,
        // width, height.
        return asList(params.leftMargin, params.topMargin, params.width, params.height);
    }

    private void playVideo(ShadowMediaPlayer.MediaInfo info) {
        // The media info must be registered before setVideoPath sets the data source. start is
        // called before preparation ends, so playback begins from the prepared callback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), info);
        activity.mVideoView.setVideoPath(VIDEO);
        activity.mVideoView.start();
    }

    @Test
    public void startBuildsTheLayerStack() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(MyApplication.getIwxapi());
        FrameLayout frame = activity.findViewById(R.id.frame);
        // The layers from bottom to top are the video, a screen-sized colour layer, the GL view's
        // container and the launcher.
        assertEquals(4, frame.getChildCount());
        assertSame(activity.mVideoView, frame.getChildAt(0));
        View colour = frame.getChildAt(1);
        assertEquals(View.GONE, colour.getVisibility());
        assertEquals(asList(EnergyCallNativeUtils.getScreenWidth(), EnergyCallNativeUtils.getScreenHeight()),
                asList(colour.getLayoutParams().width, colour.getLayoutParams().height));
        assertSame(frame.getChildAt(2), activity.getGLSurfaceView().getParent());
        assertEquals(0.5f, activity.getGLSurfaceView().getAlpha(), 0);
        assertEquals(View.VISIBLE, frame.getChildAt(3).getVisibility());
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        controller.pause();
    }

    @Test
    public void layersHideAndShow() {
        FrameLayout frame = activity.frameLayout;
        // hiddenLauncher hides only the top layer, while the two move calls switch the colour
        // layer and the GL view together.
        activity.hiddenLauncher();
        assertEquals(View.GONE, frame.getChildAt(3).getVisibility());
        activity.moveVideo2bottom();
        assertEquals(asList(View.VISIBLE, View.VISIBLE),
                asList(frame.getChildAt(1).getVisibility(), activity.getGLSurfaceView().getVisibility()));
        activity.moveFrame2bottom();
        assertEquals(asList(View.GONE, View.GONE),
                asList(frame.getChildAt(1).getVisibility(), activity.getGLSurfaceView().getVisibility()));
    }

    @Test
    public void wheelSendsTheSelectedIdsOnATouchOutside() throws Exception {
        // Two wheels of three entries each; initWheel adds their box as the fifth child of the
        // frame.
        activity.initWheel(new JSONArray("[[\"a\",\"b\",\"c\"],[\"x\",\"y\",\"z\"]]"), 0, 0, 0, 0);
        LinearLayout box = (LinearLayout) activity.frameLayout.getChildAt(4);
        assertEquals(2, box.getChildCount());
        ((WheelView) box.getChildAt(1)).setValue(2);

        // A touch-up at the screen centre neither sends the selection nor removes the wheels.
        touchUp(EnergyCallNativeUtils.getScreenWidth() / 2f, EnergyCallNativeUtils.getScreenHeight() / 2f);
        assertTrue(game().isEmpty());
        assertNotNull(box.getParent());

        // A touch-up near the corner sends the selection as one quoted JSON array and removes the
        // box. The first wheel is still at 0 and the second is at 2, giving "[0,2]".
        touchUp(1, 1);
        assertEquals(asList("NativeCallEnergy.changeWheel(\"[0,2]\");"), game());
        assertNull(box.getParent());
    }

    @Test
    public void brightnessChangeSendsTheLight() {
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // 51 / 255 = 0.2 is the light that the game should receive.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 51);
        activity.registerOberver();
        // Registering twice must still leave only one observer on the brightness URI.
        activity.registerOberver();
        Collection<ContentObserver> observers = shadowOf(resolver).getContentObservers(uri);
        assertEquals(1, observers.size());

        // A change that the observer reports as its own (selfChange true) sends nothing, while a
        // real notifyChange sends the light.
        observers.iterator().next().dispatchChange(true, uri);
        assertTrue(game().isEmpty());
        resolver.notifyChange(uri, null);
        assertEquals(asList("NativeCallEnergy.changeLight(0.2);"), game());

        activity.unregisterOberver();
        resolver.notifyChange(uri, null);
        assertTrue(game().isEmpty());
    }

    @Test
    public void volumeChangeSendsTheFraction() {
        // 9 out of the music stream's maximum of 15 gives 0.6.
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        activity.registerReceiver();
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertEquals(asList("NativeCallEnergy.changeAudio(0.6);"), game());

        activity.unRegisterReceiver();
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertTrue(game().isEmpty());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void screenFactsForTheGame() {
        // xhdpi has density 2, so 640 by 360 dp is 1280 by 720 pixels.
        assertEquals(1280, EnergyCallNativeUtils.getScreenWidth());
        assertEquals(720, EnergyCallNativeUtils.getScreenHeight());
        ContentResolver resolver = activity.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0);
        assertEquals(0f, EnergyCallNativeUtils.getLight(), 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 102);
        // 102 / 255 = 0.4.
        assertEquals(0.4f, EnergyCallNativeUtils.getLight(), 0.0001);
    }

    @Test
    public void playbackEventsReachTheGame() throws Exception {
        // The video is 240000 ms long; buffering starts at 0.5 s and ends at 1 s of playback.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(240000, 0);
        info.scheduleInfoAtOffset(500, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        info.scheduleInfoAtOffset(1000, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        playVideo(info);
        // The total time goes in whole seconds, so 240000 ms becomes "240".
        assertEquals("NativeCallEnergy.setVideoTotalTime(\"240\");", game().get(0));

        // After 83.5 s of simulated play the timer must report 83 s, with the fraction dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(83500));
        assertTrue(game().containsAll(asList("NativeCallEnergy.startPlayerLoading();", "NativeCallEnergy.endPlayerLoading();")));
        awaitGame("NativeCallEnergy.updatePlayerProgress(\"83\",\"240\");");

        // Another 160 s runs past the 240 s end. After playFinished, 600 ms of real time must
        // bring no further script.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(160000));
        assertTrue(game().contains("NativeCallEnergy.playFinished();"));
        Thread.sleep(600);
        assertTrue(game().isEmpty());
    }

    @Test
    public void playErrorAndEndTimer() throws Exception {
        // Ending the timer while none runs must send nothing and must not throw.
        activity.endTimer();
        assertTrue(game().isEmpty());

        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(240000, 0);
        // The shadow player raises an error 1 s into playback, which the game must hear as
        // playError.
        info.scheduleErrorAtOffset(1000, 1, 0);
        playVideo(info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(game().contains("NativeCallEnergy.playError();"));

        // A fresh video after the error starts progress reports again, and endTimer must stop
        // them.
        playVideo(new ShadowMediaPlayer.MediaInfo(240000, 0));
        awaitGame("NativeCallEnergy.updatePlayerProgress(\"0\",\"240\");");
        activity.endTimer();
        Thread.sleep(600);
        // Checks the whole list of drained scripts, so any progress line within 600 ms of endTimer
        // fails the test.
        assertFalse(game().toString().contains("updatePlayerProgress"));
    }

    @Test
    public void playerGoesFullScreenAndBackToTheSmallPlayer() {
        int width = EnergyCallNativeUtils.getScreenWidth();
        int height = EnergyCallNativeUtils.getScreenHeight();
        // full = 0 records 100, 50 and 640 by 360 as the small player's geometry.
        EnergyCallNativeUtils.changePlayerPosition(100, 50, 640, 360, 0);
        assertEquals(asList(100, 50, 640, 360), videoGeometry());
        activity.moveFrame2bottom();
        // full = 1 fills the screen but keeps the saved small geometry.
        EnergyCallNativeUtils.changePlayerPosition(0, 0, width, height, 1);
        assertEquals(asList(0, 0, width, height), videoGeometry());

        // A touch-up while in full screen restores the small geometry, shows the colour and GL
        // layers again and sends backSmallScreen to the game.
        touchUp(5, 5);
        assertEquals(asList(100, 50, 640, 360), videoGeometry());
        assertEquals(asList(View.VISIBLE, View.VISIBLE),
                asList(activity.frameLayout.getChildAt(1).getVisibility(), activity.getGLSurfaceView().getVisibility()));
        assertEquals(asList("NativeCallEnergy.backSmallScreen();"), game());

        EnergyCallNativeUtils.changePlayerPosition(0, 0, width, height, 1);
        // go2smallPlayer restores the same geometry and clears isFullPlay, but sends no script.
        activity.go2smallPlayer();
        assertEquals(asList(100, 50, 640, 360), videoGeometry());
        assertFalse(EnergyCallNativeUtils.isFullPlay);
        assertTrue(game().isEmpty());
    }

    @Test
    public void cameraResultSendsTheImagePath() {
        // Both results reach UMShareAPI, but only RESULT_OK (-1) sends the photo path to the game.
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertEquals(asList("onActivityResult 0 -1", "onActivityResult 0 0"), logs("UMShareAPI"));
        assertEquals(asList("NativeCallEnergy.returnImagePath(\"" + EnergyCallNativeUtils.IMAGE_FILE_LOCATION + "\");"), game());
    }

    @Test
    public void apkDownloadFollowsThePermission() {
        MyApplication.downloadUrl = "http://localhost/apk/education.apk";
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With the permission granted, one DownloadManager request saves to
        // Download/education.apk. When it is denied, the URL opens through a VIEW intent and no
        // second request is queued.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(MyApplication.downloadUrl, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/education.apk"));

        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(MyApplication.downloadUrl, browser.getDataString());
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void shareBoardOpensWithTheWebPage() {
        activity.openShareBroad("A title", "http://localhost/page");
        // All six platforms are offered; the title serves as both title and description, and the
        // launcher icon serves as the thumbnail.
        assertEquals(asList("open [WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, QQ, QZONE] UMWeb(http://localhost/page, "
                + "A title, A title, UMImage(" + R.mipmap.ic_launcher + "))"), logs("ShareAction"));
    }

    @Test
    public void loginByQQAndWeChat() {
        final IWXAPI registered = MyApplication.iwxapi;
        final List<Object> sent = new ArrayList<>();
        // A proxy records the first argument of each IWXAPI call before forwarding the call to the
        // registered api, so the sent request can be inspected.
        MyApplication.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    sent.add(args[0]);
                    return method.invoke(registered, args);
                });

        // A QQ login goes to Tencent.login with scope all. Its error answer sends no script and
        // makes no WeChat call.
        activity.loginByThird(SHARE_MEDIA.QQ);
        assertEquals(asList("login qq_app_id scope all"), logs("Tencent"));
        assertTrue(game().isEmpty());
        assertTrue(sent.isEmpty());

        activity.loginByThird(SHARE_MEDIA.WEIXIN);
        // A WeChat login sends a SendAuth.Req with state wx and the four listed scopes.
        SendAuth.Req req = (SendAuth.Req) sent.get(0);
        assertEquals("wx", req.state);
        assertEquals("snsapi_message,snsapi_userinfo,snsapi_friend,snsapi_contact", req.scope);
    }
}
