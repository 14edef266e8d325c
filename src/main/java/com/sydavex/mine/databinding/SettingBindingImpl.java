/*
 * Binds the settings screen layout to a SettingActivity.Listener so that each clickable row calls
 * one method on that listener. The constructor gathers the layout's views into a 32-slot array,
 * passes them to SettingBinding, clears their binding tags and schedules the first bind.
 * setListener, or setVariable with BR.modelId, stores the listener and sets dirty bit 0x1, while
 * invalidateAll sets bit 0x2. When the scheduled executeBindings runs, it reads and clears those
 * bits under the object's lock. If either bit was set, it attaches sixteen reusable click
 * wrappers, one per listener method, or removes them all when the listener is null.
 */
package com.sydavex.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sydavex.mine.BR;
import com.sydavex.mine.R;
import com.sydavex.mine.setting.SettingActivity;
import com.bellarix.widget.toolbar.XlToolbar;

public class SettingBindingImpl extends SettingBinding  {

    /**
     * Null because this layout has no included binding layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the array that mapBindings fills. Slots 17–31 are the views
     * found by id; for example, R.id.xl_toolbar lands in slot 17, which the constructor casts to
     * XlToolbar. Slots 0–16 are absent because those views are found by their binding tags
     * instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.xl_toolbar, 17);
        sViewsWithIds.put(R.id.llUpdate, 18);
        sViewsWithIds.put(R.id.tvTips, 19);
        sViewsWithIds.put(R.id.tvImmediatelyUpdate, 20);
        sViewsWithIds.put(R.id.rlCommonSettingRedDot, 21);
        sViewsWithIds.put(R.id.rlAssociativeStartUp, 22);
        sViewsWithIds.put(R.id.switchAssociativeStartUp, 23);
        sViewsWithIds.put(R.id.vLineAssociativeStartUp, 24);
        sViewsWithIds.put(R.id.tvCacheSize, 25);
        sViewsWithIds.put(R.id.ivArrow, 26);
        sViewsWithIds.put(R.id.tv_update, 27);
        sViewsWithIds.put(R.id.iv_update_red_dot, 28);
        sViewsWithIds.put(R.id.tvVersion, 29);
        sViewsWithIds.put(R.id.item_version_arrow, 30);
        sViewsWithIds.put(R.id.tv_tip, 31);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // listeners
    private OnClickListenerImpl systemPermissionListListener;
    /**
     * Together with the field above, these hold one lazily created wrapper per click action. They
     * are kept across rebinds, so a new listener only changes the target inside each wrapper and
     * no new objects are made.
     */
    private OnClickListenerImpl1 onQuitClickListener;
    private OnClickListenerImpl2 systemPermissionListener;
    private OnClickListenerImpl3 cleanCacheListener;
    private OnClickListenerImpl4 aboutUsListener;
    private OnClickListenerImpl5 privacyAgreementClickListener;
    private OnClickListenerImpl6 daiJiaoSettingListener;
    private OnClickListenerImpl7 thirdPartySharedListListener;
    private OnClickListenerImpl8 commonSettingListener;
    private OnClickListenerImpl9 personalInformationListListener;
    private OnClickListenerImpl10 cancelAccountListener;
    private OnClickListenerImpl11 thirdPartySdkListListener;
    private OnClickListenerImpl12 uploadLogListener;
    private OnClickListenerImpl13 oftenAddressListener;
    private OnClickListenerImpl14 appStoreScoreListener;
    private OnClickListenerImpl15 recommendManagerListListener;

    public SettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the 32-slot view array (slots 0–31) before delegating, so the private constructor
        // receives every view already located.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private SettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is tracked, which is why onFieldChange
        // always returns false. Each slot is cast to the type the parent constructor takes, so a
        // layout change that moves a view or changes its type fails here with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (ImageView) bindings[30]
            , (ImageView) bindings[26]
            , (ImageView) bindings[28]
            , (LinearLayoutCompat) bindings[18]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[13]
            , (RelativeLayout) bindings[22]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[15]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[6]
            , (RelativeLayout) bindings[12]
            , (RelativeLayout) bindings[4]
            , (ImageFilterView) bindings[21]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[9]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[8]
            , (RelativeLayout) bindings[10]
            , (RelativeLayout) bindings[11]
            , (SwitchCompat) bindings[23]
            , (TextView) bindings[16]
            , (TextView) bindings[25]
            , (TextView) bindings[20]
            , (TextView) bindings[31]
            , (TextView) bindings[19]
            , (TextView) bindings[27]
            , (TextView) bindings[29]
            , (View) bindings[24]
            , (XlToolbar) bindings[17]
            );
        // Slot 0 is the layout's root LinearLayout, held only in this class.
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the binding tags on the root and the sixteen tagged rows now that mapBindings has
        // found them.
        this.rootLayout.setTag(null);
        this.accountLayout.setTag(null);
        this.privacyLayout.setTag(null);
        this.cleanCacheLayout.setTag(null);
        this.aboutLayout.setTag(null);
        this.feedbackLayout.setTag(null);
        this.languageLayout.setTag(null);
        this.versionLayout.setTag(null);
        this.logoutLayout.setTag(null);
        this.switchItemLayout.setTag(null);
        this.notificationLayout.setTag(null);
        this.item12Layout.setTag(null);
        this.item13Layout.setTag(null);
        this.item14Layout.setTag(null);
        this.item15Layout.setTag(null);
        this.item16Layout.setTag(null);
        this.item1Text.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets dirty bit 0x2 and schedules the first executeBindings; click handlers are attached
        // then, not in the constructor.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The field starts as all ones, but the constructor always calls this method, so the first
        // pass sees exactly 0x2. Assigning instead of OR-ing drops a pending 0x1. That does no
        // harm, because 0x2 alone passes the 0x3 mask in executeBindings and the listener still
        // gets wired.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Called outside the lock; it only schedules a pass and does not run one inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; there are no child bindings
            // to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.modelId is the only id accepted. Its value is cast to SettingActivity.Listener, so an
        // object of another type throws a ClassCastException. Any other id returns false and
        // changes nothing.
        if (BR.modelId == variableId) {
            setListener((SettingActivity.Listener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable SettingActivity.Listener listener) {
        // The field is written outside the lock, and only the flag update is synchronized.
        // executeBindings reads mListener after taking its flag snapshot, so it sees this value or
        // a later one.
        this.mListener = listener;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered for BR.modelId, then schedules a rebind. Several
        // setListener calls made before that pass runs end in one executeBindings that uses the
        // last listener.
        notifyPropertyChanged(BR.modelId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing the flags under the lock means that a setListener
        // arriving during this pass sets its bit again and triggers another pass, rather than
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works with one listener even if setListener runs at the
        // same time.
        SettingActivity.Listener listener = mListener;
        // All sixteen handlers start as null. They stay null when the listener is null, and the
        // second block then uses those nulls to remove the click handlers.
        View.OnClickListener systemPermissionListClick = null;
        View.OnClickListener onQuitClick = null;
        View.OnClickListener systemPermissionClick = null;
        View.OnClickListener cleanCacheClick = null;
        View.OnClickListener aboutUsClick = null;
        View.OnClickListener privacyAgreementClick = null;
        View.OnClickListener daiJiaoSettingClick = null;
        View.OnClickListener thirdPartySharedListClick = null;
        View.OnClickListener commonSettingClick = null;
        View.OnClickListener personalInformationListClick = null;
        View.OnClickListener cancelAccountClick = null;
        View.OnClickListener thirdPartySdkListClick = null;
        View.OnClickListener uploadLogClick = null;
        View.OnClickListener oftenAddressClick = null;
        View.OnClickListener appStoreScoreClick = null;
        View.OnClickListener recommendManagerListClick = null;
        // the click wrappers are created once and rebound to the current listener
        if ((dirtyFlags & 0x3L) != 0 && listener != null) {
            if (systemPermissionListListener == null) {
                systemPermissionListListener = new OnClickListenerImpl();
            }
            // setValue returns the wrapper itself here because the listener is non-null; the same
            // wrapper object is reused on later passes.
            systemPermissionListClick = systemPermissionListListener.setValue(listener);
            if (onQuitClickListener == null) {
                onQuitClickListener = new OnClickListenerImpl1();
            }
            onQuitClick = onQuitClickListener.setValue(listener);
            if (systemPermissionListener == null) {
                systemPermissionListener = new OnClickListenerImpl2();
            }
            systemPermissionClick = systemPermissionListener.setValue(listener);
            if (cleanCacheListener == null) {
                cleanCacheListener = new OnClickListenerImpl3();
            }
            cleanCacheClick = cleanCacheListener.setValue(listener);
            if (aboutUsListener == null) {
                aboutUsListener = new OnClickListenerImpl4();
            }
            aboutUsClick = aboutUsListener.setValue(listener);
            if (privacyAgreementClickListener == null) {
                privacyAgreementClickListener = new OnClickListenerImpl5();
            }
            privacyAgreementClick = privacyAgreementClickListener.setValue(listener);
            if (daiJiaoSettingListener == null) {
                daiJiaoSettingListener = new OnClickListenerImpl6();
            }
            daiJiaoSettingClick = daiJiaoSettingListener.setValue(listener);
            if (thirdPartySharedListListener == null) {
                thirdPartySharedListListener = new OnClickListenerImpl7();
            }
            thirdPartySharedListClick = thirdPartySharedListListener.setValue(listener);
            if (commonSettingListener == null) {
                commonSettingListener = new OnClickListenerImpl8();
            }
            commonSettingClick = commonSettingListener.setValue(listener);
            if (personalInformationListListener == null) {
                personalInformationListListener = new OnClickListenerImpl9();
            }
            personalInformationListClick = personalInformationListListener.setValue(listener);
            if (cancelAccountListener == null) {
                cancelAccountListener = new OnClickListenerImpl10();
            }
            cancelAccountClick = cancelAccountListener.setValue(listener);
            if (thirdPartySdkListListener == null) {
                thirdPartySdkListListener = new OnClickListenerImpl11();
            }
            thirdPartySdkListClick = thirdPartySdkListListener.setValue(listener);
            if (uploadLogListener == null) {
                uploadLogListener = new OnClickListenerImpl12();
            }
            uploadLogClick = uploadLogListener.setValue(listener);
            if (oftenAddressListener == null) {
                oftenAddressListener = new OnClickListenerImpl13();
            }
            oftenAddressClick = oftenAddressListener.setValue(listener);
            if (appStoreScoreListener == null) {
                appStoreScoreListener = new OnClickListenerImpl14();
            }
            appStoreScoreClick = appStoreScoreListener.setValue(listener);
            if (recommendManagerListListener == null) {
                recommendManagerListListener = new OnClickListenerImpl15();
            }
            recommendManagerListClick = recommendManagerListListener.setValue(listener);
        }
        // Runs whenever bit 0x1 or 0x2 is set, even with a null listener, so clearing the listener
        // removes every handler. The wrappers still hold the previous listener, but no view refers
        // to them any more.
        if ((dirtyFlags & 0x3L) != 0) {
            // These lines, not the field names, decide which listener method a tap reaches. For
            // example, a tap on accountLayout calls aboutUs and a tap on versionLayout calls
            // cancelAccount.
            this.accountLayout.setOnClickListener(aboutUsClick);
            this.privacyLayout.setOnClickListener(appStoreScoreClick);
            this.cleanCacheLayout.setOnClickListener(cleanCacheClick);
            this.aboutLayout.setOnClickListener(uploadLogClick);
            this.feedbackLayout.setOnClickListener(oftenAddressClick);
            this.languageLayout.setOnClickListener(privacyAgreementClick);
            this.versionLayout.setOnClickListener(cancelAccountClick);
            this.logoutLayout.setOnClickListener(commonSettingClick);
            this.switchItemLayout.setOnClickListener(daiJiaoSettingClick);
            this.notificationLayout.setOnClickListener(personalInformationListClick);
            this.item12Layout.setOnClickListener(recommendManagerListClick);
            this.item13Layout.setOnClickListener(systemPermissionClick);
            this.item14Layout.setOnClickListener(systemPermissionListClick);
            this.item15Layout.setOnClickListener(thirdPartySdkListClick);
            this.item16Layout.setOnClickListener(thirdPartySharedListClick);
            // A tap on item1Text reaches onQuitClick.
            this.item1Text.setOnClickListener(onQuitClick);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * The listener this wrapper forwards to; setValue sets it before the wrapper is attached
         * to item14Layout.
         */
        private SettingActivity.Listener value;
        /**
         * Returns null for a null listener, so the result can go straight to setOnClickListener.
         * In this binding it is only ever called with a non-null listener.
         */
        public OnClickListenerImpl setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Each click runs the hook call first, then the listener method, then the tracking
            // call. If the listener method throws, the tracking call does not run.
            ArgusHookContractOwner.hookOnClick(arg0);
             // Within this binding, value is non-null here, because the wrapper is only attached
             // after setValue has been given a non-null listener.
             this.value.systemPermissionList(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Same shape as OnClickListenerImpl; attached to item1Text, it forwards to onQuitClick.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl1 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.onQuitClick(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to item13Layout; forwards to systemPermission, while item14Layout uses
     * systemPermissionList.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl2 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.systemPermission(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to cleanCacheLayout; forwards to cleanCache.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl3 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.cleanCache(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to accountLayout; forwards to aboutUs.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl4 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.aboutUs(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to languageLayout; forwards to privacyAgreementClick.
     */
    public static class OnClickListenerImpl5 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl5 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.privacyAgreementClick(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to switchItemLayout; forwards to daiJiaoSetting.
     */
    public static class OnClickListenerImpl6 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl6 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.daiJiaoSetting(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to item16Layout; forwards to thirdPartySharedList.
     */
    public static class OnClickListenerImpl7 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl7 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.thirdPartySharedList(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to logoutLayout; forwards to commonSetting.
     */
    public static class OnClickListenerImpl8 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl8 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.commonSetting(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to notificationLayout; forwards to personalInformationList.
     */
    public static class OnClickListenerImpl9 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl9 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.personalInformationList(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to versionLayout; forwards to cancelAccount.
     */
    public static class OnClickListenerImpl10 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl10 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.cancelAccount(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to item15Layout; forwards to thirdPartySDKList, spelled with capital SDK, unlike
     * the thirdPartySdkList names in the binding.
     */
    public static class OnClickListenerImpl11 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl11 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.thirdPartySDKList(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to aboutLayout; forwards to uploadLog.
     */
    public static class OnClickListenerImpl12 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl12 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.uploadLog(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to feedbackLayout; forwards to oftenAddress.
     */
    public static class OnClickListenerImpl13 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl13 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.oftenAddress(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to privacyLayout; forwards to appStoreScore.
     */
    public static class OnClickListenerImpl14 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl14 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.appStoreScore(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Attached to item12Layout; forwards to recommendManagerList.
     */
    public static class OnClickListenerImpl15 implements View.OnClickListener{
        private SettingActivity.Listener value;
        public OnClickListenerImpl15 setValue(SettingActivity.Listener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ArgusHookContractOwner.hookOnClick(arg0);
             this.value.recommendManagerList(arg0);
             SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
