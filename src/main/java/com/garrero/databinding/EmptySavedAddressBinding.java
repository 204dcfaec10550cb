/*
 * Binds the empty_saved_address layout. inflate creates the tree, and bind finds esa_text and
 * guideline4 beneath the root, failing with a NullPointerException on the first one absent. It
 * then returns an instance holding both views plus the root.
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

public final class EmptySavedAddressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView esaText;

    @NonNull
    public final Guideline guideline4;

    /**
     * Same object as rootView; bind fills it by casting the root, not by a child lookup.
     */
    @NonNull
    public final ConstraintLayout linearLayout2;

    private EmptySavedAddressBinding(@NonNull ConstraintLayout rootView, @NonNull TextView esaText,
            @NonNull Guideline guideline4, @NonNull ConstraintLayout linearLayout2) {
        this.rootView = rootView;
        this.esaText = esaText;
        this.guideline4 = guideline4;
        this.linearLayout2 = linearLayout2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptySavedAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root's layout_ attributes yield no layout params, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptySavedAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.empty_saved_address, parent, false);
        // Needs a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptySavedAddressBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.esa_text;
            TextView esaText = rootView.findViewById(id);
            if (esaText == null) {
                break missingId;
            }

            // guideline4 is looked up by ID like any other view; if that ID occurs more than once
            // in the tree, findViewById returns the first match.
            id = R.id.guideline4;
            Guideline guideline4 = rootView.findViewById(id);
            if (guideline4 == null) {
                break missingId;
            }

            ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

            return new EmptySavedAddressBinding((ConstraintLayout) rootView, esaText, guideline4,
                    linearLayout2);
        }
        // Because id was set before the lookup that returned null, this resolves the name of
        // exactly the view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
