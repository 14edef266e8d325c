package com.bellarix.security;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellarix.security.databinding.SecActivityCallPoliceBindingImpl;
import com.bellarix.security.databinding.SecRecyclerItemCall110CauseBindingImpl;
import com.bellarix.security.databinding.SecDialogSecurityCenterBindingImpl;
import com.bellarix.security.databinding.SecRecyclerItemCheckCardBindingImpl;
import com.bellarix.security.databinding.SecViewpagerItemCheckResultBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resource ids and root-view tags to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_SECACTIVITYCALLPOLICE = 1;

  private static final int LAYOUT_SECRECYCLERITEMCALL110CAUSE = 2;

  private static final int LAYOUT_SECDIALOGSECURITYCENTER = 3;

  private static final int LAYOUT_SECRECYCLERITEMCHECKCARD = 4;

  private static final int LAYOUT_SECVIEWPAGERITEMCHECKRESULT = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bellarix.security.R.layout.sec_activity_call_police, LAYOUT_SECACTIVITYCALLPOLICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bellarix.security.R.layout.sec_recycler_item_call110_cause, LAYOUT_SECRECYCLERITEMCALL110CAUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bellarix.security.R.layout.sec_dialog_security_center, LAYOUT_SECDIALOGSECURITYCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bellarix.security.R.layout.sec_recycler_item_check_card, LAYOUT_SECRECYCLERITEMCHECKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bellarix.security.R.layout.sec_viewpager_item_check_result, LAYOUT_SECVIEWPAGERITEMCHECKRESULT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SECACTIVITYCALLPOLICE: {
          if ("layout/sec_activity_call_police_0".equals(tag)) {
            return new SecActivityCallPoliceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sec_activity_call_police is invalid. Received: " + tag);
        }
        case  LAYOUT_SECRECYCLERITEMCALL110CAUSE: {
          if ("layout/sec_recycler_item_call110_cause_0".equals(tag)) {
            return new SecRecyclerItemCall110CauseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sec_recycler_item_call110_cause is invalid. Received: " + tag);
        }
        case  LAYOUT_SECDIALOGSECURITYCENTER: {
          if ("layout/sec_dialog_security_center_0".equals(tag)) {
            return new SecDialogSecurityCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sec_dialog_security_center is invalid. Received: " + tag);
        }
        case  LAYOUT_SECRECYCLERITEMCHECKCARD: {
          if ("layout/sec_recycler_item_check_card_0".equals(tag)) {
            return new SecRecyclerItemCheckCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sec_recycler_item_check_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SECVIEWPAGERITEMCHECKRESULT: {
          if ("layout/sec_viewpager_item_check_result_0".equals(tag)) {
            return new SecViewpagerItemCheckResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sec_viewpager_item_check_result is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/sec_activity_call_police_0", com.bellarix.security.R.layout.sec_activity_call_police);
      sKeys.put("layout/sec_recycler_item_call110_cause_0", com.bellarix.security.R.layout.sec_recycler_item_call110_cause);
      sKeys.put("layout/sec_dialog_security_center_0", com.bellarix.security.R.layout.sec_dialog_security_center);
      sKeys.put("layout/sec_recycler_item_check_card_0", com.bellarix.security.R.layout.sec_recycler_item_check_card);
      sKeys.put("layout/sec_viewpager_item_check_result_0", com.bellarix.security.R.layout.sec_viewpager_item_check_result);
    }
  }
}
