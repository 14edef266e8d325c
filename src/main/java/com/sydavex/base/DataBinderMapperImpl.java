package com.sydavex.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.base.R;

import com.sydavex.base.databinding.RVEmptyBindingUserImpl;
import com.sydavex.base.databinding.ModuleBaseLayoutFollowWechatBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout ids to their bindings; unknown layouts give null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.lib_common_rv_empty_user, 1);
    layoutIds.put(R.layout.module_base_layout_follow_wechat, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case 1: {
          if ("layout/lib_common_rv_empty_user_0".equals(tag)) {
            return new RVEmptyBindingUserImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_common_rv_empty_user is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/module_base_layout_follow_wechat_0".equals(tag)) {
            return new ModuleBaseLayoutFollowWechatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_base_layout_follow_wechat is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.brNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>();

    static {
      brNames.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>();

    static {
      layoutIdMap.put("layout/lib_common_rv_empty_user_0", R.layout.lib_common_rv_empty_user);
      layoutIdMap.put("layout/module_base_layout_follow_wechat_0", R.layout.module_base_layout_follow_wechat);
    }
  }
}
