/*
 * Registers twelve routes when addRoute is called, each linking a scheme path to an activity class
 * given as a string. The paths span the setting, im and order prefixes, so screens from several
 * sections are all routed from this one table. ROUTERMAP lists one JSON object per route, in the
 * same order as the calls, with the same description texts.
 */
package a;

import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;

/**
 * 由 TheRouter APT(1.2.1) 自动创建.<br/>
 * 这是路由表.
 */
public class RouterMap__TheRouter__889121148 {
    public static final String THEROUTER_APT_VERSION = "1.2.1";
    public static final String TAG = "Created by jdoe, and APT Version is " + THEROUTER_APT_VERSION + ".";
    /**
     * Each JSON object carries path, className, action, description and an empty params object,
     * all escaped into a single string literal, so editing it by hand means keeping the
     * backslash-escaped quotes intact.
     */
    public static final String ROUTERMAP = "[{\"path\":\"xiaola://setting/permissionManager\",\"className\":\"com.xiaola.mine.setting.systempermission.SystemPermissionActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"xiaola://setting/common\",\"className\":\"com.xiaola.mine.setting.common.CommonSettingActivity\",\"action\":\"\",\"description\":\"通用设置\",\"params\":{}},{\"path\":\"xiaola://setting/about_us/version_des\",\"className\":\"com.xiaola.mine.setting.VersionDesActivity\",\"action\":\"\",\"description\":\"版本介绍\",\"params\":{}},{\"path\":\"xiaola://setting/home\",\"className\":\"com.xiaola.mine.setting.SettingActivity\",\"action\":\"\",\"description\":\"设置\",\"params\":{}},{\"path\":\"xiaola://setting/recommendManager\",\"className\":\"com.xiaola.mine.setting.RecommendManagerActivity\",\"action\":\"\",\"description\":\"设置\",\"params\":{}},{\"path\":\"xiaola://setting/about_us/contact_us\",\"className\":\"com.xiaola.mine.setting.ContactUsActivity\",\"action\":\"\",\"description\":\"联系我们\",\"params\":{}},{\"path\":\"xiaola://setting/about_us\",\"className\":\"com.xiaola.mine.setting.AboutUsActivity\",\"action\":\"\",\"description\":\"关于我们\",\"params\":{}},{\"path\":\"xiaola://im/serviceNoticeDetail\",\"className\":\"com.xiaola.mine.serviceNotice.ServiceNoticeDetailActivity\",\"action\":\"\",\"description\":\"服务通知详情\",\"params\":{}},{\"path\":\"xiaola://im/serviceNotice\",\"className\":\"com.xiaola.mine.serviceNotice.ServiceNoticeActivity\",\"action\":\"\",\"description\":\"服务通知\",\"params\":{}},{\"path\":\"xiaola://im/showPosition\",\"className\":\"com.xiaola.mine.send_position.ShowPositionActivity\",\"action\":\"\",\"description\":\"IM显示位置\",\"params\":{}},{\"path\":\"xiaola://order/list\",\"className\":\"com.xiaola.mine.schedule.ScheduleActivity\",\"action\":\"\",\"description\":\"我的行程\",\"params\":{}},{\"path\":\"xiaola://im/msgCenter\",\"className\":\"com.xiaola.mine.msgCenter.MsgCenterActivity\",\"action\":\"\",\"description\":\"消息中心\",\"params\":{}}]";

    /**
     * 将注解的路由添加到映射关系中
     */
    public static void addRoute() {
        
        RouteMapKt.addRouteItem(new RouteItem("sydavex://setting/permissionManager", "com.sydavex.mine.setting.systempermission.SystemPermissionActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://setting/common", "com.sydavex.mine.setting.common.CommonSettingActivity", "", "通用设置"));
        // Nested paths such as about_us/version_des and about_us/contact_us are registered as
        // entries separate from about_us itself, each with its own activity class.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://setting/about_us/version_des", "com.sydavex.mine.setting.VersionDesActivity", "", "版本介绍"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://setting/home", "com.sydavex.mine.setting.SettingActivity", "", "设置"));
        // This route has the same description text as the home route above but a different
        // activity, so the description cannot be used to tell the two apart.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://setting/recommendManager", "com.sydavex.mine.setting.RecommendManagerActivity", "", "设置"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://setting/about_us/contact_us", "com.sydavex.mine.setting.ContactUsActivity", "", "联系我们"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://setting/about_us", "com.sydavex.mine.setting.AboutUsActivity", "", "关于我们"));
        // The im/ routes use the same RouteItem form as the setting routes; only the path prefix
        // differs, while the activity classes stay in the same package tree.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://im/serviceNoticeDetail", "com.sydavex.mine.serviceNotice.ServiceNoticeDetailActivity", "", "服务通知详情"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://im/serviceNotice", "com.sydavex.mine.serviceNotice.ServiceNoticeActivity", "", "服务通知"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://im/showPosition", "com.sydavex.mine.send_position.ShowPositionActivity", "", "IM显示位置"));
        // The order/list path maps to a class in a schedule package, so path text and activity
        // name need not match; search by path when looking for where a screen is routed.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/list", "com.sydavex.mine.schedule.ScheduleActivity", "", "我的行程"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://im/msgCenter", "com.sydavex.mine.msgCenter.MsgCenterActivity", "", "消息中心"));
    }
}
