package com.sydavex.login;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.login.R;

import com.sydavex.login.databinding.GetCodeBindingImpl;
import com.sydavex.login.databinding.VerifyCodeBindingImpl;
import com.sydavex.login.databinding.ModuleBaseActivityOnekeyLoginBindingImpl;
import com.sydavex.login.databinding.ModuleBaseActivityOnekeyLoginAdsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout ids to their bindings; unknown layouts give null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.module_base_activity_code_login, 1);
    layoutIds.put(R.layout.module_base_activity_verify_code, 2);
    layoutIds.put(R.layout.module_base_activity_onekey_login, 3);
    layoutIds.put(R.layout.module_base_activity_onekey_login_ads, 4);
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
          if ("layout/module_base_activity_code_login_0".equals(tag)) {
            return new GetCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_base_activity_code_login is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/module_base_activity_verify_code_0".equals(tag)) {
            return new VerifyCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_base_activity_verify_code is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/module_base_activity_onekey_login_0".equals(tag)) {
            return new ModuleBaseActivityOnekeyLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_base_activity_onekey_login is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/module_base_activity_onekey_login_ads_0".equals(tag)) {
            return new ModuleBaseActivityOnekeyLoginAdsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_base_activity_onekey_login_ads is invalid. Received: " + tag);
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
      brNames.put(1, "firstBrId");
      brNames.put(2, "lastBrId");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>();

    static {
      layoutIdMap.put("layout/module_base_activity_code_login_0", R.layout.module_base_activity_code_login);
      layoutIdMap.put("layout/module_base_activity_verify_code_0", R.layout.module_base_activity_verify_code);
      layoutIdMap.put("layout/module_base_activity_onekey_login_0", R.layout.module_base_activity_onekey_login);
      layoutIdMap.put("layout/module_base_activity_onekey_login_ads_0", R.layout.module_base_activity_onekey_login_ads);
    }
  }
}
