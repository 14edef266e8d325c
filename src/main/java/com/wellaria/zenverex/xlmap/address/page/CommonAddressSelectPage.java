/*
 * Drives a page for picking a place to save as a common address. Text typed in the search field is
 * debounced through a main-thread Handler, sent as one of two POI queries, and the results fill a
 * list the user taps to label and save. The keyword, the searchPending flag and poiList are shared
 * between the TextWatcher, the Runnable and the search callbacks; searchPending decides both which
 * query runs and which empty-state text is shown. Searches can only be queued between onCreate,
 * which creates the Handler, and onDestroy, which drops it. Saving goes through a LabelDialog and
 * then an add or update call, depending on whether an address to edit came in the bundle.
 */
package com.wellaria.zenverex.xlmap.address.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellaria.zenverex.businesss.address.LabelDialog;
import com.wellaria.zenverex.businesss.address.LogCacheFlusher;
import com.wellaria.zenverex.businesss.address.SearchReporter;
import com.wellaria.zenverex.businesss.address.ToastHelper;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.xlmap.address.interfaces.ICommonAddressSelect;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressList;
import com.wellaria.zenverex.xlmap.address.page.delegate.ICommonAddressSelectDelegate;
import com.wellaria.zenverex.xlmap.common.http.CallBack;
import com.wellaria.zenverex.xlmap.common.http.OnPoiSearchListener;
import com.wellaria.zenverex.xlmap.common.http.PoiMapService;
import com.wellaria.zenverex.xlmap.common.model.PoiSearchEntity;
import com.wellaria.zenverex.xlmap.common.utils.KeyBoardUtil;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.adapter.PoiSearchAdapter;
import com.wellaria.zenverex.xluser.utils.LocationUtils;
import com.wellaria.zenverex.xluser.view.PoiEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonAddressSelectPage implements ICommonAddressSelect {
    /**
     * Bundle keys read by readArguments; when a key is absent the defaults there are 1 for the
     * page type and 2 for the page source.
     */
    public static final String EXTRA_PAGE_TYPE = "extra_page_type";
    public static final String EXTRA_PAGE_FROM = "extra_page_from";
    public static final String EXTRA_COMMON_ADDRESS_INFO = "extra_common_address_info";
    private final Context context;
    private View clearButton;
    private TextView emptySearchText;
    private PoiSearchAdapter adapter;
    private View emptyTryView;
    private TextView cityText;
    private PoiEditText searchInput;
    private RecyclerView addressList;
    private ImageView emptyIcon;
    private LinearLayout emptySearchLayout;
    private Handler handler;
    private ICommonAddressSelectDelegate delegate;
    /**
     * Current search text, kept in step with the input by the watcher; sugListener compares it
     * with the key of each response to drop stale results.
     */
    private String keyword = "";
    /**
     * Backing data for the list: every search callback clears and refills it, then calls
     * showEmptyState, which calls notifyDataSetChanged on the adapter built over it.
     */
    private final ArrayList<PoiSearchEntity.PoiBeans> poiList = new ArrayList<>();
    /**
     * Non-null only when the bundle held a CommonAddressInfo; that puts selectPoi in edit mode and
     * routes the dialog confirm to updateCommonAddress.
     */
    private CommonAddressInfo editingInfo = null;
    /**
     * True while the input is empty: the runnable then sends the rec request instead of the
     * keyword request, and showEmptyState picks the empty-input text instead of the no-result
     * text.
     */
    private boolean searchPending = false;
    /**
     * One-shot switch: clearSearchInput(false) sets it so the next text change skips the search,
     * and the watcher sets it back to true after every change.
     */
    private boolean textChangeEnabled = true;
    private ImageView cityDot;
    /**
     * 0 gives the blue city dot in updateCityIcon and any other value the gray one; it is also
     * passed into both request parameter builders.
     */
    private int pageType = 1;
    private String cityName = "";
    private int pageFrom = 2;
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit restarts a 500 ms timer, so typing "a" then "ab" within half a second
            // sends one request, for "ab". An empty text marks the search as pending, which makes
            // the runnable send the rec request.
            keyword = s.toString();
            if (!TextUtils.isEmpty(keyword)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            if (textChangeEnabled) {
                searchPending = TextUtils.isEmpty(keyword);
                restartSearch(searchPending, 500);
            }
            // Reset after every change, so a suppressed clear suppresses only that one event.
            textChangeEnabled = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // cityText is only bound in onCreate, so a run before layout does nothing.
            if (cityText == null) {
                return;
            }
            boolean netAvailable = DeviceUtils.isNetworkAvailable();
            // Offline: the list is emptied and shown with the request-error text, which
            // showEmptyState replaces with the network-error view when a keyword is present.
            if (!netAvailable) {
                poiList.clear();
                showEmptyState(R.string.mbsp_text_request_error);
            } else {
                if (searchPending) {
                    PoiMapService.requestPoiByRec(PoiMapService.getRecParam(pageType, LocationUtils.getUserLocationStr(), cityName), sugListener);
                } else {
                    final Map<String, String> params = PoiMapService.getSugParam(getCity(), keyword, LocationUtils.getUserLocationStr(), pageType);
                    PoiMapService.requestPoiBySug(keyword, params, sugListener);
                    SearchReporter.reportCurrentLocationClick(LocationUtils.getLastLocation());
                }
            }
        }
    };
    private final OnPoiSearchListener<PoiSearchEntity> sugListener = new OnPoiSearchListener<PoiSearchEntity>() {
        @Override
        public void requestBefore() {
            startRequest();
        }

        @Override
        public void requestSuccess(String key, PoiSearchEntity poiSearchEntity, String quickKey) {
            notifyRequestEnd();
            // Only a response whose key matches the current keyword is applied; a late answer for
            // "a" after the user has typed "ab" is dropped, though the request-end notice above
            // has still been sent.
            if (keyword == null || keyword.equals(key)) {
                List<PoiSearchEntity.PoiBeans> poiBeans = poiSearchEntity.getPois();
                poiList.clear();
                if (CollectionUtil.isNotEmpty(poiBeans)) {
                    poiList.addAll(poiBeans);
                }

                // Results are stamped with the fixed recSource value only for a non-pending search
                // whose response key is empty.
                if (!searchPending && TextUtils.isEmpty(key)) {
                    setSiteRetrievalSource();
                }
                showEmptyState(0);
            }
        }

        @Override
        public void requestFail(int code, String msg, String quickKey) {
            // A code of 0 retries with the keyword request for the current keyword; any other code
            // falls back to thirdPoiSearch, using the message as query, or the fixed literal when
            // the message is blank or only spaces.
            if (code == 0) {
                final Map<String, String> params = PoiMapService.getSugParam(getCity(), keyword, LocationUtils.getUserLocationStr(),
                        pageType);
                PoiMapService.requestPoiBySug(keyword, params, sugListener);
                SearchReporter.reportCurrentLocationClick(LocationUtils.getLastLocation());
            } else {
                String text = TextUtils.isEmpty(msg) || msg.trim().isEmpty() ? "火车站" : msg;
                PoiMapService.thirdPoiSearch(text, "", getCity(), poiCallback);
            }
            // Cleared after either branch, so if the follow-up results come back empty they get
            // the no-result text rather than the empty-input text.
            searchPending = false;
        }
    };
    private final PoiMapService.PoiSearchCallBack<List<PoiSearchEntity.PoiBeans>> poiCallback = new PoiMapService.PoiSearchCallBack<List<PoiSearchEntity.PoiBeans>>() {
        @Override
        public void succeed(String keyword, List<PoiSearchEntity.PoiBeans> result) {
            notifyRequestEnd();
            poiList.clear();
            if (CollectionUtil.isNotEmpty(result)) {
                poiList.addAll(result);
            }
            // The parameter keyword shadows the field, so the field is reached through the outer
            // this; results are stamped only when the input is empty and the query was the fixed
            // fallback literal.
            if (!searchPending && TextUtils.isEmpty(CommonAddressSelectPage.this.keyword)) {
                if ("火车站".equals(keyword)) {
                    setSiteRetrievalSource();
                }
            }
            showEmptyState(0);
        }

        @Override
        public void error(int code) {
            notifyRequestEnd();
            poiList.clear();
            // Any code other than 1000 shows the request-error text; 1000 shows the ordinary empty
            // text chosen by searchPending.
            if (code != 1000) {
                showEmptyState(R.string.mbsp_text_request_error);
            } else {
                showEmptyState(0);
            }
        }
    };

    public CommonAddressSelectPage(Activity activity, int bizType) {
        // Only the activity is kept; it is the context for inflation, resources, the label dialog
        // and the input method service.
        context = activity;
    }

    @Override
    public void init(ICommonAddressSelectDelegate delegate, Bundle savedInstanceState) {
        // Stores the delegate used for progress and completion notices, then reads the page
        // options from the bundle.
        this.delegate = delegate;
        readArguments(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(ViewGroup parent, Toolbar toolbar, Bundle savedInstanceState) {
        View.inflate(context, getLayoutRes(), parent);
        parent.findViewById(R.id.group_city).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                // Clearing the input first makes the watcher queue a pending rec search 500 ms
                // later, before the delegate opens city choice.
                if (delegate != null) {
                    searchInput.setText("");
                    delegate.onClickCityChooseBtn();
                }
            }
        });

        cityText = parent.findViewById(R.id.tv_city);
        clearButton = parent.findViewById(R.id.iv_clear_btn);
        clearButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                clearSearchInput(true);
            }
        });

        cityDot = parent.findViewById(R.id.iv_city_dot);

        emptyTryView = parent.findViewById(R.id.tv_empty_try);
        emptySearchLayout = parent.findViewById(R.id.ll_empty_searchpoi);
        emptyIcon = parent.findViewById(R.id.iv_empty_icon);
        emptySearchText = parent.findViewById(R.id.tv_empty_searchpoi);
        searchInput = parent.findViewById(R.id.et_poi_search);
        searchInput.addTextChangedListener(searchWatcher);

        initAddressList(context, parent);

        // Created last; until here restartSearch does nothing, so the watcher attached above
        // cannot queue a search during setup.
        handler = new Handler(Looper.getMainLooper());
    }

    public static int getLayoutRes() {
        return R.layout.mbsp_add_common_address_layout;
    }

    @Override
    public void changeCity(String cityName, String cityId) {
        // The id goes into cityName, which the rec request uses, while the visible label gets the
        // name, which getCity returns for the keyword request.
        this.cityName = cityId;
        setCityText(cityName);
        refreshCityState();
    }

    private void refreshCityState() {
        updateCityIcon();
        // Queues a pending search with no delay, then focuses the input so the keyboard appears.
        startImmediateSearch();
        setupSearchInput();
    }

    private void updateCityIcon() {
        if (pageType == 0) {
            cityDot.setImageResource(R.drawable.mbsp_shape_blue_dot_new);
        } else {
            cityDot.setImageResource(R.drawable.mbsp_bg_gray_dot);
        }
        setSearchHint(context.getString(R.string.mbsp_add_common_address_hint));
    }

    private boolean isEditing() {
        return editingInfo != null;
    }

    public void startImmediateSearch() {
        restartSearch(true, 0);
    }

    private void startRequest() {
        notifyRequestStart();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Cancels a queued search and nulls the handler, so later restartSearch calls, such as
            // from the watcher, do nothing.
            handler.removeCallbacks(searchRunnable);
            handler = null;
        }
        PoiMapService.resetPoiSearchListener();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    private void notifyRequestEnd() {
        if (delegate != null) {
            delegate.onRequestEnd();
        }
    }

    private void notifyRequestStart() {
        if (delegate != null) {
            delegate.onRequestStart();
        }
    }

    /**
     * Shows progress and sends the edited address; on success it toasts, closes the label dialog
     * and tells the delegate the page is done, while on error it only ends progress and shows a
     * failure toast. onAddSuccess is a local helper reached through succeed.
     */
    private void updateCommonAddress(CommonAddressInfo info, Dialog dialog) {
        notifyRequestStart();
        LogCacheFlusher.getInstance().updateAddress(info, new CallBack<CommonAddressList>() {
            public void onAddSuccess(CommonAddressList data) {
                notifyRequestEnd();
                ToastHelper.showToast(R.string.mbsp_common_address_add_success, Toast.LENGTH_SHORT);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (delegate != null) {
                    delegate.onComplete();
                }
            }

            @Override
            public void succeed(CommonAddressList result) {
                onAddSuccess(result);
            }

            @Override
            public void error(int code) {
                notifyRequestEnd();
                ToastHelper.showToast(R.string.mbsp_common_address_add_fail);

            }
        });

    }

    private void readArguments(Bundle savedInstanceState) {
        // With no bundle the defaults stay: page type 1, source 2, add mode and an empty cityName.
        if (savedInstanceState == null) {
            return;
        }
        pageType = savedInstanceState.getInt(EXTRA_PAGE_TYPE, 1);
        pageFrom = savedInstanceState.getInt(EXTRA_PAGE_FROM, 2);
        Serializable serializable = savedInstanceState.getSerializable(EXTRA_COMMON_ADDRESS_INFO);
        if (serializable instanceof CommonAddressInfo) {
            editingInfo = (CommonAddressInfo) serializable;
        }
        // Whenever a bundle is present, cityName comes from DelegateContext, not from the bundle.
        cityName = DelegateContext.getCityId();
    }

    public String getCity() {
        // Returns the displayed city label, or an empty string before onCreate has bound it.
        return cityText != null ? cityText.getText().toString() : "";
    }

    private void initAddressList(Context context, View contentView) {
        addressList = contentView.findViewById(R.id.rv_address);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        addressList.setLayoutManager(manager);
        adapter = new PoiSearchAdapter(poiList);
        View footUpdateView = View.inflate(context, R.layout.mbsp_empty_footer_view_h10, null);
        // The footer is added after the data rows, so it follows the last result.
        adapter.addFooterView(footUpdateView);
        addressList.setAdapter(adapter);

        adapter.setOnPoiItemClickListener(this::onPoiChildClick);
        adapter.setOnItemClickListener(new PoiSearchAdapter.OnItemClickListener() {
            @Override
            public void itemClick(BaseQuickAdapter adapter, View view, int position) {
                PoiSearchEntity.PoiBeans poiBeans = null;
                // A failed lookup or cast leaves poiBeans null, which selectPoi ignores.
                try {
                    poiBeans = (PoiSearchEntity.PoiBeans) adapter.getData().get(position);
                } catch (Exception e) {
                }
                selectPoi(poiBeans);
            }
        });
        addressList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The keyboard is hidden as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyBoardUtil.hideInputMethod(context, searchInput);
                }
            }
        });
    }

    private void onPoiChildClick(PoiSearchEntity.PoiBeans poiBeans, PoiSearchEntity.PoiBeans.ChildrenBean childrenBean, int groupPosition, int childrenPosition) {
        // Tapping a child row saves its parent POI, the same as tapping the parent row.
        selectPoi(poiBeans);
    }

    private void selectPoi(PoiSearchEntity.PoiBeans poiBeans) {
        if (poiBeans == null) {
            return;
        }

        // A POI whose name is already saved is rejected when adding; when editing it passes only
        // if it has the name of the address being edited, so re-saving "Home" as "Home" works
        // while picking another saved name fails.
        if (LogCacheFlusher.getInstance().hasAddressNamed(poiBeans.getName())) {
            if (!isEditing()) {
                ToastHelper.showToast(R.string.mbsp_add_common_address_same);
                return;
            } else {
                if (!TextUtils.equals(poiBeans.getName(), editingInfo.getName())) {
                    ToastHelper.showToast(R.string.mbsp_add_common_address_same);
                    return;
                }
            }
        }

        CommonAddressInfo info = new CommonAddressInfo(poiBeans);
        if (isEditing()) {
            // In edit mode the new info keeps the tag name, tag id, id and app id of the edited
            // entry.
            info.setTagName(editingInfo.getTagName());
            info.setTagId(editingInfo.getTagId());
            info.setId(editingInfo.getId());
            info.setAppId(editingInfo.getAppId());

        }
        LabelDialog labelDialog = new LabelDialog(context, info, isEditing(), pageFrom);
        labelDialog.setCallback(new LabelDialog.SaveCallback() {
            @Override
            public void onConfirm(CommonAddressInfo info, Dialog dialog) {
                // Chooses between update and add at confirm time, using the same edit-mode test as
                // above.
                if (isEditing()) {
                    updateCommonAddress(info, dialog);
                } else {
                    addCommonAddress(info, dialog);
                }
            }
        });
        labelDialog.show();
    }

    private void addCommonAddress(CommonAddressInfo info, Dialog dialog) {
        notifyRequestStart();
        LogCacheFlusher.getInstance().addAddress(info, new CallBack<CommonAddressList>() {
            public void onAddSuccess(CommonAddressList data) {
                notifyRequestEnd();
                ToastHelper.showToast(R.string.mbsp_common_address_add_success, Toast.LENGTH_SHORT);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (delegate != null) {
                    delegate.onComplete();
                }
            }

            @Override
            public void succeed(CommonAddressList result) {
                onAddSuccess(result);
            }

            @Override
            public void error(int code) {
                notifyRequestEnd();
                ToastHelper.showToast(R.string.mbsp_common_address_add_fail);

            }
        });
    }

    private void setSearchHint(String hint) {
        if (searchInput != null) {
            searchInput.setHint(hint);
        }
    }

    public void setupSearchInput() {
        if (searchInput != null) {
            // Each call replaces the focus listener; gaining focus shows the soft keyboard 300 ms
            // later on the main looper, and the requestFocus below can trigger it.
            searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                manager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 300);
                    }
                }
            });
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
        }
    }

    private void restartSearch(boolean pending, long delayMs) {
        if (handler != null) {
            // Sets searchPending and cancels any queued run, so only the latest request is sent;
            // with no handler (before onCreate or after onDestroy) nothing changes, not even
            // searchPending.
            searchPending = pending;
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, delayMs);
        }
    }

    public void setCityText(String cityText) {
        if (this.cityText != null) {
            this.cityText.setText(cityText);
        }
    }

    public void clearSearchInput(boolean notify) {
        if (searchInput != null) {
            // With notify false the watcher skips the search for this clear but still hides the
            // clear button.
            textChangeEnabled = notify;
            searchInput.setText("");
        }
    }

    private void setSiteRetrievalSource() {
        // Does nothing on an empty list; otherwise every non-null entry gets the fixed recSource
        // value.
        if (CollectionUtil.isEmpty(poiList)) {
            return;
        }
        for (PoiSearchEntity.PoiBeans beans : poiList) {
            if (beans != null) {
                beans.setRecSource("siteRetrievalResults");
            }
        }
    }

    private void showEmptyState(int stringRes) {
        // Returns before onCreate has bound the list. A stringRes of 0 means the text is chosen by
        // searchPending; a positive resource is used as given.
        if (adapter == null || addressList == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // Reset on every call so a retry button or network-error icon from an earlier offline
        // result does not stay visible.
        emptyTryView.setVisibility(View.GONE);
        emptyIcon.setImageResource(R.drawable.mbsp_ic_city_choose_empty);
        if (CollectionUtil.isEmpty(poiList)) {
            emptySearchLayout.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.VISIBLE);
            addressList.setVisibility(View.GONE);
            if (stringRes > 0) {
                emptySearchText.setText(context.getResources().getString(stringRes));
            } else {
                emptySearchText.setText(context.getResources().getString(searchPending ? R.string.mbsp_text_empty_search_input : R.string.mbsp_text_empty_search_poi));
            }
            boolean netAvailable = DeviceUtils.isNetworkAvailable();
            // Offline with a keyword replaces any text with the network-error text, icon and retry
            // button; offline with an empty input keeps the text chosen above.
            if (!netAvailable && !searchPending) {
                emptySearchText.setText(context.getResources().getString(R.string.mbsp_text_net_error));
                emptyIcon.setImageResource(R.drawable.mbsp_img_net_error);
                emptyTryView.setVisibility(View.VISIBLE);
                emptyTryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry sends the keyword request directly, skipping the debounce and the
                        // network check.
                        final Map<String, String> params = PoiMapService.getSugParam(getCity(), keyword, LocationUtils.getUserLocationStr(),
                                pageType);
                        PoiMapService.requestPoiBySug(keyword, params, sugListener);
                    }
                });
            }
        } else {
            emptySearchLayout.setVisibility(View.GONE);
            addressList.setVisibility(View.VISIBLE);
        }
    }
}
