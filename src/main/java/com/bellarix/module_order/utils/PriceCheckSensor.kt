/*
 * Builds price-category analytics payloads and passes them to DataCollectionSensorWrapper. The six
 * public methods come in pairs, one pair for each input shape: MCPriceCalcModel, a list of
 * AddCategoryPriceCalcModelV3.PriceInfo, and a list of AddCategoryPriceInfo. Each one turns its
 * input into a list of maps through buildPriceInfoItem, with sub-prices nested at most one level
 * deep. The two methods in a pair differ only in the isChange flag they give to report, which
 * chooses the wrapper method that receives the shared parameter map. The object keeps no mutable
 * state.
 */
package com.bellarix.module_order.utils

import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModelV3
import com.bellarix.lib_common_base.model.AddCategoryPriceInfo
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo

object PriceCheckSensor {

    /**
     * Sent as the "os" value in every report, whichever wrapper method receives it.
     */
    private const val OS = "XL_ANDROID"

    /**
     * The caller formats prices: showPriceOf is called once for each top-level item and
     * subShowPriceOf once for each sub-item. A null model is still reported, with an empty
     * priceCalcId and an empty priceInfoList.
     */
    fun reportChangeCategories(
        model: MCPriceCalcModel?,
        fromSource: String,
        showPriceOf: (MCPriceInfo) -> String,
        subShowPriceOf: (MCPriceInfo) -> String,
    ) {
        val priceCalcId = model?.priceCalcId
        // Sub-items get a null displayType, so that key is left out of their maps. They also
        // always get an empty subPriceList, so nesting stops at one level. A null subPriceList
        // becomes an empty list.
        val list = model?.priceInfoList?.map { info ->
            buildPriceInfoItem(
                displayType = info.displayType,
                title = info.title,
                category = info.orderSubType,
                subPriceCalcId = info.subPriceCalcId,
                showPrice = showPriceOf(info),
                subPriceList = info.subPriceList?.map { sub ->
                    buildPriceInfoItem(
                        displayType = null,
                        title = sub.title,
                        category = sub.orderSubType,
                        subPriceCalcId = sub.subPriceCalcId,
                        showPrice = subShowPriceOf(sub),
                        subPriceList = emptyList(),
                    )
                } ?: emptyList(),
            )
        } ?: emptyList()
        // isChange = true sends the payload to DataCollectionSensorWrapper.reportChangeCategories.
        report(isChange = true, priceCalcId = priceCalcId, priceInfoList = list, fromSource = fromSource)
    }

    /**
     * Maps the model exactly as reportChangeCategories does. The only difference is isChange =
     * false, which sends the payload to reportPriceCategories.
     */
    fun reportPriceCategories(
        model: MCPriceCalcModel?,
        fromSource: String,
        showPriceOf: (MCPriceInfo) -> String,
        subShowPriceOf: (MCPriceInfo) -> String,
    ) {
        val priceCalcId = model?.priceCalcId
        val list = model?.priceInfoList?.map { info ->
            buildPriceInfoItem(
                displayType = info.displayType,
                title = info.title,
                category = info.orderSubType,
                subPriceCalcId = info.subPriceCalcId,
                showPrice = showPriceOf(info),
                subPriceList = info.subPriceList?.map { sub ->
                    buildPriceInfoItem(
                        displayType = null,
                        title = sub.title,
                        category = sub.orderSubType,
                        subPriceCalcId = sub.subPriceCalcId,
                        showPrice = subShowPriceOf(sub),
                        subPriceList = emptyList(),
                    )
                } ?: emptyList(),
            )
        } ?: emptyList()
        report(isChange = false, priceCalcId = priceCalcId, priceInfoList = list, fromSource = fromSource)
    }

    /**
     * showPriceAt receives each item's position in priceInfoList, so the caller must resolve
     * prices in the same order. For example, the third item calls showPriceAt(2).
     */
    fun reportChangeCategoriesV3(
        priceCalcId: String?,
        fromSource: String,
        priceInfoList: List<AddCategoryPriceCalcModelV3.PriceInfo>?,
        showPriceAt: (index: Int) -> String,
    ) {
        // Sub-item prices do not go through the lambda. A null realPayFee is treated as 0L before
        // fen2YuanPrice runs, so every sub-item still gets a showPrice string.
        val list = priceInfoList?.mapIndexed { index, info ->
            buildPriceInfoItem(
                displayType = info.displayType,
                title = info.title,
                category = info.orderSubType,
                subPriceCalcId = info.subPriceCalcId,
                showPrice = showPriceAt(index),
                subPriceList = info.subPriceList?.map { sub ->
                    buildPriceInfoItem(
                        displayType = null,
                        title = sub.title,
                        category = sub.orderSubType,
                        subPriceCalcId = sub.subPriceCalcId,
                        showPrice = (sub.realPayFee ?: 0L).fen2YuanPrice(),
                        subPriceList = emptyList(),
                    )
                } ?: emptyList(),
            )
        } ?: emptyList()
        // A null priceInfoList still produces a report, with an empty list.
        report(isChange = true, priceCalcId = priceCalcId, priceInfoList = list, fromSource = fromSource)
    }

    /**
     * Mirrors reportChangeCategoriesV3 item for item, but with isChange = false.
     */
    fun reportPriceCategoriesV3(
        priceCalcId: String?,
        fromSource: String,
        priceInfoList: List<AddCategoryPriceCalcModelV3.PriceInfo>?,
        showPriceAt: (index: Int) -> String,
    ) {
        val list = priceInfoList?.mapIndexed { index, info ->
            buildPriceInfoItem(
                displayType = info.displayType,
                title = info.title,
                category = info.orderSubType,
                subPriceCalcId = info.subPriceCalcId,
                showPrice = showPriceAt(index),
                subPriceList = info.subPriceList?.map { sub ->
                    buildPriceInfoItem(
                        displayType = null,
                        title = sub.title,
                        category = sub.orderSubType,
                        subPriceCalcId = sub.subPriceCalcId,
                        showPrice = (sub.realPayFee ?: 0L).fen2YuanPrice(),
                        subPriceList = emptyList(),
                    )
                } ?: emptyList(),
            )
        } ?: emptyList()
        report(isChange = false, priceCalcId = priceCalcId, priceInfoList = list, fromSource = fromSource)
    }

    /**
     * AddCategoryPriceInfo items are treated as flat. Each one has no displayType or
     * subPriceCalcId key and an empty subPriceList. Prices are still looked up by index through
     * showPriceAt.
     */
    fun reportChangeCategoriesOrderDetail(
        priceCalcId: String?,
        fromSource: String,
        priceInfoList: List<AddCategoryPriceInfo>?,
        showPriceAt: (index: Int) -> String,
    ) {
        val list = priceInfoList?.mapIndexed { index, info ->
            buildPriceInfoItem(
                displayType = null,
                title = info.title,
                category = info.orderSubType,
                subPriceCalcId = null,
                showPrice = showPriceAt(index),
                subPriceList = emptyList(),
            )
        } ?: emptyList()
        report(isChange = true, priceCalcId = priceCalcId, priceInfoList = list, fromSource = fromSource)
    }

    /**
     * Mirrors reportChangeCategoriesOrderDetail, but sends the payload through
     * reportPriceCategories.
     */
    fun reportPriceCategoriesOrderDetail(
        priceCalcId: String?,
        fromSource: String,
        priceInfoList: List<AddCategoryPriceInfo>?,
        showPriceAt: (index: Int) -> String,
    ) {
        val list = priceInfoList?.mapIndexed { index, info ->
            buildPriceInfoItem(
                displayType = null,
                title = info.title,
                category = info.orderSubType,
                subPriceCalcId = null,
                showPrice = showPriceAt(index),
                subPriceList = emptyList(),
            )
        } ?: emptyList()
        report(isChange = false, priceCalcId = priceCalcId, priceInfoList = list, fromSource = fromSource)
    }

    /**
     * All six public methods end here, so the parameter keys stay the same no matter which input
     * shape was mapped.
     */
    private fun report(
        isChange: Boolean,
        priceCalcId: String?,
        priceInfoList: List<Map<String, Any>>,
        fromSource: String,
    ) {
        // A null priceCalcId becomes an empty string, because the map's values cannot be null.
        val params = mapOf(
            "priceCalcId" to (priceCalcId ?: ""),
            "os" to OS,
            "fromSource" to fromSource,
            "priceInfoList" to priceInfoList,
        )
        // The flag is the only thing that differs between the two paths; the params map is
        // identical on both.
        if (isChange) {
            DataCollectionSensorWrapper.reportChangeCategories(params)
        } else {
            DataCollectionSensorWrapper.reportPriceCategories(params)
        }
    }

    /**
     * Builds one map entry. The optional keys are left out when their value is null instead of
     * being stored as null, because values are non-null Any. For example, displayType = null with
     * subPriceCalcId = "a" gives the keys title, category, subPriceCalcId, showPrice and
     * subPriceList.
     */
    private fun buildPriceInfoItem(
        displayType: Int?,
        title: String?,
        category: String?,
        subPriceCalcId: String?,
        showPrice: String,
        subPriceList: List<Map<String, Any>>,
    ): Map<String, Any> {
        val item = mutableMapOf<String, Any>()
        if (displayType != null) {
            item["displayType"] = displayType
        }
        // A missing title or category is sent as an empty string, so both keys appear on every
        // item.
        item["title"] = title ?: ""
        item["category"] = category ?: ""
        if (subPriceCalcId != null) {
            item["subPriceCalcId"] = subPriceCalcId
        }
        item["showPrice"] = showPrice
        // This key is present on every item, even when the list is empty, so readers of the
        // payload never need to check for it.
        item["subPriceList"] = subPriceList
        return item
    }
}
