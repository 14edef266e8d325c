/*
 * Maps data-binding layout tags and binding-resource ids to names for this module, and lists the
 * other modules' mappers that the data-binding runtime should also consult. Both binder lookups
 * check a per-layout tag requirement and then return null. The layout table is empty. The
 * resource-name table holds eleven fixed entries, so name lookups work only for ids 0 through 10.
 */
package com.melvavex.lib.tesla;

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
   * This table is created empty and nothing here fills it, so get() returns the SparseIntArray
   * default of 0 for every layout id and the tag check below does not run.
   */
  private static final SparseIntArray tagRequirements = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int tagId = tagRequirements.get(layoutId);
    if (tagId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty view array returns null before views[0] is read, which avoids an index
    // error.
    if(views == null || views.length == 0) {
      return null;
    }
    int tagId = tagRequirements.get(layoutId);
    if (tagId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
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
    // A missing key gives null, which is turned into 0 rather than unboxed.
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0..10 return null; for example, id 3 returns "color".
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added, and the runtime receives them in the order
    // they are added.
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
