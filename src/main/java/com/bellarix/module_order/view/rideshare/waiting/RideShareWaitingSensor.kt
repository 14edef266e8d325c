/*
 * Builds and sends analytics events for the ride-share waiting page. Each top-level function
 * starts a fresh CommonSensor.Builder, chains putParams calls, names the event in build and ends
 * with one track call, so no state is shared between calls. Optional inputs are handled in three
 * different ways. Depending on the function, a null value is left out through an apply block,
 * replaced by an empty string, or turned into a one-element or empty list.
 */
package com.bellarix.module_order.view.rideshare.waiting

import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.sensor.CommonSensor

fun trackWaitPageExpo(
    orderUuids: List<String>?,
    waitPageSubtitle: String,
    productType: String?,
    orderSourcePage: String?,
    moduleName: String,
    waitPageTitle: String,
    highwayFeeModify: String? = null,
    generalOrderGuide: String? = ""
) {
    // The product type is sent as a one-element list under a list key, so a productType of "X"
    // produces product_type_list ["X"]. When productType is null, the key is left out rather than
    // sent with no value.
    CommonSensor.Builder()
        .putParams("order_id_list", orderUuids)
        .putParams("wait_page_title", waitPageTitle)
        .putParams("wait_page_subtitle", waitPageSubtitle)
        .apply {
            // apply returns the same builder, so a conditional put can sit inside the chain
            // without breaking it.
            if (productType != null) {
                putParams("product_type_list", listOf(productType))
            }
        }
        .putParams("order_source_page", orderSourcePage)
        .putParams("module_name", moduleName)
        .apply {
            // highwayFeeModify defaults to null, so its key only appears for callers that pass it.
            // generalOrderGuide, put next, is always written and defaults to an empty string.
            if (highwayFeeModify != null) {
                putParams("highwayfee_modify", highwayFeeModify)
            }
        }
        .putParams("generalorder_gude", generalOrderGuide)
        .build("carpooling_wait_page_expo").track()
}

/**
 * This module exposure event carries only the module name, with no order or product data.
 */
fun trackWaitPageModuleExpo(moduleName: String) {
    CommonSensor.Builder()
        .putParams("module_name", moduleName)
        .build("carpooling_wait_page_modulle_expo").track()
}

fun trackWaitPageClick(
    orderUuids: List<String>?,
    moduleName: String,
    productType: String?,
    orderSourcePage: String?
) {
    CommonSensor.Builder()
        .putParams("order_id_list", orderUuids)
        .putParams("module_name", moduleName)
        .putParams("order_source_page", orderSourcePage)
        .apply {
            // This follows the same rule as the wait page exposure: a null productType leaves
            // product_type_list out, and any other value is wrapped as a single-element list.
            if (productType != null) {
                putParams("product_type_list", listOf(productType))
            }
        }
        .build("carpooling_wait_page_click").track()
}

fun trackToast(
    orderUuids: List<String>,
    toastName: String?,
    productType: ProductType?,
    orderSourcePage: String?
) {
    CommonSensor.Builder()
        .putParams("order_id_list", orderUuids)
        .putParams("toast_name", toastName)
        .putParams("product_type", productType?.toString() ?: "")
        .putParams("order_source_page", orderSourcePage)
        .build("carpooling_toast").track()
}

fun trackGuidePaymentPopupExpo(
    orderUuids: List<String>,
    productType: String?
) {
    CommonSensor.Builder()
        .putParams("order_id_list", orderUuids)
        .putParams("product_type_list", listOf(productType ?: ""))
        .build("guidepayment_popup_expo").track()
}

fun trackGuidePaymentPopupClick(
    orderUuids: List<String>,
    moduleName: String,
    productType: String?
) {
    CommonSensor.Builder()
        .putParams("order_id_list", orderUuids)
        .putParams("module_name", moduleName)
        .putParams("product_type_list", listOf(productType ?: ""))
        .build("guidepayment_popup_click").track()
}



/**
 * All four values are non-null strings and are sent as given. The matching click event below adds
 * only module_name.
 */
fun trackGeneralOrderPopupExpo(
    orderType: String,
    pageName: String,
    poppupTriggerType: String,
    poppupType: String
) {
    CommonSensor.Builder()
        .putParams("order_type", orderType)
        .putParams("page_name", pageName)
        .putParams("poppup_trigger_type", poppupTriggerType)
        .putParams("poppup_type", poppupType)
        .build("carpooling_wait_page_generalorder_poppup_expo").track()
}

fun trackGeneralOrderPopupClick(
    orderType: String,
    pageName: String,
    poppupTriggerType: String,
    poppupType: String,
    moduleName: String
) {
    CommonSensor.Builder()
        .putParams("order_type", orderType)
        .putParams("page_name", pageName)
        .putParams("poppup_trigger_type", poppupTriggerType)
        .putParams("poppup_type", poppupType)
        .putParams("module_name", moduleName)
        .build("carpooling_wait_page_generalorder_poppup_click").track()
}

fun trackAdditionalExpo(
    orderUuids: List<String>?,
    productType: String?,
    categoryNameList: List<String>,
    orderSelectSubtypeList: List<String>,
    requestBasicNo: String
) {
    CommonSensor.Builder()
        .putParams("order_id_list", orderUuids)
        .putParams("request_basic_no", requestBasicNo)
        .putParams("product_type_list", listOfNotNull(productType))
        .putParams("category_name_list", categoryNameList)
        .putParams("order_select_subtype_list", orderSelectSubtypeList)
        .build("additional_expo").track()
}

fun trackAdditionalClick(
    orderUuids: List<String>?,
    productType: String?,
    categoryNameList: List<String>,
    orderSelectSubtypeList: List<String>,
    moduleName: String,
    requestBasicNo: String
) {
    CommonSensor.Builder()
        .putParams("order_id_list", orderUuids)
        .putParams("request_basic_no", requestBasicNo)
        .putParams("product_type_list", listOfNotNull(productType))
        .putParams("category_name_list", categoryNameList)
        .putParams("order_select_subtype_list", orderSelectSubtypeList)
        .putParams("module_name", moduleName)
        .build("additional_click").track()
}

/***
 * 追加车型弹窗点击埋点
 */
fun trackAdditionalPopupClick(
    moduleName: String,
    orderUuids: List<String>?,
    requestBasicNo: String,
    categoryNameList: List<String>,
    orderSelectSubtypeList: List<String>
) {
    // popup_name and default_apply_express are fixed constants, so every call reports the same
    // values for them. Only the module, orders, request number and the two lists vary.
    CommonSensor.Builder()
        .putParams("module_name", moduleName)
        .putParams("order_id_list", orderUuids)
        .putParams("request_basic_no", requestBasicNo)
        .putParams("popup_name", "追加车型弹窗")
        .putParams("category_name_list", categoryNameList)
        .putParams("order_select_subtype_list", orderSelectSubtypeList)
        .putParams("default_apply_express", 1)
        .build("additional_popup_click").track()
}

fun  trackPriceAgreeExpo(
    orderUuid: String,
    productType:String
){
    // Unlike the other events, this one sends a single order_uuid string and a plain product_type
    // string instead of lists.
    CommonSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("product_type", productType)
        .build("price_agree_expo").track()
}
