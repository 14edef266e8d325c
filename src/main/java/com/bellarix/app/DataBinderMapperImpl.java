/*
 * Answers data-binding lookups at the application level. Its own layout and tag tables are empty,
 * so it binds no layout: getDataBinder returns null and getLayoutId returns 0. It holds the widest
 * variable-name table, with 25 names, and lists 21 dependent mappers, covering both account
 * modules, so those mappers can be consulted for layouts this one does not own.
 */
package com.bellarix.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty; get(layoutId) falls back to 0, so neither overload ever demands a view tag.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returns null for every layout id, because no layout is registered in this class.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      // Null or empty input is answered with null and never reaches the views[0] read below.
      return null;
    }
    //Check for tag
    if (tagRequiredIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        //noinspection throw
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    // A missing key maps to 0, the same value as a null tag, so callers cannot tell the two cases
    // apart.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids are local to this table: 6 returns "color" here, while the account modules map "color"
    // to 3. An id of 25 or more returns null.
    return InnerBrLookup.brNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh list of exactly 21 mappers is built per call, so the capacity matches and never
    // grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(21);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sydavex.base.DataBinderMapperImpl());
    result.add(new com.sydavex.data.collect.DataBinderMapperImpl());
    result.add(new com.sydavex.foundation.DataBinderMapperImpl());
    result.add(new com.sydavex.frameanimation.DataBinderMapperImpl());
    result.add(new com.sydavex.http.DataBinderMapperImpl());
    result.add(new com.sydavex.lbs.DataBinderMapperImpl());
    result.add(new com.sydavex.login.DataBinderMapperImpl());
    result.add(new com.sydavex.mine.DataBinderMapperImpl());
    result.add(new com.sydavex.share.DataBinderMapperImpl());
    result.add(new com.sydavex.third.DataBinderMapperImpl());
    result.add(new com.sydavex.upgrade.DataBinderMapperImpl());
    result.add(new com.sydavex.user.lib_debug.DataBinderMapperImpl());
    result.add(new com.bellarix.account.common.DataBinderMapperImpl());
    // Both account mappers appear here, as well as inside each other's dependency list, since user
    // also lists common.
    result.add(new com.bellarix.account.user.DataBinderMapperImpl());
    result.add(new com.bellarix.module_order.DataBinderMapperImpl());
    result.add(new com.bellarix.pickerview.DataBinderMapperImpl());
    result.add(new com.bellarix.popwindow.DataBinderMapperImpl());
    result.add(new com.bellarix.widget.DataBinderMapperImpl());
    result.add(new com.melvavex.lib.tesla.DataBinderMapperImpl());
    result.add(new com.melvavex.neurous.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Names are sorted, with "_all" at 0. "Vm" (1) and "vm" (24) are separate entries because the
     * names differ in case.
     */
    static final SparseArray<String> brNames = new SparseArray<String>(25);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "Vm");
      brNames.put(2, "bankAvailable");
      brNames.put(3, "bg");
      brNames.put(4, "cancelDriverPhoneBtnEnable");
      brNames.put(5, "cityID");
      brNames.put(6, "color");
      brNames.put(7, "disable");
      brNames.put(8, "endAddress");
      brNames.put(9, "generalConfigManager");
      brNames.put(10, "height");
      brNames.put(11, "icon");
      brNames.put(12, "isEPOrder");
      brNames.put(13, "isRideShareOrder");
      brNames.put(14, "listener");
      brNames.put(15, "model");
      brNames.put(16, "name");
      brNames.put(17, "passingAddress");
      brNames.put(18, "showPassenger");
      brNames.put(19, "startAddress");
      brNames.put(20, "textSize");
      brNames.put(21, "timeDesc");
      brNames.put(22, "tintColor");
      brNames.put(23, "title");
      brNames.put(24, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Empty with capacity 0; any tag lookup returns null, which getLayoutId turns into 0.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
