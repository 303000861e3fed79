package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import android.view.ViewGroup;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.core.widget.NestedScrollView;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.firebase.ui.auth.AuthUI$IdpConfig;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.ads.mediation.pangle.PangleConstants;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.ads.mediation.pangle.renderer.PangleInterstitialAd;
import com.google.ads.mediation.pangle.renderer.PangleRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.SignInMethodQueryResult;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import jp.co.draralor.jid.ui.LoginFragment;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.DragDropSortListView;
import jp.co.draralor.nrkj.common.RouteBaseTabActivity;
import jp.co.draralor.nrkj.myData.MyRouteActivity;

/*
 * Library copies moved out of MultiCallback2, unchanged: the single-byte constructor (media3's
 * Id3Peeker buffer, camera's ExtraCroppingQuirk, okhttp's frame logger, kinds 16, 19, 24 and the
 * default) with media3's Id3Peeker.peekId3Data (readFrames), okhttp/grpc's HTTP/2 frame logger
 * (isFineLoggable, logData, previewBuffer, logGoAway, logPing, logRstStream, logSettings,
 * logWindowUpdate), the Pangle mediation adapter's interstitial/rewarded ad callbacks, firebase-ui-auth's
 * ProviderUtils sign-in-method sort (then, moveToFront), glide's request tracker and manager
 * (release, setEnabled, handleOpen, handleClose), recyclerview's fling helper (canFling, getVelocity,
 * stop), concurrent-futures' completer (attachCompleter), camera's image proxy close on failure
 * (onFailure(Throwable), rethrow), media/animation element mapping (transform, convert, buildPair,
 * apply, getEmptyValue, getHolder, getId, size getters, getVersion) and onSuccess(Void). Those
 * libraries are on the class path whole and no app code makes these kinds, so this file stays out of
 * the build (compile-excludes.txt).
 */
final class MultiCallback2LibraryCopies implements ElementMapper, FutureResolver, Transform, FutureMapper, FutureListener, ResultListener2, ObjectFactory, Transformer, SizeSource, Flingable, PAGInterstitialAdInteractionListener, PAGRewardedAdInteractionListener, Continuation {
    public final byte type;
    public Object target;

    @Override
    public Element transform(Element inputTracks) {
        return inputTracks instanceof StaticElement ? inputTracks :
                new OffsetElement((-((BaseStatefulDrawable) target).getOffset()), inputTracks);
    }

    @Override
    public ListenableFuture apply(Object input) {
        return MetadataHelper.wrapOptional(((Transform) (target)).convert(input));
    }

    @Override
    public Object attachCompleter(Completer completer) {
        CameraRequestBatch batch = (CameraRequestBatch) target;
        LanguageUtils.checkStateWithMessage(
                batch.completer == null,
                "The result can only set once!");
        batch.completer = completer;
        return "ListFuture[" + this + "]";
    }

    @Override
    public Object buildPair() {
        ListHolder2 listHolder = (ListHolder2) target;
        return new HolderPair((LazyValueHolder) (listHolder.first), (Callback2) (listHolder.second));
    }

    public void handleClose(EventDispatcher eventHandler) {
    }

    public MultiCallback2LibraryCopies(byte p) {
        this.type = p;
        switch (p) {
            default:
            {
                this.target = new ParsableByteArray(10);
                return;
            }
            case 16: {
                ExtraCroppingQuirk cropQuirk = (ExtraCroppingQuirk) SharedInstanceHolder.getInstance().get(ExtraCroppingQuirk.class);
                target = cropQuirk;
                return;
            }
            case 19: {
                return;
            }
            case 24: {
                Level level = Level.FINE;
                Logger logger = Logger.getLogger(ConnectionSession.class.getName());
                AppUtils3.checkNotNull(level, "level");
                AppUtils3.checkNotNull(logger, "logger");
                target = logger;
            }
        }
    }

    public Descriptor getEmptyValue() {
        return null;
    }

    public ValueHolder getHolder() {
        return (ValueHolder) target;
    }

    public UUID getId() {
        return IdConstants.DEFAULT_UUID;
    }

    @Override
    public int getHeight() {
        return ((ExtendedFloatingActionButton) target).getMeasuredHeight();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(-2, -2);
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) target).extendedPaddingEnd;
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) target).extendedPaddingStart;
    }

    @Override
    public int getWidth() {
        ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) target;
        return button.getMeasuredWidth() - button.getPaddingStart() - button.getPaddingEnd()
                + button.extendedPaddingStart + button.extendedPaddingEnd;
    }

    public int getVersion() {
        return 1;
    }

    @Override
    public boolean canFling(float velocityX) {
        if (velocityX == 0.0F) {
            return false;
        }
        stop();
        NestedScrollView nsv = (NestedScrollView) target;
        nsv.fling((int) velocityX);
        return true;
    }

    public boolean isFineLoggable() {
        return ((Logger) target).isLoggable(Level.FINE);
    }

    @Override
    public float getVelocity() {
        NestedScrollView nsv = (NestedScrollView) target;
        return -nsv.getVerticalScrollFactorCompat();
    }

    public void logData(int dir, int streamId, Buffer2 source,
                        int byteCount, boolean endStream) {
        if (!isFineLoggable()) return;
        String content = previewBuffer(source);
        ((Logger) target).log(
                Level.FINE,
                new StringBuilder(CommonUtils.directionName(dir))
                        .append(" DATA: streamId=").append(streamId)
                        .append(" endStream=").append(endStream)
                        .append(" length=").append(byteCount)
                        .append(" bytes=").append(content)
                        .toString());
    }

    public static String previewBuffer(Buffer2 buffer2) {
        long valueSize = buffer2.size;
        if (valueSize <= 64L) {
            return buffer2.readAll().hex();
        }
        return buffer2.readPrefix((int) Math.min(valueSize, 64L)).hex() + "...";
    }

    @Override
    public void stop() {
        ((NestedScrollView) target).mScroller.abortAnimation();
    }

    public void logGoAway(int dir, int lastStreamId, ErrorCode errorCode,
                          OptionChoice debugData) {
        if (!isFineLoggable()) return;
        Buffer2 body = new Buffer2();
        body.write(debugData);
        String content = previewBuffer(body);

        ((Logger) target).log(
                Level.FINE,
                new StringBuilder(CommonUtils.directionName(dir))
                        .append(" GO_AWAY: lastStreamId=").append(lastStreamId)
                        .append(" errorCode=").append(errorCode)
                        .append(" length=").append(debugData.size())
                        .append(" bytes=").append(content)
                        .toString());
    }

    public void logPing(int dir, long data) {
        if (!isFineLoggable()) return;
        ((Logger) target).log(
                Level.FINE,
                TextJoiner.appendLong(data, " PING: ack=false bytes=",
                        new StringBuilder(CommonUtils.directionName(dir))));
    }

    @Override
    public void onAdClicked() {
        switch (this.type) {
            default: {
                PangleRewardedAd rewardedAd = (PangleRewardedAd) target;
                MediationRewardedAdCallback callback = rewardedAd.rewardedAdCallback;
                if (callback != null) {
                    callback.reportAdClicked();
                }
                return;
            }
            case 25: {
                PangleInterstitialAd interstitialAd = (PangleInterstitialAd) target;
                MediationAdCallback callback2 = interstitialAd.interstitialAdCallback;
                if (callback2 != null) {
                    callback2.reportAdClicked();
                }
            }
        }
    }

    @Override
    public void onAdDismissed() {
        switch (this.type) {
            default: {
                PangleRewardedAd rewardedAd = (PangleRewardedAd) target;
                MediationRewardedAdCallback callback = rewardedAd.rewardedAdCallback;
                if (callback != null) {
                    callback.onAdClosed();
                }
                return;
            }
            case 25: {
                PangleInterstitialAd interstitialAd = (PangleInterstitialAd) target;
                MediationAdCallback callback3 = interstitialAd.interstitialAdCallback;
                if (callback3 != null) {
                    callback3.onAdClosed();
                }
            }
        }
    }

    @Override
    public void onAdShowed() {
        switch (this.type) {
            default: {
                PangleRewardedAd rewardedAd = (PangleRewardedAd) target;
                MediationRewardedAdCallback callback = rewardedAd.rewardedAdCallback;
                if (callback != null) {
                    callback.onAdOpened();
                    rewardedAd.rewardedAdCallback.reportAdImpression();
                }
                return;
            }
            case 25: {
                PangleInterstitialAd interstitialAd = (PangleInterstitialAd) target;
                MediationAdCallback callback5 = interstitialAd.interstitialAdCallback;
                if (callback5 != null) {
                    callback5.onAdOpened();
                    interstitialAd.interstitialAdCallback.reportAdImpression();
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable ex) {
        try {
            ((ImageProxyCompat) target).close();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @Override
    public void onSuccess(Object o) {
        Void v = (Void) o;
    }

    @Override
    public void onUserEarnedReward(PAGRewardItem item) {
        MediationRewardedAdCallback callback = ((PangleRewardedAd) target).rewardedAdCallback;
        if (callback != null) {
            callback.onUserEarnedReward();
        }
    }

    @Override
    public void onUserEarnedRewardFail(int errorCode, String errorMessage) {
        AdError error = PangleConstants.createSdkError(errorCode, "Failed to reward user: " + errorMessage);
        Log.d(PangleMediationAdapter.TAG, error.toString());
    }

    public void logRstStream(int dir, int streamId, ErrorCode errorCode) {
        if (!isFineLoggable()) return;
        ((Logger) target).log(Level.FINE, new StringBuilder(CommonUtils
                .directionName(dir))
                .append(" RST_STREAM: streamId=").append(streamId)
                .append(" errorCode=").append(errorCode).toString());
    }

    public void logSettings(int dir, AlertDialogBuilder settings) {

        if (!isFineLoggable()) return;
        Logger logger = ((Logger) target);
        Level level = Level.FINE;
        StringBuilder builder = new StringBuilder(CommonUtils
                .directionName(dir))
                .append(" SETTINGS: ack=false settings=");

        Map<SettingId, Integer> settingsMap = new EnumMap<>(SettingId.class);
        for (SettingId setting : SettingId.values()) {
            byte id = setting.id;
            if (((1 << id) & settings.setBits) != 0) {
                settingsMap.put(setting, ((int[]) settings.values)[id]);
            }
        }

        logger.log(level, builder.append(settingsMap.toString()).toString());

    }

    public void logWindowUpdate(int dir, int streamId, long increment) {
        if (!isFineLoggable()) return;
        ((Logger) target).log(Level.FINE, new StringBuilder(CommonUtils.directionName(dir))
                .append(" WINDOW_UPDATE: streamId=").append(streamId)
                .append(" windowSizeIncrement=").append(increment).toString());
    }

    public void release(PendingRequest request) {
        if (!request.retained) {
            RequestTracker tracker = (RequestTracker) target;
            synchronized ((ArrayList) tracker.requests) {
                ((ArrayList) tracker.requests).remove(request);
            }
            return;
        }
    }

    @Override
    public Object then(Task obj) {
        FlowParameters flowParameters =
                (FlowParameters) target;

        List<String> providersResult = ((SignInMethodQueryResult) obj.getResult()).getSignInMethods();
        // Could not fetch provider ids.

        if (providersResult == null) {
            providersResult = new ArrayList<>();
        }

        List<String> supportedProviders = new ArrayList<>(flowParameters.providers.size());
        for (AuthUI$IdpConfig idpConfig : (List<AuthUI$IdpConfig>) flowParameters.providers) {
            supportedProviders.add(idpConfig.mProviderId);
        }

        ArrayList<String> fetchedProviders = new ArrayList<>(providersResult.size());
        for (String fetchedProvider : providersResult) {
            String ac;
            switch (fetchedProvider) {
                case "emailLink": {
                    ac = "emailLink";
                    break;
                }
                default: {
                    ac = fetchedProvider;
                    break;
                }
                case "github.com": {
                    ac = "github.com";
                    break;
                }
                case "facebook.com": {
                    ac = "facebook.com";
                    break;
                }
                case "phone": {
                    ac = "phone";
                    break;
                }
                case "google.com": {
                    ac = "google.com";
                    break;
                }
                case "password": {
                    ac = "password";
                    break;
                }
                case "twitter.com": {
                    ac = "twitter.com";
                }
            }
            String providerId = ac;
            if (supportedProviders.contains(providerId)) {
                fetchedProviders.add(0, providerId);
            }
        }
        if (supportedProviders.contains("emailLink") &&
                providersResult.contains("password") && !providersResult.contains("emailLink")) {
            fetchedProviders.add(0, "emailLink");
        }

        if (obj.isSuccessful()) {
            if (fetchedProviders.isEmpty() && !providersResult.isEmpty()) {
                return Tasks.forException(new ActivityEvent(3));
            }
        }
        moveToFront(fetchedProviders, "password", true);
        moveToFront(fetchedProviders, "google.com", true);

        // Move emailLink to the back of the list.
        moveToFront(fetchedProviders, "emailLink", false);

        return Tasks.forResult(fetchedProviders);
    }

    public void handleOpen(EventDispatcher eventHandler) {
    }

    public void setEnabled(boolean enabled) {
        RequestManager requestManager = (RequestManager) target;
        requestManager.flags.set(requestManager.flagKey, enabled);
    }

    public DecodedFrames readFrames(ExtractorInput extractorInput, MotionListener listener, int readCount) {
        ParsableByteArray data = (ParsableByteArray) target;
        int totalFrameSize = 0;
        DecodedFrames cs = null;
        while (true) {
            int attempts = 0;
            while (true) {
                int position = attempts % 10;
                int limit = position + 10;
                if (position == 0 && attempts != 0) {
                    byte[] buffer = data.data;
                    System.arraycopy(buffer, 10, buffer, 0, 9);
                }
                int clen = attempts == 0 ? 10 : 1;
                try {
                    // fillBuffer throws EOFException without declaring it
                    if (false) {
                        throw (EOFException) null;
                    }
                    extractorInput.fillBuffer(limit - clen, clen, data.data);
                } catch (EOFException e) {
                    extractorInput.resetPeekPosition();
                    extractorInput.advancePeekPosition(totalFrameSize);
                    return cs;
                }
                data.setPosition(position);
                data.setLimit(limit);
                if (data.bytesLeft() < 3) {
                    Logger3.warn(data.position, data.limit);
                    return null;
                }
                int id3 = data.readUnsignedInt24();
                int tagStart = data.position -= 3;
                // "ID3" tag header
                if (id3 == 4801587) {
                    data.skipBytes(6);
                    int tagBodySize = data.readSynchSafeInt();
                    int frameSize = 10 + tagBodySize;
                    if (cs == null) {
                        byte[] frame = new byte[frameSize];
                        System.arraycopy(data.data, tagStart, frame, 0, 10);
                        extractorInput.fillBuffer(10, tagBodySize, frame);
                        cs = new FrameDecoder(listener).decode(frameSize, frame);
                    } else {
                        extractorInput.advancePeekPosition(tagBodySize);
                    }
                    totalFrameSize += frameSize;
                    break;
                }
                if (AnimationUtils2.frameSize(data.readInt()) == -1) {
                    if (attempts == 0) {
                        data.reset(20);
                    }
                    if (++attempts <= readCount) {
                        continue;
                    }
                }
                extractorInput.resetPeekPosition();
                extractorInput.advancePeekPosition(totalFrameSize);
                return cs;
            }
        }
    }

    @Override
    public Object convert(Object p0) {
        Void v = (Void) p0;
        return (TargetValue) target;
    }

    public static void moveToFront(ArrayList<String> fetchedProviders, String providerId, boolean toFront) {
        if (fetchedProviders.remove(providerId)) {
            if (toFront) {
                fetchedProviders.add(0, providerId);
            } else {
                fetchedProviders.add(providerId);
            }
        }
    }
}
