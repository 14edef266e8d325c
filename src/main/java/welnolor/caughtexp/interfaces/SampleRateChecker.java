package welnolor.caughtexp.interfaces;

/** Decides whether one exception is kept, given the share (0..1) to keep. */
public interface SampleRateChecker {
    boolean isSampled(float rate);
}
