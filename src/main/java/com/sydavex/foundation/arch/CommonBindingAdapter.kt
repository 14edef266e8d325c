/*
 * Data binding adapters that let layout XML drive visibility, layout params, Glide image loading,
 * image tint and fake-bold text from bound expressions. The generated binding code calls each
 * static function whenever its bound value changes, and none of them keeps state. Each layout
 * adapter reads the view's current layout params, changes one field and assigns them back. Some
 * attributes have overloads for different view types, and data binding picks the one that matches
 * the view's declared type.
 */
package com.sydavex.foundation.arch

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.sydavex.foundation.R

object CommonBindingAdapter {

    /**
     * With requireAll = false, custVisible can be used on its own; false maps to GONE, so the view
     * also gives up its space, unlike INVISIBLE.
     */
    @BindingAdapter(requireAll = false, value = ["custVisible"])
    @JvmStatic
    fun visible(
        view: View?,
        visible: Boolean
    ) {
        if (view != null) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    @BindingAdapter("android:layout_marginEnd")
    @JvmStatic
    fun marginEnd(view: LinearLayout, end: Float?) {
        // The view's parent must give it LinearLayout params, or this cast throws. A null value
        // leaves the margin unchanged, and a value like 12.7f becomes 12 px because toInt
        // truncates.
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        if (end != null) {
            layoutParams.marginEnd = end.toInt()
        }
        // Assigning the params back makes the view request a new layout; changing the fields alone
        // does not trigger one.
        view.layoutParams = layoutParams
    }

    @BindingAdapter("android:layout_marginLeft")
    @JvmStatic
    fun marginLeft(view: LinearLayout, left: Float?) {
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        if (left != null) {
            layoutParams.leftMargin = left.toInt()
        }
        view.layoutParams = layoutParams
    }

    @BindingAdapter("android:layout_marginRight")
    @JvmStatic
    fun marginRight(view: LinearLayout, right: Float?) {
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        if (right != null) {
            layoutParams.rightMargin = right.toInt()
        }
        view.layoutParams = layoutParams
    }

    /**
     * 只给LinearLayout用
     */
    @BindingAdapter("android:layout_marginTop")
    @JvmStatic
    fun marginTop(view: LinearLayout, top: Float?) {
        val layoutParams = view.getLayoutParams() as LinearLayout.LayoutParams
        if (top != null) {
            layoutParams.topMargin = top.toInt()
        }
        view.setLayoutParams(layoutParams)
    }

    /**
     * 只给TextView用
     */
    @BindingAdapter("android:layout_marginTop")
    @JvmStatic
    fun marginBottomTv(view: AppCompatTextView, start: Float?) {
        val layoutParams1 = view.getLayoutParams()
        // Only FrameLayout params are handled; under any other parent the adapter returns without
        // changes, so unlike the LinearLayout overloads it cannot fail on the cast.
        val layoutParams = layoutParams1 as? FrameLayout.LayoutParams ?: return
        if (layoutParams != null) {
            if (start != null) {
                layoutParams.topMargin = start.toInt()
            }
            view.setLayoutParams(layoutParams)
        }
    }

    @BindingAdapter("android:layout_marginStart")
    @JvmStatic
    fun marginStart(view: LinearLayout, start: Float?) {
        val layoutParams = view.getLayoutParams() as LinearLayout.LayoutParams
        if (start != null) {
            layoutParams.marginStart =start.toInt()
        }
        view.setLayoutParams(layoutParams)
    }

    @BindingAdapter("android:layout_marginBottom")
    @JvmStatic
    fun marginBottom(view: LinearLayout, bottom: Float?) {
        val layoutParams = view.getLayoutParams() as LinearLayout.LayoutParams
        if (bottom != null) {
            layoutParams.bottomMargin =bottom.toInt()
        }
        view.setLayoutParams(layoutParams)
    }

    /**
     * 只能给CardView用
     */
    @BindingAdapter("android:layout_marginBottom")
    @JvmStatic
    fun marginBottom(view: CardView, bottom: Float?) {
        // Even for a CardView, the parent must be a LinearLayout for this cast to succeed.
        val layoutParams = view.getLayoutParams() as LinearLayout.LayoutParams
        if (bottom != null) {
            layoutParams.bottomMargin =bottom.toInt()
        }
        view.setLayoutParams(layoutParams)
    }

    @BindingAdapter("android:layout_height")
    @JvmStatic
    fun setLayoutHeight(view: View, height: Float) {
        val layoutParams = view.layoutParams
        // Assumes the view already has layout params, as inflated views do; the float is truncated
        // to whole pixels.
        layoutParams.height = height.toInt()
        view.layoutParams = layoutParams
    }

    @BindingAdapter("android:layout_height")
    @JvmStatic
    fun setLayoutHeight(view: RelativeLayout, height: Float) {
        val layoutParams = view.layoutParams
        layoutParams.height = height.toInt()
        view.layoutParams = layoutParams
    }

    @BindingAdapter("android:layout_width")
    @JvmStatic
    fun setLayoutWidth(view: View, width: Float) {
        val layoutParams = view.layoutParams
        layoutParams.width = width.toInt()
        view.layoutParams = layoutParams
    }

    @BindingAdapter("android:layout_weight")
    @JvmStatic
    fun setWeight(view: View, weight: Int) {
        val layoutParams = view.layoutParams
        // Weight exists only in LinearLayout params, so other parents return early. The Int is
        // stored as a float, so 2 becomes 2.0f.
        val layoutParams1 = layoutParams as? LinearLayout.LayoutParams ?: return
        if (layoutParams1 != null) {
            layoutParams1.weight = weight.toFloat()
        }
        view.layoutParams=layoutParams1
    }

    @BindingAdapter(requireAll = false, value = ["bindAvatar", "defResId"])
    @JvmStatic
    fun bindAvatar(
        iv: ImageView,
        url: String?,
        defResId: Int?
    ) {
        // Without defResId, the library's default head image is the placeholder shown while the
        // URL loads.
        Glide.with(iv).load(url).placeholder(defResId ?: R.mipmap.lib_common_driver_head).into(iv)
    }

    @BindingAdapter(requireAll = false, value = ["glideUrl", "defaultRes"])
    @JvmStatic
    fun glide(
        iv: ImageView,
        url: String?,
        placeholder: Drawable?
    ) {
        // Here defaultRes binds a Drawable, not a resource id as in bindAvatar.
        Glide.with(iv).load(url).placeholder(placeholder).into(iv)
    }

    @BindingAdapter(value = ["tintColor"], requireAll = true)
    @JvmStatic
    fun tintColor(
        view: AppCompatImageView,
        color: Int?
    ) {
        if (color == null) return
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views that share the same resource; if no drawable is set, nothing happens.
        val drawable = view.drawable?.mutate() ?: return
        val newDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(newDrawable, color)
        view.setImageDrawable(newDrawable)
    }

    @BindingAdapter("isBoldTv")
    @JvmStatic
    fun isBoldTv(v:TextView?,isBold:Boolean?){
        if (v != null && isBold != null){
            // The paint draws the fake bold, so it works with fonts that have no bold face; a null
            // view or value leaves the text unchanged.
            v.paint.isFakeBoldText = isBold
        }
    }

}
