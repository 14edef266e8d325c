package com.wellaria.zenverex.im.observer;

import android.util.Pair;

import java.util.List;

/**
 * The host app adds its own parameters to each chat tracking event.
 */
public interface BuriedPointParamProvider {
    void appendBuriedPointPara(String eventName, List<Pair<String, String>> pairList);
}
