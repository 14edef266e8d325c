/*
 * Answers data-binding lookups for this module within the androidx data-binding mapper chain. Its
 * layout and tag tables are empty, so both getDataBinder overloads return null and getLayoutId
 * returns 0. Only convertBrIdToString resolves real entries, from a fixed table of 11 variable
 * names. collectDependencies lists five further mappers for the library to consult.
 */
package com.bellarix.account.common;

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
   * Empty, so get(layoutId) returns the default 0 for every id and the tag checks below never
   * throw.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Null tells the caller that this mapper binds no layout. For example, layoutId 7 reads 0 from
    // tagRequiredIds and ends here.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      // A null or empty array returns here, before views[0] is read.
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
    // Guards the unboxing, so an unknown tag gives 0 rather than a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids index the table below, so 5 returns "height"; 11 or a negative id has no entry, and
    // SparseArray returns null.
    return InnerBrLookup.brNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sydavex.foundation.DataBinderMapperImpl());
    result.add(new com.sydavex.http.DataBinderMapperImpl());
    result.add(new com.sydavex.lbs.DataBinderMapperImpl());
    result.add(new com.sydavex.third.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(11);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "bankAvailable");
      brNames.put(2, "bg");
      brNames.put(3, "color");
      brNames.put(4, "disable");
      brNames.put(5, "height");
      brNames.put(6, "icon");
      brNames.put(7, "listener");
      brNames.put(8, "name");
      brNames.put(9, "textSize");
      brNames.put(10, "tintColor");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
