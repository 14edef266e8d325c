/*
 * Supplies this module's data-binding registry. It maps layout tags and binding-resource ids to
 * names, and it lists the mappers of dependent modules so that lookups can reach them. Its own
 * layout tables are empty, so both binder factories return null after a tag check, and this mapper
 * never creates a binding itself.
 */
package com.sydavex.user.lib_debug;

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
   * Maps a layout id to the tag id it requires. The table starts empty, so get returns the default
   * 0 for every layout and neither tag check below can throw.
   */
  private static final SparseIntArray tagRequiredIds;
  static {
    tagRequiredIds = new SparseIntArray(0);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int requiredTagId = tagRequiredIds.get(layoutId);
    if (requiredTagId > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, which avoids an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int requiredTagId = tagRequiredIds.get(layoutId);
    if (requiredTagId > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // Unknown tags map to 0. The table is empty, so every non-null tag also yields 0.
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0 to 10. For example, 8 gives "name" and 11 gives null.
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
     // The capacity of 5 matches the five dependency mappers added below, and the list keeps the
     // order in which they are added.
     ArrayList<DataBinderMapper> result =  new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sydavex.base.DataBinderMapperImpl());
    result.add(new com.bellarix.pickerview.DataBinderMapperImpl());
    result.add(new com.bellarix.popwindow.DataBinderMapperImpl());
    result.add(new com.bellarix.widget.DataBinderMapperImpl());
    return result;
  }

  /**
   * This holder class fills the name table only on the first BR-name lookup.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<>(11);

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
    static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
  }
}
