/*
 * Holds direct handles to every view of a screen layout, plus the bindable inputs that fill some
 * of them: six LiveData inputs carrying text or an enabled flag, and two plain Boolean switches.
 * The abstract setters are supplied by LostFoundBindingImpl, which stores each input, marks it
 * changed and schedules a rebind. The getters here return whatever was last stored, or null before
 * any set. The constructor receives views already located in the inflated hierarchy and keeps them
 * in public final fields, so callers reach them without searching by id.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.sydavex.base.view.NetworkStateConstraintLayout;
import com.bellarix.dialogs.widget.GradientButton;
import com.bellarix.widget.toolbar.XlToolbar;

public abstract class LostFoundBinding extends ViewDataBinding {
  /**
   * Source of the text shown in statusText2. It is kept as LiveData so the implementation can
   * observe it and redraw when its value changes.
   */
  @Bindable
  protected LiveData<String> mStatusText;

  /**
   * Drives only the enabled state of confirmView. A null LiveData or a null value ends up as
   * false, which disables the view.
   */
  @Bindable
  protected LiveData<Boolean> mEnabledState;

  /**
   * Source of the text shown in subText2, observed like mStatusText.
   */
  @Bindable
  protected LiveData<String> mSubText;

  /**
   * Source of the text shown in valueText.
   */
  @Bindable
  protected LiveData<String> mValueLive;

  /**
   * Source of the text shown in driverNameText.
   */
  @Bindable
  protected LiveData<String> mDriverLive;

  /**
   * Source of the text shown in tipText.
   */
  @Bindable
  protected LiveData<String> mTipLive;

  /**
   * A plain Boolean, not observed, so a new value needs another setShare call. It selects the car
   * icon, the hint, the connect button text and the title resources, with null counted as false.
   */
  @Bindable
  protected Boolean mShare;

  /**
   * Also a plain Boolean. It selects connectButton's background and the two int values passed
   * along with it, with null counted as false.
   */
  @Bindable
  protected Boolean mHighlighted;

  /**
   * Views from alfBg through xlToolbar without a bound expression are only handed out here.
   * Nothing in the binding writes to them.
   */
  public final View alfBg;

  public final View alfBg2;

  public final ImageView carIcon;

  public final ImageView alfImgStmp1;

  public final ImageView alfImgStmp2;

  public final ImageView alfImgStmp3;

  public final ImageView alfImgStmp4;

  public final View alfStmp1;

  public final View alfStmp2;

  public final View alfStmp3;

  public final View alfStmp4;

  public final View alfTmp1;

  public final TextView confirmView;

  public final GradientButton connectButton;

  public final TextView driverNameText;

  public final TextView statusText2;

  public final TextView subText2;

  public final TextView tipText;

  public final TextView alfTvHint1;

  public final TextView hint2Text;

  public final TextView alfTvStmp1Desc;

  public final TextView alfTvStmp1Title;

  public final TextView alfTvStmp2Desc;

  public final TextView alfTvStmp2Title;

  public final TextView alfTvStmp3Desc;

  public final TextView alfTvStmp3Title;

  public final TextView alfTvStmp4Desc;

  public final TextView alfTvStmp4Title;

  public final TextView valueText;

  public final TextView titleText;

  public final View bgTmp;

  public final NetworkStateConstraintLayout networkErrorLayout;

  public final XlToolbar xlToolbar;

  /**
   * The first three arguments go straight to ViewDataBinding. The rest are views the subclass has
   * already cast from its lookup array, stored unchanged in the matching fields.
   */
  protected LostFoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View alfBg, View alfBg2, ImageView carIcon, ImageView alfImgStmp1, ImageView alfImgStmp2,
      ImageView alfImgStmp3, ImageView alfImgStmp4, View alfStmp1, View alfStmp2, View alfStmp3,
      View alfStmp4, View alfTmp1, TextView confirmView, GradientButton connectButton,
      TextView driverNameText, TextView statusText2, TextView subText2, TextView tipText,
      TextView alfTvHint1, TextView hint2Text, TextView alfTvStmp1Desc, TextView alfTvStmp1Title,
      TextView alfTvStmp2Desc, TextView alfTvStmp2Title, TextView alfTvStmp3Desc,
      TextView alfTvStmp3Title, TextView alfTvStmp4Desc, TextView alfTvStmp4Title,
      TextView valueText, TextView titleText, View bgTmp,
      NetworkStateConstraintLayout networkErrorLayout, XlToolbar xlToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alfBg = alfBg;
    this.alfBg2 = alfBg2;
    this.carIcon = carIcon;
    this.alfImgStmp1 = alfImgStmp1;
    this.alfImgStmp2 = alfImgStmp2;
    this.alfImgStmp3 = alfImgStmp3;
    this.alfImgStmp4 = alfImgStmp4;
    this.alfStmp1 = alfStmp1;
    this.alfStmp2 = alfStmp2;
    this.alfStmp3 = alfStmp3;
    this.alfStmp4 = alfStmp4;
    this.alfTmp1 = alfTmp1;
    this.confirmView = confirmView;
    this.connectButton = connectButton;
    this.driverNameText = driverNameText;
    this.statusText2 = statusText2;
    this.subText2 = subText2;
    this.tipText = tipText;
    this.alfTvHint1 = alfTvHint1;
    this.hint2Text = hint2Text;
    this.alfTvStmp1Desc = alfTvStmp1Desc;
    this.alfTvStmp1Title = alfTvStmp1Title;
    this.alfTvStmp2Desc = alfTvStmp2Desc;
    this.alfTvStmp2Title = alfTvStmp2Title;
    this.alfTvStmp3Desc = alfTvStmp3Desc;
    this.alfTvStmp3Title = alfTvStmp3Title;
    this.alfTvStmp4Desc = alfTvStmp4Desc;
    this.alfTvStmp4Title = alfTvStmp4Title;
    this.valueText = valueText;
    this.titleText = titleText;
    this.bgTmp = bgTmp;
    this.networkErrorLayout = networkErrorLayout;
    this.xlToolbar = xlToolbar;
  }

  /**
   * In LostFoundBindingImpl each setter stores its value in the m-field, sets its own dirty bit,
   * notifies observers and requests a rebind.
   */
  public abstract void setStatusText(LiveData<String> statusText);

  public abstract void setEnabledState(LiveData<Boolean> enabledState);

  public abstract void setValueLive(LiveData<String> valueLive);

  public abstract void setDriverLive(LiveData<String> driverLive);

  public abstract void setTipLive(LiveData<String> tipLive);

  public abstract void setHighlighted(Boolean highlighted);

  public abstract void setShare(Boolean share);

  public abstract void setSubText(LiveData<String> subText);
  /**
   * Returns only the stored reference. The view is never consulted, so this is null until
   * setStatusText has been called.
   */
  @Nullable
  public LiveData<String> getStatusText() {
    return mStatusText;
  }

  @Nullable
  public LiveData<Boolean> getEnabledState() {
    return mEnabledState;
  }

  @Nullable
  public LiveData<String> getValueLive() {
    return mValueLive;
  }

  @Nullable
  public LiveData<String> getDriverLive() {
    return mDriverLive;
  }

  @Nullable
  public LiveData<String> getTipLive() {
    return mTipLive;
  }

  @Nullable
  public Boolean getHighlighted() {
    return mHighlighted;
  }

  @Nullable
  public Boolean getShare() {
    return mShare;
  }

  @Nullable
  public LiveData<String> getSubText() {
    return mSubText;
  }
}
