/*
 * Gives typed access to the restaurant home page panel: name, address, hours, order option and
 * change-location texts, plus a start-order MaterialButton, all under a LinearLayout root. inflate
 * builds view_restaurant_homepage and bind checks all six children in field order, so any caller
 * gets either a fully populated binding or an exception naming the first missing id.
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
import com.google.android.material.button.MaterialButton;

public final class ViewRestaurantHomepageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vrhName;

  @NonNull
  public final TextView vrhAddress;

  @NonNull
  public final TextView vrhHours;

  @NonNull
  public final TextView vrhOrderOption;

  @NonNull
  public final TextView vrhChangeLocation;

  @NonNull
  public final MaterialButton vrhStartOrderButton;

  private ViewRestaurantHomepageBinding(@NonNull LinearLayout rootView, @NonNull TextView vrhName, @NonNull TextView vrhAddress, @NonNull TextView vrhHours, @NonNull TextView vrhOrderOption, @NonNull TextView vrhChangeLocation, @NonNull MaterialButton vrhStartOrderButton) {
    this.rootView = rootView;
    this.vrhName = vrhName;
    this.vrhAddress = vrhAddress;
    this.vrhHours = vrhHours;
    this.vrhOrderOption = vrhOrderOption;
    this.vrhChangeLocation = vrhChangeLocation;
    this.vrhStartOrderButton = vrhStartOrderButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRestaurantHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRestaurantHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the homepage root, not the parent, comes back; when attachToParent is
    // true a non-null parent is needed for addView.
    View root = inflater.inflate(R.layout.view_restaurant_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRestaurantHomepageBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in sequence and any null exits at once; a layout lacking vrh_hours fails
    // after name and address are found, before vrh_order_option is searched.
    missingId: {
      id = R.id.vrh_name;
      TextView vrhName = rootView.findViewById(id);
      if (vrhName == null) {
        break missingId;
      }

      id = R.id.vrh_address;
      TextView vrhAddress = rootView.findViewById(id);
      if (vrhAddress == null) {
        break missingId;
      }

      id = R.id.vrh_hours;
      TextView vrhHours = rootView.findViewById(id);
      if (vrhHours == null) {
        break missingId;
      }

      id = R.id.vrh_order_option;
      TextView vrhOrderOption = rootView.findViewById(id);
      if (vrhOrderOption == null) {
        break missingId;
      }

      id = R.id.vrh_change_location;
      TextView vrhChangeLocation = rootView.findViewById(id);
      if (vrhChangeLocation == null) {
        break missingId;
      }

      id = R.id.vrh_start_order_button;
      // The start button id must resolve to a MaterialButton; a plain Button there would throw
      // ClassCastException on assignment instead of the missing-view exception.
      MaterialButton vrhStartOrderButton = rootView.findViewById(id);
      if (vrhStartOrderButton == null) {
        break missingId;
      }

      // Every local is non-null when this line runs, matching the NonNull fields.
      return new ViewRestaurantHomepageBinding((LinearLayout) rootView, vrhName, vrhAddress, vrhHours, vrhOrderOption, vrhChangeLocation, vrhStartOrderButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
