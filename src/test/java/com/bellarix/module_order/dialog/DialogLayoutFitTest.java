package com.bellarix.module_order.dialog;

import com.bellarix.module_order.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The order dialogs on a 360x740 dp phone: every part the code fills or taps has room of its own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
public class DialogLayoutFitTest {

    @Test
    public void followWechatTitleTextAndBothButtonsSitApart() {
        LayoutFit.of(R.layout.dialog_order_matching_follow_wechat, true)
                .shown(R.id.tvTitle, R.id.tvSubtitle, R.id.btnCancel, R.id.btnConfirm)
                .apart(R.id.tvTitle, R.id.tvSubtitle, R.id.btnCancel, R.id.btnConfirm);
    }

    @Test
    public void naviMapEntriesAreListedOneUnderAnother() {
        LayoutFit.of(R.layout.dialog_navi_to_start, true)
                .shown(R.id.tvAmap, R.id.tvBaiDuMap, R.id.tvTencentMap)
                .apart(R.id.tvAmap, R.id.tvBaiDuMap, R.id.tvTencentMap);
    }

    @Test
    public void confirmCancelPricesAndButtonsSitApart() {
        LayoutFit.of(R.layout.dialog_order_confirm_cancel, true)
                .shown(R.id.tvDynamicDiscountTitle, R.id.tvDynamicDiscountAmount, R.id.tvTotalFee,
                        R.id.tvNoDiscountAmount, R.id.tvCancel, R.id.tvConfirm)
                .apart(R.id.tvDynamicDiscountTitle, R.id.tvDynamicDiscountAmount, R.id.tvTotalFee,
                        R.id.tvNoDiscountAmount, R.id.tvCancel, R.id.tvConfirm);
    }

    @Test
    public void cancelPopShowsTheStatusPicture() {
        LayoutFit.of(R.layout.dialog_order_cancel_confirm_pop, true)
                .shown(R.id.ivStatus, R.id.tvDiscountAmount);
    }

    @Test
    public void cancelPopV2DispatchFeeBoxesAndAmountsSitApart() {
        LayoutFit.of(R.layout.dialog_order_cancel_confirm_pop_v2, true)
                .shown(R.id.clDispatchFee1, R.id.clDispatchFee2, R.id.clDispatchFee3, R.id.clDispatchFee4,
                        R.id.tvDiscountAmount, R.id.tvDynamicDiscountTitle, R.id.tvDynamicDiscountAmount)
                .apart(R.id.clDispatchFee1, R.id.clDispatchFee2, R.id.clDispatchFee3, R.id.clDispatchFee4,
                        R.id.clCouponNoDynamic, R.id.clDynamicDiscount);
    }

    @Test
    public void thankFeeChoicesInputAndButtonSitApart() {
        LayoutFit.of(R.layout.dialog_thank_fee_layout, true)
                .shown(R.id.cb0, R.id.cb1, R.id.cb2, R.id.cb3, R.id.etFee, R.id.btnConfirm)
                .apart(R.id.cb0, R.id.cb1, R.id.cb2, R.id.cb3, R.id.etFee, R.id.btnConfirm);
    }

    @Test
    public void shareChoicesAndCancelSitApartAtTheBottom() {
        LayoutFit.of(R.layout.dialog_order_module_order_share, false)
                .shown(R.id.tv_text, R.id.tv_wx, R.id.tv_sms, R.id.tv_cancel)
                .apart(R.id.tv_text, R.id.tv_wx, R.id.tv_sms, R.id.tv_cancel);
    }

    @Test
    public void receivingOrderTextsPayAndCloseSitApart() {
        LayoutFit.of(R.layout.dialog_rideshare_receiving_order, false)
                .shown(R.id.ivBg, R.id.tvTime, R.id.tvStart, R.id.tvEnd, R.id.vPay, R.id.ivClose)
                .apart(R.id.tvTime, R.id.tvStart, R.id.tvEnd, R.id.vPay, R.id.ivClose);
    }

    @Test
    public void stationQrcodeTitleAndCodeSitApart() {
        LayoutFit.of(R.layout.dialog_station_qrcode_layout, true)
                .shown(R.id.tvQrcodeTitle, R.id.ivQrcode)
                .apart(R.id.tvQrcodeTitle, R.id.ivQrcode);
    }

    @Test
    public void modifyAddrBillTitleAddressAndCloseSitApart() {
        LayoutFit.of(R.layout.dialog_order_modify_addr_bill_title, true)
                .shown(R.id.title, R.id.tvAddress, R.id.closeImg)
                .apart(R.id.title, R.id.tvAddress, R.id.closeImg);
    }
}
