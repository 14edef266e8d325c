package com.bellarix.llandroidutilcode.util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

/** Vibration patterns. */
public final class VibrateUtils {

    private VibrateUtils() {
    }

    /** pattern: off/on lengths in ms; repeat: index to repeat from, -1 for once. */
    public static void vibrate(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || pattern == null) return;
        vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
    }
}
