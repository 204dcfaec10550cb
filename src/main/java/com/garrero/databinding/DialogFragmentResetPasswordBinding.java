/*
 * Gives typed access to the views of the dialog_fragment_reset_password layout so callers avoid
 * repeated lookups. Both inflate overloads end in bind, which looks up all seven child views once
 * and hands them, with the root, to the private constructor. An instance never changes: getRoot
 * returns the ConstraintLayout root, and each child view is a public final field.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.zalrofen.services.ui.views.CustomEditText;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView resetPasswordBack;

  @NonNull
  public final View resetPasswordButtonDivider;

  @NonNull
  public final CustomEditText resetPasswordEmail;

  @NonNull
  public final TextView resetPasswordError;

  @NonNull
  public final TextView resetPasswordInfo;

  @NonNull
  public final MaterialButton resetPasswordSendverificationcode;

  @NonNull
  public final TextView resetPasswordTitle;

  /**
   * Private, so an instance can only come from bind, which has already checked that none of these
   * arguments is null.
   */
  private DialogFragmentResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView resetPasswordBack, @NonNull View resetPasswordButtonDivider,
      @NonNull CustomEditText resetPasswordEmail, @NonNull TextView resetPasswordError,
      @NonNull TextView resetPasswordInfo, @NonNull MaterialButton resetPasswordSendverificationcode,
      @NonNull TextView resetPasswordTitle) {
    this.rootView = rootView;
    this.resetPasswordBack = resetPasswordBack;
    this.resetPasswordButtonDivider = resetPasswordButtonDivider;
    this.resetPasswordEmail = resetPasswordEmail;
    this.resetPasswordError = resetPasswordError;
    this.resetPasswordInfo = resetPasswordInfo;
    this.resetPasswordSendverificationcode = resetPasswordSendverificationcode;
    this.resetPasswordTitle = resetPasswordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater does not build layout params for the root from its layout_*
    // attributes, so whichever container later adds the root decides its sizing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off here and done by hand below. That way inflate returns the inflated
    // layout itself, which bind must cast to ConstraintLayout, and not the parent. The parent is
    // still passed so the root gets layout params that match it.
    View root = inflater.inflate(R.layout.dialog_fragment_reset_password, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentResetPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the view's id in id before searching. Breaking out of the block therefore
    // leaves id naming the first view not found, and no later views are looked up.
    missingId: {
      id = R.id.reset_password_back;
      ImageView resetPasswordBack = rootView.findViewById(id);
      if (resetPasswordBack == null) {
        break missingId;
      }

      id = R.id.reset_password_button_divider;
      View resetPasswordButtonDivider = rootView.findViewById(id);
      if (resetPasswordButtonDivider == null) {
        break missingId;
      }

      id = R.id.reset_password_email;
      CustomEditText resetPasswordEmail = rootView.findViewById(id);
      if (resetPasswordEmail == null) {
        break missingId;
      }

      id = R.id.reset_password_error;
      TextView resetPasswordError = rootView.findViewById(id);
      if (resetPasswordError == null) {
        break missingId;
      }

      id = R.id.reset_password_info;
      TextView resetPasswordInfo = rootView.findViewById(id);
      if (resetPasswordInfo == null) {
        break missingId;
      }

      id = R.id.reset_password_sendverificationcode;
      MaterialButton resetPasswordSendverificationcode = rootView.findViewById(id);
      if (resetPasswordSendverificationcode == null) {
        break missingId;
      }

      id = R.id.reset_password_title;
      TextView resetPasswordTitle = rootView.findViewById(id);
      if (resetPasswordTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout, even
      // when all seven children were found.
      return new DialogFragmentResetPasswordBinding((ConstraintLayout) rootView, resetPasswordBack,
          resetPasswordButtonDivider, resetPasswordEmail, resetPasswordError, resetPasswordInfo,
          resetPasswordSendverificationcode, resetPasswordTitle);
    }
    // Example: if reset_password_email is absent, the back image and divider are found first, id
    // still holds R.id.reset_password_email, and the message ends with its full name in
    // package:id/reset_password_email form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
