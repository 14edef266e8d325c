/*
 * Maps this module's layout resources to their binding classes for the androidx data binding
 * runtime, and also maps tag strings and property ids back to layout ids and names. A layout
 * resource id is first turned into a dense internal number from 1 to 126 through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then chooses one of three createBindingGroup methods
 * from that number, in blocks of 50. The chosen switch checks the root view's tag against one
 * expected string before it constructs the binding. InnerLayoutIdLookup goes the other way, from a
 * tag string to a layout resource id, and InnerBrLookup turns property ids into names. All tables
 * are static, filled once in static initializers and only read afterwards, and collectDependencies
 * lists the mappers of other modules.
 */
package com.bellarix.module_order;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.databinding.ActivityCallAgentAddPassengerBindingImpl;
import com.bellarix.module_order.databinding.ActivityCallAgentSettingBindingImpl;
import com.bellarix.module_order.databinding.ActivityCityChooseBindingImpl;
import com.bellarix.module_order.databinding.ActivityDriverDetailBindingImpl;
import com.bellarix.module_order.databinding.ActivityElderMainBindingImpl;
import com.bellarix.module_order.databinding.ActivityElderOrderConfirmBindingImpl;
import com.bellarix.module_order.databinding.ActivityElderWaitingBindingImpl;
import com.bellarix.module_order.databinding.ActivityLockScreenBindingImpl;
import com.bellarix.module_order.databinding.ActivityMainBindingImpl;
import com.bellarix.module_order.databinding.ActivityManageOftenAddressBindingImpl;
import com.bellarix.module_order.databinding.ActivityModifyAddressBindingImpl;
import com.bellarix.module_order.databinding.ActivityMyWalletBindingImpl;
import com.bellarix.module_order.databinding.ActivityMyWalletDetailListBindingImpl;
import com.bellarix.module_order.databinding.ActivityOrderConfirmBindingImpl;
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBindingImpl;
import com.bellarix.module_order.databinding.ActivityPoiSearchBindingImpl;
import com.bellarix.module_order.databinding.ActivityRewardDriverBindingImpl;
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBindingImpl;
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBindingImpl;
import com.bellarix.module_order.databinding.ActivitySelectOftenAddressBindingImpl;
import com.bellarix.module_order.databinding.CommonAlertDialogBindingImpl;
import com.bellarix.module_order.databinding.CommonAlertDialogType2BindingImpl;
import com.bellarix.module_order.databinding.DialogExpressTrainLayoutBindingImpl;
import com.bellarix.module_order.databinding.DialogMatchedBargainDriverBindingImpl;
import com.bellarix.module_order.databinding.DialogNaviToStartBindingImpl;
import com.bellarix.module_order.databinding.DialogOrderCancelConfirmBindingImpl;
import com.bellarix.module_order.databinding.DialogOrderCancelConfirmPopBindingImpl;
import com.bellarix.module_order.databinding.DialogOrderCancelConfirmPopBindingV2Impl;
import com.bellarix.module_order.databinding.DialogOrderCancelElderWaitingBindingImpl;
import com.bellarix.module_order.databinding.DialogOrderConfirmCancelBindingImpl;
import com.bellarix.module_order.databinding.DialogOrderEvaluateBindingImpl;
import com.bellarix.module_order.databinding.DialogOrderMatchingAdditionalBindingImpl;
import com.bellarix.module_order.databinding.DialogOrderMatchingFollowWechatBindingImpl;
import com.bellarix.module_order.databinding.DialogOrderMatchingFollowWechatTitleBindingImpl;
import com.bellarix.module_order.databinding.DialogOrderModifyAddrBillBindingImpl;
import com.bellarix.module_order.databinding.DialogOrderModifyAddrBillTitleBindingImpl;
import com.bellarix.module_order.databinding.DialogOrderModuleOrderShareBindingImpl;
import com.bellarix.module_order.databinding.DialogRideshareReceivingOrderBindingImpl;
import com.bellarix.module_order.databinding.DialogStationQrcodeLayoutBindingImpl;
import com.bellarix.module_order.databinding.DialogThankFeeLayoutBindingImpl;
import com.bellarix.module_order.databinding.DialogUserBidBindingImpl;
import com.bellarix.module_order.databinding.FragmentMainHomeBindingImpl;
import com.bellarix.module_order.databinding.FragmentMainMineBindingImpl;
import com.bellarix.module_order.databinding.FragmentMainWebBindingImpl;
import com.bellarix.module_order.databinding.HomeTaskExplainDialogLayoutBindingImpl;
import com.bellarix.module_order.databinding.InOrderToDataBindingImpl;
import com.bellarix.module_order.databinding.ItemCitySearchResultBindingImpl;
import com.bellarix.module_order.databinding.ItemCouponBindingImpl;
import com.bellarix.module_order.databinding.ItemEvaluateTextBindingImpl;
import com.bellarix.module_order.databinding.ItemOldCouponBindingImpl;
import com.bellarix.module_order.databinding.ItemOrderCostListBindingImpl;
import com.bellarix.module_order.databinding.ItemPoiSearchTagBindingImpl;
import com.bellarix.module_order.databinding.LayoutExpressCarFloatViewBindingImpl;
import com.bellarix.module_order.databinding.LayoutOrderConfirmFloatingViewBindingImpl;
import com.bellarix.module_order.databinding.LayoutOrderConfirmLoadingV1BindingImpl;
import com.bellarix.module_order.databinding.LayoutOrderConfirmLoadingV2BindingImpl;
import com.bellarix.module_order.databinding.LayoutOrderConfirmSloganTagBindingImpl;
import com.bellarix.module_order.databinding.LayoutOrderConfirmV2BindingImpl;
import com.bellarix.module_order.databinding.LayoutPlatformSubsidyBindingImpl;
import com.bellarix.module_order.databinding.LayoutPoiGuideFloatViewBindingImpl;
import com.bellarix.module_order.databinding.LayoutRegularUserDiscountBindingImpl;
import com.bellarix.module_order.databinding.LostFoundBindingImpl;
import com.bellarix.module_order.databinding.MainHomeBottomTabBindingImpl;
import com.bellarix.module_order.databinding.MainMsgIconLayoutBindingImpl;
import com.bellarix.module_order.databinding.MineCommonBusinessItemBindingImpl;
import com.bellarix.module_order.databinding.MineCommonSettingsItemBindingImpl;
import com.bellarix.module_order.databinding.MineEntryItemBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderActivityCompanyOrderComfirmBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderActivityCompanyOrderHomeBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderCompanySelectListBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderCouponGuideBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderCouponsPopBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderDialogBlockDriverContentBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderDialogBottomQuestionnaireContentBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderDialogBottomQuestionnaireTitleBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderDialogRideShareAddCategoryV2BindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderDialogRideShareRetentionBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderDialogRideShareWaitingPrePayBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderDynamicDiscountNoCouponPopBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderDynamicDiscountWithCouponPopBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderHomeDynamicDiscountPopBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderHomeNewUserDynamicDiscountPopBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderItemBargainDriverBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderItemOrderMatchingAdditionalBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderItemRideShareBargainDriverBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderItemRideShareWaitingCategoryBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutFollowWechatBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutHomeOrderTypeBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutHomeOrderTypeTabBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutHomeRideShareGuideBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryAggregationViewBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryBtnViewBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryFlattenViewBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryUserBidViewBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryView1BindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryView5BindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryView6BindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryViewBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutOneMoreOrderBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutOrderBargainBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutOrderConfirmButtonBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutOrderNotTokenNewBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareBargainBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareOrderConfirmButtonBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareOrderPickOrderViewBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareTollFeePayTypeItemBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareWaitingCallCarV2BindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareWaitingPrePayBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareWaitingThankFee2BindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareWaitingThankFeeBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderMainBottomOperationListItemBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderMainBottomOperationViewBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderProgressTopLayoutBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderRideshareUnpayStatusBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderRsAddressLayoutBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderThankFeeLayoutBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderViewOrderMatchingAdditionalBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderWalletCouponListLayoutBindingImpl;
import com.bellarix.module_order.databinding.OrderMatchingBindingImpl;
import com.bellarix.module_order.databinding.ModuleOrderLayoutCardTopUiBindingImpl;
import com.bellarix.module_order.databinding.OrderProgressDataBindingImpl;
import com.bellarix.module_order.databinding.TaskLayoutBindingImpl;
import com.bellarix.module_order.databinding.WaitAnimationBindingImpl;
import com.bellarix.module_order.databinding.WaitAnimationNewBindingImpl;
import com.bellarix.module_order.databinding.XlOrderFinishBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no instance state: every method reads only the static tables and its own arguments, so all
 * instances behave the same. A new layout must be added in four places that agree with each other:
 * a LAYOUT_ constant, its put into INTERNAL_LAYOUT_ID_LOOKUP, a case in the group chosen by (id -
 * 1) / 50, and its tag entry in InnerLayoutIdLookup. If any one of these is missing, the layout
 * either returns null or throws when it is bound.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not a layout of this module". Ids 1 to 50, this one included, are
   * built by createBindingGroup1.
   */
  private static final int LAYOUT_ACTIVITYCALLAGENTADDPASSENGER = 1;

  /**
   * Values must be unique. The group is chosen from the value, so two constants with the same
   * value would land in the same switch, and duplicate case labels in one switch do not compile.
   */
  private static final int LAYOUT_ACTIVITYCALLAGENTSETTING = 2;

  private static final int LAYOUT_ACTIVITYCITYCHOOSE = 3;

  private static final int LAYOUT_ACTIVITYLOCKSCREEN = 4;

  /**
   * The layout is activity_lost_found, but its case builds LostFoundBindingImpl, which drops the
   * Activity prefix. The binding class cannot be derived from this constant's name and has to be
   * looked up in its case.
   */
  private static final int LAYOUT_ACTIVITYLOSTFOUND = 5;

  private static final int LAYOUT_ACTIVITYMANAGEOFTENADDRESS = 6;

  private static final int LAYOUT_ACTIVITYMODIFYADDRESS = 7;

  private static final int LAYOUT_ACTIVITYMYWALLET = 8;

  private static final int LAYOUT_ACTIVITYMYWALLETDETAILLIST = 9;

  /**
   * activity_order_main is bound by ActivityMainBindingImpl, not by a class named after the full
   * layout name. To trace this binding, search for the tag string "layout/activity_order_main_0"
   * rather than for a class name.
   */
  private static final int LAYOUT_ACTIVITYORDERMAIN = 10;

  private static final int LAYOUT_ACTIVITYPOISEARCH = 11;

  private static final int LAYOUT_ACTIVITYREWARDDRIVER = 12;

  private static final int LAYOUT_ACTIVITYRIDESHAREORDERCONFIRM = 13;

  private static final int LAYOUT_ACTIVITYRIDESHAREWAITING = 14;

  private static final int LAYOUT_ACTIVITYSELECTOFTENADDRESS = 15;

  private static final int LAYOUT_COMMONALERTDIALOG = 16;

  /**
   * common_alert_dialog_type2 has its own id, tag and binding class, separate from
   * common_alert_dialog at 16. The two tags differ only in the _type2 part before the _0 suffix,
   * so a view from one layout fails the other's tag check.
   */
  private static final int LAYOUT_COMMONALERTDIALOGTYPE2 = 17;

  private static final int LAYOUT_DIALOGEXPRESSTRAINLAYOUT = 18;

  private static final int LAYOUT_DIALOGMATCHEDBARGAINDRIVER = 19;

  private static final int LAYOUT_DIALOGNAVITOSTART = 20;

  private static final int LAYOUT_DIALOGORDERCANCELCONFIRM = 21;

  private static final int LAYOUT_DIALOGORDERCANCELCONFIRMPOP = 22;

  /**
   * dialog_order_cancel_confirm_pop_v2 maps to DialogOrderCancelConfirmPopBindingV2Impl. Here V2
   * comes after Binding, while other versioned classes in this module, such as
   * LayoutOrderConfirmLoadingV2BindingImpl, put the version before Binding.
   */
  private static final int LAYOUT_DIALOGORDERCANCELCONFIRMPOPV2 = 23;

  private static final int LAYOUT_DIALOGORDERCANCELELDERWAITING = 24;

  private static final int LAYOUT_DIALOGORDERCONFIRMCANCEL = 25;

  private static final int LAYOUT_DIALOGORDEREVALUATE = 26;

  private static final int LAYOUT_DIALOGORDERMATCHINGFOLLOWWECHAT = 27;

  private static final int LAYOUT_DIALOGORDERMATCHINGFOLLOWWECHATTITLE = 28;

  private static final int LAYOUT_DIALOGORDERMODIFYADDRBILL = 29;

  private static final int LAYOUT_DIALOGORDERMODIFYADDRBILLTITLE = 30;

  private static final int LAYOUT_DIALOGORDERMODULEORDERSHARE = 31;

  private static final int LAYOUT_DIALOGRIDESHARERECEIVINGORDER = 32;

  private static final int LAYOUT_DIALOGSTATIONQRCODELAYOUT = 33;

  private static final int LAYOUT_DIALOGTHANKFEELAYOUT = 34;

  private static final int LAYOUT_DIALOGUSERBID = 35;

  /**
   * Ids 36 to 38 are the three fragment_main_ layouts, home, mine and web. Each is bound by a
   * FragmentMain class whose name matches its layout, and all three are handled in group 1.
   */
  private static final int LAYOUT_FRAGMENTMAINHOME = 36;

  private static final int LAYOUT_FRAGMENTMAINMINE = 37;

  private static final int LAYOUT_FRAGMENTMAINWEB = 38;

  private static final int LAYOUT_HOMETASKEXPLAINDIALOGLAYOUT = 39;

  private static final int LAYOUT_ITEMCITYSEARCHRESULT = 40;

  private static final int LAYOUT_ITEMCOUPON = 41;

  private static final int LAYOUT_ITEMEVALUATETEXT = 42;

  private static final int LAYOUT_ITEMOLDCOUPON = 43;

  private static final int LAYOUT_ITEMORDERCOSTLIST = 44;

  private static final int LAYOUT_ITEMPOISEARCHTAG = 45;

  private static final int LAYOUT_LAYOUTEXPRESSCARFLOATVIEW = 46;

  private static final int LAYOUT_LAYOUTORDERCONFIRMFLOATINGVIEW = 47;

  /**
   * loading_v1 at 48 and loading_v2 at 49 are separate layouts, each with its own id, tag and
   * binding class. Neither one falls back to the other when its tag does not match.
   */
  private static final int LAYOUT_LAYOUTORDERCONFIRMLOADINGV1 = 48;

  private static final int LAYOUT_LAYOUTORDERCONFIRMLOADINGV2 = 49;

  /**
   * 50 is the last id handled by createBindingGroup1, because (50 - 1) / 50 = 0, while 51 gives
   * (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_LAYOUTORDERCONFIRMSLOGANTAG = 50;

  /**
   * First id of createBindingGroup2, which covers ids 51 to 100.
   */
  private static final int LAYOUT_LAYOUTORDERCONFIRMV2 = 51;

  private static final int LAYOUT_LAYOUTPLATFORMSUBSIDY = 52;

  private static final int LAYOUT_LAYOUTPOIGUIDEFLOATVIEW = 53;

  private static final int LAYOUT_LAYOUTREGULARUSERDISCOUNT = 54;

  private static final int LAYOUT_MAINHOMEBOTTOMTAB = 55;

  private static final int LAYOUT_MAINMSGICONLAYOUT = 56;

  private static final int LAYOUT_MINECOMMONBUSINESSITEM = 57;

  private static final int LAYOUT_MINECOMMONSETTINGSITEM = 58;

  private static final int LAYOUT_MINEENTRYITEM = 59;

  /**
   * The constant, the layout name and the tag compared in createBindingGroup2 all use the spelling
   * comfirm. The tag string has to match the stored tag exactly, so they can only be renamed
   * together.
   */
  private static final int LAYOUT_MODULEORDERACTIVITYCOMPANYORDERCOMFIRM = 60;

  private static final int LAYOUT_MODULEORDERACTIVITYCOMPANYORDERHOME = 61;

  /**
   * module_order_activity_driver_detail is bound by ActivityDriverDetailBindingImpl, which drops
   * the ModuleOrder prefix that most layouts in this range keep in their class names.
   */
  private static final int LAYOUT_MODULEORDERACTIVITYDRIVERDETAIL = 62;

  /**
   * module_order_activity_elder_laucher is bound by ActivityElderMainBindingImpl. The layout
   * spelling laucher appears unchanged in the tag string checked for this id.
   */
  private static final int LAYOUT_MODULEORDERACTIVITYELDERLAUCHER = 63;

  private static final int LAYOUT_MODULEORDERACTIVITYELDERORDERCONFIRM = 64;

  /**
   * module_order_activity_in_order_to is bound by InOrderToDataBindingImpl, whose name ends in
   * DataBinding rather than Binding like most classes in this file.
   */
  private static final int LAYOUT_MODULEORDERACTIVITYINORDERTO = 65;

  /**
   * module_order_activity_order_confirm is bound by ActivityOrderConfirmBindingImpl, not by a
   * ModuleOrder-prefixed class. It is a different layout and class from
   * activity_ride_share_order_confirm at 13 and from the company order comfirm layout at 60.
   */
  private static final int LAYOUT_MODULEORDERACTIVITYORDERCONFIRM = 66;

  private static final int LAYOUT_MODULEORDERACTIVITYORDERDETAILNEW = 67;

  private static final int LAYOUT_MODULEORDERCOMPANYSELECTLIST = 68;

  private static final int LAYOUT_MODULEORDERCOUPONGUIDE = 69;

  private static final int LAYOUT_MODULEORDERCOUPONSPOP = 70;

  /**
   * module_order_detail_item_user_card is bound by OrderProgressDataBindingImpl. Neither the
   * layout name nor the constant shares a word with the class name, so this pairing is recorded
   * only in its case in createBindingGroup2.
   */
  private static final int LAYOUT_MODULEORDERDETAILITEMUSERCARD = 71;

  /**
   * module_order_detail_wait_animation at 72 uses WaitAnimationBindingImpl, and the _new variant
   * at 73 uses WaitAnimationNewBindingImpl. Both classes drop the module_order_detail part of the
   * layout name.
   */
  private static final int LAYOUT_MODULEORDERDETAILWAITANIMATION = 72;

  private static final int LAYOUT_MODULEORDERDETAILWAITANIMATIONNEW = 73;

  private static final int LAYOUT_MODULEORDERDIALOGBLOCKDRIVERCONTENT = 74;

  private static final int LAYOUT_MODULEORDERDIALOGBOTTOMQUESTIONNAIRECONTENT = 75;

  private static final int LAYOUT_MODULEORDERDIALOGBOTTOMQUESTIONNAIRETITLE = 76;

  private static final int LAYOUT_MODULEORDERDIALOGRIDESHAREADDCATEGORYV2 = 77;

  private static final int LAYOUT_MODULEORDERDIALOGRIDESHARERETENTION = 78;

  private static final int LAYOUT_MODULEORDERDIALOGRIDESHAREWAITINGPREPAY = 79;

  private static final int LAYOUT_MODULEORDERDYNAMICDISCOUNTNOCOUPONPOP = 80;

  private static final int LAYOUT_MODULEORDERDYNAMICDISCOUNTWITHCOUPONPOP = 81;

  /**
   * module_order_elder_order_waiting_activity is bound by ActivityElderWaitingBindingImpl. In the
   * layout name the word activity comes at the end, but in the class name it comes at the start.
   */
  private static final int LAYOUT_MODULEORDERELDERORDERWAITINGACTIVITY = 82;

  /**
   * module_order_finish_layout is bound by XlOrderFinishBindingImpl. The layout name and the class
   * name share only the words Order and Finish.
   */
  private static final int LAYOUT_MODULEORDERFINISHLAYOUT = 83;

  private static final int LAYOUT_MODULEORDERHOMEDYNAMICDISCOUNTPOP = 84;

  private static final int LAYOUT_MODULEORDERHOMENEWUSERDYNAMICDISCOUNTPOP = 85;

  private static final int LAYOUT_MODULEORDERITEMBARGAINDRIVER = 86;

  private static final int LAYOUT_MODULEORDERITEMORDERMATCHINGADDITIONAL = 87;

  private static final int LAYOUT_MODULEORDERITEMRIDESHAREBARGAINDRIVER = 88;

  private static final int LAYOUT_MODULEORDERITEMRIDESHAREWAITINGCATEGORY = 89;

  private static final int LAYOUT_MODULEORDERLAYOUTESTIMATEPRICE = 90;

  private static final int LAYOUT_MODULEORDERLAYOUTFOLLOWWECHAT = 91;

  private static final int LAYOUT_MODULEORDERLAYOUTHOMEORDERTYPE = 92;

  private static final int LAYOUT_MODULEORDERLAYOUTHOMEORDERTYPETAB = 93;

  private static final int LAYOUT_MODULEORDERLAYOUTHOMERIDESHAREGUIDE = 94;

  private static final int LAYOUT_MODULEORDERLAYOUTMULTICATEGORYAGGREGATIONVIEW = 95;

  private static final int LAYOUT_MODULEORDERLAYOUTMULTICATEGORYBTNVIEW = 96;

  private static final int LAYOUT_MODULEORDERLAYOUTMULTICATEGORYFLATTENVIEW = 97;

  private static final int LAYOUT_MODULEORDERLAYOUTMULTICATEGORYUSERBIDVIEW = 98;

  /**
   * multi_category_view with no suffix has its own id, 99, separate from view1, view5 and view6.
   * Only view (99) and view1 (100) fall in group 2; view5 and view6 (101, 102) are routed to group
   * 3.
   */
  private static final int LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW = 99;

  /**
   * 100 is the last id of group 2, because (100 - 1) / 50 = 1.
   */
  private static final int LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW1 = 100;

  /**
   * First id of createBindingGroup3: (101 - 1) / 50 = 2.
   */
  private static final int LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW5 = 101;

  private static final int LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW6 = 102;

  private static final int LAYOUT_MODULEORDERLAYOUTONEMOREORDER = 103;

  private static final int LAYOUT_MODULEORDERLAYOUTORDERBARGAIN = 104;

  private static final int LAYOUT_MODULEORDERLAYOUTORDERCONFIRMBUTTON = 105;

  /**
   * module_order_layout_order_matching is bound by OrderMatchingBindingImpl, without the
   * ModuleOrderLayout prefix that its neighbours in this range keep.
   */
  private static final int LAYOUT_MODULEORDERLAYOUTORDERMATCHING = 106;

  private static final int LAYOUT_MODULEORDERLAYOUTORDERNOTTOKENNEW = 107;

  private static final int LAYOUT_MODULEORDERLAYOUTRIDESHAREBARGAIN = 108;

  private static final int LAYOUT_MODULEORDERLAYOUTRIDESHAREORDERCONFIRMBUTTON = 109;

  private static final int LAYOUT_MODULEORDERLAYOUTRIDESHAREORDERPICKORDERVIEW = 110;

  private static final int LAYOUT_MODULEORDERLAYOUTRIDESHARETOLLFEEPAYTYPEITEM = 111;

  private static final int LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGCALLCARV2 = 112;

  private static final int LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGPREPAY = 113;

  /**
   * thank_fee at 114 and thank_fee_2 at 115 are separate layouts. The tag for 115 is
   * "layout/module_order_layout_ride_share_waiting_thank_fee_2_0", so it carries both the _2 of
   * the layout name and the _0 suffix that every tag has.
   */
  private static final int LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGTHANKFEE = 114;

  private static final int LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGTHANKFEE2 = 115;

  private static final int LAYOUT_MODULEORDERMAINBOTTOMOPERATIONLISTITEM = 116;

  private static final int LAYOUT_MODULEORDERMAINBOTTOMOPERATIONVIEW = 117;

  private static final int LAYOUT_MODULEORDERPROGRESSTOPLAYOUT = 118;

  private static final int LAYOUT_MODULEORDERRIDESHAREUNPAYSTATUS = 119;

  private static final int LAYOUT_MODULEORDERRSADDRESSLAYOUT = 120;

  private static final int LAYOUT_MODULEORDERTHANKFEELAYOUT = 121;

  private static final int LAYOUT_MODULEORDERVIEWORDERMATCHINGADDITIONAL = 122;

  private static final int LAYOUT_MODULEORDERWALLETCOUPONLISTLAYOUT = 123;

  /**
   * The largest id of the run before the two appended constants. Ids 125 and 126 come after it and
   * still fall in createBindingGroup3, since (125 - 1) / 50 and (126 - 1) / 50 both equal 2.
   */
  private static final int LAYOUT_TASKLAYOUT = 124;

  // CardTopUILayout's layout, added after the others.
  private static final int LAYOUT_MODULEORDERLAYOUTCARDTOPUI = 125;

  // OrderMatchingAdditionalDialog's layout, added after the others.
  private static final int LAYOUT_DIALOGORDERMATCHINGADDITIONAL = 126;

  /**
   * Translates an R.layout resource id into one of the internal ids above; a key that was never
   * put yields 0. The argument 124 is only a starting capacity, and the array grows to hold all
   * 126 entries. The dense numbering lets getDataBinder split the ids into groups with plain
   * integer division.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(124);

  static {
    // Each put pairs one R.layout id with one LAYOUT_ constant. A second put for the same resource
    // id would replace the earlier value and leave that earlier binding unreachable, so every
    // resource id appears once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_agent_add_passenger, LAYOUT_ACTIVITYCALLAGENTADDPASSENGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_agent_setting, LAYOUT_ACTIVITYCALLAGENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_city_choose, LAYOUT_ACTIVITYCITYCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lock_screen, LAYOUT_ACTIVITYLOCKSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lost_found, LAYOUT_ACTIVITYLOSTFOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_often_address, LAYOUT_ACTIVITYMANAGEOFTENADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_address, LAYOUT_ACTIVITYMODIFYADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_wallet, LAYOUT_ACTIVITYMYWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_wallet_detail_list, LAYOUT_ACTIVITYMYWALLETDETAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_main, LAYOUT_ACTIVITYORDERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_poi_search, LAYOUT_ACTIVITYPOISEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reward_driver, LAYOUT_ACTIVITYREWARDDRIVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ride_share_order_confirm, LAYOUT_ACTIVITYRIDESHAREORDERCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ride_share_waiting, LAYOUT_ACTIVITYRIDESHAREWAITING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_often_address, LAYOUT_ACTIVITYSELECTOFTENADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_alert_dialog, LAYOUT_COMMONALERTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_alert_dialog_type2, LAYOUT_COMMONALERTDIALOGTYPE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_express_train_layout, LAYOUT_DIALOGEXPRESSTRAINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_matched_bargain_driver, LAYOUT_DIALOGMATCHEDBARGAINDRIVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_navi_to_start, LAYOUT_DIALOGNAVITOSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_cancel_confirm, LAYOUT_DIALOGORDERCANCELCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_cancel_confirm_pop, LAYOUT_DIALOGORDERCANCELCONFIRMPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_cancel_confirm_pop_v2, LAYOUT_DIALOGORDERCANCELCONFIRMPOPV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_cancel_elder_waiting, LAYOUT_DIALOGORDERCANCELELDERWAITING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_confirm_cancel, LAYOUT_DIALOGORDERCONFIRMCANCEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_evaluate, LAYOUT_DIALOGORDEREVALUATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_matching_follow_wechat, LAYOUT_DIALOGORDERMATCHINGFOLLOWWECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_matching_follow_wechat_title, LAYOUT_DIALOGORDERMATCHINGFOLLOWWECHATTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_modify_addr_bill, LAYOUT_DIALOGORDERMODIFYADDRBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_modify_addr_bill_title, LAYOUT_DIALOGORDERMODIFYADDRBILLTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_module_order_share, LAYOUT_DIALOGORDERMODULEORDERSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rideshare_receiving_order, LAYOUT_DIALOGRIDESHARERECEIVINGORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_station_qrcode_layout, LAYOUT_DIALOGSTATIONQRCODELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_thank_fee_layout, LAYOUT_DIALOGTHANKFEELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_user_bid, LAYOUT_DIALOGUSERBID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_home, LAYOUT_FRAGMENTMAINHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_mine, LAYOUT_FRAGMENTMAINMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_web, LAYOUT_FRAGMENTMAINWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_task_explain_dialog_layout, LAYOUT_HOMETASKEXPLAINDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_city_search_result, LAYOUT_ITEMCITYSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_coupon, LAYOUT_ITEMCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_evaluate_text, LAYOUT_ITEMEVALUATETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_old_coupon, LAYOUT_ITEMOLDCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_cost_list, LAYOUT_ITEMORDERCOSTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_poi_search_tag, LAYOUT_ITEMPOISEARCHTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_express_car_float_view, LAYOUT_LAYOUTEXPRESSCARFLOATVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_confirm_floating_view, LAYOUT_LAYOUTORDERCONFIRMFLOATINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_confirm_loading_v1, LAYOUT_LAYOUTORDERCONFIRMLOADINGV1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_confirm_loading_v2, LAYOUT_LAYOUTORDERCONFIRMLOADINGV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_confirm_slogan_tag, LAYOUT_LAYOUTORDERCONFIRMSLOGANTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_confirm_v2, LAYOUT_LAYOUTORDERCONFIRMV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_platform_subsidy, LAYOUT_LAYOUTPLATFORMSUBSIDY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_poi_guide_float_view, LAYOUT_LAYOUTPOIGUIDEFLOATVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_regular_user_discount, LAYOUT_LAYOUTREGULARUSERDISCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_home_bottom_tab, LAYOUT_MAINHOMEBOTTOMTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_msg_icon_layout, LAYOUT_MAINMSGICONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_common_business_item, LAYOUT_MINECOMMONBUSINESSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_common_settings_item, LAYOUT_MINECOMMONSETTINGSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_entry_item, LAYOUT_MINEENTRYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_activity_company_order_comfirm, LAYOUT_MODULEORDERACTIVITYCOMPANYORDERCOMFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_activity_company_order_home, LAYOUT_MODULEORDERACTIVITYCOMPANYORDERHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_activity_driver_detail, LAYOUT_MODULEORDERACTIVITYDRIVERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_activity_elder_laucher, LAYOUT_MODULEORDERACTIVITYELDERLAUCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_activity_elder_order_confirm, LAYOUT_MODULEORDERACTIVITYELDERORDERCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_activity_in_order_to, LAYOUT_MODULEORDERACTIVITYINORDERTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_activity_order_confirm, LAYOUT_MODULEORDERACTIVITYORDERCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_activity_order_detail_new, LAYOUT_MODULEORDERACTIVITYORDERDETAILNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_company_select_list, LAYOUT_MODULEORDERCOMPANYSELECTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_coupon_guide, LAYOUT_MODULEORDERCOUPONGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_coupons_pop, LAYOUT_MODULEORDERCOUPONSPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_detail_item_user_card, LAYOUT_MODULEORDERDETAILITEMUSERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_detail_wait_animation, LAYOUT_MODULEORDERDETAILWAITANIMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_detail_wait_animation_new, LAYOUT_MODULEORDERDETAILWAITANIMATIONNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_dialog_block_driver_content, LAYOUT_MODULEORDERDIALOGBLOCKDRIVERCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_dialog_bottom_questionnaire_content, LAYOUT_MODULEORDERDIALOGBOTTOMQUESTIONNAIRECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_dialog_bottom_questionnaire_title, LAYOUT_MODULEORDERDIALOGBOTTOMQUESTIONNAIRETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_dialog_ride_share_add_category_v2, LAYOUT_MODULEORDERDIALOGRIDESHAREADDCATEGORYV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_dialog_ride_share_retention, LAYOUT_MODULEORDERDIALOGRIDESHARERETENTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_dialog_ride_share_waiting_pre_pay, LAYOUT_MODULEORDERDIALOGRIDESHAREWAITINGPREPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_dynamic_discount_no_coupon_pop, LAYOUT_MODULEORDERDYNAMICDISCOUNTNOCOUPONPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_dynamic_discount_with_coupon_pop, LAYOUT_MODULEORDERDYNAMICDISCOUNTWITHCOUPONPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_elder_order_waiting_activity, LAYOUT_MODULEORDERELDERORDERWAITINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_finish_layout, LAYOUT_MODULEORDERFINISHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_home_dynamic_discount_pop, LAYOUT_MODULEORDERHOMEDYNAMICDISCOUNTPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_home_new_user_dynamic_discount_pop, LAYOUT_MODULEORDERHOMENEWUSERDYNAMICDISCOUNTPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_item_bargain_driver, LAYOUT_MODULEORDERITEMBARGAINDRIVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_item_order_matching_additional, LAYOUT_MODULEORDERITEMORDERMATCHINGADDITIONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_item_ride_share_bargain_driver, LAYOUT_MODULEORDERITEMRIDESHAREBARGAINDRIVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_item_ride_share_waiting_category, LAYOUT_MODULEORDERITEMRIDESHAREWAITINGCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_estimate_price, LAYOUT_MODULEORDERLAYOUTESTIMATEPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_follow_wechat, LAYOUT_MODULEORDERLAYOUTFOLLOWWECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_home_order_type, LAYOUT_MODULEORDERLAYOUTHOMEORDERTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_home_order_type_tab, LAYOUT_MODULEORDERLAYOUTHOMEORDERTYPETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_home_ride_share_guide, LAYOUT_MODULEORDERLAYOUTHOMERIDESHAREGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_multi_category_aggregation_view, LAYOUT_MODULEORDERLAYOUTMULTICATEGORYAGGREGATIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_multi_category_btn_view, LAYOUT_MODULEORDERLAYOUTMULTICATEGORYBTNVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_multi_category_flatten_view, LAYOUT_MODULEORDERLAYOUTMULTICATEGORYFLATTENVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_multi_category_user_bid_view, LAYOUT_MODULEORDERLAYOUTMULTICATEGORYUSERBIDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_multi_category_view, LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_multi_category_view1, LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_multi_category_view5, LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_multi_category_view6, LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_one_more_order, LAYOUT_MODULEORDERLAYOUTONEMOREORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_order_bargain, LAYOUT_MODULEORDERLAYOUTORDERBARGAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_order_confirm_button, LAYOUT_MODULEORDERLAYOUTORDERCONFIRMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_order_matching, LAYOUT_MODULEORDERLAYOUTORDERMATCHING);
    // card_top_ui and dialog_order_matching_additional are put between order_matching and
    // order_not_token_new, out of numeric order. SparseIntArray keeps its keys sorted on each put,
    // so the order of these calls has no effect on lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_card_top_ui, LAYOUT_MODULEORDERLAYOUTCARDTOPUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order_matching_additional, LAYOUT_DIALOGORDERMATCHINGADDITIONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_order_not_token_new, LAYOUT_MODULEORDERLAYOUTORDERNOTTOKENNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_ride_share_bargain, LAYOUT_MODULEORDERLAYOUTRIDESHAREBARGAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_ride_share_order_confirm_button, LAYOUT_MODULEORDERLAYOUTRIDESHAREORDERCONFIRMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_ride_share_order_pick_order_view, LAYOUT_MODULEORDERLAYOUTRIDESHAREORDERPICKORDERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_ride_share_toll_fee_pay_type_item, LAYOUT_MODULEORDERLAYOUTRIDESHARETOLLFEEPAYTYPEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_ride_share_waiting_call_car_v2, LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGCALLCARV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_ride_share_waiting_pre_pay, LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGPREPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_ride_share_waiting_thank_fee, LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGTHANKFEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_layout_ride_share_waiting_thank_fee_2, LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGTHANKFEE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_main_bottom_operation_list_item, LAYOUT_MODULEORDERMAINBOTTOMOPERATIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_main_bottom_operation_view, LAYOUT_MODULEORDERMAINBOTTOMOPERATIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_progress_top_layout, LAYOUT_MODULEORDERPROGRESSTOPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_rideshare_unpay_status, LAYOUT_MODULEORDERRIDESHAREUNPAYSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_rs_address_layout, LAYOUT_MODULEORDERRSADDRESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_thank_fee_layout, LAYOUT_MODULEORDERTHANKFEELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_view_order_matching_additional, LAYOUT_MODULEORDERVIEWORDERMATCHINGADDITIONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_order_wallet_coupon_list_layout, LAYOUT_MODULEORDERWALLETCOUPONLISTLAYOUT);
    // After this block the array holds 126 entries, one for each constant from 1 to 126. Nothing
    // in this class writes to it again.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_layout, LAYOUT_TASKLAYOUT);
  }

  /**
   * Builds the binding for internal ids 1 to 50. Each case compares the root view's tag with the
   * one tag string expected for that layout and, on a match, constructs the binding from the
   * caller's component and view. Any other tag throws IllegalArgumentException rather than
   * returning null. The tag is never null here, because getDataBinder throws on a null tag before
   * calling this method.
   */
  private final ViewDataBinding createBindingGroup1(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Every id from 1 to 50 has a case, so for ids that getDataBinder routes here the switch
    // always returns or throws.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYCALLAGENTADDPASSENGER: {
        // The literal is the receiver of equals, so a tag of any type can be compared. A String
        // with different text, or an object that is not a String, fails the check and leads to the
        // throw below.
        if ("layout/activity_call_agent_add_passenger_0".equals(tag)) {
          return new ActivityCallAgentAddPassengerBindingImpl(component, view);
        }
        // The message names the layout and appends the received tag through string concatenation,
        // which calls the tag's toString(). This shows which tag was actually found on the root
        // view.
        throw new IllegalArgumentException("The tag for activity_call_agent_add_passenger is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCALLAGENTSETTING: {
        if ("layout/activity_call_agent_setting_0".equals(tag)) {
          return new ActivityCallAgentSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_call_agent_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCITYCHOOSE: {
        if ("layout/activity_city_choose_0".equals(tag)) {
          return new ActivityCityChooseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_city_choose is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOCKSCREEN: {
        if ("layout/activity_lock_screen_0".equals(tag)) {
          return new ActivityLockScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lock_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOSTFOUND: {
        if ("layout/activity_lost_found_0".equals(tag)) {
          // Renaming LostFoundBindingImpl affects only this line and its import. The tag and the
          // LAYOUT_ constant follow the layout name activity_lost_found instead.
          return new LostFoundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lost_found is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMANAGEOFTENADDRESS: {
        if ("layout/activity_manage_often_address_0".equals(tag)) {
          return new ActivityManageOftenAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_manage_often_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMODIFYADDRESS: {
        if ("layout/activity_modify_address_0".equals(tag)) {
          return new ActivityModifyAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_modify_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYWALLET: {
        if ("layout/activity_my_wallet_0".equals(tag)) {
          return new ActivityMyWalletBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_wallet is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYWALLETDETAILLIST: {
        if ("layout/activity_my_wallet_detail_list_0".equals(tag)) {
          return new ActivityMyWalletDetailListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_wallet_detail_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERMAIN: {
        if ("layout/activity_order_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPOISEARCH: {
        if ("layout/activity_poi_search_0".equals(tag)) {
          return new ActivityPoiSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_poi_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREWARDDRIVER: {
        if ("layout/activity_reward_driver_0".equals(tag)) {
          return new ActivityRewardDriverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reward_driver is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRIDESHAREORDERCONFIRM: {
        if ("layout/activity_ride_share_order_confirm_0".equals(tag)) {
          return new ActivityRideShareOrderConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ride_share_order_confirm is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRIDESHAREWAITING: {
        if ("layout/activity_ride_share_waiting_0".equals(tag)) {
          return new ActivityRideShareWaitingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ride_share_waiting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTOFTENADDRESS: {
        if ("layout/activity_select_often_address_0".equals(tag)) {
          return new ActivitySelectOftenAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_often_address is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMONALERTDIALOG: {
        if ("layout/common_alert_dialog_0".equals(tag)) {
          return new CommonAlertDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for common_alert_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMONALERTDIALOGTYPE2: {
        if ("layout/common_alert_dialog_type2_0".equals(tag)) {
          return new CommonAlertDialogType2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for common_alert_dialog_type2 is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXPRESSTRAINLAYOUT: {
        if ("layout/dialog_express_train_layout_0".equals(tag)) {
          return new DialogExpressTrainLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_express_train_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMATCHEDBARGAINDRIVER: {
        if ("layout/dialog_matched_bargain_driver_0".equals(tag)) {
          return new DialogMatchedBargainDriverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_matched_bargain_driver is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGNAVITOSTART: {
        if ("layout/dialog_navi_to_start_0".equals(tag)) {
          return new DialogNaviToStartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_navi_to_start is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERCANCELCONFIRM: {
        if ("layout/dialog_order_cancel_confirm_0".equals(tag)) {
          return new DialogOrderCancelConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_cancel_confirm is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERCANCELCONFIRMPOP: {
        if ("layout/dialog_order_cancel_confirm_pop_0".equals(tag)) {
          return new DialogOrderCancelConfirmPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_cancel_confirm_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERCANCELCONFIRMPOPV2: {
        // The v2 pop checks its own tag, while the pop without a version at 22 checks
        // "layout/dialog_order_cancel_confirm_pop_0". A root inflated from one of these layouts
        // cannot be bound as the other.
        if ("layout/dialog_order_cancel_confirm_pop_v2_0".equals(tag)) {
          return new DialogOrderCancelConfirmPopBindingV2Impl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_cancel_confirm_pop_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERCANCELELDERWAITING: {
        if ("layout/dialog_order_cancel_elder_waiting_0".equals(tag)) {
          return new DialogOrderCancelElderWaitingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_cancel_elder_waiting is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERCONFIRMCANCEL: {
        if ("layout/dialog_order_confirm_cancel_0".equals(tag)) {
          return new DialogOrderConfirmCancelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_confirm_cancel is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDEREVALUATE: {
        if ("layout/dialog_order_evaluate_0".equals(tag)) {
          return new DialogOrderEvaluateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_evaluate is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERMATCHINGFOLLOWWECHAT: {
        if ("layout/dialog_order_matching_follow_wechat_0".equals(tag)) {
          return new DialogOrderMatchingFollowWechatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_matching_follow_wechat is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERMATCHINGFOLLOWWECHATTITLE: {
        if ("layout/dialog_order_matching_follow_wechat_title_0".equals(tag)) {
          return new DialogOrderMatchingFollowWechatTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_matching_follow_wechat_title is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERMODIFYADDRBILL: {
        if ("layout/dialog_order_modify_addr_bill_0".equals(tag)) {
          return new DialogOrderModifyAddrBillBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_modify_addr_bill is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERMODIFYADDRBILLTITLE: {
        if ("layout/dialog_order_modify_addr_bill_title_0".equals(tag)) {
          return new DialogOrderModifyAddrBillTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_modify_addr_bill_title is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGORDERMODULEORDERSHARE: {
        if ("layout/dialog_order_module_order_share_0".equals(tag)) {
          return new DialogOrderModuleOrderShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_module_order_share is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRIDESHARERECEIVINGORDER: {
        if ("layout/dialog_rideshare_receiving_order_0".equals(tag)) {
          return new DialogRideshareReceivingOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_rideshare_receiving_order is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSTATIONQRCODELAYOUT: {
        if ("layout/dialog_station_qrcode_layout_0".equals(tag)) {
          return new DialogStationQrcodeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_station_qrcode_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTHANKFEELAYOUT: {
        if ("layout/dialog_thank_fee_layout_0".equals(tag)) {
          return new DialogThankFeeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_thank_fee_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGUSERBID: {
        if ("layout/dialog_user_bid_0".equals(tag)) {
          return new DialogUserBidBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_bid is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINHOME: {
        if ("layout/fragment_main_home_0".equals(tag)) {
          return new FragmentMainHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINMINE: {
        if ("layout/fragment_main_mine_0".equals(tag)) {
          return new FragmentMainMineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_mine is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINWEB: {
        if ("layout/fragment_main_web_0".equals(tag)) {
          return new FragmentMainWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_web is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMETASKEXPLAINDIALOGLAYOUT: {
        if ("layout/home_task_explain_dialog_layout_0".equals(tag)) {
          return new HomeTaskExplainDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_task_explain_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCITYSEARCHRESULT: {
        if ("layout/item_city_search_result_0".equals(tag)) {
          return new ItemCitySearchResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_city_search_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOUPON: {
        if ("layout/item_coupon_0".equals(tag)) {
          return new ItemCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEVALUATETEXT: {
        if ("layout/item_evaluate_text_0".equals(tag)) {
          return new ItemEvaluateTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_evaluate_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOLDCOUPON: {
        if ("layout/item_old_coupon_0".equals(tag)) {
          return new ItemOldCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_old_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERCOSTLIST: {
        if ("layout/item_order_cost_list_0".equals(tag)) {
          return new ItemOrderCostListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_cost_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOISEARCHTAG: {
        if ("layout/item_poi_search_tag_0".equals(tag)) {
          return new ItemPoiSearchTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_poi_search_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTEXPRESSCARFLOATVIEW: {
        if ("layout/layout_express_car_float_view_0".equals(tag)) {
          return new LayoutExpressCarFloatViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_express_car_float_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERCONFIRMFLOATINGVIEW: {
        if ("layout/layout_order_confirm_floating_view_0".equals(tag)) {
          return new LayoutOrderConfirmFloatingViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_confirm_floating_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERCONFIRMLOADINGV1: {
        if ("layout/layout_order_confirm_loading_v1_0".equals(tag)) {
          return new LayoutOrderConfirmLoadingV1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_confirm_loading_v1 is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERCONFIRMLOADINGV2: {
        if ("layout/layout_order_confirm_loading_v2_0".equals(tag)) {
          return new LayoutOrderConfirmLoadingV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_confirm_loading_v2 is invalid. Received: " + tag);
      }
      // Last case of group 1 (id 50). The next id, 51, is handled by createBindingGroup2.
      case  LAYOUT_LAYOUTORDERCONFIRMSLOGANTAG: {
        if ("layout/layout_order_confirm_slogan_tag_0".equals(tag)) {
          return new LayoutOrderConfirmSloganTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_confirm_slogan_tag is invalid. Received: " + tag);
      }
    }
    // getDataBinder never reaches this with its own ids, since ids 1 to 50 all have cases. It
    // returns null only if the method is called with an id outside that range.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 100, with the same tag check and exception as
   * createBindingGroup1. Several cases here construct classes whose names do not follow their
   * layout names; each such pairing is noted at its LAYOUT_ constant.
   */
  private final ViewDataBinding createBindingGroup2(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // All fifty ids from 51 to 100 have a case, so the trailing return null is not reached for ids
    // that getDataBinder sends here.
    switch(localizedLayoutId) {
      case  LAYOUT_LAYOUTORDERCONFIRMV2: {
        if ("layout/layout_order_confirm_v2_0".equals(tag)) {
          return new LayoutOrderConfirmV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_confirm_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPLATFORMSUBSIDY: {
        if ("layout/layout_platform_subsidy_0".equals(tag)) {
          return new LayoutPlatformSubsidyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_platform_subsidy is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPOIGUIDEFLOATVIEW: {
        if ("layout/layout_poi_guide_float_view_0".equals(tag)) {
          return new LayoutPoiGuideFloatViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_poi_guide_float_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTREGULARUSERDISCOUNT: {
        if ("layout/layout_regular_user_discount_0".equals(tag)) {
          return new LayoutRegularUserDiscountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_regular_user_discount is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINHOMEBOTTOMTAB: {
        if ("layout/main_home_bottom_tab_0".equals(tag)) {
          return new MainHomeBottomTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for main_home_bottom_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINMSGICONLAYOUT: {
        if ("layout/main_msg_icon_layout_0".equals(tag)) {
          return new MainMsgIconLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for main_msg_icon_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MINECOMMONBUSINESSITEM: {
        if ("layout/mine_common_business_item_0".equals(tag)) {
          return new MineCommonBusinessItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for mine_common_business_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MINECOMMONSETTINGSITEM: {
        if ("layout/mine_common_settings_item_0".equals(tag)) {
          return new MineCommonSettingsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for mine_common_settings_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MINEENTRYITEM: {
        if ("layout/mine_entry_item_0".equals(tag)) {
          return new MineEntryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for mine_entry_item is invalid. Received: " + tag);
      }
      // The expected tag keeps the layout's own spelling,
      // module_order_activity_company_order_comfirm_0, and the binding class uses the same
      // spelling.
      case  LAYOUT_MODULEORDERACTIVITYCOMPANYORDERCOMFIRM: {
        if ("layout/module_order_activity_company_order_comfirm_0".equals(tag)) {
          return new ModuleOrderActivityCompanyOrderComfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_activity_company_order_comfirm is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERACTIVITYCOMPANYORDERHOME: {
        if ("layout/module_order_activity_company_order_home_0".equals(tag)) {
          return new ModuleOrderActivityCompanyOrderHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_activity_company_order_home is invalid. Received: " + tag);
      }
      // The tag follows the layout module_order_activity_driver_detail, while the class built is
      // ActivityDriverDetailBindingImpl.
      case  LAYOUT_MODULEORDERACTIVITYDRIVERDETAIL: {
        if ("layout/module_order_activity_driver_detail_0".equals(tag)) {
          return new ActivityDriverDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_activity_driver_detail is invalid. Received: " + tag);
      }
      // Tag and layout use the spelling laucher, while the class built is
      // ActivityElderMainBindingImpl.
      case  LAYOUT_MODULEORDERACTIVITYELDERLAUCHER: {
        if ("layout/module_order_activity_elder_laucher_0".equals(tag)) {
          return new ActivityElderMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_activity_elder_laucher is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERACTIVITYELDERORDERCONFIRM: {
        if ("layout/module_order_activity_elder_order_confirm_0".equals(tag)) {
          return new ActivityElderOrderConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_activity_elder_order_confirm is invalid. Received: " + tag);
      }
      // Builds InOrderToDataBindingImpl for the module_order_activity_in_order_to layout, id 65.
      case  LAYOUT_MODULEORDERACTIVITYINORDERTO: {
        if ("layout/module_order_activity_in_order_to_0".equals(tag)) {
          return new InOrderToDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_activity_in_order_to is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERACTIVITYORDERCONFIRM: {
        if ("layout/module_order_activity_order_confirm_0".equals(tag)) {
          return new ActivityOrderConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_activity_order_confirm is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERACTIVITYORDERDETAILNEW: {
        if ("layout/module_order_activity_order_detail_new_0".equals(tag)) {
          return new ActivityOrderDetailNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_activity_order_detail_new is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERCOMPANYSELECTLIST: {
        if ("layout/module_order_company_select_list_0".equals(tag)) {
          return new ModuleOrderCompanySelectListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_company_select_list is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERCOUPONGUIDE: {
        if ("layout/module_order_coupon_guide_0".equals(tag)) {
          return new ModuleOrderCouponGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_coupon_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERCOUPONSPOP: {
        if ("layout/module_order_coupons_pop_0".equals(tag)) {
          return new ModuleOrderCouponsPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_coupons_pop is invalid. Received: " + tag);
      }
      // A root tagged "layout/module_order_detail_item_user_card_0" becomes an
      // OrderProgressDataBindingImpl; this case is the only link between that tag and that class.
      case  LAYOUT_MODULEORDERDETAILITEMUSERCARD: {
        if ("layout/module_order_detail_item_user_card_0".equals(tag)) {
          return new OrderProgressDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_detail_item_user_card is invalid. Received: " + tag);
      }
      // wait_animation (72) and wait_animation_new (73) have adjacent cases with different tags.
      // The tag decides whether WaitAnimationBindingImpl or WaitAnimationNewBindingImpl is built.
      case  LAYOUT_MODULEORDERDETAILWAITANIMATION: {
        if ("layout/module_order_detail_wait_animation_0".equals(tag)) {
          return new WaitAnimationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_detail_wait_animation is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERDETAILWAITANIMATIONNEW: {
        if ("layout/module_order_detail_wait_animation_new_0".equals(tag)) {
          return new WaitAnimationNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_detail_wait_animation_new is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERDIALOGBLOCKDRIVERCONTENT: {
        if ("layout/module_order_dialog_block_driver_content_0".equals(tag)) {
          return new ModuleOrderDialogBlockDriverContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_dialog_block_driver_content is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERDIALOGBOTTOMQUESTIONNAIRECONTENT: {
        if ("layout/module_order_dialog_bottom_questionnaire_content_0".equals(tag)) {
          return new ModuleOrderDialogBottomQuestionnaireContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_dialog_bottom_questionnaire_content is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERDIALOGBOTTOMQUESTIONNAIRETITLE: {
        if ("layout/module_order_dialog_bottom_questionnaire_title_0".equals(tag)) {
          return new ModuleOrderDialogBottomQuestionnaireTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_dialog_bottom_questionnaire_title is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERDIALOGRIDESHAREADDCATEGORYV2: {
        if ("layout/module_order_dialog_ride_share_add_category_v2_0".equals(tag)) {
          return new ModuleOrderDialogRideShareAddCategoryV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_dialog_ride_share_add_category_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERDIALOGRIDESHARERETENTION: {
        if ("layout/module_order_dialog_ride_share_retention_0".equals(tag)) {
          return new ModuleOrderDialogRideShareRetentionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_dialog_ride_share_retention is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERDIALOGRIDESHAREWAITINGPREPAY: {
        if ("layout/module_order_dialog_ride_share_waiting_pre_pay_0".equals(tag)) {
          return new ModuleOrderDialogRideShareWaitingPrePayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_dialog_ride_share_waiting_pre_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERDYNAMICDISCOUNTNOCOUPONPOP: {
        if ("layout/module_order_dynamic_discount_no_coupon_pop_0".equals(tag)) {
          return new ModuleOrderDynamicDiscountNoCouponPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_dynamic_discount_no_coupon_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERDYNAMICDISCOUNTWITHCOUPONPOP: {
        if ("layout/module_order_dynamic_discount_with_coupon_pop_0".equals(tag)) {
          return new ModuleOrderDynamicDiscountWithCouponPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_dynamic_discount_with_coupon_pop is invalid. Received: " + tag);
      }
      // module_order_elder_order_waiting_activity builds ActivityElderWaitingBindingImpl, id 82.
      case  LAYOUT_MODULEORDERELDERORDERWAITINGACTIVITY: {
        if ("layout/module_order_elder_order_waiting_activity_0".equals(tag)) {
          return new ActivityElderWaitingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_elder_order_waiting_activity is invalid. Received: " + tag);
      }
      // module_order_finish_layout builds XlOrderFinishBindingImpl, id 83.
      case  LAYOUT_MODULEORDERFINISHLAYOUT: {
        if ("layout/module_order_finish_layout_0".equals(tag)) {
          return new XlOrderFinishBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_finish_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERHOMEDYNAMICDISCOUNTPOP: {
        if ("layout/module_order_home_dynamic_discount_pop_0".equals(tag)) {
          return new ModuleOrderHomeDynamicDiscountPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_home_dynamic_discount_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERHOMENEWUSERDYNAMICDISCOUNTPOP: {
        if ("layout/module_order_home_new_user_dynamic_discount_pop_0".equals(tag)) {
          return new ModuleOrderHomeNewUserDynamicDiscountPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_home_new_user_dynamic_discount_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERITEMBARGAINDRIVER: {
        if ("layout/module_order_item_bargain_driver_0".equals(tag)) {
          return new ModuleOrderItemBargainDriverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_item_bargain_driver is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERITEMORDERMATCHINGADDITIONAL: {
        if ("layout/module_order_item_order_matching_additional_0".equals(tag)) {
          return new ModuleOrderItemOrderMatchingAdditionalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_item_order_matching_additional is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERITEMRIDESHAREBARGAINDRIVER: {
        if ("layout/module_order_item_ride_share_bargain_driver_0".equals(tag)) {
          return new ModuleOrderItemRideShareBargainDriverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_item_ride_share_bargain_driver is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERITEMRIDESHAREWAITINGCATEGORY: {
        if ("layout/module_order_item_ride_share_waiting_category_0".equals(tag)) {
          return new ModuleOrderItemRideShareWaitingCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_item_ride_share_waiting_category is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTESTIMATEPRICE: {
        if ("layout/module_order_layout_estimate_price_0".equals(tag)) {
          return new ModuleOrderLayoutEstimatePriceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_estimate_price is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTFOLLOWWECHAT: {
        if ("layout/module_order_layout_follow_wechat_0".equals(tag)) {
          return new ModuleOrderLayoutFollowWechatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_follow_wechat is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTHOMEORDERTYPE: {
        if ("layout/module_order_layout_home_order_type_0".equals(tag)) {
          return new ModuleOrderLayoutHomeOrderTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_home_order_type is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTHOMEORDERTYPETAB: {
        if ("layout/module_order_layout_home_order_type_tab_0".equals(tag)) {
          return new ModuleOrderLayoutHomeOrderTypeTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_home_order_type_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTHOMERIDESHAREGUIDE: {
        if ("layout/module_order_layout_home_ride_share_guide_0".equals(tag)) {
          return new ModuleOrderLayoutHomeRideShareGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_home_ride_share_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTMULTICATEGORYAGGREGATIONVIEW: {
        if ("layout/module_order_layout_multi_category_aggregation_view_0".equals(tag)) {
          return new ModuleOrderLayoutMultiCategoryAggregationViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_multi_category_aggregation_view is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTMULTICATEGORYBTNVIEW: {
        if ("layout/module_order_layout_multi_category_btn_view_0".equals(tag)) {
          return new ModuleOrderLayoutMultiCategoryBtnViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_multi_category_btn_view is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTMULTICATEGORYFLATTENVIEW: {
        if ("layout/module_order_layout_multi_category_flatten_view_0".equals(tag)) {
          return new ModuleOrderLayoutMultiCategoryFlattenViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_multi_category_flatten_view is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTMULTICATEGORYUSERBIDVIEW: {
        if ("layout/module_order_layout_multi_category_user_bid_view_0".equals(tag)) {
          return new ModuleOrderLayoutMultiCategoryUserBidViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_multi_category_user_bid_view is invalid. Received: " + tag);
      }
      // Id 99, the multi-category view without a suffix, checks
      // "layout/module_order_layout_multi_category_view_0". The numbered variants each check their
      // own tag, so these layouts cannot be swapped for each other.
      case  LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW: {
        if ("layout/module_order_layout_multi_category_view_0".equals(tag)) {
          return new ModuleOrderLayoutMultiCategoryViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_multi_category_view is invalid. Received: " + tag);
      }
      // Last case of group 2, id 100. view5 and view6 continue in createBindingGroup3.
      case  LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW1: {
        if ("layout/module_order_layout_multi_category_view1_0".equals(tag)) {
          return new ModuleOrderLayoutMultiCategoryView1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_multi_category_view1 is invalid. Received: " + tag);
      }
    }
    // Not reached for ids 51 to 100, which all have cases above.
    return null;
  }

  /**
   * Builds bindings for ids 101 to 126: the block 101 to 124 plus ids 125 and 126. The cases for
   * 125 and 126 sit between the order confirm button case and the order matching case, and case
   * order inside a switch has no effect on which case runs.
   */
  private final ViewDataBinding createBindingGroup3(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // getDataBinder would also send ids 127 to 150 here. With no case for them, they reach the
    // return null at the end.
    switch(localizedLayoutId) {
      // view5 (101) is the first case of this group, although it belongs to the same
      // multi-category family as view (99) and view1 (100) in group 2.
      case  LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW5: {
        if ("layout/module_order_layout_multi_category_view5_0".equals(tag)) {
          return new ModuleOrderLayoutMultiCategoryView5BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_multi_category_view5 is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTMULTICATEGORYVIEW6: {
        if ("layout/module_order_layout_multi_category_view6_0".equals(tag)) {
          return new ModuleOrderLayoutMultiCategoryView6BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_multi_category_view6 is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTONEMOREORDER: {
        if ("layout/module_order_layout_one_more_order_0".equals(tag)) {
          return new ModuleOrderLayoutOneMoreOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_one_more_order is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTORDERBARGAIN: {
        if ("layout/module_order_layout_order_bargain_0".equals(tag)) {
          return new ModuleOrderLayoutOrderBargainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_order_bargain is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTORDERCONFIRMBUTTON: {
        if ("layout/module_order_layout_order_confirm_button_0".equals(tag)) {
          return new ModuleOrderLayoutOrderConfirmButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_order_confirm_button is invalid. Received: " + tag);
      }
      // Id 125 reaches this group because (125 - 1) / 50 = 2.
      case  LAYOUT_MODULEORDERLAYOUTCARDTOPUI: {
        if ("layout/module_order_layout_card_top_ui_0".equals(tag)) {
          return new ModuleOrderLayoutCardTopUiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_card_top_ui is invalid. Received: " + tag);
      }
      // Id 126 also reaches this group, because (126 - 1) / 50 = 2; its tag is matched like every
      // other case.
      case  LAYOUT_DIALOGORDERMATCHINGADDITIONAL: {
        if ("layout/dialog_order_matching_additional_0".equals(tag)) {
          return new DialogOrderMatchingAdditionalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_matching_additional is invalid. Received: " + tag);
      }
      // OrderMatchingBindingImpl serves module_order_layout_order_matching, id 106. It is not the
      // same binding as the order matching additional item, view or dialog layouts handled
      // elsewhere.
      case  LAYOUT_MODULEORDERLAYOUTORDERMATCHING: {
        if ("layout/module_order_layout_order_matching_0".equals(tag)) {
          return new OrderMatchingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_order_matching is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTORDERNOTTOKENNEW: {
        if ("layout/module_order_layout_order_not_token_new_0".equals(tag)) {
          return new ModuleOrderLayoutOrderNotTokenNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_order_not_token_new is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTRIDESHAREBARGAIN: {
        if ("layout/module_order_layout_ride_share_bargain_0".equals(tag)) {
          return new ModuleOrderLayoutRideShareBargainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_ride_share_bargain is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTRIDESHAREORDERCONFIRMBUTTON: {
        if ("layout/module_order_layout_ride_share_order_confirm_button_0".equals(tag)) {
          return new ModuleOrderLayoutRideShareOrderConfirmButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_ride_share_order_confirm_button is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTRIDESHAREORDERPICKORDERVIEW: {
        if ("layout/module_order_layout_ride_share_order_pick_order_view_0".equals(tag)) {
          return new ModuleOrderLayoutRideShareOrderPickOrderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_ride_share_order_pick_order_view is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTRIDESHARETOLLFEEPAYTYPEITEM: {
        if ("layout/module_order_layout_ride_share_toll_fee_pay_type_item_0".equals(tag)) {
          return new ModuleOrderLayoutRideShareTollFeePayTypeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_ride_share_toll_fee_pay_type_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGCALLCARV2: {
        if ("layout/module_order_layout_ride_share_waiting_call_car_v2_0".equals(tag)) {
          return new ModuleOrderLayoutRideShareWaitingCallCarV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_ride_share_waiting_call_car_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGPREPAY: {
        if ("layout/module_order_layout_ride_share_waiting_pre_pay_0".equals(tag)) {
          return new ModuleOrderLayoutRideShareWaitingPrePayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_ride_share_waiting_pre_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGTHANKFEE: {
        if ("layout/module_order_layout_ride_share_waiting_thank_fee_0".equals(tag)) {
          return new ModuleOrderLayoutRideShareWaitingThankFeeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_ride_share_waiting_thank_fee is invalid. Received: " + tag);
      }
      // The expected tag ends in thank_fee_2_0, where _2 belongs to the layout name and _0 is the
      // suffix that every tag in this class carries.
      case  LAYOUT_MODULEORDERLAYOUTRIDESHAREWAITINGTHANKFEE2: {
        if ("layout/module_order_layout_ride_share_waiting_thank_fee_2_0".equals(tag)) {
          return new ModuleOrderLayoutRideShareWaitingThankFee2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_layout_ride_share_waiting_thank_fee_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERMAINBOTTOMOPERATIONLISTITEM: {
        if ("layout/module_order_main_bottom_operation_list_item_0".equals(tag)) {
          return new ModuleOrderMainBottomOperationListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_main_bottom_operation_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERMAINBOTTOMOPERATIONVIEW: {
        if ("layout/module_order_main_bottom_operation_view_0".equals(tag)) {
          return new ModuleOrderMainBottomOperationViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_main_bottom_operation_view is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERPROGRESSTOPLAYOUT: {
        if ("layout/module_order_progress_top_layout_0".equals(tag)) {
          return new ModuleOrderProgressTopLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_progress_top_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERRIDESHAREUNPAYSTATUS: {
        if ("layout/module_order_rideshare_unpay_status_0".equals(tag)) {
          return new ModuleOrderRideshareUnpayStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_rideshare_unpay_status is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERRSADDRESSLAYOUT: {
        if ("layout/module_order_rs_address_layout_0".equals(tag)) {
          return new ModuleOrderRsAddressLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_rs_address_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERTHANKFEELAYOUT: {
        if ("layout/module_order_thank_fee_layout_0".equals(tag)) {
          return new ModuleOrderThankFeeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_thank_fee_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERVIEWORDERMATCHINGADDITIONAL: {
        if ("layout/module_order_view_order_matching_additional_0".equals(tag)) {
          return new ModuleOrderViewOrderMatchingAdditionalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_view_order_matching_additional is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEORDERWALLETCOUPONLISTLAYOUT: {
        if ("layout/module_order_wallet_coupon_list_layout_0".equals(tag)) {
          return new ModuleOrderWalletCouponListLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_order_wallet_coupon_list_layout is invalid. Received: " + tag);
      }
      // The last case in the text is task_layout (124), although ids 125 and 126 are higher and
      // appear earlier in this switch.
      case  LAYOUT_TASKLAYOUT: {
        if ("layout/task_layout_0".equals(tag)) {
          return new TaskLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for task_layout is invalid. Received: " + tag);
      }
    }
    // Returned for ids 127 to 150. getDataBinder routes them here, but no constant uses them.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. Returns null for a layoutId outside this
   * module without reading the tag. For a known layout it requires a tag on the root and delegates
   * to the group for its block of 50. The result is either a new binding, an exception for a bad
   * tag, or null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.task_layout yields 124; a resource id from another module yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // 0 means the layout is not one of this module's. Negative values cannot appear, because every
    // stored value is between 1 and 126.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so views from other modules' layouts pass
      // through without needing one.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag throws here, instead of returning null as an
        // unknown layout does.
        throw new RuntimeException("view must have a tag");
      }
      // Integer division picks the group: (50 - 1) / 50 = 0 gives group 1, (51 - 1) / 50 = 1 gives
      // group 2, and (124 - 1) / 50 = 2 gives group 3. An id above 150 would give 3, which has no
      // case and falls through to null, so a fourth group and case are needed before numbering
      // passes 150.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return createBindingGroup1(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingGroup2(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return createBindingGroup3(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layouts not in INTERNAL_LAYOUT_ID_LOOKUP and for any id whose block or case is
    // absent.
    return null;
  }

  /**
   * Variant for bindings built from several root views. A null or empty array returns null at
   * once. Otherwise the layout id is looked up as in the single-view method, and the first view's
   * tag must be non-null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of the other views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so even a known layout falls through and the method returns
      // null. The only other outcome is the exception thrown above for a null tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id, which is the form getDataBinder
   * accepts. Returns 0 for a null tag or a tag not in the table. Example: "layout/task_layout_0"
   * returns R.layout.task_layout, which getDataBinder then maps to internal id 124.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early means a null tag never triggers initialization of InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static block, so the tag map
    // is built on the first non-null lookup and not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the Integer. A miss gives 0, the same value SparseIntArray returns for a miss in
    // getDataBinder.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a property id in InnerBrLookup. Ids 0 to 23 are known; for
   * example, 12 gives "isRideShareOrder". Any other id gives null, because SparseArray.get returns
   * null on a miss.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call runs InnerBrLookup's static initializer, so the names are stored only once a
    // conversion is asked for.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call, with a new instance of each dependency mapper: the androidx
   * base adapters mapper and seventeen mappers from other packages, eighteen in all. This mapper
   * is not in the list, and the entries keep the order of the add calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 18 equals the number of add calls below, so the backing array is not resized
    // while the list is filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(18);
    // No mapper instance is cached between calls; each call constructs a new one for every
    // dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sydavex.base.DataBinderMapperImpl());
    result.add(new com.sydavex.data.collect.DataBinderMapperImpl());
    result.add(new com.sydavex.foundation.DataBinderMapperImpl());
    result.add(new com.sydavex.frameanimation.DataBinderMapperImpl());
    result.add(new com.sydavex.http.DataBinderMapperImpl());
    result.add(new com.sydavex.lbs.DataBinderMapperImpl());
    result.add(new com.sydavex.share.DataBinderMapperImpl());
    result.add(new com.sydavex.third.DataBinderMapperImpl());
    result.add(new com.sydavex.upgrade.DataBinderMapperImpl());
    result.add(new com.bellarix.account.common.DataBinderMapperImpl());
    result.add(new com.bellarix.account.user.DataBinderMapperImpl());
    result.add(new com.bellarix.pickerview.DataBinderMapperImpl());
    result.add(new com.bellarix.popwindow.DataBinderMapperImpl());
    result.add(new com.bellarix.security.DataBinderMapperImpl());
    result.add(new com.bellarix.widget.DataBinderMapperImpl());
    result.add(new com.melvavex.lib.tesla.DataBinderMapperImpl());
    result.add(new com.melvavex.neurous.DataBinderMapperImpl());
    // The caller receives a mutable ArrayList that no other code here keeps a reference to.
    return result;
  }

  /**
   * Static table from property ids to names, read only by convertBrIdToString. Because the nested
   * class is initialized on the first use of sKeys, the table costs nothing until a name is
   * requested.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 24 matches the 24 keys, 0 through 23, put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(24);

    static {
      // Id 0 is "_all". Ids 1 to 23 hold the other names in alphabetical order, each id one
      // greater than the last.
      sKeys.put(0, "_all");
      sKeys.put(1, "bankAvailable");
      sKeys.put(2, "bg");
      sKeys.put(3, "cancelDriverPhoneBtnEnable");
      sKeys.put(4, "cityID");
      sKeys.put(5, "color");
      sKeys.put(6, "disable");
      sKeys.put(7, "endAddress");
      sKeys.put(8, "generalConfigManager");
      sKeys.put(9, "height");
      sKeys.put(10, "icon");
      sKeys.put(11, "isEPOrder");
      sKeys.put(12, "isRideShareOrder");
      sKeys.put(13, "listener");
      sKeys.put(14, "model");
      sKeys.put(15, "name");
      sKeys.put(16, "passingAddress");
      sKeys.put(17, "showPassenger");
      sKeys.put(18, "startAddress");
      sKeys.put(19, "textSize");
      sKeys.put(20, "timeDesc");
      sKeys.put(21, "tintColor");
      sKeys.put(22, "title");
      // 23, "vm", is the highest key. Any larger id returns null from convertBrIdToString.
      sKeys.put(23, "vm");
    }
  }

  /**
   * Static map from root-view tag strings to R.layout ids, used only by getLayoutId. Each key is
   * the same string that the matching case in a createBindingGroup method compares against. So for
   * any tag this map accepts, getDataBinder accepts the same tag for the layout id it returns.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 124 is only a starting capacity. As the 126 entries are put, the HashMap resizes under its
     * default load factor, which affects only the cost of building it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(124);

    static {
      // Keys have the form "layout/" plus the layout name plus "_0". The values are public
      // R.layout ids, not the internal LAYOUT_ numbers, which stay private to getDataBinder.
      sKeys.put("layout/activity_call_agent_add_passenger_0", R.layout.activity_call_agent_add_passenger);
      sKeys.put("layout/activity_call_agent_setting_0", R.layout.activity_call_agent_setting);
      sKeys.put("layout/activity_city_choose_0", R.layout.activity_city_choose);
      sKeys.put("layout/activity_lock_screen_0", R.layout.activity_lock_screen);
      sKeys.put("layout/activity_lost_found_0", R.layout.activity_lost_found);
      sKeys.put("layout/activity_manage_often_address_0", R.layout.activity_manage_often_address);
      sKeys.put("layout/activity_modify_address_0", R.layout.activity_modify_address);
      sKeys.put("layout/activity_my_wallet_0", R.layout.activity_my_wallet);
      sKeys.put("layout/activity_my_wallet_detail_list_0", R.layout.activity_my_wallet_detail_list);
      sKeys.put("layout/activity_order_main_0", R.layout.activity_order_main);
      sKeys.put("layout/activity_poi_search_0", R.layout.activity_poi_search);
      sKeys.put("layout/activity_reward_driver_0", R.layout.activity_reward_driver);
      sKeys.put("layout/activity_ride_share_order_confirm_0", R.layout.activity_ride_share_order_confirm);
      sKeys.put("layout/activity_ride_share_waiting_0", R.layout.activity_ride_share_waiting);
      sKeys.put("layout/activity_select_often_address_0", R.layout.activity_select_often_address);
      sKeys.put("layout/common_alert_dialog_0", R.layout.common_alert_dialog);
      sKeys.put("layout/common_alert_dialog_type2_0", R.layout.common_alert_dialog_type2);
      sKeys.put("layout/dialog_express_train_layout_0", R.layout.dialog_express_train_layout);
      sKeys.put("layout/dialog_matched_bargain_driver_0", R.layout.dialog_matched_bargain_driver);
      sKeys.put("layout/dialog_navi_to_start_0", R.layout.dialog_navi_to_start);
      sKeys.put("layout/dialog_order_cancel_confirm_0", R.layout.dialog_order_cancel_confirm);
      sKeys.put("layout/dialog_order_cancel_confirm_pop_0", R.layout.dialog_order_cancel_confirm_pop);
      sKeys.put("layout/dialog_order_cancel_confirm_pop_v2_0", R.layout.dialog_order_cancel_confirm_pop_v2);
      sKeys.put("layout/dialog_order_cancel_elder_waiting_0", R.layout.dialog_order_cancel_elder_waiting);
      sKeys.put("layout/dialog_order_confirm_cancel_0", R.layout.dialog_order_confirm_cancel);
      sKeys.put("layout/dialog_order_evaluate_0", R.layout.dialog_order_evaluate);
      sKeys.put("layout/dialog_order_matching_follow_wechat_0", R.layout.dialog_order_matching_follow_wechat);
      sKeys.put("layout/dialog_order_matching_follow_wechat_title_0", R.layout.dialog_order_matching_follow_wechat_title);
      sKeys.put("layout/dialog_order_modify_addr_bill_0", R.layout.dialog_order_modify_addr_bill);
      sKeys.put("layout/dialog_order_modify_addr_bill_title_0", R.layout.dialog_order_modify_addr_bill_title);
      sKeys.put("layout/dialog_order_module_order_share_0", R.layout.dialog_order_module_order_share);
      sKeys.put("layout/dialog_rideshare_receiving_order_0", R.layout.dialog_rideshare_receiving_order);
      sKeys.put("layout/dialog_station_qrcode_layout_0", R.layout.dialog_station_qrcode_layout);
      sKeys.put("layout/dialog_thank_fee_layout_0", R.layout.dialog_thank_fee_layout);
      sKeys.put("layout/dialog_user_bid_0", R.layout.dialog_user_bid);
      sKeys.put("layout/fragment_main_home_0", R.layout.fragment_main_home);
      sKeys.put("layout/fragment_main_mine_0", R.layout.fragment_main_mine);
      sKeys.put("layout/fragment_main_web_0", R.layout.fragment_main_web);
      sKeys.put("layout/home_task_explain_dialog_layout_0", R.layout.home_task_explain_dialog_layout);
      sKeys.put("layout/item_city_search_result_0", R.layout.item_city_search_result);
      sKeys.put("layout/item_coupon_0", R.layout.item_coupon);
      sKeys.put("layout/item_evaluate_text_0", R.layout.item_evaluate_text);
      sKeys.put("layout/item_old_coupon_0", R.layout.item_old_coupon);
      sKeys.put("layout/item_order_cost_list_0", R.layout.item_order_cost_list);
      sKeys.put("layout/item_poi_search_tag_0", R.layout.item_poi_search_tag);
      sKeys.put("layout/layout_express_car_float_view_0", R.layout.layout_express_car_float_view);
      sKeys.put("layout/layout_order_confirm_floating_view_0", R.layout.layout_order_confirm_floating_view);
      sKeys.put("layout/layout_order_confirm_loading_v1_0", R.layout.layout_order_confirm_loading_v1);
      sKeys.put("layout/layout_order_confirm_loading_v2_0", R.layout.layout_order_confirm_loading_v2);
      sKeys.put("layout/layout_order_confirm_slogan_tag_0", R.layout.layout_order_confirm_slogan_tag);
      sKeys.put("layout/layout_order_confirm_v2_0", R.layout.layout_order_confirm_v2);
      sKeys.put("layout/layout_platform_subsidy_0", R.layout.layout_platform_subsidy);
      sKeys.put("layout/layout_poi_guide_float_view_0", R.layout.layout_poi_guide_float_view);
      sKeys.put("layout/layout_regular_user_discount_0", R.layout.layout_regular_user_discount);
      sKeys.put("layout/main_home_bottom_tab_0", R.layout.main_home_bottom_tab);
      sKeys.put("layout/main_msg_icon_layout_0", R.layout.main_msg_icon_layout);
      sKeys.put("layout/mine_common_business_item_0", R.layout.mine_common_business_item);
      sKeys.put("layout/mine_common_settings_item_0", R.layout.mine_common_settings_item);
      sKeys.put("layout/mine_entry_item_0", R.layout.mine_entry_item);
      sKeys.put("layout/module_order_activity_company_order_comfirm_0", R.layout.module_order_activity_company_order_comfirm);
      sKeys.put("layout/module_order_activity_company_order_home_0", R.layout.module_order_activity_company_order_home);
      sKeys.put("layout/module_order_activity_driver_detail_0", R.layout.module_order_activity_driver_detail);
      sKeys.put("layout/module_order_activity_elder_laucher_0", R.layout.module_order_activity_elder_laucher);
      sKeys.put("layout/module_order_activity_elder_order_confirm_0", R.layout.module_order_activity_elder_order_confirm);
      sKeys.put("layout/module_order_activity_in_order_to_0", R.layout.module_order_activity_in_order_to);
      sKeys.put("layout/module_order_activity_order_confirm_0", R.layout.module_order_activity_order_confirm);
      sKeys.put("layout/module_order_activity_order_detail_new_0", R.layout.module_order_activity_order_detail_new);
      sKeys.put("layout/module_order_company_select_list_0", R.layout.module_order_company_select_list);
      sKeys.put("layout/module_order_coupon_guide_0", R.layout.module_order_coupon_guide);
      sKeys.put("layout/module_order_coupons_pop_0", R.layout.module_order_coupons_pop);
      // "layout/module_order_detail_item_user_card_0" maps back to
      // R.layout.module_order_detail_item_user_card, which getDataBinder binds with
      // OrderProgressDataBindingImpl. This map itself holds no binding classes.
      sKeys.put("layout/module_order_detail_item_user_card_0", R.layout.module_order_detail_item_user_card);
      sKeys.put("layout/module_order_detail_wait_animation_0", R.layout.module_order_detail_wait_animation);
      sKeys.put("layout/module_order_detail_wait_animation_new_0", R.layout.module_order_detail_wait_animation_new);
      sKeys.put("layout/module_order_dialog_block_driver_content_0", R.layout.module_order_dialog_block_driver_content);
      sKeys.put("layout/module_order_dialog_bottom_questionnaire_content_0", R.layout.module_order_dialog_bottom_questionnaire_content);
      sKeys.put("layout/module_order_dialog_bottom_questionnaire_title_0", R.layout.module_order_dialog_bottom_questionnaire_title);
      sKeys.put("layout/module_order_dialog_ride_share_add_category_v2_0", R.layout.module_order_dialog_ride_share_add_category_v2);
      sKeys.put("layout/module_order_dialog_ride_share_retention_0", R.layout.module_order_dialog_ride_share_retention);
      sKeys.put("layout/module_order_dialog_ride_share_waiting_pre_pay_0", R.layout.module_order_dialog_ride_share_waiting_pre_pay);
      sKeys.put("layout/module_order_dynamic_discount_no_coupon_pop_0", R.layout.module_order_dynamic_discount_no_coupon_pop);
      sKeys.put("layout/module_order_dynamic_discount_with_coupon_pop_0", R.layout.module_order_dynamic_discount_with_coupon_pop);
      sKeys.put("layout/module_order_elder_order_waiting_activity_0", R.layout.module_order_elder_order_waiting_activity);
      sKeys.put("layout/module_order_finish_layout_0", R.layout.module_order_finish_layout);
      sKeys.put("layout/module_order_home_dynamic_discount_pop_0", R.layout.module_order_home_dynamic_discount_pop);
      sKeys.put("layout/module_order_home_new_user_dynamic_discount_pop_0", R.layout.module_order_home_new_user_dynamic_discount_pop);
      sKeys.put("layout/module_order_item_bargain_driver_0", R.layout.module_order_item_bargain_driver);
      sKeys.put("layout/module_order_item_order_matching_additional_0", R.layout.module_order_item_order_matching_additional);
      sKeys.put("layout/module_order_item_ride_share_bargain_driver_0", R.layout.module_order_item_ride_share_bargain_driver);
      sKeys.put("layout/module_order_item_ride_share_waiting_category_0", R.layout.module_order_item_ride_share_waiting_category);
      sKeys.put("layout/module_order_layout_estimate_price_0", R.layout.module_order_layout_estimate_price);
      sKeys.put("layout/module_order_layout_follow_wechat_0", R.layout.module_order_layout_follow_wechat);
      sKeys.put("layout/module_order_layout_home_order_type_0", R.layout.module_order_layout_home_order_type);
      sKeys.put("layout/module_order_layout_home_order_type_tab_0", R.layout.module_order_layout_home_order_type_tab);
      sKeys.put("layout/module_order_layout_home_ride_share_guide_0", R.layout.module_order_layout_home_ride_share_guide);
      sKeys.put("layout/module_order_layout_multi_category_aggregation_view_0", R.layout.module_order_layout_multi_category_aggregation_view);
      sKeys.put("layout/module_order_layout_multi_category_btn_view_0", R.layout.module_order_layout_multi_category_btn_view);
      sKeys.put("layout/module_order_layout_multi_category_flatten_view_0", R.layout.module_order_layout_multi_category_flatten_view);
      sKeys.put("layout/module_order_layout_multi_category_user_bid_view_0", R.layout.module_order_layout_multi_category_user_bid_view);
      sKeys.put("layout/module_order_layout_multi_category_view_0", R.layout.module_order_layout_multi_category_view);
      sKeys.put("layout/module_order_layout_multi_category_view1_0", R.layout.module_order_layout_multi_category_view1);
      sKeys.put("layout/module_order_layout_multi_category_view5_0", R.layout.module_order_layout_multi_category_view5);
      sKeys.put("layout/module_order_layout_multi_category_view6_0", R.layout.module_order_layout_multi_category_view6);
      sKeys.put("layout/module_order_layout_one_more_order_0", R.layout.module_order_layout_one_more_order);
      sKeys.put("layout/module_order_layout_order_bargain_0", R.layout.module_order_layout_order_bargain);
      sKeys.put("layout/module_order_layout_order_confirm_button_0", R.layout.module_order_layout_order_confirm_button);
      sKeys.put("layout/module_order_layout_order_matching_0", R.layout.module_order_layout_order_matching);
      sKeys.put("layout/module_order_layout_order_not_token_new_0", R.layout.module_order_layout_order_not_token_new);
      sKeys.put("layout/module_order_layout_ride_share_bargain_0", R.layout.module_order_layout_ride_share_bargain);
      sKeys.put("layout/module_order_layout_ride_share_order_confirm_button_0", R.layout.module_order_layout_ride_share_order_confirm_button);
      sKeys.put("layout/module_order_layout_ride_share_order_pick_order_view_0", R.layout.module_order_layout_ride_share_order_pick_order_view);
      sKeys.put("layout/module_order_layout_ride_share_toll_fee_pay_type_item_0", R.layout.module_order_layout_ride_share_toll_fee_pay_type_item);
      sKeys.put("layout/module_order_layout_ride_share_waiting_call_car_v2_0", R.layout.module_order_layout_ride_share_waiting_call_car_v2);
      sKeys.put("layout/module_order_layout_ride_share_waiting_pre_pay_0", R.layout.module_order_layout_ride_share_waiting_pre_pay);
      sKeys.put("layout/module_order_layout_ride_share_waiting_thank_fee_0", R.layout.module_order_layout_ride_share_waiting_thank_fee);
      sKeys.put("layout/module_order_layout_ride_share_waiting_thank_fee_2_0", R.layout.module_order_layout_ride_share_waiting_thank_fee_2);
      sKeys.put("layout/module_order_main_bottom_operation_list_item_0", R.layout.module_order_main_bottom_operation_list_item);
      sKeys.put("layout/module_order_main_bottom_operation_view_0", R.layout.module_order_main_bottom_operation_view);
      sKeys.put("layout/module_order_progress_top_layout_0", R.layout.module_order_progress_top_layout);
      sKeys.put("layout/module_order_rideshare_unpay_status_0", R.layout.module_order_rideshare_unpay_status);
      sKeys.put("layout/module_order_rs_address_layout_0", R.layout.module_order_rs_address_layout);
      sKeys.put("layout/module_order_thank_fee_layout_0", R.layout.module_order_thank_fee_layout);
      sKeys.put("layout/module_order_view_order_matching_additional_0", R.layout.module_order_view_order_matching_additional);
      sKeys.put("layout/module_order_wallet_coupon_list_layout_0", R.layout.module_order_wallet_coupon_list_layout);
      sKeys.put("layout/task_layout_0", R.layout.task_layout);
      // These two entries match the two ids added after task_layout in INTERNAL_LAYOUT_ID_LOOKUP.
      // A HashMap keeps no order, so their position at the end has no effect on lookups.
      sKeys.put("layout/module_order_layout_card_top_ui_0", R.layout.module_order_layout_card_top_ui);
      sKeys.put("layout/dialog_order_matching_additional_0", R.layout.dialog_order_matching_additional);
    }
  }
}
