/*
 * Binds the item_menu_category layout: a LinearLayout root with two TextView children, imcAmount
 * and imcTitle. inflate builds the tree and calls bind. bind looks up imc_amount first, then
 * imc_title. It fails on the first one missing, and otherwise returns a binding holding both
 * views.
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

public final class ItemMenuCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imcAmount;

  @NonNull
  public final TextView imcTitle;

  private ItemMenuCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView imcAmount,
      @NonNull TextView imcTitle) {
    this.rootView = rootView;
    this.imcAmount = imcAmount;
    this.imcTitle = imcTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so bind receives the layout root; attaching is
    // done explicitly below.
    View root = inflater.inflate(R.layout.item_menu_category, parent, false);
    // attachToParent true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuCategoryBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    // If both children are missing, only imc_amount is reported, because the block exits at the
    // first failure.
    missingId: {
      id = R.id.imc_amount;
      TextView imcAmount = rootView.findViewById(id);
      if (imcAmount == null) {
        break missingId;
      }

      id = R.id.imc_title;
      TextView imcTitle = rootView.findViewById(id);
      if (imcTitle == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout's root is not a LinearLayout.
      return new ItemMenuCategoryBinding((LinearLayout) rootView, imcAmount, imcTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
