/*
 * Paints this TextView's text with a two-color linear gradient whose colors come from XML
 * attributes or the setters, falling back to a white color resource. setupGradient builds the
 * gradient from the text width, the font height and the measured view size. onSizeChanged and
 * setColor rebuild it, while onLayout and onDraw reattach the stored gradient to the text paint as
 * its shader.
 */
package com.wellaria.zenverex.hllpaykit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.wellaria.zenverex.hllpaykit.R

/**
 * 自定义TextView，在xml中直接使用，不需要代码代码干预。可以给文本添加指定颜色的渐变效果
 */
class PayGradientTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

  private var startColor: Int
  private var endColor: Int
  private var linearGradient: LinearGradient? = null
  /**
   * This is a resource id, not a color value, so it goes through getColor before use.
   */
  private val DEFAULT_COLOR = R.color.pay_app_white

  init {
    val array = context.obtainStyledAttributes(attrs, R.styleable.PayGradientTextView)
    startColor = array.getColor(R.styleable.PayGradientTextView_pay_gtv_start_color, getColor(DEFAULT_COLOR))
    endColor = array.getColor(R.styleable.PayGradientTextView_pay_gtv_end_color, getColor(DEFAULT_COLOR))
    array.recycle()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // The gradient's coordinates depend on measuredWidth and measuredHeight, so it is rebuilt
    // here; changing only the text does not rebuild it.
    setupGradient()
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    linearGradient?.let { paint.shader = it }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // The gradient stays null until the first size change or setColor call, so no shader is set
    // before then.
    linearGradient?.let { paint.shader = it }
  }

  fun setStartColor(startColor: Int) {
    this.startColor = startColor
    setColor(startColor, endColor)
  }

  fun setEndColor(endColor: Int) {
    this.endColor = endColor
    setColor(startColor, endColor)
  }

  /**
   * Equal start and end colors give a solid fill; for example, setColor(red) paints every glyph
   * red.
   */
  fun setColor(color: Int) {
    startColor = color
    endColor = color
    setColor(color, color)
  }

  fun setColor(startColor: Int, endColor: Int) {
    this.startColor = startColor
    this.endColor = endColor
    setupGradient()
    // If called before measurement, measuredWidth and measuredHeight are 0, so the coordinates
    // stay wrong until onSizeChanged rebuilds the gradient.
    paint.shader = linearGradient
    invalidate()
  }

  private fun setupGradient() {
    val text = text?.toString() ?: ""
    val textWidth = paint.measureText(text)
    val fontMetrics = paint.fontMetrics
    val fontHeight = fontMetrics.descent - fontMetrics.ascent
    // The gradient runs from the top-left to the bottom-right corner of a centered text box; for
    // example, width 200 and text width 100 give x from 50 to 150, and CLAMP extends the end
    // colors beyond that.
    linearGradient = LinearGradient((measuredWidth - textWidth) / 2,
      (measuredHeight - fontHeight) / 2,
      (measuredWidth + textWidth) / 2,
      (measuredHeight + fontHeight) / 2,
      startColor,
      endColor,
      Shader.TileMode.CLAMP)
  }

  private fun getColor(res: Int): Int {
    return ResourcesCompat.getColor(resources, res, null)
  }
}
