/*
 * Gives typed access to the four views of the location search dialog layout: a close icon, a
 * loading indicator, a results RecyclerView and a search EditText. Callers get an instance from
 * inflate, which inflates the layout and passes its root on, or from bind on a root they already
 * hold; either way bind finds each view by ID. An instance exists only when all four lookups
 * succeed, and its final fields keep pointing at the views of that one tree.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class DialogFragmentLocationSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView locationsearchClose;

  @NonNull
  public final ProgressBar locationsearchLoading;

  @NonNull
  public final RecyclerView locationsearchRecyclerview;

  @NonNull
  public final EditText locationsearchSearch;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private DialogFragmentLocationSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView locationsearchClose, @NonNull ProgressBar locationsearchLoading, @NonNull RecyclerView locationsearchRecyclerview, @NonNull EditText locationsearchSearch) {
    this.rootView = rootView;
    this.locationsearchClose = locationsearchClose;
    this.locationsearchLoading = locationsearchLoading;
    this.locationsearchRecyclerview = locationsearchRecyclerview;
    this.locationsearchSearch = locationsearchSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLocationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no LayoutParams from a container; use the
    // three-argument form when the eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while a non-null parent still supplies
    // LayoutParams; inflating with true would return the parent instead of the layout's own root,
    // which bind needs.
    View root = inflater.inflate(R.layout.dialog_fragment_location_search, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLocationSearchBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the ID being searched for, so
    // the error names the first missing view in lookup order.
    missingId: {
      id = R.id.locationsearch_close;
      ImageView locationsearchClose = rootView.findViewById(id);
      if (locationsearchClose == null) {
        break missingId;
      }

      id = R.id.locationsearch_loading;
      ProgressBar locationsearchLoading = rootView.findViewById(id);
      if (locationsearchLoading == null) {
        break missingId;
      }

      id = R.id.locationsearch_recyclerview;
      RecyclerView locationsearchRecyclerview = rootView.findViewById(id);
      if (locationsearchRecyclerview == null) {
        break missingId;
      }

      id = R.id.locationsearch_search;
      EditText locationsearchSearch = rootView.findViewById(id);
      if (locationsearchSearch == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new DialogFragmentLocationSearchBinding((ConstraintLayout) rootView, locationsearchClose, locationsearchLoading, locationsearchRecyclerview, locationsearchSearch);
    }
    // getResourceName turns the numeric ID into text such as com.garrero:id/locationsearch_search
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
