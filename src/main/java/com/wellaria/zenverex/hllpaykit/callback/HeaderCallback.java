package com.wellaria.zenverex.hllpaykit.callback;

import java.util.HashMap;

/**
 * Gives the headers to add to a cashier request, from its url, query parameters and current headers.
 */
public interface HeaderCallback {
    HashMap<String, String> onHttpRequest(String url, HashMap<String, String> params, HashMap<String, String> headers);
}
