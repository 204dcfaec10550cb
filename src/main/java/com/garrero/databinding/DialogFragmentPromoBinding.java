/*
 * Binds the promo code dialog: a title, an EditText for the code, a MaterialButton, an error
 * TextView and a loading frame, all inside a ConstraintLayout root. bind checks the five IDs in
 * order and throws a NullPointerException naming the first absent one. Otherwise it returns an
 * instance whose references never change; the inflate overloads only produce the root and call
 * bind.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentPromoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout promoLoading;

  @NonNull
  public final MaterialButton promocodeButton;

  @NonNull
  public final EditText promocodeEdittext;

  @NonNull
  public final TextView promocodeError;

  @NonNull
  public final TextView promocodeTitle;

  /**
   * Private, so an instance exists only after bind has checked every view; the references are
   * stored as given.
   */
  private DialogFragmentPromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout promoLoading, @NonNull MaterialButton promocodeButton,
      @NonNull EditText promocodeEdittext, @NonNull TextView promocodeError,
      @NonNull TextView promocodeTitle) {
    this.rootView = rootView;
    this.promoLoading = promoLoading;
    this.promocodeButton = promocodeButton;
    this.promocodeEdittext = promocodeEdittext;
    this.promocodeError = promocodeError;
    this.promocodeTitle = promocodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root afterwards, so bind always receives the layout
   * root; attachToParent set to true needs a non-null parent.
   */
  @NonNull
  public static DialogFragmentPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPromoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each null lookup jump straight to the error path with id naming the
    // view. A layout with no promocode_error, for example, exits after three successful lookups.
    missingId: {
      id = R.id.promo_loading;
      FrameLayout promoLoading = rootView.findViewById(id);
      if (promoLoading == null) {
        break missingId;
      }

      id = R.id.promocode_button;
      MaterialButton promocodeButton = rootView.findViewById(id);
      if (promocodeButton == null) {
        break missingId;
      }

      id = R.id.promocode_edittext;
      EditText promocodeEdittext = rootView.findViewById(id);
      if (promocodeEdittext == null) {
        break missingId;
      }

      id = R.id.promocode_error;
      TextView promocodeError = rootView.findViewById(id);
      if (promocodeError == null) {
        break missingId;
      }

      id = R.id.promocode_title;
      TextView promocodeTitle = rootView.findViewById(id);
      if (promocodeTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the inflated root has another type.
      return new DialogFragmentPromoBinding((ConstraintLayout) rootView, promoLoading,
          promocodeButton, promocodeEdittext, promocodeError, promocodeTitle);
    }
    // Runs only after a break; the numeric ID is resolved to its resource name so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
