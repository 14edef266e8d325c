/*
 * Wraps the host analytics delegate: sensor reports gain the current order uuid under m_order_uuid
 * when there is one, and each call is forwarded to the wrapped delegate, or dropped when that
 * delegate is null.
 */
package com.wellaria.zenverex.xlmap.base.init;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.IAnalyDelegate;

import java.util.Map;

public class XLAnalyDelegate implements IAnalyDelegate {

    private IAnalyDelegate originAnalyDelegate;

    public XLAnalyDelegate(IAnalyDelegate originAnalyDelegate) {
        this.originAnalyDelegate = originAnalyDelegate;
    }

    @Override
    public void reportSensorsData(String pageId, Map<String, Object> eventProperties) {
        // The uuid is put into the caller's own map, so the caller sees the extra entry afterward;
        // a null map or an empty uuid leaves the properties untouched.
        String orderUuId = XLDelegateContext.getBaseDelegateManager().getOrderUuid();
        if (eventProperties != null && !TextUtils.isEmpty(orderUuId)) {
            eventProperties.put("m_order_uuid", orderUuId);
        }

        if (originAnalyDelegate != null) {
            originAnalyDelegate.reportSensorsData(pageId, eventProperties);
        }

    }

    @Override
    public void onMobClickEvent(String eventId) {
        if (originAnalyDelegate != null) {
            originAnalyDelegate.onMobClickEvent(eventId);
        }
    }

    @Override
    public void onMobEventObject(String eventId, Map<String, Object> map) {
        if (originAnalyDelegate != null) {
            originAnalyDelegate.onMobEventObject(eventId, map);
        }
    }
}
