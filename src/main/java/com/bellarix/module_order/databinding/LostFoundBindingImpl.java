/*
 * Fills the layout's views from eight bindable inputs, tracking what needs work with a bit mask of
 * pending changes. Each setter, and each change reported by an observed LiveData, ORs one bit into
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears the mask under the lock
 * and recomputes only the values whose bit, or the full-refresh bit 0x100, is set. It writes just
 * those values to their views. The LiveData inputs occupy observation slots 0 to 5, which
 * onFieldChange maps back to their bits; share and highlighted are plain values refreshed only
 * through their setters.
 */
package com.bellarix.module_order.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;
import com.bellarix.module_order.view.lost_found.LostFoundBindingAdapter;

@SuppressWarnings("unchecked")
public class LostFoundBindingImpl extends LostFoundBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout ids to indexes in the array built by mapBindings. Only views with no binding
     * expression are listed, at indexes 11 to 33. Indexes 1 to 10 are the bound views, found
     * through their layout tags, and index 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.xlToolbar, 11);
        sViewsWithIds.put(R.id.network_error_layout, 12);
        sViewsWithIds.put(R.id.alf_bg, 13);
        sViewsWithIds.put(R.id.alf_tv_hint1, 14);
        sViewsWithIds.put(R.id.alf_tmp1, 15);
        sViewsWithIds.put(R.id.alf_bg2, 16);
        sViewsWithIds.put(R.id.alf_stmp1, 17);
        sViewsWithIds.put(R.id.alf_img_stmp1, 18);
        sViewsWithIds.put(R.id.alf_tv_stmp1_title, 19);
        sViewsWithIds.put(R.id.alf_tv_stmp1_desc, 20);
        sViewsWithIds.put(R.id.alf_stmp2, 21);
        sViewsWithIds.put(R.id.alf_img_stmp2, 22);
        sViewsWithIds.put(R.id.alf_tv_stmp2_title, 23);
        sViewsWithIds.put(R.id.alf_tv_stmp2_desc, 24);
        sViewsWithIds.put(R.id.alf_stmp3, 25);
        sViewsWithIds.put(R.id.alf_img_stmp3, 26);
        sViewsWithIds.put(R.id.alf_tv_stmp3_title, 27);
        sViewsWithIds.put(R.id.alf_tv_stmp3_desc, 28);
        sViewsWithIds.put(R.id.alf_stmp4, 29);
        sViewsWithIds.put(R.id.alf_img_stmp4, 30);
        sViewsWithIds.put(R.id.alf_tv_stmp4_title, 31);
        sViewsWithIds.put(R.id.alf_tv_stmp4_desc, 32);
        sViewsWithIds.put(R.id.bg_tmp, 33);
    }
    /**
     * Root ConstraintLayout from index 0. It is kept so its tag can be cleared during
     * construction.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LostFoundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 34 slots, for the root at index 0 plus indexes 1 to 33. The highest index used anywhere
        // is 33, so a smaller count would leave views unmapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private LostFoundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of LiveData observation slots that the setters register with
        // updateLiveDataRegistration. Each array index must match sViewsWithIds or the layout's
        // tags; for example, alfBg comes from index 13 and carIcon from index 1.
        super(bindingComponent, root, 6
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[30]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (com.bellarix.dialogs.widget.GradientButton) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[33]
            , (com.sydavex.base.view.NetworkStateConstraintLayout) bindings[12]
            , (com.bellarix.widget.toolbar.XlToolbar) bindings[11]
            );
        // The bound views were located by tag, so their tags are cleared once they are held in
        // fields.
        this.carIcon.setTag(null);
        this.confirmView.setTag(null);
        this.connectButton.setTag(null);
        this.driverNameText.setTag(null);
        this.statusText2.setTag(null);
        this.subText2.setTag(null);
        this.tipText.setTag(null);
        this.hint2Text.setTag(null);
        this.valueText.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates the root view with this binding so the binding can later be retrieved from
        // the view.
        setRootTag(root);
        // Starts from the full-refresh bit, so the first executeBindings pass fills every bound
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-refresh bit, and every mask tested in executeBindings includes
                // it, so one pass rewrites each bound view. Plain assignment drops any
                // single-input bits, which this bit already covers.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether a single input or the full refresh, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Routes a generic variable id to its typed setter. The casts throw ClassCastException for
        // a value of the wrong type. An id not listed here changes nothing and returns false.
        if (BR.statusText == variableId) {
            setStatusText((androidx.lifecycle.LiveData<java.lang.String>) variable);
        }
        else if (BR.share == variableId) {
            setShare((Boolean) variable);
        }
        else if (BR.subText == variableId) {
            setSubText((androidx.lifecycle.LiveData<java.lang.String>) variable);
        }
        else if (BR.enabledState == variableId) {
            setEnabledState((androidx.lifecycle.LiveData<java.lang.Boolean>) variable);
        }
        else if (BR.tipLive == variableId) {
            setTipLive((androidx.lifecycle.LiveData<java.lang.String>) variable);
        }
        else if (BR.driverLive == variableId) {
            setDriverLive((androidx.lifecycle.LiveData<java.lang.String>) variable);
        }
        else if (BR.valueLive == variableId) {
            setValueLive((androidx.lifecycle.LiveData<java.lang.String>) variable);
        }
        else if (BR.highlighted == variableId) {
            setHighlighted((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatusText(androidx.lifecycle.LiveData<java.lang.String> StatusText) {
        // Registering first moves observation slot 0 to the new LiveData, or to none for null.
        // Later updates of that LiveData then arrive in onFieldChange as slot 0 and set bit 0x1.
        updateLiveDataRegistration(0, StatusText);
        this.mStatusText = StatusText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs listeners on this binding. requestRebind then schedules
        // executeBindings to apply the new bit.
        notifyPropertyChanged(BR.statusText);
        super.requestRebind();
    }
    @Override
    public void setShare(Boolean Share) {
        // There is no slot registration here. The Boolean is read once per rebind, so only bit
        // 0x40 records the change.
        this.mShare = Share;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.share);
        super.requestRebind();
    }
    @Override
    public void setSubText(androidx.lifecycle.LiveData<java.lang.String> SubText) {
        // Same pattern as setStatusText, with slot 1 and bit 0x2. Slot numbers here must stay
        // paired with the cases in onFieldChange.
        updateLiveDataRegistration(1, SubText);
        this.mSubText = SubText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.subText);
        super.requestRebind();
    }
    @Override
    public void setEnabledState(androidx.lifecycle.LiveData<java.lang.Boolean> EnabledState) {
        // Slot 2, bit 0x4.
        updateLiveDataRegistration(2, EnabledState);
        this.mEnabledState = EnabledState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.enabledState);
        super.requestRebind();
    }
    @Override
    public void setTipLive(androidx.lifecycle.LiveData<java.lang.String> TipLive) {
        // Slot 3, bit 0x8.
        updateLiveDataRegistration(3, TipLive);
        this.mTipLive = TipLive;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.tipLive);
        super.requestRebind();
    }
    @Override
    public void setDriverLive(androidx.lifecycle.LiveData<java.lang.String> DriverLive) {
        // Slot 4, bit 0x10.
        updateLiveDataRegistration(4, DriverLive);
        this.mDriverLive = DriverLive;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.driverLive);
        super.requestRebind();
    }
    @Override
    public void setValueLive(androidx.lifecycle.LiveData<java.lang.String> ValueLive) {
        // Slot 5, bit 0x20.
        updateLiveDataRegistration(5, ValueLive);
        this.mValueLive = ValueLive;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.valueLive);
        super.requestRebind();
    }
    @Override
    public void setHighlighted(Boolean Highlighted) {
        // Like setShare, this input is unobserved and only sets bit 0x80.
        this.mHighlighted = Highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.highlighted);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, 0 to 5 in the order of
        // the setters above. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeStatusText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSubText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeEnabledState((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeTipLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeDriverLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeValueLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatusText(androidx.lifecycle.LiveData<java.lang.String> StatusText, int fieldId) {
        // LiveData updates arrive with BR._all, so only that id sets bit 0x1. Returning true lets
        // the base class request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubText(androidx.lifecycle.LiveData<java.lang.String> SubText, int fieldId) {
        // Same rule as onChangeStatusText, for bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabledState(androidx.lifecycle.LiveData<java.lang.Boolean> EnabledState, int fieldId) {
        // Same rule, for bit 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTipLive(androidx.lifecycle.LiveData<java.lang.String> TipLive, int fieldId) {
        // Same rule, for bit 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDriverLive(androidx.lifecycle.LiveData<java.lang.String> DriverLive, int fieldId) {
        // Same rule, for bit 0x10.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValueLive(androidx.lifecycle.LiveData<java.lang.String> ValueLive, int fieldId) {
        // Same rule, for bit 0x20.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask in one locked step matters for setters that run during this
        // pass. Such a setter sets a fresh bit and gets its own later rebind, so its change is not
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass works from one set of references, even if
        // a setter replaces a field meanwhile.
        androidx.lifecycle.LiveData<java.lang.String> statusText = mStatusText;
        java.lang.Boolean share = mShare;
        androidx.lifecycle.LiveData<java.lang.String> subText = mSubText;
        androidx.lifecycle.LiveData<java.lang.Boolean> enabledState = mEnabledState;
        androidx.lifecycle.LiveData<java.lang.String> tipLive = mTipLive;
        androidx.lifecycle.LiveData<java.lang.String> driverLive = mDriverLive;
        androidx.lifecycle.LiveData<java.lang.String> valueLive = mValueLive;
        java.lang.Boolean highlighted = mHighlighted;
        // The current value is read only when bit 0x1 or the full-refresh bit is set. A null
        // LiveData, or one holding no value yet, gives null text.
        String statusTextValue = (dirtyFlags & 0x101L) != 0 && statusText != null ? statusText.getValue() : null;
        // 0x140 is share's bit 0x40 plus the full-refresh bit 0x100. After setShare alone the mask
        // is 0x40, so this is nonzero. After setTipLive alone (0x8) it is zero, and the
        // share-driven views are left untouched.
        long shareDirty = dirtyFlags & 0x140L;
        Drawable carIconDrawable;
        String hint2String;
        String connectString;
        String titleString;
        if (shareDirty != 0) {
            // safeUnbox turns a null share into false, so an unset share picks the second resource
            // of each pair below.
            boolean shareUnboxed = ViewDataBinding.safeUnbox(share);
            if (shareDirty != 0) {
                if (shareUnboxed) {
                    dirtyFlags = dirtyFlags | 0x1000L | 0x4000L | 0x10000L | 0x400000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x800L | 0x2000L | 0x8000L | 0x200000L;
                }
            }
            // Each value comes from a pair of resources, using the first when shareUnboxed is true
            // and the second otherwise. Each is loaded through the target view's own context or
            // resources.
            carIconDrawable = shareUnboxed
                    ? AppCompatResources.getDrawable(carIcon.getContext(), R.drawable.module_order_ic_lost_found_car_share)
                    : AppCompatResources.getDrawable(carIcon.getContext(), R.drawable.module_order_ic_lost_found_car);
            hint2String = hint2Text.getResources()
                    .getString(shareUnboxed ? R.string.module_order_lost_found_hint2_1
                    : R.string.module_order_lost_found_hint2);
            connectString = shareUnboxed ? connectButton.getResources().getString(R.string.module_order_lost_connect_driver1)
                    : connectButton.getResources().getString(R.string.module_order_lost_connect_driver);
            titleString = titleText.getResources()
                    .getString(shareUnboxed ? R.string.module_order_lost_found_title2_1
                    : R.string.module_order_lost_found_title2);
        } else {
            // These nulls are never written, because the write block below repeats the same 0x140
            // test.
            connectString = null;
            titleString = null;
            carIconDrawable = null;
            hint2String = null;
        }
        // Same rule as statusText, using bit 0x2 or the full refresh.
        String subTextValue = (dirtyFlags & 0x102L) != 0 && subText != null ? subText.getValue() : null;
        int connectColor = 0;
        // A clean bit, a null LiveData or a null value all give false. Only the dirty case is
        // written, and there false disables confirmView.
        boolean enabledStateValue = (dirtyFlags & 0x104L) != 0
                ? ViewDataBinding.safeUnbox(enabledState != null ? enabledState.getValue() : null) : false;
        String tipLiveValue = (dirtyFlags & 0x108L) != 0 && tipLive != null ? tipLive.getValue() : null;
        String driverLiveValue = (dirtyFlags & 0x110L) != 0 && driverLive != null ? driverLive.getValue() : null;
        String valueLiveValue;
        // Same rule, using bit 0x20 or the full refresh.
        if ((dirtyFlags & 0x120L) != 0 && valueLive != null) {
            valueLiveValue = valueLive.getValue();
        } else {
            valueLiveValue = null;
        }
        // 0x180 is highlighted's bit 0x80 plus the full-refresh bit.
        long highlightedDirty = dirtyFlags & 0x180L;
        Drawable connectBackground;
        int connectColorAlt;
        if (highlightedDirty != 0) {
            // A null highlighted counts as false.
            boolean highlightedUnboxed = ViewDataBinding.safeUnbox(highlighted);
            if (highlightedDirty != 0) {
                if (highlightedUnboxed) {
                    dirtyFlags = dirtyFlags | 0x400L | 0x40000L | 0x100000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x200L | 0x20000L | 0x80000L;
                }
            }
            // connectColor starts at -1 and is replaced only in the not-highlighted case. So true
            // yields the pair (-1, -1), and false yields (-6881344, -10947073), for isBoldTv.
            connectColor = -1;
            connectColorAlt = highlightedUnboxed ? -1 : -10947073;
            if (!highlightedUnboxed) {
                connectColor = -6881344;
            }
            if (highlightedUnboxed) {
                // The background drawable follows the same choice as the int pair above.
                connectBackground = AppCompatResources.getDrawable(connectButton.getContext(),
                        R.drawable.module_order_lost_found_connect_bg_qy);
            } else {
                connectBackground = AppCompatResources.getDrawable(connectButton.getContext(),
                        R.drawable.module_order_lost_found_connect_bg);
            }
        } else {
            // Placeholders only, since the write block below uses the same 0x180 test and skips
            // them.
            connectColorAlt = 0;
            connectBackground = null;
        }
        // Each write uses the same mask that guarded its computed value. A view is touched only
        // when its input changed or a full refresh is pending, so placeholder nulls and zeros
        // never reach a view.
        if ((dirtyFlags & 0x140L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.carIcon, carIconDrawable);
            TextViewBindingAdapter.setText(this.connectButton, connectString);
            TextViewBindingAdapter.setText(this.hint2Text, hint2String);
            TextViewBindingAdapter.setText(this.titleText, titleString);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            this.confirmView.setEnabled(enabledStateValue);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            ViewBindingAdapter.setBackground(this.connectButton, connectBackground);
            // The background is set first, then LostFoundBindingAdapter.isBoldTv receives
            // connectButton with the two ints chosen above.
            LostFoundBindingAdapter.isBoldTv(this.connectButton, connectColor, connectColorAlt);
        }
        // The remaining text views each follow their own LiveData bit. A null value is passed to
        // TextViewBindingAdapter.setText as it stands.
        if ((dirtyFlags & 0x110L) != 0) {
            TextViewBindingAdapter.setText(this.driverNameText, driverLiveValue);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            TextViewBindingAdapter.setText(this.statusText2, statusTextValue);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            TextViewBindingAdapter.setText(this.subText2, subTextValue);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            TextViewBindingAdapter.setText(this.tipText, tipLiveValue);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, valueLiveValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
