/*
 * Binds the item_item_expired_header layout: a LinearLayout root with one TextView child reached
 * through iehItemsTitle. inflate builds the tree and calls bind. bind finds the single child or
 * throws an exception naming its id.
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

public final class ItemItemExpiredHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView iehItemsTitle;

  private ItemItemExpiredHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView iehItemsTitle) {
    this.rootView = rootView;
    this.iehItemsTitle = iehItemsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemItemExpiredHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItemExpiredHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the view passed to bind is this layout's root; attaching is
    // left to the addView below.
    View root = inflater.inflate(R.layout.item_item_expired_header, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemItemExpiredHeaderBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    // With one lookup, the only id this block can report as missing is ieh_item_title's.
    missingId: {
      id = R.id.ieh_items_title;
      TextView iehItemsTitle = rootView.findViewById(id);
      if (iehItemsTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemItemExpiredHeaderBinding((LinearLayout) rootView, iehItemsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
