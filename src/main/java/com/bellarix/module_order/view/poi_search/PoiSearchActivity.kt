/*
 * Lets the user search for and pick a start or end stop, then either hands the pick back to the
 * calling screen or opens an order-confirm page. initData reads the intent extras into the view
 * model first, then seeds the search view with the open-city list, observes the city name and
 * start stop, and finally registers the activity as the view's listener. The activity works as a
 * PoiSearchViewListener, so the search view calls back into it for clicks, progress dialogs and
 * city choice. onClickPoiItem is the hub: it branches on mVM.from and mVM.desType to decide
 * whether to set a result, show a warning or route onward.
 */
package com.bellarix.module_order.view.poi_search

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.wellaria.zenverex.xluser.model.PoiObjectBean
import com.wellaria.zenverex.xluser.model.PoiPageInfo
import com.wellaria.zenverex.xluser.view.search.interfaces.PoiSearchViewListener
import com.sydavex.base.config.disableOppoAndroid10HardwareAccelerated
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.constant.enums.ConfirmPageOrderFrom
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.CityUtil
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.SessionUtil
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.AppManager
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.lib_common_base.model.toOpenCityEntity
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.llandroidutilcode.util.RomUtils
import com.bellarix.module_order.BR
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityPoiSearchBinding
import com.bellarix.module_order.view.callagent.add.AddPassengerActivity
import com.bellarix.sensors.core.XLSensors

/**
 * Finds the open-city entry whose cityId, as a string, equals this stop's cityId, then the first
 * business entry for the order type. RideShareOrder is matched as itself and every other OrderFrom
 * is matched as GeneralOrder. The result is false when the city is not listed, businessCityList is
 * null, no entry matches or isOpenCity is null.
 */
fun Stop.isOpenCityForOrder(from: OrderFrom = OrderFrom.GeneralOrder) =
    LocalCommonRepository.getCityOpenList()
        .firstOrNull { cityId == it.cityId.toString() }
        ?.businessCityList
        ?.firstOrNull { businessCity ->
            businessCity.orderFrom == (if (from == OrderFrom.RideShareOrder) OrderFrom.RideShareOrder else OrderFrom.GeneralOrder).type
        }
        ?.isOpenCity ?: false

class PoiSearchActivity : BaseVmActivity<PoiSearchViewModel, ActivityPoiSearchBinding>(), PoiSearchViewListener {
    companion object {

        /**
         * The value 0 means the start stop is being picked and 1 the end stop, as handled in
         * onClickPoiItem and onClickCityChooseBtn.
         */
        const val KEY_FROM = "from"                               //起终点
        const val KEY_CURRENT_LOCATION = "user_current_location"  //当前位置
        const val KEY_START_POI = "start_stop"                    //起点地址
        const val KEY_END_POI = "end_stop"                        //终点地址
        const val KEY_ORDER_FROM = "order_from"
        const val KEY_SELECT_TYPE_DESTINATION = "select_type_destination"
        const val KEY_EP_ID = "ep_id"

        const val KEY_CITY_INFO = "city_info"
        const val KEY_FROM_ADD_PASSENGER = "from_add_passenger"
        const val KEY_PASSENGER_INFO = "passenger_info"
        const val KEY_REQUEST_CODE_START_POI = 100
        /**
         * changeDest passes this value to setResult as the result code, while setPoiResult uses
         * RESULT_OK, so the caller can tell an end pick from a start pick by the result code.
         */
        const val KEY_REQUEST_CODE_END_POI = 101
    }

    override fun beforeLayout(savedInstanceState: Bundle?) {
        super.beforeLayout(savedInstanceState)
        //oppo 安卓 10 按配置关闭硬件加速
        val isAndroid10 = Build.VERSION.SDK_INT == 29
        if (RomUtils.isOppo() && isAndroid10 && disableOppoAndroid10HardwareAccelerated())
            window.clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

    }

    /**
     * Extras must be read first, because initView reads mVM.userCurrentLocation and the observers
     * read from, desType and cityInfoModel.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initExtraData()

        initView()

        initObserver()

        initListener()

    }

    private fun initExtraData() {
        val orderFromType = intent.getIntExtra(KEY_ORDER_FROM,OrderFrom.GeneralOrder.type)
        // An unknown type makes fromType return null, which falls back to GeneralOrder.
        mVM.orderFrom = OrderFrom.fromType(orderFromType) ?: OrderFrom.GeneralOrder
        // Defaults to 0, so an intent without this extra is treated as a start-stop search.
        mVM.from.value = intent.getIntExtra(KEY_FROM, 0)
        intent.getStringExtra(KEY_CURRENT_LOCATION)?.also {
            mVM.userCurrentLocation.value = it
        }
        intent.getStringExtra(KEY_START_POI)?.also {
            mVM.startStopStr.value = it
        }
        mVM.desType.value = intent.getIntExtra(KEY_SELECT_TYPE_DESTINATION, 0)

        mVM.cityInfoModel = intent.getSerializableExtra(KEY_CITY_INFO) as? CityInfoModel

        // A passed city is applied here only when no start-stop string came in; otherwise the
        // startStop observer applies the city once a stop is set.
        if(mVM.startStopStr.value.isNullOrEmpty() && mVM.cityInfoModel != null){
            mVM.cityInfoModel?.let { cityInfo ->
                val fromPageInfo = PoiPageInfo(mVM.from.value ?: 0, mVM.desType.value ?: 0,
                     cityInfo.cityId.toString(), cityInfo.name)
                mBinding.poiSearchView.setPageType(fromPageInfo)
                mVM.updateCityName(cityInfo)
                mBinding.poiSearchView.onCityChoose(cityInfo.cityId?.toString())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_poi_search
    }

    override fun getInitVariable(): SparseArray<Any> {
        return SparseArray<Any>().apply {
            this.put(BR.vm, mVM)
        }
    }

    private fun initObserver() {

        //城市
        mVM.cityName.observe(this, Observer {
            // The city name has its suffix stripped by CityUtil before the search view shows it.
            mBinding.poiSearchView.setCityName(CityUtil.deleteCityNameSuffix(it))
        })
        //起点
        mVM.startStop.observe(this, Observer {
            // A null start stop is ignored, so the view keeps its last stop and page type.
            it?.let { stop ->
                mBinding.poiSearchView.setCurrentStop(stop)
                val fromPageInfo = PoiPageInfo(mVM.from.value ?: 0, mVM.desType.value ?: 0,
                    mVM.startStop.value?.cityId, mVM.startStop.value?.city)
                mBinding.poiSearchView.setPageType(fromPageInfo)

                // A city passed in the intent takes priority over the stop's own city for the name
                // and the chosen city.
                if(mVM.cityInfoModel != null){
                    mVM.updateCityName(mVM.cityInfoModel!!)
                    mBinding.poiSearchView.onCityChoose(mVM.cityInfoModel?.cityId?.toString())
                }else{
                    mVM.updateCityName(stop.city)
                }
            }
        })

    }

    private fun initListener() {
        mBinding.poiSearchView.setPoiSearchViewListener(this)
    }

    private fun initView() {

        // The cached open-city list is used directly; only an empty cache triggers a fetch through
        // the view model.
        val countyList = LocalCommonRepository.cityOpenList
        if (countyList.isNotEmpty()) {
            setCityList(countyList)
        } else {
            mVM.getAllCity_2()
            mVM.allCity.observe(this, Observer observe@{ response ->
                response ?: return@observe

                when (response.type) {
                    // response.type holds the ordinal of a CityOpenListResult value, so it is
                    // compared against ordinals.
                    PoiSearchViewModel.CityOpenListResult.SUCCESS.ordinal -> {
                        (response.data as? List<CityInfoModel>)?.also {
                            setCityList(it)
                            // Clearing the value makes the observer get null next, and the guard
                            // above skips null, so the list is not applied twice.
                            mVM.allCity.value = null
                        }
                    }
                    PoiSearchViewModel.CityOpenListResult.FAIL.ordinal -> {
                        // On failure response.data is shown as the warning text, or an empty
                        // string when it is null.
                        showWarnMessage(this, response.data?.toString() ?: "")
                    }
                }
            })
        }

        // The current location reaches the view only when the intent carried it.
        mVM.userCurrentLocation.value?.also {
            mBinding.poiSearchView.setCurrentLocation(it)
        }

    }

    private fun setCityList(list: List<CityInfoModel>) {
        // Each city is converted with the current orderFrom, so its open status follows the order
        // type.
        val openCityList = list.map { it.toOpenCityEntity(mVM.orderFrom) }
        mBinding.poiSearchView.setOpenCityList(openCityList)
    }

    /**
     * Turns an address update type into a source tag, for example 6 or 7 gives pickup_point and 4
     * gives SUG; the -1 passed when there is no last stop falls to init.
     */
    private fun getPointType(type: Int?) =
        when (type) {
            7, 6 -> "pickup_point"
            8 -> "rec"
            11 -> "savedaddr"
            0 -> "DRAG"
            4 -> "SUG"
            else -> "init"
        }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 110 is the request code used in onClickCityChooseBtn; the returned extra is cast to
        // CityInfoModel and then applied as both the city name and the chosen city.
        if (requestCode == 110 && data != null) {
            val cityInfoModel =  data.getSerializableExtra("cityInfoModel")
            if(cityInfoModel != null){
                mVM.updateCityName((cityInfoModel as CityInfoModel))
                mBinding.poiSearchView.onCityChoose(cityInfoModel.cityId.toString())
            }
        }

    }

    override fun setWayPointAction(p0: Int) {
        onlineLog("setWayPointAction, p0 = $p0")
    }

    override fun onClickCancelBtn() {
        KeyboardUtils.hideSoftInput(this)
        finish()
    }

    override fun onClickCityChooseBtn() {
        KeyboardUtils.hideSoftInput(this)

        // True only when from is 0; a null or 1 value counts as the end stop.
        val isStart = mVM.from.value == 0

        XlRouterProxy.newInstance("sydavex://order/cityChoose")
            .put("page_from", pageFrom())
            .put("order_from", mVM.orderFrom.type)
            .put("is_start_poi", isStart).navigation(this, 110)

        mBinding.poiSearchView.clearEditTextContent(false)
    }

    private fun pageFrom(): String {
        // desType 3 is the same value that onClickPoiItem routes to the elder confirm page.
        return if (mVM.desType.value == 3) {
            "elder_launcher"
        } else {
            "poi_search"
        }
    }

    override fun onClickAddCommonAddress(p0: Bundle?) {
        onlineLog("onClickAddCommonAddress,p0 = $p0")

        // Navigation runs inside the hasLogin callback and only when the view passed a non-null
        // bundle.
        XLUserManager.hasLogin(this) {
            p0?.also {
                XlRouterProxy.newInstance("sydavex://setting/selectCommonAddress")
                    .put("commonAddress", it).navigation(this)
            }
        }

    }

    override fun onClickPoiItem(p0: Int, p1: List<Stop>?) {
        onlineLog("onClickPoiItem, p0 = $p0, p1 = $p1")
        //poi_id为空，设为""
        p1?.onEach {
            if (it.poiId == null) {
                it.poiId = ""
            }
        }
        KeyboardUtils.hideSoftInput(this)
        if (p1 == null) {
            return
        }

        // p0 0 is a start pick and 1 an end pick; any other value only hides the keyboard.
        when (p0) {
            //起点
            0 -> {
                setPoiResult(p1)
            }
            //终点
            1 -> {
                // desType 4 returns the first stop as the new end and desType 12 returns it as a
                // start result; neither needs a start stop.
                if (mVM.desType.value == 4) {
                    changeDest(p1)
                } else if (mVM.desType.value == 12) {
                    setPoiResult(p1)
                } else {

                    val startStopItem = mVM.startStop.value

                    // Every other end pick needs a start stop; without one the user is warned and
                    // the screen closes.
                    if (startStopItem == null) {
                        onlineLog("onClickPoiItem, startStop == null")
                        showWarnMessage(this, "请选择上车地址")
                        finish()
                        return
                    }

                    // The start stop's city must be open for the current order type, or the
                    // failure is tracked, the user is warned and the screen closes.
                    if (!startStopItem.isOpenCityForOrder(mVM.orderFrom)) {
                        sensorAddressSetFailed("arrival")
                        onlineLog("onClickPoiItem, 当前城市未开通服务")
                        showWarnMessage(this, "当前城市未开通服务")
                        finish()
                        return
                    }

                    if (!checkCityIdEnable(startStopItem, p1)) {
                        finish()
                        return
                    }

                    // desType 3 goes to the elder confirm page, 8 to the company confirm page, and
                    // anything else to the add-passenger or regular flow.
                    when (mVM.desType.value) {
                        3 -> {
                            toOlderPriceCalc(startStopItem, p1)
                        }
                        8 -> {
                            toCompanyOrderPriceCalc(startStopItem, p1)
                        }
                        else -> {
                            // toAddPassenger finishes the activity itself, hence the early return.
                            if (intent.getBooleanExtra(KEY_FROM_ADD_PASSENGER, false)) {
                                toAddPassenger(startStopItem, p1)
                                return
                            }

                            // finish runs even when the price-calc helper returned early for an
                            // empty list.
                            if(mVM.orderFrom == OrderFrom.RideShareOrder){
                                toRideSharePriceCalc(startStopItem, p1)
                                finish()
                            }else{
                                toPriceCalc(startStopItem, p1)
                                finish()
                            }
                        }
                    }

                }

            }
        }

    }

    //起点、终点、途经点的城市id为空或0时提示重新选择
    private fun checkCityIdEnable(startStop: Stop, addrList: List<Stop>): Boolean {
        // A city id counts as empty when it is null, not numeric or zero, for example "abc" gives
        // null from toIntOrNull, which becomes 0.
        val startCityIdEmpty = (startStop.cityId?.toIntOrNull() ?: 0) == 0
        // The last stop is the end and every stop before it is a waypoint.
        val endCityIdEmpty = (addrList.last().cityId?.toIntOrNull() ?: 0) == 0
        val wayPointCityIdEmpty = addrList.dropLast(1).any { (it.cityId?.toIntOrNull() ?: 0) == 0 }

        // The combined start-and-end check comes first, so its message wins over the single ones.
        if (startCityIdEmpty && endCityIdEmpty) {
            showWarnMessage(this, "当前网络不稳定，请重新选择起点和终点地址~")
            return false
        }
        if (startCityIdEmpty) {
            showWarnMessage(this, "当前网络不稳定，请重新选择起点地址~")
            return false
        }
        if (endCityIdEmpty) {
            showWarnMessage(this, "当前网络不稳定，请重新选择终点地址~")
            return false
        }
        if (wayPointCityIdEmpty) {
            showWarnMessage(this, "当前网络不稳定，请重新选择途经点地址~")
            return false
        }
        return true
    }

    /**
     * Tracks an address_set_failed event with the given process, such as arrival.
     */
    private fun sensorAddressSetFailed(process:String){
        HomeSensor.Builder()
            .putParams("process", process)
            .build("address_set_failed")
            .track()
    }


    private fun changeDest(stops: List<Stop>) {
        // With an empty list nothing is returned and the activity stays open; setPoiResult behaves
        // the same.
        stops.firstOrNull()?.let { stop ->
            onlineLog("changeDest, stop = $stop")
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString(KEY_END_POI, GsonUtil.toJson(stop))
            intent.putExtras(bundle)
            setResult(KEY_REQUEST_CODE_END_POI, intent)
            finish()
        }
    }

    private fun toOlderPriceCalc(start: Stop, stops: List<Stop>) {
        if (stops.isEmpty()) {
            return
        }

        onlineLog("toOlderPriceCalc, start = $start, end = $stops")

        XlRouterProxy.newInstance("sydavex://elder/order/orderconfirm")
            .put("fromPoi", GsonUtil.toJson(start))
            .put("destPoi", GsonUtil.toJson(stops.takeLast(1)))
            .navigation()

        finish()
    }

    private fun toCompanyOrderPriceCalc(start: Stop, stops: List<Stop>) {
        if (stops.isEmpty()) {
            return
        }

        onlineLog("toCompanyOrderPriceCalc, start = $start, end = $stops")

        XlRouterProxy.newInstance("sydavex://order/companyOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(start))
            .put("destPoi", GsonUtil.toJson(stops.takeLast(1)))
            .put(KEY_EP_ID, intent.getStringExtra(KEY_EP_ID))
            .put("ep_rule_json", intent.getStringExtra("ep_rule_json"))
            .navigation()

        finish()
    }

    private fun toAddPassenger(start: Stop, stops: List<Stop>) {
        onlineLog("toAddPassenger, start = $start, stops = $stops")

        if (stops.isEmpty())
            return

        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(start))
            .put("destPoi", GsonUtil.toJson(stops))
            .put("from_add_passenger", true)
            .put("passenger_info", intent.getSerializableExtra("passenger_info"))
            .put("page_from", ConfirmPageOrderFrom.GENERALCONFIRM_HOME.value)
            .navigation()

        // Any open AddPassengerActivity is closed as well as this screen.
        ActivityUtils.finishActivity(AddPassengerActivity::class.java)

        finish()
    }

    private fun setPoiResult(stops: List<Stop>) {
        stops.firstOrNull()?.let { stop ->
            onlineLog("setPoiResult, stop = $stop")
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString(KEY_START_POI, GsonUtil.toJson(stop))
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun toRideSharePriceCalc(start: Stop, stops: List<Stop>) {
        if (stops.isEmpty()) {
            return
        }

        onlineLog("toRideSharePriceCalc, start = $start, stops = $stops")

        // The destination report is sent before navigating to the confirm page.
        DataCollectionSensorWrapper.reportDestination()

        XlRouterProxy.newInstance("sydavex://order/rideShareOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(start))
            .put("destPoi", GsonUtil.toJson(stops.takeLast(1)))
            .put("page_from", ConfirmPageOrderFrom.RIDESHARECONFIRM_HOME.value)
            .navigation()

        // The end-stop source tag, recommendation source and saved-address label are taken from
        // the last stop, with empty fallbacks.
        LocalCommonRepository.setEnd_src_tag(getPointType(stops.lastOrNull()?.addressUpdateType ?: -1))
        LocalCommonRepository.setEnd_rec_tag(stops.lastOrNull()?.recSource ?: "")
        LocalCommonRepository.setEnd_savedaddr_label(stops.lastOrNull()?.tagType ?: "")
    }

    private fun toPriceCalc(start: Stop, stops: List<Stop>){
        if(stops.isEmpty()){
            return
        }

        // Same flow as the ride-share path but routes to the general confirm page with all stops
        // and does not finish by itself.
        DataCollectionSensorWrapper.reportDestination()

        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(start))
            .put("destPoi", GsonUtil.toJson(stops))
            .put("page_from", ConfirmPageOrderFrom.GENERALCONFIRM_HOME.value)
            .navigation()

        LocalCommonRepository.setEnd_src_tag(getPointType(stops.lastOrNull()?.addressUpdateType ?: -1))
        LocalCommonRepository.setEnd_rec_tag(stops.lastOrNull()?.recSource ?: "")
        LocalCommonRepository.setEnd_savedaddr_label(stops.lastOrNull()?.tagType ?: "")
    }

    override fun showSearchProgressDialog() {
        showLoading()
    }

    override fun hideSearchProgressDialog() {
        hideLoading()
    }

    override fun onAddressUploadClick(
        businessType: String?,
        entranceType: String?,
        queryStr: String?,
        poiArray: Array<PoiObjectBean>
    ) {
        // Builds the report payload from the environment, app version, located and selected city,
        // the search query and the poi list.
        val infoMap = HashMap<String, Any?>()
        infoMap["env"] = EnvUtil.getEnv2()
        infoMap["appVersion"] = AppManager.getInstance(applicationContext).versionName.toString() + ""
        infoMap["channel_id"] = "2001001"
        infoMap["cityId"] = LocalCommonRepository.locatedCity?.cityId ?: ""
        infoMap["cityName"] = LocalCommonRepository.locatedCity?.city ?: ""
        infoMap["searchCity"] = LocalCommonRepository.getSelectedCity()?.name ?: ""
        infoMap["businessType"] = businessType ?: ""
        infoMap["entranceType"] = entranceType ?: ""
        infoMap["query"] = queryStr ?: ""
        // An empty poi array is replaced by a new zero-length array.
        infoMap["pois"] = if (ObjectUtils.isEmpty(poiArray)) arrayOfNulls<PoiObjectBean>(0) else poiArray
        infoMap["poi"] = ""
        infoMap["hllSessionId"] = SessionUtil.getSessionId()
        // The report page opens in a web view at the address_report host, with the payload as
        // JSON.
        XlRouterProxy.newInstance("sydavex://webview/home")
            .put("url", getHostByKey("address_report"))
            .put("addressInfo", GsonUtil.toJson(infoMap))
            .navigation(this)
    }

    override fun finish() {
        // Every exit path calls finish, so the loading dialog is hidden before the activity
        // closes.
        hideLoading()
        super.finish()
    }

    /**
     * All flow logs go through the sensors logger under the PoiSearchActivity tag.
     */
    private fun onlineLog(msg: String) {
        XLSensors.logger().getLogger().i("PoiSearchActivity", msg)
    }

    override fun onResume() {
        super.onResume()
        // Forwards onResume to the search view so it can refresh when the screen returns.
        mBinding.poiSearchView.onResume()
    }
}
