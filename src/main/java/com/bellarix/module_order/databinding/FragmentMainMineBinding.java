/*
 * Holds final public references to nineteen views of one layout. They include four
 * MineCommonBusinessItem views, two MineEntryItemView views, a MineCommonSettingsItemList, a
 * MainMsgIcon and two other custom views, alongside plain image, text and linear-layout views. A
 * subclass supplies them through the protected constructor, which assigns each field once, so the
 * fields never change after construction.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.zenverex.banner.HLLBannerView;
import com.sydavex.base.view.followwechat.FollowWechatView;
import com.bellarix.module_order.widget.MainMsgIcon;
import com.bellarix.module_order.widget.MineCommonBusinessItem;
import com.bellarix.module_order.widget.MineCommonSettingsItemList;
import com.bellarix.module_order.widget.MineEntryItemView;

public abstract class FragmentMainMineBinding extends ViewDataBinding {

    @NonNull
    public final HLLBannerView banner;
    @NonNull
    public final MineCommonBusinessItem businessItem1;
    @NonNull
    public final MineCommonBusinessItem businessItem2;
    @NonNull
    public final MineCommonBusinessItem businessItem3;
    @NonNull
    public final MineCommonBusinessItem businessItem4;
    @NonNull
    public final FollowWechatView followWechatView;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    /**
     * Three of the four linear containers are LinearLayoutCompat, and linearLayout alone is a
     * plain LinearLayout; each type must match what the subclass passes.
     */
    @NonNull
    public final LinearLayoutCompat linearLayoutCompat1;
    @NonNull
    public final LinearLayoutCompat linearLayoutCompat2;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayoutCompat linearLayoutCompat3;
    @NonNull
    public final MineEntryItemView mineEntryItem1;
    @NonNull
    public final MineEntryItemView mineEntryItem2;
    @NonNull
    public final MainMsgIcon msgIcon;
    @NonNull
    public final MineCommonSettingsItemList settingsItemList;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    /**
     * The parameter order differs from the field order above, starting with the two entry items
     * and ending with the three text views. A subclass must pass views in this order; same-typed
     * groups such as imageView1 and imageView2, or the four business items, would compile if
     * swapped but point at the wrong widgets.
     */
    protected FragmentMainMineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MineEntryItemView mineEntryItem1, MineEntryItemView mineEntryItem2
        , FollowWechatView followWechatView, ImageView imageView1, ImageView imageView2
        , LinearLayoutCompat linearLayoutCompat1, LinearLayoutCompat linearLayoutCompat2
        , LinearLayout linearLayout, LinearLayoutCompat linearLayoutCompat3
        , MineCommonBusinessItem businessItem1, MineCommonBusinessItem businessItem2
        , MineCommonBusinessItem businessItem3, MineCommonBusinessItem businessItem4
        , MineCommonSettingsItemList settingsItemList, MainMsgIcon msgIcon, HLLBannerView banner
        , TextView textView1, TextView textView2, TextView textView3
    ) {
        // The count goes to the parent unchanged; all other arguments are only stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.mineEntryItem1 = mineEntryItem1;
        this.mineEntryItem2 = mineEntryItem2;
        this.followWechatView = followWechatView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.linearLayoutCompat1 = linearLayoutCompat1;
        this.linearLayoutCompat2 = linearLayoutCompat2;
        this.linearLayout = linearLayout;
        this.linearLayoutCompat3 = linearLayoutCompat3;
        this.businessItem1 = businessItem1;
        this.businessItem2 = businessItem2;
        this.businessItem3 = businessItem3;
        this.businessItem4 = businessItem4;
        this.settingsItemList = settingsItemList;
        this.msgIcon = msgIcon;
        this.banner = banner;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

}
