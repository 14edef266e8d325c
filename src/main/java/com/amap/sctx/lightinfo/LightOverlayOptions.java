/*
 * Holds the bitmaps used to draw traffic-light markers: ten digit images, a countdown image, and
 * green and red sets of a background plus straight, left, right and turnaround arrows. The
 * constructor loads defaults from the app's assets by file name through SctxUtils.loadBitmap, and
 * each setter replaces one image. LightController and LightArrowView build a new instance whenever
 * none is supplied, so every view starts from these defaults.
 */
package com.amap.sctx.lightinfo;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.sctx.utils.SctxUtils;

public class LightOverlayOptions {

    /**
     * Digit images for zero to nine, one per field; each is loaded at construction and can be
     * replaced through its own setter.
     */
    private Bitmap num0;
    private Bitmap num1;
    private Bitmap num2;
    private Bitmap num3;
    private Bitmap num4;
    private Bitmap num5;
    private Bitmap num6;
    private Bitmap num7;
    private Bitmap num8;
    private Bitmap num9;

    /**
     * Has no getter or setter in this class, so it keeps the image loaded at construction.
     */
    private Bitmap countdown_no1;

    /**
     * LightArrowView scales green_bg to a 120 dp wide background and places one of the four green
     * arrows on it, chosen by turn type.
     */
    private Bitmap green_bg;
    private Bitmap green_straight;
    private Bitmap green_left;
    private Bitmap green_right;
    private Bitmap green_turnaround;

    /**
     * The red set mirrors the green one field for field, loaded from its own asset files.
     */
    private Bitmap red_bg;
    private Bitmap red_straight;
    private Bitmap red_left;
    private Bitmap red_right;
    private Bitmap red_turnaround;

    /**
     * 从资源目录中加载红绿灯和倒计时使用的图片。
     */
    public LightOverlayOptions(Context context) {

        // All loads share one try block: if one throws, that field and every later one stay null
        // while earlier ones keep their images, and the exception is dropped.
        try {
            num0 = SctxUtils.loadBitmap(context, "no0.png");
            num1 = SctxUtils.loadBitmap(context, "no1.png");
            num2 = SctxUtils.loadBitmap(context, "no2.png");
            num3 = SctxUtils.loadBitmap(context, "no3.png");
            num4 = SctxUtils.loadBitmap(context, "no4.png");
            num5 = SctxUtils.loadBitmap(context, "no5.png");
            num6 = SctxUtils.loadBitmap(context, "no6.png");
            num7 = SctxUtils.loadBitmap(context, "no7.png");
            num8 = SctxUtils.loadBitmap(context, "no8.png");
            num9 = SctxUtils.loadBitmap(context, "no9.png");

            countdown_no1 = SctxUtils.loadBitmap(context, "sctx_countdown_no1.png");

            green_bg = SctxUtils.loadBitmap(context, "sctx_green_bg_s.png");
            green_straight = SctxUtils.loadBitmap(context, "sctx_green_light.png");
            green_left = SctxUtils.loadBitmap(context, "sctx_green_light_left.png");
            green_right = SctxUtils.loadBitmap(context, "sctx_green_light_right.png");
            green_turnaround = SctxUtils.loadBitmap(context, "sctx_green_light_turnaround.png");

            red_bg = SctxUtils.loadBitmap(context, "sctx_red_bg_3.png");
            red_straight = SctxUtils.loadBitmap(context, "sctx_red_light.png");
            red_left = SctxUtils.loadBitmap(context, "sctx_red_light_left.png");
            red_right = SctxUtils.loadBitmap(context, "sctx_red_light_right.png");
            red_turnaround = SctxUtils.loadBitmap(context, "sctx_red_light_turnaround.png");
        } catch (Exception e) {
        }
    }

    public Bitmap getNum0() {
        return num0;
    }

    /**
     * A null argument is ignored rather than stored, so the previous image stays; every setter
     * below follows the same rule.
     */
    public void setNum0(Bitmap num0) {
        if (num0 == null) {
            return;
        }
        this.num0 = num0;
    }

    public Bitmap getNum1() {
        return num1;
    }

    public void setNum1(Bitmap num1) {
        if (num1 == null) {
            return;
        }
        this.num1 = num1;
    }

    public Bitmap getNum2() {
        return num2;
    }

    public void setNum2(Bitmap num2) {
        if (num2 == null) {
            return;
        }
        this.num2 = num2;
    }

    public Bitmap getNum3() {
        return num3;
    }

    public void setNum3(Bitmap num3) {
        if (num3 == null) {
            return;
        }
        this.num3 = num3;
    }

    public Bitmap getNum4() {
        return num4;
    }

    public void setNum4(Bitmap num4) {
        if (num4 == null) {
            return;
        }
        this.num4 = num4;
    }

    public Bitmap getNum5() {
        return num5;
    }

    public void setNum5(Bitmap num5) {
        if (num5 == null) {
            return;
        }
        this.num5 = num5;
    }

    public Bitmap getNum6() {
        return num6;
    }

    public void setNum6(Bitmap num6) {
        if (num6 == null) {
            return;
        }
        this.num6 = num6;
    }

    public Bitmap getNum7() {
        return num7;
    }

    public void setNum7(Bitmap num7) {
        if (num7 == null) {
            return;
        }
        this.num7 = num7;
    }

    public Bitmap getNum8() {
        return num8;
    }

    public void setNum8(Bitmap num8) {
        if (num8 == null) {
            return;
        }
        this.num8 = num8;
    }

    public Bitmap getNum9() {
        return num9;
    }

    public void setNum9(Bitmap num9) {
        if (num9 == null) {
            return;
        }
        this.num9 = num9;
    }

    /**
     * LightArrowView uses this as the background it scales to 120 dp width.
     */
    public Bitmap getGreen_bg() {
        return green_bg;
    }

    public void setGreen_bg(Bitmap green_bg) {
        if (green_bg == null) {
            return;
        }
        this.green_bg = green_bg;
    }

    /**
     * LightArrowView shows this for any turn type other than 1, 2 or 7, including unknown codes.
     */
    public Bitmap getGreen_straight() {
        return green_straight;
    }

    public void setGreen_straight(Bitmap green_straight) {
        if (green_straight == null) {
            return;
        }
        this.green_straight = green_straight;
    }

    /**
     * LightArrowView shows this for turn type 1.
     */
    public Bitmap getGreen_left() {
        return green_left;
    }

    public void setGreen_left(Bitmap green_left) {
        if (green_left == null) {
            return;
        }
        this.green_left = green_left;
    }

    /**
     * LightArrowView shows this for turn type 2.
     */
    public Bitmap getGreen_right() {
        return green_right;
    }

    public void setGreen_right(Bitmap green_right) {
        if (green_right == null) {
            return;
        }
        this.green_right = green_right;
    }

    /**
     * LightArrowView shows this for turn type 7.
     */
    public Bitmap getGreen_turnaround() {
        return green_turnaround;
    }

    public void setGreen_turnaround(Bitmap green_turnaround) {
        if (green_turnaround == null) {
            return;
        }
        this.green_turnaround = green_turnaround;
    }

    /**
     * The red getters and setters follow the same rules as the green ones, and a null argument
     * never replaces a loaded image.
     */
    public Bitmap getRed_bg() {
        return red_bg;
    }

    public void setRed_bg(Bitmap red_bg) {
        if (red_bg == null) {
            return;
        }
        this.red_bg = red_bg;
    }

    public Bitmap getRed_straight() {
        return red_straight;
    }

    public void setRed_straight(Bitmap red_straight) {
        if (red_straight == null) {
            return;
        }
        this.red_straight = red_straight;
    }

    public Bitmap getRed_left() {
        return red_left;
    }

    public void setRed_left(Bitmap red_left) {
        if (red_left == null) {
            return;
        }
        this.red_left = red_left;
    }

    public Bitmap getRed_right() {
        return red_right;
    }

    public void setRed_right(Bitmap red_right) {
        if (red_right == null) {
            return;
        }
        this.red_right = red_right;
    }

    public Bitmap getRed_turnaround() {
        return red_turnaround;
    }

    /**
     * Like every other setter, a null argument leaves the image loaded at construction in place.
     */
    public void setRed_turnaround(Bitmap red_turnaround) {
        if (red_turnaround == null) {
            return;
        }
        this.red_turnaround = red_turnaround;
    }

}
