package com.wellaria.zenverex.map.common.net;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gives a request (one ServiceApi) its request id, made once per request and the same on every
 * later ask, so a result and its reports can name the request they came from.
 */
public class ServiceApiHelper {

    private static final Map<ServiceApi, String> REQUEST_IDS = new WeakHashMap<>();

    private final ServiceApi api;

    public ServiceApiHelper(ServiceApi api) {
        this.api = api;
    }

    public String getRequestId() {
        if (api == null) {
            return "";
        }
        synchronized (REQUEST_IDS) {
            String id = REQUEST_IDS.get(api);
            if (id == null) {
                id = RequestUtils.generateRequestId();
                REQUEST_IDS.put(api, id);
            }
            return id;
        }
    }

    /**
     * The first id given to this request, as getRequestId.
     */
    public String getFirstValue() {
        return getRequestId();
    }
}
