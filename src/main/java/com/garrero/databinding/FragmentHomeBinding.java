/*
 * Binds the fragment_home layout: inflate creates the hierarchy and hands it to bind, which finds
 * seven views by id under a ConstraintLayout root and returns a holder that never changes. The
 * root also serves as homeRoot. A missing id makes bind throw with that id's resource name instead
 * of returning.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView homeBody;

  @NonNull
  public final ImageView homeMenu;

  @NonNull
  public final TextView homeName;

  /**
   * Typed as TextView, so the view with this id may be any TextView subclass; bind fails only if
   * the view is absent or is not a TextView.
   */
  @NonNull
  public final TextView homeReorderButton;

  @NonNull
  public final LinearLayout homeReorderFrame;

  @NonNull
  public final TextView homeReorderText;

  @NonNull
  public final FrameLayout homeRestaurantFrame;

  /**
   * Same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout homeRoot;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView homeBody,
      @NonNull ImageView homeMenu, @NonNull TextView homeName,
      @NonNull TextView homeReorderButton, @NonNull LinearLayout homeReorderFrame,
      @NonNull TextView homeReorderText, @NonNull FrameLayout homeRestaurantFrame,
      @NonNull ConstraintLayout homeRoot) {
    this.rootView = rootView;
    this.homeBody = homeBody;
    this.homeMenu = homeMenu;
    this.homeName = homeName;
    this.homeReorderButton = homeReorderButton;
    this.homeReorderFrame = homeReorderFrame;
    this.homeReorderText = homeReorderText;
    this.homeRestaurantFrame = homeRestaurantFrame;
    this.homeRoot = homeRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is returned; passing
    // attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so after a break it names the first absent view in this
    // order: body, menu, name, reorder button, reorder frame, reorder text, restaurant frame.
    missingId: {
      id = R.id.home_body;
      TextView homeBody = rootView.findViewById(id);
      if (homeBody == null) {
        break missingId;
      }

      id = R.id.home_menu;
      ImageView homeMenu = rootView.findViewById(id);
      if (homeMenu == null) {
        break missingId;
      }

      id = R.id.home_name;
      TextView homeName = rootView.findViewById(id);
      if (homeName == null) {
        break missingId;
      }

      id = R.id.home_reorder_button;
      TextView homeReorderButton = rootView.findViewById(id);
      if (homeReorderButton == null) {
        break missingId;
      }

      id = R.id.home_reorder_frame;
      LinearLayout homeReorderFrame = rootView.findViewById(id);
      if (homeReorderFrame == null) {
        break missingId;
      }

      id = R.id.home_reorder_text;
      TextView homeReorderText = rootView.findViewById(id);
      if (homeReorderText == null) {
        break missingId;
      }

      id = R.id.home_restaurant_frame;
      FrameLayout homeRestaurantFrame = rootView.findViewById(id);
      if (homeRestaurantFrame == null) {
        break missingId;
      }

      // The root is cast only once all seven views are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout homeRoot = (ConstraintLayout) rootView;

      return new FragmentHomeBinding((ConstraintLayout) rootView, homeBody, homeMenu, homeName,
          homeReorderButton, homeReorderFrame, homeReorderText, homeRestaurantFrame, homeRoot);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
