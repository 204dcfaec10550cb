/*
 * Gives typed access to the four child views of the dialog_fragment_saved_addresses layout: close
 * image, divider, RecyclerView and title. Callers either inflate the layout or pass an already
 * inflated view to bind. Either way bind checks every required child and builds an instance whose
 * fields never change, with getRoot returning the ConstraintLayout root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class DialogFragmentSavedAddressesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView savedAddressesClose;

  @NonNull
  public final View savedAddressesDivider;

  @NonNull
  public final RecyclerView savedAddressesRecyclerview;

  @NonNull
  public final TextView savedAddressesTitle;

  private DialogFragmentSavedAddressesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView savedAddressesClose, @NonNull View savedAddressesDivider,
      @NonNull RecyclerView savedAddressesRecyclerview, @NonNull TextView savedAddressesTitle) {
    this.rootView = rootView;
    this.savedAddressesClose = savedAddressesClose;
    this.savedAddressesDivider = savedAddressesDivider;
    this.savedAddressesRecyclerview = savedAddressesRecyclerview;
    this.savedAddressesTitle = savedAddressesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSavedAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSavedAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root rather than the
    // parent, so bind can cast it to ConstraintLayout. Passing the parent still lets its type
    // shape the root's layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_saved_addresses, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSavedAddressesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run close, divider, RecyclerView, title. The first one that returns null jumps past
    // the return with id still set to that view's id.
    missingId: {
      id = R.id.saved_addresses_close;
      ImageView savedAddressesClose = rootView.findViewById(id);
      if (savedAddressesClose == null) {
        break missingId;
      }

      id = R.id.saved_addresses_divider;
      View savedAddressesDivider = rootView.findViewById(id);
      if (savedAddressesDivider == null) {
        break missingId;
      }

      id = R.id.saved_addresses_recyclerview;
      RecyclerView savedAddressesRecyclerview = rootView.findViewById(id);
      if (savedAddressesRecyclerview == null) {
        break missingId;
      }

      id = R.id.saved_addresses_title;
      TextView savedAddressesTitle = rootView.findViewById(id);
      if (savedAddressesTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must itself be a ConstraintLayout
      // or the cast fails.
      return new DialogFragmentSavedAddressesBinding((ConstraintLayout) rootView, savedAddressesClose,
          savedAddressesDivider, savedAddressesRecyclerview, savedAddressesTitle);
    }
    // Turns the numeric id into its resource name so the error names the missing view, for example
    // package:id/saved_addresses_title when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
