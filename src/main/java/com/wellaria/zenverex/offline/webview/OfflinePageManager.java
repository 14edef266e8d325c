/*
 * Keeps the live offline web view proxies so that one business package can be reloaded in every
 * page showing it. Proxies are registered and dropped through addProxy and removeProxy.
 * refreshByName walks a snapshot and calls refresh on each proxy whose business name matches.
 */
package com.wellaria.zenverex.offline.webview;

import com.wellaria.zenverex.offline.webview.log.OfflineWebLog;
import com.wellaria.zenverex.offline.webview.widget.OfflineWebViewProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OfflinePageManager {

    private static final String logTag = "OfflinePageManager";
    /**
     * Synchronized, so each add, remove, contains and copy call runs under the list's own lock.
     */
    private List<OfflineWebViewProxy> proxies = Collections.synchronizedList(new LinkedList<>());

    public void addProxy(OfflineWebViewProxy proxy) {
        // A proxy already present, as judged by equals, is not added a second time.
        if (proxies.contains(proxy)) {
            return;
        }
        proxies.add(proxy);
        OfflineWebLog.i(logTag, "add " + proxies.size());
    }

    public void removeProxy(OfflineWebViewProxy proxy) {

        proxies.remove(proxy);
        OfflineWebLog.i(logTag, "remove " + proxies.size());
    }

    public void refreshByName(String bisName) {

        // The loop walks a copy, so a refresh that adds or removes proxies cannot break the
        // iteration.
        for (OfflineWebViewProxy proxy : new ArrayList<>(proxies)) {

            // Matching is an exact equals; a null bisName matches no proxy.
            if (proxy.getBisName().equals(bisName)) {

                proxy.refresh();

            }

        }

    }
}
