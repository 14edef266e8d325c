/*
 * Shows tag items as rows, each with a main label and an optional extra label cut to four
 * characters, and passes the tapped tag to ChildOnItem. The list, the listener and the size flag
 * are set once in the constructor and read on every bind. The isOlderCall flag switches every row
 * to 16sp text and 6dp padding.
 */
package com.wellaria.zenverex.xluser.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.xlmap.common.view.TagLayout;
import com.wellaria.zenverex.xlmapbusiness.R;

import java.util.List;

public class PoiChildSearchAdapter extends RecyclerView.Adapter<PoiChildSearchAdapter.PoiChildSearchViewHolder>{

    private List<TagLayout.TagItem> tags;
    private ChildOnItem clickListener;
    private boolean isOlderCall;

    public PoiChildSearchAdapter(List<TagLayout.TagItem> mTagList, ChildOnItem clickListener, boolean isOlderCall) {
        // A null or empty list returns before any field is set, so tags stays null, the item count
        // is 0 and no listener or size flag is kept.
        if (CollectionUtil.isEmpty(mTagList))  return;
        this.tags = mTagList;
        this.clickListener = clickListener;
        this.isOlderCall = isOlderCall;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size() ;
    }

    @Override
    public void onBindViewHolder(@NonNull PoiChildSearchViewHolder holder, int position) {
        // Skips a position outside the list or a null entry; such a row keeps whatever text its
        // recycled holder last showed.
        if (tags == null || position >= tags.size() || position < 0) return;
        final TagLayout.TagItem tag = tags.get(position);
        if (tag == null) return;
        holder.mMainTv.setText(tag.getTag());

        if (!TextUtils.isEmpty(tag.getExtra())) {
            String mExtra = tag.getExtra();
            // Extra text longer than four characters is cut, so a 7-character extra shows only its
            // first 4 characters.
            if (mExtra.length() > 4) mExtra = mExtra.substring(0, 4);
            holder.mSubTv.setText(mExtra);
            holder.mSubTv.setVisibility(View.VISIBLE);
        } else holder.mSubTv.setVisibility(View.GONE);

        // Only the larger style is ever set; the flag is fixed per adapter, so every holder it
        // binds gets the same sizes.
        if (isOlderCall) {
            holder.mMainTv.setTextSize(16);
            holder.mSubTv.setTextSize(16);
            holder.mtoolLayout.setPadding(SizeUtil.dpToPx(6), SizeUtil.dpToPx(6), SizeUtil.dpToPx(6), SizeUtil.dpToPx(6));
        }

        // A new listener is set on every bind, so a recycled holder reports the tag it now shows,
        // not the one it showed before.
        holder.mChildLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                if (clickListener != null) clickListener.onItemClick(tag);
            }
        });
    }

    @NonNull
    @Override
    public PoiChildSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.mbsp_poi_child_search_item, parent, false);
        return new PoiChildSearchViewHolder(view);
    }

    /**
     * Looks up the four views once per holder, so binding reuses them rather than searching the
     * item layout each time.
     */
    public static class PoiChildSearchViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView mSubTv;
        private final AppCompatTextView mMainTv;
        private final ConstraintLayout mChildLayout;
        private final LinearLayout mtoolLayout;

        public PoiChildSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            mSubTv = itemView.findViewById(R.id.poi_sub_tv);
            mMainTv = itemView.findViewById(R.id.poi_main_tv);
            mChildLayout = itemView.findViewById(R.id.poi_child_layout);
            mtoolLayout = itemView.findViewById(R.id.poi_main_sub_layout);
        }
    }


    /**
     * Called with the TagItem of the tapped row; the adapter makes no call when it was built
     * without a listener.
     */
    public interface ChildOnItem {
        void onItemClick(TagLayout.TagItem tag);
    }
}
