/*
 * Shows one entry row with an icon, a title, an amount and an optional tag subtitle. Three
 * renderUi overloads take the icon as a Drawable, a resource id (converted and delegated to the
 * Drawable one) or a URL. Only the URL overload switches between a jump indicator and the amount
 * with its description. The other overloads leave those visibilities as earlier calls set them.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.visible
import com.sydavex.base.util.loadImage
import com.sydavex.base.util.loadImageByResId
import com.sydavex.util.ResUtil
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.MineEntryItemBinding

class MineEntryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached at construction, so the renderUi methods can be used right after
     * creation.
     */
    val mBinding: MineEntryItemBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.mine_entry_item,
        this,
        true
    )

    fun renderUi(
        iconDrawable: Drawable, title: String, amountText: String, tagText: String = ""
    ) {
        mBinding.icon.setImageDrawable(iconDrawable)
        mBinding.title.text = title
        mBinding.amount.text = amountText
        // The tag defaults to "", which hides the subtitle. A non-empty tag shows it.
        if (tagText.isNotEmpty()) {
            mBinding.subTitle.visibility = VISIBLE
            mBinding.subTitle.text = tagText
        } else {
            mBinding.subTitle.visibility = GONE
        }
    }

    fun renderUi(
        iconRes: Int, title: String, amountText: String, tagText: String = ""
    ) {
        renderUi(ResUtil.getDrawable(iconRes), title, amountText, tagText)
    }

    fun renderUi(
        iconUrl: String, title: String, amountText: String, tagText: String = "", defaultIconRes: Int = 0
    ) {
        // A defaultIconRes of 0 means no fallback and is passed as null. For example, iconUrl ""
        // with defaultIconRes 0 sets no image, so the icon keeps whatever an earlier render left.
        if (iconUrl.isNotEmpty()) {
            mBinding.icon.loadImageByResId(iconUrl, resId = if (defaultIconRes != 0) defaultIconRes else null, isGif = true)
        } else {
            if (defaultIconRes != 0) {
                mBinding.icon.setImageResource(defaultIconRes)
            }
        }
        mBinding.title.text = title
        // An empty amountText shows the jump view and hides the amount and its description. Any
        // other text reverses that and fills in the amount.
        if (amountText.isEmpty()) {
            mBinding.jump.visible()
            mBinding.amount.gone()
            mBinding.amountDesc.gone()
        } else {
            mBinding.jump.gone()
            mBinding.amount.visible()
            mBinding.amountDesc.visible()
            mBinding.amount.text = amountText
        }
        if (tagText.isNotEmpty()) {
            mBinding.subTitle.visibility = VISIBLE
            mBinding.subTitle.text = tagText
        } else {
            mBinding.subTitle.visibility = GONE
        }

    }

}
