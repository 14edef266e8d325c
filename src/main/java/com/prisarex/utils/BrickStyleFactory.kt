/*
 * Turns a nullable layout description into a Litho Style, or null when none is given. createStyle
 * applies its steps in a fixed order: padding, a background, an optional border, width and height,
 * margins, and finally self-alignment. The background is an image when a URL is set, otherwise a
 * rounded color drawable from createCornerDrawable. Each step reassigns the immutable style. Every
 * length goes through BrickRatioRuler before use, and every color string goes through parseColor.
 */
package com.prisarex.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.prisarex.data.vo.LayoutParamsVo
import com.facebook.litho.Border
import com.facebook.litho.ComponentScope
import com.facebook.litho.Style
import com.facebook.litho.core.height
import com.facebook.litho.core.margin
import com.facebook.litho.core.padding
import com.facebook.litho.core.width
import com.facebook.litho.flexbox.alignSelf
import com.facebook.litho.flexbox.border
import com.facebook.litho.flexbox.position
import com.facebook.litho.flexbox.positionType
import com.facebook.litho.px
import com.facebook.litho.view.background
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaPositionType

/**
 * This must run inside a ComponentScope, because loading the image and building the border need
 * androidContext, context and resourceResolver from the scope.
 */
fun ComponentScope.createStyle(layoutParamsVo: LayoutParamsVo?): Style? {
    if (layoutParamsVo == null) return null
    val width = layoutParamsVo.width
    val height = layoutParamsVo.height
    val paddingLeft = BrickRatioRuler.getAdaptSizePx(layoutParamsVo.paddingLeft)
    val paddingTop = BrickRatioRuler.getAdaptSizePx(layoutParamsVo.paddingTop)
    val paddingBottom = BrickRatioRuler.getAdaptSizePx(layoutParamsVo.paddingBottom)
    val paddingRight = BrickRatioRuler.getAdaptSizePx(layoutParamsVo.paddingRight)
    // Padding is always applied, even when all four values are zero.
    var style = Style.padding(
        top = paddingTop,
        bottom = paddingBottom,
        left = paddingLeft,
        right = paddingRight
    )

    // The image is requested at the content size: width minus left and right padding, and height
    // likewise. For example, width 100 with paddings 12 and 8 gives 80 before adapting.
    val backgroundUrl = layoutParamsVo.backgroundUrl
    // A non-empty image URL takes precedence, and backgroundColor is read only when the URL is
    // null or empty.
    if (!backgroundUrl.isNullOrEmpty()) {
        //设置背景图片
        style = style.background(
            loadImage(
                androidContext = androidContext,
                pictureUrl = backgroundUrl,
                scaleType = ImageView.ScaleType.CENTER_CROP,
                cornerBLRadiusResId = BrickRatioRuler.getAdaptSize(layoutParamsVo.cornerBottomLeft)
                    .toFloat(),
                cornerTLRadiusResId = BrickRatioRuler.getAdaptSize(layoutParamsVo.cornerTopLeft)
                    .toFloat(),
                cornerTRRadiusResId = BrickRatioRuler.getAdaptSize(layoutParamsVo.cornerTopRight)
                    .toFloat(),
                cornerBRRadiusResId = BrickRatioRuler.getAdaptSize(layoutParamsVo.cornerBottomRight)
                    .toFloat(),
                imageWidth = BrickRatioRuler.getAdaptSize(layoutParamsVo.width - layoutParamsVo.paddingLeft - layoutParamsVo.paddingRight),
                imageHeight = BrickRatioRuler.getAdaptSize(layoutParamsVo.height - layoutParamsVo.paddingTop - layoutParamsVo.paddingBottom)
            ).value
        )
    } else {
        val backgroundColor = layoutParamsVo.backgroundColor
        if (!backgroundColor.isNullOrEmpty()) {
            //设置背景色
            val drawable: Drawable = if (layoutParamsVo.corner != 0f) {
                // A non-zero uniform corner replaces all four per-corner values. Only when corner
                // is exactly 0 are the separate corner fields used, and those may also be 0.
                createCornerDrawable(
                    backgroundColor, BrickRatioRuler.getAdaptSize(layoutParamsVo.corner),
                    BrickRatioRuler.getAdaptSize(layoutParamsVo.corner),
                    BrickRatioRuler.getAdaptSize(layoutParamsVo.corner),
                    BrickRatioRuler.getAdaptSize(layoutParamsVo.corner)
                )
            } else {
                createCornerDrawable(
                    backgroundColor,
                    BrickRatioRuler.getAdaptSize(layoutParamsVo.cornerTopLeft),
                    BrickRatioRuler.getAdaptSize(layoutParamsVo.cornerTopRight),
                    BrickRatioRuler.getAdaptSize(layoutParamsVo.cornerBottomLeft),
                    BrickRatioRuler.getAdaptSize(layoutParamsVo.cornerBottomRight)
                )
            }
            style = style.background(drawable)
        }
    }

    //设置边框
    val borderColor = layoutParamsVo.borderColor
    // The border needs both a non-empty color and a positive width. A zero or negative width skips
    // the border even when a color is set.
    if (!borderColor.isNullOrEmpty() && layoutParamsVo.borderWidth > 0f) {
        // Corner indices 0 to 3 receive top-left, top-right, bottom-right and bottom-left in that
        // order. Only the per-corner fields are read here, not the uniform corner.
        style = style.border(
            Border.create(context)
                .color(YogaEdge.ALL, parseColor(layoutParamsVo.borderColor))
                .widthPx(
                    YogaEdge.ALL,
                    BrickRatioRuler.getAdaptSizePx(layoutParamsVo.borderWidth).toPixels(resourceResolver)
                )
                .radiusPx(0, BrickRatioRuler.getAdaptSizePx(layoutParamsVo.cornerTopLeft).toPixels(resourceResolver))
                .radiusPx(1, BrickRatioRuler.getAdaptSizePx(layoutParamsVo.cornerTopRight).toPixels(resourceResolver))
                .radiusPx(2, BrickRatioRuler.getAdaptSizePx(layoutParamsVo.cornerBottomRight).toPixels(resourceResolver))
                .radiusPx(3, BrickRatioRuler.getAdaptSizePx(layoutParamsVo.cornerBottomLeft).toPixels(resourceResolver))
                .build()
        )
    }

    // Width has three cases: a negative value means the full screen width in pixels, zero leaves
    // width unset, and a positive value is adapted.
    if (width < 0) {
        style = style.width(
            BrickRatioRuler.screenWidthPixels.px
        )
    } else if (width != 0f) {
        val widthPx = BrickRatioRuler.getAdaptSizePx(width)
        style = style.width(widthPx)
    }
    // Zero leaves height unset; any other value is adapted.
    if (height != 0f) {
        val heightPx = BrickRatioRuler.getAdaptSizePx(height)
        style = style.height(heightPx)
    }

    val marginTopPx = BrickRatioRuler.getAdaptSizePx(layoutParamsVo.marginTop)
    val marginBottomPx = BrickRatioRuler.getAdaptSizePx(layoutParamsVo.marginBottom)
    val marginLeftPx = BrickRatioRuler.getAdaptSizePx(layoutParamsVo.marginLeft)
    val marginRightPx = BrickRatioRuler.getAdaptSizePx(layoutParamsVo.marginRight)
    // Margins are always set, so zero fields produce explicit zero margins.
    style = style.margin(
        top = marginTopPx,
        bottom = marginBottomPx,
        left = marginLeftPx,
        right = marginRightPx
    )

    // The if is used as an expression: each branch ends in alignSelf, and that result becomes the
    // final style.
    style = if (YogaPositionType.ABSOLUTE.intValue() == layoutParamsVo.positionType) {
        //如果配置了position-type : absolute 就使用绝对定位
        style = style.positionType(YogaPositionType.ABSOLUTE)
        // Zero offsets pin the component to the named parent edges, while alignSelf sets its
        // cross-axis placement. An unlisted or null gravity keeps AUTO and adds no offsets.
        var alignSelf = YogaAlign.AUTO
        //根据 layout-gravity 配置自身居中方式
        when (layoutParamsVo.layoutGravity) {
            "bottom_right" -> {
                alignSelf = YogaAlign.FLEX_END
                style = style.position(bottom = 0.px, right = 0.px)
            }

            "bottom", "bottom_left" -> {
                alignSelf = YogaAlign.FLEX_END
                style = style.position(bottom = 0.px, left = 0.px)
            }

            "center_bottom" -> {
                // The centered variants pin a single edge and rely on CENTER for the rest. Plain
                // "center" sets no offset at all.
                alignSelf = YogaAlign.CENTER
                style = style.position(bottom = 0.px)
            }

            "right", "top_right" -> {
                alignSelf = YogaAlign.FLEX_START
                style = style.position(top = 0.px, right = 0.px)
            }

            "center_right" -> {
                alignSelf = YogaAlign.CENTER
                style = style.position(right = 0.px)
            }

            "top_left", "top", "left" -> {
                // top, left and top_left all pin only the top edge and use FLEX_START for the
                // other placement.
                alignSelf = YogaAlign.FLEX_START
                style = style.position(top = 0.px)
            }

            "center_top" -> {
                alignSelf = YogaAlign.CENTER
                style = style.position(top = 0.px)
            }

            "center" -> alignSelf = YogaAlign.CENTER
            "center_left" -> alignSelf = YogaAlign.FLEX_START
        }

        style.alignSelf(alignSelf)
    } else {
        // In normal flow only five gravity names are recognised, so compound values such as
        // bottom_right fall back to AUTO.
        var alignSelf = YogaAlign.AUTO
        //根据 layout-gravity 配置自身居中方式
        when (layoutParamsVo.layoutGravity) {
            "left" -> alignSelf = YogaAlign.FLEX_START
            "top" -> alignSelf = YogaAlign.FLEX_START
            "center" -> alignSelf = YogaAlign.CENTER
            "right" -> alignSelf = YogaAlign.FLEX_END
            "bottom" -> alignSelf = YogaAlign.FLEX_END
        }
        style.alignSelf(alignSelf)
    }

    return style
}


/**
 * Builds a solid-color drawable with per-corner radii. An unparseable color gives 0 from
 * parseColor.
 */
fun createCornerDrawable(
    backgroundColor: String,
    topLeft: Float,
    topRight: Float,
    bottomLeft: Float,
    bottomRight: Float,
): Drawable {
    val drawable = GradientDrawable()
    drawable.setColor(parseColor(backgroundColor))
    // GradientDrawable takes eight values, an x and a y radius per corner, in the order top-left,
    // top-right, bottom-right, bottom-left. So bottomRight comes before bottomLeft here, although
    // the parameters list them the other way round.
    drawable.cornerRadii = floatArrayOf(
        topLeft,
        topLeft, //左上角圆角半径
        topRight,
        topRight, //右上角圆角半径
        bottomRight,
        bottomRight, //右下角圆角半径
        bottomLeft,
        bottomLeft //左下角圆角半径
    )
    return drawable
}
