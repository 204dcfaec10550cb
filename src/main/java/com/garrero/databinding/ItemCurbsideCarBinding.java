/*
 * Binds the item_curbside_car layout: inflate turns the layout into views and then calls bind,
 * which looks up the icon and text children of a LinearLayout root and keeps them in final fields.
 * Code that already holds the inflated view can call bind directly.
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
 * Holds the icon and name views of the item_curbside_car layout, one vehicle type of the curbside
 * selector.
 */
public final class ItemCurbsideCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iccaIcon;

  @NonNull
  public final TextView iccaText;

  private ItemCurbsideCarBinding(@NonNull LinearLayout rootView, @NonNull ImageView iccaIcon,
      @NonNull TextView iccaText) {
    this.rootView = rootView;
    this.iccaIcon = iccaIcon;
    this.iccaText = iccaText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCurbsideCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCurbsideCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses parent to build the root's layout
    // params. Attaching is done by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_curbside_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCurbsideCarBinding bind(@NonNull View rootView) {
    // id always keeps the last ID searched, so leaving the labelled block puts the first missing
    // view's ID into the message. For example, with icca_icon found and icca_text absent, the
    // message names icca_text.
    int id;
    missingId: {
      id = R.id.icca_icon;
      ImageView iccaIcon = rootView.findViewById(id);
      if (iccaIcon == null) {
        break missingId;
      }

      id = R.id.icca_text;
      TextView iccaText = rootView.findViewById(id);
      if (iccaText == null) {
        break missingId;
      }

      return new ItemCurbsideCarBinding((LinearLayout) rootView, iccaIcon, iccaText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
