/*
 * Exposes nine receipt views under a ConstraintLayout root: a close icon, a NestedScrollView
 * content area, details and order number texts, item and price RecyclerViews, a reorder button,
 * and restaurant name and total texts. inflate always passes its result to bind, which checks the
 * IDs in alphabetical order of their names and gives back an instance only if each lookup
 * succeeds. The first absent ID ends the checks and is reported in a NullPointerException, so no
 * partly filled instance can exist.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds typed references to the views of the receipt layout.
 */
public final class FragmentReceiptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView receiptClose;

  /**
   * findViewById searches every descendant of the root, so views nested inside this scroll
   * container are still found from the root.
   */
  @NonNull
  public final NestedScrollView receiptContent;

  @NonNull
  public final TextView receiptDetails;

  @NonNull
  public final RecyclerView receiptItemList;

  @NonNull
  public final TextView receiptOrderNumber;

  @NonNull
  public final RecyclerView receiptPriceList;

  @NonNull
  public final MaterialButton receiptReorder;

  @NonNull
  public final TextView receiptRestaurantName;

  @NonNull
  public final TextView receiptTotalValue;

  /**
   * Private, so instances come only from bind, after each of the nine views has been found.
   */
  private FragmentReceiptBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView receiptClose, @NonNull NestedScrollView receiptContent, @NonNull TextView receiptDetails, @NonNull RecyclerView receiptItemList, @NonNull TextView receiptOrderNumber, @NonNull RecyclerView receiptPriceList, @NonNull MaterialButton receiptReorder, @NonNull TextView receiptRestaurantName, @NonNull TextView receiptTotalValue) {
    this.rootView = rootView;
    this.receiptClose = receiptClose;
    this.receiptContent = receiptContent;
    this.receiptDetails = receiptDetails;
    this.receiptItemList = receiptItemList;
    this.receiptOrderNumber = receiptOrderNumber;
    this.receiptPriceList = receiptPriceList;
    this.receiptReorder = receiptReorder;
    this.receiptRestaurantName = receiptRestaurantName;
    this.receiptTotalValue = receiptTotalValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return parent instead of the receipt root, so
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_receipt, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReceiptBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still holding the failing ID, so the error
    // path knows which view is missing.
    missingId: {
      id = R.id.receipt_close;
      ImageView receiptClose = rootView.findViewById(id);
      if (receiptClose == null) {
        break missingId;
      }

      id = R.id.receipt_content;
      NestedScrollView receiptContent = rootView.findViewById(id);
      if (receiptContent == null) {
        break missingId;
      }

      id = R.id.receipt_details;
      TextView receiptDetails = rootView.findViewById(id);
      if (receiptDetails == null) {
        break missingId;
      }

      // The item list and the price list are separate RecyclerViews with separate IDs, so each
      // needs its own adapter.
      id = R.id.receipt_item_list;
      RecyclerView receiptItemList = rootView.findViewById(id);
      if (receiptItemList == null) {
        break missingId;
      }

      id = R.id.receipt_order_number;
      TextView receiptOrderNumber = rootView.findViewById(id);
      if (receiptOrderNumber == null) {
        break missingId;
      }

      id = R.id.receipt_price_list;
      RecyclerView receiptPriceList = rootView.findViewById(id);
      if (receiptPriceList == null) {
        break missingId;
      }

      id = R.id.receipt_reorder;
      MaterialButton receiptReorder = rootView.findViewById(id);
      if (receiptReorder == null) {
        break missingId;
      }

      id = R.id.receipt_restaurant_name;
      TextView receiptRestaurantName = rootView.findViewById(id);
      if (receiptRestaurantName == null) {
        break missingId;
      }

      id = R.id.receipt_total_value;
      TextView receiptTotalValue = rootView.findViewById(id);
      if (receiptTotalValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentReceiptBinding((ConstraintLayout) rootView, receiptClose, receiptContent, receiptDetails, receiptItemList, receiptOrderNumber, receiptPriceList, receiptReorder, receiptRestaurantName, receiptTotalValue);
    }
    // The failing ID is turned into a name such as com.garrero:id/receipt_total_value for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
