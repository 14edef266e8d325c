/*
 * Builds the analytics events for the saved-address screens and sends them through
 * DelegateContext.reportSensorsData. Each method fills a small map with the current pid from
 * DelegateContext.getFid() plus its own fields, and page origins are sent as decimal strings.
 * Every method that takes a tag and a name reports the label as the code from getLabelCode.
 */
package com.wellaria.zenverex.businesss.address;

import android.text.TextUtils;

import com.wellaria.zenverex.map.xlcommon.DelegateContext;

import java.util.HashMap;

public class AddressTrack {

    public static void trackAddSavedAddrClick(int form) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("pid", DelegateContext.getFid());
        // The origin int is sent as text, so 2 becomes "2".
        map.put("frompage", form + "");
        DelegateContext.reportSensorsData("add_savedaddr_click", map);
    }

    public static void trackLabelPageShow(int from) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("pid", DelegateContext.getFid());
        map.put("frompage", from + "");
        DelegateContext.reportSensorsData("addlabelpage_show", map);
    }

    public static void trackLabelSkipClick(int from) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("pid", DelegateContext.getFid());
        map.put("frompage", from + "");
        DelegateContext.reportSensorsData("addlabelpage_skip_click", map);
    }

    public static void trackLabelConfirmClick(int from, int tag, String name) {
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("pid", DelegateContext.getFid());
        map.put("frompage", from + "");
        map.put("savedaddr_label", getLabelCode(tag, name));
        DelegateContext.reportSensorsData("addlabelpage_confirm_click", map);
    }

    public static void trackDeleteSavedAddr(int tag, String name) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("pid", DelegateContext.getFid());
        map.put("savedaddr_label", getLabelCode(tag, name));
        DelegateContext.reportSensorsData("delete_savedaddr_click", map);
    }

    public static void trackMoreClick(int tag, String name) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("pid", DelegateContext.getFid());
        map.put("savedaddr_label", getLabelCode(tag, name));
        DelegateContext.reportSensorsData("savedaddrpage_more_click", map);
    }

    public static void trackMainPageClick(int tag, String name, String epId) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("pid", DelegateContext.getFid());
        // ep_id is sent only when it is non-empty, so a null or empty epId leaves the key out of
        // the event.
        if (!TextUtils.isEmpty(epId)) {
            map.put("ep_id", epId);
        }
        map.put("savedaddr_label", getLabelCode(tag, name));
        DelegateContext.reportSensorsData("mainpage_savedaddr_click", map);
    }

    /**
     * Maps a label to its report code by tag id: home gives 1, company 2 and school 3. Any other
     * tag is coded by its name: exactly the literal below gives 5, and every other name, null
     * included, gives 4. For example, a tag matching none of the three with the name "Gym" gives
     * "4".
     */
    public static String getLabelCode(int tag, String name) {
        if (tag == LogCacheFlusher.AddressLabelType.HOME.getTagId()) {
            return "1";
        } else if (tag == LogCacheFlusher.AddressLabelType.COMPANY.getTagId()) {
            return "2";
        } else if (tag == LogCacheFlusher.AddressLabelType.SCHOOL.getTagId()) {
            return "3";
        } else {
            // Calling equals on the literal lets a null name fall through to "4" without throwing.
            return "常用地点".equals(name) ? "5" : "4";
        }
    }
}
