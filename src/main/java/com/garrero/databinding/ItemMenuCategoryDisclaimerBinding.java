/*
 * Binds the item_menu_category_disclaimer layout, a FrameLayout root holding one disclaimer
 * TextView. Both inflate overloads end in bind, which is the only place the child is found and
 * checked.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemMenuCategoryDisclaimerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView imcdDisclaimer;

  private ItemMenuCategoryDisclaimerBinding(@NonNull FrameLayout rootView, @NonNull TextView imcdDisclaimer) {
    this.rootView = rootView;
    this.imcdDisclaimer = imcdDisclaimer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuCategoryDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuCategoryDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when parent is given, so the root gets parent's layout params and
    // is attached only through addView when asked. attachToParent true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.item_menu_category_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuCategoryDisclaimerBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the labelled block has one exit path: a missing imcd_disclaimer makes
    // the exception carry that ID's resource name.
    missingId: {
      id = R.id.imcd_disclaimer;
      TextView imcdDisclaimer = rootView.findViewById(id);
      if (imcdDisclaimer == null) {
        break missingId;
      }

      return new ItemMenuCategoryDisclaimerBinding((FrameLayout) rootView, imcdDisclaimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
