/*
 * Holds the icon and label of one item_payment_variation row under a LinearLayout root. The
 * inflate overloads build the view and pass it to bind, which fails fast with the name of the
 * first child id it cannot find instead of returning a binding with null fields.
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

public final class ItemPaymentVariationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ipvIcon;

  @NonNull
  public final TextView ipvText;

  private ItemPaymentVariationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ipvIcon, @NonNull TextView ipvText) {
    this.rootView = rootView;
    this.ipvIcon = ipvIcon;
    this.ipvText = ipvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentVariationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentVariationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding the row to it is left to the
    // attachToParent branch, so the returned view is always the row itself.
    View root = inflater.inflate(R.layout.item_payment_variation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentVariationBinding bind(@NonNull View rootView) {
    int id;
    // If ipv_icon is absent, id still holds its value at the break and the message reports
    // ipv_icon; ipv_text is only searched after the icon is found.
    missingId: {
      id = R.id.ipv_icon;
      ImageView ipvIcon = rootView.findViewById(id);
      if (ipvIcon == null) {
        break missingId;
      }

      id = R.id.ipv_text;
      TextView ipvText = rootView.findViewById(id);
      if (ipvText == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, so every field of the new binding is non-null.
      return new ItemPaymentVariationBinding((LinearLayout) rootView, ipvIcon, ipvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
