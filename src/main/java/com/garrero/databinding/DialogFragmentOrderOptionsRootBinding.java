/*
 * Binds the small wrapper layout for the order options dialog, whose root is itself a FrameLayout
 * with one required child frame. Both inflate overloads feed bind, which checks that child and
 * builds an instance that is never changed afterwards.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class DialogFragmentOrderOptionsRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind casts the root instead of searching for it, so this field needs
   * no null check.
   */
  @NonNull
  public final FrameLayout orderoptionsRoot;

  @NonNull
  public final FrameLayout orderoptionsRootFrame;

  private DialogFragmentOrderOptionsRootBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout orderoptionsRoot, @NonNull FrameLayout orderoptionsRootFrame) {
    this.rootView = rootView;
    this.orderoptionsRoot = orderoptionsRoot;
    this.orderoptionsRootFrame = orderoptionsRootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentOrderOptionsRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentOrderOptionsRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_order_options_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentOrderOptionsRootBinding bind(@NonNull View rootView) {
    FrameLayout orderoptionsRoot = (FrameLayout) rootView;

    // Only one lookup is needed, so a direct check that throws with the resource name takes the
    // place of a labeled block.
    int id = R.id.orderoptions_root_frame;
    FrameLayout orderoptionsRootFrame = rootView.findViewById(id);
    if (orderoptionsRootFrame == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DialogFragmentOrderOptionsRootBinding((FrameLayout) rootView, orderoptionsRoot,
        orderoptionsRootFrame);
  }
}
