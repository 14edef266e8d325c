package welnolor.caughtexp.impl;

import java.util.Random;

import welnolor.caughtexp.interfaces.SampleRateChecker;

/** Keeps each exception with the given probability. */
public class DefaultSampleRateChecker implements SampleRateChecker {
    private final Random random = new Random();

    @Override
    public boolean isSampled(float rate) {
        if (rate >= 1f) {
            return true;
        }
        if (rate <= 0f) {
            return false;
        }
        return random.nextFloat() < rate;
    }
}
