/*
 * Binds the activity_splash layout, a ConstraintLayout root with two ImageViews and a ProgressBar,
 * into final fields. inflate produces the root and calls bind, which resolves each child by ID in
 * turn and throws a NullPointerException naming the first one that is absent.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splashPoweredby;

  @NonNull
  public final ProgressBar splashProgressBar;

  @NonNull
  public final ImageView splashRestaurant;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView splashPoweredby, @NonNull ProgressBar splashProgressBar,
      @NonNull ImageView splashRestaurant) {
    this.rootView = rootView;
    this.splashPoweredby = splashPoweredby;
    this.splashProgressBar = splashProgressBar;
    this.splashRestaurant = splashRestaurant;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while parent still supplies layout
    // parameters; if attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the code after the labelled block can report which
    // child was missing.
    int id;
    missingId: {
      id = R.id.splash_poweredby;
      ImageView splashPoweredby = rootView.findViewById(id);
      if (splashPoweredby == null) {
        break missingId;
      }

      id = R.id.splash_progressBar;
      ProgressBar splashProgressBar = rootView.findViewById(id);
      if (splashProgressBar == null) {
        break missingId;
      }

      id = R.id.splash_restaurant;
      ImageView splashRestaurant = rootView.findViewById(id);
      if (splashRestaurant == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type shows up as ClassCastException only once
      // all three children are found.
      return new ActivitySplashBinding((ConstraintLayout) rootView, splashPoweredby,
          splashProgressBar, splashRestaurant);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
