/*
 * Binds item_restaurant_hours_page, whose root LinearLayout is the only view kept. With no child
 * ids to check, bind cannot fail on a missing view.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemRestaurantHoursPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemRestaurantHoursPageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRestaurantHoursPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRestaurantHoursPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added to parent only on request, so the page root is what
    // bind receives.
    View root = inflater.inflate(R.layout.item_restaurant_hours_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRestaurantHoursPageBinding bind(@NonNull View rootView) {
    // The only check is the cast, which throws ClassCastException for a root of another type.
    return new ItemRestaurantHoursPageBinding((LinearLayout) rootView);
  }
}
