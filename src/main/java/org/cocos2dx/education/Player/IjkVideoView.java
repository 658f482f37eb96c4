/*
 * A SurfaceView that owns one IjkMediaPlayer at a time and shows its video on the view's own
 * surface. setVideoPath discards any previous player, builds a new one wired to the listeners
 * stored so far and starts asynchronous preparation. start either plays at once or, while
 * preparation is still running, sets a flag that the prepared callback honours. The SurfaceHolder
 * callbacks keep mSurfaceHolder in step with the surface's life, attaching it to the current
 * player when it appears and detaching it when it goes, so player and surface may be created in
 * either order. Position and duration read 0 until the player is prepared.
 */
package org.cocos2dx.education.Player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 用IjkMediaPlayer播放一个视频的View
 */
public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private IjkMediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Set only by the prepared callback and cleared by setVideoPath, so start, getCurrentPosition
     * and getDuration treat a player that is still preparing as not ready.
     */
    private boolean mPrepared;
    private boolean mStartWhenPrepared;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    //换一个视频:释放旧的播放器,异步准备新的
    public void setVideoPath(String path) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mPrepared = false;
        mStartWhenPrepared = false;
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mPrepared = true;
                mOnPreparedListener.onPrepared(mp);
                if (mStartWhenPrepared) {
                    mMediaPlayer.start();
                }
            }
        });
        // The completion, error and info listeners are copied into the player here, so they must
        // be set before setVideoPath to reach this player; the prepared listener is read only when
        // its callback fires.
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setDisplay(mSurfaceHolder);
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A data source that cannot be opened is reported through the error listener as
            // MEDIA_ERROR_UNKNOWN with extra 0, and prepareAsync is skipped.
            mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    //未准备好时,准备好后再开始
    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        } else {
            mStartWhenPrepared = true;
        }
    }

    public int getCurrentPosition() {
        // The player's long millisecond value is narrowed to int.
        return mPrepared ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? (int) mMediaPlayer.getDuration() : 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
