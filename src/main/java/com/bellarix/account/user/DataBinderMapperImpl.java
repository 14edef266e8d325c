/*
 * Answers data-binding lookups for this module. It binds no layouts itself: with empty layout and
 * tag tables, both getDataBinder overloads return null and getLayoutId returns 0. Binding-variable
 * ids resolve through the same 11-name table used by the account common module.
 * collectDependencies names seven further mappers, including that common module's mapper, for the
 * library to search.
 */
package com.bellarix.account.user;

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
   * Has no entries, so every lookup yields 0 and the "view must have a tag" exception cannot be
   * reached.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Null means the layout id is not handled here, whatever the view's tag holds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      // Stops before indexing views[0], which would fail on an empty array.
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
    // The map is empty, so any non-null tag, e.g. "layout/foo_0", also gets 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Positional lookup: 10 gives "tintColor"; an id outside 0..10 gives null.
    return InnerBrLookup.brNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call; the capacity of 7 matches the seven mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sydavex.foundation.DataBinderMapperImpl());
    result.add(new com.sydavex.http.DataBinderMapperImpl());
    result.add(new com.sydavex.lbs.DataBinderMapperImpl());
    result.add(new com.sydavex.third.DataBinderMapperImpl());
    result.add(new com.bellarix.account.common.DataBinderMapperImpl());
    // The widget mapper is last, after the account common mapper it sits beside.
    result.add(new com.bellarix.widget.DataBinderMapperImpl());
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
