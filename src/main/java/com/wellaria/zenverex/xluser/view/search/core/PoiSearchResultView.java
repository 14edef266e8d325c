/*
 * Shows POI search results in a vertical RecyclerView, with an optional common-address header, a
 * footer that switches between an empty spacer and an address-upload prompt, an empty or
 * network-error panel, and a tooltip line. The host pushes state through the setters: query key,
 * rec flag, list, page info, request id, current stop and open cities. It then calls refreshView
 * to rebind the list and setToolTips to pick the tooltip. A tap on a result row, a child row or a
 * common address becomes a Stop through StopFactory, is reported through PoiReportUtil and
 * ReportLogger, and is handed to ResultViewCallback.onPoiItemClick. Setters only store values, so
 * nothing on screen changes until refreshView or setToolTips runs.
 */
package com.wellaria.zenverex.xluser.view.search.core;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.wellaria.zenverex.businesss.address.LogCacheFlusher;
import com.wellaria.zenverex.businesss.address.AddressTrack;
import com.wellaria.zenverex.businesss.address.AddressConverter;
import com.wellaria.zenverex.businesss.address.ToastHelper;
import com.wellaria.zenverex.businesss.address.ReportLogger;
import com.wellaria.zenverex.businesss.address.MapToastUtils;
import com.wellaria.zenverex.businesss.address.EmptyFooterViewBinding;
import com.wellaria.zenverex.businesss.address.SearchAddressUploadBinding;
import com.wellaria.zenverex.businesss.address.SearchResultBinding;
import com.wellaria.zenverex.businesss.address.SearchReporter;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.address.view.BaseCommonAddressListener;
import com.wellaria.zenverex.xlmap.address.view.PoiSearchCommonAddressView;
import com.wellaria.zenverex.xlmap.common.model.PoiSearchEntity;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.KeyBoardUtil;
import com.wellaria.zenverex.xlmap.common.utils.RecSourceUtils;
import com.wellaria.zenverex.xlmap.pick.report.PickAddressReport;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.adapter.PoiSearchAdapter;
import com.wellaria.zenverex.xluser.company.CompanyReport;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;
import com.wellaria.zenverex.xluser.model.PoiCommonReport;
import com.wellaria.zenverex.xluser.model.PoiPageInfo;
import com.wellaria.zenverex.xluser.pick.custom.utils.HLLReCommendUtils;
import com.wellaria.zenverex.xluser.utils.PoiReportUtil;
import com.wellaria.zenverex.xluser.utils.StopFactory;
import com.wellaria.zenverex.xluser.view.XLMapAddressUploadDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiSearchResultView extends ConstraintLayout {

    /**
     * Root layout, inflated and attached to this view in the constructor.
     */
    private final SearchResultBinding mBinding;
    private PoiSearchAdapter mPoiSearchAdapter;
    private String mCurrentSearchKey;
    private boolean mIsRec;
    /**
     * The adapter is built over this list in initRecycleView, so it must be non-null before
     * initView runs. setPoiList only swaps the field, and refreshView then pushes the new list
     * into the adapter with replaceData.
     */
    private List<PoiSearchEntity.PoiBeans> mPoiList;
    private ResultViewCallback mResultViewCallback;
    private Stop mCurrentStop;
    private List<OpenCityEntity> mOpenCityList;
    /**
     * Last pick made while mPageType is 0. Later picks on the other page type are compared against
     * it by isSameToStart.
     */
    private PoiSearchEntity.PoiBeans mStartAddress;
    /**
     * Page type 0 is reported as "departure" and any other value as "arrival" when no callback is
     * set.
     */
    private int mPageType;
    /**
     * Page-from value that gates the upload footer (3, 4, 7 and 8 excluded), the common-address
     * header (3 excluded) and the company end-point report (only 8).
     */
    private int mPageFrom;
    private int mInputType;
    /**
     * From setPageInfo. This is the first choice for the city id in both report methods.
     */
    private String mCityId;
    private String mRequestId;
    /**
     * These three flags are filled by setToolTips and copied into every page report.
     */
    private int mSimilarLevel;
    private int mIsLongDistancePoiExist;
    private int mIsPoiNameHighLight;
    /**
     * Both footer bindings are inflated without a parent so either root can be handed to the
     * adapter as its footer. refreshFooterView swaps between them.
     */
    private final EmptyFooterViewBinding mEmptyFooterBinding;
    private final SearchAddressUploadBinding mUploadLayoutBinding;
    private final Context mContext;
    /**
     * Stays null until showCommonAddress builds it. refreshCommonAddress and the item decoration
     * both do nothing with the header while it is null.
     */
    private PoiSearchCommonAddressView mPoiSearchCommonAddressView;

    public PoiSearchResultView(Context context) {
        this(context, null);
    }

    public PoiSearchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Defaults and the list are set before the bindings and initView. initRecycleView hands
     * mPoiList to the adapter, and initView wires the upload binding's click listener, so both
     * must exist by then.
     */
    public PoiSearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPageType = 0;
        mPageFrom = 0;
        mInputType = 0;
        mPoiList = new ArrayList<>();
        mSimilarLevel = 0;
        mIsLongDistancePoiExist = 0;
        mIsPoiNameHighLight = 0;
        mBinding = SearchResultBinding.inflate(LayoutInflater.from(context), this, true);
        mEmptyFooterBinding = EmptyFooterViewBinding.inflate(LayoutInflater.from(context));
        mUploadLayoutBinding = SearchAddressUploadBinding.inflate(LayoutInflater.from(context));
        mContext = context;
        initView();
    }

    /**
     * "REC" wins whenever the rec flag is set or the query is empty. For example, key "cafe" with
     * rec false gives "SUG", and key "" with rec false gives "REC". The result drives the tooltip,
     * the empty-view branch and the reported result type.
     */
    private String getResultType() {
        if (mIsRec || TextUtils.isEmpty(mCurrentSearchKey)){
            return "REC";
        }
        return "SUG";
    }
    /**
     * The adapter starts with the empty spacer as its footer and isFooterBack(false).
     * refreshFooterView may later replace it with the upload prompt.
     */
    private void initRecycleView(Context context){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mBinding.rvPoiList.setLayoutManager(layoutManager);
        mPoiSearchAdapter = new PoiSearchAdapter(mPoiList);
        mBinding.rvPoiList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only a visible common-address header at position 0 goes edge to edge. Every
                // other row gets 12f on both sides through DisplayUtils.dp2px.
                if (mPoiSearchAdapter.getHeaderLayoutCount() > 0 && mPoiSearchCommonAddressView != null && mPoiSearchCommonAddressView.getVisibility() == VISIBLE
                        && layoutManager.getPosition(view) == 0) {
                    outRect.right = 0;
                    outRect.left = 0;
                } else {
                    outRect.right = DisplayUtils.dp2px(context, 12f);
                    outRect.left = DisplayUtils.dp2px(context, 12f);
                }
            }
        });
        mPoiSearchAdapter.isFooterBack(false);
        mPoiSearchAdapter.setFooterView(mEmptyFooterBinding.getRoot());
        mBinding.rvPoiList.setAdapter(mPoiSearchAdapter);
        // Child-row taps arrive with zero-based indexes, which are reported one-based. Group 0,
        // child 2 becomes "1" and "3". Unlike the row listener below, this path neither records
        // mStartAddress nor compares against it.
        mPoiSearchAdapter.setOnPoiItemClickListener(((poiBeans, childrenBean, groupIndex, childIndex) -> {
            if (null == mResultViewCallback) {
                return;
            }
            poiItemClick(String.valueOf(groupIndex + 1), String.valueOf(childIndex + 1), poiBeans, childrenBean);
        }));
        mPoiSearchAdapter.setOnItemClickListener(new PoiSearchAdapter.OnItemClickListener() {
            @Override
            public void itemClick(BaseQuickAdapter adapter, View view, int position) {
                // If the lookup or cast throws, the stack trace is printed and bean stays null,
                // which then flows through the rest of this handler.
                PoiSearchEntity.PoiBeans bean = null;
                try {
                    bean = (PoiSearchEntity.PoiBeans) adapter.getData().get(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // On page type 0 the tapped row becomes the start address. On any other page type,
                // a row matching the start is rejected with a toast and no click is reported.
                if(mPageType == 0){
                    mStartAddress = bean;
                }else {
                   if(isSameToStart(bean)){
                       MapToastUtils.showToast(context,getResources().getString(R.string.mbsp_search_start_end_cannot_same));
                       return;
                   }
                }
                // Top-level rows report their zero-based position one-based with an empty child
                // index, so position 0 is reported as "1".
                poiItemClick(String.valueOf(position + 1), "", bean, null);
            }
        });

        mBinding.rvPoiList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag hides the soft keyboard of the host's edit field. Nothing
                // happens if no callback is set.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    if(mResultViewCallback!=null) {
                        KeyBoardUtil.hideInputMethod(getContext(), mResultViewCallback.getEditView());
                    }
                }


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    //是否与起点相同/根据业务方/
    private boolean isSameToStart(PoiSearchEntity.PoiBeans endAddress){
        boolean hasSetStartAddress = mResultViewCallback.needCheckStartAndEndSame();
        if(!hasSetStartAddress){
            return false;
        }else {
            return mStartAddress != null && endAddress != null &&
                    TextUtils.equals(mStartAddress.getName(), endAddress.getName())
                            && TextUtils.equals(mStartAddress.getAddress(), endAddress.getAddress());
        }
    }

    /**
     * Returns 1 only if the tooltip is visible and shows exactly the string for id, otherwise 0.
     * The int form is what the report setters take.
     */
    private int isToolTipShow(int id){
        String toolTipStr = getContext().getString(id);
        if(mBinding.tvTooltip.getVisibility() == View.VISIBLE && TextUtils.equals(toolTipStr, mBinding.tvTooltip.getText())){
            return 1;
        }
        return 0;
    }

    /**
     * Converts the saved address to a PoiBeans so it can share the start/end rules and click
     * report with search results. The same-start check runs only on page type 1, and the start is
     * recorded only on page type 0. The tag id and name passed to report make the click count as
     * "savedaddr" when the id is at least 0 and the name is non-empty.
     */
    private void onCommonPoiItemClick(CommonAddressInfo commonAddressInfo, int position) {
        if (null == commonAddressInfo) {
            return;
        }
        PoiSearchEntity.PoiBeans poiBeans = AddressConverter.toPoiBeans(commonAddressInfo);
        if (mPageType == 1 ) {
            if(isSameToStart(poiBeans)) {
                ToastHelper.showToast(R.string.mbsp_search_start_end_cannot_same);
                return;
            }
        }
        if (mPageType == 0) {
            mStartAddress = poiBeans;
        }
        PoiCommonReport.PoiClickReport poiClickReport = PoiReportUtil.getConvertData(
                String.valueOf(position + 1), "", poiBeans);
        report(poiClickReport, commonAddressInfo.getTagId(), commonAddressInfo.getTagName());

        // Common-address picks always use type 11 for the stop, the search log, the point source,
        // the callback and the company report.
        Stop stop = StopFactory.getStopByPoi(commonAddressInfo, mOpenCityList, 11);
        ReportLogger.reportPoiSearch("poi_location_select", stop, 11, mPageType);

        stop.setStartPointSrc(HLLReCommendUtils.getPointSrc(stop.getAddressUpdateType(),11));
        stop.setRequestId(mRequestId);
        if (mResultViewCallback != null) {
            mResultViewCallback.onPoiItemClick(stop, 11);
        }

        reportCompanyEndPoint(stop, 11);
    }

    /**
     * Chooses the address update type from the query: an empty key, as with a recommendation list,
     * gives 8, and a typed key gives 4.
     */
    private void poiItemClick(String groupIndex, String childIndex, PoiSearchEntity.PoiBeans poiBeans, PoiSearchEntity.PoiBeans.ChildrenBean childrenBean) {
        poiItemClick(groupIndex, childIndex, poiBeans, TextUtils.isEmpty(mCurrentSearchKey) ? 8 : 4, childrenBean);
    }

    /**
     * Steps run in order: click report, Stop built from the bean, point source derived from the
     * stop's own update type and the given one, request id, search log, callback, company report.
     * The logs and the company report fire even if no callback is set.
     */
    private void poiItemClick(String groupIndex, String childIndex, PoiSearchEntity.PoiBeans poiBeans, int addressUpdateType, PoiSearchEntity.PoiBeans.ChildrenBean childrenBean) {
        PoiCommonReport.PoiClickReport poiClickReport = PoiReportUtil.getConvertData(groupIndex, childIndex, poiBeans, childrenBean);
        report(poiClickReport);
        Stop stop = StopFactory.getStopByPoi(poiBeans, mOpenCityList, addressUpdateType);
        stop.setStartPointSrc(HLLReCommendUtils.getPointSrc(stop.getAddressUpdateType(),addressUpdateType));
        stop.setRequestId(mRequestId);
        ReportLogger.reportPoiSearch("poi_location_select", stop, addressUpdateType, mPageType);
        if (null != mResultViewCallback) {
            mResultViewCallback.onPoiItemClick(stop, addressUpdateType);
        }
        reportCompanyEndPoint(stop, addressUpdateType);
    }

    /**
     * The header is shown only while the query is empty. The show report is sent only when the
     * address cache count is above zero.
     */
    private void refreshCommonAddress() {
        if (null == mPoiSearchCommonAddressView) {
            return;
        }
        if (TextUtils.isEmpty(mCurrentSearchKey)) {
            mPoiSearchCommonAddressView.setVisibility(View.VISIBLE);
            if(LogCacheFlusher.getInstance().getCommonAddressCount()>0) {
                PickAddressReport.searchPageCommonAddressShowReport();
            }

        } else {
            mPoiSearchCommonAddressView.setVisibility(View.GONE);
        }

    }

    /**
     * The upload footer is paired with isFooterBack(true) and the spacer with false. The expose
     * report is sent every time the upload footer is set, so each qualifying refreshView reports
     * again.
     */
    private void refreshFooterView() {
        if (null == mPoiSearchAdapter) {
            return;
        }
        // The upload footer appears only with a non-empty query, a page-from other than 3, 4, 7 or
        // 8, a non-empty list and a non-empty DelegateContext.getCityId(). If that last value is empty,
        // no footer is set here and the previous footer stays in place.
        if (!TextUtils.isEmpty(mCurrentSearchKey) &&  mPageFrom != 3 && mPageFrom != 4 && mPageFrom != 7 && mPageFrom != 8 && !CollectionUtil.isEmpty(mPoiList)) {
            if (!TextUtils.isEmpty(DelegateContext.getCityId())) {
                mPoiSearchAdapter.isFooterBack(true);
                mPoiSearchAdapter.setFooterView(mUploadLayoutBinding.getRoot());
                //上传地址点位曝光
                SearchReporter.reportSearchExpose(mPageType);
            }
        } else {
            mPoiSearchAdapter.isFooterBack(false);
            mPoiSearchAdapter.setFooterView(mEmptyFooterBinding.getRoot());
        }

    }

    /**
     * Company end-point reports go out only for page-from 8 and a non-null stop.
     */
    private void reportCompanyEndPoint(Stop stop, int type) {
        if (stop == null) {
            return;
        }
        if (mPageFrom != 8) {
            return;
        }
        CompanyReport.reportCompanyEndPoint(stop, type);
    }

    /**
     * The panel and default icon are always shown first. The network-error branch then overwrites
     * the icon and text and shows the retry button.
     */
    private void setEmptyView(int emptyResId) {
        mBinding.llEmptyLayout.setVisibility(View.VISIBLE);
        mBinding.ivEmptyIcon.setVisibility(View.VISIBLE);
        mBinding.ivEmptyIcon.setImageResource(R.drawable.mbsp_ic_city_choose_empty);

        // The network-error view is used only for SUG results when DeviceUtils.isNetworkAvailable() is false. A
        // REC result without network still falls through to the plain empty text.
        if(!DeviceUtils.isNetworkAvailable() && "SUG".equals(getResultType())) {
            mBinding.tvInputAddressTips.setText(getResources().getString(R.string.mbsp_text_net_error));
            mBinding.ivEmptyIcon.setImageResource(R.drawable.mbsp_img_net_error);
            mBinding.tvEmptyTry.setVisibility(View.VISIBLE);
            // A fresh retry listener is attached on each network-error refresh. It does nothing if
            // no callback is set.
            mBinding.tvEmptyTry.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onViewSingleClick(View v) {
                    if (null == mResultViewCallback) {
                        return;
                    }
                    mResultViewCallback.onClickRetry();
                }
            });
        }else {
            // A positive emptyResId supplies custom text and skips the page report. With 0 or a
            // negative value, "searchpage_show" is reported and the text depends on whether the
            // query is empty.
            if (emptyResId > 0){
                mBinding.tvInputAddressTips.setText(getResources().getString(emptyResId));
            } else {
                report("searchpage_show");
                mBinding.tvInputAddressTips.setText(getResources().getString(TextUtils.isEmpty(mCurrentSearchKey) ?
                        R.string.mbsp_text_empty_search_input : R.string.mbsp_text_empty_search_poi));
            }
        }
    }

    public void hideToolTips(){
        mBinding.tvTooltip.setVisibility(GONE);
    }

    /**
     * Runs from the constructor. Running it again rebuilds the adapter and adds another item
     * decoration and scroll listener to the same RecyclerView.
     */
    public void initView() {
        mUploadLayoutBinding.uploadText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                SearchReporter.reportEvent("searchpage_report_click", mPageType, mCurrentSearchKey);
                // The dialog's result string goes to the host through onAddressUpload, and is
                // dropped if no callback is set.
                XLMapAddressUploadDialog xlMapAddressUploadDialog = new XLMapAddressUploadDialog(mContext, s -> uploadAddress(s));
                xlMapAddressUploadDialog.show();
            }

            private void uploadAddress(String address) {
                if (null == mResultViewCallback) {
                    return;
                }
                mResultViewCallback.onAddressUpload(address);
            }
        });
        initRecycleView(mContext);
    }

    /**
     * The header visibility and footer are chosen before replaceData so that the rebound list
     * already carries them. The retry button is hidden here and comes back only through the
     * network-error branch of setEmptyView. A non-empty list always reports "searchpage_show".
     */
    public void refreshView(int emptyResId){
        if (null == mPoiSearchAdapter) {
            return;
        }
        refreshCommonAddress();
        refreshFooterView();
        mBinding.rvPoiList.setVisibility(View.VISIBLE);
        mBinding.rvPoiList.scrollToPosition(0);
        mBinding.tvEmptyTry.setVisibility(View.GONE);
        mPoiSearchAdapter.replaceData(mPoiList);
        if(CollectionUtil.isEmpty(mPoiList)){
            setEmptyView(emptyResId);
        }else {
            report("searchpage_show");
            mBinding.llEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The page name comes from the callback's process, or else from the page type. The report bean
     * is serialized with Gson and reparsed into a JSONObject for PoiReportUtil. If parsing fails,
     * the trace is printed and nothing is reported.
     */
    public void report(String action) {
        String pageId;
        String pageName;
        pageId = "searchpage";
        if (null != mResultViewCallback) {
            pageName = mResultViewCallback.getProcess();
        } else {
            pageName = mPageType == 0 ? "departure" : "arrival";
        }

        // The city id falls back in order: first the page info, then DelegateContext.getCityId(), then
        // the current stop. It stays empty only if all three are empty.
        String cityId = mCityId;
        if(TextUtils.isEmpty(cityId)){
            cityId = DelegateContext.getCityId();
        }
        if(TextUtils.isEmpty(cityId) && mCurrentStop!=null){
            cityId = mCurrentStop.getCityId();
        }
        PoiCommonReport commonReport = new PoiCommonReport(pageId, pageName, cityId, getResultType(), mCurrentSearchKey, mInputType);
        commonReport.setUid(DelegateContext.getFid());
        commonReport.setSearchId(mRequestId);
        commonReport.setPageFrom(mPageFrom);
        commonReport.setEmpty(CollectionUtil.isEmpty(mPoiList));
        commonReport.setSimilarLevel(mSimilarLevel);
        commonReport.setIsSimilarTipShow(isToolTipShow(R.string.mbsp_search_similar_poi));
        commonReport.setIsLongDistancePoiExist(mIsLongDistancePoiExist);
        commonReport.setIsLongDistanceTooltipShow(isToolTipShow(R.string.mbsp_search_long_distance_poi));
        commonReport.setIsPoiNameHighLight(mIsPoiNameHighLight);
        try {
            PoiReportUtil.reportData(action, new JSONObject(new Gson().toJson(commonReport)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The id -1 and the empty name make the full overload fall back to the REC or SUG result type
     * instead of "savedaddr".
     */
    public void report(PoiCommonReport.PoiClickReport poiClickReport) {
        report(poiClickReport, -1, "");
    }

    /**
     * Fills the click bean with the same process and city-id fallback as report(String) and sends
     * it as "searchpage_result_click". An empty similar level or long-distance flag is sent as
     * "0", and the rec tag is passed through RecSourceUtils.transformation first.
     */
    public void report(PoiCommonReport.PoiClickReport poiClickReport, int addType, String name) {
        if (poiClickReport == null) {
            return;
        }
        if(null == mResultViewCallback){
            poiClickReport.setProcess(mPageType == 0 ? "departure" : "arrival");
        }else {
            poiClickReport.setProcess(mResultViewCallback.getProcess());
        }
        String cityId = mCityId;
        if(TextUtils.isEmpty(cityId)){
            cityId = DelegateContext.getCityId();
        }
        if(TextUtils.isEmpty(cityId) && mCurrentStop!=null){
            cityId = mCurrentStop.getCityId();
        }
        poiClickReport.setSelectedCityId(cityId);
        // Both conditions are needed for a saved-address click. For example, id 2 with name "Home"
        // gives "savedaddr" plus a label code from AddressTrack, while id -1 gives getResultType.
        if(addType >= 0 && !TextUtils.isEmpty(name)){
            poiClickReport.setResultType("savedaddr");
            poiClickReport.setAddressLabel(AddressTrack.getLabelCode(addType, name));
        }else{
            poiClickReport.setResultType(getResultType());
        }

        poiClickReport.setQuery(mCurrentSearchKey);
        poiClickReport.setQuerySource(mInputType);
        poiClickReport.setUid(DelegateContext.getFid());
        poiClickReport.setSearchId(mRequestId);
        poiClickReport.setPageFrom(mPageFrom);
        poiClickReport.setRecTag(RecSourceUtils.transformation(poiClickReport.getRecTag()));
        poiClickReport.setPoiSimilarLevel(TextUtils.isEmpty(poiClickReport.getPoiSimilarLevel()) ? "0" : poiClickReport.getPoiSimilarLevel());
        poiClickReport.setIsLongDistancePoi(!TextUtils.isEmpty(poiClickReport.isLongDistancePoi()) ? poiClickReport.isLongDistancePoi() : "0");
        try {
            PoiReportUtil.reportData("searchpage_result_click", new JSONObject(new Gson().toJson(poiClickReport)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The setters that return this can be chained, as in
     * setCurrentSearchKey(k).setRec(false).setPoiList(list), before refreshView.
     */
    public PoiSearchResultView setCurrentSearchKey(String currentSearchKey) {
        mCurrentSearchKey = currentSearchKey;
        return this;
    }

    public void setCurrentStop(Stop stop){
        this.mCurrentStop = stop;
    }

    public void setInputType(int inputType) {
        this.mInputType = inputType;
    }

    /**
     * Enlarges the tooltip text to 16 and switches the adapter into its older mode.
     */
    public void setIsOlder(){
        mBinding.tvTooltip.setTextSize(16f);
        mPoiSearchAdapter.isOlderCall(true);
    }

    public void setOpenCityList(List<OpenCityEntity> openCityList){
        this.mOpenCityList = openCityList;
    }


    /**
     * A null pageInfo keeps the previous values, but the current page type is still pushed to the
     * header and the adapter. A header created later by showCommonAddress reads mPageType itself.
     */
    public void setPageInfo(PoiPageInfo pageInfo) {
        if (null != pageInfo) {
            mPageFrom = pageInfo.getPageFrom();
            mPageType = pageInfo.getPageType();
            mCityId = pageInfo.getCityId();
        }

        if (null != mPoiSearchCommonAddressView){
            mPoiSearchCommonAddressView.setPageType(mPageType);
        }

        if (null != mPoiSearchAdapter) {
            mPoiSearchAdapter.setPageType(mPageType);
        }
    }

    /**
     * Only the reference changes. The adapter keeps showing its old data until refreshView calls
     * replaceData.
     */
    public PoiSearchResultView setPoiList(List<PoiSearchEntity.PoiBeans> poiList) {
        this.mPoiList = poiList;
        return this;
    }


    public PoiSearchResultView setRec(boolean rec) {
        mIsRec = rec;
        return this;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public void setResultViewCallback(ResultViewCallback resultViewCallback) {
        mResultViewCallback = resultViewCallback;
    }

    /**
     * getResultType reads the rec flag and the query, so both should be set first. For SUG, the
     * similar hint takes precedence: level 2 with the long-distance flag 1 shows the similar text,
     * and the long-distance text appears only when the level is 0 or below and the flag equals 1.
     */
    public void setToolTips(PoiSearchEntity poiSearchEntity){
        mSimilarLevel = poiSearchEntity.getSimilarLevel(); //相似POI
        mIsLongDistancePoiExist = poiSearchEntity.isLongDistancePoiExist(); //是否长距离POI
        mIsPoiNameHighLight = poiSearchEntity.isPoiNameHighLight(); //POI名称是否高亮
        if(TextUtils.equals(getResultType(), "REC")){
            mBinding.tvTooltip.setVisibility(GONE);
            mPoiSearchAdapter.setSearchType(true);
        }else {
            mPoiSearchAdapter.setSearchType(false);
            if(mSimilarLevel > 0){
                mBinding.tvTooltip.setVisibility(VISIBLE);
                mBinding.tvTooltip.setText(R.string.mbsp_search_similar_poi);
            }else if(mIsLongDistancePoiExist == 1){
                mBinding.tvTooltip.setVisibility(VISIBLE);
                mBinding.tvTooltip.setText(R.string.mbsp_search_long_distance_poi);
            }else{
                mBinding.tvTooltip.setVisibility(GONE);
            }
        }
    }

    /**
     * There is no header for page-from 3 or when DelegateContext.getCityId() is empty. Every call
     * builds a new header view and stores it, and it reads mPageType, so setPageInfo should come
     * first.
     */
    public void showCommonAddress() {
        if(mPageFrom == 3) {
            return;
        }
       if(TextUtils.isEmpty(DelegateContext.getCityId())){
           return;
       }
        // A new header view replaces the stored reference on each call, and its listener routes
        // saved-address taps to onCommonPoiItemClick.
        mPoiSearchCommonAddressView = new PoiSearchCommonAddressView(getContext());
        mPoiSearchAdapter.setHeaderView(mPoiSearchCommonAddressView);
        mPoiSearchCommonAddressView.setPageType(mPageType);
        mPoiSearchCommonAddressView.setListener(new BaseCommonAddressListener() {
            @Override
            public void onClickAddCommonAddress(Bundle bundle) {
                if (null != mResultViewCallback) {
                    mResultViewCallback.onClickAddCommonAddress(bundle);
                }
            }

            @Override
            public void onCommonAddressItemClick(CommonAddressInfo commonAddressInfo, int position) {
                onCommonPoiItemClick(commonAddressInfo, position);
            }
        });
    }

    /**
     * The host implements this. getEditView feeds the keyboard hiding, onClickRetry comes from the
     * network-error panel, and onPoiItemClick receives the built Stop with type 11, 8 or 4.
     * getProcess names the page in reports, and needCheckStartAndEndSame enables the start/end
     * comparison.
     */
    public interface ResultViewCallback {

        EditText getEditView();

        void onAddressUpload(String msg);

        void onClickAddCommonAddress(Bundle bundle);

        void onClickRetry();

        void onPoiItemClick(Stop stop, int type);

        String getProcess();

        boolean needCheckStartAndEndSame();
    }
}
