/*
 * Binds a saved-address row under a ConstraintLayout root: two text lines and a remove image. Both
 * inflate overloads delegate to bind, which requires isa_line1, isa_line2 and isa_remove in that
 * order and reports the first absent one by resource name.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemSavedAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView isaLine1;

  @NonNull
  public final TextView isaLine2;

  @NonNull
  public final ImageView isaRemove;

  private ItemSavedAddressBinding(@NonNull ConstraintLayout rootView, @NonNull TextView isaLine1, @NonNull TextView isaLine2, @NonNull ImageView isaRemove) {
    this.rootView = rootView;
    this.isaLine1 = isaLine1;
    this.isaLine2 = isaLine2;
    this.isaRemove = isaRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavedAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSavedAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView runs only when attachToParent is set, and needs a non-null parent then; otherwise
    // the caller adds the returned root.
    View root = inflater.inflate(R.layout.item_saved_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavedAddressBinding bind(@NonNull View rootView) {
    int id;
    // If isa_line2 is missing, isa_line1 has already been found and id was just set to isa_line2,
    // so the exception names isa_line2 and isa_remove is skipped.
    missingId: {
      id = R.id.isa_line1;
      TextView isaLine1 = rootView.findViewById(id);
      if (isaLine1 == null) {
        break missingId;
      }

      id = R.id.isa_line2;
      TextView isaLine2 = rootView.findViewById(id);
      if (isaLine2 == null) {
        break missingId;
      }

      id = R.id.isa_remove;
      ImageView isaRemove = rootView.findViewById(id);
      if (isaRemove == null) {
        break missingId;
      }

      // Fails with ClassCastException when the root is not a ConstraintLayout.
      return new ItemSavedAddressBinding((ConstraintLayout) rootView, isaLine1, isaLine2, isaRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
