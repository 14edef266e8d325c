/*
 * Declares how a view hands off rounded-corner clipping and an optional border to a helper. init
 * reads the view's XML attributes, the setters change the corner radii, circle mode and stroke,
 * and onSizeChanged supplies the view size. In the implementation below, drawRound restores the
 * layer that saveLayer opened, so saveLayer comes before the content is drawn and drawRound after
 * it.
 */
package com.kproduce.roundcorners.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public interface RoundHelper {

    void init(Context context, AttributeSet attrs, View view);

    void setCircle(boolean isCircle);

    void setRadius(float radius);
    void setRadii(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius);
    void setLeftRadius(float leftRadius);
    void setRightRadius(float rightRadius);
    void setTopRadius(float topRadius);
    void setBottomRadius(float bottomRadius);

    void setTopLeftRadius(float topLeftRadius);
    void setTopRightRadius(float topRightRadius);
    void setBottomLeftRadius(float bottomLeftRadius);
    void setBottomRightRadius(float bottomRightRadius);


    void setStrokeWidth(float strokeWidth);
    void setStrokeColor(int strokeColor);
    void setStroke(float strokeWidth,int strokeColor);


    void drawRound(Canvas canvas);

    /**
     * saveLayer
     */
    void saveLayer(Canvas canvas);
    void onSizeChanged(int width, int height);

}
