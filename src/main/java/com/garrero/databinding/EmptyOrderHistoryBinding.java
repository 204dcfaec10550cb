/*
 * Binds the empty_order_history layout. bind finds the eoh_guideline and eoh_text children,
 * throwing on the first absent one, and stores them with the root, which also fills linearLayout2.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class EmptyOrderHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline eohGuideline;

    @NonNull
    public final TextView eohText;

    /**
     * Refers to the same object as rootView, set from the root in bind, rather than to a separate
     * child view.
     */
    @NonNull
    public final ConstraintLayout linearLayout2;

    private EmptyOrderHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline eohGuideline, @NonNull TextView eohText,
            @NonNull ConstraintLayout linearLayout2) {
        this.rootView = rootView;
        this.eohGuideline = eohGuideline;
        this.eohText = eohText;
        this.linearLayout2 = linearLayout2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is passed as false so inflate returns the layout root itself. Any attaching
        // happens through addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.empty_order_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyOrderHistoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run guideline first, then text, so if both are missing the error names
            // eoh_guideline.
            id = R.id.eoh_guideline;
            Guideline eohGuideline = rootView.findViewById(id);
            if (eohGuideline == null) {
                break missingId;
            }

            id = R.id.eoh_text;
            TextView eohText = rootView.findViewById(id);
            if (eohText == null) {
                break missingId;
            }

            // No lookup here: the root itself is cast, so a root that is not a ConstraintLayout
            // throws ClassCastException rather than the missing-view error.
            ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

            return new EmptyOrderHistoryBinding((ConstraintLayout) rootView, eohGuideline, eohText,
                    linearLayout2);
        }
        // id still holds the value set just before the failed lookup, so the message names that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
