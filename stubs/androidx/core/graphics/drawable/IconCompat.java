// Stand-in for androidx.core.graphics.drawable.IconCompat (core): a resource icon.
package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.drawable.Icon;

public class IconCompat {
    private final Context context;
    private final int resId;

    private IconCompat(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public static IconCompat createWithResource(Context context, int resId) {
        return new IconCompat(context, resId);
    }

    public int getResId() {
        return resId;
    }

    public Icon toIcon() {
        return Icon.createWithResource(context, resId);
    }
}
