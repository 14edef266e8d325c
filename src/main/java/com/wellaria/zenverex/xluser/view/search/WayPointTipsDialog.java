/*
 * Shows a tip dialog that fills the screen and is aligned to the bottom, with a transparent,
 * undimmed window and content inflated from a view binding. Both the close image and the known
 * button dismiss it. The button's text is painted with a horizontal two-colour gradient.
 */
package com.wellaria.zenverex.xluser.view.search;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;

import com.wellaria.zenverex.businesss.address.WayPointsTipsDialogBinding;

public class WayPointTipsDialog extends Dialog implements View.OnClickListener {

    public WayPointTipsDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        if (context == null) return;
        // Touching outside does not cancel the dialog; the two clickable views close it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Zeroing the decor padding lets the MATCH_PARENT size reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            // A dim amount of 0 leaves the screen behind undarkened.
            window.setDimAmount(0);
        }
        final WayPointsTipsDialogBinding dl = WayPointsTipsDialogBinding.inflate(LayoutInflater.from(context), null, false);
        dl.closeImage.setOnClickListener(this);

        AppCompatButton acButton = dl.knownButton;
        TextPaint paint = acButton.getPaint();
        // The gradient width is estimated as text size times character count; for example, 16px
        // text with 4 characters gives a 64px span, and MIRROR reflects the colours beyond it.
        float textSize = acButton.getPaint().getTextSize();
        int textLength = acButton.getText().length();
        // Horizontal gradient spanning the estimated text width
        final Shader shader = new LinearGradient(0, 0, textSize * textLength, 0,
                Color.parseColor("#96FFC0"), Color.parseColor("#58F5FF"),
                Shader.TileMode.MIRROR);
        paint.setShader(shader);
        // Invalidating makes the button redraw with the new shader.
        acButton.invalidate();
        acButton.setOnClickListener(this);
        setContentView(dl.getRoot());
    }

    @Override
    public void onClick(View v) {
        // Both registered views share this handler, so any click simply dismisses the dialog.
        dismiss();
    }
}
