/*
 * Shows toasts from a Context and cuts each one short. Both showToast overloads skip a null
 * context or a finishing Activity, build a Toast, and pass it to showToastWithDuration. That
 * method shows the toast through ShadowToast and schedules a cancel on the main looper. The cancel
 * delay depends on the text length and is shorter than the LENGTH_LONG duration set on each toast.
 */
package com.wellaria.zenverex.businesss.address;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.bellarix.crashfix.ShadowToast;

public class MapToastUtils {

    public static void showToast(Context context, String info, final int drawableId) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // Only drawableId 0 and 1 get the custom layout with an icon: 0 shows mbsp_artboard1 and 1
        // shows mbsp_artboard2. Any other value falls back to a plain text toast and is not used
        // as a resource.
        if (drawableId == 0 || drawableId == 1) {
            boolean isTitan = BaseDelegateManager.getInstance().getAppType() == 21;
            //1.加载自定义Toast
            View toastView = LayoutInflater.from(context).inflate(R.layout.mbsp_customtoast_layout, null);
            //2.加载内部组件
            TextView textView = toastView.findViewById(R.id.message);
            ImageView imageView = toastView.findViewById(R.id.imageView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // App type 21 gets 16sp text with a 26dp bottom margin; other types get 18sp with
            // 23dp. The margin is written into the message view's existing params, which are cast
            // to LinearLayout.LayoutParams.
            if ((isTitan)){
                textView.setTextSize(16);
                layoutParams.bottomMargin = DisplayUtils.dp2px(context, 26f);
            }else {
                textView.setTextSize(18);
                layoutParams.bottomMargin = DisplayUtils.dp2px(context, 23f);
            }
            //3.显示图片
            if (drawableId == 0) {
                imageView.setImageResource(R.drawable.mbsp_artboard1);
            } else {
                imageView.setImageResource(R.drawable.mbsp_artboard2);
            }
            //4.设置文本
            textView.setText(info);
            //5.创建toast
            Toast toast = new Toast(context);
            // Anchored to the top and pushed down by a third of the screen height: a 2400 px tall
            // screen gives a y offset of 800 px.
            toast.setGravity(Gravity.TOP, 0, DisplayUtils.getScreenHeight(context) / 3);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastView);
            showToastWithDuration(toast, info);
        } else {
            Toast toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
            showToastWithDuration(toast, info);
        }
    }

    public static void showToast(Context context, String info) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            // A finishing Activity gets no toast; any Context that is not an Activity always gets
            // one.
            if (!((Activity) context).isFinishing()) {
                Toast toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
                showToastWithDuration(toast, info);
            }
        } else {
            Toast toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
            showToastWithDuration(toast, info);
        }
    }

    public static void showToastWithDuration(Toast toast, String info) {
        ShadowToast.show(toast);
        // Text longer than 10 characters is cancelled after 2500 ms; shorter or null text after
        // 1500 ms. For example, "Saved" (5 characters) disappears after 1.5 s.
        if (info != null && info.length() > 10) {
            cancelAfterDelay(toast, 2500);
        } else {
            cancelAfterDelay(toast, 1500);
        }
    }

    public static void cancelAfterDelay(final Toast toast, final long timeDelay) {
        // Posting to a Handler on the main looper runs the cancel on the UI thread whichever
        // thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, timeDelay);
    }
}
