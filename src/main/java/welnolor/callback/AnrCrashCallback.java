package welnolor.callback;

/** Callback for ANR reports; the same contract as other crash callbacks. */
public interface AnrCrashCallback extends ICrashCallback {
}
