/*
 * Gives typed access to the payment method dialog: a close icon, a divider, a title, a loading
 * frame and a RecyclerView. Inflating a new layout or binding an existing root both run bind. bind
 * finds the five children in order and throws a NullPointerException naming the first absent ID.
 * Otherwise it builds an instance whose fields are all non-null and never reassigned.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class DialogFragmentPaymentMethodBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; bind casts the view it is given to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView paymentMethodClose;

  @NonNull
  public final View paymentMethodDivider;

  @NonNull
  public final FrameLayout paymentMethodLoading;

  @NonNull
  public final RecyclerView paymentMethodRecyclerview;

  @NonNull
  public final TextView paymentMethodTitle;

  private DialogFragmentPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView paymentMethodClose, @NonNull View paymentMethodDivider,
      @NonNull FrameLayout paymentMethodLoading, @NonNull RecyclerView paymentMethodRecyclerview,
      @NonNull TextView paymentMethodTitle) {
    this.rootView = rootView;
    this.paymentMethodClose = paymentMethodClose;
    this.paymentMethodDivider = paymentMethodDivider;
    this.paymentMethodLoading = paymentMethodLoading;
    this.paymentMethodRecyclerview = paymentMethodRecyclerview;
    this.paymentMethodTitle = paymentMethodTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root afterwards, so the returned binding wraps the layout root
   * even when attached; a true flag needs a non-null parent.
   */
  @NonNull
  public static DialogFragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPaymentMethodBinding bind(@NonNull View rootView) {
    // Records the ID being searched so the failure path after the block can name it. A layout
    // lacking payment_method_loading, for example, breaks out after the close and divider lookups
    // with id set to that resource.
    int id;
    missingId: {
      id = R.id.payment_method_close;
      ImageView paymentMethodClose = rootView.findViewById(id);
      if (paymentMethodClose == null) {
        break missingId;
      }

      id = R.id.payment_method_divider;
      View paymentMethodDivider = rootView.findViewById(id);
      if (paymentMethodDivider == null) {
        break missingId;
      }

      id = R.id.payment_method_loading;
      FrameLayout paymentMethodLoading = rootView.findViewById(id);
      if (paymentMethodLoading == null) {
        break missingId;
      }

      id = R.id.payment_method_recyclerview;
      RecyclerView paymentMethodRecyclerview = rootView.findViewById(id);
      if (paymentMethodRecyclerview == null) {
        break missingId;
      }

      id = R.id.payment_method_title;
      TextView paymentMethodTitle = rootView.findViewById(id);
      if (paymentMethodTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups found views; the root cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new DialogFragmentPaymentMethodBinding((ConstraintLayout) rootView, paymentMethodClose,
          paymentMethodDivider, paymentMethodLoading, paymentMethodRecyclerview, paymentMethodTitle);
    }
    // Runs only after a break from the block above, converting the numeric ID to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
