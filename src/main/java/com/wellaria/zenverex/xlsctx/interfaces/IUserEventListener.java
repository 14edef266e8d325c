package com.wellaria.zenverex.xlsctx.interfaces;

/**
 * Passenger map events sent to the page that owns the map view.
 */
public interface IUserEventListener {

    /**
     * The map view state changed, e.g. the user moved the map or it went back to the overview.
     */
    void mapStateChange(int state);

    void onWaitPassengerCountDownFinish();

    /**
     * Returns the eta to show for the remaining distance, given the route's own eta.
     */
    long optimizeEta(float distance, long realEtaTime);

    void onRouteStatusChange(float remainingDistance, long estimatedTime);

    void onReceiveDriverModifyDestination();
}
