/*
 * Binds the item_map_marker_infowindow layout, whose root is a single TextView; inflate creates it
 * and bind wraps it without any ID lookup.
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

public final class ItemMapMarkerInfowindowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView immiwText;

  /**
   * bind fills rootView and immiwText with the same view object, so changes through either field
   * affect one TextView.
   */
  private ItemMapMarkerInfowindowBinding(@NonNull TextView rootView, @NonNull TextView immiwText) {
    this.rootView = rootView;
    this.immiwText = immiwText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapMarkerInfowindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapMarkerInfowindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_map_marker_infowindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapMarkerInfowindowBinding bind(@NonNull View rootView) {
    // No findViewById is done, so there is no missing-view check; a root that is not a TextView
    // fails the cast with ClassCastException.
    return new ItemMapMarkerInfowindowBinding((TextView) rootView, (TextView) rootView);
  }
}
