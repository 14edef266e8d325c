/*
 * Drives a place search screen: typed text, pasted text or an emptied box becomes a delayed
 * request on a main-thread Handler, and the answers fill one shared list shown by the result view.
 * An empty key asks for recommendations when a token is present; any other key asks for
 * suggestions. mRunnable picks the request, mPoiSearchCallback handles its answer, and on failure
 * either retries as a suggestion request or falls back to PoiMapService.thirdPoiSearch, whose
 * answer lands in tCallBack. setPageType must run first, since it wires the input views and issues
 * the first load; setPoiSearchViewListener supplies the progress dialog and navigation handlers.
 */
package com.wellaria.zenverex.xluser.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.wellaria.zenverex.businesss.address.SearchLayoutBinding;
import com.wellaria.zenverex.businesss.address.SearchReporter;
import com.wellaria.zenverex.businesss.address.SimpleTextWatcher;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.xlcommon.net.RequestUtils;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.xlmap.common.http.OnPoiSearchListener;
import com.wellaria.zenverex.xlmap.common.http.PoiMapService;
import com.wellaria.zenverex.xlmap.common.model.PoiSearchEntity;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.pick.StopUtils;
import com.wellaria.zenverex.xlmap.pick.report.PickAddressReport;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;
import com.wellaria.zenverex.xluser.model.PoiObjectBean;
import com.wellaria.zenverex.xluser.model.PoiPageInfo;
import com.wellaria.zenverex.xluser.utils.LocationUtils;
import com.wellaria.zenverex.xluser.utils.StopFactory;
import com.wellaria.zenverex.xluser.view.search.PoiSearchHelper;
import com.wellaria.zenverex.xluser.view.search.core.PoiSearchInputView;
import com.wellaria.zenverex.xluser.view.search.core.PoiSearchResultView;
import com.wellaria.zenverex.xluser.view.search.interfaces.PoiSearchViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PoiSearchView extends LinearLayoutCompat
        implements PoiSearchInputView.InputViewCallback, PoiSearchResultView.ResultViewCallback {

    private static final String TAG = "PoiSearchView";

    private final SearchLayoutBinding mBinding;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared buffer passed to the result view; every response clears and refills it rather than
     * replacing the reference, and onAddressUpload reads it.
     */
    private final ArrayList<PoiSearchEntity.PoiBeans> mPoiList = new ArrayList<>();
    /**
     * Last key handled by afterTextChanged; responses whose key differs from it are dropped as
     * stale.
     */
    private String mCurrentSearchKey = "";
    /**
     * Used as the fallback query when a failure gives no usable message, and compared with
     * cityExpn to tell such fallback results apart.
     */
    public static final String DEFAULT_SEARCH_KEY = "火车站";
    private int mPageType = 0;
    private int mPageFrom = 0;
    private String mCityId;
    private String mCurrentLocation;
    /**
     * True while the pending or running request is a recommendation request; it also decides
     * whether results get their rec source tagged.
     */
    private boolean mIsRec = false;

    /**
     * 0 at start, 1 after a paste, 2 once a non-empty key arrives from 0, 3 when pasted text was
     * then edited; passed on to the result view.
     */
    private int mInputType = 0;
    private String mPasteContent = "";

    /**
     * 之前的城市名称，用于比较标记是否改变了
     */
    private String mLastCityName;

    /**
     * 当前地址
     */
    private Stop mCurrentStop = null;

    /**
     * Lets one text change skip its load: clearEditTextContent(false) clears it, afterTextChanged
     * honours it once and sets it back to true.
     */
    private boolean mWillLoad = true;
    private PoiSearchViewListener mPoiSearchViewListener;

    private final PoiSearchHelper mPoiSearchHelper = new PoiSearchHelper();

    /**
     * Receives answers to the thirdPoiSearch fallback started from requestFail.
     */
    private final PoiMapService.PoiSearchCallBack<List<PoiSearchEntity.PoiBeans>> tCallBack =
            new PoiMapService.PoiSearchCallBack<List<PoiSearchEntity.PoiBeans>>() {
                @Override
                public void error(int error) {
                    hideProgress();
                    mPoiList.clear();
                    // Error code 1000 refreshes with 0 instead of the request error text, so the
                    // list shows empty without an error message.
                    if (error != 1000) {
                        mBinding.resultView.setPoiList(mPoiList).refreshView(R.string.mbsp_text_request_error);
                    } else {
                        mBinding.resultView.setPoiList(mPoiList).refreshView(0);
                    }
                }

                @Override
                public void succeed(String cityExpn, List<PoiSearchEntity.PoiBeans> poiList) {
                    hideProgress();
                    mBinding.resultView.setRequestId(RequestUtils.generateRequestId());
                    mPoiList.clear();
                    if (CollectionUtil.isNotEmpty(poiList)) {
                        mPoiList.addAll(poiList);
                    }
                    // Results for an empty key whose cityExpn equals DEFAULT_SEARCH_KEY are tagged
                    // as site retrieval results before display.
                    if (!mIsRec) {
                        if (TextUtils.isEmpty(mCurrentSearchKey) && DEFAULT_SEARCH_KEY.equals(cityExpn)) {
                            traverseAddRecSource();
                        }
                    }
                    mBinding.resultView.setPoiList(mPoiList).refreshView(0);
                }

            };

    /**
     * Single shared task so loadRecommendedPoi can cancel a pending one before posting again; runs
     * on the main looper.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // With no network it shows the error state at once and sends nothing.
            if (!DeviceUtils.isNetworkAvailable()) {
                mPoiList.clear();
                mBinding.resultView.hideToolTips();
                mBinding.resultView.setPoiList(mPoiList).refreshView(R.string.mbsp_text_request_error);
                return;
            }
            // Recommendations need both mIsRec and a non-empty token; with mIsRec but no token it
            // falls through to a suggestion request with the current, possibly empty, key.
            if (mIsRec && !TextUtils.isEmpty(DelegateContext.getToken())) {
                // In way-point mode the input view's city id wins, but an empty one keeps the
                // previous mCityId.
                if (isWayPointEnable()) {
                    String cityId = mBinding.inputView.getCityId();
                    if (!TextUtils.isEmpty(cityId)) {
                        mCityId = cityId;
                    }
                }
                Map<String, String> params = PoiMapService
                        .getRecParam(mPageType, mCurrentLocation, mCurrentStop, mCityId);
                PoiMapService.requestPoiByRec(params, mPoiSearchCallback);
            } else {
                Map<String, String> params =
                        PoiMapService.getSugParam(getCityName(), mCurrentSearchKey, mCurrentLocation, mPageType);
                PoiMapService.requestPoiBySug(mCurrentSearchKey, params, mPoiSearchCallback);
                // The location click report is skipped when mPageFrom is 4, here and in
                // requestFail.
                if (mPageFrom != 4) {
                    SearchReporter.reportCurrentLocationClick(LocationUtils.getLastLocation());
                }
            }
        }
    };

    /**
     * Handles answers to both recommendation and suggestion requests; requestBefore shows progress
     * and both outcomes hide or replace it.
     */
    private final OnPoiSearchListener<PoiSearchEntity> mPoiSearchCallback = new OnPoiSearchListener<PoiSearchEntity>() {
        @Override
        public void requestSuccess(String poiKey, PoiSearchEntity entity, String requestId) {
            hideProgress();
            mBinding.resultView.setToolTips(entity);
            // Tooltips are set even for a stale answer, but the list only changes when poiKey
            // matches the current key; for example typing "ab" after "a" drops a late answer for
            // "a".
            if (mCurrentSearchKey != null && !mCurrentSearchKey.equals(poiKey)) {
                return;
            }
            List<PoiSearchEntity.PoiBeans> poiList = entity.getPois();
            mBinding.resultView.setRequestId(requestId);
            mPoiList.clear();
            if (poiList != null && !poiList.isEmpty()) {
                mPoiList.addAll(poiList);
            }
            // An empty poiKey in suggestion mode means the list answers an empty query, so each
            // entry is tagged with the rec source.
            if (!mIsRec) {
                if (TextUtils.isEmpty(poiKey)) {
                    traverseAddRecSource();
                }
            }
            mBinding.resultView.setPoiList(mPoiList).refreshView(0);
        }

        @Override
        public void requestBefore() {
            showProgress();
        }

        // errType 0 retries the same key as a suggestion request; any other errType falls back to
        // thirdPoiSearch, using msg as the query or DEFAULT_SEARCH_KEY when msg is empty or blank.
        @Override
        public void requestFail(int errType, String msg, String requestId) {
            mBinding.resultView.hideToolTips();
            if (errType == 0) {
                Map<String, String> params =
                        PoiMapService.getSugParam(getCityName(), mCurrentSearchKey, mCurrentLocation, mPageType);
                PoiMapService.requestPoiBySug(mCurrentSearchKey, params, mPoiSearchCallback);
                if (mPageFrom != 4) {
                    SearchReporter.reportCurrentLocationClick(LocationUtils.getLastLocation());
                }
            } else {
                String searchKey =
                        TextUtils.isEmpty(msg) || msg.trim().isEmpty() ? DEFAULT_SEARCH_KEY : msg;
                PoiMapService.thirdPoiSearch(searchKey, "", getCityName(), tCallBack);
            }
            // Cleared after the fallback is issued, so tCallBack's succeed takes its
            // non-recommendation branch.
            mIsRec = false;
        }
    };

    public PoiSearchView(Context context) {
        this(context, null);
    }

    public PoiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and attaches the result view callback; the input
     * listeners are only wired later by setPageType.
     */
    public PoiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = SearchLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.resultView.setResultViewCallback(this);
    }

    /**
     * Only used outside way-point mode: shows the plain search bar, hides the multi-input view and
     * wires clicks, text changes and paste.
     */
    private void init() {
        mBinding.searchLayout.setVisibility(VISIBLE);
        mBinding.inputView.setVisibility(GONE);
        mBinding.cityLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                onClickCityChooseBtn();
            }
        });
        mBinding.cancelText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                onClickCancelBtn();
            }
        });
        mBinding.clearButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                clearEditTextContent(true);
            }
        });
        mBinding.searchEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                PoiSearchView.this.afterTextChanged(s.toString());
            }
        });

        // A paste stores the clipboard text and sets input type 1, so afterTextChanged can later
        // tell whether the pasted text was edited.
        mBinding.searchEdit.setPasteListener(() -> {
            mPasteContent = String.valueOf(mBinding.searchEdit.getClipContent());
            mInputType = 1;
            mBinding.resultView.setInputType(1);
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setPoiSearchViewListener(PoiSearchViewListener poiSearchViewListener) {
        mPoiSearchViewListener = poiSearchViewListener;
        mPoiSearchHelper.setPoiSearchViewListener(mPoiSearchViewListener);
        mBinding.inputView.setPoiSearchViewListener(mPoiSearchViewListener);
    }

    /**
     * Removes any pending delayed request and resets the service listener so no search runs or
     * reports after the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        PoiMapService.resetPoiSearchListener();
    }

    /**
     * Called by the edit text's watcher and, in way-point mode, by the input view callback; it
     * updates input type, key and city, then schedules a load delayed by 500 ms.
     */
    @Override
    public void afterTextChanged(String key) {
        // Nothing happens when neither the key nor the city name changed since the last call.
        if (TextUtils.equals(key, mCurrentSearchKey) &&
                TextUtils.equals(getCityName(), mLastCityName)) {
            return;
        }

        mLastCityName = getCityName();
        // In way-point mode loads are never skipped and the input type and paste text come from
        // the input view instead of this view's fields.
        if (isWayPointEnable()) {
            mWillLoad = true;
            mInputType = mBinding.inputView.getInputType();
            mPasteContent = mBinding.inputView.getPasteContent();
        } else {
            mBinding.clearButton.setVisibility(TextUtils.isEmpty(key) ? GONE : VISIBLE);
        }

        // Checked in order: 0 with text becomes 2; 1 whose paste text is non-empty and differs
        // from the key becomes 3.
        if (mInputType == 0 && !TextUtils.isEmpty(key)) {
            mInputType = 2;
        }
        if (mInputType == 1 &&
                !TextUtils.isEmpty(mPasteContent) &&
                !TextUtils.equals(mPasteContent, key)) {
            mInputType = 3;
        }

        mBinding.resultView.setCurrentSearchKey(key).setInputType(mInputType);

        mCurrentSearchKey = key;
        // An empty key switches to recommendations; the 500 ms delay together with removeCallbacks
        // means only the last change in a quick burst is sent.
        if (mWillLoad) {
            //当输入框清空的时候，显示推荐地址
            boolean isRec = TextUtils.isEmpty(key);
            mIsRec = isRec;
            mBinding.resultView.setRec(isRec);
            loadRecommendedPoi(isRec, 500);
        }
        mWillLoad = true;
    }

    /**
     * setText("") makes the watcher call afterTextChanged, so mWillLoad has to be set first for
     * the skip to take effect.
     */
    public void clearEditTextContent(boolean willLoad) {
        mWillLoad = willLoad;
        mBinding.searchEdit.setText("");
    }

    /**
     * Stores the input count in mInputSize for onClickPoiItem and needCheckStartAndEndSame, and in
     * way-point mode sets the stop type from count and focus.
     */
    @Override
    public void onPoiItemClick(Stop stop, int position) {
        mInputSize = mBinding.inputView.getInputSize();
        if (isWayPointEnable()) {
            int focusIndex = mBinding.inputView.getFocusIndex();
            // One input gives type 2; two inputs give 3 for focus 0 and 2 otherwise; more give 3
            // for focus 0, 4 for focus 1 and 2 for the rest.
            switch (mInputSize) {
                case 1:
                    stop.setStopType(2);
                    break;
                case 2:
                    int stopType = focusIndex == 0 ? 3 : 2;
                    stop.setStopType(stopType);
                    break;
                default:
                    if (focusIndex == 0) {
                        stopType = 3;
                    } else if (focusIndex == 1) {
                        stopType = 4;
                    } else {
                        stopType = 2;
                    }

                    stop.setStopType(stopType);
                    break;
            }
        }

        PickAddressReport.reportPick(StopUtils.getMapStop(stop), StopUtils.getOptionType(position), "pick_address");

        onClickPoiItem(stop, position);
    }

    /**
     * The focus listener is set before requestFocus so that gaining focus here opens the soft
     * keyboard 300 ms later through the handler.
     */
    public void editTextRequestFocus() {
        // 弹出键盘
        mBinding.searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mHandler.postDelayed(() -> {
                    InputMethodManager imm =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mBinding.searchEdit, InputMethodManager.SHOW_IMPLICIT);
                }, 300);
            }
        });
        mBinding.searchEdit.setFocusable(true);
        mBinding.searchEdit.setFocusableInTouchMode(true);
        mBinding.searchEdit.requestFocus();
    }

    /**
     * 设置当前位置坐标
     */
    public void setCurrentLocation(String currentLocation) {
        // An empty value keeps the previous location instead of clearing it.
        if (!TextUtils.isEmpty(currentLocation)) {
            mCurrentLocation = currentLocation;
        }
    }

    /**
     * 设置当前地址
     */
    public void setCurrentStop(Stop currentStop) {
        mCurrentStop = currentStop;
        mBinding.resultView.setCurrentStop(currentStop);
    }


    public void setCityId(String cityId) {
        mCityId = cityId;
        if (isWayPointEnable()) {
            mBinding.inputView.setCityId(mCityId);
        }
    }

    /**
     * A null pageInfo keeps the previous page type, source and city but still sets up views and
     * loads; mPageFrom 10 selects the multi-input way-point layout.
     */
    public void setPageType(PoiPageInfo pageInfo) {
        if (pageInfo != null) {
            mPageType = pageInfo.getPageType();
            mPageFrom = pageInfo.getPageFrom();
            mCityId = pageInfo.getCityId();
            mPoiSearchHelper.setPageType(mPageType).setPageFrom(mPageFrom);
            setCityId(mCityId);
            setCityName(pageInfo.getCityName());
        }

        if (isWayPointEnable()) {
            mBinding.searchLayout.setVisibility(GONE);
            mBinding.inputView.setVisibility(VISIBLE);
            mBinding.inputView.setInputViewCallback(this);
            PoiSearchInputView inputView = mBinding.inputView;
            // Posted so the tips popup shows only after the input view has been laid out.
            inputView.post(inputView::showTipsPopByFirst);
            mPoiSearchHelper.setPoiItemClickListener(mBinding.inputView);
        } else {
            init();
            editTextRequestFocus();
            initDataByPageType();
        }
        // Loads recommendations at once, with no delay, whichever layout was chosen.
        loadRecommendedPoi();

        mBinding.resultView.setPageInfo(pageInfo);
        mBinding.resultView.showCommonAddress();
    }

    /**
     * Page type 0 gets the blue dot and the start hint; other types get the grey dot and a hint
     * chosen by mPageFrom, with size tuning skipped when mPageFrom is 4.
     */
    private void initDataByPageType() {
        if (mPageType == 0) {
            mBinding.dotImage.setImageResource(R.drawable.mbsp_shape_blue_dot_new);
            setHintContent(getContext().getString(R.string.mbsp_search_poi_from_hint));
            checkIsOlder();
        } else {
            if (mPageFrom == 4) {
                setHintContent(getContext().getString(R.string.mbsp_search_poi_new_hint));
            } else {
                setHintContent(getContext().getString(R.string.mbsp_search_poi_go_hint));
                checkIsOlder();
            }
            mBinding.dotImage.setImageResource(R.drawable.mbsp_bg_gray_dot);
        }
    }

    private void setHintContent(String hintStr) {
        mBinding.searchEdit.setHint(hintStr);
    }

    /**
     * The city lives in the input view in way-point mode and in cityText otherwise; getCityName
     * reads from the same place.
     */
    public void setCityName(String cityName) {
        if (isWayPointEnable()) {
            mBinding.inputView.setCityName(true, cityName, true);
        } else {
            mBinding.cityText.setText(cityName);
        }
    }

    public String getCityName() {
        if (isWayPointEnable()) {
            return mBinding.inputView.getCityName();
        }

        return mBinding.cityText.getText().toString();
    }

    /**
     * 设置开通城市列表
     */
    public void setOpenCityList(List<OpenCityEntity> list) {
        mBinding.resultView.setOpenCityList(list);
        mPoiSearchHelper.setOpenCityList(list);
    }

    /**
     * 加载推荐地址
     */
    public void loadRecommendedPoi() {
        loadRecommendedPoi(true, 0);
    }

    /**
     * Cancels any pending run before posting, so at most one request waits in the queue.
     */
    private void loadRecommendedPoi(boolean isRec, long delay) {
        if (mHandler != null) {
            mIsRec = isRec;
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delay);
        }
    }

    /**
     * Reloads recommendations only when the service flag is set, clearing it first so repeated
     * resumes do not reload again.
     */
    public void onResume() {
        if (PoiMapService.needRefreshRecList) {
            LogManager.getInstance().log(TAG, "resume loadRecommendedPoi");
            PoiMapService.needRefreshRecList = false;
            loadRecommendedPoi();
        }
    }

    /**
     * Input count captured at each item click; 0 until the first click.
     */
    private int mInputSize;

    /**
     * A null stop goes to the helper unchanged; logged-in page type 1 from sources 2, 8, 10 or 12
     * fetches a recommend list with a progress dialog; everything else uses onItemClickByChecked.
     */
    private void onClickPoiItem(Stop stop, int position) {
        if (stop == null) {
            mPoiSearchHelper.setCurrentInputSize(mInputSize).onItemClickByChecked(mPageType, null);
            return;
        }
        if (!TextUtils.isEmpty(DelegateContext.getToken()) && mPageType == 1 &&
                (mPageFrom == 2 ||
                        mPageFrom == 8 ||
                        mPageFrom == 10 ||
                        mPageFrom == 12)) {
            if (mPoiSearchViewListener != null) {
                mPoiSearchViewListener.showSearchProgressDialog();
            }
            mPoiSearchHelper.setCurrentInputSize(mInputSize).getRecommendList(stop, position);
            return;
        }

        mPoiSearchHelper.setCurrentInputSize(mInputSize).onItemClickByChecked(mPageType, stop);
    }

    private boolean isWayPointEnable() {
        return mPageFrom == 10;
    }

    /**
     * Passes the current list and key to the listener, then reports "0" and "1" under separate
     * event names; other types are not reported.
     */
    @Override
    public void onAddressUpload(String type) {
        if (mPoiSearchViewListener != null) {
            PoiObjectBean[] poiObjectBeans = StopFactory.getPoiObjectBeans(mPoiList);
            mPoiSearchViewListener
                    .onAddressUploadClick(type, "0", mCurrentSearchKey, poiObjectBeans);
        }
        switch (type) {
            case "0":
                SearchReporter.reportEvent("searchpage_addpoi_click", mPageType, mCurrentSearchKey);
                break;
            case "1":
                SearchReporter
                        .reportEvent("searchpage_correctpoi_click", mPageType, mCurrentSearchKey);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickCityChooseBtn() {
        mBinding.resultView.report("searchpage_city_click");
        if (mPoiSearchViewListener == null) {
            return;
        }
        mPoiSearchViewListener.onClickCityChooseBtn();
    }

    /**
     * Updates the input view's city id in either mode, then reloads recommendations for the new
     * city.
     */
    public void onCityChoose(String cityId) {
        mCityId = cityId;
        mBinding.inputView.setCityId(mCityId);
        loadRecommendedPoi();
    }

    @Override
    public void onClickCancelBtn() {
        mBinding.resultView.report("searchpage_quit");
        if (mPoiSearchViewListener == null) {
            return;
        }
        mPoiSearchViewListener.onClickCancelBtn();
    }

    /**
     * Always retries as a suggestion request with the current key, even when the failed request
     * was a recommendation.
     */
    @Override
    public void onClickRetry() {
        Map<String, String> params = PoiMapService
                .getSugParam(getCityName(), mCurrentSearchKey, mCurrentLocation, mPageType);
        PoiMapService.requestPoiBySug(mCurrentSearchKey, params, mPoiSearchCallback);
    }

    @Override
    public void onClickAddCommonAddress(Bundle bundle) {
        if (mPoiSearchViewListener == null) {
            return;
        }
        mPoiSearchViewListener.onClickAddCommonAddress(bundle);
    }

    @Override
    public EditText getEditView() {
        return mBinding.searchEdit;
    }

    /**
     * True outside way-point mode, and in way-point mode only when the last click saw one input.
     */
    @Override
    public boolean needCheckStartAndEndSame() {
        return !isWayPointEnable() || mInputSize == 1;
    }

    /**
     * Marks every non-null result with the same rec source value.
     */
    private void traverseAddRecSource() {
        if (mPoiList == null) {
            return;
        }
        for (PoiSearchEntity.PoiBeans poi : mPoiList) {
            if (poi != null) {
                poi.setRecSource("siteRetrievalResults");
            }
        }
    }

    private void showProgress() {
        if (mPoiSearchViewListener != null) {
            mPoiSearchViewListener.showSearchProgressDialog();
        }
    }

    private void hideProgress() {
        if (mPoiSearchViewListener != null) {
            mPoiSearchViewListener.hideSearchProgressDialog();
        }
    }

    /**
     * Way-point mode asks the input view; otherwise page type 0 gives "departure" and any other
     * type "arrival".
     */
    @Override
    public String getProcess() {
        if (isWayPointEnable()) {
            return mBinding.inputView.getProcess();
        }

        return (mPageType == 0) ? "departure" : "arrival";
    }

    /**
     * Defaults are 16dp clear button, 8dp arrow, 4dp margins and text size 16; mPageFrom 3
     * switches to 22dp, 12dp, 8dp margins and text size 22, and marks the result view.
     */
    private void checkIsOlder() {
        int topIconSize = getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
        int cancelIconSize = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        int cityTextMarginStart = getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
        int editLayoutMarginBottom = getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
        float fontSize = 16;
        if (mPageFrom == 3) {
            mBinding.resultView.setIsOlder();
            fontSize = 22;
            topIconSize = getResources().getDimensionPixelSize(R.dimen.dimen_22dp);
            cityTextMarginStart = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
            cancelIconSize = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
            editLayoutMarginBottom = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        }
        // Casting to LinearLayoutCompat.LayoutParams requires searchLayout and cityText to sit
        // directly inside a LinearLayoutCompat.
        LinearLayoutCompat.LayoutParams layoutParams = (LayoutParams) mBinding.searchLayout.getLayoutParams();
        layoutParams.bottomMargin = editLayoutMarginBottom;
        mBinding.searchLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams topLayoutParams = mBinding.clearButton.getLayoutParams();
        topLayoutParams.width = topIconSize;
        topLayoutParams.height = topIconSize;
        mBinding.clearButton.setLayoutParams(topLayoutParams);
        ViewGroup.LayoutParams cancelLayoutParams = mBinding.arrowIcon.getLayoutParams();
        cancelLayoutParams.width = cancelIconSize;
        cancelLayoutParams.height = cancelIconSize;
        mBinding.arrowIcon.setLayoutParams(cancelLayoutParams);
        LinearLayoutCompat.LayoutParams cityTextLayoutParams = (LayoutParams) mBinding.cityText.getLayoutParams();
        cityTextLayoutParams.setMarginStart(cityTextMarginStart);
        mBinding.cityText.setLayoutParams(cityTextLayoutParams);
        mBinding.cityText.setTextSize(fontSize);
        mBinding.searchEdit.setTextSize(fontSize);
        mBinding.cancelText.setTextSize(fontSize);
    }
}
