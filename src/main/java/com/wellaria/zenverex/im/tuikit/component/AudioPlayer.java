package com.wellaria.zenverex.im.tuikit.component;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.utils.TUIKitLog;

import java.io.File;

/**
 * Records voice messages to a file in the cache folder and plays them back. One recording and one
 * playback at a time.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private Callback mRecordCallback;
    private String mPath;
    private long mStartTime;
    private int mDuration;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * The callback gets true once the recording stops, false when it could not start.
     */
    public void startRecord(Callback callback) {
        mRecordCallback = callback;
        mDuration = 0;
        try {
            File dir = new File(TUIKit.getAppContext().getCacheDir(), "record");
            dir.mkdirs();
            mPath = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mPath);
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            TUIKitLog.e(TAG, "startRecord failed " + e.getMessage());
            releaseRecorder();
            stopInternal(false);
        }
    }

    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        mDuration = (int) (SystemClock.elapsedRealtime() - mStartTime);
        boolean success = true;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            success = false;
        }
        releaseRecorder();
        stopInternal(success);
    }

    public void startPlay(String path, Callback callback) {
        stopPlay();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(mp -> {
                stopPlay();
                if (callback != null) {
                    callback.onCompletion(true);
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            stopPlay();
            if (callback != null) {
                callback.onCompletion(false);
            }
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (Exception ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Length of the last recording in milliseconds.
     */
    public int getDuration() {
        return mDuration;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void stopInternal(boolean success) {
        Callback callback = mRecordCallback;
        mRecordCallback = null;
        if (callback != null) {
            callback.onCompletion(success);
        }
    }

    public interface Callback {
        void onCompletion(Boolean success);
    }
}
