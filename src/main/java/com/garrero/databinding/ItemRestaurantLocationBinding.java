/*
 * Holds one restaurant location entry laid out in a ConstraintLayout: name, address and hours
 * texts and an info image. bind looks the four children up in the order address, hours, info,
 * name, and the first missing one ends the lookup with an exception naming it.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemRestaurantLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView irlAddress;

  @NonNull
  public final TextView irlHours;

  @NonNull
  public final ImageView irlInfo;

  @NonNull
  public final TextView irlName;

  private ItemRestaurantLocationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView irlAddress, @NonNull TextView irlHours, @NonNull ImageView irlInfo, @NonNull TextView irlName) {
    this.rootView = rootView;
    this.irlAddress = irlAddress;
    this.irlHours = irlHours;
    this.irlInfo = irlInfo;
    this.irlName = irlName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRestaurantLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRestaurantLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params at inflate time; attaching is done separately so the
    // location root is always returned.
    View root = inflater.inflate(R.layout.item_restaurant_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRestaurantLocationBinding bind(@NonNull View rootView) {
    int id;
    // Each found view is kept in a local until all four succeed, so no partly filled binding is
    // ever built.
    missingId: {
      id = R.id.irl_address;
      TextView irlAddress = rootView.findViewById(id);
      if (irlAddress == null) {
        break missingId;
      }

      id = R.id.irl_hours;
      TextView irlHours = rootView.findViewById(id);
      if (irlHours == null) {
        break missingId;
      }

      id = R.id.irl_info;
      // irl_info must be an ImageView; findViewById's generic return is cast to the declared type,
      // so a view of another class under that id fails with ClassCastException.
      ImageView irlInfo = rootView.findViewById(id);
      if (irlInfo == null) {
        break missingId;
      }

      id = R.id.irl_name;
      TextView irlName = rootView.findViewById(id);
      if (irlName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, not the LinearLayout used by most sibling rows.
      return new ItemRestaurantLocationBinding((ConstraintLayout) rootView, irlAddress, irlHours, irlInfo, irlName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
