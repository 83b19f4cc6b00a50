// Stand-in for ExoMedia 4's VideoView (a video renderer; ExoMedia 4 is not served). It renders
// nothing: it keeps the address, play state and volume, and reports prepared when the address
// answers, or an error when it doesn't, on the main thread.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoView extends RelativeLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Uri mVideoUri;
    private boolean mPrepared;
    private boolean mPlaying;
    private float mVolume = 1f;
    private OnErrorListener mOnErrorListener;
    private OnPreparedListener mOnPreparedListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setVideoURI(final Uri uri) {
        mVideoUri = uri;
        mPrepared = false;
        new Thread(() -> {
            Exception error = null;
            try {
                // Preparing here is only an HTTP status probe on a new thread: a status of 400 or
                // more, or any connection failure, goes to the error listener. ExoMedia instead
                // loads and decodes the media, so in this stub a reachable address with unplayable
                // content still counts as prepared.
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                int code = connection.getResponseCode();
                connection.disconnect();
                if (code >= 400) {
                    error = new IOException("HTTP " + code + " for " + uri);
                }
            } catch (Exception e) {
                error = e;
            }
            final Exception result = error;
            mMainHandler.post(() -> {
                if (uri != mVideoUri) {
                    return; // another address was set meanwhile
                }
                if (result == null) {
                    mPrepared = true;
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared();
                    }
                } else if (mOnErrorListener != null) {
                    mOnErrorListener.onError(result);
                }
            });
        }).start();
    }

    public Uri getVideoUri() {
        return mVideoUri;
    }

    public void start() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    /** Playing once started and the address has answered. */
    public boolean isPlaying() {
        return mPlaying && mPrepared;
    }

    public void stopPlayback() {
        mPlaying = false;
        mPrepared = false;
        mVideoUri = null;
    }

    public boolean setVolume(float volume) {
        mVolume = volume;
        return true;
    }
}
