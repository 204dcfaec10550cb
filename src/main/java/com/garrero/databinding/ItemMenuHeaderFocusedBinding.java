/*
 * Binds the item_menu_header_focused layout: a LinearLayout root holding an ImageView, imhButton,
 * and a TextView, imhTitle. Compared with ItemMenuHeaderDefaultBinding, it adds imhButton and
 * keeps the same title id. inflate builds the tree and passes it to bind. bind checks the button
 * first and the title second, throwing on the first that is missing.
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

public final class ItemMenuHeaderFocusedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imhButton;

  @NonNull
  public final TextView imhTitle;

  private ItemMenuHeaderFocusedBinding(@NonNull LinearLayout rootView, @NonNull ImageView imhButton,
      @NonNull TextView imhTitle) {
    this.rootView = rootView;
    this.imhButton = imhButton;
    this.imhTitle = imhTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuHeaderFocusedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuHeaderFocusedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here, since the inflater is told not to
    // attach.
    View root = inflater.inflate(R.layout.item_menu_header_focused, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuHeaderFocusedBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    // If imh_button is missing, the error names it even when imh_title is missing too, because
    // imh_title is never looked up.
    missingId: {
      id = R.id.imh_button;
      ImageView imhButton = rootView.findViewById(id);
      if (imhButton == null) {
        break missingId;
      }

      id = R.id.imh_title;
      TextView imhTitle = rootView.findViewById(id);
      if (imhTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemMenuHeaderFocusedBinding((LinearLayout) rootView, imhButton, imhTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
