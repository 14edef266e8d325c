/*
 * Binds the way-points tips dialog layout, whose root is a FrameLayout. bind checks seven child
 * views in turn and throws a NullPointerException naming the first missing id. The constructor
 * then keeps only the root, the close image and the known button. Callers can wire up those two
 * controls directly but reach the other views only through the root.
 */
package com.wellaria.zenverex.businesss.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.view.BoldTextView;

public final class WayPointsTipsDialogBinding implements ViewBinding {
  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatButton knownButton;

  /**
   * Receives every view that bind checked, yet stores only rootView, closeImage and knownButton;
   * the other six arguments are discarded.
   */
  public WayPointsTipsDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootLayout, @NonNull AppCompatImageView closeImage,
      @NonNull BoldTextView addAddressText, @NonNull AppCompatButton knownButton,
      @NonNull AppCompatTextView tipsText1, @NonNull AppCompatTextView tipsText2,
      @NonNull View dot1, @NonNull View dot2) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.knownButton = knownButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WayPointsTipsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mbsp_dialog_way_points_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WayPointsTipsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any id is checked, so a root that is not a FrameLayout fails with
      // ClassCastException first. The same object is later passed as both rootView and rootLayout.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.iv_close_dialog;
      AppCompatImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.tv_add_address;
      BoldTextView addAddressText = rootView.findViewById(id);
      if (addAddressText == null) {
        break missingId;
      }

      id = R.id.tv_known;
      // The view with id tv_known must be an AppCompatButton, or the assignment throws
      // ClassCastException instead of reaching the missing-id path.
      AppCompatButton knownButton = rootView.findViewById(id);
      if (knownButton == null) {
        break missingId;
      }

      id = R.id.tv_tips_1;
      AppCompatTextView tipsText1 = rootView.findViewById(id);
      if (tipsText1 == null) {
        break missingId;
      }

      id = R.id.tv_tips_2;
      AppCompatTextView tipsText2 = rootView.findViewById(id);
      if (tipsText2 == null) {
        break missingId;
      }

      id = R.id.v_dot_1;
      View dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.v_dot_2;
      View dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }

      return new WayPointsTipsDialogBinding((FrameLayout) rootView, rootLayout, closeImage,
          addAddressText, knownButton, tipsText1, tipsText2, dot1, dot2);
    }
    // Reached only through a break, with id left at the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
