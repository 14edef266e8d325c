/*
 * Shares one underlying LocationClient among all ClientRequests of one loc type. It registers
 * itself as the delegate's listener, runs the delegate with a single option merged from the active
 * requests, and fans each received fix out to them. handleLocation reports the fix to
 * CompositeLocationListener and lets HllLocPreciseController correct it. dispatchToClient then
 * applies each request's coordinate type, once-only rule and interval throttle before
 * dispatchToListeners delivers the fix on the request's Looper or the main thread. In precise
 * mode, start, stop and destroy hand control to HllLocPreciseController instead.
 */
package com.wellaria.zenverex.location.controller;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.backup.CompositeLocationListener;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.interfaces.LocationClient;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.util.HandlerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalLocationClient implements IHLLLocationListener {

    private final int locType;

    private final Context context;

    /**
     * Copy-on-write, so the dispatch loop keeps iterating a stable snapshot while once-only
     * requests remove themselves during it.
     */
    private final List<ClientRequest> requests = new CopyOnWriteArrayList<ClientRequest>();

    private LocationClient delegate;

    private HLLLocationClientOption clientOption;

    /**
     * Starts at construction time rather than 0 and is refreshed on every handled location.
     */
    private long lastLocationTime = SystemClock.elapsedRealtime();

    private long lastRequestTime = 0;

    public GlobalLocationClient(Context context, int locType, LocationClient client) {
        this.context = context;
        this.locType = locType;
        this.delegate = client;
        client.addListener(this);
    }

    public int getLocType() {
        return locType;
    }

    public List<ClientRequest> getRequests() {
        return requests;
    }

    /**
     * Stops the delegate and returns false when no active request has an option. Otherwise the
     * options are merged. An idle delegate is started with the merged option. A running delegate
     * is restarted only when LocationOptionMerger reports a change for this loc type, and keeps
     * running untouched otherwise.
     */
    public boolean startLocation() {
        List<HLLLocationClientOption> options = getOptions();

        if (options.isEmpty()) {
            stopLocation();
            return false;
        }

        HLLLocationClientOption option = LocationOptionMerger.mergeOptions(options);
        if (!delegate.isRunning()) {
            applyOption(option);
            return true;
        }

        if (LocationOptionMerger.isOptionChanged(locType, this.clientOption, option)) {
            stopLocation();
            applyOption(option);
        }

        return true;
    }

    /**
     * In normal mode this collects, in list order, the options of requests that are non-null,
     * active and have an option. Leaving out inactive requests is how a finished once-only request
     * drops out of the merge.
     */
    public List<HLLLocationClientOption> getOptions() {
        if (HllLocPreciseController.getInstance().isPreciseEnabled()) {
            return HllLocPreciseController.getInstance().getValidOptions(requests);
        }

        List<HLLLocationClientOption> options = new ArrayList<HLLLocationClientOption>();
        for (ClientRequest request : requests) {
            if (request != null && request.isActive() && request.getOption() != null) {
                options.add(request.getOption());
            }
        }

        return options;
    }

    /**
     * ClientRequest does not override equals, so duplicates are detected by identity.
     */
    public void addRequest(ClientRequest request) {
        if (requests.contains(request)) {
            return;
        }
        requests.add(request);
    }

    public void removeRequest(ClientRequest request) {
        requests.remove(request);
    }

    public synchronized boolean start() {
        if (HllLocPreciseController.getInstance().isPreciseEnabled()) {
            return HllLocPreciseController.getInstance().refreshGlobalStatus(this);
        }

        return startLocation();
    }

    public synchronized void stop() {
        if (HllLocPreciseController.getInstance().isPreciseEnabled()) {
            HllLocPreciseController.getInstance().stopLocationProxy(this);
            return;
        }

        stopLocation();
    }

    /**
     * Does nothing while the delegate is idle, so repeated calls notify CompositeLocationListener
     * only once.
     */
    public void stopLocation() {
        if (isStarted()) {
            CompositeLocationListener.getInstance().onLocationFailed(this);
            delegate.stop();
        }
    }

    public long getLastLocationTime() {
        return lastLocationTime;
    }

    public HLLLocationClientOption getClientOption() {
        return clientOption;
    }

    public boolean isStarted() {
        return delegate.isRunning();
    }

    @Override
    public void onLocationChanged(HLLLocation location) {
        handleLocation(location, false);
    }

    public void release() {
        CompositeLocationListener.getInstance().onLocationStopped(this);
        delegate.removeListener(this);
        delegate.destroy();
    }

    /**
     * The option reaches the delegate before start, so the delegate starts with it.
     * lastRequestTime records when the request went out.
     */
    public void applyOption(HLLLocationClientOption option) {
        this.clientOption = option;
        this.delegate.setOption(option);
        lastRequestTime = SystemClock.elapsedRealtime();
        CompositeLocationListener.getInstance().onLocationStarted(this);
        this.delegate.start();
    }

    public synchronized void destroy() {
        if (HllLocPreciseController.getInstance().isPreciseEnabled()) {
            HllLocPreciseController.getInstance().destroyLocationProxy(this);
            return;
        }
        release();
    }

    /**
     * Non-once requests are throttled to 90% of their interval. With a 2000 ms interval, a fix
     * 1900 ms after the last delivery passes (1900 >= 1800) and one at 1700 ms is dropped. A
     * request never delivered to (lastDispatchTime 0) always passes.
     */
    private void dispatchToClient(HLLLocation location, ClientRequest request) {
        if (request == null || request.getOption() == null) {
            LocationUtils.locationOfflineLog("HllLocGlobalClient", "dispatchListener client " +
                    " or option == null ");
            return;
        }

        HLLLocationClientOption option = request.getOption();
        CoordinateType coordType = option.getCoordinateType() == null
                ? CoordinateType.GCJ02 : option.getCoordinateType();
        HLLLocation copyLocation = LocationUtils.convertHllLocationCoordType(coordType, location);

        // The request is deactivated before start() so the options are merged again without it. In
        // normal mode, if it was the only active request, this stops the delegate. The request is
        // removed only after its listeners have been handed the fix.
        if (option.isOnceLocation()) {
            request.setActive(false);
            start();
            CompositeLocationListener.getInstance().onLocationUpdated(request, copyLocation, true);
            dispatchToListeners(request, copyLocation);
            removeRequest(request);
            return;
        }

        long lastDispatchTime = request.getLastDispatchTime();
        long timeDiff = SystemClock.elapsedRealtime() - lastDispatchTime;

        if (lastDispatchTime == 0 || timeDiff >= option.getTimeInterval() * 0.9) {
            // isFirst is true only when the request was never dispatched and was not already
            // flagged as located. firstLocated is set here, but lastDispatchTime only moves when
            // listeners exist. So a request without listeners reports isFirst once and then false.
            boolean isLastCache = request.isFirstLocated();
            request.setFirstLocated(true);
            boolean isFirst = lastDispatchTime == 0 && !isLastCache;
            CompositeLocationListener.getInstance().onLocationUpdated(request, copyLocation, isFirst);
            dispatchToListeners(request, copyLocation);
        }
    }

    private void dispatchToListeners(ClientRequest request, HLLLocation location) {
        List<IHLLLocationListener> listeners = request.getListeners();
        if (listeners.isEmpty()) {
            return;
        }

        // Stamped before posting, so the throttle counts from when delivery was scheduled, not
        // from when the listeners ran.
        request.setLastDispatchTime(SystemClock.elapsedRealtime());

        HLLLocationClientOption option = request.getOption();
        if (option != null && option.getLooper() != null) {
            Handler handler = request.getHandler();
            if (handler == null) {
                handler = new Handler(option.getLooper());
                request.setHandler(handler);
            }
            postLocation(handler, listeners, location);
        } else {
            postLocation(HandlerUtil.getMainHandler(), listeners, location);
        }
    }

    private void postLocation(Handler handler, final List<IHLLLocationListener> listeners, final HLLLocation location) {
        // A target on the main looper is called synchronously on the current thread instead of
        // being posted. Any other looper gets one posted Runnable that calls every listener in
        // order.
        if (handler.getLooper() == HandlerUtil.getMainHandler().getLooper()) {
            for (IHLLLocationListener listener : listeners) {
                listener.onLocationChanged(location);
            }
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IHLLLocationListener listener : listeners) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /**
     * isNmeaInterval is passed to the composite listener, to the precise controller's correction
     * and to the per-request filter. onLocationChanged always passes false.
     */
    public void handleLocation(HLLLocation location, boolean isNmeaInterval) {
        if (LocationUtils.checkTxNetLocationIsGNSSCache(location)) {
            location.setLocType(5);
            LocationUtils.locationOfflineLog("HllLocGlobalClient", "checkTxWifiIsGNSSCache=" + location);
        }

        // Inform the Composite Location Listener that a location has been updated
        this.lastLocationTime = SystemClock.elapsedRealtime();
        CompositeLocationListener.getInstance().onLocationUpdated(this, location, isNmeaInterval);
        // Each request receives this corrected location, not the raw one.
        HLLLocation correctedLocation = HllLocPreciseController.getInstance().correctLocation(this, location, isNmeaInterval);

        for (ClientRequest request : requests) {
            if (request == null || !request.isActive() || request.getOption() == null) {
                continue;
            }

            // A request is skipped for this fix whenever the precise controller reports a mode
            // match for it.
            if (HllLocPreciseController.getInstance().matchesPreciseMode(isNmeaInterval, request.getOption())) {
                continue;
            }

            dispatchToClient(correctedLocation, request);
        }

    }

    /**
     * The answer comes from the delegate, not from any request's option.
     */
    public boolean isProvider(String provider) {
        return delegate.isProviderAvailable(provider);
    }
    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
    public void setDelegate(LocationClient delegate) {
        // The old delegate is detached and stopped; the caller's next start() starts the new one.
        LocationClient old = this.delegate;
        if (old != null && old != delegate) {
            old.removeListener(this);
            if (old.isRunning()) {
                old.stop();
            }
        }
        this.delegate = delegate;
        delegate.addListener(this);
    }
    public long getLastRequestTime() {
        return lastRequestTime;
    }
}
