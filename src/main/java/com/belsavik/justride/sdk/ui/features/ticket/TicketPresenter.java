/*
 * Drives a ticket screen fragment. On create it restores the ticket ID, validation mode and
 * visibility from saved state or fragment arguments, and throws if any of them is absent. On
 * resume it raises screen brightness and loads the ticket through a background job whose listener
 * runs on the main thread. A successful load builds visual validation colours, settles the
 * validation mode, renders configurable HTML content and, when visible, starts update timers. The
 * timers are delayed messages on a main-looper handler that holds the presenter weakly; each tick
 * refreshes the barcode, the visual validation band or the ticket state, then reschedules itself
 * while its running flag stays set.
 */
package com.belsavik.justride.sdk.ui.features.ticket;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.exception.JustRideSdkException;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.jobs.AndroidJobExecutor;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.OnJobExecutedListener;
import com.belsavik.justride.sdk.jobs.barcode.GetBarcodeJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryBuilderException;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.justride.sdk.jobs.ticket.state.GetTicketStateFunction;
import com.belsavik.justride.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate;
import com.belsavik.justride.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.justride.sdk.jobs.ticket_activation.activate.ActivateTicketJob;
import com.belsavik.justride.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.justride.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.justride.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.justride.sdk.platform.jobs.CallBackOn;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.ui.base.presenter.BaseFragmentPresenter;
import com.belsavik.justride.sdk.ui.configuration.DimensionsHelper;
import com.belsavik.justride.sdk.ui.configuration.DrawableFactory;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;
import com.belsavik.justride.sdk.ui.configuration.UiConfigurationHelper;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketActionsProvider;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketFaceProvider;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.VisualValidationFormat;
import com.belsavik.justride.sdk.ui.features.universalticket.components.UsagePeriodInfoExtensionsKt;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TicketPresenter extends BaseFragmentPresenter<TicketFragment> {

    /**
     * The three what codes tell the timers apart on the one shared handler, so removeMessages for
     * one code cancels only that timer's pending tick.
     */
    private static final int MESSAGE_WHAT_UPDATE_VIS_VAL = 0;
    private static final int MESSAGE_WHAT_UPDATE_BARCODE = 1;
    private static final int MESSAGE_WHAT_UPDATE_TICKET_STATE = 2;

    /**
     * These keys are read from fragment arguments on first creation and from saved state
     * afterwards; restoreState requires all three.
     */
    private static final String KEY_TICKET_ID = "KEY_TICKET_ID";
    private static final String KEY_VALIDATION_MODE = "KEY_VALIDATION_MODE";
    private static final String KEY_VISIBLE = "KEY_VISIBLE";
    /**
     * Compared with ticket.getDefaultValidationMethod() in initialiseValidationMode; any other
     * value, null included, selects visual validation.
     */
    private static final String DEFAULT_VALIDATION_BARCODE = "BARCODE";

    // Constructor dependencies
    private final UiConfiguration uiConfiguration;
    private final UiConfigurationHelper uiConfigurationHelper;
    private final DrawableFactory drawableFactory;
    private final AndroidJobExecutor platformJobExecutor;
    private final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory;
    private final GetTicketStateFunction getTicketStateFunction;
    private final IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate;
    private final ActivateTicketJob activateTicketJob;
    private final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory;
    private final CurrentTimeProvider currentTimeProvider;
    private final GetBarcodeJob.Factory getBarcodeJobFactory;
    private final ConfigurableContentRenderer.Factory configurableContentRendererFactory;
    private final UsagePeriodProcessorJob usagePeriodProcessorJob;
    private final DimensionsHelper dimensionsHelper;
    private final TicketSummaryFactory ticketSummaryFactory;


    // Other
    private final DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(
        DateFormat.SHORT, // Date
        DateFormat.SHORT // Time
    );
    /**
     * The short-style time and medium-style date formats are used by formatTime and formatDate,
     * which the use-it-or-lose-it text picks between depending on whether expiry is today.
     */
    private final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

    /**
     * Built at field initialisation on the main looper, so timer ticks run on the same thread as
     * the main-thread job callbacks and the fields they share need no locking.
     */
    private final Handler handler = new MessageHandler(this);

    /**
     * Null when the colours job fails; getVisValTricolour then falls back to three black stripes.
     */
    private VisualValidationColoursGenerator visualValidationColoursGenerator;

    /**
     * Built lazily on the first visual validation update from the screen configuration's patterns,
     * then cached for the presenter's lifetime.
     */
    private DateFormat visValLine1DateFormat;
    private DateFormat visValLine2DateFormat;

    /**
     * Each resume method checks its flag so a repeated resume does not start a second message
     * chain, and the handler checks it before every tick, so clearing it ends the chain.
     */
    private boolean visValUpdateTimerRunning;
    private boolean ticketStateUpdateTimerRunning;
    private boolean barcodeUpdateTimerRunning;

    /**
     * Null until the first successful load; updateBarcode, updateTicketState, resumeTimers and the
     * disclaimer methods dereference it, so they rely on a load having completed.
     */
    private Ticket ticket;
    private String ticketId;

    /**
     * Restored from the bundle; a null or UNDEFINED value is replaced on each load by
     * initialiseValidationMode, while any other value is kept.
     */
    private ValidationMode validationMode;
    /**
     * Holds the result of the previous updateTicketState tick, so the next tick can tell when the
     * recent activation indicator turns on or off. It starts false.
     */
    private boolean wasTicketRecentlyActivated;
    /**
     * Stays zero until setBarcodeUpdateIntervalMilliseconds is called, and is reread each time a
     * barcode tick is scheduled.
     */
    private long barcodeUpdateIntervalMilliseconds;
    /**
     * Saved and restored with the instance state; onTicketLoadSuccess starts the timers only when
     * it is true.
     */
    private boolean visible;

    /**
     * Private so that instances come from Factory, which holds the shared dependencies and
     * supplies the fragment.
     */
    private TicketPresenter(
        TicketFragment fragment,
        UiConfiguration uiConfiguration,
        UiConfigurationHelper uiConfigurationHelper,
        DrawableFactory drawableFactory,
        AndroidJobExecutor platformJobExecutor,
        GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory,
        GetTicketStateFunction getTicketStateFunction,
        IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate,
        ActivateTicketJob activateTicketJob,
        GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory,
        CurrentTimeProvider currentTimeProvider,
        GetBarcodeJob.Factory getBarcodeJobFactory,
        ConfigurableContentRenderer.Factory configurableContentRendererFactory,
        UsagePeriodProcessorJob usagePeriodProcessorJob,
        DimensionsHelper dimensionsHelper,
        TicketSummaryFactory ticketSummaryFactory
    ) {
        super(fragment);
        this.uiConfiguration = uiConfiguration;
        this.uiConfigurationHelper = uiConfigurationHelper;
        this.drawableFactory = drawableFactory;
        this.platformJobExecutor = platformJobExecutor;
        this.getImplicitlyActivatedTicketUseCaseFactory = getImplicitlyActivatedTicketUseCaseFactory;
        this.getTicketStateFunction = getTicketStateFunction;
        this.isTicketRecentlyActivatedPredicate = isTicketRecentlyActivatedPredicate;
        this.activateTicketJob = activateTicketJob;
        this.getVisualValidationColoursJobFactory = getVisualValidationColoursJobFactory;
        this.currentTimeProvider = currentTimeProvider;
        this.getBarcodeJobFactory = getBarcodeJobFactory;
        this.configurableContentRendererFactory = configurableContentRendererFactory;
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
        this.dimensionsHelper = dimensionsHelper;
        this.ticketSummaryFactory = ticketSummaryFactory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a recreated screen keeps a mode or visibility
        // that changed after launch.
        Bundle bundle = savedInstanceState == null ? fragment.getArguments() : savedInstanceState;
        // Throws JustRideSdkException when the bundle is null or lacks any of the three keys.
        restoreState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 1.0f is full brightness; the -1.0f set on pause is the WindowManager value for no
        // override, handing brightness back to the user's setting.
        setBrightnessLevel(1.0f);
        // The ticket reloads on every resume, so state changes that happened while paused are
        // shown.
        loadTicket();
    }

    @Override
    public void onPause() {
        super.onPause();
        setBrightnessLevel(-1.0f);
        // Stops the job callbacks from reaching the paused fragment; the next execute call passes
        // the same listener instances again.
        platformJobExecutor.unregisterListener(activateTicketJobListener);
        platformJobExecutor.unregisterListener(getBarcodeJobListener);
        platformJobExecutor.unregisterListener(getTicketJobListener);
        // The visible flag is left unchanged, so the next successful load after resume restarts
        // the timers if the screen was visible.
        pauseTimers();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TICKET_ID, ticketId);
        // restoreState set this from the bundle, where valueOf either returns a constant or
        // throws, so name() has a value here.
        outState.putString(KEY_VALIDATION_MODE, validationMode.name());
        outState.putBoolean(KEY_VISIBLE, visible);
    }

    /**
     * Resumes the update timers when visible and a ticket is loaded; otherwise pauses them, so the
     * views are not refreshed while the fragment is obscured.
     */
    void setVisible(boolean visible) {
        this.visible = visible;
        // The ticket check matters because resumeTimers dereferences it; when the ticket is not
        // loaded yet, onTicketLoadSuccess starts the timers later if visible is still true.
        if (visible && ticket != null) {
            resumeTimers();
        } else {
            pauseTimers();
        }
    }

    /**
     * Only the field changes; the running timers keep their barcode or visual split until
     * resumeTimers runs again, and initialiseValidationMode will not override a mode set here
     * unless it is UNDEFINED.
     */
    void setValidationMode(ValidationMode validationMode) {
        this.validationMode = validationMode;
    }

    /**
     * Takes effect when the next barcode tick is scheduled, since the handler rereads the interval
     * every time.
     */
    void setBarcodeUpdateIntervalMilliseconds(long barcodeUpdateIntervalMilliseconds) {
        this.barcodeUpdateIntervalMilliseconds = barcodeUpdateIntervalMilliseconds;
    }

    /**
     * Try to activate the ticket.
     */
    void activateTicket() {
        // The activation job is given only ticketId; its listener shows a failure message or
        // reloads the ticket to show the new state.
        platformJobExecutor.execute(
            this::executeActivateTicketJob,
            CallBackOn.MAIN_THREAD,
            activateTicketJobListener
        );
    }

    void updateBarcode() {
        // The height comes from the BARCODE mode whatever the current mode is;
        // getBarcodeJobListener then sets the bitmap, or clears it on failure.
        GetBarcodeJob job = getBarcodeJobFactory.create(
            ticket,
            getScreenConfiguration().getBarcodeFormat(),
            getBarcodeHeightPixels()
        );

        platformJobExecutor.execute(job::execute, CallBackOn.MAIN_THREAD, getBarcodeJobListener);
    }

    /**
     * Checks whether the ticket state has changed, including whether the Recent Activation
     * Indicator should stop being displayed. On a state change the ticket is reloaded; otherwise
     * only the text is updated.
     */
    void updateTicketState() {
        TicketState updatedTicketState = getTicketStateFunction.apply(ticket);
        boolean ticketRecentlyActivated = isTicketRecentlyActivated();
        boolean recentlyActivatedChanged = ticketRecentlyActivated != wasTicketRecentlyActivated;
        // A state that differs from the stored one, for example when the ticket expires, causes a
        // full reload without the loading view. A change only in the recent activation flag
        // reapplies the same state so the screen re-renders. Otherwise only the text refreshes.
        if (!updatedTicketState.equals(ticket.getState())) {
            loadTicketWithoutShowingLoadingText();
        } else if (recentlyActivatedChanged) {
            changeTicketState(updatedTicketState);
        } else {
            updateTicketText();
        }
        // Stored after branching so the next tick compares against this tick. Because the field
        // starts false, the first tick on a recently activated ticket counts as a change.
        wasTicketRecentlyActivated = ticketRecentlyActivated;
    }

    void updateVisVal() {
        // The radius is applied only to the outer corners of the first and third stripes.
        int cornerRadius = getScreenConfiguration().getVisValCornerRadius();
        String dateText = getVisValDateTimeText();
        List<Integer> tricolour = getVisValTricolour();
        final Drawable[] drawables = new Drawable[tricolour.size()];
        for (int i = 0; i < tricolour.size(); i++) {
            // With a radius of 8, stripe 0 gets radii 8,0,0,8, stripe 1 gets 0,0,0,0 and stripe 2
            // gets 0,8,8,0; any stripe past index 2 gets all zeros.
            drawables[i] = drawableFactory.create(
                tricolour.get(i),
                i == 0
                    ? cornerRadius
                    : 0,
                i == 2
                    ? cornerRadius
                    : 0,
                i == 2
                    ? cornerRadius
                    : 0,
                i == 0
                    ? cornerRadius
                    : 0,
                null
            );
        }
        // The text and the stripe drawables are both recomputed on every tick because the date
        // text is taken from the current time.
        fragment.setVisValDateTimeText(dateText);
        fragment.setVisValDrawables(drawables);
    }

    //region Getters

    long getBarcodeUpdateIntervalMilliseconds() {
        return barcodeUpdateIntervalMilliseconds;
    }

    String getTicketId() {
        return ticketId;
    }

    ValidationMode getValidationMode() {
        return validationMode;
    }

    /**
     * Returns an empty string when the usage period job fails or no use-it-or-lose-it warning is
     * needed.
     */
    String getUseItOrLoseItText() {
        final UsagePeriodInfo usagePeriodInfo = getUsagePeriodInfo();
        if (usagePeriodInfo != null && usagePeriodInfo.isUseItOrLoseItWarningNeeded()) {
            return getUseItOrLoseItText(usagePeriodInfo);
        }
        return "";
    }

    /**
     * A duration warning takes priority: when both warnings are needed, only the duration text is
     * returned.
     */
    String getDisclaimerWarningText() {
        final UsagePeriodInfo usagePeriodInfo = getUsagePeriodInfo();
        if (usagePeriodInfo == null) {
            return "";
        }
        if (usagePeriodInfo.isDurationWarningNeeded()) {
            return UsagePeriodInfoExtensionsKt.getDurationWarningText(usagePeriodInfo, fragment.getResources());
        } else if (usagePeriodInfo.isUseItOrLoseItWarningNeeded()) {
            return getUseItOrLoseItText(usagePeriodInfo);
        } else {
            return "";
        }
    }

    /**
     * True exactly when getDisclaimerWarningText would take one of its warning branches instead of
     * returning an empty string.
     */
    private boolean isDisclaimerWarningNeeded() {
        final UsagePeriodInfo usagePeriodInfo = getUsagePeriodInfo();
        return usagePeriodInfo != null && (
            usagePeriodInfo.isDurationWarningNeeded() || usagePeriodInfo.isUseItOrLoseItWarningNeeded()
        );
    }

    /**
     * Always uses the BARCODE mode's height, regardless of validationMode.
     */
    private int getBarcodeHeightPixels() {
        return ValidationMode.BARCODE
            .getHeightPixels(fragment.getResources());
    }

    /**
     * The expression parses as (details present and disclaimer present) or a usage warning is
     * needed, so a ticket with no activation disclaimer still counts when a warning applies.
     */
    boolean hasActivationDisclaimer() {
        return ticket.getActivationDetails() != null && ticket
            .getActivationDetails()
            .getActivationDisclaimer() != null || isDisclaimerWarningNeeded();
    }

    /**
     * The ticket state and visual validation timers both tick at a fixed one second, while the
     * barcode interval comes from the setter.
     */
    long getTicketStateUpdateIntervalMillis() {
        return 1000;
    }

    long getVisValUpdateIntervalMillis() {
        return 1000;
    }

    boolean isVisValUpdateTimerRunning() {
        return visValUpdateTimerRunning;
    }

    boolean isTicketStateUpdateTimerRunning() {
        return ticketStateUpdateTimerRunning;
    }

    boolean isBarcodeUpdateTimerRunning() {
        return barcodeUpdateTimerRunning;
    }

    TicketScreenConfiguration getScreenConfiguration() {
        return uiConfiguration.getTicketScreenConfiguration();
    }

    TicketActionsProvider getTicketActionsProvider() {
        return getScreenConfiguration().getTicketActionsProvider();
    }

    UiConfigurationHelper getUiConfigurationHelper() {
        return uiConfigurationHelper;
    }

    DimensionsHelper getDimensionsHelper() {
        return dimensionsHelper;
    }

    /**
     * The configured duration must be non-null, because it is unboxed with longValue before being
     * passed to the predicate.
     */
    boolean isTicketRecentlyActivated() {
        final Long recentActivationDurationMs =
            getScreenConfiguration().getRecentActivationIndicatorDisplayDurationMilliseconds();
        return isTicketRecentlyActivatedPredicate.isTicketRecentlyActivated(
            ticket.getActivationDetails(), recentActivationDurationMs.longValue());
    }

    boolean isUseItOrLoseItWarningNeeded() {
        final UsagePeriodInfo usagePeriodInfo = getUsagePeriodInfo();
        return (usagePeriodInfo != null) && usagePeriodInfo.isUseItOrLoseItWarningNeeded();
    }

    /**
     * Returns null when no face provider is configured; a TicketSummaryBuilderException from
     * convert passes to the caller.
     */
    View getTicketFaceView() throws TicketSummaryBuilderException {
        final TicketFaceProvider provider = getScreenConfiguration().getTicketFaceProvider();
        if (provider != null) {
            return provider.getTicketFace(
                fragment.getContext(),
                ticketSummaryFactory.convert(ticket)
            );
        } else {
            return null;
        }
    }

    /**
     * Both formatTime overloads use the short time style of the default locale; the long version
     * wraps epoch milliseconds in a Date first.
     */
    String formatTime(long timestamp) {
        Date date = new Date(timestamp);
        return timeFormat.format(date);
    }

    String formatTime(Date timestamp) {
        return timeFormat.format(timestamp);
    }

    String formatDate(Date timestamp) {
        return dateFormat.format(timestamp);
    }

    /**
     * dateTimeFormat is also handed to the configurable content renderer, so dates in the rendered
     * HTML use the same short date and time style.
     */
    String formatDateTime(long timestamp) {
        Date date = new Date(timestamp);
        return dateTimeFormat.format(date);
    }

    //endregion

    //region Internal Methods

    void resumeTimers() {
        // The caller must have a loaded ticket, since ticket is dereferenced here. The state timer
        // always runs. For an active ticket exactly one of the barcode and visual-validation
        // timers runs, chosen by the validation mode. For an inactive ticket both of those two are
        // paused.
        resumeTicketStateUpdateTimer();
        // Only an active ticket shows a changing validation element, and validationMode picks
        // whether the barcode or the visual band refreshes.
        if (ticket.getState().isActive()) {
            if (validationMode == ValidationMode.BARCODE) {
                resumeBarcodeUpdateTimer();
                pauseVisValUpdateTimer();
            } else {
                pauseBarcodeUpdateTimer();
                resumeVisValUpdateTimer();
            }
        } else {
            pauseBarcodeUpdateTimer();
            pauseVisValUpdateTimer();
        }
    }

    /**
     * Clears all three flags and removes their pending messages; calling it repeatedly has no
     * further effect.
     */
    private void pauseTimers() {
        pauseTicketStateUpdateTimer();
        pauseBarcodeUpdateTimer();
        pauseVisValUpdateTimer();
    }

    String getActivationDisclaimerTitle() {
        // hasActivationDisclaimer can be true only because of a usage warning, so the detail and
        // title null checks are still needed; an empty string is returned when any of them fails.
        if (hasActivationDisclaimer() &&
            ticket.getActivationDetails() != null &&
            ticket.getActivationDetails().getActivationDisclaimer() != null &&
            ticket.getActivationDetails().getActivationDisclaimer().getTitle() != null) {
            return ticket.getActivationDetails().getActivationDisclaimer().getTitle();
        }
        return "";
    }

    String getActivationDisclaimerBody() {
        // Uses the same guards as the title, checking the body instead; an empty string is
        // returned when there is no activation disclaimer.
        if (hasActivationDisclaimer() &&
            ticket.getActivationDetails() != null &&
            ticket.getActivationDetails().getActivationDisclaimer() != null &&
            ticket.getActivationDetails().getActivationDisclaimer().getBody() != null) {
            return ticket.getActivationDetails().getActivationDisclaimer().getBody();
        }
        return "";
    }

    //endregion

    //region Job Execution Methods

    private JobResult executeActivateTicketJob() {
        // Activates by ticketId alone, so it does not need this.ticket to be loaded.
        return activateTicketJob.execute(ticketId);
    }

    //endregion

    //region Private Methods

    private void resumeVisValUpdateTimer() {
        // The guard keeps a second resume from queuing a parallel chain of messages.
        if (!visValUpdateTimerRunning) {
            visValUpdateTimerRunning = true;
            // Animations start right away, but the first text and stripe update comes one interval
            // later rather than immediately.
            fragment.startVisValAnimations();
            handler.sendEmptyMessageDelayed(
                MESSAGE_WHAT_UPDATE_VIS_VAL,
                getVisValUpdateIntervalMillis()
            );
        }
    }

    /**
     * Unconditional, so it also works as a reset when the timer was never started.
     */
    private void pauseVisValUpdateTimer() {
        visValUpdateTimerRunning = false;
        fragment.stopVisValAnimations();
        // Removing the pending message and clearing the flag together end the chain, because the
        // handler reschedules only while the flag is set.
        handler.removeMessages(MESSAGE_WHAT_UPDATE_VIS_VAL);
    }

    private void resumeTicketStateUpdateTimer() {
        // The first state check comes one interval after resuming; later checks are rescheduled by
        // the handler.
        if (!ticketStateUpdateTimerRunning) {
            ticketStateUpdateTimerRunning = true;
            handler.sendEmptyMessageDelayed(
                MESSAGE_WHAT_UPDATE_TICKET_STATE,
                getTicketStateUpdateIntervalMillis()
            );
        }
    }

    private void pauseTicketStateUpdateTimer() {
        ticketStateUpdateTimerRunning = false;
        handler.removeMessages(MESSAGE_WHAT_UPDATE_TICKET_STATE);
    }

    private void resumeBarcodeUpdateTimer() {
        // Uses the current barcode interval; a zero interval posts the first tick without delay.
        if (!barcodeUpdateTimerRunning) {
            barcodeUpdateTimerRunning = true;
            handler.sendEmptyMessageDelayed(
                MESSAGE_WHAT_UPDATE_BARCODE,
                getBarcodeUpdateIntervalMilliseconds()
            );
        }
    }

    private void pauseBarcodeUpdateTimer() {
        // Clears the flag and drops any queued barcode tick; a barcode job already running still
        // delivers its bitmap unless its listener was unregistered.
        barcodeUpdateTimerRunning = false;
        handler.removeMessages(MESSAGE_WHAT_UPDATE_BARCODE);
    }

    private void updateTicketText() {
        // The fragment rereads the text it needs; the ticket object itself is unchanged.
        fragment.onTicketTextUpdate();
    }

    private void onActivateTicketUseFailure() {
        // Only the failure message is shown; the ticket and timers are left as they were.
        fragment.showActivationFailed();
    }

    private void onActivateTicketUseCaseSuccess() {
        // Reloads with the loading view so the activated ticket and its new state replace the old
        // display.
        loadTicket();
    }

    private void changeTicketState(final TicketState newState) {
        // Mutates the current ticket in place and reruns the full success path, which recomputes
        // colours, validation mode, content and timers.
        ticket.setState(newState);
        onTicketLoadSuccess(ticket);
    }

    private void loadTicket() {
        // A missing ID fails at once without starting a job.
        if (ticketId == null) {
            onTicketLoadFailure();
            return;
        }
        // Only this path shows the loading view; timer-driven reloads from updateTicketState call
        // the inner method directly, so the current ticket stays on screen while it reloads.
        fragment.showLoadingTicketView();
        loadTicketWithoutShowingLoadingText();
    }

    private void loadTicketWithoutShowingLoadingText() {
        // Each load builds a new use case bound to the current ticketId, and its result arrives on
        // the main thread through getTicketJobListener.
        final GetImplicitlyActivatedTicketUseCase getTicketUseCase =
            getImplicitlyActivatedTicketUseCaseFactory.create(ticketId);
        platformJobExecutor.execute(
            getTicketUseCase,
            CallBackOn.MAIN_THREAD,
            getTicketJobListener
        );
    }

    private void onTicketLoadSuccess(final Ticket ticket) {
        // Assigned first because the colour job, initialiseValidationMode and the content
        // rendering below all read the loaded ticket.
        this.ticket = ticket;
        final JobResult<VisualValidationColoursGenerator> result =
            getVisualValidationColoursJobFactory.create(ticket, false).execute();
        if (result.hasFailed()) {
            visualValidationColoursGenerator = null;
        } else {
            visualValidationColoursGenerator = result.getSuccess();
        }
        // Must come after the ticket is assigned, since it reads the ticket's default validation
        // method.
        initialiseValidationMode();
        final String baseUrl = getTicketConfigurableContentBaseUrl();
        final String htmlData = getTicketConfigurableContentRenderedHtml(this.ticket);
        fragment.updateTicketConfigurableContentWebView(baseUrl, htmlData);
        fragment.onTicketLoadSuccess(this.ticket);
        // resumeTimers leaves timers that are already running alone, but rebalances the barcode
        // and visual timers for the new state and mode.
        if (visible) {
            resumeTimers();
        }
    }

    private void onTicketLoadFailure() {
        fragment.onTicketLoadFailure();
    }

    private String getTicketConfigurableContentBaseUrl() {
        // The ticket configurable content from the screen configuration must be non-null, since
        // its base URL and HTML are read without checks.
        return getScreenConfiguration().getTicketConfigurableContent().getBaseURL();
    }

    private String getTicketConfigurableContentRenderedHtml(final Ticket ticket) {
        final String contentHtmlTemplate =
            getScreenConfiguration().getTicketConfigurableContent().getHtml();
        // A new renderer is built on each load with the shared date time format, then fills the
        // configured template from the ticket.
        final ConfigurableContentRenderer contentRenderer =
            configurableContentRendererFactory.create(dateTimeFormat);
        return contentRenderer.renderContent(contentHtmlTemplate, ticket);
    }

    private void setBrightnessLevel(float level) {
        final Window window = fragment.getActivity().getWindow();
        // With no window there is nothing to set, so the call returns quietly.
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Attributes are read, changed and set again because the window applies layout changes
        // only through setAttributes.
        layoutParams.screenBrightness = level;
        window.setAttributes(layoutParams);
    }

    private String getVisValDateTimeText() {
        // The time comes from currentTimeProvider rather than the system clock, so tests can
        // control it.
        final long currentTimeMillis = currentTimeProvider.provide();
        final Date currentDate = new Date(currentTimeMillis);
        final DateFormat visValLine1DateFormat = getVisValLine1DateFormat();
        final DateFormat visValLine2DateFormat = getVisValLine2DateFormat();
        final String vis1Text = visValLine1DateFormat.format(currentDate);
        final String vis2Text = visValLine2DateFormat.format(currentDate);
        // If one line's format gives empty text, only the other line is shown; for example "HH:mm"
        // giving "14:05" and "ss" giving "09" produce "14:05\n09".
        if (vis1Text.isEmpty()) {
            return vis2Text;
        }
        if (vis2Text.isEmpty()) {
            return vis1Text;
        }
        return String.format("%s\n%s", vis1Text, vis2Text);
    }

    private DateFormat getVisValLine1DateFormat() {
        // Built once and cached, so later changes to the configured pattern are not picked up by
        // this presenter.
        if (visValLine1DateFormat == null) {
            final VisualValidationFormat visualValidationTextFormat =
                getScreenConfiguration().getVisualValidationTextFormatLine1();
            visValLine1DateFormat = new SimpleDateFormat(visualValidationTextFormat.getPattern());
        }
        return visValLine1DateFormat;
    }

    private DateFormat getVisValLine2DateFormat() {
        if (visValLine2DateFormat == null) {
            final VisualValidationFormat visualValidationTextFormat =
                getScreenConfiguration().getVisualValidationTextFormatLine2();
            visValLine2DateFormat = new SimpleDateFormat(visualValidationTextFormat.getPattern());
        }
        return visValLine2DateFormat;
    }

    private List<Integer> getVisValTricolour() {
        // Three black stripes keep the band drawable when the colours job failed on load.
        if (visualValidationColoursGenerator == null) {
            return Arrays.asList(
                Color.BLACK,
                Color.BLACK,
                Color.BLACK
            );
        } else {
            return visualValidationColoursGenerator.calculateColours();
        }
    }

    private void initialiseValidationMode() {
        // An explicit mode from the bundle or the setter is kept; only null or UNDEFINED is
        // resolved from the ticket.
        if (validationMode != null && validationMode != ValidationMode.UNDEFINED) {
            return;
        }

        final String defaultValidationMethod = ticket.getDefaultValidationMethod();

        if (DEFAULT_VALIDATION_BARCODE.equals(defaultValidationMethod)) {
            validationMode = ValidationMode.BARCODE;
        } else {
            validationMode = ValidationMode.VISUAL_VALIDATOR;
        }
    }

    private UsagePeriodInfo getUsagePeriodInfo() {
        // The job runs on every call, and the warning getters each call this separately, so each
        // one recomputes against the current ticket. A failure becomes null.
        final JobResult<UsagePeriodInfo> result = usagePeriodProcessorJob.execute(ticket);

        return result.hasFailed() ? null : result.getSuccess();
    }

    private void restoreState(final Bundle bundle) {
        // A null bundle means there is no saved state and the fragment was created without
        // arguments.
        if (bundle == null) {
            throw new JustRideSdkException("Cannot load Ticket screen with null bundle.");
        }
        if (bundle.containsKey(KEY_TICKET_ID)) {
            ticketId = bundle.getString(KEY_TICKET_ID);
        } else {
            throw new JustRideSdkException("Cannot load Ticket screen without \"ticket ID\" value.");
        }
        if (bundle.containsKey(KEY_VALIDATION_MODE)) {
            // valueOf throws IllegalArgumentException when the stored name matches no
            // ValidationMode constant.
            validationMode = ValidationMode.valueOf(
                bundle.getString(KEY_VALIDATION_MODE));
        } else {
            throw new JustRideSdkException(
                "Cannot load Ticket screen without \"validation mode\" value.");
        }
        if (bundle.containsKey(KEY_VISIBLE)) {
            visible = bundle.getBoolean(KEY_VISIBLE);
        } else {
            throw new JustRideSdkException(
                "Cannot load Ticket screen without \"visible\" value.");
        }
    }

    private String getUseItOrLoseItText(final UsagePeriodInfo usagePeriodInfo) {
        // DateUtils.isToday checks against the device's current local day: an expiry today shows
        // only the short time, and any other expiry shows the medium date.
        if (DateUtils.isToday(usagePeriodInfo.getExpiryDate().getTime())) {
            return fragment.getString(
                R.string.com_belsavik_justride_sdk_ticket_use_it_or_lose_it_disclaimer_today,
                formatTime(usagePeriodInfo.getExpiryDate()));
        } else {
            return fragment.getString(
                R.string.com_belsavik_justride_sdk_ticket_use_it_or_lose_it_disclaimer_future_date,
                formatDate(usagePeriodInfo.getExpiryDate()));
        }
    }

    //endregion

    //region Messages

    public static class MessageHandler extends Handler {

        /**
         * A weak reference keeps queued delayed messages from holding the presenter, and through
         * it the fragment, in memory.
         */
        private final WeakReference<TicketPresenter> weakReferenceTicketPresenter;

        @Override
        public void handleMessage(final Message msg) {
            final TicketPresenter ticketPresenter = weakReferenceTicketPresenter.get();
            // A presenter that has been collected drops the message, so the chain ends.
            if (ticketPresenter == null) {
                return;
            }
            // A detached fragment also drops the message without rescheduling, so no views are
            // touched after removal.
            if (!ticketPresenter.fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_WHAT_UPDATE_VIS_VAL:
                    // A paused timer has cleared its flag, so a tick that is still delivered does
                    // nothing and the chain stops.
                    if (ticketPresenter.isVisValUpdateTimerRunning()) {
                        ticketPresenter.updateVisVal();
                        // Rescheduling after the update makes each interval count from the end of
                        // this tick's work.
                        sendEmptyMessageDelayed(
                            MESSAGE_WHAT_UPDATE_VIS_VAL,
                            ticketPresenter.getVisValUpdateIntervalMillis()
                        );
                    }
                    break;
                case MESSAGE_WHAT_UPDATE_BARCODE:
                    if (ticketPresenter.isBarcodeUpdateTimerRunning()) {
                        ticketPresenter.updateBarcode();
                        // The interval is reread each tick, so
                        // setBarcodeUpdateIntervalMilliseconds applies from the next scheduled
                        // tick; the barcode job itself finishes asynchronously.
                        sendEmptyMessageDelayed(
                            MESSAGE_WHAT_UPDATE_BARCODE,
                            ticketPresenter.getBarcodeUpdateIntervalMilliseconds()
                        );
                    }
                    break;
                case MESSAGE_WHAT_UPDATE_TICKET_STATE:
                    if (ticketPresenter.isTicketStateUpdateTimerRunning()) {
                        ticketPresenter.updateTicketState();
                        // updateTicketState may start a reload, but the state chain keeps running
                        // beside it.
                        sendEmptyMessageDelayed(
                            MESSAGE_WHAT_UPDATE_TICKET_STATE,
                            ticketPresenter.getTicketStateUpdateIntervalMillis()
                        );
                    }
                    break;
                default:
                    break;
            }

        }

        private MessageHandler(final TicketPresenter ticketPresenter) {
            // The main looper is passed explicitly, so handleMessage runs on the UI thread
            // wherever the presenter is built.
            super(Looper.getMainLooper());
            this.weakReferenceTicketPresenter = new WeakReference<>(ticketPresenter);
        }

    }

    //endregion

    //region Job Actions

    private final OnJobExecutedListener<Ticket> getTicketJobListener = result -> {
        // The listeners are fields so that the same instances given to execute can later be passed
        // to unregisterListener in onPause.
        if (result.hasFailed()) {
            onTicketLoadFailure();
        } else {
            onTicketLoadSuccess(result.getSuccess());
        }
    };

    private final OnJobExecutedListener<Void> activateTicketJobListener = result -> {
        // Failure shows the activation error; success triggers a reload with the loading view.
        if (result.hasFailed()) {
            onActivateTicketUseFailure();
        } else {
            onActivateTicketUseCaseSuccess();
        }
    };

    private final OnJobExecutedListener<Bitmap> getBarcodeJobListener = result -> {
        if (result.hasFailed()) {
            // Failure clears the bitmap rather than leaving a previous barcode on screen.
            fragment.setBarcodeBitmap(null);
        } else {
            fragment.setBarcodeBitmap(result.getSuccess());
        }
    };

    //endregion

    //region Factory

    public static class Factory extends BaseFragmentPresenter.Factory<TicketFragment, TicketPresenter> {

        /**
         * The factory holds the shared dependencies and creates a fresh presenter for each
         * fragment in create.
         */
        private final UiConfiguration uiConfiguration;
        private final UiConfigurationHelper uiConfigurationHelper;
        private final DrawableFactory drawableFactory;
        private final AndroidJobExecutor platformJobExecutor;
        private final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory;
        private final UsagePeriodProcessorJob usagePeriodProcessorJob;
        private final GetTicketStateFunction getTicketStateFunction;
        private final IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate;
        private final ActivateTicketJob activateTicketJob;
        private final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory;
        private final CurrentTimeProvider currentTimeProvider;
        private final GetBarcodeJob.Factory getBarcodeJobFactory;
        private final ConfigurableContentRenderer.Factory configurableContentRendererFactory;
        private final DimensionsHelper dimensionsHelper;
        private final TicketSummaryFactory ticketSummaryFactory;

        public Factory(
            UiConfiguration uiConfiguration,
            UiConfigurationHelper uiConfigurationHelper,
            DrawableFactory drawableFactory,
            AndroidJobExecutor platformJobExecutor,
            GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory,
            UsagePeriodProcessorJob usagePeriodProcessorJob,
            GetTicketStateFunction getTicketStateFunction,
            IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate,
            ActivateTicketJob activateTicketJob,
            GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory,
            CurrentTimeProvider currentTimeProvider,
            GetBarcodeJob.Factory getBarcodeJobFactory,
            ConfigurableContentRenderer.Factory configurableContentRendererFactory,
            DimensionsHelper dimensionsHelper,
            TicketSummaryFactory ticketSummaryFactory
        ) {
            this.uiConfiguration = uiConfiguration;
            this.uiConfigurationHelper = uiConfigurationHelper;
            this.drawableFactory = drawableFactory;
            this.platformJobExecutor = platformJobExecutor;
            this.getImplicitlyActivatedTicketUseCaseFactory = getImplicitlyActivatedTicketUseCaseFactory;
            this.usagePeriodProcessorJob = usagePeriodProcessorJob;
            this.getTicketStateFunction = getTicketStateFunction;
            this.isTicketRecentlyActivatedPredicate = isTicketRecentlyActivatedPredicate;
            this.activateTicketJob = activateTicketJob;
            this.getVisualValidationColoursJobFactory = getVisualValidationColoursJobFactory;
            this.currentTimeProvider = currentTimeProvider;
            this.getBarcodeJobFactory = getBarcodeJobFactory;
            this.configurableContentRendererFactory = configurableContentRendererFactory;
            this.dimensionsHelper = dimensionsHelper;
            this.ticketSummaryFactory = ticketSummaryFactory;
        }

        @Override
        public TicketPresenter create(final TicketFragment fragment) {
            // Arguments are positional and ordered differently from the factory's own parameters:
            // usagePeriodProcessorJob goes after configurableContentRendererFactory here.
            return new TicketPresenter(
                fragment,
                uiConfiguration,
                uiConfigurationHelper,
                drawableFactory,
                platformJobExecutor,
                getImplicitlyActivatedTicketUseCaseFactory,
                getTicketStateFunction,
                isTicketRecentlyActivatedPredicate,
                activateTicketJob,
                getVisualValidationColoursJobFactory,
                currentTimeProvider,
                getBarcodeJobFactory,
                configurableContentRendererFactory,
                usagePeriodProcessorJob,
                dimensionsHelper,
                ticketSummaryFactory
            );
        }

    }

    //endregion

}
