/*
 * Wraps the dialog_fragment_webview_container layout, exposing its nine named children as typed,
 * non-null fields; they include a WebView, a retry button and a ConstraintLayout Group. inflate
 * builds the tree and passes its root to bind. bind looks each ID up in a fixed order and throws
 * on the first absent one, so a returned instance always holds every view.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

public final class DialogFragmentWebviewContainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView containerBack;

    @NonNull
    public final View containerDivider;

    @NonNull
    public final TextView containerErrorDescription;

    @NonNull
    public final ImageView containerErrorImage;

    @NonNull
    public final TextView containerErrorTitle;

    /**
     * A ConstraintLayout Group draws nothing itself. Changing its visibility or elevation applies
     * to each view it references, so one call can show or hide a set of views together; which
     * views depends on the IDs it references in the layout.
     */
    @NonNull
    public final Group containerErrorViews;

    @NonNull
    public final MaterialButton containerRetry;

    @NonNull
    public final TextView containerTitle;

    /**
     * Held as a plain WebView reference; nothing in this class loads content or configures
     * settings or clients, so callers must do that.
     */
    @NonNull
    public final WebView containerWebView;

    private DialogFragmentWebviewContainerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView containerBack, @NonNull View containerDivider,
            @NonNull TextView containerErrorDescription, @NonNull ImageView containerErrorImage,
            @NonNull TextView containerErrorTitle, @NonNull Group containerErrorViews,
            @NonNull MaterialButton containerRetry, @NonNull TextView containerTitle,
            @NonNull WebView containerWebView) {
        this.rootView = rootView;
        this.containerBack = containerBack;
        this.containerDivider = containerDivider;
        this.containerErrorDescription = containerErrorDescription;
        this.containerErrorImage = containerErrorImage;
        this.containerErrorTitle = containerErrorTitle;
        this.containerErrorViews = containerErrorViews;
        this.containerRetry = containerRetry;
        this.containerTitle = containerTitle;
        this.containerWebView = containerWebView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentWebviewContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's layout_ attributes produce no layout params until
        // the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentWebviewContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false even when a parent is given. The parent only supplies layout
        // params, and the returned View is then this layout's root, which bind needs; the explicit
        // addView below does the attaching.
        View root = inflater.inflate(R.layout.dialog_fragment_webview_container, parent, false);
        if (attachToParent) {
            // Reached only with attachToParent true, which requires parent to be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentWebviewContainerBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so breaking out of this block leaves it holding the
        // missing view's ID. Only the first missing view in this order is reported: without
        // container_back, for example, the message names it regardless of the other eight.
        missingId: {
            id = R.id.container_back;
            ImageView containerBack = rootView.findViewById(id);
            if (containerBack == null) {
                break missingId;
            }

            id = R.id.container_divider;
            View containerDivider = rootView.findViewById(id);
            if (containerDivider == null) {
                break missingId;
            }

            id = R.id.container_error_description;
            TextView containerErrorDescription = rootView.findViewById(id);
            if (containerErrorDescription == null) {
                break missingId;
            }

            id = R.id.container_error_image;
            ImageView containerErrorImage = rootView.findViewById(id);
            if (containerErrorImage == null) {
                break missingId;
            }

            id = R.id.container_error_title;
            TextView containerErrorTitle = rootView.findViewById(id);
            if (containerErrorTitle == null) {
                break missingId;
            }

            id = R.id.container_errorViews;
            Group containerErrorViews = rootView.findViewById(id);
            if (containerErrorViews == null) {
                break missingId;
            }

            id = R.id.container_retry;
            MaterialButton containerRetry = rootView.findViewById(id);
            if (containerRetry == null) {
                break missingId;
            }

            id = R.id.container_title;
            TextView containerTitle = rootView.findViewById(id);
            if (containerTitle == null) {
                break missingId;
            }

            id = R.id.container_webView;
            WebView containerWebView = rootView.findViewById(id);
            if (containerWebView == null) {
                break missingId;
            }

            // All nine children were found. The root must itself be a ConstraintLayout, or this
            // cast throws ClassCastException.
            return new DialogFragmentWebviewContainerBinding((ConstraintLayout) rootView,
                    containerBack, containerDivider, containerErrorDescription, containerErrorImage,
                    containerErrorTitle, containerErrorViews, containerRetry, containerTitle,
                    containerWebView);
        }
        // Turns the numeric ID into its package:type/entry name so the NullPointerException
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
