/*
 * Binds the reorder item availability dialog, whose LinearLayout root contains a close icon, a
 * continue MaterialButton, a RecyclerView list, two TextViews and a plain View. bind searches the
 * six IDs in order and throws a NullPointerException with the resource name of the first missing
 * one. Otherwise it constructs an instance whose references never change; the inflate overloads
 * only create the root and pass it on.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentReorderItemAvailableBinding implements ViewBinding {
  /**
   * Returned by getRoot with the narrowed LinearLayout type; bind casts the view it receives to
   * that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView reorderItemavailableClose;

  @NonNull
  public final MaterialButton reorderItemavailableCotinue;

  @NonNull
  public final RecyclerView reorderItemavailableList;

  /**
   * Field names follow the layout IDs as they stand, so textView, textView2 and view map to
   * R.id.textView, R.id.textView2 and R.id.view.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final View view;

  private DialogFragmentReorderItemAvailableBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView reorderItemavailableClose,
      @NonNull MaterialButton reorderItemavailableCotinue,
      @NonNull RecyclerView reorderItemavailableList, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull View view) {
    this.rootView = rootView;
    this.reorderItemavailableClose = reorderItemavailableClose;
    this.reorderItemavailableCotinue = reorderItemavailableCotinue;
    this.reorderItemavailableList = reorderItemavailableList;
    this.textView = textView;
    this.textView2 = textView2;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentReorderItemAvailableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and added with addView afterwards, so bind gets the layout root
   * even when attaching; attachToParent set to true requires a non-null parent.
   */
  @NonNull
  public static DialogFragmentReorderItemAvailableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_reorder_item_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentReorderItemAvailableBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last resource searched, and a null result breaks out so the failure path
    // names exactly that view, for example R.id.textView2 if only that view is missing.
    missingId: {
      id = R.id.reorder_itemavailable_close;
      ImageView reorderItemavailableClose = rootView.findViewById(id);
      if (reorderItemavailableClose == null) {
        break missingId;
      }

      id = R.id.reorder_itemavailable_cotinue;
      MaterialButton reorderItemavailableCotinue = rootView.findViewById(id);
      if (reorderItemavailableCotinue == null) {
        break missingId;
      }

      id = R.id.reorder_itemavailable_list;
      RecyclerView reorderItemavailableList = rootView.findViewById(id);
      if (reorderItemavailableList == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Runs only when all six views exist; the LinearLayout cast throws ClassCastException on any
      // other root type.
      return new DialogFragmentReorderItemAvailableBinding((LinearLayout) rootView,
          reorderItemavailableClose, reorderItemavailableCotinue, reorderItemavailableList,
          textView, textView2, view);
    }
    // Reached only through a break; getResourceName gives the full resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
