/*
 * Holds typed references to the nine views of the menu item detail dialog: a close icon, name,
 * description and price texts, a RecyclerView list, minus, quantity and plus texts, and an add
 * button. Whether a caller inflates the layout or binds an existing root, bind does the work,
 * checking the views one by one in the order the fields are declared and stopping at the first
 * that cannot be found. On success the constructor stores the root and each view in final fields;
 * on failure no instance is made and a NullPointerException names the missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentMenuItemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuItemDetailClose;

  @NonNull
  public final TextView menuItemDetailName;

  @NonNull
  public final TextView menuItemDetailDescription;

  @NonNull
  public final TextView menuItemDetailPrice;

  @NonNull
  public final RecyclerView menuItemDetailList;

  /**
   * The minus, quantity and plus controls are typed as TextView; the layout must declare them as
   * TextView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView menuItemDetailMinus;

  @NonNull
  public final TextView menuItemDetailQuantity;

  @NonNull
  public final TextView menuItemDetailPlus;

  @NonNull
  public final MaterialButton menuItemDetailAdd;

  /**
   * Private, so every instance comes from bind, which has already confirmed that all nine views
   * exist.
   */
  private DialogFragmentMenuItemDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuItemDetailClose, @NonNull TextView menuItemDetailName, @NonNull TextView menuItemDetailDescription, @NonNull TextView menuItemDetailPrice, @NonNull RecyclerView menuItemDetailList, @NonNull TextView menuItemDetailMinus, @NonNull TextView menuItemDetailQuantity, @NonNull TextView menuItemDetailPlus, @NonNull MaterialButton menuItemDetailAdd) {
    this.rootView = rootView;
    this.menuItemDetailClose = menuItemDetailClose;
    this.menuItemDetailName = menuItemDetailName;
    this.menuItemDetailDescription = menuItemDetailDescription;
    this.menuItemDetailPrice = menuItemDetailPrice;
    this.menuItemDetailList = menuItemDetailList;
    this.menuItemDetailMinus = menuItemDetailMinus;
    this.menuItemDetailQuantity = menuItemDetailQuantity;
    this.menuItemDetailPlus = menuItemDetailPlus;
    this.menuItemDetailAdd = menuItemDetailAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMenuItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout attributes go unresolved
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMenuItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return parent rather than the layout root, so
    // attaching is kept out of this call and done below.
    View root = inflater.inflate(R.layout.dialog_fragment_menu_item_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMenuItemDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null leaves id set to the ID it searched for and jumps past the
    // constructor call to the error path.
    missingId: {
      id = R.id.menu_item_detail_close;
      ImageView menuItemDetailClose = rootView.findViewById(id);
      if (menuItemDetailClose == null) {
        break missingId;
      }

      id = R.id.menu_item_detail_name;
      TextView menuItemDetailName = rootView.findViewById(id);
      if (menuItemDetailName == null) {
        break missingId;
      }

      id = R.id.menu_item_detail_description;
      TextView menuItemDetailDescription = rootView.findViewById(id);
      if (menuItemDetailDescription == null) {
        break missingId;
      }

      id = R.id.menu_item_detail_price;
      TextView menuItemDetailPrice = rootView.findViewById(id);
      if (menuItemDetailPrice == null) {
        break missingId;
      }

      id = R.id.menu_item_detail_list;
      RecyclerView menuItemDetailList = rootView.findViewById(id);
      if (menuItemDetailList == null) {
        break missingId;
      }

      id = R.id.menu_item_detail_minus;
      TextView menuItemDetailMinus = rootView.findViewById(id);
      if (menuItemDetailMinus == null) {
        break missingId;
      }

      id = R.id.menu_item_detail_quantity;
      TextView menuItemDetailQuantity = rootView.findViewById(id);
      if (menuItemDetailQuantity == null) {
        break missingId;
      }

      id = R.id.menu_item_detail_plus;
      TextView menuItemDetailPlus = rootView.findViewById(id);
      if (menuItemDetailPlus == null) {
        break missingId;
      }

      // The add button is looked up last, so a layout missing it fails only after the eight
      // earlier views were found.
      id = R.id.menu_item_detail_add;
      MaterialButton menuItemDetailAdd = rootView.findViewById(id);
      if (menuItemDetailAdd == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DialogFragmentMenuItemDetailBinding((LinearLayout) rootView, menuItemDetailClose, menuItemDetailName, menuItemDetailDescription, menuItemDetailPrice, menuItemDetailList, menuItemDetailMinus, menuItemDetailQuantity, menuItemDetailPlus, menuItemDetailAdd);
    }
    // The failing numeric ID becomes a readable name, for example
    // com.garrero:id/menu_item_detail_add, placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
