/*
 * Exposes twenty-three views of the order confirmation layout under a ConstraintLayout root. They
 * cover order number, status, time and schedule texts, restaurant name, address and phone, a map
 * and a directions text, delivery address and instruction texts with a Group, curbside tooltip
 * controls, a payment frame, a progress bar, and the order summary, sub-price and total views.
 * Both inflate overloads pass the root to bind, which checks each ID in alphabetical order and
 * returns an instance only after all twenty-three lookups succeed. The first missing ID stops the
 * checks and is reported through a NullPointerException; once built, every field is final and
 * non-null.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;

/**
 * Holds typed references to the views of the signed-in user's order confirmation layout.
 */
public final class FragmentUserConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView userconfirmationAddress;

  @NonNull
  public final ImageView userconfirmationClose;

  /**
   * The curbside tooltip is bound as two views, a MaterialButton and a LinearLayout frame, under
   * separate IDs; showing or hiding one does not affect the other through this binding.
   */
  @NonNull
  public final MaterialButton userconfirmationCurbsideTooltipButton;

  @NonNull
  public final LinearLayout userconfirmationCurbsideTooltipFrame;

  /**
   * A ConstraintLayout Group is itself a View whose visibility is applied to the views it
   * references in the layout, so changing those views' visibility one by one can be overridden by
   * the group.
   */
  @NonNull
  public final Group userconfirmationDeliveryAddressGroup;

  @NonNull
  public final TextView userconfirmationDeliveryAddressLine1;

  @NonNull
  public final TextView userconfirmationDeliveryAddressLine2;

  @NonNull
  public final TextView userconfirmationDeliveryInstruction;

  @NonNull
  public final TextView userconfirmationGetDirection;

  /**
   * The binding only holds this MapView; its owner must still forward lifecycle calls such as
   * onCreate, onResume and onDestroy for the map to render and release its resources.
   */
  @NonNull
  public final MapView userconfirmationMapview;

  /**
   * The nested scroll view lets the content under it scroll within the screen; findViewById still
   * reaches views inside it from the root.
   */
  @NonNull
  public final NestedScrollView userconfirmationNestedScrollView;

  @NonNull
  public final TextView userconfirmationOrderNumber;

  @NonNull
  public final TextView userconfirmationOrderStatus;

  /**
   * The payment frame is a FrameLayout container, so its content is whatever the layout or its
   * owner places inside it.
   */
  @NonNull
  public final FrameLayout userconfirmationPaymentFrame;

  @NonNull
  public final TextView userconfirmationPhone;

  @NonNull
  public final TextView userconfirmationPickupOrDeliveryType;

  /**
   * The progress bar is a ProgressBar view held here; the binding does not set its visibility.
   */
  @NonNull
  public final ProgressBar userconfirmationProgressbar;

  @NonNull
  public final TextView userconfirmationRestaurantName;

  @NonNull
  public final TextView userconfirmationScheduledDate;

  /**
   * The order summary and sub-price lists are two independent RecyclerViews, each needing its own
   * adapter and layout manager.
   */
  @NonNull
  public final RecyclerView userconfirmationSvOrdersummaryList;

  @NonNull
  public final RecyclerView userconfirmationSvSubpriceList;

  @NonNull
  public final TextView userconfirmationSvTotalValue;

  @NonNull
  public final TextView userconfirmationTime;

  /**
   * Private, so every instance comes from bind, and only after each of the twenty-three views has
   * been found.
   */
  private FragmentUserConfirmationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView userconfirmationAddress, @NonNull ImageView userconfirmationClose, @NonNull MaterialButton userconfirmationCurbsideTooltipButton, @NonNull LinearLayout userconfirmationCurbsideTooltipFrame, @NonNull Group userconfirmationDeliveryAddressGroup, @NonNull TextView userconfirmationDeliveryAddressLine1, @NonNull TextView userconfirmationDeliveryAddressLine2, @NonNull TextView userconfirmationDeliveryInstruction, @NonNull TextView userconfirmationGetDirection, @NonNull MapView userconfirmationMapview, @NonNull NestedScrollView userconfirmationNestedScrollView, @NonNull TextView userconfirmationOrderNumber, @NonNull TextView userconfirmationOrderStatus, @NonNull FrameLayout userconfirmationPaymentFrame, @NonNull TextView userconfirmationPhone, @NonNull TextView userconfirmationPickupOrDeliveryType, @NonNull ProgressBar userconfirmationProgressbar, @NonNull TextView userconfirmationRestaurantName, @NonNull TextView userconfirmationScheduledDate, @NonNull RecyclerView userconfirmationSvOrdersummaryList, @NonNull RecyclerView userconfirmationSvSubpriceList, @NonNull TextView userconfirmationSvTotalValue, @NonNull TextView userconfirmationTime) {
    this.rootView = rootView;
    this.userconfirmationAddress = userconfirmationAddress;
    this.userconfirmationClose = userconfirmationClose;
    this.userconfirmationCurbsideTooltipButton = userconfirmationCurbsideTooltipButton;
    this.userconfirmationCurbsideTooltipFrame = userconfirmationCurbsideTooltipFrame;
    this.userconfirmationDeliveryAddressGroup = userconfirmationDeliveryAddressGroup;
    this.userconfirmationDeliveryAddressLine1 = userconfirmationDeliveryAddressLine1;
    this.userconfirmationDeliveryAddressLine2 = userconfirmationDeliveryAddressLine2;
    this.userconfirmationDeliveryInstruction = userconfirmationDeliveryInstruction;
    this.userconfirmationGetDirection = userconfirmationGetDirection;
    this.userconfirmationMapview = userconfirmationMapview;
    this.userconfirmationNestedScrollView = userconfirmationNestedScrollView;
    this.userconfirmationOrderNumber = userconfirmationOrderNumber;
    this.userconfirmationOrderStatus = userconfirmationOrderStatus;
    this.userconfirmationPaymentFrame = userconfirmationPaymentFrame;
    this.userconfirmationPhone = userconfirmationPhone;
    this.userconfirmationPickupOrDeliveryType = userconfirmationPickupOrDeliveryType;
    this.userconfirmationProgressbar = userconfirmationProgressbar;
    this.userconfirmationRestaurantName = userconfirmationRestaurantName;
    this.userconfirmationScheduledDate = userconfirmationScheduledDate;
    this.userconfirmationSvOrdersummaryList = userconfirmationSvOrdersummaryList;
    this.userconfirmationSvSubpriceList = userconfirmationSvSubpriceList;
    this.userconfirmationSvTotalValue = userconfirmationSvTotalValue;
    this.userconfirmationTime = userconfirmationTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here because inflating with true returns parent instead of the
    // ConstraintLayout root that bind needs; the parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_user_confirmation, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block with id still set to the failing ID,
    // skipping all later lookups and the constructor.
    missingId: {
      // Lookups follow the alphabetical order of the IDs, so when several views are missing the
      // error names the one whose ID sorts first, such as userconfirmation_address before
      // userconfirmation_time.
      id = R.id.userconfirmation_address;
      TextView userconfirmationAddress = rootView.findViewById(id);
      if (userconfirmationAddress == null) {
        break missingId;
      }

      id = R.id.userconfirmation_close;
      ImageView userconfirmationClose = rootView.findViewById(id);
      if (userconfirmationClose == null) {
        break missingId;
      }

      id = R.id.userconfirmation_curbside_tooltip_button;
      MaterialButton userconfirmationCurbsideTooltipButton = rootView.findViewById(id);
      if (userconfirmationCurbsideTooltipButton == null) {
        break missingId;
      }

      id = R.id.userconfirmation_curbside_tooltip_frame;
      LinearLayout userconfirmationCurbsideTooltipFrame = rootView.findViewById(id);
      if (userconfirmationCurbsideTooltipFrame == null) {
        break missingId;
      }

      id = R.id.userconfirmation_delivery_address_group;
      Group userconfirmationDeliveryAddressGroup = rootView.findViewById(id);
      if (userconfirmationDeliveryAddressGroup == null) {
        break missingId;
      }

      id = R.id.userconfirmation_delivery_address_line1;
      TextView userconfirmationDeliveryAddressLine1 = rootView.findViewById(id);
      if (userconfirmationDeliveryAddressLine1 == null) {
        break missingId;
      }

      id = R.id.userconfirmation_delivery_address_line2;
      TextView userconfirmationDeliveryAddressLine2 = rootView.findViewById(id);
      if (userconfirmationDeliveryAddressLine2 == null) {
        break missingId;
      }

      id = R.id.userconfirmation_delivery_instruction;
      TextView userconfirmationDeliveryInstruction = rootView.findViewById(id);
      if (userconfirmationDeliveryInstruction == null) {
        break missingId;
      }

      id = R.id.userconfirmation_get_direction;
      TextView userconfirmationGetDirection = rootView.findViewById(id);
      if (userconfirmationGetDirection == null) {
        break missingId;
      }

      id = R.id.userconfirmation_mapview;
      MapView userconfirmationMapview = rootView.findViewById(id);
      if (userconfirmationMapview == null) {
        break missingId;
      }

      // Unlike the other IDs, this one is written in mixed case as
      // userconfirmation_nestedScrollView; resource IDs are case-sensitive, so a layout that
      // spells it all in lower case fails this lookup.
      id = R.id.userconfirmation_nestedScrollView;
      NestedScrollView userconfirmationNestedScrollView = rootView.findViewById(id);
      if (userconfirmationNestedScrollView == null) {
        break missingId;
      }

      id = R.id.userconfirmation_order_number;
      TextView userconfirmationOrderNumber = rootView.findViewById(id);
      if (userconfirmationOrderNumber == null) {
        break missingId;
      }

      id = R.id.userconfirmation_order_status;
      TextView userconfirmationOrderStatus = rootView.findViewById(id);
      if (userconfirmationOrderStatus == null) {
        break missingId;
      }

      id = R.id.userconfirmation_payment_frame;
      FrameLayout userconfirmationPaymentFrame = rootView.findViewById(id);
      if (userconfirmationPaymentFrame == null) {
        break missingId;
      }

      id = R.id.userconfirmation_phone;
      TextView userconfirmationPhone = rootView.findViewById(id);
      if (userconfirmationPhone == null) {
        break missingId;
      }

      id = R.id.userconfirmation_pickup_or_delivery_type;
      TextView userconfirmationPickupOrDeliveryType = rootView.findViewById(id);
      if (userconfirmationPickupOrDeliveryType == null) {
        break missingId;
      }

      id = R.id.userconfirmation_progressbar;
      ProgressBar userconfirmationProgressbar = rootView.findViewById(id);
      if (userconfirmationProgressbar == null) {
        break missingId;
      }

      id = R.id.userconfirmation_restaurant_name;
      TextView userconfirmationRestaurantName = rootView.findViewById(id);
      if (userconfirmationRestaurantName == null) {
        break missingId;
      }

      id = R.id.userconfirmation_scheduled_date;
      TextView userconfirmationScheduledDate = rootView.findViewById(id);
      if (userconfirmationScheduledDate == null) {
        break missingId;
      }

      id = R.id.userconfirmation_sv_ordersummary_list;
      RecyclerView userconfirmationSvOrdersummaryList = rootView.findViewById(id);
      if (userconfirmationSvOrdersummaryList == null) {
        break missingId;
      }

      id = R.id.userconfirmation_sv_subprice_list;
      RecyclerView userconfirmationSvSubpriceList = rootView.findViewById(id);
      if (userconfirmationSvSubpriceList == null) {
        break missingId;
      }

      id = R.id.userconfirmation_sv_total_value;
      TextView userconfirmationSvTotalValue = rootView.findViewById(id);
      if (userconfirmationSvTotalValue == null) {
        break missingId;
      }

      id = R.id.userconfirmation_time;
      TextView userconfirmationTime = rootView.findViewById(id);
      if (userconfirmationTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentUserConfirmationBinding((ConstraintLayout) rootView, userconfirmationAddress, userconfirmationClose, userconfirmationCurbsideTooltipButton, userconfirmationCurbsideTooltipFrame, userconfirmationDeliveryAddressGroup, userconfirmationDeliveryAddressLine1, userconfirmationDeliveryAddressLine2, userconfirmationDeliveryInstruction, userconfirmationGetDirection, userconfirmationMapview, userconfirmationNestedScrollView, userconfirmationOrderNumber, userconfirmationOrderStatus, userconfirmationPaymentFrame, userconfirmationPhone, userconfirmationPickupOrDeliveryType, userconfirmationProgressbar, userconfirmationRestaurantName, userconfirmationScheduledDate, userconfirmationSvOrdersummaryList, userconfirmationSvSubpriceList, userconfirmationSvTotalValue, userconfirmationTime);
    }
    // getResourceName turns the failing numeric ID into text such as
    // com.garrero:id/userconfirmation_time for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
