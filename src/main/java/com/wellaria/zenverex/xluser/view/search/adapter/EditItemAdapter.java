/*
 * Shows an editable list of up to three search rows, each with a city label and a keyword field,
 * and lets the user reorder rows by dragging and remove or add them. The list passed in is kept
 * and changed in place, so the caller sees every add, move and removal. Each change rewrites the
 * rows' focus flags and indexes, then notifies RecyclerView, posting that notice to the main
 * thread when the listener reports the RecyclerView is computing layout or scrolling. Keyword and
 * city changes use string payloads, so only those views are refreshed. Text, focus, paste, touch
 * and drag events from each row go to the shared EditItemOptionListener.
 */
package com.wellaria.zenverex.xluser.view.search.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wellaria.zenverex.businesss.address.SearchEditItemBinding;
import com.wellaria.zenverex.businesss.address.SimpleTextWatcher;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmap.common.utils.KeyBoardUtil;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.utils.ResUtils;
import com.wellaria.zenverex.xluser.view.search.entity.EditItemData;
import com.wellaria.zenverex.xluser.view.search.interfaces.EditItemOptionListener;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Takes drag moves from ItemTouchHelperCallback through ItemMoveCallback, and hands its holders to
 * that callback as ItemDragCallback so they can restyle while dragged.
 */
public class EditItemAdapter extends RecyclerView.Adapter<EditItemAdapter.EditItemViewHolder> implements ItemTouchHelperCallback.ItemMoveCallback {
    private static final String KEY_REFRESH_KEYWORD = "key_refresh_keyword";
    private static final String KEY_REFRESH_CITY_NAME = "key_refresh_city_name";
    /**
     * Public payload that only refreshes the row number or last-row arrow.
     */
    public static final String KEY_REFRESH_DOT = "key_refresh_dot";

    private final Context mContext;
    private final ItemTouchHelper mItemTouchHelper;
    private final List<EditItemData> mList;
    private final EditItemOptionListener mItemOptionListener;
    /**
     * Main-thread handler used to defer adapter notifications that RecyclerView would reject
     * during layout computation.
     */
    private final Handler mHandler;

    public EditItemAdapter(Context context, List<EditItemData> list, ItemTouchHelper touchHelper, EditItemOptionListener itemOptionListener) {
        mContext = context;
        mList = list;
        mItemTouchHelper = touchHelper;
        mItemOptionListener = itemOptionListener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Picks which row should take focus after a change. A single row always gets focus. After a
     * removal leaves two rows with neither focused, row 1 gets focus if row 1 or 2 was removed,
     * else row 0: removing row 2 of three focuses the new row 1. Two rows with one already focused
     * stay as they are. In every other case the first row with an empty keyword gets focus and the
     * rest lose it, so if all keywords are filled no row is focused.
     */
    private void resetFocus(boolean resetAll, int position) {
        if (mList.isEmpty()) {
            return;
        }
        if (mList.size() == 1) {
            mList.get(0).setNeedFocus(true);
            return;
        }
        if (resetAll && mList.size() == 2) {
            boolean hasFocus = false;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isNeedFocus()) {
                    hasFocus = true;
                    break;
                }
            }
            if (!hasFocus) {
                for (int i = 0; i < mList.size(); i++) {
                    if (position == 1 || position == 2) {
                        mList.get(i).setNeedFocus(i == 1);
                    } else {
                        mList.get(i).setNeedFocus(i == 0);
                    }
                }
            }
            return;
        }
        boolean itemReserveFocus = false;
        for (EditItemData data : mList) {
            if (!itemReserveFocus && TextUtils.isEmpty(data.getKeyword())) {
                data.setNeedFocus(true);
                itemReserveFocus = true;
            } else {
                data.setNeedFocus(false);
            }
        }
    }

    /**
     * Stores each row's position in its data. When asked, it also reports each focused row's index
     * to the listener.
     */
    private void resetIndex(boolean shouldSetFocus) {
        if (mList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setIndex(i);
            if (mItemOptionListener != null && shouldSetFocus && mList.get(i).isNeedFocus()) {
                mItemOptionListener.setFocusIndex(i);
            }
        }
    }

    /**
     * Inserts the new row at the top with focus, clearing focus from the others, unless three rows
     * already exist. The listener hears the count either way, so with three rows it receives 3 and
     * nothing changes. The whole range is refreshed because every row's number, hint and
     * background depend on the count.
     */
    public void addItem(EditItemData itemData) {
        if (getItemCount() != 3) {
            for (EditItemData data : mList) {
                data.setNeedFocus(false);
            }
            mList.add(0, itemData.setNeedFocus(true));
            resetIndex(false);
            if (mItemOptionListener != null && mItemOptionListener.isRecycleComputingOrScrolling()) {
                mHandler.post(() -> notifyItemRangeChanged(0, getItemCount()));
            } else {
                notifyItemRangeChanged(0, getItemCount());
            }
        }
        if (mItemOptionListener != null) {
            mItemOptionListener.onItemAdded(getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return null == mList ? 0 : mList.size();
    }

    public List<EditItemData> getList() {
        return mList;
    }

    /**
     * Swaps neighbours one step at a time, so the other rows keep their order. Moving 0 to 2 swaps
     * (0,1) then (1,2), and rows 1 and 2 each shift up one place.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        // Indexes are rewritten before notifying, so the focused row's new index reaches the
        // listener.
        resetIndex(true);
        if (mItemOptionListener != null && mItemOptionListener.isRecycleComputingOrScrolling()) {
            mHandler.post(() -> notifyItemMoved(fromPosition, toPosition));
        } else {
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Out-of-range positions remove nothing and report null. The last argument is the count plus
     * one, which equals the count before the removal when a row was removed.
     */
    public void removeItem(int position) {
        EditItemData removed;
        if (position >= 0 && position < getItemCount()) {
            removed = mList.remove(position);
            resetFocus(true, position);
            resetIndex(true);
            if (mItemOptionListener != null && mItemOptionListener.isRecycleComputingOrScrolling()) {
                // Both notices go in one posted task, so the removal and the range refresh stay in
                // order.
                mHandler.post(() -> {
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(0, getItemCount());
                });
            } else {
                notifyItemRemoved(position);
                notifyItemRangeChanged(0, getItemCount());
            }
        } else {
            removed = null;
        }
        if (mItemOptionListener != null) {
            mItemOptionListener.onItemRemoved(removed, position, getItemCount() + 1);
        }
    }

    /**
     * A position past the end skips the data change but still refreshes every row's city and
     * keyword.
     */
    public void setCityName(int position, String cityName, boolean clearKeyword) {
        if (position < mList.size()) {
            mList.get(position).setCityName(cityName);
            if (clearKeyword) {
                mList.get(position).setKeyword("");
            }
        }
        if (mItemOptionListener != null && mItemOptionListener.isRecycleComputingOrScrolling()) {
            mHandler.post(() -> notifyItemRangeChanged(0, getItemCount(), KEY_REFRESH_CITY_NAME));
        } else {
            notifyItemRangeChanged(0, getItemCount(), KEY_REFRESH_CITY_NAME);
        }

    }

    /**
     * With needRefreshAllFocus, focus goes to the first empty row (see resetFocus), so typing into
     * one row can move focus to the next blank one.
     */
    public void setKeyword(int position, String keyword, boolean needRefreshAllFocus) {
        if (position < mList.size()) {
            mList.get(position).setKeyword(keyword);
        }
        if (needRefreshAllFocus) {
            resetFocus(false, position);
        }
        if (mItemOptionListener != null && mItemOptionListener.isRecycleComputingOrScrolling()) {
            mHandler.post(() -> notifyItemRangeChanged(0, getItemCount(), KEY_REFRESH_KEYWORD));
        } else {
            notifyItemRangeChanged(0, getItemCount(), KEY_REFRESH_KEYWORD);
        }

    }

    @androidx.annotation.NonNull
    @Override
    public EditItemViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        SearchEditItemBinding binding = SearchEditItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
        EditItemViewHolder holder = new EditItemViewHolder(binding);
        // Holders are never recycled, so each row keeps its own EditText, watcher and focus tag
        // for its life.
        holder.setIsRecyclable(false);
        holder.setOptionListener(mItemOptionListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final EditItemViewHolder holder, final int position) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        holder.bind(mList.get(position), position, getItemCount());
        // Like the others, this listener reads getAdapterPosition, as a dragged row is moved
        // without a rebind. applyKeyword("") then fires the text watcher.
        holder.binding.ivCityDot.setOnClickListener(v -> {
            if (mItemOptionListener == null) {
                return;
            }
            int currentPosition = holder.getAdapterPosition();
            mItemOptionListener.onKeywordCleared(mList.get(currentPosition));
            mItemOptionListener.afterTextChanged(currentPosition, "");
            KeyBoardUtil.showInputMethod(mContext, holder.binding.etPoiSearch);
            holder.applyKeyword("", getItemCount(), currentPosition);
        });
        holder.binding.tvCity.setOnClickListener(v -> {
            if (mItemOptionListener == null) {
                return;
            }
            mItemOptionListener.onCityNameClicked(holder.getAdapterPosition());
        });

        // One row gets all corners rounded, the first of several gets the top, the last gets the
        // bottom, and middle rows get a flat color.
        if (getItemCount() == 1) {
            holder.binding.llStartWithBg.setBackgroundResource(R.drawable.mbsp_bg_8dp);
        } else if (position == 0) {
            holder.binding.llStartWithBg.setBackgroundResource(R.drawable.mbsp_bg_8dp_top);
        } else if (position == getItemCount() - 1) {
            //Item Count > 1
            holder.binding.llStartWithBg.setBackgroundResource(R.drawable.mbsp_bg_8dp_bottom);
        } else {
            //没有背景
            holder.binding.llStartWithBg.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        }

        // Drag and delete controls appear only with two or more rows. A single row shows the tail
        // add button instead.
        if (getItemCount() > 1) {
            holder.binding.ivDragItem.setVisibility(View.VISIBLE);
            holder.binding.ivDelete.setVisibility(View.VISIBLE);
            holder.binding.llTailAdd.setVisibility(View.GONE);
            // Dragging starts only from this handle, because ItemTouchHelperCallback turns off
            // long-press drag on the whole row.
            holder.binding.ivDragItem.setOnLongClickListener(v -> {
                mItemTouchHelper.startDrag(holder);
                return false;
            });
            holder.binding.ivDelete.setOnClickListener(v -> {
                if (mItemOptionListener == null) {
                    return;
                }
                // The listener is told before removal, while the row is still in the list.
                mItemOptionListener.onItemBeforeRemove();
                removeItem(holder.getAdapterPosition());
            });
        } else {
            holder.binding.ivDragItem.setVisibility(View.GONE);
            holder.binding.ivDelete.setVisibility(View.GONE);
            holder.binding.llTailAdd.setVisibility(View.VISIBLE);
            holder.binding.llTailAdd.setOnClickListener(v -> {
                if (mItemOptionListener == null) {
                    return;
                }
                mItemOptionListener.onFirstAdd();
            });
        }
    }

    /**
     * Without payloads, super falls back to the full bind above. Several payloads are handled one
     * after another.
     */
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull EditItemViewHolder holder, int position, @androidx.annotation.NonNull List<Object> payloads) {
        if (CollectionUtil.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        for (final Object payload : payloads) {
            // String.valueOf lets the switch accept any payload object. Unknown payloads are
            // ignored.
            switch (String.valueOf(payload)) {
                case KEY_REFRESH_KEYWORD:
                case KEY_REFRESH_CITY_NAME:
                    holder.refreshPayload(payload, position, getItemCount(), mList.get(position));
                    break;
                case KEY_REFRESH_DOT:
                    holder.updateIndex(position, getItemCount());
                    break;
            }
        }
    }

    /**
     * Drag callbacks restyle the row. Text, focus, paste and touch events go to optionListener,
     * which the adapter sets after creating the holder.
     */
    public static class EditItemViewHolder extends BaseViewHolder implements ItemTouchHelperCallback.ItemDragCallback {
        public final SearchEditItemBinding binding;
        public EditItemOptionListener optionListener;

        public EditItemViewHolder(SearchEditItemBinding binding) {
            super(binding.getRootLayout());
            this.binding = binding;
            binding.etPoiSearch.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The clear dot follows whether the text is non-empty, including text set in
                    // code.
                    boolean showClear = s != null && s.length() != 0;
                    binding.ivCityDot.setVisibility(showClear ? View.VISIBLE : View.GONE);
                    // The tag holds the last focus state from onFocusChanged. Only a Boolean false
                    // skips reporting, so a field that lost focus doesn't report text set in code,
                    // while a field never focused (null tag) still does.
                    Object tag = binding.etPoiSearch.getTag();
                    if (optionListener == null || Objects.equals(false, tag)) {
                        return;
                    }
                    optionListener.afterTextChanged(getAdapterPosition(), s != null ? s.toString().trim() : "");
                }
            });
            binding.etPoiSearch.setOnFocusChangeListener(this::onFocusChanged);
            binding.etPoiSearch.setPasteListener(this::onPasteClicked);
        }

        /**
         * The last row shows the arrow. Other rows show a number starting at 1: with three rows,
         * rows 0 and 1 read "1" and "2" and row 2 shows the arrow.
         */
        public final void updateIndexLabel(int position, int count) {
            if (position == count - 1) {
                binding.ivCityArrowDown.setVisibility(View.VISIBLE);
                binding.tvWayIndex.setVisibility(View.GONE);
            } else {
                binding.ivCityArrowDown.setVisibility(View.GONE);
                binding.tvWayIndex.setVisibility(View.VISIBLE);
                binding.tvWayIndex.setText(String.valueOf(position + 1));
            }
        }

        @Override
        public void onItemHolderDragStart() {
            // Lifted styling: a shadow background and a full-width divider in the background
            // color.
            setDragMode(true);
            binding.llStartWithBg.setBackgroundResource(R.drawable.mbsp_shadow_drag_item_bg);
            if (optionListener == null) {
                return;
            }
            optionListener.onDragStart();
        }

        @Override
        public void onItemHolderDragEnd() {
            // Drag end always sets the flat background, whatever the row's position.
            setDragMode(false);
            binding.llStartWithBg.setBackgroundColor(ResUtils.getColor(R.color.common_background));
            if (optionListener == null) {
                return;
            }
            optionListener.onDragEnd();
        }

        /**
         * Setting text here fires the text watcher, which may report the change to the listener.
         * An empty keyword shows a hint chosen by count and index. The cursor goes to the end of
         * any text, and the divider is hidden under the last row.
         */
        public final void applyKeyword(String text, int count, int index) {
            AppCompatEditText edit = binding.etPoiSearch;
            if (TextUtils.isEmpty(text)) {
                edit.setText("");
                edit.setHint(ResUtils.getString(getHintResId(count, index)));
            } else {
                edit.setText(text);
                edit.setSelection(text.length());
            }
            binding.viewDivider.setVisibility(count - 1 == index ? View.GONE : View.VISIBLE);
        }

        /**
         * With three rows, rows 0, 1 and 2 get tips_one, tips_two and destination. With two rows
         * they get tips_one and destination. A single row gets destination.
         */
        public static int getHintResId(int count, int index) {
            if (count == 1) {
                return R.string.mbsp_way_point_input_destination;
            }
            if (count == 2) {
                if (index == 0) {
                    return R.string.mbsp_way_point_input_tips_one;
                } else {
                    return R.string.mbsp_way_point_input_destination;
                }
            }

            if (index == 0) {
                return R.string.mbsp_way_point_input_tips_one;
            } else if (index == 1) {
                return R.string.mbsp_way_point_input_tips_two;
            }
            return R.string.mbsp_way_point_input_destination;
        }

        private void onFocusChanged(View v, boolean hasFocus) {
            // The stored focus state is what the text watcher checks before reporting changes.
            v.setTag(hasFocus);
            if (optionListener == null) {
                return;
            }
            optionListener.onEditFocusChanged(getAdapterPosition(), hasFocus);
        }

        public final void setDragMode(boolean dragMode) {
            // The divider's existing layout params are changed and set again, so the margin change
            // is applied.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.viewDivider.getLayoutParams();
            if (dragMode) {
                binding.flDivider.setVisibility(View.INVISIBLE);
                binding.viewDivider.setBackgroundColor(ResUtils.getColor(R.color.common_background));
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                binding.flDivider.setVisibility(View.VISIBLE);
                binding.viewDivider.setBackgroundColor(ResUtils.getColor(R.color.c_1A000000));//原颜色
                layoutParams.setMargins(DisplayUtils.dp2px(itemView.getContext(), 12.0F), 0, DisplayUtils.dp2px(itemView.getContext(), 12.0F), 0);//原大小
            }
            binding.viewDivider.setLayoutParams(layoutParams);
        }

        private void onPasteClicked() {
            if (optionListener == null) {
                return;
            }
            optionListener.onPasted(1, binding.etPoiSearch.getClipContent());
        }

        public void setFocused(boolean focused) {
            if (focused) {
                // The cursor moves to the end, treating null text as length 0, before the keyboard
                // is shown.
                binding.etPoiSearch.setSelection(binding.etPoiSearch.getText() == null ? 0 : binding.etPoiSearch.getText().length());
                KeyBoardUtil.showInputMethod(itemView.getContext(), binding.etPoiSearch);
            } else {
                binding.etPoiSearch.clearFocus();
            }
        }

        /**
         * Focus is always reapplied and the keyword always rewritten. The city label changes only
         * for the city payload.
         */
        public void refreshPayload(Object payload, int position, int count, EditItemData data) {
            if (null == data) {
                return;
            }
            setFocused(data.isNeedFocus());
            if (payload.equals(KEY_REFRESH_CITY_NAME)) {
                binding.tvCity.setText(data.getCityName());
            }
            applyKeyword(data.getKeyword(), count, position);
        }

        public void updateIndex(int position, int count) {
            updateIndexLabel(position, count);
        }

        public void bind(EditItemData data, int index, int count) {
            if (null == data) {
                return;
            }
            updateIndexLabel(index, count);
            setFocused(data.isNeedFocus());
            binding.tvCity.setText(data.getCityName());
            applyKeyword(data.getKeyword(), count, index);
            // Captures the index and count from this bind. Returning false leaves the touch to the
            // EditText, so focus and the cursor still work.
            binding.etPoiSearch.setOnTouchListener((v, event) -> {
                if (optionListener == null) {
                    return false;
                }
                optionListener.onInputTouched(index == count - 1);
                return false;
            });
        }

        public void setOptionListener(EditItemOptionListener optionListener) {
            this.optionListener = optionListener;
        }

    }

}
