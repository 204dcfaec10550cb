/*
 * Gives typed access to the views of the dialog_fragment_signup_email layout: a scroll view, five
 * CustomEditText inputs, a button, a divider, a close image and two text views. The two inflate
 * overloads share one path, and the one-argument form delegates with a null parent and no
 * attaching. Both end in bind, which finds all eleven children in a fixed order, fails fast on the
 * first absent one, and otherwise passes them with the root to the private constructor. The
 * finished instance exposes each child as a public final field and the ConstraintLayout root
 * through getRoot.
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

public final class DialogFragmentSignupEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton signupEmailButton;

  @NonNull
  public final View signupEmailButtonDivider;

  @NonNull
  public final ImageView signupEmailClose;

  @NonNull
  public final CustomEditText signupEmailEmail;

  @NonNull
  public final CustomEditText signupEmailFirstname;

  @NonNull
  public final TextView signupEmailInfo;

  @NonNull
  public final CustomEditText signupEmailLastname;

  @NonNull
  public final CustomEditText signupEmailPassword;

  @NonNull
  public final CustomEditText signupEmailPhone;

  @NonNull
  public final ScrollView signupEmailScrollview;

  @NonNull
  public final TextView signupEmailTitle;

  private DialogFragmentSignupEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton signupEmailButton, @NonNull View signupEmailButtonDivider,
      @NonNull ImageView signupEmailClose, @NonNull CustomEditText signupEmailEmail,
      @NonNull CustomEditText signupEmailFirstname, @NonNull TextView signupEmailInfo,
      @NonNull CustomEditText signupEmailLastname, @NonNull CustomEditText signupEmailPassword,
      @NonNull CustomEditText signupEmailPhone, @NonNull ScrollView signupEmailScrollview,
      @NonNull TextView signupEmailTitle) {
    this.rootView = rootView;
    this.signupEmailButton = signupEmailButton;
    this.signupEmailButtonDivider = signupEmailButtonDivider;
    this.signupEmailClose = signupEmailClose;
    this.signupEmailEmail = signupEmailEmail;
    this.signupEmailFirstname = signupEmailFirstname;
    this.signupEmailInfo = signupEmailInfo;
    this.signupEmailLastname = signupEmailLastname;
    this.signupEmailPassword = signupEmailPassword;
    this.signupEmailPhone = signupEmailPhone;
    this.signupEmailScrollview = signupEmailScrollview;
    this.signupEmailTitle = signupEmailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSignupEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Suits callers that add the root to a container themselves. No parent is given, so the root's
    // own layout_* attributes do not become layout params at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSignupEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate is told never to attach, so it returns the new root and not the parent. The parent
    // argument still lets the inflater give the root layout params of the parent's type.
    View root = inflater.inflate(R.layout.dialog_fragment_signup_email, parent, false);
    // Attaching happens only after a full inflation. With attachToParent true and a null parent
    // this line throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSignupEmailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the eleven steps first assigns the id it is about to search for, so a break carries
    // the failing id out of the labelled block. Lookups after the first miss never run.
    missingId: {
      id = R.id.signup_email_button;
      // findViewById searches rootView and everything beneath it, so a match anywhere in the
      // inflated tree is accepted.
      MaterialButton signupEmailButton = rootView.findViewById(id);
      if (signupEmailButton == null) {
        break missingId;
      }

      id = R.id.signup_email_button_divider;
      View signupEmailButtonDivider = rootView.findViewById(id);
      if (signupEmailButtonDivider == null) {
        break missingId;
      }

      id = R.id.signup_email_close;
      ImageView signupEmailClose = rootView.findViewById(id);
      if (signupEmailClose == null) {
        break missingId;
      }

      id = R.id.signup_email_email;
      CustomEditText signupEmailEmail = rootView.findViewById(id);
      if (signupEmailEmail == null) {
        break missingId;
      }

      id = R.id.signup_email_firstname;
      CustomEditText signupEmailFirstname = rootView.findViewById(id);
      if (signupEmailFirstname == null) {
        break missingId;
      }

      id = R.id.signup_email_info;
      TextView signupEmailInfo = rootView.findViewById(id);
      if (signupEmailInfo == null) {
        break missingId;
      }

      id = R.id.signup_email_lastname;
      CustomEditText signupEmailLastname = rootView.findViewById(id);
      if (signupEmailLastname == null) {
        break missingId;
      }

      id = R.id.signup_email_password;
      CustomEditText signupEmailPassword = rootView.findViewById(id);
      if (signupEmailPassword == null) {
        break missingId;
      }

      id = R.id.signup_email_phone;
      CustomEditText signupEmailPhone = rootView.findViewById(id);
      if (signupEmailPhone == null) {
        break missingId;
      }

      id = R.id.signup_email_scrollview;
      ScrollView signupEmailScrollview = rootView.findViewById(id);
      if (signupEmailScrollview == null) {
        break missingId;
      }

      id = R.id.signup_email_title;
      TextView signupEmailTitle = rootView.findViewById(id);
      if (signupEmailTitle == null) {
        break missingId;
      }

      // The root is cast here, so bind also demands that the view given to it is a
      // ConstraintLayout, or a ClassCastException follows.
      return new DialogFragmentSignupEmailBinding((ConstraintLayout) rootView, signupEmailButton,
          signupEmailButtonDivider, signupEmailClose, signupEmailEmail, signupEmailFirstname,
          signupEmailInfo, signupEmailLastname, signupEmailPassword, signupEmailPhone,
          signupEmailScrollview, signupEmailTitle);
    }
    // Example: if the layout lacks signup_email_password, the button, divider, close, email, first
    // name, info and last name lookups succeed first. The lookup for signup_email_password then
    // returns null, and the message reports that name in package:id/signup_email_password form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
