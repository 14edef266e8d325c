/*
 * Builds a map-marker view showing a direction arrow inside a green background, which
 * LightOverlayController turns into a bitmap. The constructor lays out the views once; showArrow
 * then picks the arrow image for a turn type and resets offset, which the caller reads as the
 * marker anchor.
 */
package com.amap.sctx.lightinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.sctx.utils.SctxUtils;

public final class LightArrowView extends RelativeLayout {

    private LightOverlayOptions options;
    private ImageView arrowImage = null;

    /**
     * Read by LightOverlayController as the marker anchor after showArrow; resetOffset sets the
     * values it holds.
     */
    public float[] offset = new float[2];

    public LightArrowView(Context context, LightOverlayOptions options) {
        super(context);
        buildLayout(context, options);
    }

    private void buildLayout(Context context, LightOverlayOptions options) {
        try {
            // Falls back to freshly loaded default images when no options are given, so later
            // reads of options never hit a null reference.
            this.options = options == null ? new LightOverlayOptions(context) : options;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout bgView = new LinearLayout(context);

            // Fixed 120 by 70 dp box that holds the background and the arrow.
            bgView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            SctxUtils.dpToPx(context, 120),
                            SctxUtils.dpToPx(context, 70)));

            // Scales the green background to 120 dp so it matches the box width.
            Bitmap bg = SctxUtils.scaleBitmap(
                    this.options.getGreen_bg(),
                    SctxUtils.dpToPx(context, 120));

            bgView.setBackgroundDrawable(new BitmapDrawable(
                    context.getResources(),
                    bg));
            bgView.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams bgViewLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Negative margins push the background past its parent's bottom and left edges;
            // changing them moves the drawn image relative to the anchor.
            bgViewLayout.bottomMargin = SctxUtils.dpToPx((Context) context, -16);
            bgViewLayout.leftMargin = SctxUtils.dpToPx((Context) context, -11.5F);
            linearLayout.addView(bgView, bgViewLayout);

            arrowImage = new ImageView(context);

            LinearLayout.LayoutParams signLayout = new LinearLayout.LayoutParams(
                    SctxUtils.dpToPx(context, 49),
                    SctxUtils.dpToPx(context, 49));

            signLayout.gravity = Gravity.CENTER;
            // The 49 dp arrow is centered and shifted 14.5 dp right and 4 dp up inside the
            // background.
            signLayout.leftMargin = SctxUtils.dpToPx(context, 14.5F);
            signLayout.bottomMargin = SctxUtils.dpToPx(context, 4);
            arrowImage.setLayoutParams(signLayout);

            bgView.addView(arrowImage);

            this.addView(linearLayout);

        } catch (Throwable e) {
        }
    }

    private void resetOffset() {
        offset[0] = 0;// 背景中心向左偏移的位置
        offset[1] = 1;// 背景中心向下偏移的位置
        this.invalidate();
    }

    /**
     * Type 1 shows the left arrow, 2 the right arrow and 7 the turnaround arrow; any other value,
     * including 0, falls back to straight. The type comes from the group's code.
     */
    public final void showArrow(int type) {
        resetOffset();
        if (type == 1) {
            arrowImage.setImageBitmap(options.getGreen_left());
        } else if (type == 2) {
            arrowImage.setImageBitmap(options.getGreen_right());
        } else if (type == 7) {
            arrowImage.setImageBitmap(options.getGreen_turnaround());
        } else {
            arrowImage.setImageBitmap(options.getGreen_straight());
        }
        arrowImage.setVisibility(VISIBLE);
    }
}
