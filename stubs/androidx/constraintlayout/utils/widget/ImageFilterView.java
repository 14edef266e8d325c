// Stand-in for androidx.constraintlayout.utils.widget.ImageFilterView (constraintlayout): the framework ImageView.
package androidx.constraintlayout.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageFilterView extends AppCompatImageView {
    public ImageFilterView(Context context) {
        super(context);
    }

    public ImageFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The image cross-faded to; shown at once when there is no image to fade from. */
    public void setAltImageResource(int resId) {
        android.graphics.drawable.Drawable alt = getContext().getDrawable(resId);
        if (getDrawable() == null) {
            setImageDrawable(alt);
        }
    }
}
