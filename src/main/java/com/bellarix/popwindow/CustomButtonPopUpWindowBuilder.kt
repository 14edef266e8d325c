/*
 * Builds a pop-up whose bottom button bar is replaced by an inflated image-button layout, so the
 * positive, negative, neutral and action buttons can carry an icon. The init block installs that
 * layout through popUpWindow's setButtonLayout callback and keeps it in buttonView. Every setter
 * looks up its row and text view inside buttonView, so setters do nothing while buttonView is
 * null. A setter given a null drawable passes the text, callback and weight to popUpWindow's own
 * button and hides its icon row. Each click handler dismisses the pop-up before running the
 * caller's callback, with the two tracking calls around them.
 */
package com.bellarix.popwindow

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.popwindow.widget.ButtonBarLayout

class CustomButtonPopUpWindowBuilder(activity: Activity,
                                     title: CharSequence? = null,
                                     subTitle: CharSequence? = null,
                                     cancel:  CharSequence? = null,
                                     content:  CharSequence? = null) : AbstractPopUpWindowBuilder(
    activity,
    title,
    subTitle,
    cancel,
    content){

    /**
     * Root of the inflated image button bar. It stays null until the setButtonLayout callback
     * runs, and every lookup below uses ?., so calls made before then are silently ignored.
     */
    var buttonView: View? = null

      init {
          // Replace the default button bar with the image button bar
          popUpWindow?.setButtonLayout {
              if (it != null) {
                  // Clearing the container first leaves the image bar as its only child; otherwise
                  // the default buttons would stay beside it.
                  it.removeAllViews()
                  // Inflated with a null root and attachToRoot false, so the layout's root params
                  // are not resolved against a parent; addView then gives it the container's
                  // default layout params.
                  buttonView = LayoutInflater.from(activity).inflate(R.layout.sydavex_popup_image_button_bar,null,false)
                  it.addView(buttonView)
              }
          }
      }

    override fun showPopup(parent: View?) {
        super.showPopup(parent)
        // The bottom bar is made visible only after super.showPopup, and again on each show.
        buttonView?.findViewById<ButtonBarLayout>(R.id.layoutBottom)?.visibility = View.VISIBLE
    }

    /**
     * Icon variant. With a drawableId, the text and an 18 dp icon on the left go into positiveTxt
     * and the positiveLL row is shown. With null, popUpWindow's own positive button gets the text,
     * callback and weight, and positiveLL is hidden, though it still gets the click listener.
     */
    fun setPositiveButton(txtId: Int, function: () -> Unit, weight: Int?, drawableId: Int?): CustomButtonPopUpWindowBuilder {
        if(drawableId == null) popUpWindow?.setPositiveButton(txtId,function,weight)
        else buttonView?.findViewById<TextView>(R.id.positiveTxt)?.apply {
            visibility = View.VISIBLE
            this.text = resources.getString(txtId)
            drawableId.let {i ->
                resources.getDrawable(i).apply {
                    // setCompoundDrawables draws only within the drawable's bounds, so the bounds
                    // must be set first; here they are an 18 dp square.
                    setBounds(0, 0, SizeUtils.dp2px(18F), SizeUtils.dp2px(18F))
                }.let { d -> this.setCompoundDrawables(d, null, null,null) }
            }
        }
        buttonView?.findViewById<LinearLayout>(R.id.positiveLL)?.apply {
            visibility = if(drawableId == null) View.GONE else View.VISIBLE
            // Weight is applied only when given. For example, weight 2 yields params with
            // WRAP_CONTENT width, 50 dp height and weight 2f. Null keeps the row's existing
            // params.
            if(weight != null) layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                SizeUtils.dp2px(50F),weight.toFloat()*1)
           // Click order is hook, dismiss the pop-up, run the caller's function, then track. The
           // function always runs after the window is dismissed.
           setOnClickListener {
                ArgusHookContractOwner.hookOnClickView(it)
                popUpWindow?.dismiss()
                function()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // Both horizontal dividers are shown on every call of this overload, whichever branch ran.
        // The CharSequence overload below does not touch them.
        buttonView?.findViewById<View>(R.id.divider_horizontal1)?.visibility = View.VISIBLE
        buttonView?.findViewById<View>(R.id.divider_horizontal2)?.visibility = View.VISIBLE
        return this
    }


    /**
     * Same as the resource overload, but it takes text and a Drawable directly. The bounds are
     * changed on the caller's drawable object itself.
     */
    fun setPositiveButton(txt: CharSequence, function: () -> Unit, weight: Int?, drawable: Drawable?): CustomButtonPopUpWindowBuilder {
        if(drawable == null) popUpWindow?.setPositiveButton(txt,function,weight)
        else buttonView?.findViewById<TextView>(R.id.positiveTxt)?.apply {
            visibility = View.VISIBLE
            this.text = txt
            drawable.apply {
                setBounds(0, 0, SizeUtils.dp2px(18F), SizeUtils.dp2px(18F))
            }.let { d -> this.setCompoundDrawables(d, null, null,null) }
        }
        buttonView?.findViewById<LinearLayout>(R.id.positiveLL)?.apply {
            visibility = if(drawable == null) View.GONE else View.VISIBLE
            setOnClickListener {
                ArgusHookContractOwner.hookOnClickView(it)
                popUpWindow?.dismiss()
                function()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            if(weight != null) layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                SizeUtils.dp2px(50F),weight.toFloat()*1)
        }
        return this
    }

    /**
     * Negative icon variant. The icon is 30 dp and sits above the text in the top slot. The weight
     * argument reaches only popUpWindow, when drawableId is null; in the icon branch negativeLL
     * keeps its layout params.
     */
    fun setNegativeButton(txtId: Int, function: () -> Unit, weight: Int?, drawableId: Int?): CustomButtonPopUpWindowBuilder {
        if(drawableId == null) popUpWindow?.setNegativeButton(txtId,function,weight)
        else buttonView?.findViewById<TextView>(R.id.negativeTxt)?.apply {
            visibility = View.VISIBLE
            this.text = resources.getString(txtId)
            drawableId.let {i ->
                resources.getDrawable(i).apply {
                    setBounds(0, 0, SizeUtils.dp2px(30F), SizeUtils.dp2px(30F))
                }.let { d -> this.setCompoundDrawables(null, d, null,null) }
            }
        }
        buttonView?.findViewById<LinearLayout>(R.id.negativeLL)?.apply {
            visibility = if(drawableId == null) View.GONE else View.VISIBLE
            setOnClickListener {
                ArgusHookContractOwner.hookOnClickView(it)
                popUpWindow?.dismiss()
                function()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        return this
    }

    /**
     * Drawable form of the negative setter. It uses the same 30 dp top icon, and weight again
     * counts only on the null-drawable path.
     */
    fun setNegativeButton(txt: CharSequence, function: () -> Unit, weight: Int?, drawable: Drawable?): CustomButtonPopUpWindowBuilder {
        if(drawable == null) popUpWindow?.setNegativeButton(txt,function,weight)
        else buttonView?.findViewById<TextView>(R.id.negativeTxt)?.apply {
            visibility = View.VISIBLE
            this.text = txt
            drawable.apply {
                setBounds(0, 0, SizeUtils.dp2px(30F), SizeUtils.dp2px(30F))
            }.let { d -> this.setCompoundDrawables(null, d, null,null) }
        }
        buttonView?.findViewById<LinearLayout>(R.id.negativeLL)?.apply {
            visibility = if(drawable == null) View.GONE else View.VISIBLE
            setOnClickListener {
                ArgusHookContractOwner.hookOnClickView(it)
                popUpWindow?.dismiss()
                function()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        return this
    }

    /**
     * The neutral setters mirror the negative ones: a 30 dp icon above the text in neutralTxt,
     * with the neutralLL row shown only when an icon is given.
     */
    fun setNeutralButton(txt: CharSequence, function: () -> Unit, weight: Int?, drawable: Drawable?): CustomButtonPopUpWindowBuilder {
        if(drawable == null) popUpWindow?.setNeutralButton(txt,function,weight)
        else buttonView?.findViewById<TextView>(R.id.neutralTxt)?.apply {
            visibility = View.VISIBLE
            this.text = txt
            drawable.apply {
                setBounds(0, 0, SizeUtils.dp2px(30F), SizeUtils.dp2px(30F))
            }.let { d -> this.setCompoundDrawables(null, d, null,null) }
        }
        buttonView?.findViewById<LinearLayout>(R.id.neutralLL)?.apply {
            visibility = if(drawable == null) View.GONE else View.VISIBLE
            setOnClickListener {
                ArgusHookContractOwner.hookOnClickView(it)
                popUpWindow?.dismiss()
                function()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        return this
    }
    fun setNeutralButton(txtId: Int, function: () -> Unit, weight: Int?, drawableId: Int?): CustomButtonPopUpWindowBuilder {
        if(drawableId == null) popUpWindow?.setNeutralButton(txtId,function,weight)
        else buttonView?.findViewById<TextView>(R.id.neutralTxt)?.apply {
            visibility = View.VISIBLE
            this.text = resources.getString(txtId)
            drawableId.let {i ->
                resources.getDrawable(i).apply {
                    setBounds(0, 0, SizeUtils.dp2px(30F), SizeUtils.dp2px(30F))
                }.let { d -> this.setCompoundDrawables(null, d, null,null) }
            }
        }
        buttonView?.findViewById<LinearLayout>(R.id.neutralLL)?.apply {
            visibility = if(drawableId == null) View.GONE else View.VISIBLE
            setOnClickListener {
                ArgusHookContractOwner.hookOnClickView(it)
                popUpWindow?.dismiss()
                function()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        return this
    }

    /**
     * The action button exists only in the image bar, so it has no fallback to popUpWindow. Each
     * call shows it and replaces the earlier text and listener.
     */
    override fun setActionButton(txt: String?, function: () -> Unit): CustomButtonPopUpWindowBuilder {
        buttonView?.findViewById<TextView>(R.id.actionBtn)?.apply {
            visibility = View.VISIBLE
            this.text = txt
            setOnClickListener {
                ArgusHookContractOwner.hookOnClickView(it)
                popUpWindow?.dismiss()
                function()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        return this
    }
    override fun setActionButton(txtId: Int, function: () -> Unit): CustomButtonPopUpWindowBuilder {
        buttonView?.findViewById<TextView>(R.id.actionBtn)?.apply {
            visibility = View.VISIBLE
            this.text = resources.getString(txtId)
            setOnClickListener {
                ArgusHookContractOwner.hookOnClickView(it)
                popUpWindow?.dismiss()
                function()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        return this
    }

    /**
     * The three-argument overrides do nothing but return this. A caller using only the base
     * builder's signatures therefore gets no positive, negative or neutral button here. The
     * four-argument overloads above call popUpWindow directly and do not route through these.
     */
    @Deprecated("", ReplaceWith("setNegativeButton"))
    override fun setNegativeButton(text: Int, function: () -> Unit, weight: Int?): CustomButtonPopUpWindowBuilder {
        return this
    }

    @Deprecated("", ReplaceWith("setNegativeButton"))
    override fun setNegativeButton(txt: CharSequence, function: () -> Unit, weight: Int?): CustomButtonPopUpWindowBuilder {
        return this
    }

    /**
     * The (Button) -> Unit forms are ignored as well; the lambda is never called.
     */
    @Deprecated("", ReplaceWith("setNegativeButton"))
    override fun setNegativeButton(func: (Button) -> Unit): CustomButtonPopUpWindowBuilder {
        return this
    }

    @Deprecated("", ReplaceWith("setNeutralButton"))
    override fun setNeutralButton(text: Int, function: () -> Unit, weight: Int?): CustomButtonPopUpWindowBuilder {
        return this
    }

    @Deprecated("", ReplaceWith("setNeutralButton"))
    override fun setNeutralButton(txt: CharSequence, function: () -> Unit, weight: Int?): CustomButtonPopUpWindowBuilder {
        return this
    }

    @Deprecated("", ReplaceWith("setNeutralButton"))
    override fun setNeutralButton(func: (Button) -> Unit): CustomButtonPopUpWindowBuilder {
        return this
    }

    @Deprecated("", ReplaceWith("setPositiveButton"))
    override fun setPositiveButton(text: Int, function: () -> Unit, weight: Int?): CustomButtonPopUpWindowBuilder {
        return this
    }

    @Deprecated("", ReplaceWith("setPositiveButton"))
    override fun setPositiveButton(txt: CharSequence, function: () -> Unit, weight: Int?): CustomButtonPopUpWindowBuilder {
        return this
    }

    @Deprecated("", ReplaceWith("setPositiveButton"))
    override fun setPositiveButton(func: (Button) -> Unit): CustomButtonPopUpWindowBuilder {
        return this
    }


}
