/*
 * Gives typed access to the twelve child views of the curbside vehicle selector dialog layout,
 * including two RecyclerViews, two error texts and a set button. The inflate overloads load
 * R.layout.dialog_fragment_curbside_vehicle_selector and pass its root to bind. bind checks every
 * ID in a fixed order and creates the instance only when none is missing. If one is absent, bind
 * throws a NullPointerException carrying that view's resource name. All references are final and
 * set once by the private constructor.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class DialogFragmentCurbsideVehicleSelectorBinding implements ViewBinding {
  /**
   * Kept as ConstraintLayout because bind casts the passed root to that class; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cvsBack;

  @NonNull
  public final TextView cvsColorError;

  @NonNull
  public final RecyclerView cvsColorList;

  @NonNull
  public final View cvsDivider1;

  @NonNull
  public final View cvsDivider2;

  @NonNull
  public final View cvsDivider3;

  @NonNull
  public final TextView cvsSelectcolorTitle;

  @NonNull
  public final TextView cvsSelectvehicleTitle;

  @NonNull
  public final Button cvsSetButton;

  @NonNull
  public final TextView cvsTitle;

  @NonNull
  public final TextView cvsVehicleError;

  @NonNull
  public final RecyclerView cvsVehicleList;

  /**
   * Only bind calls this, after confirming that each argument is non-null.
   */
  private DialogFragmentCurbsideVehicleSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cvsBack, @NonNull TextView cvsColorError,
      @NonNull RecyclerView cvsColorList, @NonNull View cvsDivider1, @NonNull View cvsDivider2,
      @NonNull View cvsDivider3, @NonNull TextView cvsSelectcolorTitle,
      @NonNull TextView cvsSelectvehicleTitle, @NonNull Button cvsSetButton,
      @NonNull TextView cvsTitle, @NonNull TextView cvsVehicleError,
      @NonNull RecyclerView cvsVehicleList) {
    this.rootView = rootView;
    this.cvsBack = cvsBack;
    this.cvsColorError = cvsColorError;
    this.cvsColorList = cvsColorList;
    this.cvsDivider1 = cvsDivider1;
    this.cvsDivider2 = cvsDivider2;
    this.cvsDivider3 = cvsDivider3;
    this.cvsSelectcolorTitle = cvsSelectcolorTitle;
    this.cvsSelectvehicleTitle = cvsSelectvehicleTitle;
    this.cvsSetButton = cvsSetButton;
    this.cvsTitle = cvsTitle;
    this.cvsVehicleError = cvsVehicleError;
    this.cvsVehicleList = cvsVehicleList;
  }

  /**
   * The root that bind searched; each field is this view or one of its descendants.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCurbsideVehicleSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params and
    // the view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCurbsideVehicleSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns this layout's root instead of parent;
    // a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.dialog_fragment_curbside_vehicle_selector, parent, false);
    // Attaching after inflation keeps bind working on the layout root; attachToParent true
    // requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere from this layout; findViewById searches rootView and
   * every descendant, so views can sit at any depth.
   */
  @NonNull
  public static DialogFragmentCurbsideVehicleSelectorBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID still in "id" for the error below.
    int id;
    missingId: {
      // Checks follow this fixed order: if cvs_back and cvs_vehicle_list were both missing, the
      // error would name cvs_back, the first one checked.
      id = R.id.cvs_back;
      ImageView cvsBack = rootView.findViewById(id);
      if (cvsBack == null) {
        break missingId;
      }

      id = R.id.cvs_color_error;
      TextView cvsColorError = rootView.findViewById(id);
      if (cvsColorError == null) {
        break missingId;
      }

      id = R.id.cvs_color_list;
      // The list is only found and stored here; no adapter or layout manager is set in this class,
      // so the caller must supply both.
      RecyclerView cvsColorList = rootView.findViewById(id);
      if (cvsColorList == null) {
        break missingId;
      }

      // The resource ID has an underscore before the digit (cvs_divider_1) while the field name
      // drops it (cvsDivider1); renaming the ID in the layout means changing this lookup too.
      id = R.id.cvs_divider_1;
      View cvsDivider1 = rootView.findViewById(id);
      if (cvsDivider1 == null) {
        break missingId;
      }

      id = R.id.cvs_divider_2;
      View cvsDivider2 = rootView.findViewById(id);
      if (cvsDivider2 == null) {
        break missingId;
      }

      id = R.id.cvs_divider_3;
      View cvsDivider3 = rootView.findViewById(id);
      if (cvsDivider3 == null) {
        break missingId;
      }

      id = R.id.cvs_selectcolor_title;
      TextView cvsSelectcolorTitle = rootView.findViewById(id);
      if (cvsSelectcolorTitle == null) {
        break missingId;
      }

      id = R.id.cvs_selectvehicle_title;
      TextView cvsSelectvehicleTitle = rootView.findViewById(id);
      if (cvsSelectvehicleTitle == null) {
        break missingId;
      }

      id = R.id.cvs_set_button;
      Button cvsSetButton = rootView.findViewById(id);
      if (cvsSetButton == null) {
        break missingId;
      }

      id = R.id.cvs_title;
      TextView cvsTitle = rootView.findViewById(id);
      if (cvsTitle == null) {
        break missingId;
      }

      id = R.id.cvs_vehicle_error;
      TextView cvsVehicleError = rootView.findViewById(id);
      if (cvsVehicleError == null) {
        break missingId;
      }

      id = R.id.cvs_vehicle_list;
      RecyclerView cvsVehicleList = rootView.findViewById(id);
      if (cvsVehicleList == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; the cast throws ClassCastException
      // if the layout's root element is not a ConstraintLayout.
      return new DialogFragmentCurbsideVehicleSelectorBinding((ConstraintLayout) rootView, cvsBack,
          cvsColorError, cvsColorList, cvsDivider1, cvsDivider2, cvsDivider3, cvsSelectcolorTitle,
          cvsSelectvehicleTitle, cvsSetButton, cvsTitle, cvsVehicleError, cvsVehicleList);
    }
    // Turns the integer left in id into its package:type/entry resource name, so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before construction, so a caller never ends up with a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
