/*
 * Binds search-result places to rows: name and address with coloured match ranges, distance, a
 * cross-city badge, a history or location icon, swipe-to-delete, and a two-column grid of up to
 * six child places. A tap on a row goes to OnItemClickListener with a data index. A tap on a child
 * goes to OnPoiItemClickListener with a place built from the child and its parent. convert fills a
 * row's content; onBindViewHolder runs it through super and then picks top, bottom or plain
 * backgrounds from the row's place among the data rows. Flags set through isOlderCall,
 * setSearchType, isFooterBack and setPageType are read at bind or click time, so a change shows on
 * the next bind.
 */
package com.wellaria.zenverex.xluser.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.xlmap.common.http.PoiMapService;
import com.wellaria.zenverex.xlmap.common.model.IndexHighLight;
import com.wellaria.zenverex.xlmap.common.model.PoiSearchEntity;
import com.wellaria.zenverex.xlmap.common.view.TagLayout;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.utils.ParamsUtil;
import com.wellaria.zenverex.xluser.view.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchAdapter extends BaseQuickAdapter<PoiSearchEntity.PoiBeans, BaseViewHolder> {

    /**
     * When true, convert skips highlighting and shows name and address as plain text.
     */
    private boolean isRec = false;
    private boolean isOlderCall;

    public PoiSearchAdapter(List<PoiSearchEntity.PoiBeans> data) {
        super(R.layout.mbsp_item_search_result, data);
    }

    /**
     * 高光部分
     */
    private CharSequence getFormattedValue(CharSequence value, List<IndexHighLight> indexHighLight) {
        // A null value gives an empty builder; with no context or no ranges, the text is copied
        // without colour.
        if(value == null)return new SpannableStringBuilder("");
        if(mContext == null || indexHighLight == null || indexHighLight.size() == 0){
            return new SpannableStringBuilder(value);
        }
        CharSequence result = value;
        SpannableString ss = new SpannableString(result);
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_F67600));
        // Ranges are inclusive at both ends, so setSpan gets end + 1: start 2, end 4 colours
        // characters 2, 3 and 4. Each range is wrapped in its own span object, since setting one
        // object again would move it, not add it. A range with start after end is skipped.
        for(IndexHighLight temp : indexHighLight){
            if(temp != null && temp.getStart() <= temp.getEnd()){
                ss.setSpan(CharacterStyle.wrap(fcs), temp.getStart(), temp.getEnd() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return ss;
    }


    /**
     * Set through setOnItemClickListener; it receives row taps from convert.
     */
    private PoiSearchAdapter.OnItemClickListener itemClickListener;

    // 是否有返回按钮
    private boolean mIsFooterBack = false;

    /**
     * When true, the last data row keeps a plain background, and any row past the data gets a
     * transparent one.
     */
    public void isFooterBack(boolean isFooterBack) {
        mIsFooterBack = isFooterBack;
    }

    // 新老下单尺寸样式切换
    public void isOlderCall(boolean olderCall) {
        isOlderCall = olderCall;
    }

    /* 删除历史记录需要page类型 */
    private int mPageType = 0;

    public void setOnItemClickListener(PoiSearchAdapter.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * Receives child-place taps from the nested grid built in useTagLayout.
     */
    private OnPoiItemClickListener mListener;

    public void setOnPoiItemClickListener(OnPoiItemClickListener itemClick){
        this.mListener = itemClick;
    }
    /**
     * The page type is sent with the item id when a history entry is deleted.
     */
    public void setPageType(int pageType) {
        this.mPageType = pageType;
    }

    @Override
    public void convert(BaseViewHolder holder, PoiSearchEntity.PoiBeans item) {

        final ConstraintLayout mainLayout = holder.getView(R.id.mbsp_item_barrier);
        if(mainLayout != null){
            // The position is read when the tap happens and has the header count taken off, so the
            // listener gets an index into getData().
            mainLayout.setOnClickListener(v -> {
                if(itemClickListener != null && holder != null){
                    itemClickListener.itemClick(PoiSearchAdapter.this,v,holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }

        final TextView address = holder.getView(R.id.textview_formatted_address);
        final TextView name = holder.getView(R.id.textview_formatted_name);

        // 关键词tags
        final RelativeLayout mTagLayout = holder.getView(R.id.rl_location_tag);
        final RecyclerView mLocationTags = holder.getView(R.id.location_tag);

        // 距离
        final TextView distance = holder.getView(R.id.item_poi_distance);
        final ImageView mleftIcon = holder.getView(R.id.iv_left_icon);
        final TextView mAcrossCity = holder.getView(R.id.item_poi_across);

        // 删除
        final SwipeMenuLayout deleteLayout = holder.getView(R.id.delete_layout);
        // Only items marked as deletable can be swiped open.
        deleteLayout.setSwipeEnable(item != null && item.isCanDelete());
        final View btnDelete = holder.getView(R.id.btn_delete);
        // Closes the menu, removes the item from the list, refreshes the whole list, and then asks
        // the service to delete the entry for this page type and id.
        btnDelete.setOnClickListener(v -> {
            if(getData() != null && item != null){
                deleteLayout.quickClose();
                getData().remove(item);
                notifyDataSetChanged();
                PoiMapService.deleteHistoryPoi(mPageType, item.getId());
            }
        });
        mAcrossCity.setVisibility(item.isCrossCity() ? View.VISIBLE : View.GONE);
        if(item.isHistorySug()){
            holder.setImageResource(R.id.iv_left_icon,R.drawable.mbsp_ic_history_sug);
        }else{
            holder.setImageResource(R.id.iv_left_icon,R.drawable.mbsp_location_grey);
        }

        int leftIconDimension;
        // The address and distance text are 16 in the larger style and 12 otherwise; the icon size
        // is 16dp against 12dp.
        float typeFaceSize = 16f;
        if (isOlderCall) {
            name.setTextSize(22f);
            mAcrossCity.setTextSize(16f);
            leftIconDimension = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
            mContext.getResources().getDimensionPixelSize(R.dimen.dimen_32dp);
        } else {
            name.setTextSize(14f);
            mAcrossCity.setTextSize(10f);
            leftIconDimension = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
            typeFaceSize = 12f;
            mContext.getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
        }

        ViewGroup.LayoutParams params = mleftIcon.getLayoutParams();
        params.width = leftIconDimension;
        params.height = leftIconDimension;
        mleftIcon.setLayoutParams(params);
        address.setTextSize(typeFaceSize);
        distance.setTextSize(typeFaceSize);

        CharSequence nameStr = item.getName();
        // When the address is empty, the name is shown in its place, and the address highlight
        // ranges are then applied to the name text.
        CharSequence addressStr = TextUtils.isEmpty(item.getAddress()) ? item.getName() : item.getAddress();

        // If highlighting throws, the error is printed; any value already formatted stays, and the
        // rest stays plain.
        if (!isRec) {
            List<IndexHighLight> nameLight = item.getNameHighLight();
            List<IndexHighLight> addressLight = item.getAddrHighLight();
            try {
                nameStr = getFormattedValue(item.getName(), nameLight);
                addressStr = getFormattedValue(addressStr, addressLight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        name.setText(nameStr);
        address.setText(addressStr);

        // Rows with no distance hide the view; otherwise ParamsUtil formats the raw value.
        if (TextUtils.isEmpty(item.getDistance())) distance.setVisibility(View.GONE);
        else {
            distance.setVisibility(View.VISIBLE);
            distance.setText(ParamsUtil.getFormatDistance(item.getDistance()));
        }

        // The raw layout position, with headers counted, is passed on and later reported as the
        // parent position of a child tap.
        useTagLayout(item, mTagLayout, mLocationTags, holder.getLayoutPosition());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // super runs convert first; the code below only sets backgrounds and the divider.
        super.onBindViewHolder(holder, position);
        if(holder == null || holder.itemView == null || getData() == null){
            return;
        }
        final View divider = holder.getView(R.id.divider);
        Button deleteView = (Button) holder.getView(R.id.btn_delete);
        if(divider != null){
            if (getData() != null && getData().size() == 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        // Positions are made relative to the data. With 1 header and 3 items, position 1 gets the
        // top shape, position 3 the bottom shape (unless footer-back is set) and position 2 stays
        // white. A single item is treated as the top row and also has its divider hidden.
        if (position - getHeaderLayoutCount() == 0) {
            holder.itemView.setBackgroundResource(R.drawable.mbsp_bg_white_top_c8);
            if(deleteView != null){
                deleteView.setBackgroundResource(R.drawable.mbsp_shapte_delete_button_top_bg);
            }
        } else if (position - getHeaderLayoutCount() == getData().size() - 1
                && !mIsFooterBack) {
            holder.itemView.setBackgroundResource(R.drawable.mbsp_bg_white_bottom_c8);
            if(divider != null){
                divider.setVisibility(View.GONE);
            }
            if(deleteView != null){
                deleteView.setBackgroundResource(R.drawable.mbsp_shapte_delete_button_bottom_bg);
            }
        } else {
            holder.itemView.setBackgroundColor(0xffffffff);
            if(deleteView != null){
                deleteView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ff3429));
            }
        }
        // Rows past the last data item, for example a footer, are made transparent when
        // footer-back is on.
        if(position > getHeaderLayoutCount() + getData().size() - 1 && mIsFooterBack){
            holder.itemView.setBackgroundColor(0);
        }
    }

    private void useTagLayout(PoiSearchEntity.PoiBeans poiBeans, RelativeLayout mTagLayout, RecyclerView mLocationTags, int layoutPosition) {
        if (!CollectionUtil.isEmpty(poiBeans.getChildren())) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            // Removes the decoration left by an earlier bind of this recycled row before one is
            // added, so the spacing does not stack up.
            for (int index = 0; index < mLocationTags.getItemDecorationCount(); index++) {
                mLocationTags.removeItemDecorationAt(0);
            }
            mLocationTags.addItemDecoration(new GridSpacingItemDecoration(2, SizeUtil.dpToPx(12), false));
            mLocationTags.setLayoutManager(gridLayoutManager);

            // 子节点数据
            List<TagLayout.TagItem> tagList = new ArrayList<>();
            // Children with no short name are skipped, and collection stops at six tags. Each
            // tag's id is the child's index in the full list, so with child 0 unnamed, the first
            // tag carries id "1".
            for (int position = 0; position < poiBeans.getChildren().size(); position ++) {
                final PoiSearchEntity.PoiBeans.ChildrenBean child = poiBeans.getChild(position);
                if (child != null && !TextUtils.isEmpty(child.getSname())) {
                    tagList.add(new TagLayout.TagItem(position + "", child.getSname(), child.getDistanceTag()));
                }
                if (tagList.size() == 6) break;
            }

            PoiChildSearchAdapter childSearchAdapter = new PoiChildSearchAdapter(tagList, tag -> {
                // Parses the index stored in the tag id to find the child again, then builds a
                // place from the child's own fields and the parent's region and source fields.
                final int position = Integer.parseInt(tag.getId());
                final PoiSearchEntity.PoiBeans.ChildrenBean child = poiBeans.getChild(position);

                PoiSearchEntity.PoiBeans searchBean = new PoiSearchEntity.PoiBeans();
                searchBean.setName(child.getName());
                searchBean.setAddress(child.getAddress());
                searchBean.setCity(poiBeans.getCity());
                searchBean.setAdcode(poiBeans.getAdcode());
                searchBean.setProvince(poiBeans.getProvince());
                searchBean.setDistrict(poiBeans.getDistrict());
                searchBean.setId(child.getId());
                searchBean.setType(child.getSubtype());
                searchBean.setDistance(child.getDistance());
                searchBean.setLocation(child.getLocation());
                searchBean.setSource(poiBeans.getSource());
                searchBean.setRecSource(poiBeans.getRecSource());
                searchBean.setCityCode(poiBeans.getCityCode());

                if (mListener != null) mListener.childPoiClick(searchBean, child,
                        layoutPosition, position);// 子节点点击事件
            }, isOlderCall);
            
            mLocationTags.setAdapter(childSearchAdapter);
            // The grid is shown only when the place has children; otherwise the whole tag area is
            // hidden.
            mTagLayout.setVisibility(View.VISIBLE);
        } else {
            mTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The position passed is an index into getData(), with headers taken off.
     */
    public interface OnItemClickListener {
        void itemClick(BaseQuickAdapter mAdapter, View view, int position);
    }

    public void setSearchType(boolean isRec) {
        this.isRec = isRec;
    }

    /**
     * ParentPosition is the parent row's layout position, headers included; childPosition is the
     * child's index in the parent's children list.
     */
    public interface OnPoiItemClickListener{
        void childPoiClick(@NonNull PoiSearchEntity.PoiBeans mark, @NonNull PoiSearchEntity.PoiBeans.ChildrenBean child, int ParentPosition, int childPosition);
    }
}
