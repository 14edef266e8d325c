/*
 * Maps a button's size, level, style, status and scene to its dimensions, background drawable,
 * text colours, text size and icon size. Each function is a pure lookup with no shared state, so
 * the functions can be called in any order. The size functions pass a dp value to dpToPx and
 * convert the result to Float. The background and colour functions return Android resource IDs
 * rather than resolved values, so the caller still has to load the drawable or colour.
 */
package com.bellarix.widget.button.user

import com.bellarix.widget.R
import com.bellarix.widget.button.ButtonLevel
import com.bellarix.widget.button.ButtonScene
import com.bellarix.widget.button.ButtonSize
import com.bellarix.widget.button.ButtonStatus
import com.bellarix.widget.button.ButtonStyle
import com.bellarix.widget.utils.dpToPx

/**
 * Huge and Large return the same 50 dp height, so the two sizes differ only where other functions
 * here treat them differently, such as text size. The `when` has no else branch, so adding an
 * entry to ButtonSize stops this and the other size functions from compiling until each gets a
 * branch.
 */
fun getButtonHeight(size: ButtonSize): Float {
    return when (size) {
        ButtonSize.Huge -> dpToPx(50f)
        ButtonSize.Large -> dpToPx(50f)
        ButtonSize.Middle -> dpToPx(40f)
        ButtonSize.Small -> dpToPx(32f)
    }.toFloat()
}

/**
 * Width follows the same shape as height: Huge and Large share 120 dp, Middle is 96 dp and Small
 * is 72 dp.
 */
fun getButtonWidth(size: ButtonSize): Float {
    return when (size) {
        ButtonSize.Huge -> dpToPx(120f)
        ButtonSize.Large -> dpToPx(120f)
        ButtonSize.Middle -> dpToPx(96f)
        ButtonSize.Small -> dpToPx(72f)
    }.toFloat()
}


/**
 * Padding shrinks with size in 4 dp steps (20, 16, 12), with Huge and Large again sharing one
 * value.
 */
fun getButtonPadding(size: ButtonSize): Float {
    return when (size) {
        ButtonSize.Huge -> dpToPx(20f)
        ButtonSize.Large -> dpToPx(20f)
        ButtonSize.Middle -> dpToPx(16f)
        ButtonSize.Small -> dpToPx(12f)
    }.toFloat()
}

/**
 * Only Small gets a narrower 4 dp gap; the other three sizes all use 6 dp.
 */
fun getButtonGap(size: ButtonSize): Float {
    return when (size) {
        ButtonSize.Huge -> dpToPx(6f)
        ButtonSize.Large -> dpToPx(6f)
        ButtonSize.Middle -> dpToPx(6f)
        ButtonSize.Small -> dpToPx(4f)
    }.toFloat()
}

/**
 * Returns a drawable resource ID chosen by the first matching branch. Loading always reuses the
 * Normal drawable, and Middle and Small always share the middle drawables. Primary looks only at
 * scene and ignores style. Secondary looks only at style and ignores scene. Tertiary ignores both.
 */
fun getButtonBackground(
    level: ButtonLevel,
    size: ButtonSize,
    style: ButtonStyle,
    status: ButtonStatus,
    scene: ButtonScene
): Int {
    // The branch conditions do not overlap, so their order does not change the result today. Any
    // new branch that overlaps an existing one makes order significant. For example, Primary,
    // Small, Branch, Loading fails every branch before the one for middle sizes with Branch and
    // Normal or Loading, so it returns primary_middle_branch_normal.
    return when {
        level == ButtonLevel.Primary
                && size == ButtonSize.Huge
                && scene == ButtonScene.Truck
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_primary_huge_truck_normal

        // A disabled Huge primary uses the same drawable for Truck and Branch, so scene only
        // affects the enabled look. The same holds for Large and for the middle sizes below.
        level == ButtonLevel.Primary
                && size == ButtonSize.Huge
                && scene == ButtonScene.Truck
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_primary_huge_disable

        level == ButtonLevel.Primary
                && size == ButtonSize.Huge
                && scene == ButtonScene.Branch
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_primary_huge_branch_normal

        level == ButtonLevel.Primary
                && size == ButtonSize.Huge
                && scene == ButtonScene.Branch
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_primary_huge_disable

        level == ButtonLevel.Primary
                && size == ButtonSize.Large
                && scene == ButtonScene.Truck
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_primary_large_truck_normal

        level == ButtonLevel.Primary
                && size == ButtonSize.Large
                && scene == ButtonScene.Truck
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_primary_large_disable

        level == ButtonLevel.Primary
                && size == ButtonSize.Large
                && scene == ButtonScene.Branch
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_primary_large_branch_normal

        level == ButtonLevel.Primary
                && size == ButtonSize.Large
                && scene == ButtonScene.Branch
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_primary_large_disable

        // Small has no drawable of its own and takes the Middle drawable. Its smaller height,
        // width and padding come from the size functions above, not from the shape.
        level == ButtonLevel.Primary
                && (size == ButtonSize.Middle || size == ButtonSize.Small)
                && scene == ButtonScene.Truck
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_primary_middle_truck_normal

        level == ButtonLevel.Primary
                && (size == ButtonSize.Middle || size == ButtonSize.Small)
                && scene == ButtonScene.Truck
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_primary_middle_disable

        level == ButtonLevel.Primary
                && (size == ButtonSize.Middle || size == ButtonSize.Small)
                && scene == ButtonScene.Branch
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_primary_middle_branch_normal

        level == ButtonLevel.Primary
                && (size == ButtonSize.Middle || size == ButtonSize.Small)
                && scene == ButtonScene.Branch
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_primary_middle_disable


        // Secondary branches key on style (Fill or Stroke) instead of scene. A secondary button
        // gets the same background in every scene.
        level == ButtonLevel.Secondary
                && size == ButtonSize.Huge
                && style == ButtonStyle.Fill
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_secondary_huge_fill_normal

        level == ButtonLevel.Secondary
                && size == ButtonSize.Huge
                && style == ButtonStyle.Fill
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_secondary_huge_fill_disable

        level == ButtonLevel.Secondary
                && size == ButtonSize.Huge
                && style == ButtonStyle.Stroke
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_secondary_huge_stroke_normal

        level == ButtonLevel.Secondary
                && size == ButtonSize.Huge
                && style == ButtonStyle.Stroke
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_secondary_huge_stroke_disable

        level == ButtonLevel.Secondary
                && size == ButtonSize.Large
                && style == ButtonStyle.Fill
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_secondary_large_fill_normal

        level == ButtonLevel.Secondary
                && size == ButtonSize.Large
                && style == ButtonStyle.Fill
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_secondary_large_fill_disable

        level == ButtonLevel.Secondary
                && size == ButtonSize.Large
                && style == ButtonStyle.Stroke
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_secondary_large_stroke_normal

        level == ButtonLevel.Secondary
                && size == ButtonSize.Large
                && style == ButtonStyle.Stroke
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_secondary_large_stroke_disable

        level == ButtonLevel.Secondary
                && (size == ButtonSize.Middle || size == ButtonSize.Small)
                && style == ButtonStyle.Fill
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_secondary_middle_fill_normal

        level == ButtonLevel.Secondary
                && (size == ButtonSize.Middle || size == ButtonSize.Small)
                && style == ButtonStyle.Fill
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_secondary_middle_fill_disable

        level == ButtonLevel.Secondary
                && (size == ButtonSize.Middle || size == ButtonSize.Small)
                && style == ButtonStyle.Stroke
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_secondary_middle_stroke_normal

        level == ButtonLevel.Secondary
                && (size == ButtonSize.Middle || size == ButtonSize.Small)
                && style == ButtonStyle.Stroke
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_secondary_middle_stroke_disable

        // Tertiary has only stroke drawables and checks neither style nor scene. A Tertiary Fill
        // button therefore gets the stroke drawable.
        level == ButtonLevel.Tertiary
                && size == ButtonSize.Huge
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_tertiary_huge_stroke_normal

        level == ButtonLevel.Tertiary
                && size == ButtonSize.Huge
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_tertiary_huge_stroke_disable

        level == ButtonLevel.Tertiary
                && size == ButtonSize.Large
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_tertiary_large_stroke_normal

        level == ButtonLevel.Tertiary
                && size == ButtonSize.Large
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_tertiary_large_stroke_disable

        level == ButtonLevel.Tertiary
                && (size == ButtonSize.Middle || size == ButtonSize.Small)
                && (status == ButtonStatus.Normal || status == ButtonStatus.Loading)
        -> R.drawable.shape_xl_user_button_tertiary_middle_stroke_normal

        level == ButtonLevel.Tertiary
                && (size == ButtonSize.Middle || size == ButtonSize.Small)
                && status == ButtonStatus.Disable
        -> R.drawable.shape_xl_user_button_tertiary_middle_stroke_disable

        else -> R.drawable.shape_xl_user_button_primary_large_truck_normal
    }
}

/**
 * Returns a pair of colour resource IDs, each chosen only from level, style, status and scene.
 * Unlike the background lookup, Loading has no branch of its own here. For example, Secondary,
 * Fill, Loading fails every branch and gets the white pair from the else branch, while its
 * background still matches the normal drawable.
 */
fun getButtonColors(
    level: ButtonLevel,
    size: ButtonSize,
    style: ButtonStyle,
    status: ButtonStatus,
    scene: ButtonScene
): Pair<Int, Int> {
    // Primary gets two different colours only in the Truck scene with Normal status. Primary in
    // Branch, or in any Disable or Loading state, falls through to the white pair.
    return when {
        level == ButtonLevel.Primary
                && scene == ButtonScene.Truck
                && status == ButtonStatus.Normal
        -> Pair(R.color.C_FF96FFC0, R.color.C_FF58F5FF)

        // Secondary Fill with Normal status uses the same colour for both halves of the pair.
        // Secondary Fill with Disable matches no branch and also gets white.
        level == ButtonLevel.Secondary
                && style == ButtonStyle.Fill
                && status == ButtonStatus.Normal
        -> Pair(R.color.C_A6000000, R.color.C_A6000000)

        // Secondary Stroke with Normal status uses one colour for both halves. The next branch
        // switches both halves to one grey when the button is disabled.
        level == ButtonLevel.Secondary
                && style == ButtonStyle.Stroke
                && status == ButtonStatus.Normal
        -> Pair(R.color.C_FF00CAE1, R.color.C_FF00CAE1)

        level == ButtonLevel.Secondary
                && style == ButtonStyle.Stroke
                && status == ButtonStatus.Disable
        -> Pair(R.color.C_FFBFBFBF, R.color.C_FFBFBFBF)

        // Tertiary is matched on status alone, so style and scene never change its colours. Normal
        // and Disable each use one colour for both halves of the pair.
        level == ButtonLevel.Tertiary
                && status == ButtonStatus.Normal
        -> Pair(R.color.C_A6000000, R.color.C_A6000000)

        level == ButtonLevel.Tertiary
                && status == ButtonStatus.Disable
        -> Pair(R.color.C_FFBFBFBF, R.color.C_FFBFBFBF)

        else -> Pair(R.color.C_FFFFFFFF, R.color.C_FFFFFFFF)
    }
}

/**
 * Returns a dimen resource ID, not a size in pixels or sp, so the caller must resolve it through
 * Resources before applying it to text. Unlike the dp functions, all four sizes get distinct
 * values here, so Huge and Large differ in text size.
 */
fun getButtonTextSize(size: ButtonSize): Int {
    return when (size) {
        ButtonSize.Huge -> R.dimen.sp_18
        ButtonSize.Large -> R.dimen.sp_16
        ButtonSize.Middle -> R.dimen.sp_14
        ButtonSize.Small -> R.dimen.sp_12
    }
}

/**
 * The icon is 14 dp for every size except Small, which uses 12 dp. Unlike the text size, the icon
 * does not grow from Middle to Huge.
 */
fun getButtonIconSize(size: ButtonSize): Float {
    return when (size) {
        ButtonSize.Huge -> dpToPx(14f)
        ButtonSize.Large -> dpToPx(14f)
        ButtonSize.Middle -> dpToPx(14f)
        ButtonSize.Small -> dpToPx(12f)
    }.toFloat()
}
