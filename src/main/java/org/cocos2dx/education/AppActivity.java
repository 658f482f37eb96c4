/*
 * Hosts the Cocos2d-x game view in an Android activity and stacks a native video player, a solid
 * color layer and a launch image with it in one FrameLayout. Public methods switch those layers,
 * pop up selection wheels, share links and start QQ or WeChat logins, each posting its work to the
 * UI thread. Player events, volume broadcasts, brightness setting changes and wheel choices are
 * reported back through NativeCallEnergyUtils. After the player is prepared, a Timer sends message
 * 1 to the static handler every 500 ms, and the handler reports the playback position in seconds.
 * The layers, handler and audioManager are built only when onCreate runs as task root, so the
 * other methods depend on that path having run.
 */
package org.cocos2dx.education;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.education.Player.IjkVideoView;
import org.cocos2dx.education.Utils.EnergyCallNativeUtils;
import org.cocos2dx.education.Utils.LogUtils;
import org.cocos2dx.education.Utils.NativeCallEnergyUtils;
import org.cocos2dx.education.Utils.NativeUtils;
import org.cocos2dx.education.View.WheelView;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Root container whose children are added as video, color layer, game view, then launch image;
     * later children draw on top of earlier ones.
     */
    public FrameLayout frameLayout;
    public IjkVideoView mVideoView;
    private LinearLayout colorBack;
    private LinearLayout fatherLayout;
    private LinearLayout background;
    private List<WheelView> wheelViewList;
    /**
     * Bounds of the wheel popup in raw screen pixels, set by initWheel and read by
     * dispatchTouchEvent to tell taps inside the popup from taps outside it.
     */
    private int touch_x_left, touch_x_right, touch_y_top, touch_y_bottom;
    private float duration = 500;
    /**
     * Created in onPrepared and cancelled by endTimer and onCompletion.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * Static and created in onCreate; the timer thread posts to it so the player position is read
     * on the main thread.
     */
    private static Handler handler;
    private AudioManager audioManager;

    private MyVolumeReceiver mVolumeReceiver;
    private Tencent mTencent;
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);

    private final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);

    /**
     * This setting has no constant in Settings.System, so it is looked up by its literal name.
     */
    private final Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");

    /**
     * Tracks whether the observer is registered, so repeated register or unregister calls do
     * nothing.
     */
    private boolean isRegistered = false;

    //系统亮度设置改变时回调
    private ContentObserver BrightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Passes a null uri, so the two-argument overload treats the change as a brightness
            // value change.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Changes that report selfChange are ignored.
            if (!selfChange) {
                if (BRIGHTNESS_MODE_URI.equals(uri)) {
                    LogUtils.d("light", "[developer] 亮度模式改变");
                    // 亮度模式改变
                } else {
                    // 亮度的数值改变
                    NativeCallEnergyUtils.changeLight(EnergyCallNativeUtils.getLight());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_app);
        MyApplication.setActivity(this);
        MyApplication.setActivityContext(this);

        // Created before the task-root check, so loginByThird has an instance even when the rest
        // of the setup is skipped.
        mTencent = Tencent.createInstance(Config.QQ_APP_ID, getApplicationContext());

        // A second instance that is not the task root skips all layer, handler and audio setup,
        // and those fields stay null.
        if (isTaskRoot()) {
            //初始化播放器
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            mVideoView = new IjkVideoView(this);
            // One listener object handles the info, completion, error and prepared events.
            IjkListener ijkListener = new IjkListener();
            mVideoView.setOnInfoListener(ijkListener);
            mVideoView.setOnCompletionListener(ijkListener);
            mVideoView.setOnErrorListener(ijkListener);
            mVideoView.setOnPreparedListener(ijkListener);

            //初始化图层
            frameLayout = findViewById(R.id.frame);
            frameLayout.addView(mVideoView);

            colorBack = new LinearLayout(this);
            colorBack.setBackgroundColor(Color.parseColor("#FFE9BF"));
            frameLayout.addView(colorBack);
            // Hidden at first and sized to the full screen; its layout params can be set only
            // after addView has given it some.
            colorBack.setVisibility(View.GONE);
            colorBack.getLayoutParams().width = EnergyCallNativeUtils.getScreenWidth();
            colorBack.getLayoutParams().height = EnergyCallNativeUtils.getScreenHeight();

            // The game view is drawn at half opacity.
            getGLSurfaceView().setAlpha(0.5f);
            // mFrameLayout is the inherited container of the game view; adding it here puts it
            // above the color layer.
            frameLayout.addView(mFrameLayout);

            background = new LinearLayout(this);
            background.setBackgroundResource(R.drawable.back_ground);
            // Added last so it covers every other layer until hiddenLauncher hides it.
            frameLayout.addView(background);

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // Integer division turns milliseconds into whole seconds, e.g. 61500
                            // ms gives "61".
                            NativeCallEnergyUtils.updatePlayerProgress(mVideoView.getCurrentPosition() / 1000
                                    + "", mVideoView.getDuration() / 1000 + "");
                            break;
                        default:
                            break;
                    }
                }
            };

            // android 6.0以上动态申请权限
            if (Build.VERSION.SDK_INT >= 23) {
                String[] mPermissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.CALL_PHONE
                        , Manifest.permission.READ_LOGS
                        , Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW
                        , Manifest.permission.GET_ACCOUNTS
                        , Manifest.permission.WRITE_APN_SETTINGS};
                // Uses request code 123; onRequestPermissionsResult acts only on code 0, so the
                // result of this request is not acted on.
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
            }

            // The only place audioManager is set; MyVolumeReceiver reads it.
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
    }

    //弹出滚轮
    public void initWheel(final JSONArray data, int choose_x, int choose_y, int pipei_x, int pipei_y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int width = NativeUtils.dip2px(AppActivity.this, 100);
                int height = NativeUtils.dip2px(AppActivity.this, 200);
                int screen_width = EnergyCallNativeUtils.getScreenWidth();
                int screen_height = EnergyCallNativeUtils.getScreenHeight();

                int pos_x = (screen_width - data.length() * width) / 2;
                int pos_y = (screen_height - height) / 2;
                fatherLayout = new LinearLayout(AppActivity.this);
                fatherLayout.setOrientation(LinearLayout.HORIZONTAL);
                fatherLayout.setGravity(Gravity.CENTER);
                fatherLayout.setBackgroundResource(R.drawable.wheel_bg);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(data.length() * width, height, Gravity.CENTER);
                layoutParams.setMargins(pos_x / 2 - 150, pos_y / 2 - 100, 0, 0);
                fatherLayout.setLayoutParams(layoutParams);
                frameLayout.addView(fatherLayout);

                touch_x_left = pos_x;
                touch_x_right = data.length() * width + pos_x + 100;
                touch_y_top = pos_y;
                touch_y_bottom = pos_y + height;
                // Each call replaces both wheelViewList and fatherLayout, so only the latest popup
                // is tracked.
                wheelViewList = new ArrayList<WheelView>(0);
                for (int j = 0; j < data.length(); j++) {
                    WheelView wheelView = (WheelView) View.inflate(AppActivity.this, R.layout.ui_wheel, null);
                    fatherLayout.addView(wheelView);
                    wheelView.getLayoutParams().width = width;
                    wheelView.getLayoutParams().height = height;
                    JSONArray array = data.optJSONArray(j);
                    List<Map<String, String>> list = new ArrayList<Map<String, String>>(0);
                    for (int i = 0; i < array.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        // The id is the zero-based index as a string, and it is what getSelectedId
                        // later reports; info is the text shown.
                        map.put("id", i + "");
                        map.put("info", array.optString(i));
                        list.add(map);
                    }
                    wheelView.setData(list);
                    // Every wheel starts on its first entry.
                    wheelView.setDefault(0);
                    wheelViewList.add(wheelView);
                }
            }
        });
    }

    //注册观察者
    public void registerOberver() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the observer is already registered, the call does nothing.
                    if (BrightnessObserver != null && !isRegistered) {
                        ContentResolver cr = getContentResolver();
                        // Clears any earlier registration before the three URIs are watched, so
                        // the observer is not attached twice.
                        cr.unregisterContentObserver(BrightnessObserver);
                        cr.registerContentObserver(BRIGHTNESS_MODE_URI,
                                false, BrightnessObserver);
                        cr.registerContentObserver(BRIGHTNESS_URI,
                                false, BrightnessObserver);
                        cr.registerContentObserver(BRIGHTNESS_ADJ_URI,
                                false, BrightnessObserver);

                        // Set only after all three registrations succeed; any exception is
                        // swallowed, which leaves the flag false.
                        isRegistered = true;
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    //取消观察者
    public void unregisterOberver() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (BrightnessObserver != null && isRegistered) {
                        ContentResolver cr = getContentResolver();
                        cr.unregisterContentObserver(BrightnessObserver);
                        isRegistered = false;
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    //去掉后面的启动图层
    public void hiddenLauncher() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The launch image is hidden but stays in the view hierarchy.
                background.setVisibility(View.GONE);
            }
        });
    }

    //隐藏背景色层和GLSurfaceView
    public void moveFrame2bottom() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With the color layer and game view gone, the video is the only visible layer
                // beneath the launch image.
                colorBack.setVisibility(View.GONE);
                getGLSurfaceView().setVisibility(View.GONE);
                getGLSurfaceView().requestLayout();
            }
        });
    }

    //显示背景色层和GLSurfaceView
    public void moveVideo2bottom() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The opposite of moveFrame2bottom: the color layer and game view are shown over
                // the video again.
                colorBack.setVisibility(View.VISIBLE);
                getGLSurfaceView().setVisibility(View.VISIBLE);
                getGLSurfaceView().requestLayout();
            }
        });
    }

    //注册广播接收者
    public void registerReceiver() {
        // A new receiver is created on each call, and unRegisterReceiver releases only the latest
        // one.
        mVolumeReceiver = new MyVolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(mVolumeReceiver, filter);
    }

    //释放广播
    public void unRegisterReceiver() {
        // Must follow registerReceiver; Android throws IllegalArgumentException for a receiver
        // that is not registered.
        unregisterReceiver(mVolumeReceiver);
    }

    public void endTimer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The NullPointerException is expected when no video has been prepared yet,
                // because timer and task are still null.
                try {
                    task.cancel();
                    timer.cancel();
                } catch (NullPointerException e) {

                }
            }
        });
    }

    //切回小屏播放
    public void go2smallPlayer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Restores the small-player position and size that EnergyCallNativeUtils saved,
                // then shows the color and game layers again.
                EnergyCallNativeUtils.changePlayerPosition(EnergyCallNativeUtils.pos_x, EnergyCallNativeUtils.pos_y
                        , EnergyCallNativeUtils.play_width, EnergyCallNativeUtils.play_height, 0);
                EnergyCallNativeUtils.isFullPlay = false;
                moveVideo2bottom();
            }
        });
    }

    //Camera回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with RESULT_OK is treated as a finished camera capture, and the known
        // image path is returned to the game.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            NativeCallEnergyUtils.returnImagePath(EnergyCallNativeUtils.IMAGE_FILE_LOCATION);
        }
        // Every result is also passed to the share SDK so its share and login flows can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // Only the first permission result is checked; the download runs with a flag that
                // says whether it was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EnergyCallNativeUtils.downloadApk(MyApplication.downloadUrl, true);
                } else {
                    EnergyCallNativeUtils.downloadApk(MyApplication.downloadUrl, false);
                }
            }
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While playing full screen, any finger lift returns the player to its small size and
        // notifies the game; the event is then still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_UP && EnergyCallNativeUtils.isFullPlay) {
            //代表全屏播放,退出时强制变为小屏
            EnergyCallNativeUtils.changePlayerPosition(EnergyCallNativeUtils.pos_x, EnergyCallNativeUtils.pos_y
                    , EnergyCallNativeUtils.play_width, EnergyCallNativeUtils.play_height, 0);
            EnergyCallNativeUtils.isFullPlay = false;
            moveVideo2bottom();
            NativeCallEnergyUtils.backSmallScreen();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && fatherLayout != null &&
                fatherLayout.getVisibility() == View.VISIBLE && fatherLayout.getParent() != null) {
            // The wheel branch runs only while the popup is attached; once it is removed its
            // parent is null, so later taps skip it until initWheel runs again.
            LogUtils.i("touch", "(" + ev.getRawX() + "," + ev.getRawY() + ")(" + touch_x_left + "," + touch_x_right + ")("
                    + touch_y_top + "," + touch_y_bottom + ")");
            //滚轮规则,点击滚轮之外的任何位置,都会取消滚轮
            if (ev.getRawX() > touch_x_left && ev.getRawX() < touch_x_right && ev.getRawY() > touch_y_top && ev.getRawY() < touch_y_bottom) {
                //点击的是滚轮
            } else {
                //点击的是外面区域
                String data = "[";
                for (WheelView wheel : wheelViewList) {
                    data = data + wheel.getSelectedId() + ",";
                }
                data = data.substring(0, data.length() - 1) + "]";
                LogUtils.i("data", data);
                NativeCallEnergyUtils.changeWheel(data);
                frameLayout.removeView(fatherLayout);
                // The tap that closes the popup is consumed and does not reach the views below.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private class IjkListener implements IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener
            , IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {//播放结束
            // Stops progress updates before reporting the end; this relies on onPrepared having
            // created timer and task.
            task.cancel();
            timer.cancel();
            NativeCallEnergyUtils.playFinished();
        }

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch (what) {
                // Buffering start shows the game's loading state, and buffering end or the first
                // rendered frame hides it.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    NativeCallEnergyUtils.startPlayerLoading();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    NativeCallEnergyUtils.endPlayerLoading();
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            //播放失败
            NativeCallEnergyUtils.playError();
            // Reports the failure to the game and returns false, so the player does not count the
            // error as handled.
            return false;
        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            //通知视频总时长,并启动进度更新定时器
            NativeCallEnergyUtils.setVideoTotalTime(iMediaPlayer.getDuration() / 1000 + "");
            // Cancels any earlier timer so that a repeated prepare does not leave two timers
            // sending updates.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so it only sends message 1; the handler reads the
                    // player on the main thread.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // Starts at once with no delay and repeats every 500 ms until it is cancelled.
            timer.schedule(task, 0, 500);//每隔500ms进行自动更新控件
        }
    }

    private class MyVolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                //系统音量改变
                float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                NativeCallEnergyUtils.changeAudio(currentVolume / maxVolume);
            }
        }
    }

    /**
     * Every callback is empty, so share results are not reported back to the game.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    public void openShareBroad(String content, String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // content is used as both the title and the description, and the app icon is the
                // thumbnail.
                UMWeb web = new UMWeb(url);
                web.setTitle(content);//标题
                UMImage thumb = new UMImage(AppActivity.this, R.mipmap.ic_launcher);
                web.setThumb(thumb);  //缩略图
                web.setDescription(content);//描述
                // The share panel offers six targets: three WeChat options, Weibo, QQ and Qzone.
                new ShareAction(AppActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .open();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics SDK can track how long the activity is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void loginByThird(final SHARE_MEDIA share_media) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (share_media) {
                    case QQ:
                        IUiListener listener = new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                try {
                                    // Only the access_token field of the QQ response is forwarded;
                                    // optString gives an empty string if it is missing. Errors and
                                    // cancels are not reported.
                                    JSONObject jsonObject = new JSONObject(o.toString());
                                    NativeCallEnergyUtils.thirdLoginCallBack(SHARE_MEDIA.QQ, jsonObject.optString("access_token"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(UiError uiError) {
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                        // Requests every permission scope; the result comes back through the
                        // listener above.
                        mTencent.login(AppActivity.this, "all", listener);
                        break;
                    case WEIXIN:
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_message,snsapi_userinfo,snsapi_friend,snsapi_contact";
                        req.state = "wx";
                        // Uses the API object that MyApplication registered at startup; its
                        // response is not handled in this method.
                        MyApplication.getIwxapi().sendReq(req);
                        break;
                    // Platforms other than QQ and WeChat do nothing.
                    default:
                        break;
                }
            }
        });
    }
}
