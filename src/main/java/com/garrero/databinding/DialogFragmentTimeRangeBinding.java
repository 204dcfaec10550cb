/*
 * Gives typed access to the views of the dialog_fragment_time_range layout, including a Guideline,
 * two LoopView pickers, two dividers, a back image, a Button and a title. Both inflate overloads
 * pass through bind, which resolves the eight children once and throws naming the first one
 * missing. A successful bind yields an instance whose fields and ConstraintLayout root never
 * change.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.zalrofen.services.ui.loopview.LoopView;

public final class DialogFragmentTimeRangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView timerangeBack;

  @NonNull
  public final LoopView timerangeDatepicker;

  @NonNull
  public final View timerangeDivider1;

  @NonNull
  public final View timerangeDivider5;

  @NonNull
  public final LoopView timerangeHourpicker;

  @NonNull
  public final Button timerangeSetButton;

  @NonNull
  public final TextView timerangeTitle;

  /**
   * Private, so instances exist only through bind, after every argument has been checked against
   * null.
   */
  private DialogFragmentTimeRangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView timerangeBack,
      @NonNull LoopView timerangeDatepicker, @NonNull View timerangeDivider1,
      @NonNull View timerangeDivider5, @NonNull LoopView timerangeHourpicker,
      @NonNull Button timerangeSetButton, @NonNull TextView timerangeTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.timerangeBack = timerangeBack;
    this.timerangeDatepicker = timerangeDatepicker;
    this.timerangeDivider1 = timerangeDivider1;
    this.timerangeDivider5 = timerangeDivider5;
    this.timerangeHourpicker = timerangeHourpicker;
    this.timerangeSetButton = timerangeSetButton;
    this.timerangeTitle = timerangeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTimeRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTimeRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so it returns the layout's own root, which bind expects
    // to be a ConstraintLayout. The parent still guides which layout params the root receives.
    View root = inflater.inflate(R.layout.dialog_fragment_time_range, parent, false);
    // The caller must supply a non-null parent when asking to attach, since addView is called on
    // it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTimeRangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets every lookup share one failure exit. Because id is reassigned before
    // each search, it holds the id of the lookup that failed when control breaks out.
    missingId: {
      // The Guideline is looked up like any other child, so a layout without an element of this id
      // fails bind just as a missing picker would.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.timerange_back;
      ImageView timerangeBack = rootView.findViewById(id);
      if (timerangeBack == null) {
        break missingId;
      }

      id = R.id.timerange_datepicker;
      LoopView timerangeDatepicker = rootView.findViewById(id);
      if (timerangeDatepicker == null) {
        break missingId;
      }

      id = R.id.timerange_divider_1;
      View timerangeDivider1 = rootView.findViewById(id);
      if (timerangeDivider1 == null) {
        break missingId;
      }

      id = R.id.timerange_divider_5;
      View timerangeDivider5 = rootView.findViewById(id);
      if (timerangeDivider5 == null) {
        break missingId;
      }

      id = R.id.timerange_hourpicker;
      LoopView timerangeHourpicker = rootView.findViewById(id);
      if (timerangeHourpicker == null) {
        break missingId;
      }

      id = R.id.timerange_set_button;
      Button timerangeSetButton = rootView.findViewById(id);
      if (timerangeSetButton == null) {
        break missingId;
      }

      id = R.id.timerange_title;
      TextView timerangeTitle = rootView.findViewById(id);
      if (timerangeTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views; a root that is not a ConstraintLayout
      // makes the cast throw.
      return new DialogFragmentTimeRangeBinding((ConstraintLayout) rootView, guideline,
          timerangeBack, timerangeDatepicker, timerangeDivider1, timerangeDivider5,
          timerangeHourpicker, timerangeSetButton, timerangeTitle);
    }
    // For instance, if timerange_hourpicker is absent, the guideline, back, date picker and both
    // divider lookups succeed first. The error then names package:id/timerange_hourpicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
