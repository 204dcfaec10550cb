/*
 * Binds the title and amount text views of an item_price_cell row. Each inflate overload inflates
 * the layout and calls bind, which searches the root for ipc_amount and then ipc_title and throws
 * with the resource name of whichever is missing first.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

/**
 * Holds typed references to the views of a price row.
 */
public final class ItemPriceCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ipcAmount;

  @NonNull
  public final TextView ipcTitle;

  private ItemPriceCellBinding(@NonNull LinearLayout rootView, @NonNull TextView ipcAmount, @NonNull TextView ipcTitle) {
    this.rootView = rootView;
    this.ipcAmount = ipcAmount;
    this.ipcTitle = ipcTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPriceCellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller is expected to add the returned root and supply its layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPriceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflating rather than by the inflater, keeping
    // the return value the cell's root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_price_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPriceCellBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup share one throw; id always names the view that
    // was being searched when the block was left.
    missingId: {
      id = R.id.ipc_amount;
      TextView ipcAmount = rootView.findViewById(id);
      if (ipcAmount == null) {
        break missingId;
      }

      id = R.id.ipc_title;
      TextView ipcTitle = rootView.findViewById(id);
      if (ipcTitle == null) {
        break missingId;
      }

      // Casting requires the cell's root to be a LinearLayout.
      return new ItemPriceCellBinding((LinearLayout) rootView, ipcAmount, ipcTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
