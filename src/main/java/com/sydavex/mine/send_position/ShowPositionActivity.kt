/*
 * Shows a shared location on a map screen. The activity builds a map component through
 * MapBusinessFactory, hands it the container view and saved state, then passes it a position read
 * from the "locationInfo" intent extra. It forwards resume, pause and destroy to the component.
 * The component reports permission or network failures through a delegate that opens confirm
 * dialogs. clickConfirm then sends the user to system settings or closes the screen, depending on
 * the fromType saved in each dialog's arguments.
 */
package com.sydavex.mine.send_position

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.wellaria.zenverex.im.bean.LocationInfo
import com.wellaria.zenverex.xlmap.common.base.MapBusinessFactory
import com.wellaria.zenverex.xlmap.common.model.LatLon
import com.wellaria.zenverex.xlmap.location.model.SendPositionInfoEntity
import com.wellaria.zenverex.xlmap.location.show.IShowPosition
import com.wellaria.zenverex.xlmap.location.show.IShowPositionDelegate
import com.wellaria.zenverex.xlmap.location.show.ShowPositionOption
import com.sydavex.foundation.ui.EmptyBaseActivity
import com.sydavex.foundation.ui.dialog.ConfirmDialog
import com.sydavex.foundation.ui.dialog.createConfirmDialog
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ShowPositionBinding
import com.sydavex.util.ss

class ShowPositionActivity: EmptyBaseActivity<ShowPositionBinding>() {
    companion object{
        /**
         * POI_ID, POI_SOURCE, POI_LOCATION_SOURCE and POI_CITY_ID are used below as keys into
         * LocationInfo.extraPra, not as intent extra keys.
         */
        const val POI_ID = "poi_id"
        const val POI_NAME = "poi_name"
        const val POI_LOCATION = "poi_location"
        const val POI_SOURCE = "poi_source"
        const val POI_LOCATION_SOURCE = "poi_location_source"
        const val POI_CITY_ID = "poi_city_id"
        const val POI_ADDRESS = "poi_address"
    }
    private var mShowPosition: IShowPosition? = null
    override fun getLayoutId() = R.layout.activity_show_position

    override fun init(savedInstanceState: Bundle?) {
        mShowPosition = MapBusinessFactory.createApi(this, 21, IShowPosition::class.java)
        // The component gets the frame layout and saved state here, before init is called with the
        // option further down.
        mShowPosition?.onCreate(mBinding.frameLayout,null,savedInstanceState)

        // If the extra is missing or is not a LocationInfo, mInfo is null. Every string field then
        // falls back to "", orderId and msgId stay null, and the point becomes (0.0, 0.0).
        val mInfo = intent.getSerializableExtra("locationInfo") as? LocationInfo
        val entity = SendPositionInfoEntity().apply {
            orderId = mInfo?.extraPra?.get("order_uuid") as? String
            snapshotImgPath = mInfo?.locationImgPath ?: ""
            poiName = mInfo?.locationName ?: ""
            poiAddress = mInfo?.locationAddress ?: ""
            // Each coordinate falls back on its own, so a location with lat 31.2 and no lon gives
            // LatLon(31.2, 0.0).
            poiLatLon = LatLon(mInfo?.location?.lat ?: 0.0,mInfo?.location?.lon?: 0.0)
            // The as? cast also turns a non-String value into "", not just a missing key.
            poiLocationSource =  mInfo?.extraPra?.get(POI_LOCATION_SOURCE) as? String ?:""
            poiId = mInfo?.extraPra?.get(POI_ID) as? String ?: ""
            poiCityId = mInfo?.extraPra?.get(POI_CITY_ID) as? String ?: ""
            poiSource = mInfo?.extraPra?.get(POI_SOURCE) as? String ?: ""
        }

        val mOption = ShowPositionOption().apply {
            msgId = mInfo?.extraPra?.get("source_id") as? String
            sendPositionInfoEntity = entity
        }

        mShowPosition?.init(mOption, object: IShowPositionDelegate {
            override fun showPermissionErrorDialog(title: String?, fromType: Int) {
                // The return inside apply leaves showPermissionErrorDialog when a dialog is
                // already showing, so repeated callbacks do not stack dialogs.
                mPermissionErrorDialog.apply {
                    if (this != null && isShowing) return
                }
                mPermissionErrorDialog =  createConfirmDialog(
                    "permissionErrorDialog",
                    "无法获取定位权限",
                    title ?: "",
                    "去设置",
                    "取消"
                )
                // fromType is kept in the dialog's arguments so clickConfirm can read it after the
                // user answers. If arguments is null, nothing is stored.
                mPermissionErrorDialog?.arguments?.putInt("DialogBackType", fromType)
                mPermissionErrorDialog?.show(supportFragmentManager, "permissionErrorDialog")
            }

            override fun showNetErrorDialog(title: String?, fromType: Int) {
                mNetErrorDialog.apply {
                    if (this != null && isShowing) return
                }
                mNetErrorDialog = createConfirmDialog(
                    "netErrorDialog",
                    "网络异常",
                    title?:"",
                    "去设置",
                    "取消"
                )
                mNetErrorDialog?.arguments?.putInt("DialogBackType", fromType)
                mNetErrorDialog?.show(supportFragmentManager, "netErrorDialog")
            }

        })
    }

    /**
     * These hold the latest dialog of each kind, for the is-showing check, for reading fromType in
     * clickConfirm, and for dismissal in onDestroy.
     */
    private var mNetErrorDialog: ConfirmDialog? = null
    private var mPermissionErrorDialog: ConfirmDialog? = null

    override fun onResume() {
        super.onResume()
        mShowPosition?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mShowPosition?.onPause()
    }

    /**
     * Routing uses the same tag strings that the delegate passes to createConfirmDialog and show.
     */
    override fun clickConfirm(tag: String, isConfirm: Boolean) {
        super.clickConfirm(tag, isConfirm)
        if (tag == "permissionErrorDialog"){
            if (isConfirm){
                try {
                    val intent =  Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package URI opens this app's own details page in settings. If starting
                    // it throws, the user is asked to open permissions by hand.
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent);
                }catch (e: Exception){
                    ss("发生错误，请去设置页面打开权限")
                }
            }else{
                // Only a stored fromType of 1 closes the screen on cancel. A missing key reads as
                // 0 and a null dialog gives null, so both do nothing.
                when(mPermissionErrorDialog?.arguments?.getInt("DialogBackType")){
                    1 -> {
                        finish()
                    }
                    else -> {}
                }
            }
        }else if (tag == "netErrorDialog"){
            if (isConfirm){
                try {
                    // Unlike the permission case, this opens the general settings screen, not an
                    // app-specific page.
                    val mIntent =  Intent(Settings.ACTION_SETTINGS)
                    startActivity(mIntent)
                }catch (e: Exception){
                    ss("发生错误，请去设置页面打开网络")
                }
            }else{
                when(mNetErrorDialog?.arguments?.getInt("DialogBackType")){
                    1 -> {
                       finish()
                    }
                    else ->{

                    }
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mShowPosition?.onDestroy()

        // Dialogs are dismissed after the map component is destroyed, so none outlive the
        // activity.
        mNetErrorDialog?.dismiss()
        mPermissionErrorDialog?.dismiss()
    }
}
