/*
 * Static helpers that show toasts through ShadowToast.show and cancel each one early on the main
 * thread. Every toast is built with the application context and LENGTH_LONG, then cancelled after
 * 1.5 s, or after 2.5 s when the message has more than 10 characters. Calls with a null context or
 * a finishing activity show nothing.
 */
package com.wellaria.zenverex.mb.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.bellarix.llandroidutilcode.util.BarUtils;
import com.wellaria.zenverex.mb.base.R;
import com.bellarix.crashfix.ShadowToast;

public class CustomToast {
    /**
     * TOAST_SHORT_STYLE and TOAST_LONG_STYLE fall outside the styled values, so passing them to
     * makeShow gives the plain toast.
     */
    public static final int TOAST_SHORT_STYLE = 2;
    public static final int TOAST_LONG_STYLE = 3;

    public static final int RIGHT_STYLE = 0;
    public static final int PROMPT_STYLE = 1;
    private static final long SHORT_DURATION_TIMEOUT = 1500;
    private static final long LONG_DURATION_TIMEOUT = 2500;

    /**
     * A paramInt of RIGHT_STYLE or PROMPT_STYLE picks a custom layout with an icon; any other
     * value shows a plain system toast.
     */
    public static void makeShow(Context paramContext, String paramString, int paramInt) {
        if (paramContext == null) {
            return;
        }
        if ((paramContext instanceof Activity) && (((Activity) paramContext).isFinishing())) {
            return;
        }

        // The application context means the toast does not reference the caller's activity.
        final Context mContext = paramContext.getApplicationContext();
        if ((paramInt == RIGHT_STYLE) || (paramInt == PROMPT_STYLE)) {
            View mLayoutView = LayoutInflater.from(mContext).inflate(R.layout.mb_base_customtoast_layout, null);
            TextView mTextView = mLayoutView.findViewById(R.id.message);
            ImageView mImageView = mLayoutView.findViewById(R.id.imageView);
            if (paramInt == RIGHT_STYLE) {
                mImageView.setImageResource(R.drawable.mb_base_artboard1);
            } else {
                mImageView.setImageResource(R.drawable.mb_base_artboard2);
            }
            mTextView.setText(paramString);
            Toast mToast = new Toast(mContext);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();
            // Placed at the top with a y offset of one third of the display height; on a display
            // 1920 px tall that is 640 px down.
            mToast.setGravity(Gravity.TOP, 0, height / 3);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setView(mLayoutView);
            showToast(mToast, paramString);
        } else {
            Toast mToast = Toast.makeText(mContext, paramString, Toast.LENGTH_LONG);
            showToast(mToast, paramString);
        }
    }

    private static void showToast(final Toast toast, String message) {
        ShadowToast.show(toast);
        // The cutoff counts chars: "Saved" (5) gets 1500 ms, a 12-character message gets 2500 ms,
        // and a null message gets the short time.
        if (message != null && message.length() > 10) {
            showToastByTime(toast, LONG_DURATION_TIMEOUT);
        } else {
            showToastByTime(toast, SHORT_DURATION_TIMEOUT);
        }
    }

    private static void showToastByTime(final Toast toast, final long duration) {
        // The cancel is posted to the main looper, so it runs on the UI thread after the delay and
        // cuts short the LENGTH_LONG display.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }

    public static void showToastInMiddle(Context context, String msg) {
        if (context == null) {
            return;
        }
        if ((context instanceof Activity) && (((Activity) context).isFinishing())) {
            return;
        }
        final Context mContext = context.getApplicationContext();
        View mLayoutView = LayoutInflater.from(mContext).inflate(R.layout.mb_base_toast_show_in_middle_layout, null);
        TextView mTextView = mLayoutView.findViewById(R.id.message);
        mTextView.setText(msg);
        Toast mToast = new Toast(mContext);
        // Top-aligned just below the status bar, 12dp lower than the bar's height.
        mToast.setGravity(Gravity.TOP, 0, BarUtils.getStatusBarHeight() + SizeUtil.dpToPx(12f));
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(mLayoutView);
        showToast(mToast, msg);
    }

    /**
     * Plain system toast; a finishing activity shows nothing, and any other context goes through
     * the same timing as the styled toasts.
     */
    public static void makeShow(Context context, String msg) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            } else {
                Toast makeText = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
                showToast(makeText, msg);
            }
        } else {
            Toast makeText = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
            showToast(makeText, msg);
        }
    }
}
