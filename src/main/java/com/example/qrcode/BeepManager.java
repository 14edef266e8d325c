/*
 * Plays a short beep, vibrates, or both after a scan, based on the default SharedPreferences keys
 * "beep_play" and "beep_vibrate". updateSettings builds the MediaPlayer for the raw beep resource
 * once, and playBeepOrVibrate reuses it. close releases it, and a player error either finishes the
 * activity or rebuilds the player.
 */
package com.example.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * 扫描结束后，通过此类提供声音效果
 * 提示用户解码成功
 */
public class BeepManager implements MediaPlayer.OnErrorListener, Closeable {
	private static final String TAG = "BeepManager";
	private final Activity activity;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	BeepManager(Activity activity) {
		this.activity = activity;
		this.mediaPlayer = null;
		updateSettings();
	}

	synchronized void updateSettings() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
		this.playBeep = shouldBeep(prefs, this.activity);
		this.vibrate = prefs.getBoolean("beep_vibrate", false);
		// The player is built only when beeping is on and none exists yet. Stream 3 is
		// AudioManager.STREAM_MUSIC, so the volume keys adjust the beep's stream.
		if (this.playBeep && this.mediaPlayer == null) {
			this.activity.setVolumeControlStream(3);
			this.mediaPlayer = buildMediaPlayer(this.activity);
		}
	}

	synchronized void playBeepOrVibrate() {
		if (this.playBeep && this.mediaPlayer != null) {
			this.mediaPlayer.start();
		}
		if (this.vibrate) {
			Vibrator vibrator = (Vibrator) this.activity.getSystemService("vibrator");
			vibrator.vibrate(200L);
		}
	}

	private static boolean shouldBeep(SharedPreferences prefs, Context activity) {
		boolean shouldPlayBeep = prefs.getBoolean("beep_play", true);
		if (shouldPlayBeep) {
			AudioManager audioService = (AudioManager) activity.getSystemService("audio");
			// Ringer mode 2 is RINGER_MODE_NORMAL, so silent or vibrate mode turns the beep off
			// even when the preference is on.
			if (audioService.getRingerMode() != 2) {
				shouldPlayBeep = false;
			}
		}
		return shouldPlayBeep;
	}

	private MediaPlayer buildMediaPlayer(Context activity) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep);

			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setAudioStreamType(3);
				mediaPlayer.setLooping(false);
				mediaPlayer.setVolume(0.1F, 0.1F);
				mediaPlayer.prepare();
			} catch (Throwable error) {
				if (file != null) {
					try {
						file.close();
					} catch (Throwable closeError) {
						error.addSuppressed(closeError);
					}
				}

				throw error;
			}

			if (file != null) {
				file.close();
			}
			return mediaPlayer;
		} catch (IOException e) {
			Log.w(TAG, e);
			mediaPlayer.release();
			return null;
		}
	}

	@Override
	public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
		// what 100 is MediaPlayer.MEDIA_ERROR_SERVER_DIED. Other errors release the player so
		// updateSettings can build a new one, and returning true marks the error as handled.
		if (100 == what) {
			this.activity.finish();
		} else {
			this.close();
			this.updateSettings();
		}
		return true;
	}

	@Override
	public synchronized void close() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}
}
