/*
 * Binds the menu category dialog layout, whose root is a LinearLayout, to its close icon and its
 * RecyclerView list. Both inflate overloads pass the inflated root to bind, which returns an
 * instance only when both views are present and otherwise throws a NullPointerException naming the
 * missing ID.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class DialogFragmentMenuCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuCategoryClose;

  @NonNull
  public final RecyclerView menuCategoryList;

  private DialogFragmentMenuCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuCategoryClose, @NonNull RecyclerView menuCategoryList) {
    this.rootView = rootView;
    this.menuCategoryClose = menuCategoryClose;
    this.menuCategoryList = menuCategoryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMenuCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMenuCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_menu_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMenuCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The close icon is checked first, so a layout lacking both views reports
      // menu_category_close.
      id = R.id.menu_category_close;
      ImageView menuCategoryClose = rootView.findViewById(id);
      if (menuCategoryClose == null) {
        break missingId;
      }

      id = R.id.menu_category_list;
      RecyclerView menuCategoryList = rootView.findViewById(id);
      if (menuCategoryList == null) {
        break missingId;
      }

      // The root has to be a LinearLayout or this cast throws ClassCastException.
      return new DialogFragmentMenuCategoryBinding((LinearLayout) rootView, menuCategoryClose, menuCategoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
