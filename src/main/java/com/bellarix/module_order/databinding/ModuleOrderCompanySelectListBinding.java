package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_company_select_list layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderCompanySelectListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView dataList;

  protected ModuleOrderCompanySelectListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView dataList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataList = dataList;
  }
}
