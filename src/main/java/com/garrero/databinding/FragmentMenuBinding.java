/*
 * Binds the fragment_menu layout, whose root is a LinearLayout rather than a ConstraintLayout.
 * inflate builds the hierarchy, and bind finds the back text, the RecyclerView list, a FrameLayout
 * and a SideTextButton by id. It then stores them with the root, which also fills menuRoot. A
 * missing id makes bind throw with that id's name.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.zalrofen.services.ui.views.SideTextButton;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuBack;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final FrameLayout menuMagicalframe;

  /**
   * bind requires the view with this id to be a SideTextButton or a subclass of it; any other
   * class throws ClassCastException during the lookup.
   */
  @NonNull
  public final SideTextButton menuRevieworder;

  @NonNull
  public final LinearLayout menuRoot;

  private FragmentMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView menuBack,
      @NonNull RecyclerView menuList, @NonNull FrameLayout menuMagicalframe,
      @NonNull SideTextButton menuRevieworder, @NonNull LinearLayout menuRoot) {
    this.rootView = rootView;
    this.menuBack = menuBack;
    this.menuList = menuList;
    this.menuMagicalframe = menuMagicalframe;
    this.menuRevieworder = menuRevieworder;
    this.menuRoot = menuRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run back, list, magicalframe, revieworder; id keeps the last one tried, so the
    // message names the first missing view.
    missingId: {
      id = R.id.menu_back;
      TextView menuBack = rootView.findViewById(id);
      if (menuBack == null) {
        break missingId;
      }

      id = R.id.menu_list;
      RecyclerView menuList = rootView.findViewById(id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.menu_magicalframe;
      FrameLayout menuMagicalframe = rootView.findViewById(id);
      if (menuMagicalframe == null) {
        break missingId;
      }

      id = R.id.menu_revieworder;
      SideTextButton menuRevieworder = rootView.findViewById(id);
      if (menuRevieworder == null) {
        break missingId;
      }

      // The root is cast only after all four views are found, and menuRoot and rootView end up as
      // the same object.
      LinearLayout menuRoot = (LinearLayout) rootView;

      return new FragmentMenuBinding((LinearLayout) rootView, menuBack, menuList, menuMagicalframe,
          menuRevieworder, menuRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
