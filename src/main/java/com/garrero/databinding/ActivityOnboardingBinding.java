/*
 * Binds the activity_onboarding layout into seven typed, non-null fields: the root plus six
 * children found by ID. Both inflate overloads inflate without attaching, optionally add the root
 * to parent, and then defer to bind; bind can also be given a root that already exists. A missing
 * child stops the lookups and surfaces as a NullPointerException naming that child's resource.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.garrero.utils.ui.views.RootView;
import com.zalrofen.services.ui.views.CustomViewPager;
import com.google.android.material.button.MaterialButton;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final RootView rootView;

  @NonNull
  public final AppCompatTextView onboardingBody;

  @NonNull
  public final MaterialButton onboardingButton1;

  @NonNull
  public final TextView onboardingButton2;

  @NonNull
  public final Guideline onboardingImageGuideline;

  @NonNull
  public final CustomViewPager onboardingImageViewpager;

  @NonNull
  public final AppCompatTextView onboardingTitle;

  private ActivityOnboardingBinding(@NonNull RootView rootView,
      @NonNull AppCompatTextView onboardingBody, @NonNull MaterialButton onboardingButton1,
      @NonNull TextView onboardingButton2, @NonNull Guideline onboardingImageGuideline,
      @NonNull CustomViewPager onboardingImageViewpager,
      @NonNull AppCompatTextView onboardingTitle) {
    this.rootView = rootView;
    this.onboardingBody = onboardingBody;
    this.onboardingButton1 = onboardingButton1;
    this.onboardingButton2 = onboardingButton2;
    this.onboardingImageGuideline = onboardingImageGuideline;
    this.onboardingImageViewpager = onboardingImageViewpager;
    this.onboardingTitle = onboardingTitle;
  }

  @Override
  @NonNull
  public RootView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-based layout parameters and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the inflater is told false and
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Lookups run in field order, and id is overwritten before each one, so when a break leaves
    // the block id holds the ID of the lookup that just failed.
    int id;
    missingId: {
      id = R.id.onboarding_body;
      AppCompatTextView onboardingBody = rootView.findViewById(id);
      if (onboardingBody == null) {
        break missingId;
      }

      id = R.id.onboarding_button_1;
      MaterialButton onboardingButton1 = rootView.findViewById(id);
      if (onboardingButton1 == null) {
        break missingId;
      }

      id = R.id.onboarding_button_2;
      TextView onboardingButton2 = rootView.findViewById(id);
      if (onboardingButton2 == null) {
        break missingId;
      }

      id = R.id.onboarding_image_guideline;
      // The guideline is required like any other child, so a layout without this ID fails to bind.
      Guideline onboardingImageGuideline = rootView.findViewById(id);
      if (onboardingImageGuideline == null) {
        break missingId;
      }

      id = R.id.onboarding_image_viewpager;
      CustomViewPager onboardingImageViewpager = rootView.findViewById(id);
      if (onboardingImageViewpager == null) {
        break missingId;
      }

      id = R.id.onboarding_title;
      AppCompatTextView onboardingTitle = rootView.findViewById(id);
      if (onboardingTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RootView throws
      // ClassCastException here, after all six lookups have succeeded.
      return new ActivityOnboardingBinding((RootView) rootView, onboardingBody, onboardingButton1,
          onboardingButton2, onboardingImageGuideline, onboardingImageViewpager, onboardingTitle);
    }
    // Example: if onboarding_body and onboarding_button_1 resolve but onboarding_button_2 does
    // not, id equals R.id.onboarding_button_2, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
