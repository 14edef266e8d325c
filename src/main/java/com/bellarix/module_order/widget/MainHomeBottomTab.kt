package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.constant.enums.MainTab
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setInvisible
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.manager.HomeWebTabRedDotManager
import com.sydavex.base.util.loadImageWithDrawable
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.MainIndexTabConfigModel
import com.bellarix.lib_common_base.model.MainIndexTabConfigModelItem
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.MainHomeBottomTabBinding

class MainHomeBottomTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    val mBinding: MainHomeBottomTabBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.main_home_bottom_tab, this, true)
    private var selectListener: ((tabIndex: Int, tabText: String) -> Unit)? = null

    //默认=0
    private var tabIndex = 0

    /** 主tab配置 **/
    private var mainIndexTabConfigModel: MainIndexTabConfigModel? = null

    init {
        mBinding.clTabHome.setOnClickListener {
            tabIndex = 0
            selectListener?.invoke(tabIndex, mBinding.tvHomeText.text.toString())
            changeTabUi()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mBinding.clTabWeb.setOnClickListener {
            tabIndex = 1
            selectListener?.invoke(tabIndex, mBinding.tvWebText.text.toString())
            if (mBinding.ivWebRedPoint.isVisible) {
                HomeWebTabRedDotManager.isRedDotDisplayed = true
                mBinding.ivWebRedPoint.setGone()
            }
            changeTabUi()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mBinding.clTabMine.setOnClickListener {
            tabIndex = 2
            selectListener?.invoke(tabIndex, mBinding.tvMineText.text.toString())
            changeTabUi()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        changeTabUi()
    }

    /**
     * 设置选中监听
     */
    fun setOnSelectListener(selectListener: (tabIndex: Int, tabText: String) -> Unit) {
        this.selectListener = selectListener
    }

    /**
     * 获取当前tab
     */
    fun getCurrentIndex(): Int {
        return tabIndex
    }

    /**
     * 直接设置当前index
     */
    fun setCurrentIndex(index: Int) {
        tabIndex = index
        when (index) {
            0 -> {
                selectListener?.invoke(index, mBinding.tvHomeText.text.toString())
            }

            1 -> {
                selectListener?.invoke(index, mBinding.tvWebText.text.toString())
            }

            2 -> {
                selectListener?.invoke(index, mBinding.tvMineText.text.toString())
            }

        }
        changeTabUi()
    }

    /**
     * 展示或隐藏我的页角标
     */
    fun showMineRedPoint(isShowPoint: Boolean) {
        if (isShowPoint) {
            mBinding.ivRedPoint.setVisible()
        } else {
            mBinding.ivRedPoint.setGone()
        }
    }

    /**
     * 活动角标（活动页）
     */
    private fun showWebRedPoint() {
        val isWebDefaultPath = HomeWebTabRedDotManager.isDefaultPagePath(MainTab.GIVE)
        if (getCurrentIndex() == 1) {
            mBinding.ivWebRedPoint.setGone()
        } else if (!HomeWebTabRedDotManager.canShow() && (!mBinding.ivWebRedPoint.isVisible || isWebDefaultPath)) {
            mBinding.ivWebRedPoint.setGone()
        } else {
            mBinding.ivWebRedPoint.setVisible()
        }
    }

    /**
     * 切换时，修改ui显示
     */
    private fun changeTabUi() {
        when (getCurrentIndex()) {
            0 -> {
                //首页
                mBinding.ivHomeIconFull.setVisible()
                mBinding.ivHomeIcon.setInvisible()
                mBinding.tvHomeText.setInvisible()

                mBinding.ivWebIcon.setVisible()

                mBinding.ivMineIcon.setVisible()
                mBinding.ivMineIconSelect.setInvisible()
                mBinding.ivWebIconSelect.setInvisible()

                mBinding.tvHomeText.setTextColor(ResUtil.getColor(R.color.main_tab_text_select))
                mBinding.tvWebText.setTextColor(ResUtil.getColor(R.color.main_tab_text_unselect))
                mBinding.tvMineText.setTextColor(ResUtil.getColor(R.color.main_tab_text_unselect))
            }

            1 -> {
                //活动
                mBinding.ivHomeIconFull.setInvisible()
                mBinding.ivHomeIcon.setVisible()
                mBinding.tvHomeText.setVisible()

                mBinding.ivWebIcon.setInvisible()

                mBinding.ivMineIcon.setVisible()
                mBinding.ivMineIconSelect.setInvisible()
                mBinding.ivWebIconSelect.setVisible()

                mBinding.tvHomeText.setTextColor(ResUtil.getColor(R.color.main_tab_text_unselect))
                mBinding.tvWebText.setTextColor(ResUtil.getColor(R.color.main_tab_text_select))
                mBinding.tvMineText.setTextColor(ResUtil.getColor(R.color.main_tab_text_unselect))
            }

            2 -> {
                //我的
                mBinding.ivHomeIconFull.setInvisible()
                mBinding.ivHomeIcon.setVisible()
                mBinding.tvHomeText.setVisible()

                mBinding.ivWebIcon.setVisible()

                mBinding.ivMineIcon.setInvisible()
                mBinding.ivMineIconSelect.setVisible()
                mBinding.ivWebIconSelect.setInvisible()

                mBinding.tvHomeText.setTextColor(ResUtil.getColor(R.color.main_tab_text_unselect))
                mBinding.tvWebText.setTextColor(ResUtil.getColor(R.color.main_tab_text_unselect))
                mBinding.tvMineText.setTextColor(ResUtil.getColor(R.color.main_tab_text_select))
            }

            else -> {}
        }
    }

    /**
     * 主页Tab配置页
     */
    fun configTabUi(mainIndexTabConfigModel: MainIndexTabConfigModel) {
        val tabList = mainIndexTabConfigModel.tabList ?: return
        //当长度匹配的时候才进行ui重置
        if (tabList.size < 2 || tabList.size > 3) return
        this.mainIndexTabConfigModel = mainIndexTabConfigModel

        if (tabList.size == 3) {
            //展示3个时
            mBinding.clTabWeb.setVisible()
        } else {
            //默认两个时
            mBinding.clTabWeb.setGone()
        }
        //判断首页
        tabList.firstOrNull {
            it.tabKey == MainTab.INDEX.name.lowercase()
        }?.let {
            homeTab(it)
        }
        //判断活动页
        tabList.firstOrNull {
            it.tabKey == MainTab.GIVE.name.lowercase()
        }?.let {
            webTab(it)
        }
        //判断我的tab
        tabList.firstOrNull {
            it.tabKey == MainTab.ME.name.lowercase()
        }?.let {
            mineTab(it)
        }
    }

    private fun homeTab(tabModel: MainIndexTabConfigModelItem) {
        mBinding.ivHomeIcon.loadImageWithDrawable(tabModel.iconPath, isGif = isGif(tabModel.iconPath))
        mBinding.ivHomeIconFull.loadImageWithDrawable(
            tabModel.selectedIconPath,
            isGif = isGif(tabModel.selectedIconPath)
        )
        mBinding.tvHomeText.text = tabModel.text
    }

    private fun webTab(tabModel: MainIndexTabConfigModelItem) {
        mBinding.ivWebIcon.loadImageWithDrawable(tabModel.iconPath, isGif = isGif(tabModel.iconPath))
        mBinding.ivWebIconSelect.loadImageWithDrawable(
            tabModel.selectedIconPath,
            isGif = isGif(tabModel.selectedIconPath)
        )
        mBinding.tvWebText.text = tabModel.text
        showWebRedPoint()
    }

    private fun mineTab(tabModel: MainIndexTabConfigModelItem) {
        mBinding.ivMineIcon.loadImageWithDrawable(tabModel.iconPath, isGif = isGif(tabModel.iconPath))
        mBinding.ivMineIconSelect.loadImageWithDrawable(
            tabModel.selectedIconPath,
            isGif = isGif(tabModel.selectedIconPath)
        )
        mBinding.tvMineText.text = tabModel.text
    }

    private fun isGif(url: String): Boolean {
        return url.contains(".gif")
    }

}
