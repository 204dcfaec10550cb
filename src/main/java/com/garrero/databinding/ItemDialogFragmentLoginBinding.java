/*
 * Gives typed access to the views of the item_dialog_fragment_login layout: eight children are
 * found once and kept in final fields, next to the LinearLayout root that getRoot returns. Each
 * inflate overload creates the tree and then delegates to bind, which is also the way in for a
 * tree inflated elsewhere. bind checks the ids one at a time in declaration order and throws on
 * the first it cannot find. As a result, any binding it returns has every field set.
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
import com.zalrofen.services.ui.views.CustomEditText;
import com.google.android.material.button.MaterialButton;

public final class ItemDialogFragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ImageView loginClose;

  @NonNull
  public final CustomEditText loginEmail;

  @NonNull
  public final TextView loginError;

  @NonNull
  public final MaterialButton loginFacebook;

  @NonNull
  public final MaterialButton loginGoogle;

  @NonNull
  public final CustomEditText loginPassword;

  @NonNull
  public final TextView loginSignup;

  private ItemDialogFragmentLoginBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton loginButton, @NonNull ImageView loginClose,
      @NonNull CustomEditText loginEmail, @NonNull TextView loginError,
      @NonNull MaterialButton loginFacebook, @NonNull MaterialButton loginGoogle,
      @NonNull CustomEditText loginPassword, @NonNull TextView loginSignup) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.loginClose = loginClose;
    this.loginEmail = loginEmail;
    this.loginError = loginError;
    this.loginFacebook = loginFacebook;
    this.loginGoogle = loginGoogle;
    this.loginPassword = loginPassword;
    this.loginSignup = loginSignup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogFragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment; the caller gets a detached root to
    // place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogFragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled by the explicit addView below rather than by the inflater, so the
    // value kept here is always the inflated root and never the parent.
    View root = inflater.inflate(R.layout.item_dialog_fragment_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogFragmentLoginBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    // Each failed lookup breaks out of this block with id set to that view's id, and the code
    // after the block turns that id into the error message.
    missingId: {
      id = R.id.login_button;
      MaterialButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_close;
      ImageView loginClose = rootView.findViewById(id);
      if (loginClose == null) {
        break missingId;
      }

      // The result type is inferred from the assignment. A view with this id that is not a
      // CustomEditText throws ClassCastException instead of reaching the null check.
      id = R.id.login_email;
      CustomEditText loginEmail = rootView.findViewById(id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.login_error;
      TextView loginError = rootView.findViewById(id);
      if (loginError == null) {
        break missingId;
      }

      id = R.id.login_facebook;
      MaterialButton loginFacebook = rootView.findViewById(id);
      if (loginFacebook == null) {
        break missingId;
      }

      id = R.id.login_google;
      MaterialButton loginGoogle = rootView.findViewById(id);
      if (loginGoogle == null) {
        break missingId;
      }

      id = R.id.login_password;
      CustomEditText loginPassword = rootView.findViewById(id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_signup;
      TextView loginSignup = rootView.findViewById(id);
      if (loginSignup == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ItemDialogFragmentLoginBinding((LinearLayout) rootView, loginButton, loginClose,
          loginEmail, loginError, loginFacebook, loginGoogle, loginPassword, loginSignup);
    }
    // Example: if login_email is absent, the first two lookups succeed and id holds
    // R.id.login_email. The exception message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
