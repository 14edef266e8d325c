/*
 * Declares the binding base for the account-details list screen. It holds the list, the
 * pull-to-refresh container and the toolbar, plus two bindable variables: a view model and a
 * listener. The subclass setters fill these variables and its executeBindings reads them.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellarix.module_order.view.wallet.account_details.AccountDetailsActivity;
import com.bellarix.module_order.view.wallet.account_details.AccountDetailsViewModel;
import com.bellarix.widget.toolbar.XlToolbar;

public abstract class ActivityMyWalletDetailListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final XlToolbar toolbar;

  @Bindable
  protected AccountDetailsViewModel mViewModel;

  @Bindable
  protected AccountDetailsActivity.Listener mListener;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the implementation passes 1 for its single
   * observed field.
   */
  protected ActivityMyWalletDetailListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
      XlToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }
}
