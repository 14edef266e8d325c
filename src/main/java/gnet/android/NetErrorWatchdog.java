/*
 * Counts network errors and fires a callback once too many have been counted; an error counts only
 * if it arrives more than a tolerance window after the first recorded one. All mutating methods
 * are synchronized, and the callback runs while the lock is held. With adaptiveWindow set, each
 * trigger halves the window, down to a floor.
 */
package gnet.android;

import java.util.Objects;

final class NetErrorWatchdog {

  final boolean adaptiveWindow;
  Long lastErrorTime = null;
  long toleranceWinMillis;
  int errorCount;
  private final ExceedThresholdCallback callback;
  private final Object tag;
  private final int threshold;

  interface ExceedThresholdCallback {

    void onExceedThreshold(Object tag);
  }

  NetErrorWatchdog(long toleranceWinMillis, ExceedThresholdCallback callback, Object tag) {
    this(toleranceWinMillis, callback, tag, true);
  }

  NetErrorWatchdog(long toleranceWinMillis, ExceedThresholdCallback callback, Object tag,
                   boolean adaptiveWindow) {
    this(toleranceWinMillis, 2, callback, tag, adaptiveWindow);
  }

  /**
   * The shorter constructors default threshold to 2 and adaptiveWindow to true.
   */
  NetErrorWatchdog(long toleranceWinMillis, int threshold, ExceedThresholdCallback callback,
                   Object tag, boolean adaptiveWindow) {
    Objects.requireNonNull(callback, "callback == null");
    if (toleranceWinMillis <= 0) {
      throw new IllegalArgumentException("toleranceWinMillis should >= 0");
    }
    this.toleranceWinMillis = toleranceWinMillis;
    this.threshold = threshold;
    this.callback = callback;
    this.tag = tag;
    this.adaptiveWindow = adaptiveWindow;
  }

  synchronized void reset() {
    GNetLog.debug("NetErrorWatchdog", "watchdog [%s] reset", String.valueOf(tag));
    lastErrorTime = null;
    errorCount = 0;
  }

  synchronized void recordError() {
    GNetLog.debug("NetErrorWatchdog", "watch [%s] accumulate, lastErrorOccurTime:" + lastErrorTime
            + ", errorCount:" + errorCount + ", toleranceWinMillis:" + toleranceWinMillis, String.valueOf(tag));
    // The first error starts the clock; later errors do not move lastErrorTime, so only reset
    // clears it.
    if (lastErrorTime == null) {
      lastErrorTime = System.currentTimeMillis();
      errorCount++;
    } else {
      long diff = System.currentTimeMillis() - lastErrorTime;
      // Errors within the window after lastErrorTime are ignored. With threshold 2, the third
      // counted error trips the callback, since 3 > 2.
      if (diff > toleranceWinMillis) {
        errorCount++;
        if (errorCount > threshold) {
          // A 4000 ms window becomes 2000, then 1000, then stays at 1000 because halving needs a
          // window above 1000.
          if (adaptiveWindow && toleranceWinMillis > 1000) {
            toleranceWinMillis /= 2;
          }
          reset();
          callback.onExceedThreshold(tag);
        }
      }
    }
  }
}
