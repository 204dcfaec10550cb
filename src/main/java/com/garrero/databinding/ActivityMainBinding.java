/*
 * Binds the activity_main layout into typed, non-null view fields whose root is a DrawerLayout.
 * Both inflate overloads create the root and pass it to bind, and a caller may also pass an
 * existing root to bind directly. bind looks up each required child by ID and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.garrero.utils.ui.views.RootView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final DrawerLayout mainDrawerlayout;

  @NonNull
  public final RootView mainRootview;

  @NonNull
  public final ViewSideMenuNavigationBinding navbarLayout;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull DrawerLayout mainDrawerlayout,
      @NonNull RootView mainRootview, @NonNull ViewSideMenuNavigationBinding navbarLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.mainDrawerlayout = mainDrawerlayout;
    this.mainRootview = mainRootview;
    this.navbarLayout = navbarLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, but passing parent still gives the root layout
    // parameters from it; when attachToParent is true, parent must be non-null because addView
    // below is the only attach step.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before it runs, so after any break id holds the ID that was
    // missing.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The drawer is not searched for but cast from the root, so mainDrawerlayout is the same
      // object as rootView, and a root of another type throws ClassCastException.
      DrawerLayout mainDrawerlayout = (DrawerLayout) rootView;

      id = R.id.main_rootview;
      RootView mainRootview = rootView.findViewById(id);
      if (mainRootview == null) {
        break missingId;
      }

      id = R.id.navbar_layout;
      View navbarLayout = rootView.findViewById(id);
      if (navbarLayout == null) {
        break missingId;
      }
      ViewSideMenuNavigationBinding binding_navbarLayout = ViewSideMenuNavigationBinding.bind(navbarLayout);

      return new ActivityMainBinding((DrawerLayout) rootView, fragmentContainer, mainDrawerlayout,
          mainRootview, binding_navbarLayout);
    }
    // Reached only through a break: for example, if fragment_container is found but main_rootview
    // is not, id equals R.id.main_rootview here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
