/*
 * Binds the item_legal layout: a LinearLayout root holding an ImageView, ilChevron, and a
 * TextView, ilTitle. An inflate overload builds the tree and passes it to bind, which looks up
 * both children in order. If either is absent, bind throws with that child's resource name. If
 * both are found, it returns a binding whose fields stay fixed for its lifetime.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemLegalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ilChevron;

  @NonNull
  public final TextView ilTitle;

  private ItemLegalBinding(@NonNull LinearLayout rootView, @NonNull ImageView ilChevron,
      @NonNull TextView ilTitle) {
    this.rootView = rootView;
    this.ilChevron = ilChevron;
    this.ilTitle = ilTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLegalBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here; attachment happens separately
    // below.
    View root = inflater.inflate(R.layout.item_legal, parent, false);
    // Needs a non-null parent whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLegalBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    // If il_chevron is absent, il_title is never looked up, and the error names il_chevron even if
    // both are missing.
    missingId: {
      id = R.id.il_chevron;
      ImageView ilChevron = rootView.findViewById(id);
      if (ilChevron == null) {
        break missingId;
      }

      id = R.id.il_title;
      TextView ilTitle = rootView.findViewById(id);
      if (ilTitle == null) {
        break missingId;
      }

      // Reached only with both children found; the root cast throws ClassCastException for a
      // non-LinearLayout root.
      return new ItemLegalBinding((LinearLayout) rootView, ilChevron, ilTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
