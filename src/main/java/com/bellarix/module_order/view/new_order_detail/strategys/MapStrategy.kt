/*
 * Drives the order-detail map view and keeps it in step with the order. Lifecycle events go to
 * mapviewUser. handle() starts a location process whose fixes are stored, uploaded and passed to
 * Navi2StartPoiStrategy. Each handleOrder() call turns the order's status into map state: order
 * info, bounds rect, start marker, history trace or cancel view. One-shot flags stop repeated
 * refreshes from redoing this work. For hitch orders in progress, a main-looper handler polls
 * carpool share info, and MQTT pushes replace the data and restart that poll. init() must run
 * before the map is used, and handle() before startLocation() can start anything.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocation
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.wellaria.zenverex.location.HLLLocationClientOption
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener
import com.wellaria.zenverex.map.common.model.LatLng
import com.wellaria.zenverex.xlsctx.interfaces.IModifyDestinationCallback
import com.wellaria.zenverex.xlsctx.interfaces.IUserEventListener
import com.wellaria.zenverex.xlsctx.model.HllMarginModel
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions
import com.wellaria.zenverex.xlsctx.model.HllTraceModel
import com.wellaria.zenverex.xlsctx.model.OrderState
import com.wellaria.zenverex.xlsctx.model.OrderType
import com.wellaria.zenverex.xlsctx.process.HllSCTXLocationProcess
import com.wellaria.zenverex.xlsctx.utils.SctxHelper
import com.wellaria.zenverex.xlsctx.view.MarginEnum
import com.wellaria.zenverex.xluser.pick.BizLocationManger
import com.sydavex.base.config.hitchOrderShareQueryTimeinterval
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.sensor.carownerInviteClick
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.DevLog
import com.sydavex.util.FastClickHelper
import com.sydavex.util.GsonUtil
import com.sydavex.util.StatusBarUtil
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.CarpoolConveyModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.carOwnerInviteType
import com.bellarix.lib_common_base.model.isCarOwnerInviteOrder
import com.bellarix.lib_common_base.model.isCarpoolOrder
import com.bellarix.lib_common_base.model.isHitchOrder
import com.bellarix.lib_common_base.model.relatedOrderIds
import com.bellarix.lib_common_base.model.toPoiItem
import com.bellarix.lib_common_base.module.ProviderManager
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.utils.UploadCustomerLocationManager
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.trackMapOrderDetailActionNav
import com.bellarix.module_order.view.new_order_detail.trackMapOrderDetailInNav
import com.bellarix.module_order.view.new_order_detail.trackOrderDetailExpo
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.module_order.view.orderDetail.getRideShareOrderType
import com.bellarix.module_order.view.orderDetail.optimizeEtaTime
import com.bellarix.module_order.view.orderDetail.toXlOrderInfo
import kotlin.math.abs

/**
 * The IUserEventListener callbacks below (mapStateChange, onRouteStatusChange,
 * onReceiveDriverModifyDestination, onWaitPassengerCountDownFinish, optimizeEta) are received
 * because handle() registers this object on mapviewUser, and handleOrder() registers it again
 * after a rebuild.
 */
class MapStrategy constructor(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(), IUserEventListener,
	OrderObserver {
	/**
	 * Stays null until handle() creates it. Before then, startLocation() and destroyLocation()
	 * only flip the view-model flag.
	 */
	private var hllSCTXLocationProcess: HllSCTXLocationProcess? = null
	/**
	 * Stops handleOrder() from starting a second poll loop while one is running. It is cleared
	 * when the order leaves the polled statuses, so polling can start again later.
	 */
	private var isInitLooper = false

	/**
	 * Set only when orderDualDisplay reports success, so a failed sync is tried again on the next
	 * handleOrder() call.
	 */
	private var synchronizationDone = false
	/**
	 * Set right after the MQTT send, whatever its outcome, so the message goes out at most once
	 * per instance.
	 */
	private var synchronizationMqttDone = false

	/**
	 * These three flags are set the first time the order enters ORDER_LOADED, ON_GOING or LOADING,
	 * and nothing here resets them. Each status therefore applies its bounds rect only once.
	 */
	private var orderLoadedSetRect = false
	private var onGoingSetRect = false
	private var loadingSetRect = false

	/**
	 * Message 65536 re-queues itself after each query, which gives a periodic poll every
	 * hitchOrderShareQueryTimeinterval() seconds. For example, an interval of 5 gives 5 * 1000 =
	 * 5000 ms. Only removeCallbacksAndMessages(null) stops it.
	 */
	@SuppressLint("HandlerLeak")
	private val looperHandler = object : Handler(Looper.getMainLooper()) {
		override fun handleMessage(msg: Message) {
			super.handleMessage(msg)
			if (msg.what == 65536) {
				// 每隔一定时间查询订单的拼单共享信息
				delegate.vm().queryCarpoolConvey(delegate.vm().orderInfoValue?.orderId ?: "")
				this.sendEmptyMessageDelayed(65536, (hitchOrderShareQueryTimeinterval() * 1000).toLong())
			}
		}
	}

	/**
	 * Whenever carpool share data is posted, by the poll or by handlerMqttMsg(), the current order
	 * is pushed to the map again. Nothing happens while orderInfoValue is null.
	 */
	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner)
		delegate.vm().carpoolConveyModel.observe(owner, Observer {
			delegate.vm().orderInfoValue?.run {
				updateOrderInfo(this)
			}
		})
	}

	/**
	 * Parses the message's bizContent as CarpoolConveyModel and posts it to the view model, which
	 * triggers the onCreate observer.
	 */
	fun handlerMqttMsg(message: MqttMsg) {
		// 通过mqtt，司机每次给乘客发送这个消息，就把这个消息返回的共享单信息更新上去
		val carpoolConveyModel =
			GsonUtil.fromJson(message.bizContent, CarpoolConveyModel::class.java)
		online("司机上传拼单信息，result:$carpoolConveyModel")
		delegate.vm().postCarpoolConvey(carpoolConveyModel)

		// 重新开始轮询查询
		looperHandler.removeCallbacksAndMessages(null)
		looperHandler.sendEmptyMessageDelayed(65536, (hitchOrderShareQueryTimeinterval() * 1000).toLong())
	}

	/**
	 * A non-null bundle replaces the stored one, and a null bundle keeps it. The rebuild in
	 * handleOrder() passes no bundle, so it reuses the one from the first init.
	 */
	fun init(savedInstanceState: Bundle? = null, defaultCenterPointLatLng: LatLng? = null, context: Context) {
		if (savedInstanceState != null) this.savedInstanceState = savedInstanceState
		val hllSctxMapViewOptions = HllSctxMapViewOptions()
		// The first value adds the status bar height to 80dp. The margin uses the same four values
		// as the no-argument setLatLngBoundsRect().
		hllSctxMapViewOptions.addMarginConfig(
			MarginEnum.CONFIRM_ORDER_PAGE,
			HllMarginModel(
				SizeUtils.dp2px(80f) + StatusBarUtil.getStatusBarHeight(context),
				SizeUtils.dp2px(441f),
				SizeUtils.dp2px(80f),
				SizeUtils.dp2px(80f)
			)
		)
		if (defaultCenterPointLatLng != null) {
			hllSctxMapViewOptions.setDefaultCenterPoint(defaultCenterPointLatLng)
		}

		delegate.binding().mapviewUser.onCreate(this.savedInstanceState, hllSctxMapViewOptions)
		online("初始化地图sdk")
	}

	/**
	 * Kept so that later calls to init() without a bundle can recreate the map view from the same
	 * saved state.
	 */
	private var savedInstanceState: Bundle? = null

	override val phase: MainPhase
		get() = MainPhase.INIT

	override fun targetStatus(): List<Int> = listOf(10000)

	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
		delegate.binding().mapviewUser.onResume()
	}

	override fun onStop(owner: LifecycleOwner) {
		super.onStop(owner)
		delegate.binding().mapviewUser.onStop()
	}

	override fun onPause(owner: LifecycleOwner) {
		super.onPause(owner)
		delegate.binding().mapviewUser.onPause()
	}

	/**
	 * destroyLocation() runs before the location process is destroyed, so stopLocation reaches a
	 * live process. The poll handler is cleared last so no delayed query fires after destruction.
	 */
	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner)
		online("onDestroy 回收资源")
		destroyLocation()
		delegate.binding().mapviewUser.onDestroy()
		hllSCTXLocationProcess?.unRegisterLocationListener(hllLocationListener)
		hllSCTXLocationProcess?.destroy()
		trackMapOrderDetailInNav(
			"4",
			delegate.vm().orderInfoValue
		)
		looperHandler.removeCallbacksAndMessages(null)
	}

	/**
	 * True until setMapOrderInfo() first pushes order info. handleOrder() sets it back to true
	 * whenever the order returns to matching, so the next in-progress status pushes fresh info.
	 */
	private var isFirstInitMap = true


	/**
	 * Top, left and right are fixed and only the bottom comes from the caller. The map is then
	 * re-centred so the new rect takes effect at once.
	 */
	fun setMapBottomMargin(bottom: Int) {
		delegate.binding().mapviewUser.setLatLngBoundsRect(
			SizeUtils.dp2px(80f) + StatusBarUtil.getStatusBarHeight(delegate.activity()),
			bottom,
			SizeUtils.dp2px(80f),
			SizeUtils.dp2px(80f)
		)
		delegate.binding().mapviewUser.onResetMapToCenter()
	}


	// 高德定位
	private var hllLocationListener: IHLLLocationListener? = null

	// 高德定位
	private var currentLocation: AMapLocation? = null

	/**
	 * Builds the location process, registers the location listener and the reset button, and asks
	 * the view model for ETA optimization data. startLocation() relies on the process created
	 * here.
	 */
	override fun handle(vararg data: Any?) {
		DevLog.log("MapStrategy", "MapStrategy handle")
		// 定位初始化
		hllSCTXLocationProcess = HllSCTXLocationProcess(Utils.getApp())
		hllSCTXLocationProcess?.apply {
			val option = HLLLocationClientOption()
			// 10 * 1000 = 10000 ms between location fixes.
			option.setTimeInterval(10 * 1000)
			option.setLocScene("driver_input_user_loc")
			setLocationClientOption(option)
		}

		delegate.binding().mapviewUser.setUserEventListener(this)

		// Each fix is converted to AMapLocation and cached for currentLocation(). It is uploaded
		// unless the order is a substitute call, then forwarded to Navi2StartPoiStrategy if that
		// strategy is present.
		hllLocationListener = IHLLLocationListener {
			val converteAmapLocation = BizLocationManger.convertHllLocation2AmapLocation(it)
			currentLocation = converteAmapLocation
			if (!delegate.vm().isSubstituteCallOrder()) {
				// A missing order uuid is sent as "" and a missing order status as -1.
				UploadCustomerLocationManager.uploadCustomerLocation(
					converteAmapLocation.longitude,
					converteAmapLocation.latitude,
					delegate.vm().orderUuid.value ?: "",
					delegate.vm().driverFid,
					"订单详情页",
					delegate.vm().orderStatus.value ?: -1,
					delegate.vm().orderInfoValue?.fulfillmentPlatform
				)
			}
			// 更新导航订单实例
			(delegate.activity()
				.strategyManager
				.obtainSpecific(Navi2StartPoiStrategy::class.java) as Navi2StartPoiStrategy?)?.updateCurrentLocation(
				converteAmapLocation
			)
		}

		hllSCTXLocationProcess?.registerLocationListener(hllLocationListener)

		// Fast repeated clicks are ignored. Car-owner invite orders also report the click with
		// their invite type.
		delegate.binding().btnLocation.setOnClickListener {
			if (FastClickHelper.getInstance().isFastClick(it)) return@setOnClickListener
			onResetMapToCenter()
			online("用户在订单详情页点击复位")
			if (delegate.vm().orderInfoValue?.isCarOwnerInviteOrder() == true) {
				carownerInviteClick(delegate.vm().orderUuid.value ?: "", "地图复位按钮",  delegate.vm().orderInfoValue?.carOwnerInviteType())
			}
		}


		delegate.vm().etaPickupTimeOptimize(delegate.vm().orderUuid.value ?: "")
	}

	private var lastResetScrollY = 0

	/**
	 * Re-fits the map above the bottom sheet after it scrolls, but only for the listed statuses.
	 * lastResetScrollY is updated even when the status is not listed, so the same scroll value is
	 * skipped after a status change.
	 */
	fun updateMapBound(resetScrollY: Int) {
		if (lastResetScrollY == resetScrollY) {
			return
		}
		val needUpdateBoundStatus = listOf(
			OrderStatus.UNPAID_CANCELED.value,
			OrderStatus.ORDER_TIMEOUT.value,
			OrderStatus.DRIVER_REJECTED.value,
			OrderStatus.SERVICE_CANCELED.value,
			OrderStatus.USER_CANCELLED.value,
			OrderStatus.SEND_BILL.value,
			OrderStatus.COMPLETED.value,
			OrderStatus.ON_GOING.value,
		)

		if (needUpdateBoundStatus.contains(delegate.vm().orderInfoValue?.orderStatus)) {

			val boundHeight = delegate.binding().bottomLayout.height
			// abs makes the sign of the scroll irrelevant. Example at a density of 3: height 1200
			// px, scroll -300, 20dp = 60 px gives 960. A visible pay bar adds 246 px (1206), and a
			// carpool order adds 111 px (1317).
			var bottom = boundHeight - abs(resetScrollY) + SizeUtils.dp2px(20f)

			if (delegate.binding().rlPay.visibility == View.VISIBLE) {
				bottom += SizeUtils.dp2px(82f)
			}

			delegate.vm().orderInfoValue?.run {
				if (isCarpoolOrder()) {
					bottom += SizeUtils.dp2px(37f)
				}
			}


			DevLog.log("MapStrategy", "updateMapBound--> resetScrollY : $resetScrollY bottom:$bottom")


			setMapBottomMargin(bottom)

			val left = SizeUtils.dp2px(80f)
			val top = SizeUtils.dp2px(80f)
			val right = SizeUtils.dp2px(80f)
			// The arguments here are left, bottom, right, top, unlike setLatLngBoundsRect, which
			// takes top, bottom, left, right.
			delegate.binding().mapviewUser.setDynamicRectForShare(
				left,
				bottom,
				right,
				top
			)
		}





		lastResetScrollY = resetScrollY
	}


	/**
	 * Order of work: set the first-init flags, push order info, report, set the coupon, apply
	 * location and bounds for the page status, send the map SDK status, sync dual display once,
	 * send MQTT once, then start or stop the poll.
	 */
	override fun handleOrder(orderInfo: OrderInfoModel) {

		// Non-matching statuses clear isAddStartingMarker, so the waiting marker is drawn again
		// the next time the order is matching.
		if (OrderStatusManager.isMatching(orderInfo.orderStatus)) {
			isFirstInitMap = true
		} else {
			// reset 恢复为false
			isAddStartingMarker = false
		}
		val lastUpdateStatus = listOf(
			OrderStatus.ON_GOING.value,
			OrderStatus.ON_GOING_RIDE_SHARE.value,
			OrderStatus.ORDER_LOADED.value,
			OrderStatus.DRIVER_COMPLETED.value,
			OrderStatus.LOADING.value,
		)
		if (lastUpdateStatus.contains(orderInfo.orderStatus)) {
			// `or` evaluates both view-model checks even when the first is already true.
			val canResetOrderInfo = delegate.vm().isRideShareDegradeChange(orderInfo) or delegate.vm().canResetOrderInfo(orderInfo)
			// After the first push, order info is sent again only when the view model allows a
			// reset, and the reset flag is then cleared.
			if (canResetOrderInfo && !isFirstInitMap) {
				online("设置订单信息 setMapOrderInfo $isFirstInitMap")
				setMapOrderInfo(orderInfo)
				(delegate.vm() as OrderDetailViewModel).updateResetOrderInfo(value = false)
			}
			if (isFirstInitMap) {
				online("设置订单信息 setMapOrderInfo $isFirstInitMap")
				setMapOrderInfo(orderInfo)
				isFirstInitMap = false
				if (orderInfo.orderStatus == OrderStatus.LOADING.value) {
					(delegate.vm() as OrderDetailViewModel).updateResetOrderInfo(value = false)
				}
			}
		}


		orderDetailReport(orderInfo)
		setCouponData(orderInfo)

		// 匹配中
		when (orderInfo.orderStatus) {
			OrderStatus.MATCHING.value -> startLocation()
			OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value -> {
				startLocation()
				if (!onGoingSetRect) {
					onGoingSetRect = true
					setLatLngBoundsRect(
						SizeUtils.dp2px(80f) + StatusBarUtil.getStatusBarHeight(delegate.activity()),
						SizeUtils.dp2px(441f),
						SizeUtils.dp2px(120f),
						SizeUtils.dp2px(120f)
					)
				}

				// The driver's main order is marked complete when the relay order is COMPLETED or
				// the relay flag is false. Nothing happens when relayOrderInfoVO is null.
				if (orderInfo.relayOrderInfoVO?.relayOrderStatus == OrderStatus.COMPLETED.value) {
					delegate.binding().mapviewUser.driverMainOrderComplete(orderInfo.toXlOrderInfo(delegate.vm() as OrderDetailViewModel))
				} else if (orderInfo.relayOrderInfoVO?.relayOrder == false) {
					delegate.binding().mapviewUser.driverMainOrderComplete(orderInfo.toXlOrderInfo(delegate.vm() as OrderDetailViewModel))
				}

			}
			OrderStatus.ORDER_LOADED.value -> {
				startLocation()
				if (!orderLoadedSetRect) {
					orderLoadedSetRect = true
					setLatLngBoundsRect()
				}
			}
			OrderStatus.DRIVER_COMPLETED.value -> {
				destroyLocation()
				doQueryTrace(orderInfo)
			}
			OrderStatus.LOADING.value -> {
				startLocation()
				if (!loadingSetRect) {
					loadingSetRect = true
					setLatLngBoundsRect(
						SizeUtils.dp2px(80f) + StatusBarUtil.getStatusBarHeight(delegate.activity()),
						SizeUtils.dp2px(600f),
						SizeUtils.dp2px(150f),
						SizeUtils.dp2px(150f)
					)
				}

			}
			// For cancelled states, the order info is pushed if it never was and the default rect
			// is applied. A cancel model is built only when there are at least two addresses:
			// first as start, last as end, passing points as way points, or an empty list when
			// there are none.
			OrderStatus.UNPAID_CANCELED.value,
			OrderStatus.ORDER_TIMEOUT.value,
			OrderStatus.DRIVER_REJECTED.value,
			OrderStatus.SERVICE_CANCELED.value,
			OrderStatus.USER_CANCELLED.value -> {
                if (isFirstInitMap) {
                    online("设置订单信息 setMapOrderInfo $isFirstInitMap")
					setMapOrderInfo(orderInfo)
					isFirstInitMap = false
					if (orderInfo.orderStatus == OrderStatus.LOADING.value) {
						(delegate.vm() as OrderDetailViewModel).updateResetOrderInfo(value = false)
					}
                }
				setLatLngBoundsRect()
				onCancelOrder(
					cancelModel = if (orderInfo.addrInfo.size > 1) {
						com.wellaria.zenverex.xlsctx.model.HllCancelModel(
							orderInfo.addrInfo.firstOrNull()?.toPoiItem().run {
								this ?: null
							},
							orderInfo.addrInfo.lastOrNull()?.toPoiItem().run {
								this ?: null
							}
						).apply {
							wayPoint = orderInfo.passingAddrInfo?.map {
								it.toPoiItem()
							}.run {
								this ?: emptyList()
							}
						}
					} else {
						null
					}
				)
				// 取消订单结束
				destroyLocation()
				online("ReportManager 取消 订单结束")
			}
			OrderStatus.SEND_BILL.value, OrderStatus.COMPLETED.value -> {
				// 已完成订单结束
				destroyLocation()
				online("ReportManager 订单结束")
				doQueryTrace(orderInfo)
			}
			OrderStatus.DRIVER_COMPLETED.value -> {
				destroyLocation()
				doQueryTrace(orderInfo)
			}
			else -> {
			}
		}

		// The map follows mapSdkOrderStatus when it is set, so the map can show a different phase
		// from the page's orderStatus.
		val xlsctxOrderStatus = orderInfo.mapSdkOrderStatus ?: orderInfo.orderStatus
		val onlineStatus = "orderStatus=${orderInfo.orderStatus},mapSdkOrderStatus=${orderInfo.mapSdkOrderStatus}"

		when (xlsctxOrderStatus) {
			OrderStatus.MATCHING.value -> {
				// The waiting marker is drawn once per matching spell and needs a first address.
				if (!isAddStartingMarker) {
					val hllAddressModel = orderInfo.addrInfo.firstOrNull()
					hllAddressModel?.run {
						addWaitingPickUpMarker(LatLng(latLon.lat, latLon.lon), name)
					}
					isAddStartingMarker = true
					online("愿等状态 设置地图波纹动画 addWaitingPickUpMarker,${onlineStatus}")
				}
				// For dispatch types 1 and 2, the map is cleared and rebuilt when the status
				// differs from OrderStatusManager's last update status and that status is not
				// NONE. The listener and the marker are then set again.
				if (listOf(1, 2).contains(orderInfo.lastDispatchType)) {
					if (orderInfo.orderStatus != OrderStatusManager.lastUpdateStatus().value
						&& OrderStatusManager.lastUpdateStatus() != OrderStatus.NONE) {
						ProviderManager.order.setOrderDetailResume(true)
						reset()
						// Passes no bundle, so init() reuses the stored savedInstanceState.
						init(context = (delegate.activity() as Context))
						delegate.binding().mapviewUser.setUserEventListener(this)
						val hllAddressModel = orderInfo.addrInfo.firstOrNull()
						hllAddressModel?.run {
							addWaitingPickUpMarker(LatLng(latLon.lat, latLon.lon), name)
						}
						isAddStartingMarker = true
						online("司机拒单或者更换司机回到愿等状态 设置地图波纹动画 addWaitingPickUpMarker,${onlineStatus}")
					}
				}
				delegate.binding().mapviewUser.updateOrderInfo(orderInfo.toXlOrderInfo(delegate.vm() as OrderDetailViewModel))
			}
			OrderStatus.ON_GOING.value -> {
				// Hitch orders choose the unpaid pre-ongoing state while the bill is PAY_PENDING
				// and the pre-ongoing state otherwise. All other orders get the pickup state.
				if (orderInfo.isHitchOrder()) {

					if (orderInfo.billPayStatus == BillPayStatus.PAY_PENDING.value) {
						setOrderStatus(OrderState.SF_ORDER_STATUS_PRE_ONGOING_UNPAY, orderInfo)
						online("同步订单状态给地图 ${orderInfo.orderStatus} ==>SF_ORDER_STATUS_PRE_ONGOING_UNPAY,${onlineStatus}")
					} else {
						setOrderStatus(OrderState.SF_ORDER_STATUS_PRE_ONGOING, orderInfo)
						online("同步订单状态给地图 ${orderInfo.orderStatus} ==>SF_ORDER_STATUS_PRE_ONGOING,${onlineStatus}")
					}
				} else {
					setOrderStatus(OrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER, orderInfo)
					online("同步订单状态给地图 ${orderInfo.orderStatus} ==>SCTX_ORDER_STATUS_PICKUPPASSENGER,${onlineStatus}")
				}

			}
			OrderStatus.ON_GOING_RIDE_SHARE.value -> {
				setOrderStatus(OrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER, orderInfo)
				online("同步订单状态给地图 ${orderInfo.orderStatus} ==>SCTX_ORDER_STATUS_PICKUPPASSENGER,${onlineStatus}")
			}
			OrderStatus.LOADING.value -> {
				setOrderStatus(OrderState.SCTX_ORDER_STATUS_WAITPASSENGER, orderInfo)
				online("同步订单状态给地图 ${orderInfo.orderStatus} ==>SCTX_ORDER_STATUS_WAITPASSENGER,${onlineStatus}")
			}
			OrderStatus.ORDER_LOADED.value -> {
				setOrderStatus(OrderState.SCTX_ORDER_STATUS_PASSENGERONBOARD, orderInfo)
				online("同步订单状态给地图 ${orderInfo.orderStatus} ==>SCTX_ORDER_STATUS_PASSENGERONBOARD,${onlineStatus}")
			}
			OrderStatus.DRIVER_COMPLETED.value -> {
				setOrderStatus(OrderState.SCTX_ORDER_STATUS_UNPAY, orderInfo)
				online("同步订单状态给地图 ${orderInfo.orderStatus} ==>SCTX_ORDER_STATUS_UNPAY,${onlineStatus}")
			}
			OrderStatus.COMPLETED.value -> {
				setOrderStatus(OrderState.SCTX_ORDER_STATUS_ORDERCOMPLETE, orderInfo)
				online("同步订单状态给地图 ${orderInfo.orderStatus} ==>SCTX_ORDER_STATUS_ORDERCOMPLETE,${onlineStatus}")
			}
			OrderStatus.USER_CANCELLED.value, OrderStatus.UNPAID_CANCELED.value, OrderStatus.SERVICE_CANCELED.value -> {
				delegate.binding().mapviewUser.updateOrderInfo(orderInfo.toXlOrderInfo(delegate.vm() as OrderDetailViewModel))
			}
			else -> {
			}
		}


		// Tried on every handleOrder() call until the callback reports success. The second
		// callback value is not used.
		if (!synchronizationDone) {
			// 只同步一次
			val sctxInfo = SctxHelper.getSctxInfo()
			delegate.vm().orderDualDisplay(orderInfo.relatedOrderIds(), sctxInfo) { isSuccess, t ->
				if (isSuccess) {
					synchronizationDone = true
				}
			}
		}


		// mqtt同步一次信息就可以了
		if (delegate.vm().driverFid.isNotEmpty() && !synchronizationMqttDone) {
			val sctxInfo = SctxHelper.getSctxInfo()
			MqttSingleManager.getInstance().sendIm(
				"xl_dual_display_change",
				orderInfo.orderId,
				sctxInfo,
				delegate.vm().driverFid
			)
			synchronizationMqttDone = true
		}

		if (orderInfo.isHitchOrder() &&
			listOf(
				OrderStatus.ON_GOING.value,
				OrderStatus.ON_GOING_RIDE_SHARE.value,
				OrderStatus.LOADING.value,
				OrderStatus.ORDER_LOADED.value,
				OrderStatus.DRIVER_COMPLETED.value
			).contains(orderInfo.orderStatus)
		) {
			// sendEmptyMessage makes the first query immediate. Later queries come from the
			// handler re-queuing itself.
			if (!isInitLooper) {
				// 开始轮询查询订单的拼单信息,并把信息添加到地图当中
				looperHandler.sendEmptyMessage(65536)
				isInitLooper = true
			}
		} else {
			// Any other order type or status stops polling and allows it to restart later.
			looperHandler.removeCallbacksAndMessages(null)
			isInitLooper = false
		}
	}

	/**
	 * Needs at least two addresses. Unparsable loading or finish times become 0 through
	 * parseLongOrZero. Start and end come from the first and last addresses.
	 */
	private fun doQueryTrace(orderInfo: OrderInfoModel) {
		if (orderInfo.addrInfo.size >= 2) {
			// 绘制历史轨迹
			val trace = HllTraceModel().apply {
				orderId = orderInfo.orderId
				startTime = orderInfo.loadingTime.parseLongOrZero()
				endTime = orderInfo.orderStatusFinishTime.parseLongOrZero()
				startPoi = orderInfo.addrInfo.firstOrNull()?.toPoiItem().run { this ?: null }
				endPoi = orderInfo.addrInfo.lastOrNull()?.toPoiItem().run { this ?: null }
				wayPoint = orderInfo.passingAddrInfo?.map {
					it.toPoiItem()
				}.run {
					this ?: emptyList()
				}
			}
			doQueryTrace(orderInfo, trace)
			online("绘制地图历史轨迹")
		}
	}

	/**
	 * Needs at least two addresses and uses addrInfo[0] and addrInfo[1] as start and end. A
	 * carpool order with degradeFlag 1 falls through to the hitch check, and then to online ride.
	 */
	private fun setMapOrderInfo(orderInfo: OrderInfoModel) {
		if (orderInfo.addrInfo.size >= 2) {
			val hllOrderInfo = HllOrderInfo()
			// 拼单未降级按拼单展示，其次顺风车，其余为网约车
			if (orderInfo.isCarpoolOrder() && orderInfo.carpoolInfo?.degradeFlag != 1) {
				hllOrderInfo.setOrderType(OrderType.ORDER_TYPE_SF_SHARE)
			} else if (orderInfo.isHitchOrder()) {
				hllOrderInfo.setOrderType(OrderType.ORDER_TYPE_SF)
			} else {
				hllOrderInfo.setOrderType(OrderType.ORDER_TYPE_ONLINE_RIDE)
			}
			hllOrderInfo.setOrderId(orderInfo.orderId)
			hllOrderInfo.setStartLatLng(LatLng(orderInfo.addrInfo[0].latLon.lat, orderInfo.addrInfo[0].latLon.lon))
			hllOrderInfo.setEndLatLng(LatLng(orderInfo.addrInfo[1].latLon.lat, orderInfo.addrInfo[1].latLon.lon))
			hllOrderInfo.setStartAddress(orderInfo.addrInfo[0].name)
			hllOrderInfo.setEndAddress(orderInfo.addrInfo[1].name)
			hllOrderInfo.setTotalCountDownTime(delegate.vm().waitTotalCountDownTime(orderInfo))
			hllOrderInfo.setRemainCountDownTime(delegate.vm().waitPassengerTotal(orderInfo))
			hllOrderInfo.setDriverId(orderInfo.driverId)
			hllOrderInfo.setWayPoints(orderInfo.passingAddrInfo?.map {
				it.toPoiItem()
			} ?: emptyList())
			// Converts milliseconds to seconds, so 90000 becomes 90. A null or non-numeric
			// reserveTime gives 0.
			hllOrderInfo.setUseCarTime((orderInfo.reserveTime?.toLongOrNull() ?: 0L) / 1000)
			hllOrderInfo.setCarShareId(orderInfo.carpoolInfo?.mapId ?: "")
			hllOrderInfo.setCarShareDowngrade(orderInfo.carpoolInfo?.degradeFlag ?: 0)
			// Stored before the push, so it holds the new info even if setOrderInfo throws.
			// onReceiveDriverModifyDestination() forwards it.
			orderProperty = hllOrderInfo
			// Failures from the map view are logged and swallowed, so handleOrder() carries on.
			try {
				setOrderInfo(orderInfo, hllOrderInfo)
				online("设置地图订单信息")
			} catch (e: Exception) {
				e.printStackTrace()
				online("开启司乘同现地图报错:$e")
			}
		}
	}

	/**
	 * The callPhoneType last reported, with -1 standing for none.
	 */
	private var callPhoneType = -1
	/**
	 * An unchanged status is skipped, except COMPLETED, which is reported again when callPhoneType
	 * changes (for example, stored 1 and new 2). Statuses outside 0 until 16 are skipped. A report
	 * clears isHasOperationMap, so the next map gesture is tracked once again.
	 */
	private fun orderDetailReport(orderInfo: OrderInfoModel) {
		if (orderInfo.orderStatus == delegate.vm().orderStatus.value) {
			if (OrderStatus.COMPLETED.value == orderInfo.orderStatus) {
				if (callPhoneType == (orderInfo.callPhoneType ?: -1)) {
					return
				}
			} else {
				return
			}
		}

		if (orderInfo.orderStatus !in 0 until 16) {
			return
		}

		callPhoneType = orderInfo.callPhoneType ?: -1
		online("<- 订单状态/callPhoneType 变化 newStatus:${orderInfo.orderStatus}|curStatus:${delegate.vm().orderStatus.value},callPhoneType:${orderInfo.callPhoneType ?: -1}")
		trackMapOrderDetailInNav("4", orderInfo)
		delegate.vm().isHasOperationMap = false
		// Exposure is tracked only for statuses above 0, with the donation flag defaulting to
		// false.
		if (orderInfo.orderStatus > 0) {
			trackOrderDetailExpo(
				orderInfo,
				delegate.vm().payDonateQueryDetailResult.value?.isDonated ?: false
			)
		}
	}


	/**
	 * Ignored while the page status is -1. After the first tracked gesture, further actions are
	 * skipped until orderDetailReport clears isHasOperationMap. Only actions 0, 1 and 2 are
	 * tracked, together with the selected city's coordinates.
	 */
	override fun mapStateChange(action: Int) {
		DevLog.log("action:$action")
		online("mapStateChange action:$action")
		if (delegate.vm().orderStatus.value == -1) {
			return
		}
		if (delegate.vm().isHasOperationMap) {
			// 埋点上报 地图区域操作 已上报过
			return
		}
		if (action == 0 || action == 1 || action == 2) {
			// 埋点上报 地图区域操作
			delegate.vm().isHasOperationMap = true
			trackMapOrderDetailActionNav(
				delegate.vm().orderInfoValue,
				"${LocalCommonRepository.getSelectedCity()?.latlon?.lat
					?: 0}," + "${LocalCommonRepository.getSelectedCity()?.latlon?.lon
					?: ""}"
			)
		}
	}

	/**
	 * Public so that other code can read the last info sent to the map. It stays null until
	 * setMapOrderInfo() succeeds in building it.
	 */
	var orderProperty: HllOrderInfo? = null
	private var isAddStartingMarker = false

	companion object {
		/**
		 * Returns null unless both cached coordinates are present.
		 */
		fun getCachedLatLng(): LatLng? {
			val lat = LocalCommonRepository.lat
			val lng = LocalCommonRepository.lng
			return if (lat != null && lng != null) {
				LatLng(lat ?: 0.0, lng ?: 0.0)
			} else {
				null
			}
		}
	}

	/**
	 * Below a remaining distance of 500 in ORDER_LOADED, the security strategy is marked almost
	 * complete once and the order is refreshed. Separately, the order service strategy's detail
	 * polling is switched on.
	 */
	override fun onRouteStatusChange(remainingDistance: Float, estimatedTime: Long) {
		DevLog.log("onRouteStatusChange", "距离:$remainingDistance")
		if (remainingDistance < 500) {
			val strategy = delegate.activity()
				.strategyManager
				.obtainSpecific(SecurityCenterStrategy::class.java) as SecurityCenterStrategy?
			if (!strategy?.almostComplete!!) {
				online("路由状态改变 onRouteStatusChange remainingDistance：$remainingDistance estimatedTime:$estimatedTime")

				val securityCenterStrategy = delegate.activity()
					.strategyManager
					.obtainSpecific(SecurityCenterStrategy::class.java) as SecurityCenterStrategy?
				if (delegate.vm().orderStatus.value == OrderStatus.ORDER_LOADED.value) {
					securityCenterStrategy?.almostComplete = true
					securityCenterStrategy?.canRefreshSecurityText = true
					delegate.activity().refreshOrder(false)
				}
			}
		}

		OrderStatusManager.isXXStatus(OrderStatus.ORDER_LOADED) {
			if (remainingDistance < 500) {
				val strategy = delegate.activity()
					.strategyManager
					.obtainSpecific(OrderServiceStrategy::class.java) as OrderServiceStrategy?
				if (strategy?.isLooperRequestOrderDetail != true) {
					val strategy = delegate.activity()
						.strategyManager
						.obtainSpecific(OrderServiceStrategy::class.java) as OrderServiceStrategy?
					strategy?.isLooperRequestOrderDetail = true
				}
			}
		}


	}

	/**
	 * Forwards orderProperty, which is null if setMapOrderInfo() never built one.
	 */
	override fun onReceiveDriverModifyDestination() {
		online("修改目的地 地图回调 onReceiveDriverModifyDestination")
		(delegate.activity()
			.strategyManager
			.obtainSpecific(ChangeAddressStrategy::class.java) as ChangeAddressStrategy?)?.onReceiveDriverModifyDestination(
			orderProperty
		)
	}

	/**
	 * Marks the passenger board timeout for the current status, then re-renders the progress
	 * layout. An empty mutable map is used when OrderServiceStrategy is absent.
	 */
	override fun onWaitPassengerCountDownFinish() {
		online("地图回调 onWaitPassengerCountDownFinish")
		delegate.vm().updateUserBoardTimeout(OrderStatusManager.currentOrderStatus().value, true)
		delegate.vm().orderInfoValue?.run {
			delegate.binding().lOrderProgressLayout.renderOrderStatus(
				this,
				delegate.vm().poiGuideModel.value?.data,
				(delegate.activity().strategyManager
					.obtainSpecific(OrderServiceStrategy::class.java) as OrderServiceStrategy?)?.orderProgressABTestMap() ?: mutableMapOf(),
				delegate.vm().dynamicTrAmount,
				delegate.binding()
			)
		}
	}

	/**
	 * Missing values default to status -1 and an empty uuid before optimizeEtaTime computes the
	 * returned time.
	 */
	override fun optimizeEta(distance: Float, realEtaTime: Long): Long {
		return optimizeEtaTime(delegate.vm().orderInfoValue?.orderStatus
			?: -1,
			delegate.vm().orderInfoValue?.orderUuid ?: "",
			delegate.vm().orderInfoValue.relatedOrderIds(),
			delegate.vm().etaOptimizeModel.value,
			distance,
			realEtaTime)
	}

	fun setLatLngBoundsRect(top: Int, bottom: Int, left: Int, right: Int) {
		delegate.binding().mapviewUser.setLatLngBoundsRect(top, bottom, left, right)
	}

	fun onResetMapToCenter() {
		delegate.binding().mapviewUser.onResetMapToCenter()
	}

	fun updateCarImage(bitmap: Bitmap) {
		delegate.binding().mapviewUser.updateCarImage(bitmap)
	}

	/**
	 * Does nothing while no order is loaded. The map receives the view model's current order, not
	 * the info passed to handleOrder().
	 */
	fun onCancelOrder(cancelModel: com.wellaria.zenverex.xlsctx.model.HllCancelModel?) {
		delegate.vm().orderInfoValue?.run {
			delegate.binding().mapviewUser.onCancelOrder(this.toXlOrderInfo(delegate.vm() as OrderDetailViewModel), cancelModel)
		}
	}

	fun currentLocation(): AMapLocation? = currentLocation


	/**
	 * A non-degraded carpool order also sends its ride-share type. Any other order sends only the
	 * state. In both cases Throwables are logged and swallowed.
	 */
	fun setOrderStatus(orderState: OrderState, orderInfo: OrderInfoModel) {
		if (orderInfo.isCarpoolOrder() && orderInfo.carpoolInfo?.degradeFlag != 1) {
			val rideShareOrderType = getRideShareOrderType(orderInfo)
			try {
				delegate.binding().mapviewUser.setOrderStateAndCarSharingState(
					orderInfo.toXlOrderInfo(delegate.vm() as OrderDetailViewModel),
					orderState,
					rideShareOrderType
				)
			} catch (e: Throwable) {
				online("setOrderStateAndCarSharingState: error: ${e.message}")
			}

		} else {
			// 非拼单或拼单已降级，不显示拼单相关的UI
			try {
				delegate.binding().mapviewUser.setOrderStatus(
					orderInfo.toXlOrderInfo(delegate.vm() as OrderDetailViewModel),
					orderState
				)
			} catch (e: Throwable) {
				online("setOrderStatus: error: ${e.message}")
			}

		}
	}

	/**
	 * Draws nothing while orderInfoValue is null.
	 */
	fun addWaitingPickUpMarker(latLng: LatLng, name: String) {
		delegate.vm().orderInfoValue?.run {
			delegate.binding().mapviewUser.addWaitingPickUpMarker(
				this.toXlOrderInfo(delegate.vm() as OrderDetailViewModel),
				latLng,
				name
			)
		}
	}

	fun reset() {
		delegate.binding().mapviewUser.reset()
	}


	fun setOrderInfo(orderInfo: OrderInfoModel, orderProperty: HllOrderInfo?) {
		delegate.binding().mapviewUser.setOrderInfo(orderInfo.toXlOrderInfo(delegate.vm() as OrderDetailViewModel), orderProperty)
	}

	fun updateOrderInfo(orderInfo: OrderInfoModel) {
		delegate.binding().mapviewUser.updateOrderInfo(orderInfo.toXlOrderInfo(delegate.vm() as OrderDetailViewModel))
	}

	fun doQueryTrace(orderInfo: OrderInfoModel, hllTraceModel: HllTraceModel) {
		delegate.binding().mapviewUser.doQueryTrace(orderInfo.toXlOrderInfo(delegate.vm() as OrderDetailViewModel), hllTraceModel)
	}

	fun changeDestination(
		orderInfo: OrderInfoModel,
		orderProperty: HllOrderInfo?,
		hllModifyDestinationCallback: IModifyDestinationCallback?
	) {
		delegate.binding().mapviewUser.changeDestination(
			orderInfo.toXlOrderInfo(delegate.vm() as OrderDetailViewModel),
			orderProperty,
			hllModifyDestinationCallback
		)
		online("修改位置 changeDestination")
	}

	/**
	 * New users and a missing coupon send nothing. Type 1 shows the amount text, type 2 the rate
	 * text, and other types send an empty string. Example: type 1 with amount 5 gives "完单得5元券".
	 */
	private fun setCouponData(model: OrderInfoModel) {
		online("给地图设置优惠券信息 isNewCompleteOrderUser:${model.isNewCompleteOrderUser} model.completeOrderCoupon: ${model.completeOrderCoupon}")

		if (model.isNewCompleteOrderUser) {
			// 新客不显示优惠券
			return
		}
		if (model.completeOrderCoupon == null) {
			// 优惠券不存在 不显示优惠券
			return
		}
		val couponStr =
			when (model.completeOrderCoupon?.discountType) {
				1 -> "完单得${model.completeOrderCoupon?.discountAmount() ?: ""}元券"
				2 -> "完单得${model.completeOrderCoupon?.discountRate()}折券"
				else -> ""
			}
		delegate.binding().mapviewUser.setCouponData(couponStr)
	}

	/**
	 * The started flag lives in the view model, so the guard holds across calls.
	 */
	fun startLocation() {
		if (delegate.vm().hasStartLocation.value == true) {
			// 已经开启过高德定位了
			return
		}

		online("地图开启定位 startLocation")
		delegate.vm().hasStartLocation.value = true
		hllSCTXLocationProcess?.startLocation()
	}

	/**
	 * Runs unconditionally and clears the flag, so the next startLocation() starts the process
	 * again.
	 */
	fun destroyLocation() {
		online("地图关闭定位 stopLocation")
		delegate.vm().hasStartLocation.value = false
		hllSCTXLocationProcess?.stopLocation()
	}

	/**
	 * The same rect as the init margin: 80dp plus the status bar on top, 441dp at the bottom and
	 * 80dp on each side.
	 */
	fun setLatLngBoundsRect() {
		delegate.binding().mapviewUser.setLatLngBoundsRect(
			SizeUtils.dp2px(80f) + StatusBarUtil.getStatusBarHeight(delegate.activity()),
			SizeUtils.dp2px(441f),
			SizeUtils.dp2px(80f),
			SizeUtils.dp2px(80f)
		)
	}

}
