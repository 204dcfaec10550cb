/*
 * Binds the dialog_fragmen_curbside_solo layout, whose FrameLayout root holds one required
 * FrameLayout child. The inflate overloads create the root and hand it to bind. bind makes the
 * only lookup and exposes the root twice, through getRoot and as curbsideSoloRoot.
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

public final class DialogFragmenCurbsideSoloBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout curbsideSoloFrame;

  @NonNull
  public final FrameLayout curbsideSoloRoot;

  private DialogFragmenCurbsideSoloBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout curbsideSoloFrame, @NonNull FrameLayout curbsideSoloRoot) {
    this.rootView = rootView;
    this.curbsideSoloFrame = curbsideSoloFrame;
    this.curbsideSoloRoot = curbsideSoloRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmenCurbsideSoloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmenCurbsideSoloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens below, and only if
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragmen_curbside_solo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmenCurbsideSoloBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.curbside_solo_frame;
      FrameLayout curbsideSoloFrame = rootView.findViewById(id);
      if (curbsideSoloFrame == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so curbsideSoloRoot and rootView are the same
      // FrameLayout, and a root of another type throws ClassCastException.
      FrameLayout curbsideSoloRoot = (FrameLayout) rootView;

      return new DialogFragmenCurbsideSoloBinding((FrameLayout) rootView, curbsideSoloFrame,
          curbsideSoloRoot);
    }
    // curbside_solo_frame is the only ID that is looked up, so this message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
