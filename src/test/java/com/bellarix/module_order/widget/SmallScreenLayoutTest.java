package com.bellarix.module_order.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Lays out the order, map and share layouts on a 360x740 dp phone and checks that the controls
 * their code uses have room, stay on the screen and do not lie on top of each other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi", application = android.app.Application.class)
public class SmallScreenLayoutTest {

    private Activity activity;

    /** Inflates a layout full screen (or wrapping its height) and lays it out. */
    private View layOut(String layout, boolean wrap, String... texts) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the map views read the device through DeviceUtils, which the app starts at launch
        DeviceUtils.init(activity);
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        int id = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
        View root = LayoutInflater.from(activity).inflate(id, host, false);
        host.addView(root);
        // texts: pairs of id and the text the code puts there
        for (int i = 0; i + 1 < texts.length; i += 2) {
            ((TextView) root.findViewById(id(texts[i]))).setText(texts[i + 1]);
        }
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, wrap ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private Rect place(View root, String name) {
        View v = root.findViewById(id(name));
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        ((ViewGroup) root.getParent()).offsetDescendantRectToMyCoords(v, r);
        return r;
    }

    /** Each named view has room, lies on the 360x740 screen and overlaps none of the others. */
    private void assertPlaced(View root, String... names) {
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        Rect[] rects = new Rect[names.length];
        for (int i = 0; i < names.length; i++) {
            Rect r = place(root, names[i]);
            assertTrue(names[i] + " is 0 px: " + r, r.width() > 0 && r.height() > 0);
            assertTrue(names[i] + " is off the screen: " + r, r.left >= 0 && r.top >= 0 && r.right <= w && r.bottom <= h);
            rects[i] = r;
        }
        for (int i = 0; i < names.length; i++) {
            for (int j = i + 1; j < names.length; j++) {
                assertTrue(names[i] + " and " + names[j] + " overlap", !Rect.intersects(rects[i], rects[j]));
            }
        }
    }

    @Test
    public void orderConfirmLoadingShowsItsButton() {
        assertPlaced(layOut("layout_order_confirm_loading_v2", true), "button", "loadingView");
    }

    @Test
    public void sloganTagLinesUpItsTags() {
        View root = layOut("layout_order_confirm_slogan_tag", true, "tvEstimatedTime", "预计2分钟上车",
                "tvOverTimeCompensation", "超时赔3元", "tvCompleteOrderCouponTag", "完成本单得1元券");
        assertPlaced(root, "ivSlogan", "tvEstimatedTime", "ivOverTimeCompensationLogo", "tvOverTimeCompensation",
                "ivCompleteOrderCouponTag");
    }

    @Test
    public void orderConfirmV2ShowsFeeAndButton() {
        View root = layOut("layout_order_confirm_v2", true, "tvRealPayFee", "45.11", "tvPassenger", "本人乘车");
        assertPlaced(root, "vf", "tvPassenger", "tvRealPayFee", "btnConfirm");
    }

    @Test
    public void mapInfoWindowShowsClockTitleAndCoupon() {
        View root = layOut("layout_window_info", true, "tv_title", "司机已到达", "couponText", "3元券");
        assertPlaced(root, "circle_clock", "tv_title", "couponText");
    }

    @Test
    public void sharePopupShowsCloseAndBothItems() {
        View root = layOut("lib_common_popup_share_bottom", false, "title", "分享", "tv1", "微信", "tv2", "朋友圈");
        assertPlaced(root, "close", "iv1", "tv1", "iv2", "tv2");
    }

    @Test
    public void sendPositionRowShowsNameDistanceAndCheck() {
        View root = layOut("mbsp_item_send_pos_list", true, "location_name", "深圳北站", "location_distance", "100m");
        assertPlaced(root, "location_name", "location_distance", "im_select");
    }

    private void assertMarker(String layout) {
        View root = layOut(layout, true, "name_one", "深圳北站", "name_two", "深圳北站");
        assertPlaced(root, "name_one", "iv_icon", "name_two");
    }

    @Test
    public void iconMarkerKeepsLabelsBesideTheIcon() {
        assertMarker("mbsp_layout_icon");
    }

    @Test
    public void payMarkerKeepsLabelsBesideTheIcon() {
        assertMarker("mbsp_layout_icon_kmp_pay");
    }

    @Test
    public void startMarkerKeepsLabelsBesideTheIcon() {
        assertMarker("mbsp_layout_marker_start");
    }

    @Test
    public void endMarkerKeepsLabelsBesideTheIcon() {
        assertMarker("mbsp_layout_marker_end");
    }

    @Test
    public void relayMarkerKeepsTextsBesideTheIcon() {
        View root = layOut("mbsp_kmp_layout_marker_latlng_relay_order", true, "leftText", "甩货", "rightText", "甩货");
        assertPlaced(root, "leftText", "iv_icon", "rightText");
    }

    @Test
    public void sendPositionPageShowsMapAndButtons() {
        View root = layOut("mbsp_send_position_page", false);
        assertPlaced(root, "mbsp_send_pos_back_btn", "mbsp_send_pos_location_btn", "mbsp_send_pos_bottom_behavior");
    }

    @Test
    public void showPositionPageShowsButtonsAndPlace() {
        View root = layOut("mbsp_show_position_page", false, "mbsp_show_pos_name", "深圳北站",
                "mbsp_show_pos_address", "龙华区");
        assertPlaced(root, "mbsp_show_pos_back_btn", "mbsp_show_pos_location_btn", "mbsp_show_pos_name",
                "mbsp_show_pos_address");
    }

    @Test
    public void recommendDotShowsDotsBesideName() {
        View root = layOut("mbsp_view_dot_left", true, "text", "北门");
        assertPlaced(root, "left_icon", "text", "right_icon");
    }

    @Test
    public void followWechatShowsTextBesideButton() {
        View root = layOut("module_base_layout_follow_wechat", true, "tvText", "关注公众号", "tvTips", "领取优惠");
        root.findViewById(id("clFollowWx")).setVisibility(View.VISIBLE);
        root = relayOut(root);
        assertPlaced(root, "tvText", "btAction");
        root.findViewById(id("clFollowWx")).setVisibility(View.GONE);
        root.findViewById(id("llOpenWx")).setVisibility(View.VISIBLE);
        assertPlaced(relayOut(root), "tvTips", "tvOpen");
    }

    private View relayOut(View root) {
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    @Test
    public void companyConfirmShowsBackPriceAndConfirm() {
        View root = layOut("module_order_activity_company_order_comfirm", false);
        assertPlaced(root, "ivIcon", "ivSecurityLogo", "module_main_iv_location", "rl_price_loading", "tvConfirm");
    }

    @Test
    public void companyHomeShowsAddressAndFormLabels() {
        View root = layOut("module_order_activity_company_order_home", false, "tvTitle", "企业用车");
        assertPlaced(root, "tvTitle", "tvAddress", "tvOrderTime", "tvSelectCar", "tvContact", "tvFlightInfo",
                "tvNumberOfBaggage", "tvInsurance", "orderList");
    }

    @Test
    public void driverDetailShowsBackStatsAndHonors() {
        View root = layOut("module_order_activity_driver_detail", false, "driver_name_tv", "王师傅",
                "star_level_tv", "5.0", "order_finish_tv", "1200", "register_day_tv", "300");
        assertPlaced(root, "iv_back", "driver_icon_iv", "driver_name_tv", "linear_layout_1", "linear_layout_2",
                "linear_layout_3", "recyclerView");
    }

    @Test
    public void elderConfirmShowsTripAndConfirm() {
        View root = layOut("module_order_activity_elder_order_confirm", false, "tv_start_addr_info", "深圳北站",
                "tv_end_addr_info", "深圳湾公园");
        assertPlaced(root, "ivBack", "tv_check_info", "tv_start_addr_info", "tv_end_addr_info", "rl_price_loading",
                "btn_confirm");
    }

    @Test
    public void tripCardShowsStatusPlateCarAndDriver() {
        View root = layOut("module_order_detail_item_user_card", true, "tvScheduleStatus", "司机正在赶来",
                "tvLicensePlatePrefix", "粤B", "tvLicensePlate", "12345", "tvNameXing", "王师傅");
        // the card's top strip has a layout of its own; this case looks at the card under it
        root.findViewById(id("progressTopLayout")).setVisibility(View.GONE);
        assertPlaced(relayOut(root), "tvScheduleStatus", "shareButton", "tvLicensePlate", "ivCar", "lyToDriverDetail");
    }

    @Test
    public void waitAnimationShowsTitleCancelAndSteps() {
        View root = layOut("module_order_detail_wait_animation", false, "tv_start_addr", "深圳北站",
                "tv_start_point", "起点：深圳北站");
        assertPlaced(root, "tv_posting", "tvCancel", "animationView", "tv_start_addr", "tv_start_point");
    }

    @Test
    public void newWaitAnimationShowsTitleCancelAndSteps() {
        View root = layOut("module_order_detail_wait_animation_new", false, "tv_start_addr", "深圳北站",
                "tv_start_point", "确认起终点");
        assertPlaced(root, "tv_posting", "tvCancel", "animationView", "tv_start_addr", "tv_start_point");
    }

    @Test
    public void elderWaitingShowsBackTimeAndCancel() {
        View root = layOut("module_order_elder_order_waiting_activity", false, "tvWaitTime", "00:30");
        assertPlaced(root, "ivBack", "tvTakeACap", "tvTakeACapTips", "tvTakeACapTips2", "tvWaitTime",
                "tv_cancel_order");
    }

    @Test
    public void finishPageShowsItsActions() {
        View root = layOut("module_order_finish_layout", true, "tv_order_status", "已完成");
        assertPlaced(root, "tv_order_status", "show_order_id_copy_ui", "tv_call_110", "tv_call_driver",
                "ll_lost_found", "tv_call_service", "tv_more");
    }

    @Test
    public void adRowShowsThreeImages() {
        assertPlaced(layOut("module_order_item_ad_two_image", true), "iv_ad_1", "iv_ad_2", "iv_ad_3");
    }

    @Test
    public void bargainRowShowsDriverAndAccept() {
        View root = layOut("module_order_item_bargain_driver", true, "tvTitle", "司机出价50元", "tvDriverName", "王师傅 距你1km");
        assertPlaced(root, "tvTitle", "btnAccept", "progressBar");
    }

    @Test
    public void additionalCategoryRowShowsLogoPriceAndCheck() {
        View root = layOut("module_order_item_order_matching_additional", true, "textView8", "舒适型",
                "textView3", "45.11");
        assertPlaced(root, "ivLogo", "textView8", "textView3", "checkbox");
    }
}
