/*
 * Connects the add-passenger layout to its typed fields and keeps the dirty-flag state that
 * ViewDataBinding expects, although no variables or expressions are bound. The public constructor
 * calls mapBindings, which walks the root's view tree into a 34-slot array, placing views found by
 * id at the slots listed in sViewsWithIds. The private constructor casts each slot to its field
 * type and passes them in order to the superclass. Construction ends with invalidateAll, which
 * marks the binding dirty and requests a rebind. executeBindings only clears the flags, so
 * hasPendingBindings turns false after the first pass.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class ActivityCallAgentAddPassengerBindingImpl extends ActivityCallAgentAddPassengerBinding  {

    /**
     * Null because this layout has no included layouts whose bindings need mapping.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. For example, R.id.xl_toolbar maps
        // to 4, so bindings[4] is cast to XlToolbar and becomes xlToolbar. Slots 0 and 1 are not
        // listed here; they hold the root ConstraintLayout and the LinearLayoutCompat, which
        // mapBindings finds by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topCommon, 2);
        sViewsWithIds.put(R.id.bottomCommon, 3);
        sViewsWithIds.put(R.id.xl_toolbar, 4);
        sViewsWithIds.put(R.id.call_scrollview, 5);
        sViewsWithIds.put(R.id.clAddPassenger, 6);
        sViewsWithIds.put(R.id.constraintLayout3, 7);
        sViewsWithIds.put(R.id.bg, 8);
        sViewsWithIds.put(R.id.etPassengerPhone, 9);
        sViewsWithIds.put(R.id.tvContacts, 10);
        sViewsWithIds.put(R.id.view, 11);
        sViewsWithIds.put(R.id.moduleBaseIvClearPhone, 12);
        sViewsWithIds.put(R.id.etPassengerName, 13);
        sViewsWithIds.put(R.id.moduleBaseIvClearName, 14);
        sViewsWithIds.put(R.id.rvContactsHistory, 15);
        sViewsWithIds.put(R.id.constraintLayout2, 16);
        sViewsWithIds.put(R.id.textView4, 17);
        sViewsWithIds.put(R.id.textView5, 18);
        sViewsWithIds.put(R.id.cbContactPassengerFirst, 19);
        sViewsWithIds.put(R.id.llTipPop, 20);
        sViewsWithIds.put(R.id.send_driver_message_layout, 21);
        sViewsWithIds.put(R.id.textView, 22);
        sViewsWithIds.put(R.id.rvDriverLabel, 23);
        sViewsWithIds.put(R.id.llSelectAddress, 24);
        sViewsWithIds.put(R.id.tvPhone, 25);
        sViewsWithIds.put(R.id.clStartAddr, 26);
        sViewsWithIds.put(R.id.tvSelectStartAddr, 27);
        sViewsWithIds.put(R.id.llStartResult, 28);
        sViewsWithIds.put(R.id.tvText, 29);
        sViewsWithIds.put(R.id.tvResult, 30);
        sViewsWithIds.put(R.id.tvText2, 31);
        sViewsWithIds.put(R.id.tvEndAddr, 32);
        sViewsWithIds.put(R.id.btnConfirm, 33);
    }
    /**
     * Starts at -1, with every bit set, so the binding reports pending work even before
     * invalidateAll. invalidateAll narrows it to bit 0x1 and executeBindings resets it to 0. All
     * reads and writes hold the lock on this.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Kept only so its tag can be cleared. The abstract class exposes no field for it.
     */
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat boundLayout;

    public ActivityCallAgentAddPassengerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is one more than the largest slot, 33 for btnConfirm. A view mapped to a higher slot
        // needs this count raised so the array can hold it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityCallAgentAddPassengerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 0, says no observable fields are tracked, which matches
        // onFieldChange always returning false. Each cast feeds the parameter in the same
        // position. The first one, bindings[8], becomes bg because R.id.bg maps to 8.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[33]
            , (com.bellarix.module_order.widget.CustomScrollView) bindings[5]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[9]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[24]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[28]
            , (com.bellarix.widget.bubble.XlBubbleView) bindings[20]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.bellarix.module_order.widget.LabelGridLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.view.View) bindings[11]
            , (com.bellarix.widget.toolbar.XlToolbar) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tag only served to locate this view during mapBindings; clearing it leaves the tag
        // free for other code.
        this.rootLayout.setTag(null);
        this.boundLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.boundLayout.setTag(null);
        // Stores this binding on the root so it can later be looked up from that view.
        setRootTag(root);
        // Marks the binding dirty and asks for executeBindings to run, which here only resets the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings pass has reset the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared. Any id is accepted, the value is dropped and true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields there is nothing to react to, so no change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a rebind pass just marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
