/*
 * Keeps an ordered list of address rows, up to MAX_COUNT, whose last row is treated as the
 * destination. The rows live in a drag-reorderable RecyclerView driven by EditItemAdapter, which
 * reports edits, focus, removals and POI picks back through the EditItemOptionListener and
 * PoiItemClickListener methods here. Typing updates the focused row's keyword and forwards it to
 * InputViewCallback. Picking a POI stores its Stop in mStopMap under the POI id, with "_dup"
 * suffixes for repeats. Submitting checks every non-empty row against a picked Stop and rejects
 * adjacent equal POIs before passing the stops in row order to PoiSearchViewListener.
 */
package com.wellaria.zenverex.xluser.view.search.core;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.businesss.address.PopupBuilder;
import com.wellaria.zenverex.businesss.address.SearchInputBinding;
import com.wellaria.zenverex.businesss.address.SearchWayPointPopBinding;
import com.wellaria.zenverex.businesss.address.MapToastUtils;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.map.xlcommon.util.MapSpUtils;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.utils.PoiReportUtil;
import com.wellaria.zenverex.xluser.utils.ResUtils;
import com.wellaria.zenverex.xluser.view.search.WayPointTipsDialog;
import com.wellaria.zenverex.xluser.view.search.adapter.EditItemAdapter;
import com.wellaria.zenverex.xluser.view.search.adapter.ItemTouchHelperCallback;
import com.wellaria.zenverex.xluser.view.search.entity.EditItemData;
import com.wellaria.zenverex.xluser.view.search.interfaces.EditItemOptionListener;
import com.wellaria.zenverex.xluser.view.search.interfaces.PoiItemClickListener;
import com.wellaria.zenverex.xluser.view.search.interfaces.PoiSearchViewListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the adapter's listener for row events, so mFocusIndex and mCityPos decide which row
 * receives keyword, focus and city changes.
 */
public class PoiSearchInputView extends LinearLayoutCompat implements EditItemOptionListener, PoiItemClickListener {

    private static final String TAG = "XL_POI_SEARCH|InputView";

    /**
     * With 3, the list holds at most three rows, and the add tip starts at MAX_COUNT - 1 = 2.
     */
    public static final int MAX_COUNT = 3;

    private SearchInputBinding mBinding;
    private EditItemAdapter mEditItemAdapter;
    private InputViewCallback mInputViewCallback;
    private PoiSearchViewListener mPoiSearchViewListener;
    /**
     * Default city name and id for new rows whose predecessor has none; setCityName and setCityId
     * overwrite them.
     */
    private String mCityName = "北京";
    private String mCityId = "1017";
    /**
     * Row whose city label was tapped, set in onCityNameClicked and read when the chooser result
     * arrives.
     */
    private int mCityPos;
    /**
     * The instance initializer runs after mCityName and mCityId are assigned, so the single
     * starting row gets the default city, index 0 and focus.
     */
    private final List<EditItemData> mList = new ArrayList<EditItemData>() {{
        add(new EditItemData(mCityName).setNeedFocus(true).setIndex(0).setCityId(mCityId));
    }};
    /**
     * POI id to picked Stop; rows sharing a POI id are kept apart as id, id + "_dup" and id +
     * "_dup_dup".
     */
    private final HashMap<String, Stop> mStopMap = new HashMap<>(3);
    private int mFocusIndex = 0;

    public PoiSearchInputView(Context context) {
        this(context, null);
    }

    public PoiSearchInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiSearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToParent true, so the layout becomes this view's child.
        mBinding = SearchInputBinding.inflate(LayoutInflater.from(getContext()), this, true);
        mBinding.llBottomAdd.setVisibility(GONE);
        // A null animator turns off RecyclerView's default item animations for this list.
        mBinding.rvInputList.setItemAnimator(null);
        final ItemTouchHelper.Callback callback = new ItemTouchHelperCallback();
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // The same helper is handed to the adapter, which lets rows be dragged to reorder.
        touchHelper.attachToRecyclerView(mBinding.rvInputList);
        mEditItemAdapter = new EditItemAdapter(getContext(), mList, touchHelper, this);
        mBinding.rvInputList.addOnScrollListener(mScrollListener);
        mBinding.rvInputList.setAdapter(mEditItemAdapter);

        // The count in the tip is filled in through the string resource, and the HTML is rendered
        // in compact mode.
        final String tips = getResources().getString(R.string.mbsp_way_point_add_tips, MAX_COUNT - 1);
        mBinding.tvCouldAddTips.setText(HtmlCompat.fromHtml(tips, HtmlCompat.FROM_HTML_MODE_COMPACT));
        mBinding.llAddWayPoint.setOnClickListener(view -> {
            ArgusHookContractOwner.hookViewClick(view);
            // 第一次点击添加按钮 弹出窗口
            onFirstAdd();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        final Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/MiSans-Bold.ttf");
        mBinding.btnDone.setTypeface(typeface);
        mBinding.btnDone.setOnClickListener(view -> {
            ArgusHookContractOwner.hookViewClick(view);
            clickToSubmit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mBinding.ivBack.setOnClickListener(view -> {
            ArgusHookContractOwner.hookViewClick(view);
            if (mInputViewCallback != null) {
                mInputViewCallback.onClickCancelBtn();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * size is the row count after a change; the bottom add bar is shown only once there is more
     * than one row.
     */
    private void refreshViews(int size) {
        final int minCount = MAX_COUNT - 1;
        mBinding.llBottomAdd.setVisibility(size > 1 ? VISIBLE : GONE);
        // minCount - size + 1 equals MAX_COUNT - size, so two rows show 1 more allowed and three
        // rows show 0.
        mBinding.tvCouldAddTips.setText(HtmlCompat.fromHtml(getResources().getString(R.string.mbsp_way_point_add_tips, minCount - size + 1), HtmlCompat.FROM_HTML_MODE_COMPACT));
        if (size == MAX_COUNT) {
            mBinding.ivAddWay.setImageResource(R.drawable.mbsp_iv_add_gray);
            mBinding.tvAddWay.setTextColor(ResUtils.getColor(R.color.c_bfbfbf));
        } else {
            mBinding.ivAddWay.setImageResource(R.drawable.mbsp_iv_add_dark);
            mBinding.tvAddWay.setTextColor(ResUtils.getColor(R.color.c_d9000000));
        }
    }

    @Override
    public void onFirstAdd() {
        // The first tap ever, tracked by a persisted flag, shows the tips dialog and then goes
        // straight on to add a row; later taps are refused with a toast when the list is full.
        if (MapSpUtils.getBooleanValue(KEY_FIRST_CLICK_ADD, true)) {
            MapSpUtils.putBooleanValue(KEY_FIRST_CLICK_ADD, false);
            new WayPointTipsDialog(getContext()).show();
        } else {
            if (mList.size() >= MAX_COUNT) {
                MapToastUtils.showToast(getContext(), ResUtils.getString(R.string.mbsp_way_point_tips_more_than_two), Toast.LENGTH_LONG);
                return;
            }
        }

        // Reverts the focused row's unconfirmed text before a new row appears.
        cleanKeyword(mFocusIndex);
        // The new row inherits the current last row's city, falling back to the defaults when it
        // is empty.
        final String cityName = mList.get(mList.size() - 1).getCityName();
        final String cityId = mList.get(mList.size() - 1).getCityId();
        mEditItemAdapter.addItem(
                new EditItemData(TextUtils.isEmpty(cityName) ? mCityName : cityName)
                        .setCityId(TextUtils.isEmpty(cityId) ? mCityId : cityId));
        mBinding.llBottomAdd.setVisibility(VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made in init.
        mBinding.rvInputList.removeOnScrollListener(mScrollListener);
    }

    @Override
    public void onPasted(int type, CharSequence copyContent) {
        mInputType = type;
        // A null paste is stored as an empty string.
        mPasteContent = copyContent == null ? "" : copyContent.toString();
    }

    @Override
    public void onItemAdded(int size) {
        // size is the new count: 2 reports the first way point and any other size reports the
        // second.
        final String key = size == 2 ? "途经点1" : "途经点2";
        PoiReportUtil.reportWayPointAddEvent(key);

        refreshViews(size);

        if (mPoiSearchViewListener == null) return;
        mPoiSearchViewListener.setWayPointAction(0);
    }

    @Override
    public void onItemRemoved(EditItemData data, int pos, int oldSize) {
        if (data != null) {
            // The rank is worked out from the position in the list before removal, so it must be
            // computed before refreshViews.
            final String rank = getRank(pos, oldSize);
            PoiReportUtil.reportWayPointDeleteEvent(rank, data.getKeyword());
        }

        refreshViews(oldSize - 1);
        // Drops the removed row's picked Stop from mStopMap.
        onKeywordCleared(data);
    }

    @Override
    public void onItemBeforeRemove() {
        // Lets the focused row revert any unpicked text before the adapter removes a row.
        cleanKeyword(mFocusIndex);
    }

    @Override
    public void setFocusIndex(int index) {
        mFocusIndex = index;
        // Exactly one row ends up flagged for focus; an index out of range clears every flag.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setNeedFocus(i == index);
        }
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
        // Rebinds every row after a drag finishes.
        mEditItemAdapter.notifyItemRangeChanged(
                0, mEditItemAdapter.getItemCount());
    }

    @Override
    public void afterTextChanged(int pos, String content) {
        // Only edits to the focused row are stored and forwarded.
        if (pos != mFocusIndex) return;
        if (pos >= mList.size() || pos < 0) return;
        mList.get(pos).setKeyword(content);
        if (mInputViewCallback != null && mFocusIndex < mList.size() && mFocusIndex >= 0) {
            mInputViewCallback.afterTextChanged(mList.get(mFocusIndex).getKeyword());
        }
    }

    @Override
    public void onKeywordCleared(EditItemData data) {
        // Removes the most-suffixed key first; with rows holding "A" and "A_dup", clearing either
        // removes "A_dup" and leaves "A".
        if (mStopMap.isEmpty()) return;
        if (data == null) return;
        if (mStopMap.containsKey(getKey(data) + KEY_SUFFIX + KEY_SUFFIX)) {
            mStopMap.remove(getKey(data) + KEY_SUFFIX + KEY_SUFFIX);
        } else if (mStopMap.containsKey(getKey(data) + KEY_SUFFIX)) {
            mStopMap.remove(getKey(data) + KEY_SUFFIX);
        } else {
            mStopMap.remove(getKey(data));
        }
    }

    @Override
    public void onPoiClicked(int pos, Stop stop) {
        // Ignores the pick when the focus index is out of range.
        if (stop == null) return;
        if (mFocusIndex >= mList.size() || mFocusIndex < 0) return;
        EditItemData data = mList.get(mFocusIndex);
        // 判断数据是重复添加
        if (data == null || TextUtils.equals(data.getPoiId(), stop.getPoiId())) {
            mEditItemAdapter.setKeyword(mFocusIndex, stop.getName(), false);
            return;
        }
        LogManager.getInstance().log(TAG, "clicked Poi: " + JsonUtils.toJson(stop));

        // The focused row's city follows the picked stop's city.
        setCityName(false, stop.getCity(), false);
        String keyword = stop.getName();
        mEditItemAdapter.setKeyword(mFocusIndex, keyword, true);
        // 更新对应的 stop map
        if (mStopMap.containsKey(getKey(data) + KEY_SUFFIX + KEY_SUFFIX)) {
            mStopMap.remove(getKey(data) + KEY_SUFFIX + KEY_SUFFIX);
        } else if (mStopMap.containsKey(getKey(data) + KEY_SUFFIX)) {
            mStopMap.remove(getKey(data) + KEY_SUFFIX);
        } else {
            mStopMap.remove(getKey(data));
        }
        data.setKeyword(keyword).setPoiId(stop.getPoiId()).setCityName(stop.getCity()).setCityId(stop.getCityId());
        String objKey = getKey(data);
        // Stores under the first free key: the first pick of "A" goes to "A", the second to
        // "A_dup", the third to "A_dup_dup".
        if (mStopMap.containsKey(objKey + KEY_SUFFIX)) {
            mStopMap.put(objKey + KEY_SUFFIX + KEY_SUFFIX, stop);
        } else if (mStopMap.containsKey(objKey)) {
            mStopMap.put(objKey + KEY_SUFFIX, stop);
        } else {
            mStopMap.put(objKey, stop);
        }
    }

    @Override
    public void onEditFocusChanged(int pos, boolean needFocus) {
        if (!needFocus) {
            // Losing focus reverts text that was typed but not confirmed by a pick.
            cleanKeyword(pos);
        }
        final boolean minLimit = pos >= 0;
        final boolean maxLimit = pos < mList.size();
        // Bitwise & here gives the same result as && because both operands are plain booleans.
        if (minLimit & maxLimit) {
            mList.get(pos).setNeedFocus(needFocus);
        }
        // Gaining focus pushes that row's current keyword to the callback, so it sees the new
        // row's text.
        if (needFocus) {
            mFocusIndex = pos;
            if (mInputViewCallback == null) return;
            if (mFocusIndex < mList.size()) {
                mInputViewCallback.afterTextChanged(mList.get(mFocusIndex).getKeyword());
            }
        }
    }

    @Override
    public void onCityNameClicked(int pos) {
        // With no callback, mCityPos is left unchanged and the chooser is not opened.
        if (mInputViewCallback == null) return;
        mCityPos = pos;
        mInputViewCallback.onClickCityChooseBtn();
    }

    /**
     * The id is applied to the row recorded in mCityPos and also becomes the default for new rows.
     */
    public void setCityId(String cityId) {
        mCityId = cityId;
        if (CollectionUtil.isNotEmpty(mList) && mCityPos < mList.size()) {
            mList.get(mCityPos).setCityId(mCityId);
        }
    }

    public void setCityName(boolean needUpdatePos, String cityName, boolean needUpdate) {
        mCityName = cityName;
        // needUpdatePos picks the row recorded from the city tap; otherwise the focused row is
        // used.
        final int pos = needUpdatePos ? mCityPos : mFocusIndex;
        mEditItemAdapter.setCityName(pos, cityName, needUpdate);
    }

    private void clickToSubmit() {
        List<Stop> stopList = new ArrayList<>(4);
        List<String> poiIds = new ArrayList<>();
        boolean noValidStop = true;
        // Walks rows in list order, so stopList and poiIds keep the route order.
        for (EditItemData data : mList) {
            Stop stop = mStopMap.get(getKey(data));
            if (stop == null) {
                // An empty row with no pick is skipped rather than treated as an error.
                if (TextUtils.isEmpty(data.getKeyword())) {
                    continue;
                } else {
                    final int index = data.getIndex();
                    // The prompt names the destination for the last index; otherwise it uses index
                    // + 1, so index 0 gives "请选择第1个途径点".
                    if (index == mList.size() - 1) {
                        MapToastUtils.showToast(getContext(), "请选择终点", Toast.LENGTH_LONG);
                        PoiReportUtil.reportWayPointCompleteEvent("请选择终点");
                    } else {
                        MapToastUtils.showToast(getContext(), "请选择第" + (index + 1) + "个途径点", Toast.LENGTH_LONG);
                        PoiReportUtil.reportWayPointCompleteEvent("请选择第" + (index + 1) + "个途径点");
                    }
                    // 阻止路由，提示用户先选 Poi
                    return;
                }
            }
            String keyword = stop.getName();
            // The row text was edited after the pick and no longer matches the stop's name, so
            // submission is blocked the same way.
            if (!keyword.equals(data.getKeyword())) {
                final int index = data.getIndex();
                if (index == mList.size() - 1) {
                    MapToastUtils.showToast(getContext(), "请选择终点", Toast.LENGTH_LONG);
                    PoiReportUtil.reportWayPointCompleteEvent("请选择终点");
                } else {
                    MapToastUtils.showToast(getContext(), "请选择第" + (index + 1) + "个途径点", Toast.LENGTH_LONG);
                    PoiReportUtil.reportWayPointCompleteEvent("请选择第" + (index + 1) + "个途径点");
                }
                return;
            }
            noValidStop = false;
            poiIds.add(stop.getPoiId());
            stopList.add(stop);
        }
        // Reached when every row was skipped, so there is nothing to route to.
        if (noValidStop) {
            LogManager.getInstance().log(TAG, "---- 当前无终点⚠️");
            PoiReportUtil.reportWayPointCompleteEvent("无终点");
            MapToastUtils.showToast(getContext(), ResUtils.getString(R.string.mbsp_way_point_input_destination), Toast.LENGTH_LONG);
            return;
        }
        // Only neighbours are compared: A, B, A passes, while A, A, B is rejected.
        for (int i = 0; i < poiIds.size() - 1; i++) {
            if (TextUtils.equals(poiIds.get(i), poiIds.get(i + 1))) {
                // 只判断相邻的
                LogManager.getInstance().log(TAG, "---- 相邻地址相同了⚠️");
                PoiReportUtil.reportWayPointCompleteEvent("相邻地址相同");
                MapToastUtils.showToast(getContext(), ResUtils.getString(R.string.mbsp_way_point_tips_adjacent_not_same), Toast.LENGTH_LONG);
                return;
            }
        }

        LogManager.getInstance().log(TAG, "🏅目的地选择 dest: " + JsonUtils.toJson(stopList));
        if (mPoiSearchViewListener == null) return;
        // Reports action 2, then hands over the ordered stops.
        mPoiSearchViewListener.setWayPointAction(2);
        mPoiSearchViewListener.onClickPoiItem(1, stopList);
        PoiReportUtil.reportWayPointCompleteEvent("");
    }

    private String getRank(int pos, int oldSize) {
        String rank;
        // For oldSize 3: pos 2 is the destination, pos 0 is way point 1 and pos 1 is way point 2;
        // for oldSize 2, pos 0 is way point 1.
        if (pos == oldSize - 1) {
            rank = "终点";
        } else if (oldSize == 2) {
            rank = "途经点1";
        } else {
            rank = pos == 0 ? "途经点1" : "途经点2";
        }
        return rank;
    }

    private String getKey(EditItemData data) {
        // A null row maps to a fixed key; otherwise the key is the row's POI id.
        return data == null ? "default_key" : data.getPoiId();
    }

    private void cleanKeyword(int pos) {
        // 清除输入但没有选择 Poi 的
        if (pos >= mList.size() || pos < 0) return;
        EditItemData data = mList.get(pos);
        // Rows with no text need no cleanup.
        if (data == null || TextUtils.isEmpty(data.getKeyword())) return;
        Stop stop = mStopMap.get(getKey(data));
        // Text without any pick is cleared, text differing from the picked name is restored to it,
        // and matching text is left alone.
        if (stop == null) {
            mEditItemAdapter.setKeyword(pos, "", false);
        } else if (!TextUtils.equals(stop.getName(), data.getKeyword())) {
            // 选了但是没选完整的
            mEditItemAdapter.setKeyword(pos, stop.getName(), false);
        }
    }

    @Override
    public boolean isRecycleComputingOrScrolling() {
        // True during layout or whenever the scroll state is not idle.
        return mBinding.rvInputList.isComputingLayout() || mIsScrolling;
    }

    private boolean mIsScrolling;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Any state other than idle, whether dragging or settling, counts as scrolling.
            mIsScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        }
    };

    @Override
    public void onInputTouched(boolean touched) {
        // Reports action 1 on any touch, whatever the touched flag is.
        if (mPoiSearchViewListener == null) return;
        mPoiSearchViewListener.setWayPointAction(1);
    }

    public int getFocusIndex() {
        return mFocusIndex;
    }

    public String getCityId() {
        // Returns an empty id when there is no valid focused row.
        if (CollectionUtil.isEmpty(mList) || mFocusIndex >= mList.size()) return "";
        return mList.get(mFocusIndex).getCityId();
    }

    public String getCityName() {
        // Falls back to the last city set whenever the focused row is missing or has no city.
        if (CollectionUtil.isEmpty(mList) || mFocusIndex >= mList.size()) return mCityName;
        final String cityName = mList.get(mFocusIndex).getCityName();
        return TextUtils.isEmpty(cityName) ? mCityName : cityName;
    }

    private int mInputType = 0;

    public int getInputType() {
        return mInputType;
    }

    public int getInputSize() {
        return mList.size();
    }

    private String mPasteContent;
    public String getPasteContent() {
        return mPasteContent;
    }

    public String getProcess() {
        // "arrival" means the focus is on the last row, the destination.
        return mFocusIndex == mList.size() - 1 ? "arrival" : "other";
    }

    public void setInputViewCallback(InputViewCallback inputViewCallback) {
        mInputViewCallback = inputViewCallback;
    }

    public void setPoiSearchViewListener(PoiSearchViewListener poiSearchViewListener) {
        mPoiSearchViewListener = poiSearchViewListener;
    }

    /**
     * Implemented by the host to handle cancel, city choosing and keyword changes from the focused
     * row.
     */
    public interface InputViewCallback {
        void onClickCancelBtn();

        void onClickCityChooseBtn();

        void afterTextChanged(String keywords);
    }

    /**
     * Persisted through MapSpUtils so each first-time hint shows only once.
     */
    private static final String KEY_FIRST_CLICK_ADD = "key_first_click_to_add";
    private static final String KEY_FIRST_SHOW_POP = "key_first_show_pop";
    /**
     * Appended once or twice to a POI id to tell apart rows that picked the same place.
     */
    private static final String KEY_SUFFIX = "_dup";

    public void showTipsPopByFirst() {
        // The flag is cleared before the popup shows, so it appears at most once even if showing
        // fails.
        if (!MapSpUtils.getBooleanValue(KEY_FIRST_SHOW_POP, true)) return;
        MapSpUtils.putBooleanValue(KEY_FIRST_SHOW_POP, false);
        SearchWayPointPopBinding popBinding = SearchWayPointPopBinding.inflate(LayoutInflater.from(getContext()));
        // Anchored below the input list, aligned to its end, and not focusable.
        final PopupBuilder popupBuilder = new PopupBuilder.Builder(getContext())
                .setContentView(popBinding.getRootLayout())
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(false)
                .build()
                .showAsDropDown(
                        mBinding.rvInputList, 0, 0, Gravity.END
                );
        popBinding.flClose.setOnClickListener(view -> {
            ArgusHookContractOwner.hookViewClick(view);
            // The popup has to be dismissed explicitly through its close button.
            popupBuilder.dismiss();
        });
    }
}
