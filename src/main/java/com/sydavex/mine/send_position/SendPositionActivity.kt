/*
 * Hosts a map-based screen for picking and sending a position. It creates an ISendPosition through
 * MapBusinessFactory, configures it with the order uuid from the intent and the last known
 * coordinates, and forwards lifecycle calls to it. The delegate it registers turns the component's
 * callbacks into loading, permission and network dialogs. On send, it packs the chosen point into
 * a LocationInfo that becomes the activity result. clickConfirm handles dialog buttons by tag, and
 * each dialog's stored DialogBackType decides whether cancelling closes the screen.
 */
package com.sydavex.mine.send_position

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.wellaria.zenverex.im.bean.IMLocation
import com.wellaria.zenverex.im.bean.LocationInfo
import com.wellaria.zenverex.xlmap.common.base.MapBusinessFactory
import com.wellaria.zenverex.xlmap.common.model.LatLon
import com.wellaria.zenverex.xlmap.location.model.SendPositionInfoEntity
import com.wellaria.zenverex.xlmap.location.send.ISendPosition
import com.wellaria.zenverex.xlmap.location.send.ISendPositionDelegate
import com.wellaria.zenverex.xlmap.location.send.SendPositionOption
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.foundation.ui.EmptyBaseActivity
import com.sydavex.foundation.ui.dialog.ConfirmDialog
import com.sydavex.foundation.ui.dialog.createConfirmDialog
import com.sydavex.mine.R
import com.sydavex.mine.databinding.SendPositionBinding
import com.sydavex.util.StatusBarUtil
import com.sydavex.util.ss
import com.bellarix.sensors.core.XLSensors
import java.io.Serializable
import java.util.HashMap

class SendPositionActivity : EmptyBaseActivity<SendPositionBinding>() {

    /**
     * Set in init; every later call uses ?. so it is skipped while this is null.
     */
    private var iSendPosition: ISendPosition? = null

    /**
     * Kept as fields so a repeat request while one is showing is dropped, and so clickConfirm can
     * read DialogBackType back from the dialog's arguments.
     */
    private var mPermissionErrorDialog: ConfirmDialog? = null
    private var mNetErrorDialog: ConfirmDialog? = null
    override fun getLayoutId() = R.layout.activity_send_position

    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarColor(this, R.color.xl_white)
        iSendPosition = MapBusinessFactory.createApi(this, 21, ISendPosition::class.java)
        // Attaches the component to mBinding.frameLayout and passes savedInstanceState through to
        // it.
        iSendPosition?.onCreate(mBinding.frameLayout, null, savedInstanceState)
        val sendConfig = SendPositionOption()
        sendConfig.orderId = intent?.getStringExtra("order_uuid") ?: ""
        // Each missing coordinate falls back to 0.0 on its own; a known lat with a null lng gives
        // (lat, 0.0).
        sendConfig.gcjLatLon = LatLon(LocalCommonRepository.lat ?: 0.0, LocalCommonRepository.lng ?: 0.0)
        iSendPosition?.init(sendConfig, object : ISendPositionDelegate {
            override fun showPermissionErrorDialog(
                errorMessage: String?, dialogBackType: Int
            ) {
                if (mPermissionErrorDialog?.isShowing == true) return
                mPermissionErrorDialog = createConfirmDialog(
                    "permissionErrorDialog",
                    "无法获取定位权限",
                    errorMessage ?: "",
                    "去设置",
                    "取消"
                )
                // If arguments is null the value is not stored, getInt in clickConfirm then yields
                // null, and cancelling leaves the screen open.
                mPermissionErrorDialog?.arguments?.putInt(
                    "DialogBackType", dialogBackType
                )
                mPermissionErrorDialog?.show(supportFragmentManager, "permissionErrorDialog")
            }

            override fun showNetErrorDialog(errorMessage: String?, dialogBackType: Int) {
                if (mNetErrorDialog?.isShowing == true) return
                mNetErrorDialog = createConfirmDialog(
                    "netErrorDialog",
                    "网络异常",
                    errorMessage ?: "",
                    "去设置",
                    "取消"
                )
                mNetErrorDialog?.arguments?.putInt(
                    "DialogBackType", dialogBackType
                )
                mNetErrorDialog?.show(supportFragmentManager, "netErrorDialog")
            }

            override fun showProgressDialog() {
                showLoading()
            }

            override fun hideProgressDialog() {
                hideLoading()
            }

            // A null entity still produces a result: coordinates 0.0, empty strings in the map,
            // and null name, address and image path.
            override fun clickSendBtnSuccess(sendPositionInfo: SendPositionInfoEntity?) {
                val location = IMLocation()
                location.lat = sendPositionInfo?.poiLatLon?.lat ?: 0.0
                location.lon = sendPositionInfo?.poiLatLon?.lon ?: 0.0
                val map = HashMap<String, Any>()
                map["poi_location_source"] = sendPositionInfo?.poiLocationSource ?: ""
                map["poi_id"] = sendPositionInfo?.poiId ?: ""
                map["poi_city_id"] = sendPositionInfo?.poiCityId ?: ""
                map["poi_source"] = sendPositionInfo?.poiSource ?: ""
                map["poi_address"] = sendPositionInfo?.poiAddress ?: ""
                map["poi_name"] = sendPositionInfo?.poiName ?: ""
                // Longitude comes first: lon 116.4 and lat 39.9 give "116.4,39.9".
                map["poi_location"] = "${location.lon},${location.lat}"
                map["order_uuid"] = sendPositionInfo?.orderId ?: ""
                val locationInfo = LocationInfo()
                locationInfo.locationName = sendPositionInfo?.poiName
                locationInfo.locationAddress = sendPositionInfo?.poiAddress
                locationInfo.location = location
                locationInfo.locationImgPath = sendPositionInfo?.snapshotImgPath
                locationInfo.extraPra = map
                val intent = Intent()
                // The cast selects the putExtra overload that takes a Serializable.
                intent.putExtra("locationInfo", locationInfo as Serializable)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        iSendPosition?.onResume()
    }

    override fun onPause() {
        super.onPause()
        iSendPosition?.onPause()
    }

    /**
     * The tags match the ones given to createConfirmDialog and show in the delegate above.
     */
    override fun clickConfirm(tag: String, isConfirm: Boolean) {
        super.clickConfirm(tag, isConfirm)
        when (tag) {
            "permissionErrorDialog" -> {
                if (isConfirm) {
                    try {
                        // Opens this app's own details page in system settings; any exception from
                        // starting it is caught so the activity stays open.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    } catch (e: Exception) {
                        ss("发生错误，请去设置页面打开权限")
                    }
                } else {
                    val dialogBackType = mPermissionErrorDialog?.arguments?.getInt(
                        "DialogBackType"
                    )
                    // Only a stored value of 1 finishes the activity; any other value, or a null
                    // from missing arguments, keeps it open.
                    if (dialogBackType == 1) {
                        finish()
                    }
                }
            }

            "netErrorDialog" -> {
                if (isConfirm) {
                    try {
                        // The network dialog opens the general settings screen rather than the app
                        // details page.
                        val intent = Intent(Settings.ACTION_SETTINGS)
                        startActivity(intent)
                    } catch (e: Exception) {
                        ss("发生错误，请去设置页面打开网络")
                    }
                } else {
                    val dialogBackType = mNetErrorDialog?.arguments?.getInt(
                        "DialogBackType"
                    )
                    if (dialogBackType == 1) {
                        finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        iSendPosition?.onDestroy()
        // Dismissing with state loss allowed avoids failing when state is already saved; any
        // exception is logged instead of thrown.
        try {
            mNetErrorDialog?.dismissAllowingStateLoss()
            mPermissionErrorDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            XLSensors.logger().Offline().e("SendPositionActivity", "dialog dismiss error: ${e.message}")
        }
    }
}
