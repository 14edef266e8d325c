package com.bellarix.module_order.view.order_confirm

import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.config.recordAuthLink
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.SessionUtil
import com.sydavex.data.collect.vo.DataCollectResultVO
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.UrlUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.security.SecurityCarouselAdapter
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.elder.elder_orderconfirm.isBlacklist
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import com.bellarix.module_order.widget.FloatingBallAdsHandle
import com.bellarix.security.ui.dialog.SecurityCenterDialog
import com.bellarix.sensors.core.XLSensors
import com.bellarix.toast.user.showWarnMessage
import java.util.Observer

class OrderConfirmActivity : BaseVmActivity<OrderConfirmVM, ActivityOrderConfirmBinding>(),
    GrayThemeConfig.IGrayTheme, IOrderConfirmDelegate, Observer {
	// 计价结果
	enum class PriceCalcStatus {
		/**
		 * rs.type is compared against these ordinals, so SUCCESS must stay first and FAIL second.
		 */
		SUCCESS, FAIL
	}

	//订单创建
	enum class OrderCreateStatus {
		SUCCESS, FAIL
	}

	//预支付
	enum class OrderPrePayStatus {
		SUCCESS, FAIL
	}

	companion object {
        private const val KEY_HLL_PAY_RESULT = "hll_pay_result"
    
        private const val KEY_HLL_PAY_CLOSE = "hll_pay_close"

        /**
         * Request code used when opening the record-authorization web page from the
         * recordAuthResult observer.
         */
        private const val RECORD_AUTH = 1022
	}

	private var mSecurityDialog: SecurityCenterDialog? = null

	private var securityCenterAdapter: SecurityCarouselAdapter? = null

	// 注册以下交易模块消息的接收
	private val payTimeMqttPushMsg = object : MqttPushMsg("5") {
		override fun onNewPush(pushMsg: String) {
			val orderActivity = mBinding.orderActivity ?: return
			// 0 is View.VISIBLE, so a push only triggers repricing while the order section is
			// shown.
			if (orderActivity.getVisibility() != 0) return
			// Posted to the main looper so repricing always runs on the UI thread, whichever
			// thread delivered the push.
			Handler(Looper.getMainLooper()).post(Runnable {
                priceCalculation("pay page message")
            })
		}
	}

	private fun initObserver() {
		mvm.multiCategoryPriceCalcModel.observe(this, { rs ->
            stopLoadingAni()
            mvm.callCarLoading.value = false
            if (null != rs) {
                if (rs.type == OrderConfirmActivity.PriceCalcStatus.SUCCESS.ordinal) {
                    // A success with null data is only logged, and the shown price is left
                    // unchanged.
                    if (rs.data == null) {
                        XLSensors.logger().OOOO()
                            .i("OrderEventTrack", "<- evaluate data is null,don't collect to SA")
                    }
                    val model = rs.data as? MCPriceCalcModel
                    if (model != null) {
                        updatePriceCalcInfoV2(model)
                    }
                } else if (rs.type == OrderConfirmActivity.PriceCalcStatus.FAIL.ordinal) {
                    // These two codes carry a message string in data and use fail state 3. All
                    // other failures use state 2 and are reported with their code.
                    if (rs.ret == 30044 || rs.ret == 30103) {
                        showPriceCalcFail(3, rs.data as String?)
                    } else {
                        showPriceCalcFail(2)
                        sensorEvaluateFail(rs.ret)
                    }
                }
            }
        })
		//创建订单
		mvm.orderCreateResult.observe(this, { rs ->
            if (null != rs) {
                if (rs.type == OrderConfirmActivity.OrderCreateStatus.SUCCESS.ordinal) {
                    mvm.callCarLoading.value = false
                    mvm.setConfirmUnPaidOrder(false)
                    // This is a hard cast, so a success result whose data is not an
                    // OrderCreateResultModel throws.
                    val data: OrderCreateResultModel = rs.data as OrderCreateResultModel
                    //有进行中订单
                    if (mvm.hasUnfinishOrder(data)) {
                        XLSensors.logger().OOOo().e(
                            "orderCreate",
                            "hasUnfinishOrder " + GsonUtil.OOOO(data)
                        )
                        showUnFinishOrder(data.userIndexOrderCheck)
                        // Each exit that does not go on to prepay clears createOrderIng so the
                        // order can be submitted again.
                        mvm.createOrderIng = false
                        return@observe
                    }
                    if (data.createStatus.isBlacklist()) {
                        canShowDialog(this, blacklistDialogCallback(this, data));
                        mvm.createOrderIng = false
                        return@observe
                    }
                    // The session is refreshed only after the unfinished-order and blacklist
                    // checks pass.
                    SessionUtil.reFreshSessionId()
                    val checkedMultiCategoryInfo = mBinding.orderCallCarMultiSelectView.checkedMultiCategoryInfo
                    if (checkedMultiCategoryInfo != null) {
                        orderCreateEventReport(data, checkedMultiCategoryInfo)
                        // A null realPayFee is reported as null.
                        mvm.reportCreateOrder(data.orderUuid, checkedMultiCategoryInfo.priceInfo.realPayFee?.toInt())
                        mvm.orderPrePaying(
                            checkedMultiCategoryInfo,
                            data.orderUuid,
                            orderPrePayCallback(this, data)
                        )
                        mBinding.orderPaying.visibility = View.GONE
                    }
                } else if (rs.type == OrderConfirmActivity.OrderCreateStatus.FAIL.ordinal) {
                    mvm.createOrderIng = false
                    mvm.callCarLoading.value = false
                    mvm.setConfirmUnPaidOrder(false)
                    sensorCreateOrderFail(rs.ret)
                    // A passenger error resets the passenger to the placeholder text and does not
                    // reprice.
                    if (rs.ret == 30099) {
                        canShowDialog(this, passengerDialogCallback(this));
                        mvm.updatePassengerInfo("", "", 1, "")
                        mBinding.orderPassengerView.updatePassenger(
                            ResUtil.getString(com.bellarix.module_order.R.string.i18n_call_agent_select_passenger),
                        )
                        return@observe
                    } else if (rs.ret == 1019) {
                        XLSensors.logger().OOOo()
                            .d(
                                "OrderConfirmActivity",
                                "出价超时"
                            )
                        (rs.data as? String)?.let { showWarnMessage(this, it) }
                        OrderConfirmUserBid.OOOO("2")
                        // The user's bid is cleared before repricing so the new calculation does
                        // not reuse the timed-out bid.
                        mBinding.orderCallCarMultiSelectView.resetUserBidPrice()
                        // 重新计价
                        priceCalculation("order create failed")
                        return@observe
                    }
                    // Other failures reprice and show data as a message only when data is present.
                    // A non-String data would throw at the cast.
                    if (rs.data != null) {
                        priceCalculation("order create failed")
                        showWarnMessage(this, rs.data as String)
                    }
                }
            }
        })
		mvm.orderPrePayResult.observe(this, { rs ->
            // prepay
            if (null != rs) {
                if (rs.type == OrderConfirmActivity.OrderPrePayStatus.SUCCESS.ordinal) {
                    val orderPrePayResultModel = rs.data as OrderPrePayResultModel
                    // The payment result is delivered under KEY_HLL_PAY_RESULT to the callback.
                    // createOrderIng stays set while payment is in progress.
                    HllPayManager.pay(
                        this,
                        HllPayScene.OrderCreate,
                        orderPrePayResultModel.isHalfScreenCashier,
                        mvm.orderId,
                        orderPrePayResultModel.payToken,
                        KEY_HLL_PAY_RESULT,
                        hllPayResultCallback(this),
                    )

                    XLSensors.logger().OOOo().e("hllpay", "start pay")
                     
                    sensorPayRequestStatus(1)
                } else if (rs.type == OrderConfirmActivity.OrderPrePayStatus.FAIL.ordinal) {
                    // A prepay failure releases createOrderIng so the user can retry.
                    mvm.createOrderIng = false
                    sensorPayRequestStatus(0, rs.ret.toString())
                }
            }
        })
		mvm.dataCollectPayResult.observe(this, { vo: DataCollectResultVO? ->
            if (vo == null) {
                return@observe
            }
            XLSensors.logger().OOOo()
                .d("DataCollectPayResult", "dataCollectPayResult success")

        })
		//获取mqtt消息，重新计价
		MqttSingleManager.OOOO().subscribePush(payTimeMqttPushMsg)
        mvm.source.observe(this, { orderRequestWrapper ->
            if(orderRequestWrapper.type == OrderDetailRepository.OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal){
                sensorOrderCancel(1)
                DevLog.log("订单已取消")
                XLSensors.logger().OOOo().e("orderCancel", "orderCancel success,start priceCalculation")
                // The price is recalculated whether the cancel succeeded or failed.
                priceCalculation("order cancel succeed")
            } else if(orderRequestWrapper.type == OrderDetailRepository.OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal) {
                sensorOrderCancel(0, orderRequestWrapper.ret.toString())
                DevLog.log("订单失败")
                XLSensors.logger().OOOo().e("orderCancel", "orderCancel failed,start priceCalculation")
                priceCalculation("order cancel failed")
            }
        })
		mvm.callCarLoading.observe(this, androidx.lifecycle.Observer<Boolean> { b -> if (b) showLoading() else hideLoading() })
		LiveEventBus.get<JsonObject>("couponresult", JsonObject::class.java)
            .observe(this, androidx.lifecycle.Observer<JsonObject> { jsonObject ->
                XLSensors.logger().OOOo().d("coupon_result", jsonObject.toString())
                // The animation is stopped by the price-calc observer once repricing after the
                // coupon change returns.
                startLoadingAni()
                val model = CouponResultModel.OOOO(jsonObject)
                mBinding.orderCallCarMultiSelectView.onSelectCouponResult(model, couponSelectCallback(model,this))
            })

        mvm.securityPageList.observe(this) { model ->
            if (mSecurityDialog?.isShowing == true) {
                val data = mvm.orderCreateResult.value?.data
                val rs = data as? OrderCreateResultModel
                var orderUuid = ""
                var orderStatus = -1
                if (mvm.hasUnfinishOrder(rs)) {
                    orderUuid = rs?.userIndexOrderCheck?.orderUuid ?: ""
                    orderStatus = rs?.userIndexOrderCheck?.orderStatus ?: orderStatus
                } else {
                    orderUuid = rs?.orderUuid ?: ""
                }
                mSecurityDialog?.setData(XLAccountManager.OOOO().loadUserInfo()?.userFid.orEmpty(), orderUuid, orderStatus, operType = -1, model)
            }
        }

        mvm.securityText.observe(this) {
            it?.let {
                // An empty list is ignored, so the carousel keeps its previous items. Null entries
                // are dropped.
                if (it.isNotEmpty()) {
                    securityCenterAdapter?.setNewData(it.filterNotNull().toMutableList())
                }
            }
        }
        mvm.recordAuthResult.observe(this) {
            // A null result counts as authorized, so only an explicit false opens the
            // authorization page.
            if (it != false) {
                beforeConfirmOrder()
            } else {
                XlRouterProxy.newInstance("sydavex://webview/home").put("url", UrlUtil.OOOO(recordAuthLink.orEmpty(), CommonParamUtil.getCommon()))
                        .navigation(this@OrderConfirmActivity, RECORD_AUTH)

                // Creation stops here, and the flag and spinner are cleared so the user can
                // confirm again after authorizing.
                mvm.createOrderIng = false
                mvm.callCarLoading.value = false
            }
        }
        mvm.floatingBallAdsListModel.observe(this) {
            it?.let {
                FloatingBallAdsHandle.OOOO(it, mBinding.ivFloatingBall, null, "", "", OrderConfirmActivity::class.simpleName)
            }
        }

        mvm.abTestCommonModel.observe(this) {
            onAbTestCommonModel(it)
        }
        LiveEventBus.get<Any>(KEY_HLL_PAY_CLOSE, Any::class.java)
            .observe(this, androidx.lifecycle.Observer<Any> {
                onHllPayClose(it)
        })
	}

}
