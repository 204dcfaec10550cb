/*
 * Wraps the item_item_expired layout, whose root is a ConstraintLayout, in a binding with three
 * TextView fields. inflate creates the tree and passes it to bind. bind finds each TextView by id
 * in a fixed order and builds the binding only if all three exist; otherwise it throws, naming the
 * first id it could not find.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemItemExpiredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView iieOrderBody;

  @NonNull
  public final TextView iieOrderQuantity;

  @NonNull
  public final TextView iieOrderTitle;

  private ItemItemExpiredBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView iieOrderBody, @NonNull TextView iieOrderQuantity,
      @NonNull TextView iieOrderTitle) {
    this.rootView = rootView;
    this.iieOrderBody = iieOrderBody;
    this.iieOrderQuantity = iieOrderQuantity;
    this.iieOrderTitle = iieOrderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemItemExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItemExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, and any attachment is done by the addView that follows, so the
    // value handed to bind is the layout's own root.
    View root = inflater.inflate(R.layout.item_item_expired, parent, false);
    // attachToParent true needs a non-null parent; a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemItemExpiredBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    // The int id is updated before each lookup, so breaking out of this block carries the failed
    // id to the error path.
    missingId: {
      id = R.id.iie_order_body;
      TextView iieOrderBody = rootView.findViewById(id);
      if (iieOrderBody == null) {
        break missingId;
      }

      id = R.id.iie_order_quantity;
      TextView iieOrderQuantity = rootView.findViewById(id);
      if (iieOrderQuantity == null) {
        break missingId;
      }

      id = R.id.iie_order_title;
      TextView iieOrderTitle = rootView.findViewById(id);
      if (iieOrderTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemItemExpiredBinding((ConstraintLayout) rootView, iieOrderBody, iieOrderQuantity,
          iieOrderTitle);
    }
    // Example: if only iie_order_title is missing, body and quantity are found, id is
    // R.id.iie_order_title, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
