/*
 * Binds the item_curbside_color layout, giving typed access to the swatch FrameLayout and the text
 * of one colour entry under a LinearLayout root. Both inflate overloads route to bind, which does
 * every lookup, so a layout change shows up there first.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

/**
 * Holds the swatch and name views of the item_curbside_color layout, one colour of the curbside
 * selector.
 */
public final class ItemCurbsideColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout iccoSwatch;

  @NonNull
  public final TextView iccoText;

  private ItemCurbsideColorBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout iccoSwatch,
      @NonNull TextView iccoText) {
    this.rootView = rootView;
    this.iccoSwatch = iccoSwatch;
    this.iccoText = iccoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCurbsideColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCurbsideColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. The root joins parent solely
    // through addView when attachToParent is true, and parent must then not be null.
    View root = inflater.inflate(R.layout.item_curbside_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCurbsideColorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run swatch first, then text; leaving the block early keeps the failed ID in id for
    // the exception.
    missingId: {
      id = R.id.icco_swatch;
      FrameLayout iccoSwatch = rootView.findViewById(id);
      if (iccoSwatch == null) {
        break missingId;
      }

      id = R.id.icco_text;
      TextView iccoText = rootView.findViewById(id);
      if (iccoText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both
      // children were found.
      return new ItemCurbsideColorBinding((LinearLayout) rootView, iccoSwatch, iccoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
