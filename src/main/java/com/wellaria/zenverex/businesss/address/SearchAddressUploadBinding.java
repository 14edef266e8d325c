/*
 * Binds the upload prompt layout: a ConstraintLayout root holding one MixedTextView with id
 * tv_upload. inflate builds the view tree and passes it to bind, which looks up that text view and
 * throws straight away if the layout lacks it.
 */
package com.wellaria.zenverex.businesss.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.widget.MixedTextView;

public final class SearchAddressUploadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MixedTextView uploadText;

  public SearchAddressUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull MixedTextView uploadText) {
    this.rootView = rootView;
    this.uploadText = uploadText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAddressUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchAddressUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the addView call when
    // requested.
    View root = inflater.inflate(R.layout.mbsp_search_address_upload_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAddressUploadBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps the id being checked in id. A break jumps to the error path, which
    // puts that id's full resource name in a NullPointerException, so a layout without tv_upload
    // fails with a message naming it.
    missingId: {
      id = R.id.tv_upload;
      MixedTextView uploadText = rootView.findViewById(id);
      if (uploadText == null) {
        break missingId;
      }

      return new SearchAddressUploadBinding((ConstraintLayout) rootView, uploadText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
