/*
 * Turns a button's size, level, style, status and scene into the pixel sizes and resource ids used
 * to draw a driver button. The size functions each switch over ButtonSize, convert a fixed dp
 * value with dpToPx, and return a Float. The background and text color functions are ordered
 * when-chains in which the first matching branch wins, and anything unmatched falls to a fixed
 * default. Huge and Large get identical values in every function here.
 */
package com.bellarix.widget.button.driver

import com.bellarix.widget.R
import com.bellarix.widget.button.ButtonLevel
import com.bellarix.widget.button.ButtonScene
import com.bellarix.widget.button.ButtonSize
import com.bellarix.widget.button.ButtonStatus
import com.bellarix.widget.button.ButtonStyle
import com.bellarix.widget.utils.dpToPx

/**
 * This is an exhaustive when over the enum with no else, so adding a ButtonSize constant stops
 * compilation until each size function handles it. For example, Small gives dpToPx(32F) converted
 * to Float.
 */
fun getButtonHeight(size: ButtonSize) = when(size) {
    ButtonSize.Huge -> dpToPx(58F)
    ButtonSize.Large -> dpToPx(58F)
    ButtonSize.Middle -> dpToPx(42F)
    ButtonSize.Small -> dpToPx(32F)
}.toFloat()

/**
 * Width follows the same pattern as height, giving 128dp for Huge and Large, 92dp for Middle and
 * 80dp for Small.
 */
fun getButtonWidth(size: ButtonSize) = when(size) {
    ButtonSize.Huge -> dpToPx(128F)
    ButtonSize.Large -> dpToPx(128F)
    ButtonSize.Middle -> dpToPx(92F)
    ButtonSize.Small -> dpToPx(80F)
}.toFloat()

/**
 * Padding is converted to pixels the same way as height and width, so callers receive a Float in
 * pixels.
 */
fun getButtonPadding(size: ButtonSize) = when(size) {
    ButtonSize.Huge -> dpToPx(24F)
    ButtonSize.Large -> dpToPx(24F)
    ButtonSize.Middle -> dpToPx(14F)
    ButtonSize.Small -> dpToPx(12F)
}.toFloat()

/**
 * Spacing is a pixel gap that, like the other sizes, shrinks with the size, from 6dp down to 4dp.
 */
fun getButtonSpacing(size: ButtonSize) = when(size) {
    ButtonSize.Huge -> dpToPx(6F)
    ButtonSize.Large -> dpToPx(6F)
    ButtonSize.Middle -> dpToPx(5F)
    ButtonSize.Small -> dpToPx(4F)
}.toFloat()

/**
 * Picks the background drawable; combinations without a dedicated shape fall back to the primary large truck one.
 */
fun getButtonBackground(
    level: ButtonLevel,
    size: ButtonSize,
    style: ButtonStyle,
    status: ButtonStatus,
    scene: ButtonScene
) = when {
    // Loading reuses the Normal drawable, so a loading button keeps its background. Primary
    // branches check scene but never style. For example, Primary, Large, Loading and Branch fails
    // this branch on scene and matches the next one.
    level == ButtonLevel.Primary &&
            size == ButtonSize.Large &&
            (status == ButtonStatus.Normal ||
                    status == ButtonStatus.Loading) &&
            scene == ButtonScene.Truck -> R.drawable.shape_xl_driver_button_primary_large_truck_normal
    level == ButtonLevel.Primary &&
            size == ButtonSize.Large &&
            (status == ButtonStatus.Normal ||
                    status == ButtonStatus.Loading) &&
            scene == ButtonScene.Branch -> R.drawable.shape_xl_driver_button_primary_large_branch_normal
    // The disabled Primary drawable ignores scene, so Truck and Branch share it. It must stay
    // after the two scene branches only because those require Normal or Loading.
    level == ButtonLevel.Primary &&
            size == ButtonSize.Large &&
            status == ButtonStatus.Disable -> R.drawable.shape_xl_driver_button_primary_large_disable
    // Small has no drawables of its own and shares the Middle ones. No branch here tests Huge, so
    // every Huge button falls through to the else drawable whatever its level.
    level == ButtonLevel.Primary &&
            (size == ButtonSize.Middle || size == ButtonSize.Small) &&
            (status == ButtonStatus.Normal ||
                    status == ButtonStatus.Loading) &&
            scene == ButtonScene.Truck -> R.drawable.shape_xl_driver_button_primary_middle_truck_normal
    level == ButtonLevel.Primary &&
            (size == ButtonSize.Middle || size == ButtonSize.Small) &&
            (status == ButtonStatus.Normal ||
                    status == ButtonStatus.Loading) &&
            scene == ButtonScene.Branch -> R.drawable.shape_xl_driver_button_primary_middle_branch_normal
    level == ButtonLevel.Primary &&
            (size == ButtonSize.Middle || size == ButtonSize.Small) &&
            status == ButtonStatus.Disable -> R.drawable.shape_xl_driver_button_primary_middle_disable
    // Secondary branches check style but not scene, so the Truck and Branch scenes draw the same
    // Secondary background.
    level == ButtonLevel.Secondary &&
            size == ButtonSize.Large &&
            style == ButtonStyle.Fill &&
            (status == ButtonStatus.Normal ||
                    status == ButtonStatus.Loading) -> R.drawable.shape_xl_driver_button_secondary_large_fill_normal
    level == ButtonLevel.Secondary &&
            size == ButtonSize.Large &&
            style == ButtonStyle.Fill &&
            status == ButtonStatus.Disable -> R.drawable.shape_xl_driver_button_secondary_large_fill_disable
    level == ButtonLevel.Secondary &&
            size == ButtonSize.Large &&
            style == ButtonStyle.Stroke &&
            (status == ButtonStatus.Normal ||
                    status == ButtonStatus.Loading) -> R.drawable.shape_xl_driver_button_secondary_large_stroke_normal
    level == ButtonLevel.Secondary &&
            size == ButtonSize.Large &&
            style == ButtonStyle.Stroke &&
            status == ButtonStatus.Disable -> R.drawable.shape_xl_driver_button_secondary_large_stroke_disable
    level == ButtonLevel.Secondary &&
            (size == ButtonSize.Middle || size == ButtonSize.Small) &&
            style == ButtonStyle.Fill &&
            (status == ButtonStatus.Normal ||
                    status == ButtonStatus.Loading) -> R.drawable.shape_xl_driver_button_secondary_middle_fill_normal
    level == ButtonLevel.Secondary &&
            (size == ButtonSize.Middle || size == ButtonSize.Small) &&
            style == ButtonStyle.Fill &&
            status == ButtonStatus.Disable -> R.drawable.shape_xl_driver_button_secondary_middle_fill_disable
    level == ButtonLevel.Secondary &&
            (size == ButtonSize.Middle || size == ButtonSize.Small) &&
            style == ButtonStyle.Stroke &&
            (status == ButtonStatus.Normal ||
                    status == ButtonStatus.Loading) -> R.drawable.shape_xl_driver_button_secondary_middle_stroke_normal
    level == ButtonLevel.Secondary &&
            (size == ButtonSize.Middle || size == ButtonSize.Small) &&
            style == ButtonStyle.Stroke &&
            status == ButtonStatus.Disable -> R.drawable.shape_xl_driver_button_secondary_middle_stroke_disable
    // Tertiary branches ignore both style and scene and always return the stroke drawables.
    level == ButtonLevel.Tertiary &&
            size == ButtonSize.Large &&
            (status == ButtonStatus.Normal ||
                    status == ButtonStatus.Loading) -> R.drawable.shape_xl_driver_button_tertiary_large_stroke_normal
    level == ButtonLevel.Tertiary &&
            size == ButtonSize.Large &&
            status == ButtonStatus.Disable -> R.drawable.shape_xl_driver_button_tertiary_large_stroke_disable
    level == ButtonLevel.Tertiary &&
            (size == ButtonSize.Middle || size == ButtonSize.Small) &&
            (status == ButtonStatus.Normal ||
                    status == ButtonStatus.Loading) -> R.drawable.shape_xl_driver_button_tertiary_middle_stroke_normal
    level == ButtonLevel.Tertiary &&
            (size == ButtonSize.Middle || size == ButtonSize.Small) &&
            status == ButtonStatus.Disable -> R.drawable.shape_xl_driver_button_tertiary_middle_stroke_disable
    else -> R.drawable.shape_xl_driver_button_primary_large_truck_normal
}

fun getButtonTextColor(
    level: ButtonLevel,
    style: ButtonStyle,
    status: ButtonStatus
) = when {
    // Primary text is white for every style and status, so this branch returns before style or
    // status is examined.
    level == ButtonLevel.Primary -> R.color.C_FFFFFFFF
    // Secondary and Tertiary branches match only Normal or Disable. A Loading button therefore
    // reaches else and gets white. For example, Secondary Fill Loading is white here, while its
    // background uses the Normal fill drawable.
    level == ButtonLevel.Secondary &&
            style == ButtonStyle.Fill &&
            status == ButtonStatus.Normal -> R.color.C_A6000000
    level == ButtonLevel.Secondary &&
            style == ButtonStyle.Fill &&
            status == ButtonStatus.Disable -> R.color.C_FFFFFFFF
    level == ButtonLevel.Secondary &&
            style == ButtonStyle.Stroke &&
            status == ButtonStatus.Normal -> R.color.C_FFFF4553
    level == ButtonLevel.Secondary &&
            style == ButtonStyle.Stroke &&
            status == ButtonStatus.Disable -> R.color.C_40000000
    // Tertiary text depends only on status, since style is never read for this level.
    level == ButtonLevel.Tertiary && status == ButtonStatus.Normal -> R.color.C_A6000000
    level == ButtonLevel.Tertiary && status == ButtonStatus.Disable -> R.color.C_40000000
    else -> R.color.C_FFFFFFFF
}

/**
 * This returns a dimension resource id rather than pixels, unlike the other size functions, so the
 * caller must resolve it against resources.
 */
fun getButtonTextSize(size: ButtonSize) = when(size) {
    ButtonSize.Huge -> R.dimen.sp_20
    ButtonSize.Large -> R.dimen.sp_20
    ButtonSize.Middle -> R.dimen.sp_16
    ButtonSize.Small -> R.dimen.sp_14
}

/**
 * Icon size is converted to pixels like height. For example, Middle gives dpToPx(18F) as a Float.
 */
fun getButtonIconSize(size: ButtonSize) = when(size) {
    ButtonSize.Huge -> dpToPx(22F)
    ButtonSize.Large -> dpToPx(22F)
    ButtonSize.Middle -> dpToPx(18F)
    ButtonSize.Small -> dpToPx(14F)
}.toFloat()
