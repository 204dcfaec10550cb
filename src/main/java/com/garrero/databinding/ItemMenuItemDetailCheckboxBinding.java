/*
 * Binds the item_menu_item_detail_checkbox layout, a LinearLayout row with a CheckBox and a price
 * TextView. The inflate overloads create the row and call bind, which resolves both views and
 * throws if either is absent.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemMenuItemDetailCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox imidcCheckbox;

  @NonNull
  public final TextView imidcPrice;

  private ItemMenuItemDetailCheckboxBinding(@NonNull LinearLayout rootView, @NonNull CheckBox imidcCheckbox, @NonNull TextView imidcPrice) {
    this.rootView = rootView;
    this.imidcCheckbox = imidcCheckbox;
    this.imidcPrice = imidcPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuItemDetailCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuItemDetailCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, using parent only for its layout params. It joins parent
    // through addView only when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_menu_item_detail_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuItemDetailCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // The CheckBox is looked up before the price, so when both are missing the exception names
    // imidc_checkbox.
    missingId: {
      id = R.id.imidc_checkbox;
      CheckBox imidcCheckbox = rootView.findViewById(id);
      if (imidcCheckbox == null) {
        break missingId;
      }

      id = R.id.imidc_price;
      TextView imidcPrice = rootView.findViewById(id);
      if (imidcPrice == null) {
        break missingId;
      }

      return new ItemMenuItemDetailCheckboxBinding((LinearLayout) rootView, imidcCheckbox, imidcPrice);
    }
    // getResourceName turns the integer ID kept in id into a readable name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
