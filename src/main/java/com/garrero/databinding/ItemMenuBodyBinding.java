/*
 * Binds the item_menu_body layout: a ConstraintLayout root plus five children found by id. An
 * inflate overload creates the tree and passes it to bind, which can also be used on its own with
 * an inflated tree. bind resolves the children in sequence, also exposing the root as imbRoot. Any
 * missing child aborts with a NullPointerException naming it. Both the imbRoot field and getRoot
 * return the same object.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemMenuBodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView imbBody;

  @NonNull
  public final ImageView imbImage;

  @NonNull
  public final CardView imbImageContainer;

  @NonNull
  public final TextView imbPrice;

  /**
   * Same object as the root view, filled by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout imbRoot;

  @NonNull
  public final TextView imbTitle;

  private ItemMenuBodyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView imbBody,
      @NonNull ImageView imbImage, @NonNull CardView imbImageContainer, @NonNull TextView imbPrice,
      @NonNull ConstraintLayout imbRoot, @NonNull TextView imbTitle) {
    this.rootView = rootView;
    this.imbBody = imbBody;
    this.imbImage = imbImage;
    this.imbImageContainer = imbImageContainer;
    this.imbPrice = imbPrice;
    this.imbRoot = imbRoot;
    this.imbTitle = imbTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so the returned view is the layout's root and not
    // the parent.
    View root = inflater.inflate(R.layout.item_menu_body, parent, false);
    // addView throws NullPointerException if attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBodyBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    // Each null result breaks out of this block with id naming the view that failed, and no later
    // lookup runs.
    missingId: {
      id = R.id.imb_body;
      TextView imbBody = rootView.findViewById(id);
      if (imbBody == null) {
        break missingId;
      }

      id = R.id.imb_image;
      ImageView imbImage = rootView.findViewById(id);
      if (imbImage == null) {
        break missingId;
      }

      id = R.id.imb_image_container;
      CardView imbImageContainer = rootView.findViewById(id);
      if (imbImageContainer == null) {
        break missingId;
      }

      id = R.id.imb_price;
      TextView imbPrice = rootView.findViewById(id);
      if (imbPrice == null) {
        break missingId;
      }

      // Placed between lookups but needs no null check: the root itself is cast, and a root that
      // is not a ConstraintLayout throws ClassCastException here, before imb_title is ever
      // checked.
      ConstraintLayout imbRoot = (ConstraintLayout) rootView;

      id = R.id.imb_title;
      TextView imbTitle = rootView.findViewById(id);
      if (imbTitle == null) {
        break missingId;
      }

      // The same root reference fills both the private root field and imbRoot.
      return new ItemMenuBodyBinding((ConstraintLayout) rootView, imbBody, imbImage,
          imbImageContainer, imbPrice, imbRoot, imbTitle);
    }
    // Example: if imb_price is absent, id holds R.id.imb_price, and its full resource name becomes
    // the suffix of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
