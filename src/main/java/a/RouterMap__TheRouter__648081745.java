/*
 * Registers one route that opens a dialog-style activity, added to the router's map when addRoute
 * runs.
 */
package a;

import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;

/**
 * 由 TheRouter APT(1.2.1) 自动创建.<br/>
 * 这是路由表.
 */
public class RouterMap__TheRouter__648081745 {
    public static final String THEROUTER_APT_VERSION = "1.2.1";
    public static final String TAG = "Created by jdoe, and APT Version is " + THEROUTER_APT_VERSION + ".";
    /**
     * The same kind of record as JSON text: one object with path, className, action, description
     * and params keys, which addRoute itself does not read.
     */
    public static final String ROUTERMAP = "[{\"path\":\"xiaola://tesla/alert\",\"className\":\"com.xlcx.lib.tesla.TeslaDialogActivity\",\"action\":\"\",\"description\":\"公共弹窗页面\",\"params\":{}}]";

    /**
     * 将注解的路由添加到映射关系中
     */
    public static void addRoute() {
        
        RouteMapKt.addRouteItem(new RouteItem("sydavex://tesla/alert", "com.melvavex.lib.tesla.TeslaDialogActivity", "", "公共弹窗页面"));
    }
}
