/*
 * Lets the user pick a city from an alphabetical list, a search box or their located city, and
 * either returns the choice to the caller or opens a POI search with it. initData runs setup in a
 * fixed order: intent extras go into the view model first, then adapters, listeners and observers,
 * then the local list load and the location request. View-model LiveData drives which panel is
 * visible. City picks all go through beforeSetResult. A result from the POI search is forwarded to
 * this screen's caller through onActivityResult.
 */
package com.bellarix.module_order.view.city_choose

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.permission.FineLocationPermission
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.cityselector.CharIndexView
import com.sydavex.cityselector.StickyHeaderDecoration
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityCityChooseBinding
import com.bellarix.module_order.listener.CityItemClickListener
import com.bellarix.widget.toolbar.IToolbarCallback
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

class CityChooseActivity : BaseVmActivity<CityChooseViewModel, ActivityCityChooseBinding>(),
    CharIndexView.OnCharIndexChangedListener {


    /**
     * Compared by ordinal with openCityResult.type, so SUCCESS matches 0 and FAIL matches 1.
     */
    enum class CityOpenListStatus {
        SUCCESS, FAIL
    }

    /**
     * Created in initRv; observers and onCharIndexChanged use it, so initRv must run before
     * initObserver.
     */
    private lateinit var adapter: ContactAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var searchResultAdapter: CitySearchResultAdapter

    companion object {
        //请求码
        const val KEY_REQUEST_CODE = 110

        //选中的城市信息
        const val KEY_CITY_INFO_MODEL = "cityInfoModel"

        //下单来源
        const val KEY_ORDER_FROM = "order_from"

        //当前用户位置经纬度
        const val KEY_CURRENT_LOCATION = "user_current_location"

        //起点信息
        const val KEY_FROM_STOP = "from_stop"

        //标识页面从哪里跳转过来
        const val KEY_PAGE_FROM = "page_from"

        //长辈模式
        const val KEY_FROM_ELDER_LAUNCHER = "elder_launcher"

        //  页面来源标识
        const val KEY_FROM_HOME_START = "home_start_launcher"
        const val KEY_FROM_MODIFY_ADDRESS = "modify_address"
        const val KEY_FROM_COMMON_ADDRESS = "common_address"
        const val KEY_FROM_POI_SEARCH = "poi_search"
        const val KEY_IS_START_POI = "is_start_poi"
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_city_choose
    }

    /**
     * The order matters: the lateinit adapters are set in initRv and read by the observers, and
     * initView fills orderFrom, fromStop and the page source before any click can use them.
     */
    override fun initData(savedInstanceState: Bundle?) {

        initView()
        initRv()
        initListener()
        initObserver()
        initData()

    }

    private fun initListener() {
        mBinding.charIndexView.setOnCharIndexChangedListener(this)
        lifecycleScope.launch {
            // sample(500) emits at most the latest keyword once per 500 ms window, so typing three
            // letters within half a second starts one citySearch, not three.
            mvm.searchKeyword.sample(500).collect {
                mvm.citySearch()
            }
        }
        // Retry button shown inside openCityFailLayout; it asks the view model to fetch the
        // open-city list again.
        mBinding.priceRefreshButton.setOnClickListener {
            mvm.cityOpenList()
        }
        mBinding.searchToolbar.setOnListener(object : IToolbarCallback {
            override fun onRightText(v: View) {
                finish()
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                mvm.searchKeyword.value = s.toString()
            }
        })
        val editText = mBinding.searchToolbar.editText()
        editText.setOnClickListener {
            KeyboardUtils.showSoftInput(it)
        }
        // Opens the keyboard right away so the user can type without first tapping the search
        // field.
        KeyboardUtils.showSoftInput(editText)
    }

    private fun initRv() {
        adapter = ContactAdapter()
        adapter.setItemClickListener(object : CityItemClickListener {
            override fun onItemClick(model: CityInfoModel) {
                beforeSetResult(model)
            }

        })
        layoutManager = LinearLayoutManager(this)
        mBinding.cityListView.layoutManager = layoutManager
        mBinding.cityListView.addItemDecoration(StickyHeaderDecoration(adapter))
        mBinding.cityListView.adapter = adapter

        searchResultAdapter = CitySearchResultAdapter()
        searchResultAdapter.setOnItemClickListener { model: CityInfoModel -> beforeSetResult(model) }
        mBinding.searchResultList.adapter = searchResultAdapter
    }

    /**
     * Every pick (list, search result or located city) comes through here. The city is saved
     * locally only when the view model asks for it. Then it is sent on to the POI search when the
     * page came from address editing or the start page; otherwise it goes back to the caller.
     */
    private fun beforeSetResult(model: CityInfoModel) {
        if (mvm.needSaveSelectCity()) {
            LocalCommonRepository.saveSelectedCity(model)
        }

        when {
            mvm.pageFromModifyAddress() -> toPoiSearch(model)
            mvm.pageFromStart() -> toPoiSearch(model)
            else -> setCityResult(model)
        }
    }

    /**
     * The caller reads the city as a Serializable under KEY_CITY_INFO_MODEL; the screen closes
     * right after.
     */
    private fun setCityResult(model: CityInfoModel) {
        val  intent = Intent()
        val bundle = Bundle()
        bundle.putSerializable(KEY_CITY_INFO_MODEL, model)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun toPoiSearch(model: CityInfoModel) {
        // Launched for a result with request code 100, the same code onActivityResult checks. The
        // start stop is sent as JSON and the order source as its int type.
        XlRouterProxy.newInstance("sydavex://order/poiSearch")
            .put("start_stop", GsonUtil.toJson(mvm.fromStop))
                .put("from", 0)
                .put("user_current_location", mvm.currentLatLon)
                .put("select_type_destination", 9)
                .put("city_info", model)
                .put("order_from", mvm.orderFrom.type)
            .navigation(this, 100)
    }

    private fun initObserver() {

        mvm.openCityPinYinList.observe(this) {
            // A null or empty list is ignored, so the list already shown stays on screen.
            if (it == null || it.isEmpty()) return@observe
            adapter.setCities(it)
            mBinding.cityListView.visibility = View.VISIBLE
        }

        mvm.charArray.observe(this) {
            // A null value becomes an empty array, which clears the side index.
            mBinding.charIndexView.setChars(it?.toCharArray() ?: charArrayOf())
        }

        mvm.searchResultList.observe(this) {
            // Three states: no results with a blank keyword restores the full list; no results
            // with a keyword shows the empty layout; any results show only the result list. In
            // every case the adapter then gets the same data, even when it is null or empty.
            if (it.isNullOrEmpty()) {
                if (mvm.searchKeyword.value.isNullOrBlank()) {
                    mBinding.cityListView.visibility = View.VISIBLE
                    mBinding.currentCityText.visibility = View.VISIBLE
                    mBinding.charIndexView.visibility = View.VISIBLE
                    mBinding.emptyLayout.visibility = View.GONE
                    mBinding.searchResultList.visibility = View.GONE
                } else {
                    mBinding.emptyLayout.visibility = View.VISIBLE
                    mBinding.searchResultList.visibility = View.GONE
                    mBinding.cityListView.visibility = View.GONE
                    mBinding.currentCityText.visibility = View.GONE
                    mBinding.charIndexView.visibility = View.GONE
                }
            } else {
                mBinding.emptyLayout.visibility = View.GONE
                mBinding.cityListView.visibility = View.GONE
                mBinding.searchResultList.visibility = View.VISIBLE
                mBinding.currentCityText.visibility = View.GONE
                mBinding.charIndexView.visibility = View.GONE

            }
            searchResultAdapter.setData(it)
        }

        mvm.locatedCityName.observe(this) {
            // The label is always updated, but a click handler is attached only when the name is
            // neither the failure marker set in initData nor blank.
            mBinding.currentCityText.text = String.format("当前定位城市:%s", it)
            if (it == "定位失败") return@observe
            if (it.isBlank()) return@observe
            mBinding.currentCityText.setOnClickListener {
                // Reads the name when the click happens, removes that suffix character, and picks
                // the first cached open city whose name contains it, ignoring case. With no match
                // the click does nothing.
                val searchName = mvm.locatedCityName.value?.replace("市", "")
                if (searchName.isNullOrBlank()) return@setOnClickListener
                val model =
                    LocalCommonRepository.getCityOpenList().find {
                        it.name?.contains(
                            searchName,
                            true
                        ) == true
                    }
                model?.let {
                    beforeSetResult(it)
                }
            }
        }

        mvm.openCityResult.observe(this) {
            when (it.type) {
                CityOpenListStatus.SUCCESS.ordinal -> {
                    // A successful fetch that leaves the cached list empty still shows the failure
                    // panel, with the fetch-fail text instead of the network text.
                    if (LocalCommonRepository.getCityOpenList().isEmpty()) {
                        mBinding.openCityFailIcon.setAltImageResource(R.drawable.ic_price_calc_fail)
                        mBinding.openCityFailText.text =
                            ResUtil.getString(R.string.i18n_city_get_fail)
                        mBinding.openCityFailLayout.visibility = View.VISIBLE
                    } else {
                        mBinding.openCityFailLayout.visibility = View.GONE
                    }
                }
                CityOpenListStatus.FAIL.ordinal -> {
                    mBinding.openCityFailIcon.setAltImageResource(R.drawable.ic_price_calc_fail)
                    mBinding.openCityFailText.text = ResUtil.getString(R.string.i18n_network_abort)
                    mBinding.openCityFailLayout.visibility = View.VISIBLE
                }
                else -> {}
            }

        }
    }

    private fun initData() {
        // The local list loads before the permission request, so cities appear whether or not
        // location is granted.
        mvm.setLocalCityOpenList()
        XLPermissionManager.requestLocationPermission(this, { success, _, _ ->
            if (success) {
                mvm.locate()
            } else {
                // A denied permission sets the failure marker, which the locatedCityName observer
                // shows and does not make clickable.
                mvm.locatedCityName.value = "定位失败"
            }
        }, FineLocationPermission.Default, "ACTION_ID_LOCATION_CITY_CHOOSE", true)
    }

    private fun initView() {
        // A missing extra falls back to GeneralOrder, and so does a type that fromType cannot map.
        val type = intent.getIntExtra(KEY_ORDER_FROM, OrderFrom.GeneralOrder.type)

        mvm.orderFrom = OrderFrom.fromType(type) ?: OrderFrom.GeneralOrder

        intent.getStringExtra(KEY_FROM_STOP)?.let {
            mvm.fromStop = GsonUtil.fromJson(it, Stop::class.java)
        }
        intent.getStringExtra(KEY_CURRENT_LOCATION)?.let {
            mvm.currentLatLon = it
        }
        // An absent page source becomes an empty string, so the view model's page-source checks
        // all see a non-null value.
        mvm.updatePageFrom(intent.getStringExtra(KEY_PAGE_FROM) ?: "")
        mBinding.searchToolbar.updatePrefix(intent.getBooleanExtra(KEY_IS_START_POI, true))
    }

    /**
     * Scans the cities in order and scrolls the first one whose English name starts with this
     * letter, upper-cased, to the top. If no city matches, the list stays where it is.
     */
    override fun onCharIndexChanged(currentIndex: Char) {
        for (i in 0 until adapter.cities.size) {
            if (adapter.cities[i].data.nameEn.first().uppercaseChar() == currentIndex) {
                layoutManager.scrollToPositionWithOffset(i, 0)
                return
            }
        }
    }

    override fun onCharIndexSelected(currentIndex: String?) {
        // A null letter hides the overlay that shows the selected index letter.
        mBinding.indexedCharText.visibility = if (currentIndex == null) View.GONE else View.VISIBLE
        mBinding.indexedCharText.text = currentIndex
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the POI search launched by toPoiSearch is handled. Its start stop is passed on as
        // RESULT_OK when present. This screen closes for any result code; if no result was set,
        // the caller gets Android's default RESULT_CANCELED.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val startStop = data.getStringExtra("start_stop")
                if (startStop != null) {
                    val newIntent = Intent().apply {
                        putExtra("start_stop", startStop)
                    }
                    setResult(RESULT_OK, newIntent)
                }
            }
            finish()
        }
    }
}
