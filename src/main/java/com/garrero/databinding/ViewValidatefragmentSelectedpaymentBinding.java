/*
 * Inflates view_validatefragment_selectedpayment and binds its image and info text. bind searches
 * vfsp_image and then vfsp_info under a LinearLayout root and throws with the name of the first
 * one absent, so no field of a returned binding is ever null.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

/**
 * Holds typed references to the views of the selected payment row.
 */
public final class ViewValidatefragmentSelectedpaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView vfspImage;

  @NonNull
  public final TextView vfspInfo;

  private ViewValidatefragmentSelectedpaymentBinding(@NonNull LinearLayout rootView, @NonNull ImageView vfspImage, @NonNull TextView vfspInfo) {
    this.rootView = rootView;
    this.vfspImage = vfspImage;
    this.vfspInfo = vfspInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewValidatefragmentSelectedpaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewValidatefragmentSelectedpaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the add is done after inflating so the return
    // stays the row's root, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.view_validatefragment_selectedpayment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewValidatefragmentSelectedpaymentBinding bind(@NonNull View rootView) {
    int id;
    // A layout missing both children reports only vfsp_image, because the block is left at the
    // first failure.
    missingId: {
      id = R.id.vfsp_image;
      ImageView vfspImage = rootView.findViewById(id);
      if (vfspImage == null) {
        break missingId;
      }

      id = R.id.vfsp_info;
      TextView vfspInfo = rootView.findViewById(id);
      if (vfspInfo == null) {
        break missingId;
      }

      // The cast ties this binding to a LinearLayout root; any other root type throws
      // ClassCastException.
      return new ViewValidatefragmentSelectedpaymentBinding((LinearLayout) rootView, vfspImage, vfspInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
