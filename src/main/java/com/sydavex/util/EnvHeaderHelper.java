/*
 * Shows a red label with the app version and the stored "selectd_dev" value at the top-end corner
 * of an Activity's content, only in debuggable builds. The label is added straight to the
 * FrameLayout behind android.R.id.content, and each call adds another label. A null activity, a
 * missing window, or a content view that is not a FrameLayout makes the call return without
 * changes.
 */
package com.sydavex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellarix.llandroidutilcode.util.SizeUtils;

public final class EnvHeaderHelper {

  public static void showEnvHeader(Activity activity, String version, View.OnClickListener clickListener) {
    if (activity == null) {
      return;
    }
    // The check uses the FLAG_DEBUGGABLE bit of the application info, not a build constant.
    if (isDebuggable(activity.getApplicationContext())) {
      Window window = activity.getWindow();
      if (window == null) {
        return;
      }
      View androidContent = window.getDecorView().findViewById(android.R.id.content);
      // instanceof is also false for null, so a missing content view is covered here.
      if (!(androidContent instanceof FrameLayout)) {
        return;
      }

      TextView textView = new TextView(activity);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      );
      layoutParams.gravity = Gravity.END;
      // The 40dp start margin keeps a long label clear of the start edge while gravity pins it to
      // the end.
      layoutParams.setMarginStart(SizeUtils.dp2px(40f));
      textView.setLayoutParams(layoutParams);
      textView.setTextSize(12f);
      // Left padding is 20dp, top and right padding are 10dp, and bottom padding is 0, which
      // places the label just below the top.
      textView.setPadding(SizeUtils.dp2px(20f), SizeUtils.dp2px(10f), SizeUtils.dp2px(10f), 0);
      textView.getPaint().setFakeBoldText(true);
      textView.setTextColor(Color.RED);
      textView.setGravity(Gravity.END);
      // For example, version "1.0" with stored value "test" shows "V:1.0, API:test".
      textView.setText(
          String.format(
              "V:%s, API:%s",
              version,
              XlNewKv.INSTANCE.getStringCommon("selectd_dev")
          ));
      // Without a listener the label is not clickable.
      if (clickListener != null) {
        textView.setOnClickListener(clickListener);
      }
      ((FrameLayout) androidContent).addView(textView);
    }
  }

  /**
   * Any exception while reading the flags is treated as not debuggable.
   */
  private static boolean isDebuggable(Context context) {
    try {
      ApplicationInfo info = context.getApplicationInfo();
      return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception ignored) {
      return false;
    }
  }
}
