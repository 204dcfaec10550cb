/*
 * Exposes the day and hours text views of one item_restaurant_hours_row. Inflating leads into
 * bind, which resolves irhr_day and then irhr_hours under the LinearLayout root and rejects a
 * layout lacking either by naming the missing id.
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

public final class ItemRestaurantHoursRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView irhrDay;

  @NonNull
  public final TextView irhrHours;

  private ItemRestaurantHoursRowBinding(@NonNull LinearLayout rootView, @NonNull TextView irhrDay, @NonNull TextView irhrHours) {
    this.rootView = rootView;
    this.irhrDay = irhrDay;
    this.irhrHours = irhrHours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRestaurantHoursRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRestaurantHoursRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the row even when it is attached, because the inflater is never asked to attach and
    // the add happens here; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_restaurant_hours_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRestaurantHoursRowBinding bind(@NonNull View rootView) {
    int id;
    // A row without irhr_day stops at the first check with id set to irhr_day, so that is the name
    // in the exception and irhr_hours is not searched.
    missingId: {
      id = R.id.irhr_day;
      TextView irhrDay = rootView.findViewById(id);
      if (irhrDay == null) {
        break missingId;
      }

      id = R.id.irhr_hours;
      TextView irhrHours = rootView.findViewById(id);
      if (irhrHours == null) {
        break missingId;
      }

      // Only reached when both text views were found.
      return new ItemRestaurantHoursRowBinding((LinearLayout) rootView, irhrDay, irhrHours);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
