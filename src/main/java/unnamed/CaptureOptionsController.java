/*
 * Implements MemoCallback by passing use-case, reset and mode calls on to a capture source and a
 * session, and by editing the shared request options kept in a session holder. bindItem merges an
 * incoming config into the holder's builder. refresh swaps in an empty builder. Both then submit
 * the options to the holder's request target and bridge the returned job into a DeferredResult
 * that is handed to Analytics.wrapFuture. getItem returns the current options. Every read or write
 * of state.builder happens while holding state.lock.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;

public final class CaptureOptionsController implements MemoCallback {
    public final CaptureSource captureSource;
    public final SessionHolder sessionHolder;
    public final ResumeSource session;

    public CaptureOptionsController(ConfigHolder configHolder, RestartProgress restartProgress, ResumeSource resumeSource, ConnectionErrorLogger connectionErrorLogger, LayoutHost layoutHost, WidgetHost widgetHost, ProfileLauncher profileLauncher, ResumeHandler resumeHandler, CaptureSource captureSource, SessionHolder sessionHolder, PayloadProvider payloadProvider, ScrollController scrollController, DropController dropController) {
        this.session = resumeSource;
        this.captureSource = captureSource;
        this.sessionHolder = sessionHolder;
    }

    @Override
    public void setState(CaptureUseCase useCase) {
        this.captureSource.applyUseCase(useCase);
    }

    @Override
    public void reset() {
        this.captureSource.reset();
    }

    @Override
    public void bindItem(CameraConfig cameraConfig) {
        SessionHolder holder = this.sessionHolder;
        // Each option of the incoming config goes through an OptionCopier into a fresh ValueBox.
        // The box's value then becomes the config merged below.
        ValueBox box = new ValueBox((byte) 16);
        cameraConfig.forEachOption(new OptionCopier(box, cameraConfig, (byte) 8));
        CameraConfig config = ConfigFactory.fromMutable((MutableConfig) box.value);
        RequestOptionsState state = holder.state;
        // The lock keeps getItem and refresh from seeing or replacing the builder partway through
        // the merge.
        synchronized(state.lock) {
            Iterator<CameraOption> it = ((Set<CameraOption>) config.listOptions()).iterator();
            while (it.hasNext()) {
                CameraOption option = it.next();
                // Options are written with ALWAYS_OVERRIDE priority. Builder options that the
                // incoming config does not list are left untouched by this loop.
                state.builder.mutableConfig.insertOption(option, OptionPriority.ALWAYS_OVERRIDE, config.retrieveOption(option));
            }
            Unit unit = Unit.INSTANCE;
        }
        // submit runs after the lock is released, so other callers are not blocked while the job
        // starts.
        AbstractCompletable job = holder.state.submit(holder.requestTarget, true);
        // The Completer and DeferredResult point at each other, so completing the job through the
        // callback settles the result.
        Completer completer = new Completer();
        completer.cancellation = new EmptyRecord();
        DeferredResult result = new DeferredResult(completer);
        completer.future = result;
        completer.tag = StringUtils2.class;
        try {
            // If registering the completion callback throws, the exception is stored in the result
            // rather than reaching the caller.
            job.invokeOnCompletion(new NetworkRequestKey(completer, job, (byte) 3));
            completer.tag = "addCaptureRequestOptions";
        } catch (Exception e) {
            result.setException(e);
        }
        Analytics.wrapFuture(result);
    }

    @Override
    public void select(int mode) {
        this.session.setMode(mode, true);
        // Only modes 0 and 1 enable still capture. For example, select(2) passes false.
        boolean supportsStillCapture = (mode == 1 || mode == 0);
        this.captureSource.setStillCaptureSupported(supportsStillCapture);
    }

    @Override
    public void onEvent(ControlEvent event) {
        // The event is not read; getClass only throws NullPointerException if session is null.
        this.session.getClass();
    }

    @Override
    public CameraConfig getItem() {
        SessionHolder holder = this.sessionHolder;
        RequestOptionsState state = holder.state;
        synchronized(state.lock) {
            // The options are built and copied under the lock, so the returned FeatureGroup
            // reflects one consistent builder state.
            CameraConfig current = state.builder.build();
            ValueBox box = new ValueBox((byte) 16);
            current.forEachOption(new OptionCopier(box, current, (byte) 8));
            return new FeatureGroup((byte) 12, ConfigFactory.fromMutable((MutableConfig) box.value));
        }
    }

    @Override
    public void refresh() {
        SessionHolder holder = this.sessionHolder;
        RequestOptionsState state = holder.state;
        synchronized(state.lock) {
            // Replacing the builder drops every option merged by bindItem. The following submit
            // then sends the emptied set, and its result is tagged "clearCaptureRequestOptions".
            state.builder = new ConfigBuilder((byte) 0);
            Unit unit = Unit.INSTANCE;
        }
        AbstractCompletable job = holder.state.submit(holder.requestTarget, true);
        Completer completer = new Completer();
        completer.cancellation = new EmptyRecord();
        DeferredResult result = new DeferredResult(completer);
        completer.future = result;
        completer.tag = StringUtils2.class;
        try {
            job.invokeOnCompletion(new NetworkRequestKey(completer, job, (byte) 3));
            completer.tag = "clearCaptureRequestOptions";
        } catch (Exception e) {
            result.setException(e);
        }
        Analytics.wrapFuture(result);
    }
}
