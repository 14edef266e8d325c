/*
 * Shows a bottom popup where the rider picks how a ride-share toll fee is paid, and reports either
 * a confirmed option or a cancel. Both `show` and `showWithConfig` inflate the same layout, set
 * the confirm button's bottom margin and fill the option list through `buildTollFeeOptions`. The
 * row-selection lambda overwrites a local variable captured by the confirm handler, so confirm
 * reports whichever row was tapped last. `show` reports through its `callback` argument, while
 * `showWithConfig` reports through the listener stored by `setOnClickListener`, which must be set
 * before the user taps. The first argument is false on confirm and true with a null option on
 * cancel.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.constant.enums.RideShareTollPayType
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.BusinessOpenCityConfig
import com.bellarix.lib_common_base.model.TollFeeOptionContent
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.widget.rideshare.RideShareTollFeePayTypeItem
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.widget.button.user.XlUserButton

class RideShareTollFeePayTypePopWindow(
    private val activity: Activity,
    val title: CharSequence? = null,
    val subTitle: CharSequence? = null
) {

    /**
     * Replaced by each show call and reset to null by `dismiss`.
     */
    private var popUpWindow: CommonPopUpWindow? = null
    /**
     * Read only by `showWithConfig`; `show` ignores it and uses its own callback.
     */
    private var clickListener:((Boolean,TollFeeOptionContent?) ->Unit)? = null

    fun show(
        anchor: View,
        isNotRequiredItem: Boolean,
        config: BusinessOpenCityConfig,
        currentOption: TollFeeOptionContent?,
        callback: (Boolean,TollFeeOptionContent?) -> Unit
    ) {
        // Declared `var` because the option-row lambda reassigns it, and the confirm click reads
        // its latest value.
        var defaultOption = getDefaultOption(isNotRequiredItem, currentOption, config)

        popUpWindow = CommonPopUpWindow(activity, title, subTitle)
        val contentLayout = LayoutInflater.from(activity).inflate(R.layout.module_order_popup_ride_share_toll_fee_pay_type, null)

        val btnConfirm = contentLayout.findViewById<XlUserButton>(R.id.btnConfirm)

        //安全区域
        val btnConfirmLayoutParam =
            btnConfirm?.layoutParams as ConstraintLayout.LayoutParams
        // The margin is 12dp when the device has a navigation bar and 20dp otherwise.
        btnConfirmLayoutParam.bottomMargin =
            if (ImmersionBar.hasNavigationBar(activity))
                SizeUtils.dp2px(12f)
            else
                SizeUtils.dp2px(20f)

        btnConfirm.setOnClickListener {
            callback.invoke(false, defaultOption)
            dismiss()
        }

        val llTollFeeOptions = contentLayout.findViewById<LinearLayout>(R.id.llTollFeeOptions)
        buildTollFeeOptions(
            defaultOption,
            config.tollFeeOptionContent,
            llTollFeeOptions
        ) { newOption ->
            defaultOption = newOption
        }

        // The cancel handler only reports the cancel and does not call `dismiss` itself.
        popUpWindow?.setCancelButtonClick {
            callback.invoke(true,null)
        }

        popUpWindow?.run {
            setCustomView(contentLayout)
            // The close icon is shown only when choosing an option is not required.
            setCloseImgVisible(isNotRequiredItem)
            setEnableOutsideCloseable(false)
            setButttonVisible(false) //隐藏自带的取消按钮
            setDisableBackCloseable(true)
            showPopup(anchor)
        }
    }

    fun showWithConfig(anchor: View, configs: List<TollFeeOptionContent>?){
        // The initial choice is the PAY_ALL entry if one exists, else null. Unlike
        // `getDefaultOption`, there is no fallback to the first entry.
        var currentOption = configs?.find {
            it.mode == RideShareTollPayType.PAY_ALL.type.toString()
        }

        popUpWindow = CommonPopUpWindow(activity, title, subTitle)
        val contentLayout =
            LayoutInflater.from(activity).inflate(
                R.layout.module_order_popup_ride_share_toll_fee_pay_type,
                null
            )

        //安全区域
        contentLayout.findViewById<XlUserButton>(R.id.btnConfirm)
            .apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin =
                    if (ImmersionBar.hasNavigationBar(activity)) SizeUtils.dp2px(12f) else SizeUtils.dp2px(20f)
            }
            .setOnClickListener {
                // If `setOnClickListener` was never called, a tap only dismisses the popup.
                clickListener?.invoke(false, currentOption)
                dismiss()
            }


        buildTollFeeOptions(
            currentOption,
            configs,
            contentLayout.findViewById(R.id.llTollFeeOptions)
        ) { newOption ->
            currentOption = newOption
        }

        popUpWindow?.run {
            setCancelButtonClick {
                clickListener?.invoke(true, null)
            }
            setCustomView(contentLayout)
            setCloseImgVisible(true)
            setEnableOutsideCloseable(false)
            setButttonVisible(false) //隐藏自带的取消按钮
            setDisableBackCloseable(true)
            showPopup(anchor)
        }
    }

    fun setOnClickListener( listener: (Boolean, TollFeeOptionContent?) -> Unit){
        this.clickListener = listener
    }

    private fun buildTollFeeOptions(
        defaultToll:TollFeeOptionContent?,
        optionContent:List<TollFeeOptionContent>?,
        container:LinearLayout,
        listener: (TollFeeOptionContent) -> Unit
    ){
        // Clears rows from any earlier build, which keeps the container holding only option items
        // for the cast below.
        container.removeAllViews()
        // Entries with a null mode or title are dropped before indexing, so `index` counts only
        // the kept rows.
        optionContent?.filter {
            it.mode != null && it.title != null
        }?.forEachIndexed {index,tollFeeOptionContent ->
            container.addView(
                RideShareTollFeePayTypeItem(activity).apply {
                    initialize(
                        optionContent = tollFeeOptionContent,
                        checked = defaultToll?.mode == tollFeeOptionContent.mode
                    ){option ->
                        // uncheck every other option
                        container.children.map {
                            it as RideShareTollFeePayTypeItem
                        }.filter {
                            // Rows are compared by mode, so a second row with the same mode as the
                            // tapped one stays checked.
                            it.optionContent?.mode != option.mode
                        }.forEach {
                            it.setChecked(false)
                        }
                        listener.invoke(option)
                    }
                },
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The first row has no top gap, and each later row sits 12dp below the one
                    // above.
                    topMargin = SizeUtils.dp2px(if (index == 0) 0f else 12f)
                }
            )
        }
    }

    private fun getDefaultOption(
        isNotRequiredItem: Boolean,
        defaultOption: TollFeeOptionContent?,
        cityConfig: BusinessOpenCityConfig
    ): TollFeeOptionContent? {
        // A passed-in option always wins. Without one, the result is null when the item is
        // optional. Otherwise it is the valid PAY_ALL entry, or else the first valid entry, or
        // null if no entry has both a mode and a title. For example, valid modes [x, PAY_ALL] give
        // the PAY_ALL entry, and [x, y] give x.
        return if (defaultOption == null) {
            if (isNotRequiredItem) {
                null
            } else {
                cityConfig.tollFeeOptionContent?.filter {
                    it.mode != null && it.title != null
                }?.let { optionContent ->

                    optionContent.find {
                        it.mode == RideShareTollPayType.PAY_ALL.type.toString()
                    } ?: optionContent.firstOrNull()

                }
            }
        } else {
            defaultOption
        }
    }

    fun dismiss(){
        try {
            // Dismisses only while the activity is alive and the popup is showing, which avoids
            // touching a window whose activity has gone.
            if (ActivityUtils.isActivityAlive(activity) && popUpWindow != null && popUpWindow?.isShowing == true) {
                popUpWindow?.dismiss()

            }
            // Cleared even when nothing was dismissed, so a later call does nothing until the next
            // show.
            popUpWindow = null
        }catch (e:Exception){
            DevLog.log("RideShareTollChoosePopWindow","dismiss error: ${e.message}")
        }
    }

}
