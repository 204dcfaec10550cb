/*
 * Binds the item_order_history layout, a LinearLayout row with a calendar image, a progress bar
 * and four text views. Both inflate overloads inflate the row and pass it to bind, which looks up
 * the six children in a fixed order and stores them in final fields. If any child is absent, bind
 * stops at the first gap and throws a NullPointerException naming it, so a returned binding holds
 * no null view.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

/**
 * Holds typed references to the views of an order history row.
 */
public final class ItemOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iohCalendar;

  @NonNull
  public final TextView iohDetails;

  @NonNull
  public final ProgressBar iohProgress;

  @NonNull
  public final TextView iohRestaurant;

  @NonNull
  public final TextView iohStatus;

  @NonNull
  public final TextView iohTotal;

  private ItemOrderHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView iohCalendar, @NonNull TextView iohDetails, @NonNull ProgressBar iohProgress, @NonNull TextView iohRestaurant, @NonNull TextView iohStatus, @NonNull TextView iohTotal) {
    this.rootView = rootView;
    this.iohCalendar = iohCalendar;
    this.iohDetails = iohDetails;
    this.iohProgress = iohProgress;
    this.iohRestaurant = iohRestaurant;
    this.iohStatus = iohStatus;
    this.iohTotal = iohTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. Attaching happens through addView when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderHistoryBinding bind(@NonNull View rootView) {
    int id;
    // All six lookups share one id variable. If status and total are both missing, the block is
    // left at ioh_status, so only that ID appears in the message and ioh_total is never searched.
    missingId: {
      id = R.id.ioh_calendar;
      ImageView iohCalendar = rootView.findViewById(id);
      if (iohCalendar == null) {
        break missingId;
      }

      id = R.id.ioh_details;
      TextView iohDetails = rootView.findViewById(id);
      if (iohDetails == null) {
        break missingId;
      }

      id = R.id.ioh_progress;
      ProgressBar iohProgress = rootView.findViewById(id);
      if (iohProgress == null) {
        break missingId;
      }

      id = R.id.ioh_restaurant;
      TextView iohRestaurant = rootView.findViewById(id);
      if (iohRestaurant == null) {
        break missingId;
      }

      id = R.id.ioh_status;
      TextView iohStatus = rootView.findViewById(id);
      if (iohStatus == null) {
        break missingId;
      }

      id = R.id.ioh_total;
      TextView iohTotal = rootView.findViewById(id);
      if (iohTotal == null) {
        break missingId;
      }

      // The constructor receives the views in the same order they were looked up; the cast
      // requires a LinearLayout root.
      return new ItemOrderHistoryBinding((LinearLayout) rootView, iohCalendar, iohDetails, iohProgress, iohRestaurant, iohStatus, iohTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
