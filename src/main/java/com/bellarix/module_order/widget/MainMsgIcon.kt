package com.bellarix.module_order.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.MainMsgIconLayoutBinding

class MainMsgIcon  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr){
    val mBinding: MainMsgIconLayoutBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.main_msg_icon_layout, this, true)

    /**
     * 最终是否展示了消息
     */
    var isShowHint = false
        private set

    /**
     * 显示消息
     */
    @SuppressLint("SetTextI18n")
    fun showMsgHint(imUnReadNum: Int, inboxUnreadNum: Int) {
        if(imUnReadNum<=0&& inboxUnreadNum>0){
            mBinding.iconOne.setVisible()
            mBinding.labelText.setGone()
            mBinding.iconTwo.setGone()
            isShowHint = true
        }else if(imUnReadNum in 1..99){
            mBinding.iconOne.setGone()
            mBinding.labelText.setVisible()
            mBinding.iconTwo.setGone()
            mBinding.labelText.text = imUnReadNum.toString()
            isShowHint = true
        }else if(imUnReadNum>99){
            mBinding.iconOne.setGone()
            mBinding.labelText.setGone()
            mBinding.iconTwo.setVisible()
            isShowHint = true
        }else{
            mBinding.iconOne.setGone()
            mBinding.labelText.setGone()
            mBinding.iconTwo.setGone()
            isShowHint = false
        }
    }

}
