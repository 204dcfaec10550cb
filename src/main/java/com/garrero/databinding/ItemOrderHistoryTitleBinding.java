/*
 * Binds the item_order_history_title layout; inflate creates the view and bind wraps the root with
 * no child lookup, so no view can be reported missing.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

/**
 * Holds the section header of the order history; the root TextView is the title itself.
 */
public final class ItemOrderHistoryTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView iohtTitle;

  private ItemOrderHistoryTitleBinding(@NonNull TextView rootView, @NonNull TextView iohtTitle) {
    this.rootView = rootView;
    this.iohtTitle = iohtTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderHistoryTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderHistoryTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, parent only supplies layout params; attaching waits for the
    // addView below.
    View root = inflater.inflate(R.layout.item_order_history_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderHistoryTitleBinding bind(@NonNull View rootView) {
    // A null rootView is rejected up front with a NullPointerException whose message is just
    // rootView, instead of being stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The same object fills both fields; a root that is not a TextView throws ClassCastException
    // here.
    return new ItemOrderHistoryTitleBinding((TextView) rootView, (TextView) rootView);
  }
}
