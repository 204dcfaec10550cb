/*
 * Binds the edit-name dialog layout to eight typed, non-null view references, including two text
 * inputs and a save button. Both inflate overloads load R.layout.dialog_fragment_edit_name and
 * pass the root to bind. bind looks up each ID in a fixed order and builds the object only when
 * all eight are found. A missing one raises a NullPointerException that names its resource.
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

public final class DialogFragmentEditNameBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout since bind casts its argument to that class; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View editNameButtonDivider;

  @NonNull
  public final ImageView editNameClose;

  @NonNull
  public final View editNameDivider;

  @NonNull
  public final CustomEditText editNameFirstname;

  @NonNull
  public final CustomEditText editNameLastname;

  @NonNull
  public final MaterialButton editNameSave;

  @NonNull
  public final ScrollView editNameScrollview;

  @NonNull
  public final TextView editNameTitle;

  /**
   * Private, so instances come only from bind, which passes references already checked for null.
   */
  private DialogFragmentEditNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull View editNameButtonDivider, @NonNull ImageView editNameClose,
      @NonNull View editNameDivider, @NonNull CustomEditText editNameFirstname,
      @NonNull CustomEditText editNameLastname, @NonNull MaterialButton editNameSave,
      @NonNull ScrollView editNameScrollview, @NonNull TextView editNameTitle) {
    this.rootView = rootView;
    this.editNameButtonDivider = editNameButtonDivider;
    this.editNameClose = editNameClose;
    this.editNameDivider = editNameDivider;
    this.editNameFirstname = editNameFirstname;
    this.editNameLastname = editNameLastname;
    this.editNameSave = editNameSave;
    this.editNameScrollview = editNameScrollview;
    this.editNameTitle = editNameTitle;
  }

  /**
   * The searched root; every field is this view or one of its descendants.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied and the caller
    // attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, while a non-null parent
    // still provides its layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_edit_name, parent, false);
    // Attaching here keeps root as bind's input; attachToParent true with a null parent makes
    // addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout; findViewById searches rootView and all its
   * descendants.
   */
  @NonNull
  public static DialogFragmentEditNameBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID still in "id" for the error below.
    int id;
    missingId: {
      // Order sets the reported ID: if edit_name_firstname and edit_name_save were both absent,
      // edit_name_firstname would be named, because it is checked first.
      id = R.id.edit_name_button_divider;
      View editNameButtonDivider = rootView.findViewById(id);
      if (editNameButtonDivider == null) {
        break missingId;
      }

      id = R.id.edit_name_close;
      ImageView editNameClose = rootView.findViewById(id);
      if (editNameClose == null) {
        break missingId;
      }

      id = R.id.edit_name_divider;
      View editNameDivider = rootView.findViewById(id);
      if (editNameDivider == null) {
        break missingId;
      }

      id = R.id.edit_name_firstname;
      CustomEditText editNameFirstname = rootView.findViewById(id);
      if (editNameFirstname == null) {
        break missingId;
      }

      id = R.id.edit_name_lastname;
      CustomEditText editNameLastname = rootView.findViewById(id);
      if (editNameLastname == null) {
        break missingId;
      }

      id = R.id.edit_name_save;
      MaterialButton editNameSave = rootView.findViewById(id);
      if (editNameSave == null) {
        break missingId;
      }

      id = R.id.edit_name_scrollview;
      ScrollView editNameScrollview = rootView.findViewById(id);
      if (editNameScrollview == null) {
        break missingId;
      }

      id = R.id.edit_name_title;
      TextView editNameTitle = rootView.findViewById(id);
      if (editNameTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException unless
      // the layout's root element is a ConstraintLayout.
      return new DialogFragmentEditNameBinding((ConstraintLayout) rootView, editNameButtonDivider,
          editNameClose, editNameDivider, editNameFirstname, editNameLastname, editNameSave,
          editNameScrollview, editNameTitle);
    }
    // getResourceName gives the package:type/entry name of the ID left in id, so the message names
    // the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
