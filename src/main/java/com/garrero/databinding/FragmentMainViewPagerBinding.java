/*
 * Binds the main view pager layout, a FrameLayout root holding one ViewPager2, so callers can
 * reach the pager without looking it up themselves. Both inflate overloads hand the inflated root
 * to bind, which returns an instance only when the pager ID is found and throws a
 * NullPointerException naming that ID otherwise.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garrero.R;

public final class FragmentMainViewPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 mainViewpager;

  private FragmentMainViewPagerBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 mainViewpager) {
    this.rootView = rootView;
    this.mainViewpager = mainViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainViewPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, main_viewpager is the only ID this method can report as missing.
      id = R.id.main_viewpager;
      ViewPager2 mainViewpager = rootView.findViewById(id);
      if (mainViewpager == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentMainViewPagerBinding((FrameLayout) rootView, mainViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
