/*
 * Binds the item_location_search layout, a ConstraintLayout root with an icon and two text views.
 * inflate creates the views and bind resolves the three children into final fields, failing fast
 * with a NullPointerException that names the first absent view.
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

public final class ItemLocationSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ilsIcon;

  @NonNull
  public final TextView ilsSubtitle;

  @NonNull
  public final TextView ilsTitle;

  private ItemLocationSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ilsIcon, @NonNull TextView ilsSubtitle, @NonNull TextView ilsTitle) {
    this.rootView = rootView;
    this.ilsIcon = ilsIcon;
    this.ilsSubtitle = ilsSubtitle;
    this.ilsTitle = ilsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to parent while
    // it stays detached until the addView below.
    View root = inflater.inflate(R.layout.item_location_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationSearchBinding bind(@NonNull View rootView) {
    int id;
    // The order icon, subtitle, title decides which missing view is reported. If subtitle and
    // title are both absent, id is R.id.ils_subtitle when the block is left.
    missingId: {
      id = R.id.ils_icon;
      ImageView ilsIcon = rootView.findViewById(id);
      if (ilsIcon == null) {
        break missingId;
      }

      id = R.id.ils_subtitle;
      TextView ilsSubtitle = rootView.findViewById(id);
      if (ilsSubtitle == null) {
        break missingId;
      }

      id = R.id.ils_title;
      TextView ilsTitle = rootView.findViewById(id);
      if (ilsTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemLocationSearchBinding((ConstraintLayout) rootView, ilsIcon, ilsSubtitle, ilsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
