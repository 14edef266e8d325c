/*
 * Shows a company list inside a CommonPopUpWindow, highlights the current company and reports the
 * user's pick. The constructor inflates the data-bound list once, puts it in the popup with the
 * popup's own buttons hidden, and caps the list height. Each call to showCompanySelectDialog
 * installs a new DataAdapter for the given data and opens the popup anchored to a view. A row tap
 * passes the chosen EpInfoModel to the callback and then closes the popup. The inner adapter can
 * close the popup because both share the same commonPopUpWindow.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.lib_common_base.model.EpInfoModel
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderCompanySelectListBinding
import com.bellarix.popwindow.CommonPopUpWindow

/**
 *  @Title: EpCompanySelectDialog
 *  @Description: 公司选择的Dialog
 */
class EpCompanySelectDialog(context: Context, title: String, subTitle: String) {

    private var bind: ModuleOrderCompanySelectListBinding
    private var commonPopUpWindow: CommonPopUpWindow

    init {
        bind =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.module_order_company_select_list,
                null,
                false
            )

        // The cast requires an Activity context, and any other Context throws ClassCastException.
        commonPopUpWindow = CommonPopUpWindow(
            context as Activity,
            title = title,
            subTitle = subTitle
        )

        commonPopUpWindow.setCustomView(bind.root)
        commonPopUpWindow.setButttonVisible(false)

        (bind.dataList.layoutParams as ConstraintLayout.LayoutParams).run {
            // The list is capped at the app screen height minus 200 dp, so a 2340 px screen at
            // density 3 gives 2340 − 600 = 1740 px, which leaves room for the popup's title area.
            matchConstraintMaxHeight = ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(200f)
        }

        bind.dataList.layoutManager = LinearLayoutManager(context)
    }

    fun showCompanySelectDialog(
        view: View,
        selectEpId:String,
        datas: List<EpInfoModel>,
        clickItemCallback: ((EpInfoModel) -> Unit)?
    ) {
        // A fresh adapter replaces the old one on every show, so the selection and data always
        // come from the latest call.
        bind.dataList.adapter = DataAdapter(selectEpId,datas).apply {
            this.clickItemCallback = clickItemCallback
        }
        commonPopUpWindow.showPopup(view)
    }

    class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val ivArrow: ImageView = itemView.findViewById(R.id.ivArrow)
    }

    /**
     * This is an inner class so that row clicks can dismiss the enclosing popup.
     */
    inner class DataAdapter(val selectEpId:String, val datas: List<EpInfoModel>) : RecyclerView.Adapter<DataViewHolder>() {

        var clickItemCallback: ((EpInfoModel) -> Unit)? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
            return DataViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.module_order_company_list_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
            holder.tvName.text = datas[position].epName

            // A row counts as selected when its epId exactly equals selectEpId, and an id that
            // matches no row leaves every row unselected.
            if(datas[position].epId == selectEpId){
                holder.tvName.setTextColor(holder.itemView.context.resources.getColor(R.color.color_xl_red_FFFF4553))
                holder.itemView.setBackgroundResource(R.drawable.module_order_company_list_select_bg)
                holder.ivArrow.setImageResource(R.drawable.module_order_ic_older_entry_arrow_red)
            }else{
                // Both branches set the colour, background and arrow, because a recycled holder
                // would otherwise keep the selected style from another row.
                holder.tvName.setTextColor(holder.itemView.context.resources.getColor(R.color.black_85_percent))
                holder.itemView.setBackgroundResource(R.drawable.module_base_shape_f4f4f4_radius_14dp)
                holder.ivArrow.setImageResource(R.drawable.module_order_ic_older_entry_arrow)
            }

            holder.itemView.setOnClickListener { view ->
                ArgusHookContractOwner.hookOnClickView(view)
                // The position is captured at bind time, and this is sound here because datas
                // never changes after the adapter is created.
                clickItemCallback?.invoke(datas[position])
                commonPopUpWindow.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        override fun getItemCount(): Int {
            return datas.size
        }
    }

}
