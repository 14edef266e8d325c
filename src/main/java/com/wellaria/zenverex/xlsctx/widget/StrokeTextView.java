/*
 * Draws text with an outline by keeping a second TextView, built from the same attributes, whose
 * paint strokes 2dp in white. That view is drawn under this view's own text. Layout params,
 * measure and layout are all mirrored to it. onMeasure copies this view's text into it whenever
 * the two differ.
 */
package com.wellaria.zenverex.xlsctx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;

public class StrokeTextView extends MixedTextView {
  public TextView borderText;
  private final int mWidth;

  public StrokeTextView(Context context) {
    this(context, null);
  }

  public StrokeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mWidth = DisplayUtils.dip2px(context, 2.0f);
    // Sharing attrs gives the outline the same text size and font as this view; gravity is copied
    // in init.
    borderText = new TextView(context, attrs);
    init();
  }

  public void init() {
    TextPaint textPaint = borderText.getPaint();
    textPaint.setStrokeWidth(mWidth);
    textPaint.setStyle(Paint.Style.STROKE);
    borderText.setTextColor(Color.WHITE);//描边颜色
    borderText.setGravity(getGravity());
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Drawn first so the filled text from super.onDraw lies on top of the stroke.
    borderText.draw(canvas);
    super.onDraw(canvas);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    borderText.layout(left, top, right, bottom);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    CharSequence borderContent = borderText.getText();
    // Text is synced only here, so the outline text changes when a measure pass runs.
    if ((borderContent == null) || (!borderContent.equals(getText()))) {
      borderText.setText(getText());
      postInvalidate();
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Measured with the same specs so both views get matching sizes.
    borderText.measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
    super.setLayoutParams(layoutParams);
    borderText.setLayoutParams(layoutParams);
  }
}
