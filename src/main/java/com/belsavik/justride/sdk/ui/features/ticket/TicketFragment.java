/*
 * Drives the ticket screen, which shows a ticket's status, name, strapline and configurable
 * content, plus a validation area that switches between a barcode image and a visual validator.
 * Every view field is bound in onActivityCreated and styled once from the presenter's screen
 * configuration, so the package-private callbacks (showLoadingTicketView, onTicketLoadSuccess,
 * onTicketLoadFailure, setBarcodeBitmap, the vis-val setters) must not run before then.
 * onTicketLoadSuccess picks one of four layouts from the ticket state. Switching validation mode
 * animates the container height, fades the two views against each other, then stores the new mode
 * on the presenter. Activation can go through a disclaimer dialog, whose result comes back through
 * onActivityResult.
 */
package com.belsavik.justride.sdk.ui.features.ticket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.jobs.ticket.get.GenerateDisplayProductName;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryBuilderException;
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment;
import com.belsavik.justride.sdk.ui.base.fragments.BasePresentedFragment;
import com.belsavik.justride.sdk.ui.configuration.DimensionsHelper;
import com.belsavik.justride.sdk.ui.configuration.screens.base.Font;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketConfigurableContent;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.justride.sdk.ui.features.ticket.custom_actions.TicketActionsFragment;
import com.belsavik.justride.sdk.ui.features.ticket.disclaimer.TicketActivationDisclaimerFragment;
import com.belsavik.justride.sdk.ui.features.ticket_info.TicketInfoActivity;

/**
 * The Fragment behind the ticket screen. Displays the validation views (barcode and visual
 * validator) as well as details about the ticket and the ticket state.
 */
public class TicketFragment extends BasePresentedFragment<TicketFragment, TicketPresenter> {

    /**
     * Bundle keys that createBundle fills with the ticket id, the validation mode and the initial
     * visibility; the mode is stored as the enum's name() string, so a reader must turn it back
     * into a ValidationMode with valueOf.
     */
    static final String KEY_TICKET_ID = "KEY_TICKET_ID";
    static final String KEY_VALIDATION_MODE = "KEY_VALIDATION_MODE";
    static final String KEY_VISIBLE = "KEY_VISIBLE";

    /**
     * Request code given to setTargetFragment for the activation disclaimer dialog;
     * onActivityResult compares against it before activating the ticket.
     */
    private static final int REQUEST_CODE_ACTIVATE_TICKET = 0;

    /**
     * All view references below stay null until onActivityCreated binds them, so any method that
     * touches them must run after that callback.
     */
    private View rootContainer;
    private View loadingContainer;
    private View errorContainer;
    private ImageView loadingHintIcon;
    private TextView loadingHintLabel;
    private ImageView errorHintIcon;
    private TextView errorHintLabel;
    private View ticketContentContainer;
    private VisualValidationView visValView;
    private ViewGroup ticketStatusContainer;
    private TextView ticketStatusHeaderTextView;
    private TextView ticketStatusSubHeaderTextView;
    private ViewGroup validationViewContainer;
    private ViewGroup validationToggleContainer;
    private ViewGroup validationContainer;
    private ViewGroup ticketWarningContainer;
    private ImageView barcodeImageView;
    private TextView pullToRevealTextView;
    private ImageView validationToggleUpImageView;
    private ImageView validationToggleDownImageView;
    private Button activateTicketButton;
    private TextView activationTimeTextView;
    private TextView ticketNameTextView;
    private WebView ticketConfigurableContentWebView;
    private ViewGroup ticketSection;
    private Button ticketInfoButton;
    private Button ticketActionButton;
    private TextView ticketWarningHeaderTextView;
    private TextView ticketUseItOrLoseItTextView;
    private ViewGroup ticketUseItOrLoseItContainer;
    private ViewGroup ticketNameContainer;
    private ViewGroup ticketStraplineContainer;
    private TextView ticketStraplineTextView;
    private FrameLayout ticketFaceViewContainer;

    /**
     * Optional; while null, a successful load simply skips reporting the product name.
     */
    private OnTicketLoadListener ticketLoadListener;

    /**
     * The presenter factory class goes to the base class, which supplies the presenter field that
     * every method below reads its configuration and ticket data from.
     */
    public TicketFragment() {
        super(TicketPresenter.Factory.class);
    }

    /**
     * Uses the ticket button corner radius rather than the section radius, so the activate button
     * matches the info and action buttons. Called at start-up and again in onTicketLoadSuccess,
     * because the unusable-ticket branch replaces this background with a grey one.
     */
    private void applyActivateTicketButtonBackgroundColour(final String colour) {
        applyBackgroundColor(
                activateTicketButton,
                colour,
                presenter.getScreenConfiguration().getTicketButtonCornerRadius());
    }

    /**
     * Overload without a corner radius; only the root container and the use-it-or-lose-it
     * container are styled through it.
     */
    private void applyBackgroundColor(final View view, final String colour) {
        presenter.getUiConfigurationHelper().applyBackgroundColour(
                view,
                colour);
    }

    /**
     * Tints the drawable resource with the given colour string through the configuration helper;
     * it needs getResources, so the fragment must be attached when this runs.
     */
    private void applyDrawable(
            final ImageView drawView,
            final int drawable,
            final String iconColour) {
        presenter.getUiConfigurationHelper().applyDrawable(
                drawView,
                getResources(),
                drawable,
                iconColour);
    }

    private void applyFont(final TextView textView, final Font font) {
        presenter.getUiConfigurationHelper().applyFont(textView, font);

    }

    /**
     * Turns the configured dp height into pixels and drops any fraction with the int cast, so a
     * result of 240.75 px becomes 240. The existing layout params are changed and set back so the
     * web view is laid out again at the new height.
     */
    private void applyTicketConfigurableContentHeight() {
        final TicketConfigurableContent ticketConfigurableContent = presenter.getScreenConfiguration()
                .getTicketConfigurableContent();
        final int heightPx = (int) presenter.getDimensionsHelper().dpToPx(ticketConfigurableContent.getHeightDp());
        final ViewGroup.LayoutParams layoutParams = ticketConfigurableContentWebView
                .getLayoutParams();
        layoutParams.height = heightPx;
        ticketConfigurableContentWebView.setLayoutParams(layoutParams);
    }

    /**
     * Runs once from onActivityCreated after every view is bound. It hands the barcode refresh
     * interval to the presenter first, then applies colours, drawables and fonts. The activation
     * time label and the white sections use fixed colour literals instead of configured ones, but
     * they still take the configured section corner radius.
     */
    private void applyUiConfiguration() {
        final TicketScreenConfiguration ticketScreenConfiguration = presenter.getScreenConfiguration();

        presenter.setBarcodeUpdateIntervalMilliseconds(
                ticketScreenConfiguration.getBarcodeRefreshIntervalMilliseconds());

        applyBackgroundColor(rootContainer, ticketScreenConfiguration.getBackgroundColour());

        // Both hint icons take the hint label font colour, so each icon matches the label text
        // beside it.
        applyDrawable(
                loadingHintIcon,
                R.drawable.com_belsavik_justride_sdk_icon_sync_white,
                ticketScreenConfiguration.getHintLabelFont().getColor());
        applyDrawable(
                errorHintIcon,
                R.drawable.com_belsavik_justride_sdk_icon_error_white,
                ticketScreenConfiguration.getHintLabelFont().getColor());

        // The configured activate-button colour set here is also re-applied per state in
        // onTicketLoadSuccess.
        applyActivateTicketButtonBackgroundColour(ticketScreenConfiguration.getActivateButtonBackgroundColour());

        applyBackgroundColor(
                activationTimeTextView,
                "#DE2A42",
                ticketScreenConfiguration.getTicketSectionCornerRadius());
        applyBackgroundColor(
                ticketNameContainer,
                "#FFFFFF",
                ticketScreenConfiguration.getTicketSectionCornerRadius());
        applyBackgroundColor(
                ticketConfigurableContentWebView,
                "#FFFFFF",
                ticketScreenConfiguration.getTicketSectionCornerRadius());
        applyBackgroundColor(
                ticketInfoButton,
                ticketScreenConfiguration.getTicketButtonBackgroundColour(),
                ticketScreenConfiguration.getTicketButtonCornerRadius());
        applyBackgroundColor(
                ticketActionButton,
                ticketScreenConfiguration.getTicketButtonBackgroundColour(),
                ticketScreenConfiguration.getTicketButtonCornerRadius());
        applyBackgroundColor(
                ticketSection,
                "#FFFFFF",
                ticketScreenConfiguration.getTicketSectionCornerRadius());

        applyBackgroundColor(
                ticketUseItOrLoseItContainer,
                ticketScreenConfiguration.getTicketUseItOrLoseItBackgroundColour());
        // The toggle background depends on configuration and the action button on whether a ticket
        // actions provider exists, so both are settled here before the fonts are applied.
        applyValidationToggleDrawable();
        checkTicketActionsAvailability();

        applyFont(activateTicketButton, ticketScreenConfiguration.getActivateButtonFont());
        applyFont(activationTimeTextView, ticketScreenConfiguration.getRecentActivationIndicatorFont());
        applyFont(errorHintLabel, ticketScreenConfiguration.getHintLabelFont());
        applyFont(loadingHintLabel, ticketScreenConfiguration.getHintLabelFont());
        applyFont(pullToRevealTextView, ticketScreenConfiguration.getPullToRevealFont());
        applyFont(ticketInfoButton, ticketScreenConfiguration.getTicketButtonFont());
        applyFont(ticketActionButton, ticketScreenConfiguration.getTicketButtonFont());
        applyFont(ticketNameTextView, ticketScreenConfiguration.getTicketNameFont());
        applyFont(ticketStatusHeaderTextView, ticketScreenConfiguration.getTicketStatusHeaderFont());
        applyFont(ticketStatusSubHeaderTextView, ticketScreenConfiguration.getTicketStatusSubHeaderFont());
        applyFont(ticketWarningHeaderTextView, ticketScreenConfiguration.getTicketWarningHeaderFont());
        applyFont(ticketUseItOrLoseItTextView, ticketScreenConfiguration.getTicketUseItOrLoseItFont());
        applyFont(ticketStraplineTextView, ticketScreenConfiguration.getTicketStraplineFont());
    }

    /**
     * The configured toggle colour becomes the fill of the semi-circle background, while the arrow
     * images are set as they are, without a tint. Color.parseColor throws IllegalArgumentException
     * if the configured string cannot be parsed.
     */
    private void applyValidationToggleDrawable() {
        final TicketScreenConfiguration screenConfiguration = presenter.getScreenConfiguration();
        final DimensionsHelper dimensionsHelper = presenter.getDimensionsHelper();

        // Set the icons for up/down arrows.
        final int iconColour = Color.parseColor(screenConfiguration.getVisValBarcodeToggleBackgroundColour());
        validationToggleDownImageView.setImageResource(R.drawable.com_belsavik_justride_sdk_arrow_down_white);
        validationToggleUpImageView.setImageResource(R.drawable.com_belsavik_justride_sdk_arrow_up_white);

        // Set the background of the toggle to a semi-circle.
        final SemiCircleDrawable semiCircleDrawable = new SemiCircleDrawable(iconColour, dimensionsHelper);
        validationToggleContainer.setBackground(semiCircleDrawable);
    }

    /**
     * The action button is shown and enabled only when the presenter returns a ticket actions
     * provider. Otherwise it is set to GONE, which also removes it from the layout, and disabled
     * so it cannot be clicked.
     */
    private void checkTicketActionsAvailability() {
        if (presenter.getTicketActionsProvider() != null) {
            ticketActionButton.setVisibility(View.VISIBLE);
            ticketActionButton.setEnabled(true);
        } else {
            ticketActionButton.setVisibility(View.GONE);
            ticketActionButton.setEnabled(false);
        }
    }

    /**
     * Shows the ticket face view if the presenter provides one, otherwise hides the face view
     * container and sizes the configurable content web view.
     */
    private void configureTicketConfigurableContent() {
        // If getTicketFaceView throws TicketSummaryBuilderException, neither container's
        // visibility is touched and only a long toast is shown. When a face view exists, the
        // container is emptied first, so repeated loads never stack views and the same view
        // instance can be added again without already having a parent.
        try {
            final View ticketFaceView = presenter.getTicketFaceView();

            if (ticketFaceView != null) {
                ticketConfigurableContentWebView.setVisibility(View.GONE);
                ticketFaceViewContainer.removeAllViews();
                ticketFaceViewContainer.addView(ticketFaceView);
            } else {
                ticketFaceViewContainer.setVisibility(View.GONE);
                applyTicketConfigurableContentHeight();
            }
        } catch (final TicketSummaryBuilderException e) {
            Toast.makeText(
                    getActivity(),
                    R.string.com_belsavik_justride_sdk_get_ticket_face_error,
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Convenience factory that starts with ValidationMode.UNDEFINED and the fragment marked
     * visible.
     */
    public static TicketFragment create(
            final AndroidJustRideSdk sdk,
            final String ticketId) {
        return create(
                sdk,
                ticketId,
                ValidationMode.UNDEFINED,
                true);
    }

    /**
     * Extends the base bundle, which carries the SDK, with this screen's keys. validationMode must
     * be non-null because name() is called on it.
     */
    static Bundle createBundle(
            final AndroidJustRideSdk sdk,
            final String ticketId,
            final ValidationMode validationMode,
            final boolean isFragmentVisible) {
        final Bundle pageFragmentBundle = BaseFragment.createBundle(sdk);
        pageFragmentBundle.putString(KEY_TICKET_ID, ticketId);
        pageFragmentBundle.putString(KEY_VALIDATION_MODE, validationMode.name());
        pageFragmentBundle.putBoolean(KEY_VISIBLE, isFragmentVisible);

        return pageFragmentBundle;
    }

    /**
     * Handles an "Activate Ticket" button click. Shows the activation disclaimer or immediately activates the ticket.
     */
    public static void activateTicketClick(final TicketFragment fragment, final View v) {
        // The view argument is not read. The handler delegates to the instance so that the
        // disclaimer check in activateTicket applies.
        fragment.activateTicket();
    }

    /**
     * Returns an empty string when the timestamp is null, so a state such as USED with no
     * finalization timestamp clears the sub-header instead of formatting a missing date. Otherwise
     * the formatted date fills the resource's format argument.
     */
    private String getTicketStatusSubHeaderText(
            final int messageResourceId,
            final Long subHeaderDate) {
        if (subHeaderDate != null) {
            return getString(messageResourceId, presenter.formatDateTime(subHeaderDate));
        } else {
            return "";
        }
    }

    /**
     * Handles an "Ticket Actions" button click. Shows the ticket actions dialog.
     */
    public static void showTicketActionsClick(final TicketFragment fragment, final View v) {
        // The view argument is not read; the handler opens the ticket actions dialog for this
        // fragment's ticket.
        fragment.showTicketActions();
    }

    /**
     * Jumps straight to the current mode's full height without animating, then makes the matching
     * view visible. It is used on load and when the mode is set directly.
     */
    private void initialiseValidationView() {
        setValidationViewHeight(presenter.getValidationMode().getHeightPixels(getResources()));
        refreshValidationView();
    }

    /**
     * Handles a "Ticket Info" button click. Shows the ticket info activity.
     */
    public static void navigateToTicketInfoClick(final TicketFragment fragment, final View v) {
        // The view argument is not read; the handler starts the ticket info screen.
        fragment.navigateToTicketInfo();
    }

    /**
     * Handles a "Validation Mode Toggle" button click. Switches display between the Barcode and Visual Validator.
     */
    public static void toggleValidationModeClick(final TicketFragment fragment, final View v) {
        // The view argument is not read; the handler animates to whichever mode is not current.
        fragment.animateValidationModeChange();
    }

    /**
     * Settles the validation area after an animation or at start-up. Alphas are reset to 1 because
     * resizeValidationView leaves them fractional. INVISIBLE rather than GONE keeps both views in
     * the layout. The barcode and vis-val content is then refreshed for the mode now current.
     */
    private void refreshValidationView() {
        if (presenter.getValidationMode() == ValidationMode.BARCODE) {
            // Barcode should be fully visible.
            barcodeImageView.setVisibility(View.VISIBLE);
            visValView.setVisibility(View.INVISIBLE);
        } else {
            // Visual validator should be fully visible.
            barcodeImageView.setVisibility(View.INVISIBLE);
            visValView.setVisibility(View.VISIBLE);
        }

        barcodeImageView.setAlpha(1.0f);
        visValView.setAlpha(1.0f);
        updateValidationToggleArrow(presenter.getValidationMode());
        presenter.updateBarcode();
        presenter.updateVisVal();
    }

    /**
     * Called on every animation frame with the interpolated height. Both views stay visible while
     * their alphas cross-fade according to how far the height has moved from the visual validator
     * height toward the barcode height.
     */
    private void resizeValidationView(final int viewHeight) {

        setValidationViewHeight(viewHeight);
        // Ensure both views stay visible for smoother animations.
        barcodeImageView.setVisibility(View.VISIBLE);
        visValView.setVisibility(View.VISIBLE);

        final int visValHeight = ValidationMode.VISUAL_VALIDATOR.getHeightPixels(getResources());
        final int barcodeHeight = ValidationMode.BARCODE.getHeightPixels(getResources());

        // Worked example: with a visual validator height of 200 px, a barcode height of 400 px and
        // a frame height of 300 px, currentHeight is 100 and maxHeight is 200. That gives a
        // fraction of 0.5, so each view is at half opacity. The overshoot interpolator can push
        // the height past either end, which takes the fraction above 1 or below 0 for a few
        // frames.
        final float currentHeight = viewHeight - visValHeight;

        final float maxHeight = barcodeHeight - visValHeight;
        final float fractionOfBarcode = currentHeight / maxHeight;

        visValView.setAlpha(1 - fractionOfBarcode);
        barcodeImageView.setAlpha(fractionOfBarcode);
    }

    /**
     * Changes the container's existing layout params and sets them back, so a new layout pass is
     * requested.
     */
    private void setValidationViewHeight(final int height) {
        final ViewGroup.LayoutParams layoutParams = validationViewContainer.getLayoutParams();
        layoutParams.height = height;
        validationViewContainer.setLayoutParams(layoutParams);
    }

    /**
     * Starts from an empty string, so a ticket without an activation start timestamp clears any
     * earlier label text. Otherwise the presenter formats only the time of day into the
     * activated-at resource string.
     */
    private void updateActivatedTimeText(final Ticket activeTicket) {
        String recentActivationText = "";

        final Long startActivation =
                activeTicket.getActivationDetails().getActivationStartTimestamp();
        if (startActivation != null) {
            final String activationTime = presenter.formatTime(startActivation);
            recentActivationText =
                    getString(R.string.com_belsavik_justride_sdk_ticket_activated_at, activationTime);
        }

        activationTimeTextView.setText(recentActivationText);
    }

    /**
     * BEFORE_VP, LIVE and ACTIVE get a white container with black text; every other state gets the
     * inverse.
     */
    private void updateTicketStatusContainerColours(final Ticket ticket) {
        final TicketState ticketState = ticket.getState();
        switch (ticketState) {
            case BEFORE_VP:
            case LIVE:
            case ACTIVE:
                ticketStatusContainer.setBackgroundColor(Color.WHITE);
                ticketStatusHeaderTextView.setTextColor(Color.BLACK);
                ticketStatusSubHeaderTextView.setTextColor(Color.BLACK);
                break;
            default:
                ticketStatusContainer.setBackgroundColor(Color.BLACK);
                ticketStatusHeaderTextView.setTextColor(Color.WHITE);
                ticketStatusSubHeaderTextView.setTextColor(Color.WHITE);
                break;
        }
    }

    /**
     * Each finished state (USED, EXPIRED, CANCELLED, REFUNDED) pairs its header with the
     * finalization timestamp, and BEFORE_VP uses the validity start. LIVE has a fixed sub-header
     * with no date. Any state not listed, ACTIVE for example, falls to default, which leaves both
     * texts empty.
     */
    private void updateTicketStatusText(final Ticket ticket) {

        String headerText = "";
        String subHeaderText = "";

        final TicketState ticketState = ticket.getState();
        switch (ticketState) {
            case BEFORE_VP:
                final Long validFrom = ticket.getValidityPeriod().getValidFromTimestamp();
                headerText = getString(
                        R.string.com_belsavik_justride_sdk_ticket_status_before_valid_header);
                subHeaderText = getTicketStatusSubHeaderText(
                        R.string.com_belsavik_justride_sdk_ticket_status_before_valid_sub_header,
                        validFrom);
                break;
            case LIVE:
                headerText = getString(
                        R.string.com_belsavik_justride_sdk_ticket_status_live_header);
                subHeaderText = getString(
                        R.string.com_belsavik_justride_sdk_ticket_status_live_sub_header);
                break;
            case USED:
                final Long usedTimestamp = ticket.getFinalizationTimestamp();
                headerText = getString(
                        R.string.com_belsavik_justride_sdk_ticket_status_used_header);
                subHeaderText = getTicketStatusSubHeaderText(
                        R.string.com_belsavik_justride_sdk_ticket_status_used_sub_header,
                        usedTimestamp);
                break;
            case EXPIRED:
                final Long expiryTimestamp = ticket.getFinalizationTimestamp();
                headerText = getString(
                        R.string.com_belsavik_justride_sdk_ticket_status_expired_header);
                subHeaderText = getTicketStatusSubHeaderText(
                        R.string.com_belsavik_justride_sdk_ticket_status_expired_sub_header,
                        expiryTimestamp);
                break;
            case CANCELLED:
                final Long cancelTimestamp = ticket.getFinalizationTimestamp();
                headerText = getString(
                        R.string.com_belsavik_justride_sdk_ticket_status_cancelled_header);
                subHeaderText = getTicketStatusSubHeaderText(
                        R.string.com_belsavik_justride_sdk_ticket_status_cancelled_sub_header,
                        cancelTimestamp);
                break;
            case REFUNDED:
                final Long refundTimestamp = ticket.getFinalizationTimestamp();
                headerText = getString(
                        R.string.com_belsavik_justride_sdk_ticket_status_refunded_header);
                subHeaderText = getTicketStatusSubHeaderText(
                        R.string.com_belsavik_justride_sdk_ticket_status_refunded_sub_header,
                        refundTimestamp);
                break;
            default:
                break;
        }
        ticketStatusHeaderTextView.setText(headerText);
        ticketStatusSubHeaderTextView.setText(subHeaderText);
    }

    private void updateTicketStrapline(final Ticket ticket) {
        // A strapline that StringUtils.isEmpty accepts removes the whole container from the layout
        // rather than showing an empty label.
        if (StringUtils.isEmpty(ticket.getTicketStrapline())) {
            ticketStraplineContainer.setVisibility(View.GONE);
        } else {
            ticketStraplineTextView.setText(ticket.getTicketStrapline());
            ticketStraplineContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateUseItOrLoseItWarningView(final TicketState state) {
        // The warning shows only when the presenter says it is needed and the state is exactly
        // LIVE; in every other case it is hidden.
        if (presenter.isUseItOrLoseItWarningNeeded() && state == TicketState.LIVE) {
            updateUseItOrLoseItWarningViewText();
            ticketUseItOrLoseItContainer.setVisibility(View.VISIBLE);
        } else {
            ticketUseItOrLoseItContainer.setVisibility(View.GONE);
        }
    }

    private void updateUseItOrLoseItWarningViewText() {
        ticketUseItOrLoseItTextView.setText(presenter.getUseItOrLoseItText());
    }

    /**
     * Activates the current ticket.
     */
    void activateTicket() {
        // With a disclaimer, activation waits for the dialog's result in onActivityResult; without
        // one, the presenter activates at once.
        if (presenter.hasActivationDisclaimer()) {
            showActivationDisclaimer();
        } else {
            presenter.activateTicket();
        }
    }

    void animateValidationModeChange() {
        // Any mode other than BARCODE, UNDEFINED included, animates toward BARCODE.
        if (presenter.getValidationMode() == ValidationMode.BARCODE) {
            animateValidationModeChange(ValidationMode.VISUAL_VALIDATOR);
        } else {
            animateValidationModeChange(ValidationMode.BARCODE);
        }
    }

    void navigateToTicketInfo() {
        // Starts the ticket info activity for the current ticket id, then overrides the
        // transition. getActivity must be non-null at this point.
        TicketInfoActivity.startActivity(
                getJustrideSDK(),
                getContext(),
                presenter.getTicketId());
        getActivity().overridePendingTransition(
                R.anim.animate_sub_navigation_enter_in,
                R.anim.animate_sub_navigation_static);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading and error containers both hold children with the ids hint_icon and hint_label,
        // so those children are looked up inside each container rather than through getViewById.
        rootContainer = getViewById(R.id.ticket_root_container);

        loadingContainer = getViewById(R.id.ticket_loading_container);
        loadingHintIcon = loadingContainer.findViewById(R.id.hint_icon);
        loadingHintLabel = loadingContainer.findViewById(R.id.hint_label);

        errorContainer = getViewById(R.id.ticket_error_container);
        errorHintIcon = errorContainer.findViewById(R.id.hint_icon);
        errorHintLabel = errorContainer.findViewById(R.id.hint_label);

        ticketContentContainer = getViewById(R.id.ticket_content_container);
        ticketStatusContainer = getViewById(R.id.ticket_status_container);
        ticketStatusHeaderTextView = getViewById(R.id.ticket_status_header_text_view);
        ticketStatusSubHeaderTextView = getViewById(R.id.ticket_status_sub_header_text_view);

        validationContainer = getViewById(R.id.validation_container);
        validationViewContainer = getViewById(R.id.validation_view_container);
        barcodeImageView = getViewById(R.id.barcode_image_view);
        visValView = getViewById(R.id.vis_val_view);
        pullToRevealTextView = getViewById(R.id.pull_to_reveal_text_view);

        validationToggleContainer = getViewById(R.id.validation_toggle_container);
        validationToggleUpImageView = getViewById(R.id.validation_toggle_up_image_view);
        validationToggleDownImageView = getViewById(R.id.validation_toggle_down_image_view);

        activateTicketButton = getViewById(R.id.activate_ticket_button);
        activationTimeTextView = getViewById(R.id.activation_time_text_view);

        ticketNameTextView = getViewById(R.id.ticket_name_text_view);
        ticketConfigurableContentWebView = getViewById(R.id.ticket_configurable_content_web_view);

        ticketSection = getViewById(R.id.ticket_section);
        ticketInfoButton = getViewById(R.id.ticket_info_button);
        ticketActionButton = getViewById(R.id.ticket_actions_button);

        ticketWarningContainer = getViewById(R.id.ticket_warning_container);
        ticketWarningHeaderTextView = getViewById(R.id.ticket_warning_header_text_view);

        ticketUseItOrLoseItTextView = getViewById(R.id.ticket_use_it_or_lose_it_text);
        ticketUseItOrLoseItContainer = getViewById(R.id.ticket_use_it_or_lose_it_container);

        ticketNameContainer = getViewById(R.id.ticket_name_container);

        ticketStraplineContainer = getViewById(R.id.ticket_strapline_container);
        ticketStraplineTextView = getViewById(R.id.ticket_strapline_text_view);

        ticketFaceViewContainer = getViewById(R.id.ticket_face_container);

        // Must come after every view is bound, because the configuration touches nearly all of
        // them.
        applyUiConfiguration();

        // Click listeners are attached last, once the views are styled; the 0 passed to each has
        // no meaning shown here.
        validationToggleContainer.setOnClickListener(new ValidationToggleClickListener(this, 0));
        activateTicketButton.setOnClickListener(new ActivateTicketClickListener(this, 0));
        ticketInfoButton.setOnClickListener(new TicketInfoClickListener(this, 0));
        ticketActionButton.setOnClickListener(new TicketActionsClickListener(this, 0));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Activation runs for any result delivered with this request code; resultCode and data are
        // not read.
        if (requestCode == REQUEST_CODE_ACTIVATE_TICKET) {
            presenter.activateTicket();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ticket screen adds no options menu items.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ticket, container, false);
    }

    /**
     * Error layout: only the error hint container stays visible, and the warning, loading and
     * content areas are hidden.
     */
    void onTicketLoadFailure() {
        ticketWarningContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        ticketContentContainer.setVisibility(View.GONE);
    }

    /**
     * Order matters: the content area is shown first, then the face or web content is configured,
     * the listener hears the product name, and the status, name, strapline and warning are filled
     * in. Last, exactly one of four branches sets the state-specific visibility of the status,
     * validation, activate button, activation time and warning views.
     */
    void onTicketLoadSuccess(final Ticket ticket) {
        loadingContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        ticketContentContainer.setVisibility(View.VISIBLE);

        configureTicketConfigurableContent();

        if (ticketLoadListener != null) {
            ticketLoadListener.onTicketLoad(ticket.getProductName());
        }

        updateTicketStatusContainerColours(ticket);
        updateTicketStatusText(ticket);
        ticketNameTextView.setText(
                GenerateDisplayProductName.generateDisplayProductName(
                        ticket.getFareType(),
                        ticket.getProductName()));
        updateTicketStrapline(ticket);

        final TicketState state = ticket.getState();
        updateUseItOrLoseItWarningView(state);
        // Live ticket: the status and activate button are shown. The configured background and
        // font are re-applied, which gives back the configured look after the unusable branch has
        // set a grey background on the same button.
        if (state.isLive()) {
            ticketStatusContainer.setVisibility(View.VISIBLE);
            validationContainer.setVisibility(View.GONE);
            activateTicketButton.setVisibility(View.VISIBLE);
            activateTicketButton.setEnabled(true);
            applyActivateTicketButtonBackgroundColour(
                    presenter.getScreenConfiguration().getActivateButtonBackgroundColour());
            applyFont(
                    activateTicketButton,
                    presenter.getScreenConfiguration().getActivateButtonFont());
            activationTimeTextView.setVisibility(View.GONE);
            ticketWarningContainer.setVisibility(View.GONE);
        } else if (state.isActive()) {
            ticketStatusContainer.setVisibility(View.GONE);
            validationContainer.setVisibility(View.VISIBLE);
            activateTicketButton.setVisibility(View.GONE);
            ticketWarningContainer.setVisibility(View.GONE);

            if (presenter.isTicketRecentlyActivated()) {
                activationTimeTextView.setVisibility(View.VISIBLE);
                updateActivatedTimeText(ticket);
            } else {
                activationTimeTextView.setVisibility(View.GONE);
            }
            // Sets the validation area to the current mode's height at once and refreshes its
            // content.
            initialiseValidationView();
        } else if (state.isLiveUnusable()) {
            validationContainer.setVisibility(View.GONE);

            activateTicketButton.setVisibility(View.VISIBLE);
            activateTicketButton.setEnabled(false);
            activateTicketButton.setTextColor(Color.parseColor("#767676"));
            applyActivateTicketButtonBackgroundColour("#D3D3D3");

            activationTimeTextView.setVisibility(View.GONE);
            ticketStatusContainer.setVisibility(View.GONE);
            ticketWarningContainer.setVisibility(View.VISIBLE);
        } else {
            ticketStatusContainer.setVisibility(View.VISIBLE);
            validationContainer.setVisibility(View.GONE);
            activateTicketButton.setVisibility(View.GONE);
            activationTimeTextView.setVisibility(View.GONE);
            ticketWarningContainer.setVisibility(View.GONE);

            ticketWarningContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes only the warning text; whether the warning is visible is left unchanged.
     */
    void onTicketTextUpdate() {
        updateUseItOrLoseItWarningViewText();
    }

    /**
     * Runs when the toggle animation ends. The presenter must hold the new mode before
     * refreshValidationView reads it, and timers resume only after the view has settled.
     */
    void onValidationModeChanged(final ValidationMode toValidationMode) {
        presenter.setValidationMode(toValidationMode);

        refreshValidationView();

        presenter.resumeTimers();
    }

    void setBarcodeBitmap(final Bitmap barcodeBitmap) {
        // Wrapping the bitmap with the fragment's resources lets the drawable use the display
        // density.
        final BitmapDrawable barcodeBitmapDrawable = new BitmapDrawable(
                getResources(),
                barcodeBitmap);

        // Keep the barcode edges sharp.
        barcodeBitmapDrawable.setAntiAlias(false);
        barcodeBitmapDrawable.setDither(false);

        barcodeImageView.setImageDrawable(barcodeBitmapDrawable);
    }

    /**
     * Replaces any earlier listener; passing null stops the product name callback.
     */
    void setTicketLoadListener(final OnTicketLoadListener ticketLoadListener) {
        this.ticketLoadListener = ticketLoadListener;
    }

    /**
     * Public way to change mode without animation. Asking for the mode already current returns
     * early, so the view is neither resized nor refreshed.
     */
    public void setValidationMode(final ValidationMode toValidationMode) {
        final ValidationMode oldValidationMode = presenter.getValidationMode();
        if (toValidationMode == oldValidationMode) {
            return;
        }

        presenter.setValidationMode(toValidationMode);
        initialiseValidationView();
    }

    /**
     * The animator listener turns the toggle off for the length of an animation, so a second tap
     * cannot start an overlapping one.
     */
    void setValidationToggleContainerEnabled(final boolean enabled) {
        validationToggleContainer.setEnabled(enabled);
    }

    void setVisValDateTimeText(final String dateTimeText) {
        // Passes the date and time text straight to the visual validator view.
        visValView.setDateTimeText(dateTimeText);
    }

    void setVisValDrawables(final Drawable[] drawables) {
        // Passes the cell drawables straight to the visual validator view.
        visValView.setCellDrawables(drawables);
    }

    public void setVisible(final boolean isVisible) {
        // Visibility is held by the presenter, not by this fragment.
        presenter.setVisible(isVisible);
    }

    void showActivationDisclaimer() {
        // The title, body and warning text all come from the presenter. The target fragment and
        // request code route the dialog's result back to onActivityResult here.
        final String activationDisclaimerTitle = presenter.getActivationDisclaimerTitle();
        final String activationDisclaimerBody = presenter.getActivationDisclaimerBody();
        final String disclaimerWarningText = presenter.getDisclaimerWarningText();

        final TicketActivationDisclaimerFragment ticketActivationDisclaimerFragment = TicketActivationDisclaimerFragment.
                create(
                        getJustrideSDK(),
                        activationDisclaimerTitle,
                        activationDisclaimerBody,
                        disclaimerWarningText);

        ticketActivationDisclaimerFragment.setTargetFragment(this, REQUEST_CODE_ACTIVATE_TICKET);

        ticketActivationDisclaimerFragment.show(getParentFragmentManager(),
                "ticket_activation_disclaimer_dialog_fragment");
    }

    void showActivationFailed() {
        // Only shows a long toast; no view visibility changes on failure.
        Toast.makeText(
                getContext(),
                R.string.com_belsavik_justride_sdk_ticket_activation_error,
                Toast.LENGTH_LONG)
                .show();
    }

    void showLoadingTicketView() {
        // Loading layout: only the loading hint container is visible.
        ticketWarningContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        ticketContentContainer.setVisibility(View.GONE);
    }

    void showTicketActions() {
        // Opens the ticket actions dialog for the presenter's current ticket id under a fixed
        // fragment tag.
        final TicketActionsFragment ticketActionsFragment =
                TicketActionsFragment.create(getJustrideSDK(), presenter.getTicketId());
        ticketActionsFragment.show(
                getParentFragmentManager(),
                "ticket_action_fragment");
    }

    void startVisValAnimations() {
        // Starts the visual validator's own animations; this fragment keeps no state about them.
        visValView.startVisValAnimations();
    }

    void stopVisValAnimations() {
        // Stops the visual validator's own animations; this fragment keeps no state about them.
        visValView.stopVisValAnimations();
    }

    void updateTicketConfigurableContentWebView(final String baseUrl, final String data) {
        // Loads the HTML string as text/html with no explicit encoding and no history URL;
        // relative links in the data resolve against baseUrl.
        ticketConfigurableContentWebView.loadDataWithBaseURL(
                baseUrl,
                data,
                "text/html",
                null,
                null);
    }

    private void animateValidationModeChange(final ValidationMode toValidationMode) {
        // Animates from the container's current laid-out height to the target mode's height, over
        // the default animation duration resource. getHeight returns 0 if the view has not been
        // laid out yet.
        final ValueAnimator animator = ValueAnimator.ofInt(
                validationViewContainer.getHeight(),
                toValidationMode.getHeightPixels(getResources()));
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(getResources().getInteger(
                R.integer.com_belsavik_justride_sdk_ui_default_animation_duration));
        animator.addListener(new ValidationModeAnimatorListener(toValidationMode));
        // Each animation frame resizes the container and cross-fades the barcode and visual
        // validator.
        animator.addUpdateListener(valueAnimator -> resizeValidationView((int) valueAnimator.getAnimatedValue()));
        animator.start();
    }

    void updateValidationToggleArrow(final ValidationMode toValidationMode) {
        // The arrow and label point to the other mode: in BARCODE the up arrow shows with the
        // colour-bars label, and in any other mode the down arrow shows with the show-barcode
        // label.
        if (toValidationMode == ValidationMode.BARCODE) {
            validationToggleUpImageView.setVisibility(View.VISIBLE);
            validationToggleDownImageView.setVisibility(View.INVISIBLE);
            pullToRevealTextView.setText(R.string.com_belsavik_justride_sdk_ticket_show_colour_bars);
        } else {
            validationToggleUpImageView.setVisibility(View.INVISIBLE);
            validationToggleDownImageView.setVisibility(View.VISIBLE);
            pullToRevealTextView.setText(R.string.com_belsavik_justride_sdk_ticket_show_barcode);
        }
    }

    public static TicketFragment create(
            final AndroidJustRideSdk sdk,
            final String ticketId,
            final ValidationMode validationMode,
            final boolean isFragmentVisible) {
        // Main factory: builds the argument bundle, then creates the fragment with it.
        return create(createBundle(sdk, ticketId, validationMode, isFragmentVisible));
    }

    /**
     * Overload that also passes the corner radius to the configuration helper.
     */
    private void applyBackgroundColor(final View view, final String colour, final int cornerRadius) {
        presenter.getUiConfigurationHelper().applyBackgroundColour(
                view,
                colour,
                cornerRadius);
    }

    static TicketFragment create(final Bundle args) {
        // Arguments are set before the fragment is attached, so they are kept when the system
        // recreates the fragment.
        final TicketFragment ticketFragment = new TicketFragment();
        ticketFragment.setArguments(args);
        return ticketFragment;
    }

    /**
     * Inner, non-static class, so its callbacks can reach the fragment's methods; it holds the
     * mode the animation is heading toward.
     */
    private class ValidationModeAnimatorListener extends AnimatorListenerAdapter {

        private final ValidationMode validationMode;

        ValidationModeAnimatorListener(final ValidationMode validationMode) {
            super();
            this.validationMode = validationMode;
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
            // A cancelled animation only turns the toggle back on; the presenter keeps the old
            // mode while the container may stay at an in-between height and alpha.
            setValidationToggleContainerEnabled(true);
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            // On completion the toggle is turned back on and the target mode is stored on the
            // presenter, which also refreshes the views.
            setValidationToggleContainerEnabled(true);
            onValidationModeChanged(validationMode);
        }

        @Override
        public void onAnimationStart(final Animator animation) {
            // The toggle is locked at the start and the arrow flips right away, before the height
            // has finished changing.
            setValidationToggleContainerEnabled(false);
            updateValidationToggleArrow(validationMode);
        }
    }
}
