/*
 * Gives typed access to the twelve views of the checkout screen layout: a back icon, restaurant,
 * order option, address and name texts, item and price RecyclerViews, promo, payment and total
 * texts, a place-order button and a loading frame. Callers get an instance from inflate or from
 * bind on an existing root, and inflate always ends by calling bind. bind looks up each ID in the
 * order the fields are declared, returning a fully populated instance or throwing a
 * NullPointerException that names the first missing ID. No field can be null after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentCheckoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkoutBack;

  @NonNull
  public final TextView checkoutRestaurant;

  @NonNull
  public final TextView checkoutOrderOptions;

  @NonNull
  public final TextView checkoutAddress;

  @NonNull
  public final TextView checkoutName;

  /**
   * Items and prices are two separate RecyclerViews under different IDs; each needs its own
   * adapter and layout manager before it shows anything.
   */
  @NonNull
  public final RecyclerView checkoutItems;

  @NonNull
  public final TextView checkoutPromo;

  @NonNull
  public final TextView checkoutPayment;

  @NonNull
  public final RecyclerView checkoutPrices;

  @NonNull
  public final TextView checkoutTotal;

  @NonNull
  public final MaterialButton checkoutPlaceOrder;

  /**
   * The loading view is a FrameLayout container rather than a ProgressBar; the binding only holds
   * the reference and does not change its visibility.
   */
  @NonNull
  public final FrameLayout checkoutLoading;

  /**
   * Private, so only bind builds instances, and only after all twelve lookups have succeeded.
   */
  private FragmentCheckoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkoutBack, @NonNull TextView checkoutRestaurant, @NonNull TextView checkoutOrderOptions, @NonNull TextView checkoutAddress, @NonNull TextView checkoutName, @NonNull RecyclerView checkoutItems, @NonNull TextView checkoutPromo, @NonNull TextView checkoutPayment, @NonNull RecyclerView checkoutPrices, @NonNull TextView checkoutTotal, @NonNull MaterialButton checkoutPlaceOrder, @NonNull FrameLayout checkoutLoading) {
    this.rootView = rootView;
    this.checkoutBack = checkoutBack;
    this.checkoutRestaurant = checkoutRestaurant;
    this.checkoutOrderOptions = checkoutOrderOptions;
    this.checkoutAddress = checkoutAddress;
    this.checkoutName = checkoutName;
    this.checkoutItems = checkoutItems;
    this.checkoutPromo = checkoutPromo;
    this.checkoutPayment = checkoutPayment;
    this.checkoutPrices = checkoutPrices;
    this.checkoutTotal = checkoutTotal;
    this.checkoutPlaceOrder = checkoutPlaceOrder;
    this.checkoutLoading = checkoutLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout attributes on the root are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false because inflating with true returns parent instead of the
    // layout's root; the parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out of this block with id still holding the failing ID, so later views
    // are not searched once one is missing.
    missingId: {
      id = R.id.checkout_back;
      ImageView checkoutBack = rootView.findViewById(id);
      if (checkoutBack == null) {
        break missingId;
      }

      id = R.id.checkout_restaurant;
      TextView checkoutRestaurant = rootView.findViewById(id);
      if (checkoutRestaurant == null) {
        break missingId;
      }

      id = R.id.checkout_order_options;
      TextView checkoutOrderOptions = rootView.findViewById(id);
      if (checkoutOrderOptions == null) {
        break missingId;
      }

      id = R.id.checkout_address;
      TextView checkoutAddress = rootView.findViewById(id);
      if (checkoutAddress == null) {
        break missingId;
      }

      id = R.id.checkout_name;
      TextView checkoutName = rootView.findViewById(id);
      if (checkoutName == null) {
        break missingId;
      }

      id = R.id.checkout_items;
      RecyclerView checkoutItems = rootView.findViewById(id);
      if (checkoutItems == null) {
        break missingId;
      }

      id = R.id.checkout_promo;
      TextView checkoutPromo = rootView.findViewById(id);
      if (checkoutPromo == null) {
        break missingId;
      }

      id = R.id.checkout_payment;
      TextView checkoutPayment = rootView.findViewById(id);
      if (checkoutPayment == null) {
        break missingId;
      }

      id = R.id.checkout_prices;
      RecyclerView checkoutPrices = rootView.findViewById(id);
      if (checkoutPrices == null) {
        break missingId;
      }

      id = R.id.checkout_total;
      TextView checkoutTotal = rootView.findViewById(id);
      if (checkoutTotal == null) {
        break missingId;
      }

      id = R.id.checkout_place_order;
      MaterialButton checkoutPlaceOrder = rootView.findViewById(id);
      if (checkoutPlaceOrder == null) {
        break missingId;
      }

      id = R.id.checkout_loading;
      FrameLayout checkoutLoading = rootView.findViewById(id);
      if (checkoutLoading == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentCheckoutBinding((LinearLayout) rootView, checkoutBack, checkoutRestaurant, checkoutOrderOptions, checkoutAddress, checkoutName, checkoutItems, checkoutPromo, checkoutPayment, checkoutPrices, checkoutTotal, checkoutPlaceOrder, checkoutLoading);
    }
    // Converts the failing ID into its resource name, for example com.garrero:id/checkout_loading,
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
