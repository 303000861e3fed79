package unnamed;

import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule;

/*
 * Library copies moved unchanged out of BillingCallbackHub, left out of the build: the libraries are
 * on the class path whole and no app code makes these kinds or calls these members. Copies of:
 * firebase-inappmessaging (TransportClientModule byte transform), media3 (extractor factory with a
 * TsExtractor, track-format consumer), datatransport (the no-op send callback, kind 21, made only by
 * the EventUploader copy) and their shared TYPE_ instances.
 */
final class BillingCallbackHubLibraryCopies implements ApiResponseListener, ConnectionConfig, ResultCallback, CompletionCallback, ObjectCallback, ExtractorProvider {
    public final byte type;

    public static final BillingCallbackHub TYPE_15 = new BillingCallbackHub((byte) 15);
    public static final BillingCallbackHub TYPE_16 = new BillingCallbackHub((byte) 16);
    public static final BillingCallbackHub TYPE_17 = new BillingCallbackHub((byte) 17);
    public static final BillingCallbackHub TYPE_18 = new BillingCallbackHub((byte) 18);
    public static final BillingCallbackHub TYPE_19 = new BillingCallbackHub((byte) 19);

    public BillingCallbackHubLibraryCopies(byte type) {
        this.type = type;
    }

    /**
     * owner is ignored and the type is always 26.
     */
    public BillingCallbackHubLibraryCopies(CallbackOwner owner) {
        this.type = 26;
    }

    @Override
    public void onError(Exception exc) {
    }

    @Override
    public void accept(Object obj) {
        TrackFormatEntry trackFormatEntry = (TrackFormatEntry) obj;
        trackFormatEntry.sourceInfo.getClass();
    }

    @Override
    public Object transform(Object obj) {
        byte[] bytes = (byte[]) obj;
        return TransportClientModule.b(bytes);
    }

    @Override
    public MediaUtils[] createExtractors() {
        TimeoutOptions timeoutOptions = new TimeoutOptions(0L);
        ProductTypeHolder productTypeHolder = ProductTypeHolder.DEFAULT;
        return new MediaUtils[]{new TsExtractor(1, TrackFormatSupport.FALLBACK, timeoutOptions, new FeatureGroup((byte) 25, productTypeHolder))};
    }
}
