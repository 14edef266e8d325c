/*
 * Shows a new-user coupon popup in a transparent window about three quarters of the screen wide.
 * Construction sets up the window, finds the views and sends accept and close to the same toast,
 * dismiss and click tracking. setData then fills the list and skins, and show reports an exposure
 * event.
 */
package com.bellarix.user.view.coupon

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.loadImageByResId
import com.sydavex.util.showNormalMessage
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.BaseGrayThemeDialog
import com.bellarix.module_order.model.NewUserCouponModel

class NewUserPopDialog(context: Context) : BaseGrayThemeDialog(context){

    private lateinit var adapter: CouponAdapter
    private lateinit var ivBgTop: ImageView
    private lateinit var ivBgMid: ImageView
    private lateinit var ivBgBottom: ImageView
    private lateinit var recyclerView: RecyclerView
    /**
     * Pixel cap on list height, set once in init from the window width. For example, a 1080 px
     * screen gives a width of 808; at density 3 (20 dp = 60, 16 dp = 48) the cap is (808 − 60) ×
     * 0.918 + 48 ≈ 734 px.
     */
    private var maxRecHeight = 0.0

    init {
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(R.layout.module_order_dialog_new_user_coupon)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val attributes: WindowManager.LayoutParams = it.getAttributes()
            // 74.9% of the default display width, truncated to whole pixels.
            attributes.width = ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width * 0.749).toInt()
            it.setAttributes(attributes)
            // 列表最大高度，约为三张券的高度
            maxRecHeight = (attributes.width - SizeUtils.dp2px(20f)) * 0.306*3+ SizeUtils.dp2px(16f)
        }
        ivBgTop = findViewById(R.id.iv_bg_top)
        ivBgMid = findViewById(R.id.iv_bg_mid)
        ivBgBottom = findViewById(R.id.iv_bg_bottom)
        val btnClose: ImageView? = findViewById(R.id.btn_close)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = CouponAdapter(ArrayList())
        recyclerView.adapter = adapter
        // The bottom background image doubles as the accept button; tracking uses the located
        // city, or 0 when none is known.
        ivBgBottom.setOnClickListener { v: View? ->
            showNormalMessage(context, "快去使用享优惠吧～")
            dismiss()
            CommonSensor.Builder().putParams("module_name", "开心收下").putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId?:0).build("newuser_coupon_click").track()
        }
        btnClose?.setOnClickListener { v: View ->
            showNormalMessage(context, "快去使用享优惠吧～")
            dismiss()
            CommonSensor.Builder().putParams("module_name", "关闭").putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId?:0).build("newuser_coupon_click").track()
        }
    }

    override fun show() {
        super.show()
        // Exposure is tagged with the selected city, while the click events use the located city.
        CommonSensor.Builder().putParams("city_id", LocalCommonRepository.getSelectedCity()?.cityId?:0).build("newuser_coupon_expo").track()
    }

    public fun setData(model: NewUserCouponModel) {
        val params = ivBgBottom.layoutParams as ViewGroup.MarginLayoutParams
        val paramsRc = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
        // Three or more coupons cap the list at maxRecHeight and pull the bottom image up 28 dp
        // over it. Fewer coupons let the list wrap its content.
        if (model.couponDetailList.size >= 3) {
            params.topMargin = SizeUtils.dp2px(-28f)
            paramsRc.height = maxRecHeight.toInt()
        } else {
            params.topMargin = 0
            paramsRc.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        ivBgBottom.layoutParams = params
        recyclerView.layoutParams = paramsRc
        ivBgTop.loadImageByResId(model.headSkin, R.drawable.module_order_coupon_top)
        ivBgMid.loadImageByResId(model.midSkin, R.drawable.module_order_coupon_content_bg)
        ivBgBottom.loadImageByResId(model.bottomSkin, R.drawable.module_order_coupon_bottom)
        adapter.setData(model.couponDetailList)
        // Returns to the first coupon so a reused dialog drops any old scroll offset.
        recyclerView.scrollToPosition(0)
    }
}
