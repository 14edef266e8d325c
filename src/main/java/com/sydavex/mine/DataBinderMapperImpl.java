/*
 * Resolves this module's data-binding layouts: a layout resource id becomes a small index, the
 * root view's tag is checked against the expected "layout/<name>_0" string, and the matching
 * binding class is built. Three static tables drive it: layoutIdToIndex for layout ids,
 * InnerLayoutIdLookup for tag-to-id lookups and InnerBrLookup for id-to-property-name lookups. The
 * two inner tables are filled only when their holder class is first used. Layouts this mapper does
 * not know yield null or 0, and collectDependencies lists the mappers of other modules.
 */
package com.sydavex.mine;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.mine.databinding.AboutUsBindingImpl;
import com.sydavex.mine.databinding.ActivityLockScreenSettingBindingImpl;
import com.sydavex.mine.databinding.ActivityCommonSettingBindingImpl;
import com.sydavex.mine.databinding.ActivityMsgCenterBindingImpl;
import com.sydavex.mine.databinding.ActivityRecommendManagerBindingImpl;
import com.sydavex.mine.databinding.ActivityServiceNoticeBindingImpl;
import com.sydavex.mine.databinding.ActivitySystemPermissionBindingImpl;
import com.sydavex.mine.databinding.ContactUsBindingImpl;
import com.sydavex.mine.databinding.ItemChatBindingImpl;
import com.sydavex.mine.databinding.ItemMsgCenterHeaderBindingImpl;
import com.sydavex.mine.databinding.ItemSystemPermissionBindingImpl;
import com.sydavex.mine.databinding.ScheduleFmBindingImpl;
import com.sydavex.mine.databinding.ScheduleItemBindingImpl;
import com.sydavex.mine.databinding.SendPositionBindingImpl;
import com.sydavex.mine.databinding.ServiceNoticeDetailActivityBindingImpl;
import com.sydavex.mine.databinding.ServiceNoticeItemBindingImpl;
import com.sydavex.mine.databinding.SettingBindingImpl;
import com.sydavex.mine.databinding.ShowPositionBindingImpl;
import com.sydavex.mine.databinding.VersionDesBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no state of their own; every lookup reads the shared static tables, so any
 * instance gives the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout resource id to an index from 1 to 19 used by the switch in getDataBinder;
   * index 0 is never stored because SparseIntArray.get returns 0 for a missing key, which the
   * methods below read as an unknown layout.
   */
  private static final SparseIntArray layoutIdToIndex = new SparseIntArray(18);

  static {
    // A new layout needs an entry here, a case with the same index in getDataBinder and a tag
    // entry in InnerLayoutIdLookup; if the three disagree, lookups return null or throw.
    layoutIdToIndex.put(R.layout.activity_common_setting, 1);

    layoutIdToIndex.put(R.layout.activity_msg_center, 2);

    layoutIdToIndex.put(R.layout.activity_recommend_manager, 3);

    layoutIdToIndex.put(R.layout.activity_send_position, 4);

    layoutIdToIndex.put(R.layout.activity_service_notice, 5);

    layoutIdToIndex.put(R.layout.activity_service_notice_detail, 6);

    layoutIdToIndex.put(R.layout.activity_show_position, 7);

    layoutIdToIndex.put(R.layout.activity_system_permission, 8);

    layoutIdToIndex.put(R.layout.item_chat, 9);

    layoutIdToIndex.put(R.layout.item_msg_center_header, 10);

    layoutIdToIndex.put(R.layout.item_service_notice, 11);

    layoutIdToIndex.put(R.layout.item_system_permission, 12);

    layoutIdToIndex.put(R.layout.mine_activity_about_us, 13);

    layoutIdToIndex.put(R.layout.mine_activity_contact_us, 14);

    layoutIdToIndex.put(R.layout.mine_activity_version_des, 15);

    layoutIdToIndex.put(R.layout.module_base_activity_schedule, 16);

    layoutIdToIndex.put(R.layout.module_base_activity_setting, 17);

    layoutIdToIndex.put(R.layout.module_base_schedule_item, 18);

    // Index 19 only has to match case 19 below; the order of these puts does not affect lookup.
    layoutIdToIndex.put(R.layout.activity_lock_screen_setting, 19);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table yields 0, which skips the tag check and returns null.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts; a known layout whose root view has no tag is
      // treated as an error rather than as unknown.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.item_chat gives index 9, so case 9 requires the tag to equal
      // "layout/item_chat_0" and builds ItemChatBindingImpl; any other tag, such as one from a
      // different layout, throws an IllegalArgumentException that includes the tag received.
      switch(localizedLayoutId) {
        case  1: {
          // Calling equals on the literal means a tag that is not a String simply compares false
          // and leads to the throw.
          if ("layout/activity_common_setting_0".equals(tag)) {
            return new ActivityCommonSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_setting is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_msg_center_0".equals(tag)) {
            return new ActivityMsgCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_msg_center is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_recommend_manager_0".equals(tag)) {
            return new ActivityRecommendManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recommend_manager is invalid. Received: " + tag);
        }
        // Binding class names do not always follow the layout name: activity_send_position builds
        // SendPositionBindingImpl, so check the class when changing a case.
        case  4: {
          if ("layout/activity_send_position_0".equals(tag)) {
            return new SendPositionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_position is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_service_notice_0".equals(tag)) {
            return new ActivityServiceNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_notice is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_service_notice_detail_0".equals(tag)) {
            return new ServiceNoticeDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_notice_detail is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_show_position_0".equals(tag)) {
            return new ShowPositionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_show_position is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_system_permission_0".equals(tag)) {
            return new ActivitySystemPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_system_permission is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/item_chat_0".equals(tag)) {
            return new ItemChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/item_msg_center_header_0".equals(tag)) {
            return new ItemMsgCenterHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_center_header is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/item_service_notice_0".equals(tag)) {
            return new ServiceNoticeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_service_notice is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/item_system_permission_0".equals(tag)) {
            return new ItemSystemPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_system_permission is invalid. Received: " + tag);
        }
        // Here too the class name differs from the layout name: mine_activity_about_us builds
        // AboutUsBindingImpl.
        case  13: {
          if ("layout/mine_activity_about_us_0".equals(tag)) {
            return new AboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_activity_about_us is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/mine_activity_contact_us_0".equals(tag)) {
            return new ContactUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_activity_contact_us is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/mine_activity_version_des_0".equals(tag)) {
            return new VersionDesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_activity_version_des is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/module_base_activity_schedule_0".equals(tag)) {
            return new ScheduleFmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_base_activity_schedule is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/module_base_activity_setting_0".equals(tag)) {
            return new SettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_base_activity_setting is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/module_base_schedule_item_0".equals(tag)) {
            return new ScheduleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_base_schedule_item is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/activity_lock_screen_setting_0".equals(tag)) {
            return new ActivityLockScreenSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lock_screen_setting is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layouts; every stored index from 1 to 19 has a case above that either
    // returns or throws.
    return null;
  }

  /**
   * Variant taking several root views; null or empty input returns null at once, so the views[0]
   * read below cannot fail.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; for a known layout a missing tag there throws, just
      // as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases in this switch, every call that passes the tag check returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: turns a tag such as "layout/item_chat_0" into R.layout.item_chat;
   * null or unknown tags give 0, the same value that means unknown in layoutIdToIndex.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup here loads that class and fills its map on first use only.
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    // The null check is needed because HashMap.get returns null for a missing key, and unboxing
    // null would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a property id into its name, such as 14 into "model"; ids outside 0 to 23 return null,
   * because SparseArray.get gives null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list of 13 mappers on each call, the base adapters mapper plus one per other
   * module; the list is sized to that count so it does not grow.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sydavex.base.DataBinderMapperImpl());
    result.add(new com.sydavex.foundation.DataBinderMapperImpl());
    result.add(new com.sydavex.http.DataBinderMapperImpl());
    result.add(new com.sydavex.lbs.DataBinderMapperImpl());
    result.add(new com.sydavex.third.DataBinderMapperImpl());
    result.add(new com.sydavex.upgrade.DataBinderMapperImpl());
    result.add(new com.bellarix.account.common.DataBinderMapperImpl());
    result.add(new com.bellarix.account.user.DataBinderMapperImpl());
    result.add(new com.bellarix.module_order.DataBinderMapperImpl());
    result.add(new com.bellarix.pickerview.DataBinderMapperImpl());
    result.add(new com.bellarix.popwindow.DataBinderMapperImpl());
    result.add(new com.bellarix.widget.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the id-to-name pairs in a nested class so the table is built only when
   * convertBrIdToString first reads it; ids run from 0 to 23 with no gaps.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(24);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "bankAvailable");
      brNames.put(2, "bg");
      brNames.put(3, "cancelDriverPhoneBtnEnable");
      brNames.put(4, "cityID");
      brNames.put(5, "color");
      brNames.put(6, "disable");
      brNames.put(7, "endAddress");
      brNames.put(8, "generalConfigManager");
      brNames.put(9, "height");
      brNames.put(10, "icon");
      brNames.put(11, "isEPOrder");
      brNames.put(12, "isRideShareOrder");
      brNames.put(13, "listener");
      brNames.put(14, "model");
      brNames.put(15, "name");
      brNames.put(16, "passingAddress");
      brNames.put(17, "showPassenger");
      brNames.put(18, "startAddress");
      brNames.put(19, "textSize");
      brNames.put(20, "timeDesc");
      brNames.put(21, "tintColor");
      brNames.put(22, "title");
      brNames.put(23, "vm");
    }
  }

  /**
   * Tag-to-layout-id map with one entry per layout in layoutIdToIndex; its keys must equal the tag
   * strings tested in getDataBinder, or getLayoutId and getDataBinder disagree about the same
   * view.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(18);

    static {
      // Keys follow "layout/<layout name>_0"; the values are the same R.layout ids used as keys in
      // layoutIdToIndex.
      layoutIds.put("layout/activity_common_setting_0", com.sydavex.mine.R.layout.activity_common_setting);
      layoutIds.put("layout/activity_msg_center_0", com.sydavex.mine.R.layout.activity_msg_center);
      layoutIds.put("layout/activity_recommend_manager_0", com.sydavex.mine.R.layout.activity_recommend_manager);
      layoutIds.put("layout/activity_send_position_0", com.sydavex.mine.R.layout.activity_send_position);
      layoutIds.put("layout/activity_service_notice_0", com.sydavex.mine.R.layout.activity_service_notice);
      layoutIds.put("layout/activity_service_notice_detail_0", com.sydavex.mine.R.layout.activity_service_notice_detail);
      layoutIds.put("layout/activity_show_position_0", com.sydavex.mine.R.layout.activity_show_position);
      layoutIds.put("layout/activity_system_permission_0", com.sydavex.mine.R.layout.activity_system_permission);
      layoutIds.put("layout/item_chat_0", com.sydavex.mine.R.layout.item_chat);
      layoutIds.put("layout/item_msg_center_header_0", com.sydavex.mine.R.layout.item_msg_center_header);
      layoutIds.put("layout/item_service_notice_0", com.sydavex.mine.R.layout.item_service_notice);
      layoutIds.put("layout/item_system_permission_0", com.sydavex.mine.R.layout.item_system_permission);
      layoutIds.put("layout/mine_activity_about_us_0", com.sydavex.mine.R.layout.mine_activity_about_us);
      layoutIds.put("layout/mine_activity_contact_us_0", com.sydavex.mine.R.layout.mine_activity_contact_us);
      layoutIds.put("layout/mine_activity_version_des_0", com.sydavex.mine.R.layout.mine_activity_version_des);
      layoutIds.put("layout/module_base_activity_schedule_0", com.sydavex.mine.R.layout.module_base_activity_schedule);
      layoutIds.put("layout/module_base_activity_setting_0", com.sydavex.mine.R.layout.module_base_activity_setting);
      layoutIds.put("layout/module_base_schedule_item_0", com.sydavex.mine.R.layout.module_base_schedule_item);
      layoutIds.put("layout/activity_lock_screen_setting_0", com.sydavex.mine.R.layout.activity_lock_screen_setting);
    }
  }
}
