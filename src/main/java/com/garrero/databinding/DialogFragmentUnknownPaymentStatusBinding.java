/*
 * Gives typed access to the views of the dialog_fragment_unknown_payment_status layout: two
 * MaterialButtons, a close image, two dividers, a FrameLayout and four text views. Callers get an
 * instance from either inflate overload or from bind on a view they inflated themselves. Every
 * path ends in bind, which looks up all ten children in a fixed order, throws on the first one
 * absent, and otherwise builds an instance. That instance keeps the ConstraintLayout root for
 * getRoot and exposes each child as a public final field.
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
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentUnknownPaymentStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton unknownpaymentstatusCall;

  @NonNull
  public final MaterialButton unknownpaymentstatusCancel;

  @NonNull
  public final ImageView unknownpaymentstatusClose;

  @NonNull
  public final View unknownpaymentstatusDivider;

  @NonNull
  public final View unknownpaymentstatusDivider2;

  @NonNull
  public final FrameLayout unknownpaymentstatusLoading;

  @NonNull
  public final TextView unknownpaymentstatusMessageBody;

  @NonNull
  public final TextView unknownpaymentstatusMessageCallus;

  @NonNull
  public final TextView unknownpaymentstatusMessageTitle;

  @NonNull
  public final TextView unknownpaymentstatusTitle;

  /**
   * Private, so every instance passes through bind and every field is known to be non-null when
   * the constructor runs.
   */
  private DialogFragmentUnknownPaymentStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton unknownpaymentstatusCall,
      @NonNull MaterialButton unknownpaymentstatusCancel, @NonNull ImageView unknownpaymentstatusClose,
      @NonNull View unknownpaymentstatusDivider, @NonNull View unknownpaymentstatusDivider2,
      @NonNull FrameLayout unknownpaymentstatusLoading, @NonNull TextView unknownpaymentstatusMessageBody,
      @NonNull TextView unknownpaymentstatusMessageCallus,
      @NonNull TextView unknownpaymentstatusMessageTitle, @NonNull TextView unknownpaymentstatusTitle) {
    this.rootView = rootView;
    this.unknownpaymentstatusCall = unknownpaymentstatusCall;
    this.unknownpaymentstatusCancel = unknownpaymentstatusCancel;
    this.unknownpaymentstatusClose = unknownpaymentstatusClose;
    this.unknownpaymentstatusDivider = unknownpaymentstatusDivider;
    this.unknownpaymentstatusDivider2 = unknownpaymentstatusDivider2;
    this.unknownpaymentstatusLoading = unknownpaymentstatusLoading;
    this.unknownpaymentstatusMessageBody = unknownpaymentstatusMessageBody;
    this.unknownpaymentstatusMessageCallus = unknownpaymentstatusMessageCallus;
    this.unknownpaymentstatusMessageTitle = unknownpaymentstatusMessageTitle;
    this.unknownpaymentstatusTitle = unknownpaymentstatusTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUnknownPaymentStatusBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The root's layout_* attributes are then not
    // turned into layout params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUnknownPaymentStatusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always disabled in this call so the inflater returns the inflated root itself;
    // if it returned the parent instead, bind would cast the wrong view. The parent argument still
    // tells the inflater which layout params type to build for the root.
    View root = inflater.inflate(R.layout.dialog_fragment_unknown_payment_status, parent, false);
    // When this is true, a non-null parent is required, because addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUnknownPaymentStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before calling findViewById, so breaking out on a null result leaves id
    // pointing at the first missing view. Checks run in the order written and stop at the first
    // miss.
    missingId: {
      id = R.id.unknownpaymentstatus_call;
      MaterialButton unknownpaymentstatusCall = rootView.findViewById(id);
      if (unknownpaymentstatusCall == null) {
        break missingId;
      }

      id = R.id.unknownpaymentstatus_cancel;
      MaterialButton unknownpaymentstatusCancel = rootView.findViewById(id);
      if (unknownpaymentstatusCancel == null) {
        break missingId;
      }

      id = R.id.unknownpaymentstatus_close;
      ImageView unknownpaymentstatusClose = rootView.findViewById(id);
      if (unknownpaymentstatusClose == null) {
        break missingId;
      }

      id = R.id.unknownpaymentstatus_divider;
      View unknownpaymentstatusDivider = rootView.findViewById(id);
      if (unknownpaymentstatusDivider == null) {
        break missingId;
      }

      id = R.id.unknownpaymentstatus_divider_2;
      View unknownpaymentstatusDivider2 = rootView.findViewById(id);
      if (unknownpaymentstatusDivider2 == null) {
        break missingId;
      }

      // findViewById matches views anywhere under rootView, so this FrameLayout may be nested
      // inside other containers of the layout.
      id = R.id.unknownpaymentstatus_loading;
      FrameLayout unknownpaymentstatusLoading = rootView.findViewById(id);
      if (unknownpaymentstatusLoading == null) {
        break missingId;
      }

      id = R.id.unknownpaymentstatus_message_body;
      TextView unknownpaymentstatusMessageBody = rootView.findViewById(id);
      if (unknownpaymentstatusMessageBody == null) {
        break missingId;
      }

      id = R.id.unknownpaymentstatus_message_callus;
      TextView unknownpaymentstatusMessageCallus = rootView.findViewById(id);
      if (unknownpaymentstatusMessageCallus == null) {
        break missingId;
      }

      id = R.id.unknownpaymentstatus_message_title;
      TextView unknownpaymentstatusMessageTitle = rootView.findViewById(id);
      if (unknownpaymentstatusMessageTitle == null) {
        break missingId;
      }

      id = R.id.unknownpaymentstatus_title;
      TextView unknownpaymentstatusTitle = rootView.findViewById(id);
      if (unknownpaymentstatusTitle == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeeded; the cast to ConstraintLayout throws
      // ClassCastException if the root has another type.
      return new DialogFragmentUnknownPaymentStatusBinding((ConstraintLayout) rootView,
          unknownpaymentstatusCall, unknownpaymentstatusCancel, unknownpaymentstatusClose,
          unknownpaymentstatusDivider, unknownpaymentstatusDivider2, unknownpaymentstatusLoading,
          unknownpaymentstatusMessageBody, unknownpaymentstatusMessageCallus,
          unknownpaymentstatusMessageTitle, unknownpaymentstatusTitle);
    }
    // Example: if unknownpaymentstatus_loading is missing, the call, cancel, close and both
    // divider lookups succeed first. id then holds R.id.unknownpaymentstatus_loading, and the
    // thrown message ends with package:id/unknownpaymentstatus_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
