// Stand-in for the HLL banner library (com.zenverex.banner.holder.HLLViewHolder): builds the view of one banner page and binds that page's data.
package com.zenverex.banner.holder;

import android.content.Context;
import android.view.View;

public interface HLLViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
