/*
 * Home-screen view model that starts repository requests and exposes their results as LiveData:
 * each query method passes a MutableLiveData holder to MainRepository or QuestionRepo, which fills
 * it. Several queries return early when orderFrom is null, which leaves the last value in place.
 * It also keeps a little local state: a location refresh interval read from config, a once-only
 * questionnaire flag, and a cached home task that is hidden for ride-share orders and restored for
 * others.
 */
package com.bellarix.user.view.new_homepage.vm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.brick.question.data.QuestionDetailListVo
import com.sydavex.base.brick.question.data.QuestionRepo
import com.sydavex.base.config.homeLocationRefreshInterval
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.foundation.arch.BaseVm
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CityBusinessLineModel
import com.bellarix.lib_common_base.model.TakeTaskModel
import com.bellarix.lib_common_base.model.TaskModel
import com.bellarix.lib_common_base.model.UserEpInfoModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.widget.OrderTaskLayout
import com.bellarix.security.module.SecurityPageModel
import com.bellarix.user.view.MainRepository

class MainHomeVM : BaseVm() {

    /**
     * Both repositories receive the same coroutine and loading objects from BaseVm.
     */
    private val repository = MainRepository(coroutine, loading)
    private val questionRepo = QuestionRepo(coroutine, loading)

    /**
     * Stays 10 until updateLocationRefreshInterval copies the configured value.
     */
    private var _locationRefreshInterval = 10
    fun locationRefreshInterval(): Int = _locationRefreshInterval

    private var _userEpInfoModel = MutableLiveData<UserEpInfoModel>()

    fun updateLocationRefreshInterval() {
        _locationRefreshInterval = homeLocationRefreshInterval()
    }

    /**
     * 用户信息
     */
    val userEpInfoModel: MutableLiveData<UserEpInfoModel>
        get() = _userEpInfoModel


    /**
     * 首页问卷接口
     */
    val questionDetailList = MutableLiveData<QuestionDetailListVo?>()
    var isQuestionChecked = false
    fun getQuestionnaireDetail(triggerEvent: String, orderId: String, cityId: Int) {
        // A logged-out call returns before the flag is set, so a later call made after login can
        // still fetch.
        if (!XLAccountManager.getInstance().isLoggedIn) return

        if (isQuestionChecked) {
            return
        }
        // The flag is set before the request starts, so the questionnaire is requested at most
        // once until a caller resets isQuestionChecked, even if that request fails.
        isQuestionChecked = true
        questionRepo.getQuestionnaireDetail(
            triggerEvent,
            orderId,
            null,
            cityId,
            questionDetailList
        )
    }

    /**
     * 首页安全提醒
     */
    var isStationViewShow = false
    var specialLocationList = 0
    val securityText = MutableLiveData<List<SecurityCenterTextModel>>()
    fun querySecurityText(travelStatus: Int, specialLocationList: Int, orderFrom: OrderFrom?) {
        if (orderFrom == null) return

        repository.querySecurityText(
            travelStatus,
            securityText,
            specialLocationList,
            orderFrom
        )
    }

    /**
     * 行程中安全保障warning
     */
    private var _securityPageList = MutableLiveData<SecurityPageModel>()
    fun getSecurityPageList() = _securityPageList
    fun querySecurityPage(travelStatus: Int,orderFrom: OrderFrom?) {
        if (orderFrom == null) return
        repository.querySecurityPage(travelStatus, _securityPageList,orderFrom)
    }
    fun cancelQuerySecurityPage() {
        repository.cancelQuerySecurityPageJob()
    }

    private var _cityBusinessLineModel =
        MutableLiveData<WrapperResult<CityBusinessLineModel>>()
    fun getCityBusinessLineModel(): MutableLiveData<WrapperResult<CityBusinessLineModel>> {
        return _cityBusinessLineModel
    }
    fun getUserEpInfo(cityId: String, showLoading: Boolean = false) {
        repository.getUserEpInfo(cityId,_userEpInfoModel,showLoading)
    }
    fun getCityBusinessLine(cityId: String, orderFrom: OrderFrom?) {
        if (orderFrom == null) return
        repository.getCityBusinessLine(cityId, _cityBusinessLineModel, orderFrom)
    }
    /**
     * 任务相关
     */
    private var _homeTaskModel = MutableLiveData<TaskModel?>()
    private var _takeTaskModel = MutableLiveData<TakeTaskModel?>()

    fun getUserShowTask() {
        // Asks for tasks at the HOME_PAGE position, passed by its enum name.
        repository.getUserShowTask(
            OrderTaskLayout.TaskPosition.HOME_PAGE.name,
            _homeTaskModel
        )
    }

    fun getHomeTaskModel(): MutableLiveData<TaskModel?> {
        return _homeTaskModel
    }

    fun getTakeTaskModel(): MutableLiveData<TakeTaskModel?> {
        return _takeTaskModel
    }

    private var homeTaskModelCache: TaskModel? = null
    fun changeUserShowTask(
        orderFrom: OrderFrom?
    ) {
        // Only a non-null current value overwrites the cache, so a task hidden earlier survives.
        // Example: with value T and a ride-share order, T is cached and null is posted; a later
        // call for another order sees null, keeps T cached and posts T again.
        _homeTaskModel.value?.apply {
            homeTaskModelCache = this
        }
        if (OrderFrom.isRideShareOrder(orderFrom)) {
            // Setting value directly means this method must run on the main thread.
            _homeTaskModel.value = null
        } else {
            _homeTaskModel.value = homeTaskModelCache
        }
    }

    fun takeTask(taskId: Int) {
        repository.userTakeTask(taskId, _takeTaskModel)
    }


}
