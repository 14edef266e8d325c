// Stand-in for Lottie (com.airbnb.lottie.model.LottieCompositionCache): the shared composition cache; getInstance() gives the instance, clear() clears it.
package com.airbnb.lottie.model;

import java.util.HashMap;
import java.util.Map;

public class LottieCompositionCache {
    private static final LottieCompositionCache INSTANCE = new LottieCompositionCache();
    private final Map<String, Object> cache = new HashMap<>();

    public static LottieCompositionCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        cache.clear();
    }
}
