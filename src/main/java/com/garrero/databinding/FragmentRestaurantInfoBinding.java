/*
 * Gives typed access to the nine views of the restaurant info screen under a FrameLayout root: a
 * back icon, title, body and distance texts, a MapView, a SlidingUpPanelLayout with a LinearLayout
 * drag view, a TabLayout and a ViewPager. Both inflate overloads pass the inflated root to bind,
 * which checks the IDs in alphabetical order and builds an instance only when every one is found.
 * A missing ID stops the checks at once and is reported through a NullPointerException, so each
 * field of a returned instance is non-null and final.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.garrero.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentRestaurantInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView restaurantinfoBack;

  @NonNull
  public final TextView restaurantinfoBody;

  @NonNull
  public final TextView restaurantinfoDistance;

  @NonNull
  public final LinearLayout restaurantinfoDragview;

  /**
   * The binding only holds this MapView; the map still needs its lifecycle methods, such as
   * onCreate and onResume, forwarded by whoever owns the view.
   */
  @NonNull
  public final MapView restaurantinfoMapview;

  @NonNull
  public final SlidingUpPanelLayout restaurantinfoSlidingpanel;

  @NonNull
  public final TabLayout restaurantinfoTablayout;

  @NonNull
  public final TextView restaurantinfoTitle;

  /**
   * This is the original androidx ViewPager, not ViewPager2 as in FragmentMainViewPagerBinding, so
   * it takes a PagerAdapter rather than a RecyclerView adapter.
   */
  @NonNull
  public final ViewPager restaurantinfoViewpager;

  /**
   * Private, so bind is the only source of instances, and it calls this only after all nine views
   * were found.
   */
  private FragmentRestaurantInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView restaurantinfoBack, @NonNull TextView restaurantinfoBody, @NonNull TextView restaurantinfoDistance, @NonNull LinearLayout restaurantinfoDragview, @NonNull MapView restaurantinfoMapview, @NonNull SlidingUpPanelLayout restaurantinfoSlidingpanel, @NonNull TabLayout restaurantinfoTablayout, @NonNull TextView restaurantinfoTitle, @NonNull ViewPager restaurantinfoViewpager) {
    this.rootView = rootView;
    this.restaurantinfoBack = restaurantinfoBack;
    this.restaurantinfoBody = restaurantinfoBody;
    this.restaurantinfoDistance = restaurantinfoDistance;
    this.restaurantinfoDragview = restaurantinfoDragview;
    this.restaurantinfoMapview = restaurantinfoMapview;
    this.restaurantinfoSlidingpanel = restaurantinfoSlidingpanel;
    this.restaurantinfoTablayout = restaurantinfoTablayout;
    this.restaurantinfoTitle = restaurantinfoTitle;
    this.restaurantinfoViewpager = restaurantinfoViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestaurantInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestaurantInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with true would return parent instead of the layout root, so attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_restaurant_info, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestaurantInfoBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still naming the view that was missing.
    missingId: {
      id = R.id.restaurantinfo_back;
      ImageView restaurantinfoBack = rootView.findViewById(id);
      if (restaurantinfoBack == null) {
        break missingId;
      }

      id = R.id.restaurantinfo_body;
      TextView restaurantinfoBody = rootView.findViewById(id);
      if (restaurantinfoBody == null) {
        break missingId;
      }

      id = R.id.restaurantinfo_distance;
      TextView restaurantinfoDistance = rootView.findViewById(id);
      if (restaurantinfoDistance == null) {
        break missingId;
      }

      id = R.id.restaurantinfo_dragview;
      LinearLayout restaurantinfoDragview = rootView.findViewById(id);
      if (restaurantinfoDragview == null) {
        break missingId;
      }

      id = R.id.restaurantinfo_mapview;
      MapView restaurantinfoMapview = rootView.findViewById(id);
      if (restaurantinfoMapview == null) {
        break missingId;
      }

      // The sliding panel is looked up after the map view, so with both missing the error reports
      // restaurantinfo_mapview.
      id = R.id.restaurantinfo_slidingpanel;
      SlidingUpPanelLayout restaurantinfoSlidingpanel = rootView.findViewById(id);
      if (restaurantinfoSlidingpanel == null) {
        break missingId;
      }

      id = R.id.restaurantinfo_tablayout;
      TabLayout restaurantinfoTablayout = rootView.findViewById(id);
      if (restaurantinfoTablayout == null) {
        break missingId;
      }

      id = R.id.restaurantinfo_title;
      TextView restaurantinfoTitle = rootView.findViewById(id);
      if (restaurantinfoTitle == null) {
        break missingId;
      }

      id = R.id.restaurantinfo_viewpager;
      ViewPager restaurantinfoViewpager = rootView.findViewById(id);
      if (restaurantinfoViewpager == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentRestaurantInfoBinding((FrameLayout) rootView, restaurantinfoBack, restaurantinfoBody, restaurantinfoDistance, restaurantinfoDragview, restaurantinfoMapview, restaurantinfoSlidingpanel, restaurantinfoTablayout, restaurantinfoTitle, restaurantinfoViewpager);
    }
    // The failing ID becomes a name such as com.garrero:id/restaurantinfo_viewpager for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
