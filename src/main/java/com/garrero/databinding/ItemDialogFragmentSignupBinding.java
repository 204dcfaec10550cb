/*
 * Binds the item_dialog_fragment_signup layout to an object with seven typed child fields and a
 * LinearLayout root. Inflation and binding run in sequence: an inflate overload builds the tree,
 * then bind resolves each id and wraps the results. bind can also be called directly on a tree
 * inflated elsewhere. A missing id stops binding at once with a NullPointerException that names
 * that id, so no partly filled binding is ever returned.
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
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

public final class ItemDialogFragmentSignupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton signupButton;

  @NonNull
  public final ImageView signupClose;

  @NonNull
  public final TextView signupError;

  @NonNull
  public final MaterialButton signupFacebook;

  @NonNull
  public final MaterialButton signupGoogle;

  @NonNull
  public final TextView signupLogin;

  @NonNull
  public final TextView signupTerms;

  private ItemDialogFragmentSignupBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton signupButton, @NonNull ImageView signupClose,
      @NonNull TextView signupError, @NonNull MaterialButton signupFacebook,
      @NonNull MaterialButton signupGoogle, @NonNull TextView signupLogin,
      @NonNull TextView signupTerms) {
    this.rootView = rootView;
    this.signupButton = signupButton;
    this.signupClose = signupClose;
    this.signupError = signupError;
    this.signupFacebook = signupFacebook;
    this.signupGoogle = signupGoogle;
    this.signupLogin = signupLogin;
    this.signupTerms = signupTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogFragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogFragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root with the parent's layout params, while
    // false keeps the returned view the root itself.
    View root = inflater.inflate(R.layout.item_dialog_fragment_signup, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogFragmentSignupBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    // The order of the lookups inside this block decides which id is reported when more than one
    // view is missing: the first absent one in this sequence wins.
    missingId: {
      id = R.id.signup_button;
      MaterialButton signupButton = rootView.findViewById(id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.signup_close;
      ImageView signupClose = rootView.findViewById(id);
      if (signupClose == null) {
        break missingId;
      }

      id = R.id.signup_error;
      TextView signupError = rootView.findViewById(id);
      if (signupError == null) {
        break missingId;
      }

      id = R.id.signup_facebook;
      MaterialButton signupFacebook = rootView.findViewById(id);
      if (signupFacebook == null) {
        break missingId;
      }

      id = R.id.signup_google;
      MaterialButton signupGoogle = rootView.findViewById(id);
      if (signupGoogle == null) {
        break missingId;
      }

      id = R.id.signup_login;
      TextView signupLogin = rootView.findViewById(id);
      if (signupLogin == null) {
        break missingId;
      }

      // Last lookup; if signup_terms alone is absent, the six earlier views are found but
      // discarded, and id reaches the error path as R.id.signup_terms.
      id = R.id.signup_terms;
      TextView signupTerms = rootView.findViewById(id);
      if (signupTerms == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here rather than a
      // missing-view error.
      return new ItemDialogFragmentSignupBinding((LinearLayout) rootView, signupButton, signupClose,
          signupError, signupFacebook, signupGoogle, signupLogin, signupTerms);
    }
    // Converts the failing integer id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
