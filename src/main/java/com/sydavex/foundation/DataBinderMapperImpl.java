/*
 * Turns a layout resource id and the tag on its inflated root view into the binding object for
 * eleven layouts of this module. It also turns tags back into layout ids and BR ids into names. A
 * lookup goes through two tables: layoutIds maps a resource id to a local number from 1 to 11, and
 * the switch in getDataBinder pairs that number with the one tag string it accepts. getLayoutId
 * runs the other way through idsByTag, and collectDependencies lists six other mappers for layouts
 * this one does not know.
 */
package com.sydavex.foundation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.foundation.databinding.ActivityScanCodeBindingImpl;
import com.sydavex.foundation.databinding.BottomPopupBindingImpl;
import com.sydavex.foundation.databinding.BottomShareDataBindingImpl;
import com.sydavex.foundation.databinding.CommonDialogBindingImpl;
import com.sydavex.foundation.databinding.ConfirmDataBindingImpl;
import com.sydavex.foundation.databinding.InputDialogBindingImpl;
import com.sydavex.foundation.databinding.ItemMenuBindingImpl;
import com.sydavex.foundation.databinding.LibCommonItemViewBindingImpl;
import com.sydavex.foundation.databinding.RVBottomBindingImpl;
import com.sydavex.foundation.databinding.RVEmptyBindingImpl;
import com.sydavex.foundation.databinding.RiskDataBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * stand for an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYSCANCODE = 1;

  private static final int LAYOUT_DIALOGNORMAL = 2;

  private static final int LAYOUT_LIBCOMMONBOTTOMDIALOG = 3;

  private static final int LAYOUT_LIBCOMMONDIALOGCONFIRM = 4;

  private static final int LAYOUT_LIBCOMMONDIALOGINPUT = 5;

  private static final int LAYOUT_LIBCOMMONITEMVIEW = 6;

  private static final int LAYOUT_LIBCOMMONPOPUPSHAREBOTTOM = 7;

  private static final int LAYOUT_LIBCOMMONRISKDIALOG = 8;

  private static final int LAYOUT_LIBCOMMONRVBOTTOM = 9;

  private static final int LAYOUT_LIBCOMMONRVEMPTY = 10;

  private static final int LAYOUT_LIBCOMMONMENUITEMLAYOUT = 11;

  private static final SparseIntArray layoutIds;

  static {
    // The initial capacity is only a size hint, and the eleventh put grows the array.
    layoutIds = new SparseIntArray(10);
    layoutIds.put(R.layout.activity_scan_code, LAYOUT_ACTIVITYSCANCODE);
    layoutIds.put(R.layout.dialog_normal, LAYOUT_DIALOGNORMAL);
    layoutIds.put(R.layout.lib_common_bottom_dialog, LAYOUT_LIBCOMMONBOTTOMDIALOG);
    layoutIds.put(R.layout.lib_common_dialog_confirm, LAYOUT_LIBCOMMONDIALOGCONFIRM);
    layoutIds.put(R.layout.lib_common_dialog_input, LAYOUT_LIBCOMMONDIALOGINPUT);
    layoutIds.put(R.layout.lib_common_item_view, LAYOUT_LIBCOMMONITEMVIEW);
    layoutIds.put(R.layout.lib_common_popup_share_bottom, LAYOUT_LIBCOMMONPOPUPSHAREBOTTOM);
    layoutIds.put(R.layout.lib_common_risk_dialog, LAYOUT_LIBCOMMONRISKDIALOG);
    layoutIds.put(R.layout.lib_common_rv_bottom, LAYOUT_LIBCOMMONRVBOTTOM);
    layoutIds.put(R.layout.lib_common_rv_empty, LAYOUT_LIBCOMMONRVEMPTY);
    layoutIds.put(R.layout.lib_common_menuitem_layout, LAYOUT_LIBCOMMONMENUITEMLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.dialog_normal maps to 2, which selects the LAYOUT_DIALOGNORMAL case. A
    // layout from another module maps to 0, and the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root of a known layout must carry a tag so it can be checked, so a missing tag fails
      // with RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag ending in _0 for its layout and throws
      // IllegalArgumentException for any other, so a view inflated from a different layout is
      // never bound with the wrong class. Class names do not follow layout names: dialog_normal
      // builds CommonDialogBindingImpl and lib_common_menuitem_layout builds ItemMenuBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSCANCODE: {
          // equals is called on the literal, so a tag that is not a String fails the match and
          // reaches the throw.
          if ("layout/activity_scan_code_0".equals(tag)) {
            return new ActivityScanCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_code is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNORMAL: {
          if ("layout/dialog_normal_0".equals(tag)) {
            return new CommonDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBCOMMONBOTTOMDIALOG: {
          if ("layout/lib_common_bottom_dialog_0".equals(tag)) {
            return new BottomPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_common_bottom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBCOMMONDIALOGCONFIRM: {
          if ("layout/lib_common_dialog_confirm_0".equals(tag)) {
            return new ConfirmDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_common_dialog_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBCOMMONDIALOGINPUT: {
          if ("layout/lib_common_dialog_input_0".equals(tag)) {
            return new InputDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_common_dialog_input is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBCOMMONITEMVIEW: {
          if ("layout/lib_common_item_view_0".equals(tag)) {
            return new LibCommonItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_common_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBCOMMONPOPUPSHAREBOTTOM: {
          if ("layout/lib_common_popup_share_bottom_0".equals(tag)) {
            return new BottomShareDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_common_popup_share_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBCOMMONRISKDIALOG: {
          if ("layout/lib_common_risk_dialog_0".equals(tag)) {
            return new RiskDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_common_risk_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBCOMMONRVBOTTOM: {
          if ("layout/lib_common_rv_bottom_0".equals(tag)) {
            return new RVBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_common_rv_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBCOMMONRVEMPTY: {
          if ("layout/lib_common_rv_empty_0".equals(tag)) {
            return new RVEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_common_rv_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBCOMMONMENUITEMLAYOUT: {
          if ("layout/lib_common_menuitem_layout_0".equals(tag)) {
            return new ItemMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_common_menuitem_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from layoutIds, since every local number has a case that either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Rejects a null or empty array before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only the first view's tag is checked, and no case follows here, so even a known layout with
    // a tagged first view returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value used for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/lib_common_rv_empty_0" gives R.layout.lib_common_rv_empty, which layoutIds
    // then maps to 10 inside getDataBinder.
    Integer tmpVal = InnerLayoutIdLookup.idsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0 to 10; for example, 3 gives "color".
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 matches the six mappers added below, and the caller receives them in the order
    // they are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lzf.easyfloat.DataBinderMapperImpl());
    result.add(new com.sydavex.http.DataBinderMapperImpl());
    result.add(new com.sydavex.lbs.DataBinderMapperImpl());
    result.add(new com.sydavex.third.DataBinderMapperImpl());
    result.add(new com.bellarix.widget.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes keep each table in its own static initializer, so the JVM builds a table
   * only when its holder is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(11);

    static {
      // Ids run from 0 to 10: 0 is "_all" and the rest follow the alphabetical order of the
      // property names.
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
    /**
     * Holds the inverse of the tag checks in getDataBinder. Each key is the exact tag one case
     * accepts, and each value is the resource id that layoutIds maps to that case.
     */
    static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(10);

    static {
      idsByTag.put("layout/activity_scan_code_0", R.layout.activity_scan_code);
      idsByTag.put("layout/dialog_normal_0", R.layout.dialog_normal);
      idsByTag.put("layout/lib_common_bottom_dialog_0", R.layout.lib_common_bottom_dialog);
      idsByTag.put("layout/lib_common_dialog_confirm_0", R.layout.lib_common_dialog_confirm);
      idsByTag.put("layout/lib_common_dialog_input_0", R.layout.lib_common_dialog_input);
      idsByTag.put("layout/lib_common_item_view_0", R.layout.lib_common_item_view);
      idsByTag.put("layout/lib_common_popup_share_bottom_0", R.layout.lib_common_popup_share_bottom);
      idsByTag.put("layout/lib_common_risk_dialog_0", R.layout.lib_common_risk_dialog);
      idsByTag.put("layout/lib_common_rv_bottom_0", R.layout.lib_common_rv_bottom);
      idsByTag.put("layout/lib_common_rv_empty_0", R.layout.lib_common_rv_empty);
      idsByTag.put("layout/lib_common_menuitem_layout_0", R.layout.lib_common_menuitem_layout);
    }
  }
}
