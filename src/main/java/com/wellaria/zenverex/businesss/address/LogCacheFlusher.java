/*
 * Keeps the in-memory list of common addresses as a process-wide singleton, filled from the local
 * cache and from the server. Results from fetch, add, update and delete all go through
 * applyServerList. It makes the returned list current, bumps a version counter, saves a copy in
 * the background and notifies registered listeners. loadCache reads the cache through the thread
 * pool and applies the result only if no list was set since the read started, so a late cache
 * result does not replace fresher data.
 */
package com.wellaria.zenverex.businesss.address;

import android.content.Context;
import android.text.TextUtils;

import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.xlmap.address.interfaces.services.ICommonAddressService;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressList;
import com.wellaria.zenverex.xlmap.common.http.CallBack;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.map.base.upload.core.thread.ThreadPoolHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class LogCacheFlusher implements ICommonAddressService {

    /**
     * Created when the class loads; if DelegateContext has no app context by then, dao stays null
     * until a later loadCache.
     */
    public static final LogCacheFlusher INSTANCE = new LogCacheFlusher();

    /**
     * Maps tag id to label type for the three enum values; getLabelIcon looks up icons here.
     */
    public final HashMap<Integer, AddressLabelType> labelTypes = new HashMap<>();

    /**
     * Replaced with a new CrashCallback on each loadCache that finds an app context; background
     * loads and saves use whichever instance is current.
     */
    public CrashCallback dao;
    public List<CommonAddressInfo> commonAddresses = new ArrayList<>();

    public List<OnListChangeListener> listeners = new ArrayList<>();

    /**
     * Bumped by every persist; loadCache compares it with the value it saw when it started.
     */
    private int listVersion;

    public LogCacheFlusher() {
        labelTypes.put(AddressLabelType.getTagId(AddressLabelType.HOME), AddressLabelType.HOME);
        labelTypes.put(AddressLabelType.getTagId(AddressLabelType.COMPANY), AddressLabelType.COMPANY);
        labelTypes.put(AddressLabelType.getTagId(AddressLabelType.SCHOOL), AddressLabelType.SCHOOL);
        loadCache();
    }

    public static LogCacheFlusher getInstance() {
        return INSTANCE;
    }

    public static LogCacheFlusher getCommonAddressService() {
        return INSTANCE;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes alters the shared
     * list.
     */
    public List<CommonAddressInfo> getCommonAddressList() {
        return commonAddresses;
    }

    @Override
    public int getCommonAddressCount() {
        if(commonAddresses != null){
            return commonAddresses.size();
        }
        return 0;
    }

    @Override
    public void updateCommonAddressList() {
        loadCache();
        // The server refresh may finish before the cache load. In that case the cache result is
        // ignored, because the list has been replaced since the load started.
        refreshCommonAddresses();
    }

    @Override
    public void clearCommonAddressList() {
        if(commonAddresses != null){
            commonAddresses.clear();
            persistAndNotify(commonAddresses);
        }
    }

    public final void loadCache(){
        Context context = DelegateContext.getAppContext();
        if (context != null) {
            dao = new CrashCallback(context);
        }
        final int versionAtLoad = listVersion;

        ThreadPoolHelper.getInstance().submit(new Callable<CommonAddressList>() {
            @Override
            public CommonAddressList call() throws Exception {
                // With no app context the load yields an empty CommonAddressList instead of
                // reading the database.
                if (dao == null) {
                    return new CommonAddressList();
                }
                return dao.load();
            }
        }, new ThreadPoolHelper.SingleThreadExeCallBack<CommonAddressList>() {
            @Override
            public void onSuccess(CommonAddressList result) {
                if (result != null && result.getPois() != null) {
                    // Cached data only fills an empty list that was not replaced since the load
                    // started, so it never overwrites a list that has already arrived from the server.
                    if (listVersion == versionAtLoad && (commonAddresses == null || commonAddresses.isEmpty())) {
                        // applyServerList then stores the same list again, bumping the version,
                        // writing it back to the cache and notifying listeners as if it came from
                        // the server.
                        commonAddresses = result.getPois();
                        applyServerList(result);
                    }
                }
            }

            // Rejected or failed loads are ignored and the current list stays as it is.
            @Override
            public void onRejected() {
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * The server replies with the whole list, which replaces the local one before the caller's
     * callback runs. A null address returns without calling back at all. updateAddress and
     * deleteAddress follow the same pattern, the latter sending only the id.
     */
    public void addAddress(CommonAddressInfo addressInfo, final CallBack<CommonAddressList> callBack) {
        if (addressInfo == null) {
            return;
        }
        CommonAddressHttpApi.addCommonAddress(new CallBack<CommonAddressList>() {
            @Override
            public void succeed(CommonAddressList obj) {
                applyServerList(obj);
                if (callBack != null) {
                    callBack.succeed(obj);
                }
            }

            // On error the local list is left untouched.
            @Override
            public void error(int e) {
                if (callBack != null) {
                    callBack.error(e);
                }
            }
        }, addressInfo);
    }

    public void updateAddress(CommonAddressInfo addressInfo, final CallBack<CommonAddressList> callBack) {
        if (addressInfo == null) {
            return;
        }
        CommonAddressHttpApi.updateCommonAddress(new CallBack<CommonAddressList>() {
            @Override
            public void succeed(CommonAddressList obj) {
                applyServerList(obj);
                if (callBack != null) {
                    callBack.succeed(obj);
                }
            }

            @Override
            public void error(int e) {
                if (callBack != null) {
                    callBack.error(e);
                }
            }
        }, addressInfo);
    }

    public void deleteAddress(CommonAddressInfo addressInfo, final CallBack<CommonAddressList> callBack) {
        if (addressInfo == null) {
            return;
        }
        CommonAddressHttpApi.deleteCommonAddress(new CallBack<CommonAddressList>() {
            @Override
            public void succeed(CommonAddressList obj) {
                applyServerList(obj);
                if (callBack != null) {
                    callBack.succeed(obj);
                }
            }

            @Override
            public void error(int e) {
                if (callBack != null) {
                    callBack.error(e);
                }
            }
        }, addressInfo.getId());
    }

    public void fetchFromServer(final CallBack<CommonAddressList> callBack) {
        // With no user id nothing is requested and the callback is never called.
        if(TextUtils.isEmpty(DelegateContext.getUserId()))
            return;
        CommonAddressHttpApi.getCommonAddressList(new CallBack<CommonAddressList>() {

            @Override
            public void succeed(CommonAddressList obj) {
                applyServerList(obj);
                if (callBack != null) {
                    callBack.succeed(obj);
                }
            }

            @Override
            public void error(int e) {
                if (callBack != null) {
                    callBack.error(e);
                }
            }

        });
    }

    /**
     * Duplicates by equals are ignored, so each listener is notified once per change.
     */
    public void addListener(OnListChangeListener onListChangeListener) {
        if (listeners.contains(onListChangeListener)) {
            return;
        }
        listeners.add(onListChangeListener);
    }

    public void removeListener(OnListChangeListener onListChangeListener) {
        listeners.remove(onListChangeListener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public final void applyServerList(CommonAddressList pageModel) {
        List<CommonAddressInfo> poiInfos;
        if (pageModel == null || pageModel.getPois() == null) {
            // A null reply or null list is treated as an empty list, which clears the stored
            // addresses.
            poiInfos = Collections.emptyList();
        } else {
            poiInfos = pageModel.getPois();
        }
        // With no listener registered, the result is stored and saved without notification.
        if (listeners == null || listeners.isEmpty()) {
            persist(poiInfos);
            return;
        }
        persistAndNotify(poiInfos);
    }

    /**
     * Listeners receive the same list object that persist stores as commonAddresses.
     */
    public final void persistAndNotify(List<CommonAddressInfo> addressInfos) {
        persist(addressInfos);
        for (OnListChangeListener listener : listeners) {
            if (listener != null) {
                listener.onCommonAddressChange(addressInfos);
            }
        }
    }

    public void persist(List<CommonAddressInfo> addressInfos) {
        commonAddresses = addressInfos;
        // Any cache load already running sees a changed version and drops its result.
        listVersion++;
        // The save runs later on another thread, so it works from a copy taken now rather than the
        // live list.
        final List<CommonAddressInfo> snapshot = new ArrayList<>(addressInfos);
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (dao == null) {
                    return;
                }
                dao.save(snapshot);
            }
        });
    }

    public CommonAddressInfo createEmptyAddress() {
        CommonAddressInfo addressInfo  = new CommonAddressInfo();
        // An id of -100 marks a placeholder entry; isValidAddress returns false only for that id
        // or for null.
        addressInfo.setId(-100L);
        return addressInfo;
    }

    public void refreshCommonAddresses() {
        fetchFromServer(null);
    }

    public boolean isValidAddress(CommonAddressInfo addressInfo) {
        if (addressInfo == null) {
            return false;
        }
        return addressInfo.getId() != -100;
    }

    public boolean hasAddressNamed(String name) {
        if (name == null || commonAddresses == null || commonAddresses.isEmpty()) {
            return false;
        }
        // Linear scan: null entries are skipped and the first exact name match returns true.
        for (int i = 0; i < commonAddresses.size(); i++) {
            CommonAddressInfo poiInfo = commonAddresses.get(i);
            if (poiInfo == null) {
                continue;
            }
            if (TextUtils.equals(poiInfo.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAddressOfType(AddressLabelType type) {
        if (type == null || commonAddresses == null || commonAddresses.isEmpty()) {
            return false;
        }
        for (int i = 0; i < commonAddresses.size(); i++) {
            CommonAddressInfo poiInfo = commonAddresses.get(i);
            if (poiInfo == null) {
                continue;
            }
            // Matches on tag id; for example, COMPANY matches any entry whose tag id is 2.
            if (poiInfo.getTagId() == type.getTagId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tag ids 1, 3 and 2 map to the home, school and company drawables; any other id, including 0,
     * gets the default.
     */
    public int getDefaultIcon(int tagId) {
        if (tagId == AddressLabelType.getTagId(AddressLabelType.HOME)) {
            return R.drawable.mbsp_home_ic_home;
        } else if (tagId == AddressLabelType.getTagId(AddressLabelType.SCHOOL)) {
            return R.drawable.mbsp_home_ic_school;
        } else if (tagId == AddressLabelType.getTagId(AddressLabelType.COMPANY)) {
            return R.drawable.mbsp_home_ic_gongsi;
        } else {
            return R.drawable.mbsp_home_ic_def;
        }
    }

    /**
     * Unlike getDefaultIcon, this reads labelTypes and uses the type's iconRes only when it is
     * positive. Tag id 4 is not in the map, so it gets the default label drawable.
     */
    public int getLabelIcon(int tagId) {
        int iconRes = R.drawable.mbsp_ic_default_label;
        if (labelTypes.containsKey(tagId)) {
            AddressLabelType labelType = labelTypes.get(tagId);
            if (labelType != null && AddressLabelType.getIconRes(labelType) > 0) {
                iconRes = AddressLabelType.getIconRes(labelType);
            }
        }
        return iconRes;
    }


    //common address label type
    public enum AddressLabelType {
        /**
         * The third argument is the tag id used as the key in labelTypes and compared with stored
         * addresses; the last is the label drawable returned by getLabelRes.
         */
        HOME(R.drawable.mbsp_ic_home_normal, "家", 1, R.drawable.mbsp_common_address_home_label),
        COMPANY(R.drawable.mbsp_ic_gongsi_normal, "公司", 2, R.drawable.mbsp_common_address_company_label),
        SCHOOL(R.drawable.mbsp_ic_school_normal, "学校", 3, R.drawable.mbsp_common_address_school_label);


        public int iconRes;
        public String name;
        public int tagId;
        public int labelRes;

        AddressLabelType(int iconRes, String name, int tagId, int labelRes) {
            this.iconRes = iconRes;
            this.name = name;
            this.tagId = tagId;
            this.labelRes = labelRes;
        }

        public static int getIconRes(AddressLabelType type) {
            return type.iconRes;
        }

        public static int getTagId(AddressLabelType type) {
            return type.tagId;
        }

        public String getName() {
            return name;
        }

        public int getLabelRes() {
            return labelRes;
        }

        public int getTagId() {
            return tagId;
        }

    }

    public interface OnListChangeListener {
        /**
         * Receives the list that has just become current.
         */
        void onCommonAddressChange(List<CommonAddressInfo> addressInfos);
    }
}
