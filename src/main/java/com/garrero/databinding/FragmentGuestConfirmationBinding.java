/*
 * Holds typed references to the views of the fragment_guest_confirmation layout, so callers can
 * reach them without doing their own lookups. A caller either inflates the layout through one of
 * the inflate methods, which both end in bind, or passes an already inflated root straight to
 * bind. bind finds each required view by id under the root, casts the root itself to
 * ConstraintLayout and passes everything to the private constructor. If any id is absent, bind
 * throws instead of returning a partly filled binding. The object never changes after
 * construction, and getRoot returns the same view that bind received.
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
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind, since the constructor is private, so every field is non-null and
 * was found when bind ran.
 */
public final class FragmentGuestConfirmationBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, exposed only through getRoot; bind also stores this same
   * object in homeRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView guestconfirmationBody;

  @NonNull
  public final MaterialButton guestconfirmationCallRestaurant;

  @NonNull
  public final ImageView guestconfirmationClose;

  /**
   * A ConstraintLayout Group, which applies its visibility to each view it references, so one
   * setting shows or hides several views at once.
   */
  @NonNull
  public final Group guestconfirmationDeliveyrGroup;

  /**
   * The five dividers are typed only as View, so a view of any class carrying these ids satisfies
   * bind.
   */
  @NonNull
  public final View guestconfirmationDivider0;

  @NonNull
  public final View guestconfirmationDivider1;

  @NonNull
  public final View guestconfirmationDivider2;

  @NonNull
  public final View guestconfirmationDivider3;

  @NonNull
  public final View guestconfirmationDivider4;

  @NonNull
  public final NestedScrollView guestconfirmationNestedScrollView;

  @NonNull
  public final TextView guestconfirmationOrderNumber;

  @NonNull
  public final TextView guestconfirmationOrderStatus;

  @NonNull
  public final TextView guestconfirmationPickupOrDeliveryType;

  @NonNull
  public final TextView guestconfirmationRestaurantAddress;

  @NonNull
  public final TextView guestconfirmationRestaurantGetdirection;

  @NonNull
  public final TextView guestconfirmationRestaurantName;

  @NonNull
  public final TextView guestconfirmationRestaurantPhone;

  @NonNull
  public final TextView guestconfirmationScheduledDate;

  @NonNull
  public final TextView guestconfirmationTime;

  @NonNull
  public final TextView guestconfirmationTitle;

  /**
   * Not found by id: bind fills it with the root view itself, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout homeRoot;

  /**
   * Stores each argument unchanged and checks nothing, relying on bind to have rejected every
   * missing view already.
   */
  private FragmentGuestConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView guestconfirmationBody,
      @NonNull MaterialButton guestconfirmationCallRestaurant,
      @NonNull ImageView guestconfirmationClose, @NonNull Group guestconfirmationDeliveyrGroup,
      @NonNull View guestconfirmationDivider0, @NonNull View guestconfirmationDivider1,
      @NonNull View guestconfirmationDivider2, @NonNull View guestconfirmationDivider3,
      @NonNull View guestconfirmationDivider4,
      @NonNull NestedScrollView guestconfirmationNestedScrollView,
      @NonNull TextView guestconfirmationOrderNumber,
      @NonNull TextView guestconfirmationOrderStatus,
      @NonNull TextView guestconfirmationPickupOrDeliveryType,
      @NonNull TextView guestconfirmationRestaurantAddress,
      @NonNull TextView guestconfirmationRestaurantGetdirection,
      @NonNull TextView guestconfirmationRestaurantName,
      @NonNull TextView guestconfirmationRestaurantPhone,
      @NonNull TextView guestconfirmationScheduledDate, @NonNull TextView guestconfirmationTime,
      @NonNull TextView guestconfirmationTitle, @NonNull ConstraintLayout homeRoot) {
    this.rootView = rootView;
    this.guestconfirmationBody = guestconfirmationBody;
    this.guestconfirmationCallRestaurant = guestconfirmationCallRestaurant;
    this.guestconfirmationClose = guestconfirmationClose;
    this.guestconfirmationDeliveyrGroup = guestconfirmationDeliveyrGroup;
    this.guestconfirmationDivider0 = guestconfirmationDivider0;
    this.guestconfirmationDivider1 = guestconfirmationDivider1;
    this.guestconfirmationDivider2 = guestconfirmationDivider2;
    this.guestconfirmationDivider3 = guestconfirmationDivider3;
    this.guestconfirmationDivider4 = guestconfirmationDivider4;
    this.guestconfirmationNestedScrollView = guestconfirmationNestedScrollView;
    this.guestconfirmationOrderNumber = guestconfirmationOrderNumber;
    this.guestconfirmationOrderStatus = guestconfirmationOrderStatus;
    this.guestconfirmationPickupOrDeliveryType = guestconfirmationPickupOrDeliveryType;
    this.guestconfirmationRestaurantAddress = guestconfirmationRestaurantAddress;
    this.guestconfirmationRestaurantGetdirection = guestconfirmationRestaurantGetdirection;
    this.guestconfirmationRestaurantName = guestconfirmationRestaurantName;
    this.guestconfirmationRestaurantPhone = guestconfirmationRestaurantPhone;
    this.guestconfirmationScheduledDate = guestconfirmationScheduledDate;
    this.guestconfirmationTime = guestconfirmationTime;
    this.guestconfirmationTitle = guestconfirmationTitle;
    this.homeRoot = homeRoot;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the root element are not turned into layout
   * parameters, and the caller must add the root to a view tree itself.
   */
  @NonNull
  public static FragmentGuestConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, goes to the inflater only so the root receives layout parameters
   * suited to it, and attaching is done separately. Passing attachToParent as true requires a
   * non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static FragmentGuestConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the inflated root rather than the
    // parent, which is the view bind needs; with attachToParent true the root is still returned
    // and then added on the next lines.
    View root = inflater.inflate(R.layout.fragment_guest_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing and bind throws, the root stays added
    // to the parent.
    return bind(root);
  }

  /**
   * Accepts any view, not only one from inflate; the view must be a ConstraintLayout and must
   * contain every id looked up below, or bind throws.
   */
  @NonNull
  public static FragmentGuestConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup returns null the break leaves id holding the
    // failing resource id for the message below. Lookups run in a fixed order and stop at the
    // first miss; if both the body and the title were absent, only the body's id would be
    // reported.
    missingId: {
      id = R.id.guestconfirmation_body;
      // findViewById checks the root and its descendants and returns the first match; the
      // assignment casts to the declared type, so a view with this id but an unrelated class
      // throws ClassCastException rather than reaching the null check.
      TextView guestconfirmationBody = rootView.findViewById(id);
      if (guestconfirmationBody == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_call_restaurant;
      MaterialButton guestconfirmationCallRestaurant = rootView.findViewById(id);
      if (guestconfirmationCallRestaurant == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_close;
      ImageView guestconfirmationClose = rootView.findViewById(id);
      if (guestconfirmationClose == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_deliveyr_group;
      Group guestconfirmationDeliveyrGroup = rootView.findViewById(id);
      if (guestconfirmationDeliveyrGroup == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_divider_0;
      View guestconfirmationDivider0 = rootView.findViewById(id);
      if (guestconfirmationDivider0 == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_divider_1;
      View guestconfirmationDivider1 = rootView.findViewById(id);
      if (guestconfirmationDivider1 == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_divider_2;
      View guestconfirmationDivider2 = rootView.findViewById(id);
      if (guestconfirmationDivider2 == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_divider_3;
      View guestconfirmationDivider3 = rootView.findViewById(id);
      if (guestconfirmationDivider3 == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_divider_4;
      View guestconfirmationDivider4 = rootView.findViewById(id);
      if (guestconfirmationDivider4 == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_nestedScrollView;
      NestedScrollView guestconfirmationNestedScrollView = rootView.findViewById(id);
      if (guestconfirmationNestedScrollView == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_order_number;
      TextView guestconfirmationOrderNumber = rootView.findViewById(id);
      if (guestconfirmationOrderNumber == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_order_status;
      TextView guestconfirmationOrderStatus = rootView.findViewById(id);
      if (guestconfirmationOrderStatus == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_pickup_or_delivery_type;
      TextView guestconfirmationPickupOrDeliveryType = rootView.findViewById(id);
      if (guestconfirmationPickupOrDeliveryType == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_restaurant_address;
      TextView guestconfirmationRestaurantAddress = rootView.findViewById(id);
      if (guestconfirmationRestaurantAddress == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_restaurant_getdirection;
      TextView guestconfirmationRestaurantGetdirection = rootView.findViewById(id);
      if (guestconfirmationRestaurantGetdirection == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_restaurant_name;
      TextView guestconfirmationRestaurantName = rootView.findViewById(id);
      if (guestconfirmationRestaurantName == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_restaurant_phone;
      TextView guestconfirmationRestaurantPhone = rootView.findViewById(id);
      if (guestconfirmationRestaurantPhone == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_scheduled_date;
      TextView guestconfirmationScheduledDate = rootView.findViewById(id);
      if (guestconfirmationScheduledDate == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_time;
      TextView guestconfirmationTime = rootView.findViewById(id);
      if (guestconfirmationTime == null) {
        break missingId;
      }

      id = R.id.guestconfirmation_title;
      TextView guestconfirmationTitle = rootView.findViewById(id);
      if (guestconfirmationTitle == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a missing id is reported before a wrong root
      // type; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout homeRoot = (ConstraintLayout) rootView;

      return new FragmentGuestConfirmationBinding((ConstraintLayout) rootView,
          guestconfirmationBody, guestconfirmationCallRestaurant, guestconfirmationClose,
          guestconfirmationDeliveyrGroup, guestconfirmationDivider0, guestconfirmationDivider1,
          guestconfirmationDivider2, guestconfirmationDivider3, guestconfirmationDivider4,
          guestconfirmationNestedScrollView, guestconfirmationOrderNumber,
          guestconfirmationOrderStatus, guestconfirmationPickupOrDeliveryType,
          guestconfirmationRestaurantAddress, guestconfirmationRestaurantGetdirection,
          guestconfirmationRestaurantName, guestconfirmationRestaurantPhone,
          guestconfirmationScheduledDate, guestconfirmationTime, guestconfirmationTitle, homeRoot);
    }
    // getResourceName gives the full package:type/entry name, so the message names the id rather
    // than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never receive an object with partly filled
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
