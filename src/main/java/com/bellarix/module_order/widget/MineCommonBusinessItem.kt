package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import com.sydavex.util.ResUtil
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.MineCommonBusinessItemBinding

//常用业务item
class MineCommonBusinessItem@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {


    val mBinding: MineCommonBusinessItemBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.mine_common_business_item, this, true)

    init {
        clipChildren = false
    }

    fun renderUi(iconRes: Int, text: String, tag:String=""){
        renderUi(ResUtil.getDrawable(iconRes),text,tag)
    }

    fun renderUi(iconDrawable: Drawable, text: String, tag:String=""){
        mBinding.icon.setImageDrawable(iconDrawable)
        mBinding.text.text = text
        if(tag.isNotEmpty()){
            mBinding.tag.visibility = View.VISIBLE
            mBinding.tag.text = tag
        }else{
            mBinding.tag.visibility = View.GONE
        }
    }

    fun setTagText(tag: String) {
        if(tag.isNotEmpty()){
            mBinding.tag.visibility = View.VISIBLE
            mBinding.tag.text = tag
        } else {
            mBinding.tag.visibility = View.GONE
        }
    }
}
