/*
 * Binds the change-password dialog layout to ten typed, non-null view references held in final
 * fields. Both inflate overloads load R.layout.dialog_fragment_change_password and pass its root
 * to bind. bind finds each child by ID in a fixed order and builds the instance only after all ten
 * lookups succeed. Any absent ID stops the lookups and raises a NullPointerException that names
 * the resource. After construction the object holds only these references and never reassigns
 * them.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.zalrofen.services.ui.views.CustomEditText;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentChangePasswordBinding implements ViewBinding {
  /**
   * Declared as ConstraintLayout because bind casts the root it receives to that class; getRoot
   * returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton changePasswordButton;

  @NonNull
  public final View changePasswordButtonDivider;

  @NonNull
  public final ImageView changePasswordClose;

  @NonNull
  public final CustomEditText changePasswordEmail;

  @NonNull
  public final TextView changePasswordError;

  @NonNull
  public final TextView changePasswordInfo;

  @NonNull
  public final CustomEditText changePasswordPassword;

  @NonNull
  public final ScrollView changePasswordScrollview;

  @NonNull
  public final TextView changePasswordTitle;

  @NonNull
  public final CustomEditText changePasswordVerificationCode;

  /**
   * Called only from bind, and only with references it has already checked for null.
   */
  private DialogFragmentChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton changePasswordButton, @NonNull View changePasswordButtonDivider,
      @NonNull ImageView changePasswordClose, @NonNull CustomEditText changePasswordEmail,
      @NonNull TextView changePasswordError, @NonNull TextView changePasswordInfo,
      @NonNull CustomEditText changePasswordPassword, @NonNull ScrollView changePasswordScrollview,
      @NonNull TextView changePasswordTitle,
      @NonNull CustomEditText changePasswordVerificationCode) {
    this.rootView = rootView;
    this.changePasswordButton = changePasswordButton;
    this.changePasswordButtonDivider = changePasswordButtonDivider;
    this.changePasswordClose = changePasswordClose;
    this.changePasswordEmail = changePasswordEmail;
    this.changePasswordError = changePasswordError;
    this.changePasswordInfo = changePasswordInfo;
    this.changePasswordPassword = changePasswordPassword;
    this.changePasswordScrollview = changePasswordScrollview;
    this.changePasswordTitle = changePasswordTitle;
    this.changePasswordVerificationCode = changePasswordVerificationCode;
  }

  /**
   * The layout's root view; each bound field is either this view or one of its descendants.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root itself; a non-null parent still
    // lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.dialog_fragment_change_password, parent, false);
    // Adding root after inflation keeps bind working on the layout root; attachToParent true needs
    // a non-null parent, otherwise parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree of this layout; findViewById searches rootView and every
   * descendant, so views may sit at any depth.
   */
  @NonNull
  public static DialogFragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID still in "id" for the error below.
    int id;
    missingId: {
      // Order decides the message: if change_password_email and change_password_password were both
      // absent, the email ID would be reported, because it is checked first.
      id = R.id.change_password_button;
      MaterialButton changePasswordButton = rootView.findViewById(id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.change_password_button_divider;
      View changePasswordButtonDivider = rootView.findViewById(id);
      if (changePasswordButtonDivider == null) {
        break missingId;
      }

      id = R.id.change_password_close;
      ImageView changePasswordClose = rootView.findViewById(id);
      if (changePasswordClose == null) {
        break missingId;
      }

      id = R.id.change_password_email;
      CustomEditText changePasswordEmail = rootView.findViewById(id);
      if (changePasswordEmail == null) {
        break missingId;
      }

      id = R.id.change_password_error;
      TextView changePasswordError = rootView.findViewById(id);
      if (changePasswordError == null) {
        break missingId;
      }

      id = R.id.change_password_info;
      TextView changePasswordInfo = rootView.findViewById(id);
      if (changePasswordInfo == null) {
        break missingId;
      }

      id = R.id.change_password_password;
      CustomEditText changePasswordPassword = rootView.findViewById(id);
      if (changePasswordPassword == null) {
        break missingId;
      }

      id = R.id.change_password_scrollview;
      // findViewById is generic, so the cast happens at this assignment; a view with this ID that
      // is not a ScrollView throws ClassCastException here instead of producing the missing-view
      // error.
      ScrollView changePasswordScrollview = rootView.findViewById(id);
      if (changePasswordScrollview == null) {
        break missingId;
      }

      id = R.id.change_password_title;
      TextView changePasswordTitle = rootView.findViewById(id);
      if (changePasswordTitle == null) {
        break missingId;
      }

      id = R.id.change_password_verification_code;
      CustomEditText changePasswordVerificationCode = rootView.findViewById(id);
      if (changePasswordVerificationCode == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null; casting rootView throws
      // ClassCastException if the layout's root element is not a ConstraintLayout.
      return new DialogFragmentChangePasswordBinding((ConstraintLayout) rootView,
          changePasswordButton, changePasswordButtonDivider, changePasswordClose,
          changePasswordEmail, changePasswordError, changePasswordInfo, changePasswordPassword,
          changePasswordScrollview, changePasswordTitle, changePasswordVerificationCode);
    }
    // Converts the ID still held in id into its package:type/entry name, so the message points at
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding is built, so callers never receive one with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
