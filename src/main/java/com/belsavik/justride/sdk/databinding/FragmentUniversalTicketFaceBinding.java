/*
 * Binds the fragment_universal_ticket_face layout, whose RelativeLayout root holds a ProgressBar
 * and a WebView. bind looks up the spinner and then the WebView, and reuses the root itself as
 * ticketFaceWebViewContainer, so that field and getRootLayout() return the same object. A missing
 * spinner or WebView ends the lookup with a NullPointerException naming it.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.justride.sdk.R;

import views.ValidationToggleClickListener;

public final class FragmentUniversalTicketFaceBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar ticketFaceProgressSpinner;

    @NonNull
    public final WebView ticketFaceWebView;

    /**
     * Set to the root view, not to a separately found child.
     */
    @NonNull
    public final RelativeLayout ticketFaceWebViewContainer;

    private FragmentUniversalTicketFaceBinding(@NonNull RelativeLayout rootView,
                                               @NonNull ProgressBar ticketFaceProgressSpinner,
                                               @NonNull WebView ticketFaceWebView,
                                               @NonNull RelativeLayout ticketFaceWebViewContainer) {
        this.rootView = rootView;
        this.ticketFaceProgressSpinner = ticketFaceProgressSpinner;
        this.ticketFaceWebView = ticketFaceWebView;
        this.ticketFaceWebViewContainer = ticketFaceWebViewContainer;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * @return Return the view of the {@link RelativeLayout} for this field.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static FragmentUniversalTicketFaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketFaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_universal_ticket_face, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketFaceBinding bind(@NonNull View rootView) {
        // Tracks the current lookup; only the spinner and WebView IDs can end up here.
        int id;
        missingId: {
            id = R.id.ticketFaceProgressSpinner;
            ProgressBar ticketFaceProgressSpinner = (ProgressBar) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (ticketFaceProgressSpinner != null) {
                id = R.id.ticketFaceWebView;
                // A view under this ID that is not a WebView fails the cast with
                // ClassCastException.
                WebView ticketFaceWebView = (WebView) ValidationToggleClickListener.findChildViewById(id, rootView);
                if (ticketFaceWebView != null) {
                    // There is no lookup for the container: the root is cast and used directly, so
                    // a root that is not a RelativeLayout fails here with ClassCastException.
                    RelativeLayout ticketFaceWebViewContainer = (RelativeLayout) rootView;

                    // The root is passed twice, as rootView and as the container.
                    return new FragmentUniversalTicketFaceBinding((RelativeLayout) rootView,
                            ticketFaceProgressSpinner,
                            ticketFaceWebView,
                            ticketFaceWebViewContainer);
                }
            }
            // Reached if either lookup returned null. Example: a present spinner with no WebView
            // leaves id at R.id.ticketFaceWebView.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
