/*
 * Registers one route, tying a single scheme path to a scanning activity, when addRoute is called.
 */
package a;

import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;

/**
 * 由 TheRouter APT(1.2.1) 自动创建.<br/>
 * 这是路由表.
 */
public class RouterMap__TheRouter__595744534 {
    public static final String THEROUTER_APT_VERSION = "1.2.1";
    public static final String TAG = "Created by jdoe, and APT Version is " + THEROUTER_APT_VERSION + ".";
    public static final String ROUTERMAP = "[{\"path\":\"xiaola://foundation/scan\",\"className\":\"com.xiaola.foundation.scan.ScanCodeActivity\",\"action\":\"\",\"description\":\"扫码\",\"params\":{}}]";

    /**
     * 将注解的路由添加到映射关系中
     */
    public static void addRoute() {
        
        // Arguments are path, class name, action and description, in that order; the activity is
        // named by a string, so renaming its class means editing this literal as well.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://foundation/scan", "com.sydavex.foundation.scan.ScanCodeActivity", "", "扫码"));
    }
}
