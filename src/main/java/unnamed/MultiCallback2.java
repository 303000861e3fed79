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

public final class MultiCallback2
        implements ElementMapper, FutureResolver, OnCompleteListener, Transform, FutureMapper,
        FutureListener,
        ResultListener2,
        RequestCallback,
        ObjectFactory,
        Transformer,
        SizeSource,
        Flingable,
        PAGInterstitialAdInteractionListener,
        PAGRewardedAdInteractionListener,
        Continuation {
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

    public MultiCallback2(byte p) {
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

    public MultiCallback2(byte p4, Object objectt) {
        this.type = p4;
        this.target = objectt;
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
    public void onComplete(Task task) {
        FirebaseAuthActivity activityy = (FirebaseAuthActivity) target;
        if (task.isSuccessful()) {
            int defaultCode = FirebaseAuthActivity.DEFAULT_CODE;

            FirebaseUser user = activityy.firebaseAuth.getCurrentUser();
            if (user != null) {
                user.getDisplayName();
                user.getEmail();
                user.getUid();
                AppSettings.saveString("FIREBASE_USERID", user.getUid());
                Task getToken = user.getIdToken(false);

                Map<String, Object> claims = ((GetTokenResult) getToken.getResult()).getClaims();
                for (String key : claims.keySet()) {
                    Objects.toString(claims.get(key));
                }

                String token = ((GetTokenResult) getToken.getResult()).getToken();

                activityy.sequence = 129;
                TicketTask httpTask = new TicketTask(activityy);
                activityy.httpTask = httpTask;
                String url = AppSettings.baseUrl;
                url = StringUtils.appendTo(token, "&lp=firebase_Android_google", new StringBuilder("https://ssl.routes.example/nplusreg-android/oidclogin.cgi?jwt="));
                httpTask.execute(activityy.self, url, 129);
            } else {
                TaggedAdapter.showAlert(activityy.self, activityy.getString(2131953383));
                AppHelper.logError("signInWithCredential:failure FirebaseUser null.");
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
    public void onResponse(Object o) {
        switch (type) {
            case 13: {
                Account account = (Account) o;
                LoginFragment fragment = (LoginFragment) target;
                if (fragment.getViewModel().loginResult != null) {
                    Account account2 = (Account) AppState2.instance.accountState.value;
                    if (account2 != null) {
                        PaymentStatus status = account2.paymentStatus;
                        String jid = account2.jid;
                        String eid = account2.eid;

                        AppSettings.saveString("jid", jid);
                        AppSettings.saveStorageId(eid);
                        boolean valid = status.hasExpiry() && !status.isExpired();
                        AppSettings.saveBoolean("valid", valid);
                    }
                }
                fragment.requireActivity().finish();
                return;
            }
            default: {
                Account account = (Account) o;
                PlayBillingWebviewActivity playBillingWebviewActivity = (PlayBillingWebviewActivity) target;
                playBillingWebviewActivity.checkBillingStatus(false);
                if (playBillingWebviewActivity.progressShowing) {
                    playBillingWebviewActivity.dismissProgress();
                }
            }
        }
    }

    @Override
    public void showError(JidError error) {
        switch (type) {
            case 13: {
                LoginFragment fragment = (LoginFragment) target;
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    int code = error.code;
                    if (code != 10221) {
                        if (code != 10222) {
                            if (code == 10216) {
                                fragment.showConfirmEmailDialog();
                            } else if (code != 10001) {
                                if (code != 10212) {
                                    fragment.showErrorDialog(2131953218);
                                } else {
                                    fragment.showErrorDialog(2131953222);
                                }
                            } else {
                                fragment.showErrorDialog(2131953214);
                            }
                        } else {
                            fragment.showRetryDialog();
                        }
                    } else {
                        fragment.showDiscardDialog();
                    }
                }
                return;
            }
            default: {
                Objects.toString(error);
                PlayBillingWebviewActivity playBillingWebviewActivity = (PlayBillingWebviewActivity) target;
                if (playBillingWebviewActivity.progressShowing) {
                    playBillingWebviewActivity.dismissProgress();
                }
            }
        }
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

    @Override
    public void reorderRoutes(DragDropSortListView mDragDropSortListView, int from, int to) {
        MyRouteActivity myRouteActivity = (MyRouteActivity) target;
        Cursor record = (Cursor) mDragDropSortListView.getItemAtPosition(from);
        int routeColumn = record.getColumnIndex("route_history");
        int seishunColumn = record.getColumnIndex("seishun18_mode");
        int zipanguColumn = record.getColumnIndex("zipangu_mode");
        int appVersionColumn = record.getColumnIndex("appversion");
        int cgiVersionColumn = record.getColumnIndex("cgiversion");
        int preferencesColumn = record.getColumnIndex("preferences");
        String from0 = routeColumn != -1 ? record.getString(routeColumn) : "";
        boolean from1 = Boolean.parseBoolean(seishunColumn != -1 ? record.getString(seishunColumn) : "");
        String from2 = zipanguColumn != -1 ? MetadataHelper.nullToEmpty(record.getString(zipanguColumn)) : "";
        String from3 = appVersionColumn != -1 ? record.getString(appVersionColumn) : "";
        String from4 = cgiVersionColumn != -1 ? record.getString(cgiVersionColumn) : "";
        String from5 = preferencesColumn != -1 ? record.getString(preferencesColumn) : "";

        List<String> from0s = new ArrayList<>();
        List<String> from1s = new ArrayList<>();
        List<String> from2s = new ArrayList<>();
        List<String> from3s = new ArrayList<>();
        List<String> from4s = new ArrayList<>();
        List<String> from5s = new ArrayList<>();

        // collect every other row; the dragged route is written back at the target position
        for (int it = 0; it < myRouteActivity.routeAdapter.getCount(); it++) {
            record = (Cursor) mDragDropSortListView.getItemAtPosition(it);
            if (routeColumn == -1 || !from0.equals(record.getString(routeColumn))) {
                from0s.add(routeColumn != -1 ? record.getString(routeColumn) : "");
                from1s.add(preferencesColumn != -1 ? record.getString(preferencesColumn) : "");
                from2s.add(seishunColumn != -1 ? record.getString(seishunColumn) : "");
                from3s.add(zipanguColumn != -1 ? MetadataHelper.nullToEmpty(record.getString(zipanguColumn)) : "");
                from4s.add(appVersionColumn != -1 ? record.getString(appVersionColumn) : "");
                from5s.add(cgiVersionColumn != -1 ? record.getString(cgiVersionColumn) : "");
            }
        }

        int routesCount = from0s.size();
        ContentValues[] values = new ContentValues[myRouteActivity.routeAdapter.getCount()];

        for (int it = myRouteActivity.routeAdapter.getCount() - 1; it >= 0; it--) {
            ContentValues elementValues = new ContentValues();
            if (it == to) {
                elementValues.put("route_history", RouteBaseTabActivity.encodeRoute(from0));
                elementValues.put("preferences", from5);
                elementValues.put("seishun18_mode", Boolean.toString(from1));
                elementValues.put("zipangu_mode", from2);
                elementValues.put("appversion", from3);
                elementValues.put("cgiversion", from4);
            } else {
                elementValues.put("route_history", RouteBaseTabActivity.encodeRoute(from0s.get(routesCount - 1)));
                elementValues.put("preferences", from1s.get(routesCount - 1));
                elementValues.put("seishun18_mode", Boolean.valueOf(from2s.get(routesCount - 1)));
                elementValues.put("zipangu_mode", from3s.get(routesCount - 1));
                elementValues.put("appversion", from4s.get(routesCount - 1));
                elementValues.put("cgiversion", from5s.get(routesCount - 1));
                routesCount--;
            }
            values[values.length - it - 1] = elementValues;
        }
        myRouteActivity.getContentResolver().bulkInsert(RouteHistoryContract.CONTENT_URI, values);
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
