/*
 * Holds typed references to the views of the order options dialog layout, so callers don't need
 * repeated lookups. Either inflate overload produces the layout and hands its root to bind. bind
 * finds each required child by ID, wraps the included curbside vehicle view in its own binding,
 * and passes everything to the private constructor. bind is the only path to an instance, and the
 * instance is never changed afterwards, so every field holds a non-null view. If any ID is absent,
 * bind throws a NullPointerException naming that resource before any object is built.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.zalrofen.services.ui.views.CustomSwitch;

/**
 * Implements ViewBinding, so generic code can use getRoot for the top view while the public fields
 * give direct access to the children.
 */
public final class DialogFragmentOrderOptionsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the interface's return type to
   * ConstraintLayout; it is the same object bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View orderoptionsDivider1;

  @NonNull
  public final View orderoptionsDivider2;

  @NonNull
  public final View orderoptionsDivider5;

  @NonNull
  public final LinearLayout orderoptionsFirstCellBody;

  @NonNull
  public final ImageView orderoptionsFirstCellBodyArrow;

  /**
   * Not a view but a nested binding built from the included layout's root, so the included
   * children are reached through that object's own fields.
   */
  @NonNull
  public final ItemCurbsideVehicleViewBinding orderoptionsFirstCellBodyCurbsideinfo;

  @NonNull
  public final TextView orderoptionsFirstCellBodyText;

  @NonNull
  public final LinearLayout orderoptionsFirstCellFrame;

  @NonNull
  public final TextView orderoptionsFirstCellTitle;

  @NonNull
  public final TextView orderoptionsSecondCellBody;

  @NonNull
  public final LinearLayout orderoptionsSecondCellFrame;

  @NonNull
  public final TextView orderoptionsSecondCellTitle;

  @NonNull
  public final Button orderoptionsSetButton;

  @NonNull
  public final CustomSwitch orderoptionsSwitch;

  @NonNull
  public final TextView orderoptionsTitle;

  /**
   * Private so that only bind can construct it, after every reference has been checked for null;
   * the arguments are stored as given without further checks.
   */
  private DialogFragmentOrderOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View orderoptionsDivider1, @NonNull View orderoptionsDivider2,
      @NonNull View orderoptionsDivider5, @NonNull LinearLayout orderoptionsFirstCellBody,
      @NonNull ImageView orderoptionsFirstCellBodyArrow,
      @NonNull ItemCurbsideVehicleViewBinding orderoptionsFirstCellBodyCurbsideinfo,
      @NonNull TextView orderoptionsFirstCellBodyText,
      @NonNull LinearLayout orderoptionsFirstCellFrame,
      @NonNull TextView orderoptionsFirstCellTitle, @NonNull TextView orderoptionsSecondCellBody,
      @NonNull LinearLayout orderoptionsSecondCellFrame,
      @NonNull TextView orderoptionsSecondCellTitle, @NonNull Button orderoptionsSetButton,
      @NonNull CustomSwitch orderoptionsSwitch, @NonNull TextView orderoptionsTitle) {
    this.rootView = rootView;
    this.orderoptionsDivider1 = orderoptionsDivider1;
    this.orderoptionsDivider2 = orderoptionsDivider2;
    this.orderoptionsDivider5 = orderoptionsDivider5;
    this.orderoptionsFirstCellBody = orderoptionsFirstCellBody;
    this.orderoptionsFirstCellBodyArrow = orderoptionsFirstCellBodyArrow;
    this.orderoptionsFirstCellBodyCurbsideinfo = orderoptionsFirstCellBodyCurbsideinfo;
    this.orderoptionsFirstCellBodyText = orderoptionsFirstCellBodyText;
    this.orderoptionsFirstCellFrame = orderoptionsFirstCellFrame;
    this.orderoptionsFirstCellTitle = orderoptionsFirstCellTitle;
    this.orderoptionsSecondCellBody = orderoptionsSecondCellBody;
    this.orderoptionsSecondCellFrame = orderoptionsSecondCellFrame;
    this.orderoptionsSecondCellTitle = orderoptionsSecondCellTitle;
    this.orderoptionsSetButton = orderoptionsSetButton;
    this.orderoptionsSwitch = orderoptionsSwitch;
    this.orderoptionsTitle = orderoptionsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * detached for the caller to place.
   */
  @NonNull
  public static DialogFragmentOrderOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater even when the caller wants attachment, because an attached
   * inflate returns the parent rather than the layout root; the parent is still used to build the
   * root's layout params, and attachment happens afterwards through addView.
   */
  @NonNull
  public static DialogFragmentOrderOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_order_options, parent, false);
    // A true flag needs a non-null parent here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order inside the labeled block, and a null result breaks out
   * with id still holding the ID that failed. If orderoptions_divider_2 is absent, for example,
   * the message ends with that resource's full name and the later IDs are never searched.
   */
  @NonNull
  public static DialogFragmentOrderOptionsBinding bind(@NonNull View rootView) {
    int id;
    // The label works as a jump target: a successful run returns from inside the block, so the
    // code after the block runs only on failure.
    missingId: {
      id = R.id.orderoptions_divider_1;
      // findViewById checks the view itself as well as all its descendants, so an ID placed on the
      // root would also match.
      View orderoptionsDivider1 = rootView.findViewById(id);
      if (orderoptionsDivider1 == null) {
        break missingId;
      }

      id = R.id.orderoptions_divider_2;
      View orderoptionsDivider2 = rootView.findViewById(id);
      if (orderoptionsDivider2 == null) {
        break missingId;
      }

      id = R.id.orderoptions_divider_5;
      View orderoptionsDivider5 = rootView.findViewById(id);
      if (orderoptionsDivider5 == null) {
        break missingId;
      }

      id = R.id.orderoptions_first_cell_body;
      LinearLayout orderoptionsFirstCellBody = rootView.findViewById(id);
      if (orderoptionsFirstCellBody == null) {
        break missingId;
      }

      id = R.id.orderoptions_first_cell_body_arrow;
      ImageView orderoptionsFirstCellBodyArrow = rootView.findViewById(id);
      if (orderoptionsFirstCellBodyArrow == null) {
        break missingId;
      }

      id = R.id.orderoptions_first_cell_body_curbsideinfo;
      // Looked up as a plain View because its content belongs to the included layout; only its
      // presence is checked before the nested bind call.
      View orderoptionsFirstCellBodyCurbsideinfo = rootView.findViewById(id);
      if (orderoptionsFirstCellBodyCurbsideinfo == null) {
        break missingId;
      }
      // Delegates to the included layout's binding for lookups within this subtree; it runs before
      // the remaining IDs are checked, so any exception it throws propagates ahead of checks for
      // later views here.
      ItemCurbsideVehicleViewBinding binding_orderoptionsFirstCellBodyCurbsideinfo = ItemCurbsideVehicleViewBinding.bind(orderoptionsFirstCellBodyCurbsideinfo);

      id = R.id.orderoptions_first_cell_body_text;
      TextView orderoptionsFirstCellBodyText = rootView.findViewById(id);
      if (orderoptionsFirstCellBodyText == null) {
        break missingId;
      }

      id = R.id.orderoptions_first_cell_frame;
      LinearLayout orderoptionsFirstCellFrame = rootView.findViewById(id);
      if (orderoptionsFirstCellFrame == null) {
        break missingId;
      }

      id = R.id.orderoptions_first_cell_title;
      TextView orderoptionsFirstCellTitle = rootView.findViewById(id);
      if (orderoptionsFirstCellTitle == null) {
        break missingId;
      }

      id = R.id.orderoptions_second_cell_body;
      TextView orderoptionsSecondCellBody = rootView.findViewById(id);
      if (orderoptionsSecondCellBody == null) {
        break missingId;
      }

      id = R.id.orderoptions_second_cell_frame;
      LinearLayout orderoptionsSecondCellFrame = rootView.findViewById(id);
      if (orderoptionsSecondCellFrame == null) {
        break missingId;
      }

      id = R.id.orderoptions_second_cell_title;
      TextView orderoptionsSecondCellTitle = rootView.findViewById(id);
      if (orderoptionsSecondCellTitle == null) {
        break missingId;
      }

      id = R.id.orderoptions_set_button;
      Button orderoptionsSetButton = rootView.findViewById(id);
      if (orderoptionsSetButton == null) {
        break missingId;
      }

      id = R.id.orderoptions_switch;
      CustomSwitch orderoptionsSwitch = rootView.findViewById(id);
      if (orderoptionsSwitch == null) {
        break missingId;
      }

      id = R.id.orderoptions_title;
      TextView orderoptionsTitle = rootView.findViewById(id);
      if (orderoptionsTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException, after all lookups have succeeded.
      return new DialogFragmentOrderOptionsBinding((ConstraintLayout) rootView,
          orderoptionsDivider1, orderoptionsDivider2, orderoptionsDivider5,
          orderoptionsFirstCellBody, orderoptionsFirstCellBodyArrow,
          binding_orderoptionsFirstCellBodyCurbsideinfo, orderoptionsFirstCellBodyText,
          orderoptionsFirstCellFrame, orderoptionsFirstCellTitle, orderoptionsSecondCellBody,
          orderoptionsSecondCellFrame, orderoptionsSecondCellTitle, orderoptionsSetButton,
          orderoptionsSwitch, orderoptionsTitle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
