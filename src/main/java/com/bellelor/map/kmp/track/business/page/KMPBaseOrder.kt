/*
 * Draws order markers (origin, waypoints, destination, carpool points) on a KMPMapDelegate map and
 * decides when to refit the camera around an order. Order updates come in through updateOrder,
 * which tracks the previous order, status changes and the business model, and may trigger
 * modifyMapView. Map load and touch listeners registered in init share the touch timestamps,
 * isMapLoadFinish and isHasZoom with doZoomMap, so a camera refit waits 8 seconds after the user
 * last touched the map. Marker lists fill only inside addMarker callbacks and are emptied by the
 * clean methods. Stay time is reported on pause and on status change, and onDestroy releases
 * listeners, coroutines and the map.
 */
package com.bellelor.map.kmp.track.business.page

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapOperationListener
import com.bellelor.map.kmp.common.core.delagate.map.KMPMarkerCallBack
import com.bellelor.map.kmp.common.core.delagate.map.KMPOnMapLoadedListener
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerExtra
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerOptions
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.common.enums.KMPBusinessModel
import com.bellelor.map.kmp.track.common.enums.KMPBusinessType
import com.bellelor.map.kmp.track.common.interfaces.KMPBusinessCallback
import com.bellelor.map.kmp.track.common.interfaces.KMPIOrderPage
import com.bellelor.map.kmp.track.common.model.KMPMapOrderBusinessOption
import com.bellelor.map.kmp.track.common.model.KMPOrder
import com.bellelor.map.kmp.track.common.model.KMPOrderPoiItem
import com.bellelor.map.kmp.track.common.report.BaseMapTrackGesture
import com.bellelor.map.kmp.track.common.report.KMPTrackReport
import com.bellelor.map.kmp.track.common.utils.KMPOrderUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Open base page for one order; subclasses refine the camera in modifyMapView and react through
 * the destinationChange and orderStatusChange hooks. The map delegate may be null, and every map
 * call is null-safe, so a page with no map still tracks order state.
 */
open class KMPBaseOrder(private var dmkMap: KMPMapDelegate?) : KMPIOrderPage {
    private val TAG = "KMPBaseOrder"

    /**
     *  Business model: ride-hailing (exclusive, relay, multi-waypoint) or carpool (exclusive, shared seat, multi-waypoint)
     */
    var businessModel = KMPBusinessModel.RIDE_HAILING_EXCLUSIVE

    /**
     * Must be non-null before doZoomMap or modifyMapView treat the map as ready; it is set through
     * updateMapBusinessOption or setBusinessOption.
     */
    @JvmField protected var businessOption : KMPMapOrderBusinessOption? = null

    @JvmField protected var bizCallback : KMPBusinessCallback? = null
    /**
     * Each marker list fills only when addMarker's onFinish callback runs, so an add call returns
     * before its marker is counted here.
     */
    private val fromMarker=mutableListOf<KMPMarkerDelegate>() //origin location
    private val passMarkers=mutableListOf<KMPMarkerDelegate>()//pass point location
    private val toMarkers=mutableListOf<KMPMarkerDelegate>() //destination point location
    private val carpoolMarkers=mutableListOf<KMPMarkerDelegate>() //carpool point location
    @JvmField protected var currentOrder: KMPOrder? = null
    /**
     * Holds the order seen before the latest updateOrder; the add-marker methods compare against
     * it to skip redrawing unchanged locations.
     */
    private var prevOrder: KMPOrder? = null
    
    /**
     * Time in ms of the latest touch start; if it is later than lastTouchEndTime, a gesture is
     * still under way and doZoomMap skips.
     */
    private var lastDownTime=0L//Last manual operation time
    private var lastTouchEndTime=0L //Last manual operation end time
    /**
     * Stays true after the first touch, so mapStateChange(0) fires only once per page unless
     * setFirstOperateMap resets it.
     */
    private var isFirstOperateMap=false
    /**
     * Becomes true once modifyMapView runs with the map loaded and an option set; after that
     * updateOrder and onMapLoaded stop calling doZoomMap on their own.
     */
    protected var isHasZoom=false
    protected var isMapLoadFinish: Boolean =false
    private var currentOrderStatus=0
    private var updateStatusTime=0L
    private var isPause=false

    private val trackGesture =
        BaseMapTrackGesture(dmkMap)
    /**
     * SupervisorJob keeps a failed child from cancelling the scope; the Default dispatcher only
     * runs the delay, and UI work switches to Main.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * At most one pending auto-refit; each new touch end or modifyMapView cancels the previous
     * one.
     */
    private var resetMapZoomJob: Job? = null

    private val mapOnTouchListener: KMPMapOperationListener =
        object : KMPMapOperationListener{
            override fun onMapOperationStart() {
                // Stamping the start makes any pending refit skip while the finger is down,
                // because doZoomMap sees lastTouchEndTime < lastDownTime.
                lastDownTime= KMPTimeUtils.currentTimeMillis()
                if(!isFirstOperateMap){
                    isFirstOperateMap=true
                    bizCallback?.mapStateChange(0)
                }
            }

            override fun onMapOperationEnd() {
                // Schedules a refit 8000 ms after the gesture ends. If a new gesture starts
                // meanwhile, doZoomMap skips when the job fires, because the touch times no longer
                // pass its check.
                lastTouchEndTime= KMPTimeUtils.currentTimeMillis()
                if(enableAutoGestureZoom()){
                    if(resetMapZoomJob?.isActive==true){
                        resetMapZoomJob?.cancel()
                    }
                    resetMapZoomJob=coroutineScope.launch {
                        delay(8000)
                        withContext(Dispatchers.Main){
                            // A paused page keeps its camera; the refit is simply dropped, not
                            // queued.
                            if(!isPause) doZoomMap()
                        }
                    }
                }
            }
        }

    /**
     * Nullable so onDestroy can drop the reference after unregistering it.
     */
    private var mapLoadedListener: KMPOnMapLoadedListener? = object : KMPOnMapLoadedListener {
        override fun onMapLoaded() {
            KMPLogUtils.offlineLog(TAG, "onMapLoaded isHasZoom=$isHasZoom")
            isMapLoadFinish = true
            // The first order may arrive before the map is loaded; doZoomMap returns early then,
            // so the load event performs the first refit.
            if (!isHasZoom) {
                doZoomMap()
            }
        }
    }

    /**
     * Seconds (not ms) since the page entered the foreground or since the last stay-time report.
     */
    private var startInPageTime:Int = 0

    init {
        // Listeners are registered before any order arrives, so the map load event is not missed;
        // onDestroy removes both.
        dmkMap?.addMapLoadListener(mapLoadedListener)
        dmkMap?.addMapOperationListener(mapOnTouchListener)
        dmkMap?.setRotateGesturesEnabled(false)
        dmkMap?.setTiltGesturesEnabled(false)
        dmkMap?.setScrollGesturesEnabled(true)
        dmkMap?.setZoomGesturesEnabled(true)
        startInPageTime = KMPTimeUtils.currentTimeSecond()
    }

    /**
     * Subclasses return false to stop onMapOperationEnd from scheduling the delayed refit.
     */
    open fun enableAutoGestureZoom():Boolean{
        return true
    }

    fun getBusinessOption(): KMPMapOrderBusinessOption? {
        return businessOption
    }
    fun setBusinessOption(businessOption: KMPMapOrderBusinessOption?) {
        this.businessOption = businessOption
    }
    fun getBizCallback(): KMPBusinessCallback? {
        return bizCallback
    }

    fun setBizCallback(bizCallback: KMPBusinessCallback?) {
        this.bizCallback = bizCallback
    }

    fun getCurrentOrder(): KMPOrder? {
        return currentOrder
    }

    fun setCurrentOrder(currentOrder: KMPOrder?) {
        this.currentOrder = currentOrder
    }

    fun getPrevOrder(): KMPOrder? {
        return prevOrder
    }

    fun setPrevOrder(prevOrder: KMPOrder?) {
        this.prevOrder = prevOrder
    }

    fun getCurrentOrderStatus(): Int {
        return currentOrderStatus
    }

    fun setCurrentOrderStatus(currentOrderStatus: Int) {
        this.currentOrderStatus = currentOrderStatus
    }

    /**
     * Setting these timestamps by hand changes doZoomMap's 8-second touch check directly.
     */
    fun getLastDownTime(): Long {
        return lastDownTime
    }

    fun setLastDownTime(lastDownTime: Long) {
        this.lastDownTime = lastDownTime
    }

    fun getLastTouchEndTime(): Long {
        return lastTouchEndTime
    }

    fun setLastTouchEndTime(lastTouchEndTime: Long) {
        this.lastTouchEndTime = lastTouchEndTime
    }

    fun getUpdateStatusTime(): Long {
        return updateStatusTime
    }

    fun setUpdateStatusTime(updateStatusTime: Long) {
        this.updateStatusTime = updateStatusTime
    }

    fun isPause(): Boolean {
        return isPause
    }

    fun setPause(isPause: Boolean) {
        this.isPause = isPause
    }

    fun isFirstOperateMap(): Boolean {
        return isFirstOperateMap
    }

    fun setFirstOperateMap(isFirstOperateMap: Boolean) {
        this.isFirstOperateMap = isFirstOperateMap
    }

    /**
     * isForce: adjust the view even if the user operated the map within the last 8 seconds
     */
    fun doZoomMap(isForce: Boolean = false) {
        if (businessOption == null || !isMapLoadFinish) {
            KMPLogUtils.offlineLog(TAG, "doZoomMap businessOption=${businessOption},isMapLoadFinish=${isMapLoadFinish}")
            return
        }

        if (!isForce){
            val currentTime = KMPTimeUtils.currentTimeMillis()
            // The second condition catches a gesture that started but has not ended yet.
            if (currentTime - lastTouchEndTime < 8000 || lastTouchEndTime < lastDownTime) {
                KMPLogUtils.offlineLog(TAG, "doZoomMap After operating the map, it takes more than 8 seconds to adjust the field of view")
                return
            }
        }
        modifyMapView()
    }

    override fun updateOrder(order: KMPOrder?) {
        // prevOrder must be saved before currentOrder is replaced; the status comparison and the
        // isXxxLocationChange checks in the add-marker methods read it.
        prevOrder=currentOrder
        currentOrder=order
        order?.let {
            val newOrderStatus = order.orderStatus
            currentOrderStatus = newOrderStatus
            KMPLogUtils.offlineLog(TAG, "updateOrderStatus $currentOrderStatus")
            // With no previous order, no status change is detected, so the first order never
            // triggers reportStayTime or orderStatusChange.
            prevOrder?.apply {
                if (newOrderStatus != orderStatus) {
                    updateStatusTime = KMPTimeUtils.currentTimeMillis()
                    // Reports stay time under the old status before the hooks run. currentOrder is
                    // already the new order at this point.
                    reportStayTime()
                    orderStatusChange(orderStatus, newOrderStatus)
                    // A status change refits the camera through modifyMapView directly, bypassing
                    // doZoomMap's 8-second touch guard.
                    modifyMapView()
                    KMPLogUtils.offlineLog(TAG, "updateOrderStatus change prevStatus=${orderStatus},curStatus=$newOrderStatus")
                }
            }
        }

        // A null order maps to RIDE_HAILING_EXCLUSIVE, so clearing the order can also clear
        // carpool markers if the model was different.
        val newBusinessModel= determineBusinessModel(order)
        //What model are you in now
        if (businessModel!= newBusinessModel) {
            //clear
            cleanCarpoolMarkers()
            businessModel= newBusinessModel
            KMPLogUtils.offlineLog(TAG, "updateBusinessModel $newBusinessModel")
        }
        // A null order skips the destination hook, because the safe call yields null, not true.
        if (order?.isToLocationChange(prevOrder) == true) {
            destinationChange(prevOrder?.toPoiItem, order.toPoiItem)
        }
        // Keeps retrying the first refit on each update until one succeeds with the map loaded and
        // an option set.
        if (!isHasZoom) {
            doZoomMap()
        }
    }

    /**
     * Relay info outranks waypoints for ride-hailing, and shared-seat info outranks waypoints for
     * carpool. Example: a CARPOOL order with no sharingSeatInfo and 2 waypoints gives
     * CARPOOL_MULTI_WAYPOINT. Any other business type falls back to RIDE_HAILING_EXCLUSIVE.
     */
    private fun determineBusinessModel(order: KMPOrder?): KMPBusinessModel {
        if (order==null)
            return KMPBusinessModel.RIDE_HAILING_EXCLUSIVE
        //business type
        val businessType = order.businessType
        //pass point
        val passPoiItemList = order.passPoiItemList
        //relay info
        val relayInfo = order.relayInfo
        //shared seat info
        val sharingSeatInfo = order.sharingSeatInfo
        //What model are you in now
         val newBusinessModel = if (businessType==KMPBusinessType.RIDE_HAILING) {
            if (relayInfo!=null){
                KMPBusinessModel.RIDE_HAILING_RELAY
            } else {
                if (passPoiItemList.isNullOrEmpty()) {
                    KMPBusinessModel.RIDE_HAILING_EXCLUSIVE
                } else {
                    KMPBusinessModel.RIDE_HAILING_MULTI_WAYPOINT
                }
            }
        }else if (businessType==KMPBusinessType.CARPOOL) {
            if (sharingSeatInfo!=null){
                KMPBusinessModel.CARPOOL_SHARED_SEAT
            } else{
                if (passPoiItemList.isNullOrEmpty()) {
                    KMPBusinessModel.CARPOOL_EXCLUSIVE
                } else{
                    KMPBusinessModel.CARPOOL_MULTI_WAYPOINT
                }
            }
        }else{
             KMPBusinessModel.RIDE_HAILING_EXCLUSIVE
         }
        return newBusinessModel
    }

    /**
     * destination location change action, for subclass rewrite
     */
    open fun destinationChange(currentDestination: KMPOrderPoiItem?, newDestination: KMPOrderPoiItem?) {}

    /**
     * order status change action, for subclass rewrite
     */
    open fun orderStatusChange(currentOrderStatus: Int?, newOrderStatus: Int?) {}

    /**
     * Only stores the option; it does not refit, so the next doZoomMap, map load or status change
     * applies it.
     */
    override fun updateMapBusinessOption(options: KMPMapOrderBusinessOption) {
        KMPLogUtils.offlineLog(TAG, "updateMapBusinessOption $options")
        businessOption = options
    }
    override fun resetMapZoom() {
        modifyMapView()
    }

    /**
     * Base version only records that a refit happened and cancels the pending delayed one.
     * Subclasses that override it are expected to move the camera themselves.
     */
    open fun modifyMapView(){
        if(isMapLoadFinish && businessOption!=null) {
            isHasZoom=true
        }
        if(resetMapZoomJob?.isActive==true){
            resetMapZoomJob?.cancel()
        }
        KMPLogUtils.offlineLog(TAG, "modifyMapView isMapLoadFinish=$isMapLoadFinish"+",businessOption=$businessOption")
    }

    open override fun setBusinessCallback(businessCallback: KMPBusinessCallback?) {
        bizCallback = businessCallback
    }

    /**
     * Removes the tracked markers first so the lists empty, then clears everything else drawn on
     * the map.
     */
    fun clearMap(){
        cleanStartMarker()
        cleanPassMarkers()
        cleanToMarker()
        cleanCarpoolMarkers()
        dmkMap?.clear()
    }

    /**
     * clear the pass location marker
     */
    fun cleanPassMarkers() {
        for (i in passMarkers) {
            i?.remove()
        }
        passMarkers.clear()
    }

    /**
     * clear the destination location marker
     */
    fun cleanToMarker() {
        for (i in toMarkers) {
            i?.remove()
        }
        toMarkers.clear()
    }

    /**
     * show the InfoWindow of the destination marker
     */
    private fun updateToMarkerWithPayInfoWindow() {
        KMPLogUtils.offlineLog(TAG, "updateToMarkerInfoWindow")
        cleanToMarker()
        addEndMarker(currentOrder, 21, "费用结算中，请稍后")
    }

    /**
     * clear carpool location marker
     */
    fun cleanCarpoolMarkers() {
        for (i in carpoolMarkers) {
            i?.remove()
        }
        carpoolMarkers.clear()
        // Also empties the list last passed to addCarpoolMarker, since carpoolList holds that same
        // reference.
        carpoolList?.clear()
    }

    private var carpoolList: MutableList<KMPOrderPoiItem>? = null
    /**
     * Reports a change when either list is empty or their sizes differ. Otherwise it compares
     * positions index by index; a stored point with no latLng never counts as changed.
     */
    private fun isCarpoolLocationChange(list: List<KMPOrderPoiItem>?): Boolean {
        var changed = false
        if (list.isNullOrEmpty() || carpoolList.isNullOrEmpty() || list.size!= carpoolList?.size) {
            changed = true
        } else {
            list.forEachIndexed { index, kmpOrderPoiItem ->
                val lastLatlng=carpoolList?.getOrNull(index)?.latLng
                if (lastLatlng!=null && lastLatlng!=kmpOrderPoiItem.latLng){
                    changed=true
                }
            }
        }
        return changed
    }

    /**
     * clear the origin location marker
     */
    fun cleanStartMarker() {
        for (i in fromMarker) {
            i?.remove()
        }
        fromMarker.clear()
    }

    /**
     * add carpool location marker
     *
     * @param list carpool points
     */
    fun addCarpoolMarker(list: MutableList<KMPOrderPoiItem>?) {
        KMPLogUtils.offlineLog(TAG, "addCarpoolMarker list:${list?.size?:0}")
         // An empty or null list means no carpool points remain, so existing markers are removed.
         if (list.isNullOrEmpty()) {
            KMPLogUtils.offlineLog(TAG, "addCarpoolMarker fail, list is null ")
            cleanCarpoolMarkers()
            return
        }
        // Skips redrawing when markers exist and positions match; if markers are still pending in
        // callbacks, the list is empty and a redraw happens.
        if (!carpoolMarkers.isNullOrEmpty()) {
            if (!isCarpoolLocationChange(list)) {
                KMPLogUtils.offlineLog(TAG, "addCarpoolMarker fail, not change from.currentOrder:$currentOrder ")
                return
            } else {
                cleanCarpoolMarkers()
            }
        }
        // Stored before drawing so the next call can compare positions against this list.
        carpoolList = list
        list?.forEachIndexed{
            index,item->
            item.latLng?.let {
                val markerOptions = KMPMarkerOptions()
                markerOptions.position = item.latLng
                markerOptions.anchorU = 0.5
                markerOptions.anchorV = 0.5
                // zIndex is based on index
                markerOptions.zIndex = 50+index
                markerOptions.isVisible = true
                markerOptions.iconId=14
                val markerExtra = KMPMarkerExtra()
                markerExtra.content = item.title?:""
                markerExtra.index = index
                markerOptions.extra = markerExtra
                KMPLogUtils.offlineLog(TAG, "addCarpoolMarker ${item.title} zIndex=${markerOptions.zIndex}")
                dmkMap?.addMarker(markerOptions, object : KMPMarkerCallBack {
                    override fun onFinish(marker: KMPMarkerDelegate) {
                        carpoolMarkers.add(marker)
                    }
                })
            }
        }
    }

    /**
     * add pass location marker
     *
     * @param order
     */
    fun addPassMarkers(order: KMPOrder?) {
        KMPLogUtils.offlineLog(TAG, "addPassMarkers order:$order")
        // Only an empty list clears and returns here; a null list or a null order continues to the
        // change check below.
        if (order?.passPoiItemList?.isEmpty() == true) {
            cleanPassMarkers()
            return
        }
        if (!passMarkers.isNullOrEmpty()) {
            // A null order makes this comparison false, so existing markers are cleared and
            // redrawn.
            if (order?.isPassLocationChange(prevOrder) == false) {
                KMPLogUtils.offlineLog(TAG, "add pass markers fail, not change from.currentOrder:$currentOrder ")
                return
            } else {
                cleanPassMarkers()
            }
        }
        // status 7 and 8 show all waypoints, other statuses only the unpassed ones
        val  unPassPoiItemList = if(order?.orderStatus == 7 ||
            order?.orderStatus == 8){
            order?.passPoiItemList
        }else{
            KMPOrderUtils.getUnPassedWaypointPoiItems(order)
        }
        if (unPassPoiItemList.isNullOrEmpty()) {
            KMPLogUtils.offlineLog(TAG, "addPassMarkers no unPassed waypoints")
            return
        }
        unPassPoiItemList.forEachIndexed { index, item ->
            item.latLng?.let {
                var markerOptions = KMPMarkerOptions()
                markerOptions.position = item.latLng
                markerOptions.anchorU = 0.5
                markerOptions.anchorV = 1.0
                // Example: with 3 waypoints, zIndex runs 67, 68, 69, rising with index and always
                // staying below the destination's 70.
                markerOptions.zIndex = 70-(unPassPoiItemList.size-index)
                markerOptions.isVisible = true
                // Under status 7 the first waypoint gets a different icon from the rest; every
                // other status uses one icon for all.
                if(order?.orderStatus == 7){
                    if (index==0)
                        markerOptions.iconId=15
                    else
                        markerOptions.iconId=16
                }else{
                    markerOptions.iconId=4
                }
                val markerExtra = KMPMarkerExtra()
                markerExtra.content = item.title?:""
                // Decides which side the label sits on from all the order's marker points, so that
                // labels point away from the other markers.
                markerExtra.contentShowRight = KMPLatLonUtils.isContentOnRightSide(
                    KMPOrderUtils.getOrderMarkerArray(order),
                    item.latLng
                )
                markerExtra.index = index.toInt()
                markerExtra.isToTop = false
                markerOptions.extra = markerExtra
                KMPLogUtils.offlineLog(TAG, "addPassMarkers ${item.title} ,displayIndex=$index ,zIndex=${markerOptions.zIndex}")
                dmkMap?.addMarker(markerOptions, object : KMPMarkerCallBack {
                    override fun onFinish(marker: KMPMarkerDelegate) {
                        passMarkers.add(marker)
                    }
                })
            }
        }
    }

    /**
     * add destination marker
     *
     * @param order param
     * @param forceUpdate redraw the destination marker even if the destination has not changed
     */
    fun addToMarker(order: KMPOrder?, forceUpdate: Boolean = false) {
        KMPLogUtils.offlineLog(TAG, "addToMarker order:$order")
        // Without destination coordinates any old destination marker is removed, so a stale pin is
        // not left on the map.
        if (order?.toPoiItem?.latLng == null) {
            KMPLogUtils.offlineLog(TAG, "add to marker fail, toPoiItem is null ")
            cleanToMarker()
            return
        }
        if (!toMarkers.isNullOrEmpty()) {
            // forceUpdate redraws even for an unchanged destination, for example when only the
            // icon or info text must change.
            if (!order.isToLocationChange(prevOrder)&&!forceUpdate) {
                KMPLogUtils.offlineLog(TAG, "add to marker fail, not change from.currentOrder:$currentOrder ")
                return
            } else {
                cleanToMarker()
            }
        }
        // Status 6 draws the destination with icon 21 and the fixed info-window text; every other
        // status uses icon 5 with no info window.
        if(order.orderStatus == 6){
            addEndMarker(order,21,"费用结算中，请稍后")
        }else{
            addEndMarker(order,5,"")
        }

    }

    /**
     * Shared by addToMarker and updateToMarkerWithPayInfoWindow; callers clear toMarkers first,
     * because this method only adds.
     */
    private fun addEndMarker(order: KMPOrder?,iconId:Int,content:String){
        if (order?.toPoiItem?.latLng == null) {
            return
        }
        // Coordinates failing KMPLatLonUtils.isValid add nothing and leave toMarkers empty.
        if (KMPLatLonUtils.isValid(
                order.toPoiItem?.latLng?.latitude,
                order.toPoiItem?.latLng?.longitude
            )
        ) {
            val markerOptions = KMPMarkerOptions()
            markerOptions.position = order.toPoiItem?.latLng
            markerOptions.anchorU = 0.5
            markerOptions.anchorV = 1.0
            // 70 puts the destination above the origin (60), the waypoints (at most 69) and
            // carpool points (starting at 50).
            markerOptions.zIndex = 70
            markerOptions.isVisible = true
            markerOptions.iconId=iconId
            val markerExtra = KMPMarkerExtra()
            markerExtra.content = order.toPoiItem?.title?:""
            markerExtra.infoWindowContent = content
            markerExtra.contentShowRight = KMPLatLonUtils.isContentOnRightSide(
                KMPOrderUtils.getOrderMarkerArray(order),
                order.toPoiItem?.latLng
            )
            markerOptions.extra = markerExtra
            KMPLogUtils.offlineLog(TAG, "addToMarker ${order.toPoiItem?.title} zIndex=${markerOptions.zIndex} iconId:$iconId")
            dmkMap?.addMarker(markerOptions, object : KMPMarkerCallBack {
                override fun onFinish(marker: KMPMarkerDelegate) {
                    toMarkers.add(marker)
                }
            })
        }

    }

    /**
     * add origin marker
     *
     * @param order param
     */
    fun addFromMarker(order: KMPOrder?) {
        KMPLogUtils.offlineLog(TAG, "addFromMarker order:$order")
        if (order?.fromPoiItem?.latLng == null) {
            KMPLogUtils.offlineLog(TAG, "add from marker fail, fromPoiitem is null ")
            cleanStartMarker()
            return
        }
        // Like the other add methods, it redraws only when the origin moved relative to prevOrder
        // or no marker is tracked yet.
        if (!fromMarker.isNullOrEmpty()) {
            if (!order.isFromLocationChange(prevOrder)) {
                KMPLogUtils.offlineLog(TAG, "add from marker fail, not change from.currentOrder:$currentOrder ")
                return
            } else {
                cleanStartMarker()
            }
        }
        val markerOptions = KMPMarkerOptions()
        markerOptions.position = order.fromPoiItem?.latLng
        markerOptions.anchorU = 0.5
        markerOptions.anchorV = 1.0
        markerOptions.zIndex = 60
        markerOptions.isVisible = true
        markerOptions.iconId=3
        val markerExtra = KMPMarkerExtra()
        markerExtra.content = order.fromPoiItem?.title?:""
        markerExtra.contentShowRight = KMPLatLonUtils.isContentOnRightSide(
            KMPOrderUtils.getOrderMarkerArray(order),
            order.fromPoiItem?.latLng
        )
        markerOptions.extra = markerExtra
        dmkMap?.addMarker(markerOptions, object : KMPMarkerCallBack {
            override fun onFinish(marker: KMPMarkerDelegate) {
                fromMarker.add(marker)
            }
        })
    }

    /**
     * Reports seconds spent since startInPageTime, then restarts the clock so each report covers
     * only its own segment. Example: started at 1,000 s and now is 1,045 s, so 45 is reported and
     * the start becomes 1,045. A non-positive span is logged and the clock is not reset.
     */
    private fun reportStayTime(event:String){
        if(startInPageTime>0 && currentOrder !=null){
            val order = currentOrder?:return
            val stayTime= KMPTimeUtils.currentTimeSecond()-startInPageTime
            KMPLogUtils.offlineLog(TAG, "stay time $stayTime")
            if(stayTime<=0){
                KMPLogUtils.offlineLog(TAG, "reportStayTime fail, startInPageTime=$startInPageTime, systemTime=${KMPTimeUtils.currentTimeSecond()}")
                return
            }
            KMPTrackReport.reportOrderPageStayTime(event,dmkMap?.getMapType(), businessModel,order,stayTime)
            startInPageTime = KMPTimeUtils.currentTimeSecond()
        }else{
            KMPLogUtils.offlineLog(TAG, "reportStayTime fail, startInPageTime=$startInPageTime,currentOrder=$currentOrder")
        }
    }

    override fun onResume() {
        KMPLogUtils.offlineLog(TAG, "onResume")
        isPause=false
        // Restarting the clock on resume keeps paused time out of the next report.
        startInPageTime = KMPTimeUtils.currentTimeSecond()
    }

    override fun onPause() {
        KMPLogUtils.offlineLog(TAG, "onPause")
        isPause=true
        // The pause report closes the current segment; onResume opens the next one.
        reportStayTime()
    }

    /**
     * Open so subclasses can change the event name or add reports; updateOrder and onPause both go
     * through it.
     */
    open fun reportStayTime(){
        reportStayTime("map_user_staytime")
    }

    override fun onDestroy() {
        KMPLogUtils.offlineLog(TAG, "onDestroy ${currentOrder?.orderId}")
        // Unregisters the load listener and cancels the scope first, so no late callback or
        // delayed refit runs against a page being torn down.
        dmkMap?.removeMapLoadListener(mapLoadedListener)
        mapLoadedListener = null
        resetMapZoomJob?.cancel()
        coroutineScope.cancel()
        // The gesture report is sent before trackGesture.destroy, which must come after it.
        trackGesture.trackGestureEvent(dmkMap?.getMapType(),"司乘同显")
        trackGesture.destroy()
        dmkMap?.removeMapOperationListener(mapOnTouchListener)
        cleanPassMarkers()
        cleanToMarker()
        cleanStartMarker()
        cleanCarpoolMarkers()
        bizCallback=null
        businessOption=null
        currentOrder=null
        // Tracked markers are removed before the map-wide clear; dmkMap is then nulled, so any
        // later call on this page does nothing on the map.
        dmkMap?.clear()
        dmkMap=null
    }



}
