// Stand-in for Lottie (com.airbnb.lottie.model.LottieCompositionCache): the shared composition cache; OOOO() gives the instance, OOOo() clears it.
package com.airbnb.lottie.model;

import java.util.HashMap;
import java.util.Map;

public class LottieCompositionCache {
    private static final LottieCompositionCache INSTANCE = new LottieCompositionCache();
    private final Map<String, Object> cache = new HashMap<>();

    public static LottieCompositionCache OOOO() {
        return INSTANCE;
    }

    public void OOOo() {
        cache.clear();
    }
}
