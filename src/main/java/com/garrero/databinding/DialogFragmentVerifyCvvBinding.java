/*
 * Wraps the dialog_fragment_verify_cvv layout so callers reach its ten named child views as typed,
 * non-null fields instead of looking them up by ID. Both inflate overloads build the view tree and
 * hand its root to bind. bind finds each child in a fixed order, stops at the first one that is
 * absent and throws naming that ID. Only bind reaches the private constructor, so every instance
 * holds a complete set of views.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.zalrofen.services.ui.views.CustomEditText;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentVerifyCvvBinding implements ViewBinding {
    /**
     * The layout's top-level view. bind casts whatever root it receives to ConstraintLayout, so
     * binding a view of another type fails with ClassCastException before any child is stored.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView verifycvvCardImage;

    @NonNull
    public final TextView verifycvvCardInfo;

    @NonNull
    public final ImageView verifycvvClose;

    /**
     * Typed as the app's CustomEditText, so the view carrying verifycvv_cvv must be that class or
     * a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CustomEditText verifycvvCvv;

    @NonNull
    public final TextView verifycvvDisclaimer;

    @NonNull
    public final View verifycvvDivider1;

    @NonNull
    public final View verifycvvDivider2;

    @NonNull
    public final LinearLayout verifycvvPaymentFrame;

    @NonNull
    public final MaterialButton verifycvvPlaceorder;

    @NonNull
    public final TextView verifycvvTitle;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded; it stores
     * the references without further checks.
     */
    private DialogFragmentVerifyCvvBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView verifycvvCardImage, @NonNull TextView verifycvvCardInfo,
            @NonNull ImageView verifycvvClose, @NonNull CustomEditText verifycvvCvv,
            @NonNull TextView verifycvvDisclaimer, @NonNull View verifycvvDivider1,
            @NonNull View verifycvvDivider2, @NonNull LinearLayout verifycvvPaymentFrame,
            @NonNull MaterialButton verifycvvPlaceorder, @NonNull TextView verifycvvTitle) {
        this.rootView = rootView;
        this.verifycvvCardImage = verifycvvCardImage;
        this.verifycvvCardInfo = verifycvvCardInfo;
        this.verifycvvClose = verifycvvClose;
        this.verifycvvCvv = verifycvvCvv;
        this.verifycvvDisclaimer = verifycvvDisclaimer;
        this.verifycvvDivider1 = verifycvvDivider1;
        this.verifycvvDivider2 = verifycvvDivider2;
        this.verifycvvPaymentFrame = verifycvvPaymentFrame;
        this.verifycvvPlaceorder = verifycvvPlaceorder;
        this.verifycvvTitle = verifycvvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentVerifyCvvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentVerifyCvvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can turn the root's layout_ attributes into
        // layout params. attach stays false here so inflate returns the layout's own root rather
        // than the parent, and any attaching is done by hand below.
        View root = inflater.inflate(R.layout.dialog_fragment_verify_cvv, parent, false);
        // Setting attachToParent requires a non-null parent, since parent.addView is called
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentVerifyCvvBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before calling findViewById, so a break leaves id naming the view that
        // was missing. Checks run in field order: with card image, card info and close present but
        // verifycvv_cvv absent, the block exits at the fourth check. The error then names
        // verifycvv_cvv even if later views are missing too.
        missingId: {
            id = R.id.verifycvv_card_image;
            ImageView verifycvvCardImage = rootView.findViewById(id);
            if (verifycvvCardImage == null) {
                break missingId;
            }

            id = R.id.verifycvv_card_info;
            TextView verifycvvCardInfo = rootView.findViewById(id);
            if (verifycvvCardInfo == null) {
                break missingId;
            }

            id = R.id.verifycvv_close;
            ImageView verifycvvClose = rootView.findViewById(id);
            if (verifycvvClose == null) {
                break missingId;
            }

            id = R.id.verifycvv_cvv;
            CustomEditText verifycvvCvv = rootView.findViewById(id);
            if (verifycvvCvv == null) {
                break missingId;
            }

            id = R.id.verifycvv_disclaimer;
            TextView verifycvvDisclaimer = rootView.findViewById(id);
            if (verifycvvDisclaimer == null) {
                break missingId;
            }

            id = R.id.verifycvv_divider_1;
            View verifycvvDivider1 = rootView.findViewById(id);
            if (verifycvvDivider1 == null) {
                break missingId;
            }

            id = R.id.verifycvv_divider_2;
            View verifycvvDivider2 = rootView.findViewById(id);
            if (verifycvvDivider2 == null) {
                break missingId;
            }

            id = R.id.verifycvv_payment_frame;
            LinearLayout verifycvvPaymentFrame = rootView.findViewById(id);
            if (verifycvvPaymentFrame == null) {
                break missingId;
            }

            id = R.id.verifycvv_placeorder;
            MaterialButton verifycvvPlaceorder = rootView.findViewById(id);
            if (verifycvvPlaceorder == null) {
                break missingId;
            }

            id = R.id.verifycvv_title;
            TextView verifycvvTitle = rootView.findViewById(id);
            if (verifycvvTitle == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned non-null. findViewById searches the root
            // and all its descendants, so a child nested at any depth is found.
            return new DialogFragmentVerifyCvvBinding((ConstraintLayout) rootView,
                    verifycvvCardImage, verifycvvCardInfo, verifycvvClose, verifycvvCvv,
                    verifycvvDisclaimer, verifycvvDivider1, verifycvvDivider2,
                    verifycvvPaymentFrame, verifycvvPlaceorder, verifycvvTitle);
        }
        // getResourceName returns the full name in package:type/entry form, so the message ends
        // with something like :id/verifycvv_cvv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
