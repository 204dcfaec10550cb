/*
 * Binds the item_order_summary layout, a LinearLayout row with four text views for name, options,
 * price and quantity. inflate creates the row and hands it to bind, which resolves each child once
 * and keeps it in a final field. bind throws a NullPointerException naming the first child it
 * cannot find.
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

/**
 * Holds typed references to the views of an item row of a placed order.
 */
public final class ItemOrderSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView iosName;

  @NonNull
  public final TextView iosOptions;

  @NonNull
  public final TextView iosPrice;

  @NonNull
  public final TextView iosQuantity;

  private ItemOrderSummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView iosName, @NonNull TextView iosOptions, @NonNull TextView iosPrice, @NonNull TextView iosQuantity) {
    this.rootView = rootView;
    this.iosName = iosName;
    this.iosOptions = iosOptions;
    this.iosPrice = iosPrice;
    this.iosQuantity = iosQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The root is added through
    // addView when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_order_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is name, options, price, quantity. If only ios_price is absent, name and
    // options are found, id becomes R.id.ios_price, and the block is left before quantity is
    // searched.
    missingId: {
      id = R.id.ios_name;
      TextView iosName = rootView.findViewById(id);
      if (iosName == null) {
        break missingId;
      }

      id = R.id.ios_options;
      TextView iosOptions = rootView.findViewById(id);
      if (iosOptions == null) {
        break missingId;
      }

      id = R.id.ios_price;
      TextView iosPrice = rootView.findViewById(id);
      if (iosPrice == null) {
        break missingId;
      }

      id = R.id.ios_quantity;
      TextView iosQuantity = rootView.findViewById(id);
      if (iosQuantity == null) {
        break missingId;
      }

      return new ItemOrderSummaryBinding((LinearLayout) rootView, iosName, iosOptions, iosPrice, iosQuantity);
    }
    // The message joins a fixed prefix with the resource name, for example ending in id/ios_price
    // in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
