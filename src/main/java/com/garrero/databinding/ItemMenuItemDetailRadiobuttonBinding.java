/*
 * Binds the item_menu_item_detail_radiobutton layout, a LinearLayout row with a RadioButton and a
 * price TextView, keeping both in final fields. inflate builds the row and bind performs the
 * lookups, so either path yields the same checked binding.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemMenuItemDetailRadiobuttonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton imidrRadibutton;

  @NonNull
  public final TextView imidrPrice;

  private ItemMenuItemDetailRadiobuttonBinding(@NonNull LinearLayout rootView, @NonNull RadioButton imidrRadibutton, @NonNull TextView imidrPrice) {
    this.rootView = rootView;
    this.imidrRadibutton = imidrRadibutton;
    this.imidrPrice = imidrPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuItemDetailRadiobuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuItemDetailRadiobuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives the root parent's layout params without adding it;
    // the addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.item_menu_item_detail_radiobutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuItemDetailRadiobuttonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, on leaving the block, it holds the failed one. With
    // imidr_radibutton present and imidr_price missing, the message names imidr_price.
    missingId: {
      id = R.id.imidr_radibutton;
      RadioButton imidrRadibutton = rootView.findViewById(id);
      if (imidrRadibutton == null) {
        break missingId;
      }

      id = R.id.imidr_price;
      TextView imidrPrice = rootView.findViewById(id);
      if (imidrPrice == null) {
        break missingId;
      }

      // A root other than a LinearLayout fails this cast with ClassCastException.
      return new ItemMenuItemDetailRadiobuttonBinding((LinearLayout) rootView, imidrRadibutton, imidrPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
