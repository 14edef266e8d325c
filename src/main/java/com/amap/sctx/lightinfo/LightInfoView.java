/*
 * Builds a red-light countdown badge as a view tree and fills it with bitmaps taken from a
 * LightOverlayOptions. The constructor runs init, which nests a fixed-size horizontal panel inside
 * a wrap-content wrapper. That panel holds a direction image followed by three digit images.
 * showCountdown picks the direction bitmap from a numeric code and shows one, two or three digit
 * images depending on which leading places are non-zero. It also resets the public anchor array.
 */
package com.amap.sctx.lightinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.sctx.utils.SctxUtils;

public final class LightInfoView extends RelativeLayout {

  /**
   * The digit views are filled from the left, so firstDigitView holds the highest non-zero place
   * and may show hundreds, tens or units.
   */
  private ImageView firstDigitView = null;
  private ImageView secondDigitView = null;
  private ImageView directionView = null;
  private ImageView thirdDigitView = null;
  /**
   * Public two-element array; resetAnchor writes (0, 1) into it on every showCountdown call, and
   * nothing else in this class reads it.
   */
  public float[] anchor = new float[2];
  private LightOverlayOptions options;
  private Context context;

  /**
   * 构造函数
   *
   * @param context 用于装载图层view的上下文
   * @param options 构造样式的参数
   */
  public LightInfoView(Context context, LightOverlayOptions options) {
    super(context);
    init(context, options);
  }

  /**
   * Any Throwable raised while building the views is swallowed, leaving the layout with whatever
   * children were added before the failure.
   */
  private void init(Context context, LightOverlayOptions lightOverlayOptions) {
    try{
      this.context = context;
      // A null options argument falls back to a LightOverlayOptions built from the context, so the
      // bitmap getters used later have an object to call.
      if (lightOverlayOptions == null) {
        this.options = new LightOverlayOptions(this.context);
      } else {
        this.options = lightOverlayOptions;
      }

      // l0 is a wrap-content wrapper holding the fixed 123 x 70 dp panel l1, whose negative bottom
      // and left margins are applied inside it.
      LinearLayout l0 = new LinearLayout(context);
      ViewGroup.LayoutParams l0Para = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      l0.setLayoutParams(l0Para);

      LinearLayout l1 = new LinearLayout(context);
      ViewGroup.LayoutParams l1Para = new ViewGroup.LayoutParams(SctxUtils.dipToPx(context, 123), SctxUtils.dipToPx(context, 70));
      l1.setLayoutParams(l1Para);
      // The red background bitmap is passed to SctxUtils.scaleBitmap with the panel's 123 dp width
      // before becoming l1's background.
      Bitmap bgBitmap = SctxUtils.scaleBitmap(this.options.getRed_bg(), SctxUtils.dipToPx(context, 123));
      l1.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), bgBitmap));
      l1.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      layoutParams1.bottomMargin = SctxUtils.dipToPx(context, -16);
      layoutParams1.leftMargin = SctxUtils.dipToPx(context, -11.5f);
      l0.addView(l1, layoutParams1);

      // Children of the horizontal panel sit in add order: the 49 x 49 dp direction image first,
      // then the 12 x 42 dp digit images, which are given a 1 dp left margin and a 4.5 dp bottom
      // margin.
      this.directionView = new ImageView(context);
      LinearLayout.LayoutParams directionPara = new LinearLayout.LayoutParams(SctxUtils.dipToPx(context, 49), SctxUtils.dipToPx(context, 49));
      directionPara.gravity = Gravity.CENTER;
      directionPara.leftMargin = SctxUtils.dipToPx(context, 14);
      directionPara.bottomMargin = SctxUtils.dipToPx(context, 4.5f);
      this.directionView.setLayoutParams(directionPara);
      l1.addView(this.directionView);

      this.firstDigitView = new ImageView(context);
      LinearLayout.LayoutParams firstDigitPara = new LinearLayout.LayoutParams(SctxUtils.dipToPx(context, 12), SctxUtils.dipToPx(context, 42));
      firstDigitPara.gravity = Gravity.CENTER;
      firstDigitPara.leftMargin = SctxUtils.dipToPx(context, 1);
      firstDigitPara.bottomMargin = SctxUtils.dipToPx(context, 4.5f);
      this.firstDigitView.setLayoutParams(firstDigitPara);
      l1.addView(this.firstDigitView);

      this.secondDigitView = new ImageView(context);
      LinearLayout.LayoutParams secondDigitPara = new LinearLayout.LayoutParams(SctxUtils.dipToPx(context, 12), SctxUtils.dipToPx(context, 42));
      secondDigitPara.gravity = Gravity.CENTER;
      secondDigitPara.leftMargin = SctxUtils.dipToPx(context, 1);
      secondDigitPara.bottomMargin = SctxUtils.dipToPx(context, 4.5f);
      this.secondDigitView.setLayoutParams(secondDigitPara);
      l1.addView(this.secondDigitView);

      this.thirdDigitView = new ImageView(context);
      LinearLayout.LayoutParams thirdDigitPara = new LinearLayout.LayoutParams(SctxUtils.dipToPx(context, 12), SctxUtils.dipToPx(context, 42));
      thirdDigitPara.gravity = Gravity.CENTER;
      thirdDigitPara.leftMargin = SctxUtils.dipToPx(context, 1);
      thirdDigitPara.bottomMargin = SctxUtils.dipToPx(context, 4.5f);
      this.thirdDigitView.setLayoutParams(secondDigitPara);
      l1.addView(this.thirdDigitView);

      addView(l0);
    } catch (Throwable e) {
    }
  }

  /**
   * Codes 1, 2 and 7 choose getRed_left, getRed_right and getRed_turnaround, and every other code,
   * including 0, falls back to getRed_straight. Digit arguments need to be in 0..9 for setDigit to
   * change an image.
   */
  public final void showCountdown(int direction, int hundreds, int tens, int units) {
    resetAnchor();
    if (direction == 1) {
      this.directionView.setImageBitmap(this.options.getRed_left());
    }
    else if (direction == 2) {
      this.directionView.setImageBitmap(this.options.getRed_right());
    } else if (direction == 7) {
      this.directionView.setImageBitmap(this.options.getRed_turnaround());
    } else {
      this.directionView.setImageBitmap(this.options.getRed_straight());
    }
    this.directionView.setVisibility(View.VISIBLE);
    // 按位数显示倒计时，高位为0时不显示
    if (hundreds > 0) {
      setDigit(this.firstDigitView, hundreds);
      setFirstDigitMargin(-7);
      this.firstDigitView.setVisibility(View.VISIBLE);

      setDigit(this.secondDigitView, tens);
      this.secondDigitView.setVisibility(View.VISIBLE);

      setDigit(this.thirdDigitView, units);
      this.thirdDigitView.setVisibility(View.VISIBLE);
    } else if (tens > 0) {
      setDigit(this.firstDigitView, tens);
      setFirstDigitMargin(1);
      this.firstDigitView.setVisibility(View.VISIBLE);

      setDigit(this.secondDigitView, units);
      this.secondDigitView.setVisibility(View.VISIBLE);

      // GONE rather than INVISIBLE, so the unused place takes no width in the horizontal panel.
      this.thirdDigitView.setVisibility(View.GONE);
    } else {
      setDigit(this.firstDigitView, units);
      setFirstDigitMargin(1);
      this.firstDigitView.setVisibility(View.VISIBLE);

      this.secondDigitView.setVisibility(View.GONE);

      this.thirdDigitView.setVisibility(View.GONE);
    }
  }

  private void resetAnchor()
  {
    // Writes into the existing array instead of replacing it, so any caller holding a reference to
    // anchor sees (0, 1), then requests a redraw.
    float[] arrayOfFloat = anchor;
    arrayOfFloat[0] = 0.0F;
    arrayOfFloat[1] = 1.0F;
    invalidate();
  }

  /**
   * Maps 0..9 to getNum0..getNum9. Any other value hits default and leaves the view's current
   * bitmap unchanged, such as a digit left over from the previous call.
   */
  private void setDigit(ImageView imageView, int digit)
  {
    switch (digit)
    {
      case 0:
        imageView.setImageBitmap(this.options.getNum0());
        break;
      case 1:
        imageView.setImageBitmap(this.options.getNum1());
        break;
      case 2:
        imageView.setImageBitmap(this.options.getNum2());
        break;
      case 3:
        imageView.setImageBitmap(this.options.getNum3());
        break;
      case 4:
        imageView.setImageBitmap(this.options.getNum4());
        break;
      case 5:
        imageView.setImageBitmap(this.options.getNum5());
        break;
      case 6:
        imageView.setImageBitmap(this.options.getNum6());
        break;
      case 7:
        imageView.setImageBitmap(this.options.getNum7());
        break;
      case 8:
        imageView.setImageBitmap(this.options.getNum8());
        break;
      case 9:
        imageView.setImageBitmap(this.options.getNum9());
        break;
      default:
        break;
    }
  }

  // 调整首位数字的左边距
  private void setFirstDigitMargin(int leftMarginDp) {
    // Builds fresh LayoutParams with the same 12 x 42 dp size and centre gravity as in init, a 4
    // dp bottom margin and the given left margin. Assigning them replaces the first digit view's
    // previous params.
    LinearLayout.LayoutParams l1Para = new LinearLayout.LayoutParams(SctxUtils.dipToPx(this.context, 12), SctxUtils.dipToPx(this.context, 42));
    l1Para.gravity = Gravity.CENTER;
    l1Para.leftMargin = SctxUtils.dipToPx(this.context, leftMarginDp);
    l1Para.bottomMargin = SctxUtils.dipToPx(this.context, 4);
    this.firstDigitView.setLayoutParams(l1Para);
  }
}
