/*
 * Binds the fragment_order_history layout. inflate creates the hierarchy, and bind collects eight
 * views by id under a ConstraintLayout root: a back image, a divider, a RecyclerView, a loading
 * frame, two FrameLayouts, a SwipeRefreshLayout and a title. The root is also exposed as homeRoot.
 * A missing id ends in a NullPointerException naming it, and the finished holder never changes.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class FragmentOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the root view itself, not by an id lookup; it refers to the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout homeRoot;

  @NonNull
  public final ImageView orderhistoryBack;

  @NonNull
  public final View orderhistoryDivider0;

  @NonNull
  public final RecyclerView orderhistoryList;

  @NonNull
  public final LinearLayout orderhistoryLoadingframe;

  @NonNull
  public final FrameLayout orderhistoryMagicalframe;

  @NonNull
  public final FrameLayout orderhistoryRootframe;

  /**
   * Stored as found; no refresh listener or state is set here.
   */
  @NonNull
  public final SwipeRefreshLayout orderhistorySwiprefresh;

  @NonNull
  public final TextView orderhistoryTitle;

  private FragmentOrderHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeRoot, @NonNull ImageView orderhistoryBack,
      @NonNull View orderhistoryDivider0, @NonNull RecyclerView orderhistoryList,
      @NonNull LinearLayout orderhistoryLoadingframe,
      @NonNull FrameLayout orderhistoryMagicalframe, @NonNull FrameLayout orderhistoryRootframe,
      @NonNull SwipeRefreshLayout orderhistorySwiprefresh, @NonNull TextView orderhistoryTitle) {
    this.rootView = rootView;
    this.homeRoot = homeRoot;
    this.orderhistoryBack = orderhistoryBack;
    this.orderhistoryDivider0 = orderhistoryDivider0;
    this.orderhistoryList = orderhistoryList;
    this.orderhistoryLoadingframe = orderhistoryLoadingframe;
    this.orderhistoryMagicalframe = orderhistoryMagicalframe;
    this.orderhistoryRootframe = orderhistoryRootframe;
    this.orderhistorySwiprefresh = orderhistorySwiprefresh;
    this.orderhistoryTitle = orderhistoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root; passing attachToParent as
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The root is cast before any lookup here, so a root that is not a ConstraintLayout throws
    // ClassCastException before any missing id could be reported.
    missingId: {
      ConstraintLayout homeRoot = (ConstraintLayout) rootView;

      // id is assigned before each lookup, so after a break it holds the first missing id in the
      // order back, divider, list, loadingframe, magicalframe, rootframe, swiprefresh, title.
      id = R.id.orderhistory_back;
      ImageView orderhistoryBack = rootView.findViewById(id);
      if (orderhistoryBack == null) {
        break missingId;
      }

      id = R.id.orderhistory_divider_0;
      View orderhistoryDivider0 = rootView.findViewById(id);
      if (orderhistoryDivider0 == null) {
        break missingId;
      }

      id = R.id.orderhistory_list;
      RecyclerView orderhistoryList = rootView.findViewById(id);
      if (orderhistoryList == null) {
        break missingId;
      }

      id = R.id.orderhistory_loadingframe;
      LinearLayout orderhistoryLoadingframe = rootView.findViewById(id);
      if (orderhistoryLoadingframe == null) {
        break missingId;
      }

      id = R.id.orderhistory_magicalframe;
      FrameLayout orderhistoryMagicalframe = rootView.findViewById(id);
      if (orderhistoryMagicalframe == null) {
        break missingId;
      }

      id = R.id.orderhistory_rootframe;
      FrameLayout orderhistoryRootframe = rootView.findViewById(id);
      if (orderhistoryRootframe == null) {
        break missingId;
      }

      id = R.id.orderhistory_swiprefresh;
      SwipeRefreshLayout orderhistorySwiprefresh = rootView.findViewById(id);
      if (orderhistorySwiprefresh == null) {
        break missingId;
      }

      id = R.id.orderhistory_title;
      TextView orderhistoryTitle = rootView.findViewById(id);
      if (orderhistoryTitle == null) {
        break missingId;
      }

      // homeRoot and the cast root are the same object, passed twice: once for the private root
      // and once for the public field.
      return new FragmentOrderHistoryBinding((ConstraintLayout) rootView, homeRoot, orderhistoryBack,
          orderhistoryDivider0, orderhistoryList, orderhistoryLoadingframe, orderhistoryMagicalframe,
          orderhistoryRootframe, orderhistorySwiprefresh, orderhistoryTitle);
    }
    // getResourceName turns the id into its full resource name for the message, so the text does
    // not show a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
