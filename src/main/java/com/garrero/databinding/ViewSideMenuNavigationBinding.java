/*
 * Binds the side navigation menu: the LinearLayout root, three LinearLayout sections for account,
 * guest and legal entries, and the text entries for greeting, sign-in, sign-up, logout, account
 * settings, order history, payment methods and saved addresses. bind looks up all eleven children
 * in alphabetical field order and stops at the first missing one, so the menu layout must hold
 * every entry at once even if some are hidden at run time.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ViewSideMenuNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A container rather than a text view, so its visibility can show or hide a whole group of
   * entries together.
   */
  @NonNull
  public final LinearLayout sideMenuAccount;

  @NonNull
  public final TextView sideMenuAccountSettings;

  @NonNull
  public final TextView sideMenuGreeting;

  /**
   * Also a LinearLayout group; it and sideMenuAccount are separate views found by separate ids,
   * and both must exist in the layout.
   */
  @NonNull
  public final LinearLayout sideMenuGuest;

  @NonNull
  public final LinearLayout sideMenuLegal;

  @NonNull
  public final TextView sideMenuLogin;

  @NonNull
  public final TextView sideMenuLogout;

  @NonNull
  public final TextView sideMenuOrderHistory;

  @NonNull
  public final TextView sideMenuPaymentMethods;

  @NonNull
  public final TextView sideMenuSavedAddresses;

  @NonNull
  public final TextView sideMenuSignup;

  private ViewSideMenuNavigationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout sideMenuAccount, @NonNull TextView sideMenuAccountSettings, @NonNull TextView sideMenuGreeting, @NonNull LinearLayout sideMenuGuest, @NonNull LinearLayout sideMenuLegal, @NonNull TextView sideMenuLogin, @NonNull TextView sideMenuLogout, @NonNull TextView sideMenuOrderHistory, @NonNull TextView sideMenuPaymentMethods, @NonNull TextView sideMenuSavedAddresses, @NonNull TextView sideMenuSignup) {
    this.rootView = rootView;
    this.sideMenuAccount = sideMenuAccount;
    this.sideMenuAccountSettings = sideMenuAccountSettings;
    this.sideMenuGreeting = sideMenuGreeting;
    this.sideMenuGuest = sideMenuGuest;
    this.sideMenuLegal = sideMenuLegal;
    this.sideMenuLogin = sideMenuLogin;
    this.sideMenuLogout = sideMenuLogout;
    this.sideMenuOrderHistory = sideMenuOrderHistory;
    this.sideMenuPaymentMethods = sideMenuPaymentMethods;
    this.sideMenuSavedAddresses = sideMenuSavedAddresses;
    this.sideMenuSignup = sideMenuSignup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSideMenuNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSideMenuNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the menu root itself; the parent only lends layout params unless attachToParent asks
    // for addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_side_menu_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSideMenuNavigationBinding bind(@NonNull View rootView) {
    int id;
    // Eleven checks share one exit; id always holds the id being searched when the block is left,
    // for example side_menu_guest if the guest group is absent, after the account, settings and
    // greeting views were already found.
    missingId: {
      // Found with findViewById, which searches the whole subtree, so these views may sit at any
      // depth under the root.
      id = R.id.side_menu_account;
      LinearLayout sideMenuAccount = rootView.findViewById(id);
      if (sideMenuAccount == null) {
        break missingId;
      }

      id = R.id.side_menu_account_settings;
      TextView sideMenuAccountSettings = rootView.findViewById(id);
      if (sideMenuAccountSettings == null) {
        break missingId;
      }

      id = R.id.side_menu_greeting;
      TextView sideMenuGreeting = rootView.findViewById(id);
      if (sideMenuGreeting == null) {
        break missingId;
      }

      id = R.id.side_menu_guest;
      LinearLayout sideMenuGuest = rootView.findViewById(id);
      if (sideMenuGuest == null) {
        break missingId;
      }

      id = R.id.side_menu_legal;
      LinearLayout sideMenuLegal = rootView.findViewById(id);
      if (sideMenuLegal == null) {
        break missingId;
      }

      id = R.id.side_menu_login;
      TextView sideMenuLogin = rootView.findViewById(id);
      if (sideMenuLogin == null) {
        break missingId;
      }

      id = R.id.side_menu_logout;
      TextView sideMenuLogout = rootView.findViewById(id);
      if (sideMenuLogout == null) {
        break missingId;
      }

      id = R.id.side_menu_order_history;
      TextView sideMenuOrderHistory = rootView.findViewById(id);
      if (sideMenuOrderHistory == null) {
        break missingId;
      }

      id = R.id.side_menu_payment_methods;
      TextView sideMenuPaymentMethods = rootView.findViewById(id);
      if (sideMenuPaymentMethods == null) {
        break missingId;
      }

      id = R.id.side_menu_saved_addresses;
      TextView sideMenuSavedAddresses = rootView.findViewById(id);
      if (sideMenuSavedAddresses == null) {
        break missingId;
      }

      id = R.id.side_menu_signup;
      TextView sideMenuSignup = rootView.findViewById(id);
      if (sideMenuSignup == null) {
        break missingId;
      }

      // Constructor arguments follow the same order as the fields and lookups; reordering one
      // without the other would compile only where the types happen to match.
      return new ViewSideMenuNavigationBinding((LinearLayout) rootView, sideMenuAccount, sideMenuAccountSettings, sideMenuGreeting, sideMenuGuest, sideMenuLegal, sideMenuLogin, sideMenuLogout, sideMenuOrderHistory, sideMenuPaymentMethods, sideMenuSavedAddresses, sideMenuSignup);
    }
    // Only reachable through a break, so id is always one of the eleven menu ids here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
