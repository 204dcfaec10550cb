/*
 * Wraps the item_curbside_vehicle_view layout in an object that holds typed references to its
 * views, so callers read each child from a final field instead of looking it up again. Both
 * inflate overloads build the view tree and hand it to bind; bind can also take a tree inflated
 * elsewhere. bind looks up six child ids in a fixed order and stops at the first one that is
 * absent. Only when all six are found does it wrap them with the root. The binding holds these
 * references and nothing else.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemCurbsideVehicleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View icvvCarDivider;

  @NonNull
  public final ImageView icvvCarIcon;

  @NonNull
  public final TextView icvvCarText;

  @NonNull
  public final FrameLayout icvvColorIcon;

  @NonNull
  public final MaterialCardView icvvColorIconFrame;

  @NonNull
  public final TextView icvvColorText;

  /**
   * Same object as the root view, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout icvvRoot;

  private ItemCurbsideVehicleViewBinding(@NonNull LinearLayout rootView,
      @NonNull View icvvCarDivider, @NonNull ImageView icvvCarIcon, @NonNull TextView icvvCarText,
      @NonNull FrameLayout icvvColorIcon, @NonNull MaterialCardView icvvColorIconFrame,
      @NonNull TextView icvvColorText, @NonNull LinearLayout icvvRoot) {
    this.rootView = rootView;
    this.icvvCarDivider = icvvCarDivider;
    this.icvvCarIcon = icvvCarIcon;
    this.icvvCarText = icvvCarText;
    this.icvvColorIcon = icvvColorIcon;
    this.icvvColorIconFrame = icvvColorIconFrame;
    this.icvvColorText = icvvColorText;
    this.icvvRoot = icvvRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCurbsideVehicleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCurbsideVehicleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; with false,
    // inflate returns the layout's own root rather than the parent, and attaching happens below.
    View root = inflater.inflate(R.layout.item_curbside_vehicle_view, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCurbsideVehicleViewBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    // A break leaves this block with id still holding the lookup that failed. For example, if
    // icvv_color_icon is absent, id is R.id.icvv_color_icon and the two later lookups never run.
    missingId: {
      id = R.id.icvv_car_divider;
      View icvvCarDivider = rootView.findViewById(id);
      if (icvvCarDivider == null) {
        break missingId;
      }

      id = R.id.icvv_car_icon;
      ImageView icvvCarIcon = rootView.findViewById(id);
      if (icvvCarIcon == null) {
        break missingId;
      }

      id = R.id.icvv_car_text;
      TextView icvvCarText = rootView.findViewById(id);
      if (icvvCarText == null) {
        break missingId;
      }

      id = R.id.icvv_color_icon;
      FrameLayout icvvColorIcon = rootView.findViewById(id);
      if (icvvColorIcon == null) {
        break missingId;
      }

      id = R.id.icvv_color_icon_frame;
      MaterialCardView icvvColorIconFrame = rootView.findViewById(id);
      if (icvvColorIconFrame == null) {
        break missingId;
      }

      id = R.id.icvv_color_text;
      TextView icvvColorText = rootView.findViewById(id);
      if (icvvColorText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, before any binding is
      // built.
      LinearLayout icvvRoot = (LinearLayout) rootView;

      return new ItemCurbsideVehicleViewBinding((LinearLayout) rootView, icvvCarDivider,
          icvvCarIcon, icvvCarText, icvvColorIcon, icvvColorIconFrame, icvvColorText, icvvRoot);
    }
    // getResourceName gives the full package:type/entry name, so the message names the missing
    // view in readable form rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
