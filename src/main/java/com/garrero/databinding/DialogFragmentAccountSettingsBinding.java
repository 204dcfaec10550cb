/*
 * Binds the dialog_fragment_account_settings layout into twelve typed child fields plus its
 * ConstraintLayout root. inflate builds the root from the layout and calls bind, or a caller
 * passes an existing root to bind. bind resolves the children one by one, in the order the fields
 * are declared, and stops at the first one that is absent, throwing a NullPointerException that
 * names it. Every field is final and set once in the private constructor, so a binding either
 * holds all thirteen views or is never created.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.zalrofen.services.ui.views.CustomEditText;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentAccountSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View accountSettingsButtonDivider;

  @NonNull
  public final ImageView accountSettingsClose;

  /**
   * The email, first name, last name and phone fields are checked separately, and any one of them
   * missing stops binding.
   */
  @NonNull
  public final CustomEditText accountSettingsEmail;

  @NonNull
  public final CustomEditText accountSettingsFirstname;

  @NonNull
  public final CustomEditText accountSettingsLastname;

  @NonNull
  public final Switch accountSettingsNotifications;

  @NonNull
  public final CustomEditText accountSettingsPhone;

  @NonNull
  public final TextView accountSettingsPromotionsInfo;

  @NonNull
  public final TextView accountSettingsPromotionsTitle;

  @NonNull
  public final MaterialButton accountSettingsSave;

  @NonNull
  public final ScrollView accountSettingsScrollview;

  @NonNull
  public final TextView accountSettingsTitle;

  private DialogFragmentAccountSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View accountSettingsButtonDivider, @NonNull ImageView accountSettingsClose,
      @NonNull CustomEditText accountSettingsEmail,
      @NonNull CustomEditText accountSettingsFirstname,
      @NonNull CustomEditText accountSettingsLastname,
      @NonNull Switch accountSettingsNotifications, @NonNull CustomEditText accountSettingsPhone,
      @NonNull TextView accountSettingsPromotionsInfo,
      @NonNull TextView accountSettingsPromotionsTitle, @NonNull MaterialButton accountSettingsSave,
      @NonNull ScrollView accountSettingsScrollview, @NonNull TextView accountSettingsTitle) {
    this.rootView = rootView;
    this.accountSettingsButtonDivider = accountSettingsButtonDivider;
    this.accountSettingsClose = accountSettingsClose;
    this.accountSettingsEmail = accountSettingsEmail;
    this.accountSettingsFirstname = accountSettingsFirstname;
    this.accountSettingsLastname = accountSettingsLastname;
    this.accountSettingsNotifications = accountSettingsNotifications;
    this.accountSettingsPhone = accountSettingsPhone;
    this.accountSettingsPromotionsInfo = accountSettingsPromotionsInfo;
    this.accountSettingsPromotionsTitle = accountSettingsPromotionsTitle;
    this.accountSettingsSave = accountSettingsSave;
    this.accountSettingsScrollview = accountSettingsScrollview;
    this.accountSettingsTitle = accountSettingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated without parent layout parameters and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is only a source of layout parameters; when attachToParent is true it must be
    // non-null, because addView below is the only attach step.
    View root = inflater.inflate(R.layout.dialog_fragment_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAccountSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; the labelled block either returns a binding or breaks
    // with id still set to the child that failed.
    int id;
    missingId: {
      id = R.id.account_settings_button_divider;
      // findViewById searches rootView and all of its descendants, so these views may sit at any
      // depth, for example inside the ScrollView.
      View accountSettingsButtonDivider = rootView.findViewById(id);
      if (accountSettingsButtonDivider == null) {
        break missingId;
      }

      id = R.id.account_settings_close;
      ImageView accountSettingsClose = rootView.findViewById(id);
      if (accountSettingsClose == null) {
        break missingId;
      }

      id = R.id.account_settings_email;
      CustomEditText accountSettingsEmail = rootView.findViewById(id);
      if (accountSettingsEmail == null) {
        break missingId;
      }

      id = R.id.account_settings_firstname;
      CustomEditText accountSettingsFirstname = rootView.findViewById(id);
      if (accountSettingsFirstname == null) {
        break missingId;
      }

      id = R.id.account_settings_lastname;
      CustomEditText accountSettingsLastname = rootView.findViewById(id);
      if (accountSettingsLastname == null) {
        break missingId;
      }

      id = R.id.account_settings_notifications;
      // Assigning the generic findViewById result to Switch inserts a cast, so a view with this ID
      // but of another type throws ClassCastException instead of breaking out.
      Switch accountSettingsNotifications = rootView.findViewById(id);
      if (accountSettingsNotifications == null) {
        break missingId;
      }

      id = R.id.account_settings_phone;
      CustomEditText accountSettingsPhone = rootView.findViewById(id);
      if (accountSettingsPhone == null) {
        break missingId;
      }

      id = R.id.account_settings_promotions_info;
      TextView accountSettingsPromotionsInfo = rootView.findViewById(id);
      if (accountSettingsPromotionsInfo == null) {
        break missingId;
      }

      id = R.id.account_settings_promotions_title;
      TextView accountSettingsPromotionsTitle = rootView.findViewById(id);
      if (accountSettingsPromotionsTitle == null) {
        break missingId;
      }

      id = R.id.account_settings_save;
      MaterialButton accountSettingsSave = rootView.findViewById(id);
      if (accountSettingsSave == null) {
        break missingId;
      }

      id = R.id.account_settings_scrollview;
      ScrollView accountSettingsScrollview = rootView.findViewById(id);
      if (accountSettingsScrollview == null) {
        break missingId;
      }

      id = R.id.account_settings_title;
      TextView accountSettingsTitle = rootView.findViewById(id);
      if (accountSettingsTitle == null) {
        break missingId;
      }

      // The root cast is the last check, so a root that is not a ConstraintLayout throws
      // ClassCastException even after all twelve lookups pass.
      return new DialogFragmentAccountSettingsBinding((ConstraintLayout) rootView,
          accountSettingsButtonDivider, accountSettingsClose, accountSettingsEmail,
          accountSettingsFirstname, accountSettingsLastname, accountSettingsNotifications,
          accountSettingsPhone, accountSettingsPromotionsInfo, accountSettingsPromotionsTitle,
          accountSettingsSave, accountSettingsScrollview, accountSettingsTitle);
    }
    // Example: if the first five lookups succeed and account_settings_notifications is absent,
    // control arrives here with id equal to R.id.account_settings_notifications, and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
