/*
 * Wraps the inflated add-payment-method dialog layout and exposes its twelve child views as typed,
 * non-null final fields. Both inflate overloads load R.layout.dialog_fragment_add_payment_method
 * and pass the new root to bind. bind looks up each child by ID in a fixed order and calls the
 * private constructor only once all twelve are found. A missing child ends in a
 * NullPointerException naming its resource, so a layout edit that drops or renames an ID fails at
 * bind time rather than on first use. Instances hold nothing but these references, which never
 * change after construction.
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
import com.zalrofen.services.ui.views.TextViewTopLeft;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentAddPaymentMethodBinding implements ViewBinding {
  /**
   * Root of the bound layout, typed as ConstraintLayout because bind casts the root it is given to
   * that class; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addPaymentAuthorizationcharge;

  @NonNull
  public final View addPaymentButtonDivider;

  @NonNull
  public final CustomEditText addPaymentCardnumber;

  @NonNull
  public final CustomEditText addPaymentCvc;

  @NonNull
  public final TextViewTopLeft addPaymentError;

  @NonNull
  public final CustomEditText addPaymentExpdate;

  @NonNull
  public final ImageView addPaymentMethodClose;

  @NonNull
  public final View addPaymentMethodDivider;

  @NonNull
  public final View addPaymentMethodDivider2;

  @NonNull
  public final TextView addPaymentMethodTitle;

  @NonNull
  public final MaterialButton addPaymentSave;

  @NonNull
  public final CustomEditText addPaymentZipcode;

  /**
   * Private, so instances come only from bind, after every argument has already been checked for
   * null.
   */
  private DialogFragmentAddPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addPaymentAuthorizationcharge, @NonNull View addPaymentButtonDivider,
      @NonNull CustomEditText addPaymentCardnumber, @NonNull CustomEditText addPaymentCvc,
      @NonNull TextViewTopLeft addPaymentError, @NonNull CustomEditText addPaymentExpdate,
      @NonNull ImageView addPaymentMethodClose, @NonNull View addPaymentMethodDivider,
      @NonNull View addPaymentMethodDivider2, @NonNull TextView addPaymentMethodTitle,
      @NonNull MaterialButton addPaymentSave, @NonNull CustomEditText addPaymentZipcode) {
    this.rootView = rootView;
    this.addPaymentAuthorizationcharge = addPaymentAuthorizationcharge;
    this.addPaymentButtonDivider = addPaymentButtonDivider;
    this.addPaymentCardnumber = addPaymentCardnumber;
    this.addPaymentCvc = addPaymentCvc;
    this.addPaymentError = addPaymentError;
    this.addPaymentExpdate = addPaymentExpdate;
    this.addPaymentMethodClose = addPaymentMethodClose;
    this.addPaymentMethodDivider = addPaymentMethodDivider;
    this.addPaymentMethodDivider2 = addPaymentMethodDivider2;
    this.addPaymentMethodTitle = addPaymentMethodTitle;
    this.addPaymentSave = addPaymentSave;
    this.addPaymentZipcode = addPaymentZipcode;
  }

  /**
   * Fulfils the ViewBinding contract; every field was found by searching this view, or is this
   * view itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout_ attributes are not applied and nothing is attached; the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false so the inflater returns the layout's own root rather
    // than parent, while a non-null parent still supplies matching layout params for that root.
    View root = inflater.inflate(R.layout.dialog_fragment_add_payment_method, parent, false);
    // Attaching here instead of through the inflater keeps root as the value handed to bind; with
    // attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation can succeed on a layout that lacks one of the IDs; the check for that happens only
    // inside bind.
    return bind(root);
  }

  /**
   * Accepts any already inflated tree of this layout, not only one from inflate; findViewById
   * searches rootView and all its descendants, so a view's nesting depth does not matter.
   */
  @NonNull
  public static DialogFragmentAddPaymentMethodBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID still in "id" for the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first failure leaves the block: if both
      // add_payment_cvc and add_payment_zipcode were absent, only add_payment_cvc would be named
      // in the error.
      id = R.id.add_payment_authorizationcharge;
      TextView addPaymentAuthorizationcharge = rootView.findViewById(id);
      if (addPaymentAuthorizationcharge == null) {
        break missingId;
      }

      id = R.id.add_payment_button_divider;
      View addPaymentButtonDivider = rootView.findViewById(id);
      if (addPaymentButtonDivider == null) {
        break missingId;
      }

      id = R.id.add_payment_cardnumber;
      CustomEditText addPaymentCardnumber = rootView.findViewById(id);
      if (addPaymentCardnumber == null) {
        break missingId;
      }

      id = R.id.add_payment_cvc;
      CustomEditText addPaymentCvc = rootView.findViewById(id);
      if (addPaymentCvc == null) {
        break missingId;
      }

      id = R.id.add_payment_error;
      TextViewTopLeft addPaymentError = rootView.findViewById(id);
      if (addPaymentError == null) {
        break missingId;
      }

      id = R.id.add_payment_expdate;
      CustomEditText addPaymentExpdate = rootView.findViewById(id);
      if (addPaymentExpdate == null) {
        break missingId;
      }

      id = R.id.add_payment_method_close;
      ImageView addPaymentMethodClose = rootView.findViewById(id);
      if (addPaymentMethodClose == null) {
        break missingId;
      }

      id = R.id.add_payment_method_divider;
      View addPaymentMethodDivider = rootView.findViewById(id);
      if (addPaymentMethodDivider == null) {
        break missingId;
      }

      id = R.id.add_payment_method_divider2;
      View addPaymentMethodDivider2 = rootView.findViewById(id);
      if (addPaymentMethodDivider2 == null) {
        break missingId;
      }

      id = R.id.add_payment_method_title;
      TextView addPaymentMethodTitle = rootView.findViewById(id);
      if (addPaymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.add_payment_save;
      MaterialButton addPaymentSave = rootView.findViewById(id);
      if (addPaymentSave == null) {
        break missingId;
      }

      id = R.id.add_payment_zipcode;
      CustomEditText addPaymentZipcode = rootView.findViewById(id);
      if (addPaymentZipcode == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; the cast throws ClassCastException
      // if rootView is not a ConstraintLayout, so the layout's root element must be of that class.
      return new DialogFragmentAddPaymentMethodBinding((ConstraintLayout) rootView,
          addPaymentAuthorizationcharge, addPaymentButtonDivider, addPaymentCardnumber,
          addPaymentCvc, addPaymentError, addPaymentExpdate, addPaymentMethodClose,
          addPaymentMethodDivider, addPaymentMethodDivider2, addPaymentMethodTitle,
          addPaymentSave, addPaymentZipcode);
    }
    // getResourceName turns the integer ID into its full name of the form package:type/entry, so
    // the message identifies the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised before any instance exists, so a caller can never hold a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
