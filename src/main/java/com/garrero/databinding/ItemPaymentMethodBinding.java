/*
 * Gives typed access to the three text views of the item_payment_method layout, whose root must be
 * a LinearLayout. Both inflate overloads end in bind, which looks up each child id once and keeps
 * the views in final fields, so holders can set text without searching the tree again.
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

public final class ItemPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ipmCardEnding;

  @NonNull
  public final TextView ipmCardType;

  @NonNull
  public final TextView ipmExpDate;

  private ItemPaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull TextView ipmCardEnding, @NonNull TextView ipmCardType, @NonNull TextView ipmExpDate) {
    this.rootView = rootView;
    this.ipmCardEnding = ipmCardEnding;
    this.ipmCardType = ipmCardType;
    this.ipmExpDate = ipmExpDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ sizes are not applied until some parent adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the item's own root rather than
    // the parent, while a non-null parent still supplies layout params; the root is then added by
    // hand when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in order, and the first one missing leaves its value in id and jumps past
    // the return, so the exception names that id: a layout without ipm_card_type fails there, and
    // ipm_exp_date is never searched.
    missingId: {
      id = R.id.ipm_card_ending;
      TextView ipmCardEnding = rootView.findViewById(id);
      if (ipmCardEnding == null) {
        break missingId;
      }

      id = R.id.ipm_card_type;
      TextView ipmCardType = rootView.findViewById(id);
      if (ipmCardType == null) {
        break missingId;
      }

      id = R.id.ipm_exp_date;
      TextView ipmExpDate = rootView.findViewById(id);
      if (ipmExpDate == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is handed a root that is not a LinearLayout.
      return new ItemPaymentMethodBinding((LinearLayout) rootView, ipmCardEnding, ipmCardType, ipmExpDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
