/*
 * RecyclerView adapter that shows one row per MenuItem title, using rows inflated from a menu-item
 * layout. Binding sets the title, applies maxLines when it is positive, and hides the divider on
 * the last row only. It also installs a click handler that closes the owning RightTopMenu and then
 * reports the row's position to the listener. Each click is passed to a hook before that handling
 * and to an auto-track helper after it.
 */
package com.wellaria.zenverex.uiwidgetkit.popmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.uiwidgetkit.R;
import com.wellaria.zenverex.uiwidgetkit.utils.UiTool;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {
    private List<MenuItem> items;
    private RightTopMenu menu;

    private RightTopMenu.OnMenuItemClickListener itemClickListener;
    private Context context;
    // 菜单项文字的最大行数，0 表示不限制
    private int maxLines = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a MenuViewHolder.
        bindItem((MenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the layout params of the XML root, so they are replaced
        // right after with full width and wrap-content height.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
                .rt_menu_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new MenuViewHolder(view);
    }

    public void bindItem(final MenuViewHolder holder, final int position) {
        final MenuItem item = items.get(position);
        holder.textView.setText(item.getTitle());
        // 如果有最大行数限制的话，就设置最大行数
        if (maxLines > 0) {
            holder.textView.setMaxLines(maxLines);
        }
        // Both branches set visibility because recycled holders may keep the previous row's
        // divider state.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArgusHookContractOwner.hookOnClick(v);
                // With no listener set, a click neither closes the menu nor reports. The menu is
                // closed before the callback runs.
                if (itemClickListener != null) {
                    menu.dismiss();
                    itemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.rootView.setOnTouchListener(UiTool.TOUCH_LISTENER);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches each row's root view, which takes clicks, along with its title text and divider,
     * looked up once per inflated row.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView textView;
        private final View divider;

        public MenuViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            textView = (TextView) itemView.findViewById(R.id.rt_menu_item_text);
            divider = itemView.findViewById(R.id.divider_view);
        }
    }
}
