/*
 * Configures and creates a PopupWindow from public fields. Set the fields directly or through the
 * nested Builder, then call createWindow, which builds the window, applies the settings and
 * records the measured size when none was given. Order matters: dismiss and showAsDropDown do
 * nothing until createWindow has set popupWindow. Field changes made after creation are not pushed
 * to the existing window.
 */
package com.wellaria.zenverex.businesss.address;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupBuilder {
   public final Context context;
   public PopupWindow.OnDismissListener onDismissListener;
   public View.OnTouchListener touchInterceptor;
   public boolean focusable = true;
   public boolean outsideTouchable = true;
   public int height;
   public int width;
   /**
    * The value -1 marks layoutId, animationStyle, inputMethodMode and softInputMode as unset, so
    * the matching PopupWindow setter is skipped.
    */
   public int layoutId = -1;
   public int animationStyle = -1;
   public boolean clippingEnabled = true;
   public boolean ignoreCheekPress = false;
   public int inputMethodMode = -1;
   public int softInputMode = -1;
   public boolean touchable = true;

   public View contentView;

   public PopupWindow popupWindow;

   public PopupBuilder(Context context) {
      this.context = context;
   }

   public static void create(PopupBuilder builder) { builder.createWindow(); }

   public void dismiss() {
      if (popupWindow != null) {
         popupWindow.dismiss();
      }
   }

   public PopupBuilder showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
      if (popupWindow != null) {
         popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
      }
      return this;
   }

   /**
    * Cheek press, input method mode, soft input mode, the dismiss listener and the touch
    * interceptor are applied only when set. Clipping and touchable are always written.
    */
   public final void applyConfig(PopupWindow popup) {
      popup.setClippingEnabled(clippingEnabled);
      if (ignoreCheekPress) {
         popup.setIgnoreCheekPress();
      }
      if (inputMethodMode != -1) {
         popup.setInputMethodMode(inputMethodMode);
      }
      if (softInputMode != -1) {
         popup.setSoftInputMode(softInputMode);
      }
      if (onDismissListener != null) {
         popup.setOnDismissListener(onDismissListener);
      }
      if (touchInterceptor != null) {
         popup.setTouchInterceptor(touchInterceptor);
      }
      popup.setTouchable(touchable);
   }

   public final void createWindow() {
      if (this.contentView == null) {
         this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
      }

      // A fixed size needs both dimensions non-zero. Setting only one, such as width 300 and
      // height 0, falls back to WRAP_CONTENT for both.
      if (width != 0 && height != 0) {
         popupWindow = new PopupWindow(contentView, width, height);
      } else {
         popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }

      if (animationStyle != -1) {
         popupWindow.setAnimationStyle(animationStyle);
      }
      applyConfig(popupWindow);
      popupWindow.setFocusable(focusable);
      // Color 0 is fully transparent, so only the content view's own drawing shows.
      popupWindow.setBackgroundDrawable(new ColorDrawable(0));
      popupWindow.setOutsideTouchable(outsideTouchable);

      // Measures the content unconstrained and stores the result in width and height. After
      // creation these fields hold the measured size even when wrap content was used.
      if (width == 0 || height == 0) {
         popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
         // 如果外面没有设置宽高的情况下,计算宽高并赋值
         width = popupWindow.getContentView().getMeasuredWidth();
         height = popupWindow.getContentView().getMeasuredHeight();
      }
      // update applies the settings made after construction to the window.
      popupWindow.update();
   }

   /**
    * Exposes only size, focusability and content view. Other options go on popupBuilder's public
    * fields before build.
    */
   public static class Builder {
      public final PopupBuilder popupBuilder;

      public Builder(Context context) {
         this.popupBuilder = new PopupBuilder(context);
      }

      public Builder setSize(int width, int height) {
         popupBuilder.width = width;
         popupBuilder.height = height;
         return this;
      }

      public Builder setFocusable(boolean focusable) {
         popupBuilder.focusable = focusable;
         return this;
      }

      public Builder setContentView(View contentView) {
         popupBuilder.contentView = contentView;
         // Clears layoutId; createWindow inflates a layout only when contentView is null.
         popupBuilder.layoutId = -1;
         return this;
      }

      /**
       * Creates the window immediately, so the returned PopupBuilder can go straight to
       * showAsDropDown.
       */
      public PopupBuilder build() {
         PopupBuilder.create(popupBuilder);
         return popupBuilder;
      }


   }


}
