/*
 * Registers a fixed table of 29 routes with TheRouter, each mapping a custom-scheme URI path to a
 * fully qualified screen class name, together with an empty action and a text description.
 * addRoute holds no state of its own and hands each RouteItem straight to RouteMapKt.addRouteItem,
 * in the same order as the entries in the ROUTERMAP JSON string. ROUTERMAP lists the same 29
 * entries as data and adds an empty params object to each. addRoute builds its items from literal
 * arguments rather than by parsing that string, so an edit to one copy does not reach the other,
 * and both must be changed together to stay alike.
 */
package a;

import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;

/**
 * Holds only static members, so nothing here needs an instance, and the implicit default
 * constructor is the only one.
 */
public class RouterMap__TheRouter__1730480587 {
    /**
     * The version text inside TAG repeats the value of THEROUTER_APT_VERSION. Neither string is
     * derived from the other in this class, so a version change has to touch both.
     */
    public static final String TAG = "Created by routerdev, and APT Version is 1.2.1.";

    public static final String THEROUTER_APT_VERSION = "1.2.1";

    /**
     * A JSON array of route objects, each with the keys path, className, action, description and
     * params. Every action is the empty string and every params value is an empty object. The
     * paths ending in order/newOrderDetail and order/orderDetail both name the same
     * NewOrderDetailActivity class.
     */
    public static final String ROUTERMAP = "[{\"path\":\"sydavex://home/fragment/web\",\"className\":\"com.bellarix.user.view.new_homepage.MainWebFragment\",\"action\":\"\",\"description\":\"web福利页\",\"params\":{}},{\"path\":\"sydavex://home/fragment/mine\",\"className\":\"com.bellarix.user.view.new_homepage.MainMineFragment\",\"action\":\"\",\"description\":\"我的\",\"params\":{}},{\"path\":\"sydavex://home/fragment/home\",\"className\":\"com.bellarix.user.view.new_homepage.MainHomeFragment\",\"action\":\"\",\"description\":\"首页\",\"params\":{}},{\"path\":\"sydavex://home/main/external\",\"className\":\"com.bellarix.user.view.external.ExternalActionHandleActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"sydavex://home/main\",\"className\":\"com.bellarix.user.view.LauncherActivity\",\"action\":\"\",\"description\":\"首页\",\"params\":{}},{\"path\":\"sydavex://order/myWallet\",\"className\":\"com.bellarix.module_order.view.wallet.home.MyWalletActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"sydavex://order/myWalletDetail\",\"className\":\"com.bellarix.module_order.view.wallet.account_details.AccountDetailsActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"sydavex://order/rideShareWaiting\",\"className\":\"com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity\",\"action\":\"\",\"description\":\"顺风车应答页\",\"params\":{}},{\"path\":\"sydavex://order/rideShareOrderConfirm\",\"className\":\"com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity\",\"action\":\"\",\"description\":\"下单确认\",\"params\":{}},{\"path\":\"sydavex://order/poiSearch\",\"className\":\"com.bellarix.module_order.view.poi_search.PoiSearchActivity\",\"action\":\"\",\"description\":\"地址检索页\",\"params\":{}},{\"path\":\"sydavex://order/newOrderConfirm\",\"className\":\"com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity\",\"action\":\"\",\"description\":\"下单确认\",\"params\":{}},{\"path\":\"sydavex://order/rewardDriver\",\"className\":\"com.bellarix.module_order.view.orderDetail.RewardDriverActivity\",\"action\":\"\",\"description\":\"打赏司机\",\"params\":{}},{\"path\":\"sydavex://order/newOrderDetail\",\"className\":\"com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity\",\"action\":\"\",\"description\":\"新订单详情\",\"params\":{}},{\"path\":\"sydavex://order/orderDetail\",\"className\":\"com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity\",\"action\":\"\",\"description\":\"订单详情\",\"params\":{}},{\"path\":\"sydavex://order/modifyAddress\",\"className\":\"com.bellarix.module_order.view.modifyaddress.ModifyAddressActivity\",\"action\":\"\",\"description\":\"修改上车点\",\"params\":{}},{\"path\":\"sydavex://order/lostFound\",\"className\":\"com.bellarix.module_order.view.lost_found.LostFoundActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"sydavex://order/lockScreen\",\"className\":\"com.bellarix.module_order.view.lockscreen.LockScreenActivity\",\"action\":\"\",\"description\":\"锁屏\",\"params\":{}},{\"path\":\"sydavex://order/orderProcessing\",\"className\":\"com.bellarix.module_order.view.in_order_to.InOrderToActivity\",\"action\":\"\",\"description\":\"订单进行中\",\"params\":{}},{\"path\":\"sydavex://elder/order/orderwaiting\",\"className\":\"com.bellarix.module_order.view.elder.elder_waiting.ElderWaitingActivity\",\"action\":\"\",\"description\":\"老人打车应答\",\"params\":{}},{\"path\":\"sydavex://elder/order/orderconfirm\",\"className\":\"com.bellarix.module_order.view.elder.elder_orderconfirm.ElderOrderConfirmActivity\",\"action\":\"\",\"description\":\"老人打车确认订单\",\"params\":{}},{\"path\":\"sydavex://elder/order/main\",\"className\":\"com.bellarix.module_order.view.elder.elder_home.ElderLauncherActivity\",\"action\":\"\",\"description\":\"老人打车首页\",\"params\":{}},{\"path\":\"sydavex://order/driverDetail\",\"className\":\"com.bellarix.module_order.view.driverDetail.DriverDetailActivity\",\"action\":\"\",\"description\":\"司机详情页/司机勋章\",\"params\":{}},{\"path\":\"sydavex://order/companyOrderHome\",\"className\":\"com.bellarix.module_order.view.company_order.home.CompanyOrderHomeActivity\",\"action\":\"\",\"description\":\"企业打车首页\",\"params\":{}},{\"path\":\"sydavex://order/companyOrderConfirm\",\"className\":\"com.bellarix.module_order.view.company_order.confirm.CompanyOrderConfirmActivity\",\"action\":\"\",\"description\":\"企业打车计价页\",\"params\":{}},{\"path\":\"sydavex://setting/selectCommonAddress\",\"className\":\"com.bellarix.module_order.view.commonaddress.select.SelectCommonAddressActivity\",\"action\":\"\",\"description\":\"选择常用地址\",\"params\":{}},{\"path\":\"sydavex://setting/manageCommonAddress\",\"className\":\"com.bellarix.module_order.view.commonaddress.manage.ManageCommonAddressActivity\",\"action\":\"\",\"description\":\"常用地址管理\",\"params\":{}},{\"path\":\"sydavex://order/cityChoose\",\"className\":\"com.bellarix.module_order.view.city_choose.CityChooseActivity\",\"action\":\"\",\"description\":\"城市选择\",\"params\":{}},{\"path\":\"sydavex://setting/callagent\",\"className\":\"com.bellarix.module_order.view.callagent.setting.CallAgentSettingActivity\",\"action\":\"\",\"description\":\"代叫设置\",\"params\":{}},{\"path\":\"sydavex://setting/callagent/addPassenger\",\"className\":\"com.bellarix.module_order.view.callagent.add.AddPassengerActivity\",\"action\":\"\",\"description\":\"代叫 添加乘车人\",\"params\":{}}]";

    /**
     * Each call passes the four RouteItem constructor arguments in the same order as the path,
     * className, action and description keys of the matching ROUTERMAP entry. The third argument
     * is always the empty string, and the params object from the JSON is not passed at all. All 29
     * paths are distinct, so one call never submits a path twice. Calling addRoute a second time
     * submits all 29 items again.
     */
    public static void addRoute() {
        // The first five routes target classes in the user view packages; the remaining 24 target
        // classes in the module_order view packages.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://home/fragment/web", "com.bellarix.user.view.new_homepage.MainWebFragment", "", "web福利页"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://home/fragment/mine", "com.bellarix.user.view.new_homepage.MainMineFragment", "", "我的"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://home/fragment/home", "com.bellarix.user.view.new_homepage.MainHomeFragment", "", "首页"));
        // The description here is the empty string rather than null, as it also is for the wallet,
        // wallet detail and lost-and-found routes; these four are the only entries without a
        // description.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://home/main/external", "com.bellarix.user.view.external.ExternalActionHandleActivity", "", ""));
        // This path is a prefix of the home/main/external path registered just above. Each path
        // string is still added as its own separate item, with its own target class.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://home/main", "com.bellarix.user.view.LauncherActivity", "", "首页"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/myWallet", "com.bellarix.module_order.view.wallet.home.MyWalletActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/myWalletDetail", "com.bellarix.module_order.view.wallet.account_details.AccountDetailsActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/rideShareWaiting", "com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity", "", "顺风车应答页"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/rideShareOrderConfirm", "com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity", "", "下单确认"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/poiSearch", "com.bellarix.module_order.view.poi_search.PoiSearchActivity", "", "地址检索页"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/newOrderConfirm", "com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity", "", "下单确认"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/rewardDriver", "com.bellarix.module_order.view.orderDetail.RewardDriverActivity", "", "打赏司机"));
        // This path and the next one both map to NewOrderDetailActivity. That activity is
        // therefore registered under two paths, each with a different description.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/newOrderDetail", "com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity", "", "新订单详情"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/orderDetail", "com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity", "", "订单详情"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/modifyAddress", "com.bellarix.module_order.view.modifyaddress.ModifyAddressActivity", "", "修改上车点"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/lostFound", "com.bellarix.module_order.view.lost_found.LostFoundActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/lockScreen", "com.bellarix.module_order.view.lockscreen.LockScreenActivity", "", "锁屏"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/orderProcessing", "com.bellarix.module_order.view.in_order_to.InOrderToActivity", "", "订单进行中"));
        // The three elder routes add an extra elder segment before order in their path, unlike the
        // other order routes, while their classes sit under the order module's elder view
        // packages.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://elder/order/orderwaiting", "com.bellarix.module_order.view.elder.elder_waiting.ElderWaitingActivity", "", "老人打车应答"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://elder/order/orderconfirm", "com.bellarix.module_order.view.elder.elder_orderconfirm.ElderOrderConfirmActivity", "", "老人打车确认订单"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://elder/order/main", "com.bellarix.module_order.view.elder.elder_home.ElderLauncherActivity", "", "老人打车首页"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/driverDetail", "com.bellarix.module_order.view.driverDetail.DriverDetailActivity", "", "司机详情页/司机勋章"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/companyOrderHome", "com.bellarix.module_order.view.company_order.home.CompanyOrderHomeActivity", "", "企业打车首页"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/companyOrderConfirm", "com.bellarix.module_order.view.company_order.confirm.CompanyOrderConfirmActivity", "", "企业打车计价页"));
        // The common-address and call-agent routes use the setting prefix even though their
        // classes live in the order module's view packages, so a path prefix does not tell which
        // package a target class is in.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://setting/selectCommonAddress", "com.bellarix.module_order.view.commonaddress.select.SelectCommonAddressActivity", "", "选择常用地址"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://setting/manageCommonAddress", "com.bellarix.module_order.view.commonaddress.manage.ManageCommonAddressActivity", "", "常用地址管理"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://order/cityChoose", "com.bellarix.module_order.view.city_choose.CityChooseActivity", "", "城市选择"));
        RouteMapKt.addRouteItem(new RouteItem("sydavex://setting/callagent", "com.bellarix.module_order.view.callagent.setting.CallAgentSettingActivity", "", "代叫设置"));
        // This is the last of the 29 calls, which match ROUTERMAP one to one and in the same
        // order. Adding a route means appending both a call here and an object to that JSON array.
        RouteMapKt.addRouteItem(new RouteItem("sydavex://setting/callagent/addPassenger", "com.bellarix.module_order.view.callagent.add.AddPassengerActivity", "", "代叫 添加乘车人"));
    }
}
