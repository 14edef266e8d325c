/*
 * Registers three routes under the login path, each mapped by string to its activity class when
 * addRoute is called.
 */
package a;

import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;

/**
 * 由 TheRouter APT(1.2.1) 自动创建.<br/>
 * 这是路由表.
 */
public class RouterMap__TheRouter__698602256 {
    public static final String THEROUTER_APT_VERSION = "1.2.1";
    public static final String TAG = "Created by jdoe, and APT Version is " + THEROUTER_APT_VERSION + ".";
    public static final String ROUTERMAP = "[{\"path\":\"xiaola://login/smscode\",\"className\":\"com.xiaola.login.VerifyCodeActivity\",\"action\":\"\",\"description\":\"输入验证码页面\",\"params\":{}},{\"path\":\"xiaola://login/one_key_login\",\"className\":\"com.xiaola.login.OneKeyLoginActivity\",\"action\":\"\",\"description\":\"一键登陆\",\"params\":{}},{\"path\":\"xiaola://login/userLogin\",\"className\":\"com.xiaola.login.GetCodeActivity\",\"action\":\"\",\"description\":\"登录-输入手机号页面\",\"params\":{}}]";

    /**
     * 将注解的路由添加到映射关系中
     */
    public static void addRoute() {
        
        // The calls run in source order and each stands alone, so a route can be added or removed
        // without touching the others; because class names are plain strings, the compiler will
        // not catch a renamed activity.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://login/smscode", "com.sydavex.login.VerifyCodeActivity", "", "输入验证码页面"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://login/one_key_login", "com.sydavex.login.OneKeyLoginActivity", "", "一键登陆"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://login/userLogin", "com.sydavex.login.GetCodeActivity", "", "登录-输入手机号页面"));
    }
}
