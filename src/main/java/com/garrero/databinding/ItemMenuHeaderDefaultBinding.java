/*
 * Binds the item_menu_header_default layout: a LinearLayout root and one TextView, imhTitle.
 * inflate builds the tree and passes it to bind. bind either finds imh_title and returns the
 * binding, or throws with that id's name.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemMenuHeaderDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imhTitle;

  private ItemMenuHeaderDefaultBinding(@NonNull LinearLayout rootView, @NonNull TextView imhTitle) {
    this.rootView = rootView;
    this.imhTitle = imhTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuHeaderDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuHeaderDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result the header's own root; a parent, when given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_menu_header_default, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuHeaderDefaultBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    // This lookup uses R.id.imh_title, the same id ItemMenuHeaderFocusedBinding uses for its
    // title.
    missingId: {
      id = R.id.imh_title;
      TextView imhTitle = rootView.findViewById(id);
      if (imhTitle == null) {
        break missingId;
      }

      // A non-LinearLayout root throws ClassCastException at this cast.
      return new ItemMenuHeaderDefaultBinding((LinearLayout) rootView, imhTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
