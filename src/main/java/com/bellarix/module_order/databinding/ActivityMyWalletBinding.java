/*
 * Gives the wallet screen's code typed, final references to its views: a toolbar and a user
 * button, header and content layouts, a network-state container, two recycler lists, a scroll
 * view, and a set of labels, notes and amount texts. Every field is public and is assigned once in
 * the constructor, so screen code reads and updates these views directly. The class itself sets no
 * view values and holds no variables.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract: a subclass must resolve each view from the inflated layout and pass it to the
 * protected constructor.
 */
public abstract class ActivityMyWalletBinding extends ViewDataBinding {

    public final com.bellarix.widget.button.user.XlUserButton userButton;

    public final androidx.constraintlayout.widget.Guideline guideline;

    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;

    /**
     * A ConstraintLayout Group, so a visibility change applies at once to every view it
     * references.
     */
    public final androidx.constraintlayout.widget.Group contentGroup;

    public final android.widget.ImageView ivPrimary;

    public final android.widget.ImageView ivSecondary;

    public final android.widget.ImageView ivTertiary;

    public final androidx.appcompat.widget.LinearLayoutCompat llContainer;

    public final androidx.constraintlayout.widget.ConstraintLayout clContent;

    /**
     * Typed as the base package's NetworkStateConstraintLayout, not a plain ConstraintLayout.
     */
    public final com.sydavex.base.view.NetworkStateConstraintLayout networkStateLayout;

    /**
     * These are two separate RecyclerViews; each needs its own adapter and layout manager before
     * it shows any items.
     */
    public final androidx.recyclerview.widget.RecyclerView rvTransactions;

    public final androidx.recyclerview.widget.RecyclerView rvHistory;

    /**
     * A ScrollView hosts only one direct child, so anything it scrolls must sit inside that child.
     */
    public final android.widget.ScrollView scrollView;

    public final androidx.constraintlayout.widget.ConstraintLayout clBalance;

    public final androidx.constraintlayout.widget.ConstraintLayout clEntry;

    /**
     * tvLabel1 to tvLabel11 are plain TextViews whose numbers carry no meaning in this class; the
     * constructor order is the only link between each number and its view.
     */
    public final android.widget.TextView tvLabel1;

    public final android.widget.TextView tvLabel2;

    public final android.widget.TextView tvLabel3;

    public final android.widget.TextView tvLabel4;

    public final android.widget.TextView tvLabel5;

    public final android.widget.TextView tvLabel6;

    public final android.widget.TextView tvLabel7;

    public final android.widget.TextView tvLabel8;

    public final android.widget.TextView tvLabel9;

    public final android.widget.TextView tvLabel10;

    public final android.widget.TextView tvLabel11;

    /**
     * tvAmount, tvBalance, tvCurrency and tvHint use the module's own font text view type rather
     * than android.widget.TextView.
     */
    public final com.bellarix.module_order.widget.AlibabaFontTextView tvAmount;

    public final android.widget.TextView tvNote1;

    public final android.widget.TextView tvNote2;

    public final com.bellarix.module_order.widget.AlibabaFontTextView tvBalance;

    public final android.widget.TextView tvNote3;

    public final com.bellarix.module_order.widget.AlibabaFontTextView tvCurrency;

    public final com.bellarix.module_order.widget.AlibabaFontTextView tvHint;

    /**
     * Plain View fields, so only the View API applies to them.
     */
    public final android.view.View viewDividerTop;

    public final android.view.View viewDividerBottom;

    public final com.bellarix.widget.toolbar.XlToolbar toolbar;

    /**
     * Arguments are positional. Among them are fourteen TextViews, four ConstraintLayouts, four
     * font text views, three ImageViews, two RecyclerViews and two Views, so swapping two
     * arguments of one type compiles but silently binds the wrong view.
     */
    protected ActivityMyWalletBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.bellarix.widget.button.user.XlUserButton userButton,
            androidx.constraintlayout.widget.Guideline guideline,
            androidx.constraintlayout.widget.ConstraintLayout headerLayout,
            androidx.constraintlayout.widget.Group contentGroup, android.widget.ImageView ivPrimary,
            android.widget.ImageView ivSecondary, android.widget.ImageView ivTertiary,
            androidx.appcompat.widget.LinearLayoutCompat llContainer,
            androidx.constraintlayout.widget.ConstraintLayout clContent,
            com.sydavex.base.view.NetworkStateConstraintLayout networkStateLayout,
            androidx.recyclerview.widget.RecyclerView rvTransactions,
            androidx.recyclerview.widget.RecyclerView rvHistory, android.widget.ScrollView scrollView,
            androidx.constraintlayout.widget.ConstraintLayout clBalance,
            androidx.constraintlayout.widget.ConstraintLayout clEntry,
            android.widget.TextView tvLabel1, android.widget.TextView tvLabel2,
            android.widget.TextView tvLabel3, android.widget.TextView tvLabel4,
            android.widget.TextView tvLabel5, android.widget.TextView tvLabel6,
            android.widget.TextView tvLabel7, android.widget.TextView tvLabel8,
            android.widget.TextView tvLabel9, android.widget.TextView tvLabel10,
            android.widget.TextView tvLabel11,
            com.bellarix.module_order.widget.AlibabaFontTextView tvAmount,
            android.widget.TextView tvNote1, android.widget.TextView tvNote2,
            com.bellarix.module_order.widget.AlibabaFontTextView tvBalance,
            android.widget.TextView tvNote3,
            com.bellarix.module_order.widget.AlibabaFontTextView tvCurrency,
            com.bellarix.module_order.widget.AlibabaFontTextView tvHint,
            android.view.View viewDividerTop, android.view.View viewDividerBottom,
            com.bellarix.widget.toolbar.XlToolbar toolbar) {
        // super() must run first; it keeps the root, the binding component and the local field
        // count before the fields are filled.
        super(_bindingComponent, _root, _localFieldCount);
        this.userButton = userButton;
        this.guideline = guideline;
        this.headerLayout = headerLayout;
        this.contentGroup = contentGroup;
        this.ivPrimary = ivPrimary;
        this.ivSecondary = ivSecondary;
        this.ivTertiary = ivTertiary;
        this.llContainer = llContainer;
        this.clContent = clContent;
        this.networkStateLayout = networkStateLayout;
        this.rvTransactions = rvTransactions;
        this.rvHistory = rvHistory;
        this.scrollView = scrollView;
        this.clBalance = clBalance;
        this.clEntry = clEntry;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
        this.tvLabel4 = tvLabel4;
        this.tvLabel5 = tvLabel5;
        this.tvLabel6 = tvLabel6;
        this.tvLabel7 = tvLabel7;
        this.tvLabel8 = tvLabel8;
        this.tvLabel9 = tvLabel9;
        this.tvLabel10 = tvLabel10;
        this.tvLabel11 = tvLabel11;
        this.tvAmount = tvAmount;
        this.tvNote1 = tvNote1;
        this.tvNote2 = tvNote2;
        this.tvBalance = tvBalance;
        this.tvNote3 = tvNote3;
        this.tvCurrency = tvCurrency;
        this.tvHint = tvHint;
        this.viewDividerTop = viewDividerTop;
        this.viewDividerBottom = viewDividerBottom;
        this.toolbar = toolbar;
    }

}
