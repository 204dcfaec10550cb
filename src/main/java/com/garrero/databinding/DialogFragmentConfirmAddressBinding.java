/*
 * Holds typed references to the nine child views of the confirm-address dialog layout, among them
 * a map view, three text inputs and a save button. Both inflate overloads load
 * R.layout.dialog_fragment_confirm_address and hand the root to bind. bind resolves each ID in a
 * fixed order and constructs the object only when all nine are present; otherwise it throws a
 * NullPointerException naming the first missing resource. The fields are final and set once in the
 * private constructor.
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
import com.zalrofen.services.ui.views.CustomEditText;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentConfirmAddressBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root it receives to that class; getRoot hands
   * back this object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomEditText confirmAddressAddress;

  @NonNull
  public final CustomEditText confirmAddressApt;

  @NonNull
  public final ImageView confirmAddressClose;

  @NonNull
  public final View confirmAddressDivider;

  @NonNull
  public final View confirmAddressDivider3;

  @NonNull
  public final CustomEditText confirmAddressInstructions;

  @NonNull
  public final MapView confirmAddressMapview;

  @NonNull
  public final MaterialButton confirmAddressSaveaddress;

  @NonNull
  public final TextView confirmAddressTitle;

  /**
   * Private, so bind is the only way to build an instance, and it passes only references it has
   * checked for null.
   */
  private DialogFragmentConfirmAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomEditText confirmAddressAddress, @NonNull CustomEditText confirmAddressApt,
      @NonNull ImageView confirmAddressClose, @NonNull View confirmAddressDivider,
      @NonNull View confirmAddressDivider3, @NonNull CustomEditText confirmAddressInstructions,
      @NonNull MapView confirmAddressMapview, @NonNull MaterialButton confirmAddressSaveaddress,
      @NonNull TextView confirmAddressTitle) {
    this.rootView = rootView;
    this.confirmAddressAddress = confirmAddressAddress;
    this.confirmAddressApt = confirmAddressApt;
    this.confirmAddressClose = confirmAddressClose;
    this.confirmAddressDivider = confirmAddressDivider;
    this.confirmAddressDivider3 = confirmAddressDivider3;
    this.confirmAddressInstructions = confirmAddressInstructions;
    this.confirmAddressMapview = confirmAddressMapview;
    this.confirmAddressSaveaddress = confirmAddressSaveaddress;
    this.confirmAddressTitle = confirmAddressTitle;
  }

  /**
   * Same view that bind searched; every field is this view or one of its descendants.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentConfirmAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no container to apply to and
    // the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentConfirmAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed as attachToRoot so the inflater returns the layout root rather than parent,
    // while parent, when present, still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_confirm_address, parent, false);
    // Attaching manually keeps root as the view passed to bind; attachToParent true with a null
    // parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere from this layout; findViewById searches rootView and
   * all its descendants, so nesting depth does not matter.
   */
  @NonNull
  public static DialogFragmentConfirmAddressBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID still in "id" for the error below.
    int id;
    missingId: {
      // The fixed order decides which ID is reported: with both confirm_address_apt and
      // confirm_address_title absent, only confirm_address_apt is named.
      id = R.id.confirm_address_address;
      CustomEditText confirmAddressAddress = rootView.findViewById(id);
      if (confirmAddressAddress == null) {
        break missingId;
      }

      id = R.id.confirm_address_apt;
      CustomEditText confirmAddressApt = rootView.findViewById(id);
      if (confirmAddressApt == null) {
        break missingId;
      }

      id = R.id.confirm_address_close;
      ImageView confirmAddressClose = rootView.findViewById(id);
      if (confirmAddressClose == null) {
        break missingId;
      }

      id = R.id.confirm_address_divider;
      View confirmAddressDivider = rootView.findViewById(id);
      if (confirmAddressDivider == null) {
        break missingId;
      }

      id = R.id.confirm_address_divider3;
      View confirmAddressDivider3 = rootView.findViewById(id);
      if (confirmAddressDivider3 == null) {
        break missingId;
      }

      id = R.id.confirm_address_instructions;
      CustomEditText confirmAddressInstructions = rootView.findViewById(id);
      if (confirmAddressInstructions == null) {
        break missingId;
      }

      id = R.id.confirm_address_mapview;
      // A MapView needs its host to forward lifecycle calls such as onCreate and onResume; this
      // class only finds and stores it and forwards none of them.
      MapView confirmAddressMapview = rootView.findViewById(id);
      if (confirmAddressMapview == null) {
        break missingId;
      }

      id = R.id.confirm_address_saveaddress;
      MaterialButton confirmAddressSaveaddress = rootView.findViewById(id);
      if (confirmAddressSaveaddress == null) {
        break missingId;
      }

      id = R.id.confirm_address_title;
      TextView confirmAddressTitle = rootView.findViewById(id);
      if (confirmAddressTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException unless
      // the layout's root element is a ConstraintLayout.
      return new DialogFragmentConfirmAddressBinding((ConstraintLayout) rootView,
          confirmAddressAddress, confirmAddressApt, confirmAddressClose, confirmAddressDivider,
          confirmAddressDivider3, confirmAddressInstructions, confirmAddressMapview,
          confirmAddressSaveaddress, confirmAddressTitle);
    }
    // getResourceName gives the full package:type/entry name of the ID left in id, which is more
    // useful in the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is raised before any instance exists, so no binding with a null field can
    // reach a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
