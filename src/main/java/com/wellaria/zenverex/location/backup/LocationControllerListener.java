/*
 * Callback contract for location controller events. Start and update are overloaded for a
 * per-request ClientRequest and for a GlobalLocationClient, while stop and failure exist only for
 * the global client. Each update carries a flag saying whether the point should be cached.
 */
package com.wellaria.zenverex.location.backup;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.controller.ClientRequest;
import com.wellaria.zenverex.location.controller.GlobalLocationClient;

public interface LocationControllerListener {

    void onLocationStarted(ClientRequest clientRequest);

    void onLocationUpdated(ClientRequest clientRequest, HLLLocation locationData, boolean isNeedCache);

    void onLocationStarted(GlobalLocationClient locationClient);

    void onLocationStopped(GlobalLocationClient locationClient);

    void onLocationUpdated(GlobalLocationClient locationClient, HLLLocation locationData, boolean isNeedCache);

    void onLocationFailed(GlobalLocationClient locationClient);
}
