/*
 * Registers three navigation routes with the router's route map when addRoute is called, each
 * pairing a path with the activity class to open. Two of the paths lead to the same web-view
 * activity, so it can be reached from a fixed scheme path and from web addresses.
 */
package a;

import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;

/**
 * 由 TheRouter APT(1.2.1) 自动创建.<br/>
 * 这是路由表.
 */
public class RouterMap__TheRouter__381112378 {
    public static final String THEROUTER_APT_VERSION = "1.2.1";
    public static final String TAG = "Created by jdoe, and APT Version is " + THEROUTER_APT_VERSION + ".";
    public static final String ROUTERMAP = "[{\"path\":\"xiaola://webview/privacyPolicy\",\"className\":\"com.xiaolachuxing.module_base.protocol.PrivacyPolicyWebViewActivity\",\"action\":\"\",\"description\":\"隐私协议\",\"params\":{}},{\"path\":\"https*://\\\\S+\",\"className\":\"com.xiaolachuxing.lib_common_base.webview.CommonWebViewV2Activity\",\"action\":\"\",\"description\":\"webview首页\",\"params\":{}},{\"path\":\"xiaola://webview/home\",\"className\":\"com.xiaolachuxing.lib_common_base.webview.CommonWebViewV2Activity\",\"action\":\"\",\"description\":\"webview首页\",\"params\":{}}]";

    /**
     * 将注解的路由添加到映射关系中
     */
    public static void addRoute() {
        
        RouteMapKt.addRouteItem(new RouteItem("sydavex://webview/privacyPolicy", "com.bellarix.module_base.protocol.PrivacyPolicyWebViewActivity", "", "隐私协议"));
        // Unlike its neighbours, this path is written as a regular expression: s* lets both http
        // and https fit, and \S+ needs at least one non-whitespace character after the slashes.
        RouteMapKt.addRouteItem(new RouteItem("https*://\\S+", "com.bellarix.lib_common_base.webview.CommonWebViewV2Activity", "", "webview首页"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://webview/home", "com.bellarix.lib_common_base.webview.CommonWebViewV2Activity", "", "webview首页"));
    }
}
