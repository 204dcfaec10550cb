/*
 * Binds the fragment_location_picker layout. inflate builds the hierarchy, and bind fetches eight
 * views by id, among them a MapView, a RecyclerView and a SlidingUpPanelLayout, then stores them
 * with the root in a holder that never changes. The class has no field that repeats the root, and
 * the root is cast to ConstraintLayout only when the instance is built. A missing id makes bind
 * throw with that id's name.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.gms.maps.MapView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentLocationPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView locationpickerClose;

  @NonNull
  public final FrameLayout locationpickerDragView;

  @NonNull
  public final ProgressBar locationpickerLoading;

  /**
   * Only the reference is stored; the binding makes no MapView lifecycle calls, so whoever owns
   * the binding must drive the map.
   */
  @NonNull
  public final MapView locationpickerMapview;

  @NonNull
  public final RecyclerView locationpickerRecyclerview;

  @NonNull
  public final TextView locationpickerSearch;

  /**
   * Found by id like every other view, and the root must be a ConstraintLayout, so the sliding
   * panel has to sit inside that root rather than be the root itself.
   */
  @NonNull
  public final SlidingUpPanelLayout locationpickerSlidingLayout;

  @NonNull
  public final TextView locationpickerTitle;

  private FragmentLocationPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView locationpickerClose, @NonNull FrameLayout locationpickerDragView,
      @NonNull ProgressBar locationpickerLoading, @NonNull MapView locationpickerMapview,
      @NonNull RecyclerView locationpickerRecyclerview, @NonNull TextView locationpickerSearch,
      @NonNull SlidingUpPanelLayout locationpickerSlidingLayout,
      @NonNull TextView locationpickerTitle) {
    this.rootView = rootView;
    this.locationpickerClose = locationpickerClose;
    this.locationpickerDragView = locationpickerDragView;
    this.locationpickerLoading = locationpickerLoading;
    this.locationpickerMapview = locationpickerMapview;
    this.locationpickerRecyclerview = locationpickerRecyclerview;
    this.locationpickerSearch = locationpickerSearch;
    this.locationpickerSlidingLayout = locationpickerSlidingLayout;
    this.locationpickerTitle = locationpickerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done by hand so that the inflated
    // root is the view that gets bound.
    View root = inflater.inflate(R.layout.fragment_location_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so the first absent view's id survives the break; the
    // order is close, drag view, loading, map view, recycler view, search, sliding layout, title.
    missingId: {
      id = R.id.locationpicker_close;
      ImageView locationpickerClose = rootView.findViewById(id);
      if (locationpickerClose == null) {
        break missingId;
      }

      id = R.id.locationpicker_dragView;
      FrameLayout locationpickerDragView = rootView.findViewById(id);
      if (locationpickerDragView == null) {
        break missingId;
      }

      id = R.id.locationpicker_loading;
      ProgressBar locationpickerLoading = rootView.findViewById(id);
      if (locationpickerLoading == null) {
        break missingId;
      }

      id = R.id.locationpicker_mapview;
      MapView locationpickerMapview = rootView.findViewById(id);
      if (locationpickerMapview == null) {
        break missingId;
      }

      id = R.id.locationpicker_recyclerview;
      RecyclerView locationpickerRecyclerview = rootView.findViewById(id);
      if (locationpickerRecyclerview == null) {
        break missingId;
      }

      id = R.id.locationpicker_search;
      TextView locationpickerSearch = rootView.findViewById(id);
      if (locationpickerSearch == null) {
        break missingId;
      }

      id = R.id.locationpicker_sliding_layout;
      SlidingUpPanelLayout locationpickerSlidingLayout = rootView.findViewById(id);
      if (locationpickerSlidingLayout == null) {
        break missingId;
      }

      id = R.id.locationpicker_title;
      TextView locationpickerTitle = rootView.findViewById(id);
      if (locationpickerTitle == null) {
        break missingId;
      }

      // The root is cast here, after all eight lookups, so a missing view is reported before a
      // root that is not a ConstraintLayout would throw ClassCastException.
      return new FragmentLocationPickerBinding((ConstraintLayout) rootView, locationpickerClose,
          locationpickerDragView, locationpickerLoading, locationpickerMapview,
          locationpickerRecyclerview, locationpickerSearch, locationpickerSlidingLayout,
          locationpickerTitle);
    }
    // Resolves the failing id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
