/*
 * Wraps the inflated footer layout. Its root is a FrameLayout with no child views recorded, so the
 * binding exposes only that root. Both inflate overloads pass the new view to bind, which rejects
 * a null view and casts it.
 */
package com.wellaria.zenverex.businesss.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wellaria.zenverex.xlmapbusiness.R;

import java.util.Objects;

public final class EmptyFooterViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public EmptyFooterViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params. The addView below does the attaching, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.mbsp_empty_footer_view_h10, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyFooterViewBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    return new EmptyFooterViewBinding((FrameLayout) rootView);
  }
}
