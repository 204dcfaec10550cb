/*
 * Binds the payment method variation select dialog, whose FrameLayout root holds a root frame, a
 * title, a divider and a list area. The list area contains a skeleton loading view and a
 * RecyclerView. Both inflate overloads reach bind, which searches six child IDs in a fixed order
 * and aborts with a NullPointerException naming the first missing one. The root is exposed twice:
 * as rootView through getRoot and as the public paymentMethodSelectRoot. The private constructor
 * stores all references, and none of them changes afterwards.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.zalrofen.services.ui.views.SkeletonLayout;

public final class DialogFragmentPaymentMethodVariationSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View paymentMethodSelectDivider;

  @NonNull
  public final FrameLayout paymentMethodSelectListRoot;

  @NonNull
  public final SkeletonLayout paymentMethodSelectLoading;

  @NonNull
  public final RecyclerView paymentMethodSelectRecyclerview;

  /**
   * Refers to the same FrameLayout as rootView, so changes made through either reference affect
   * one view.
   */
  @NonNull
  public final FrameLayout paymentMethodSelectRoot;

  /**
   * A LinearLayout child inside the root, distinct from the FrameLayout root held in the field
   * above.
   */
  @NonNull
  public final LinearLayout paymentMethodSelectRootFrame;

  @NonNull
  public final TextView paymentMethodSelectTitle;

  private DialogFragmentPaymentMethodVariationSelectBinding(@NonNull FrameLayout rootView,
      @NonNull View paymentMethodSelectDivider,
      @NonNull FrameLayout paymentMethodSelectListRoot,
      @NonNull SkeletonLayout paymentMethodSelectLoading,
      @NonNull RecyclerView paymentMethodSelectRecyclerview,
      @NonNull FrameLayout paymentMethodSelectRoot,
      @NonNull LinearLayout paymentMethodSelectRootFrame,
      @NonNull TextView paymentMethodSelectTitle) {
    this.rootView = rootView;
    this.paymentMethodSelectDivider = paymentMethodSelectDivider;
    this.paymentMethodSelectListRoot = paymentMethodSelectListRoot;
    this.paymentMethodSelectLoading = paymentMethodSelectLoading;
    this.paymentMethodSelectRecyclerview = paymentMethodSelectRecyclerview;
    this.paymentMethodSelectRoot = paymentMethodSelectRoot;
    this.paymentMethodSelectRootFrame = paymentMethodSelectRootFrame;
    this.paymentMethodSelectTitle = paymentMethodSelectTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPaymentMethodVariationSelectBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and then adds the root itself, because an attached inflate
   * returns the parent instead of the layout root that bind expects; a true flag requires a
   * non-null parent.
   */
  @NonNull
  public static DialogFragmentPaymentMethodVariationSelectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_payment_method_variation_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPaymentMethodVariationSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id left at the failing resource, so the message after the
    // block names it, and no lookups after the failure run.
    missingId: {
      id = R.id.payment_method_select_divider;
      View paymentMethodSelectDivider = rootView.findViewById(id);
      if (paymentMethodSelectDivider == null) {
        break missingId;
      }

      id = R.id.payment_method_select_list_root;
      FrameLayout paymentMethodSelectListRoot = rootView.findViewById(id);
      if (paymentMethodSelectListRoot == null) {
        break missingId;
      }

      id = R.id.payment_method_select_loading;
      SkeletonLayout paymentMethodSelectLoading = rootView.findViewById(id);
      if (paymentMethodSelectLoading == null) {
        break missingId;
      }

      id = R.id.payment_method_select_recyclerview;
      RecyclerView paymentMethodSelectRecyclerview = rootView.findViewById(id);
      if (paymentMethodSelectRecyclerview == null) {
        break missingId;
      }

      // Taken by casting rather than searching, so it cannot be null and needs no check. It leaves
      // id untouched, so a later failure still reports its own ID. A root that is not a
      // FrameLayout throws ClassCastException here.
      FrameLayout paymentMethodSelectRoot = (FrameLayout) rootView;

      id = R.id.payment_method_select_root_frame;
      LinearLayout paymentMethodSelectRootFrame = rootView.findViewById(id);
      if (paymentMethodSelectRootFrame == null) {
        break missingId;
      }

      id = R.id.payment_method_select_title;
      TextView paymentMethodSelectTitle = rootView.findViewById(id);
      if (paymentMethodSelectTitle == null) {
        break missingId;
      }

      return new DialogFragmentPaymentMethodVariationSelectBinding((FrameLayout) rootView,
          paymentMethodSelectDivider, paymentMethodSelectListRoot, paymentMethodSelectLoading,
          paymentMethodSelectRecyclerview, paymentMethodSelectRoot, paymentMethodSelectRootFrame,
          paymentMethodSelectTitle);
    }
    // Reached only through a break; the name comes from the resources for the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
