/*
 * Runs one ad-measurement session for an ad WebView and passes each lifecycle step to that WebView
 * through ByteTag.call, together with the session's random id. Construction configures the
 * WebView, adds the session to SessionRegistry.sessions and sends init. startSession adds the
 * session to activeSessions and sends volume, date, attestation and environment data.
 * finishSession sends the finish call and removes the session from both lists. The first session
 * to become active starts the shared monitors (app state tracker, pending-task timer, volume
 * observer), and they stop when the last active session finishes.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OmidAdSession extends AdSessionBase {
    public final String sessionId;
    public final PlayerOptions config;
    public final WebViewHolder adSessionContext;
    /**
     * Becomes null after finishSession, which startSession checks.
     */
    public AgentSession sessionAgent;
    public final AlphaNumericValidator friendlyObstructions;
    /**
     * The current ad view; it starts empty and is cleared on finish or when another session claims
     * the same view.
     */
    public ViewRef adViewRef;
    public boolean started = false;
    public boolean finished = false;
    public boolean isAdViewAttached;
    public boolean isImpressionSent;

    public OmidAdSession(PlayerOptions adSessionConfiguration, WebViewHolder webViewHolder) {
        super();
        friendlyObstructions = new AlphaNumericValidator();
        // A random UUID that identifies this session in every call to the WebView.
        String sessionId = UUID.randomUUID().toString();
        this.config = adSessionConfiguration;
        this.adSessionContext = webViewHolder;
        this.sessionId = sessionId;
        this.adViewRef = new ViewRef(null);
        // The holder's WebView must be non-null, since its client and settings are read below.
        WebView adView = this.adSessionContext.webView;
        AgentSession agent = new AgentSession(this.sessionId);
        // The cast requires getMechanisms to return an ArrayList. If any attestation mechanism
        // exists, the existing client is wrapped in a RoutingWebViewClient.
        ArrayList list = (ArrayList) AttestationRegistry.get(AttestationConfig.INSTANCE.context).getMechanisms();
        if (list.size() > 0) {
            WebViewClient currentClient = adView.getWebViewClient();
            adView.setWebViewClient(new RoutingWebViewClient(currentClient));
        }
        WebSettings settings = adView.getSettings();
        boolean javaScriptEnabled = settings.getJavaScriptEnabled();
        // JavaScript is switched on only when it is off, and finishSession does not restore it.
        if (!javaScriptEnabled) {
            settings.setJavaScriptEnabled(true);
        }
        agent.adView = new ViewRef(adView);
        this.sessionAgent = agent;
        SessionRegistry registry = SessionRegistry.INSTANCE;
        // Joins the registry of all sessions and stays there until finishSession, whether or not
        // it is ever started.
        registry.sessions.add(this);
        AgentSession initAgent = this.sessionAgent;
        ByteTag instance = ByteTag.instance;
        PlayerOptions config = this.config;
        boolean isolateVerificationScripts = config.enabled;
        JSONObject jSONObject = new JSONObject();
        JsonUtil.put(jSONObject, "impressionOwner", config.leftMode);
        JsonUtil.put(jSONObject, "mediaEventsOwner", config.rightMode);
        JsonUtil.put(jSONObject, "creativeType", config.source);
        // impressionType is fixed; the owner and creative fields come from the PlayerOptions.
        JsonUtil.put(jSONObject, "impressionType", ImpressionType.BEGIN_TO_RENDER);
        JsonUtil.put(jSONObject, "isolateVerificationScripts", isolateVerificationScripts);
        Object[] objArr = new Object[2];
        WebView webView2 = initAgent.getWebView();
        String name2 = initAgent.sessionId;
        objArr[0] = jSONObject;
        objArr[1] = name2;
        // init receives the settings object and the session id.
        instance.call(webView2, "init", objArr);
    }

    @Override
    public final void registerFriendlyObstruction(View view, ObstructionPurpose friendlyObstructionPurpose) {
        AlphaNumericValidator friendlyObstructions = this.friendlyObstructions;
        if (this.finished) {
            return;
        }
        ArrayList arrayList = friendlyObstructions.entries;
        // A null view goes to ArgumentErrors.fail. A view already registered (matched by
        // reference) is ignored and keeps its first purpose.
        if (view != null) {
            FriendlyObstruction friendlyObstructionListFilterObject = null;
            Iterator it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                FriendlyObstruction next = (FriendlyObstruction) it.next();
                if (next.viewRef.get() == view) {
                    friendlyObstructionListFilterObject = next;
                    break;
                }
            }
            if (friendlyObstructionListFilterObject == null) {
                arrayList.add(new FriendlyObstruction(view, friendlyObstructionPurpose));
                return;
            }
            return;
        }
        ArgumentErrors.fail("FriendlyObstruction is null");
    }

    @Override
    public final void finishSession() {
        // Repeat calls do nothing.
        if (this.finished) {
            return;
        }
        this.adViewRef.clear();
        if (!this.finished) {
            this.friendlyObstructions.entries.clear();
        }
        // From here on, registerFriendlyObstruction, replaceAdView and finishSession return at
        // once.
        this.finished = true;
        AgentSession agent = this.sessionAgent;
        ByteTag instance = ByteTag.instance;
        WebView webView2 = agent.getWebView();
        String name2 = agent.sessionId;
        Object[] args = {name2};

        instance.call(webView2, "finishSession", args);
        SessionRegistry registry = SessionRegistry.INSTANCE;
        ArrayList sessionList = registry.activeSessions;
        ArrayList activeSessions = registry.activeSessions;
        // present is read before removal, so the shared monitors stop only when the active list
        // goes from non-empty to empty, that is, when this was the last active session.
        // sessionList and activeSessions are the same list.
        boolean present = sessionList.size() > 0;
        registry.sessions.remove(this);
        activeSessions.remove(this);
        if (present && activeSessions.size() <= 0) {
            VolumeMonitor manager = VolumeMonitor.getInstance();

            PendingTasks tasks = PendingTasks.INSTANCE;
            // Cancels the pending tick and drops the timer handler, then clears the queued tasks
            // and posts a type-0 TaskRunnable to the main handler.
            Handler timerHandler = PendingTasks.timerHandler;
            if (timerHandler != null) {
                timerHandler.removeCallbacks(PendingTasks.tickRunnable);
                PendingTasks.timerHandler = null;
            }
            tasks.items.clear();
            PendingTasks.mainHandler.post(new TaskRunnable((byte) 0, tasks));
            TrackerBase detector = AppStateTracker.INSTANCE;
            // Deactivates the app-state tracker and drops its monitor; the volume observer
            // registered in startSession is unregistered.
            detector.active = false;
            detector.monitor = null;
            VolumeObserver observer = manager.observer;
            observer.context.getContentResolver().unregisterContentObserver(observer);
        }
        // The agent drops its view, and clearing sessionAgent makes any later startSession return
        // early.
        this.sessionAgent.adView.clear();
        this.sessionAgent = null;
    }

    @Override
    public final void replaceAdView(WebView webView) {
        if (this.finished) {
            return;
        }
        View view = (View) this.adViewRef.get();
        // Passing the current view again does nothing.
        if (view == webView) {
            return;
        }
        this.adViewRef = new ViewRef(webView);
        AgentSession agent = this.sessionAgent;
        agent.getClass();
        // Stamps the agent with the change time in nanoseconds and sets its state to 1.
        agent.timestamp = System.nanoTime();
        agent.state = 1;
        SessionRegistry registry = SessionRegistry.INSTANCE;
        // Any other registered session that holds the same WebView releases it, so only this
        // session's adViewRef keeps it; every registry entry must be an OmidAdSession for the cast
        // to work.
        Collection collection = Collections.unmodifiableCollection(registry.sessions);
        if (collection != null && !collection.isEmpty()) {
            for (Object obj2 : collection) {
                OmidAdSession session = (OmidAdSession) obj2;
                if (session != this) {
                    View view2 = (View) session.adViewRef.get();
                    if (view2 == webView) {
                        session.adViewRef.clear();
                    }
                }
            }
        }
    }

    @Override
    public final void startSession() {
        // Runs once, and does nothing after finishSession, which nulls the agent.
        if (this.started) {
            return;
        }
        AgentSession agent = this.sessionAgent;
        if (agent == null) {
            return;
        }
        this.started = true;

        SessionRegistry registry = SessionRegistry.INSTANCE;
        // present is read before adding, so only the first active session starts the shared
        // monitors, matching the teardown in finishSession.
        boolean present = registry.activeSessions.size() > 0;
        registry.activeSessions.add(this);
        if (!present) {
            VolumeMonitor manager = VolumeMonitor.getInstance();
            AppStateTracker detector = AppStateTracker.INSTANCE;
            detector.monitor = manager;
            detector.active = true;
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // Importance 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND; either it or the
            // tracker's own check marks the app as foreground.
            boolean foreground = info.importance == 100 || detector.isAppForeground();
            detector.foreground = foreground;
            detector.setActive(foreground);

            PendingTasks.startTimer();
            VolumeObserver observer = manager.observer;
            // The volume observer runs a type-4 task on its executor, then watches Settings.System
            // and its descendant URIs for changes.
            observer.executor.submit(new TaskRunnable((byte) 4, observer));
            observer.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
        }
        AgentSession volumeAgent = this.sessionAgent;
        float volume = VolumeMonitor.getInstance().volume;
        ByteTag instance = ByteTag.instance;
        WebView webView2 = volumeAgent.getWebView();
        String name2 = volumeAgent.sessionId;
        // Sends the monitor's stored volume along with the session id.
        Object[] args = {Float.valueOf(volume), name2};

        instance.call(webView2, "setDeviceVolume", args);
        AgentSession dateAgent = this.sessionAgent;
        ActivityTracker activityTracker = ActivityTracker.INSTANCE;
        Date date = activityTracker.lastChange;
        // Passes a clone, so the agent cannot change the tracker's Date; a null date stays null.
        Date date2 = date != null ? (Date) date.clone() : null;
        dateAgent.setDate(date2);
        AgentSession attestationAgent = this.sessionAgent;
        AttestationConfig attestationConfig = AttestationConfig.INSTANCE;
        AttestationRegistry attestationRegistry = AttestationRegistry.get(attestationConfig.context);
        List mechanismList = attestationRegistry.getMechanisms();
        attestationAgent.getClass();
        // A JSON failure is only logged, and the session still starts without attestation data.
        try {
            JSONArray mechanisms = AgentSession.toJsonArray(mechanismList);
            Object[] objArr = new Object[1];
            JSONObject jSONObject3 = new JSONObject();
            objArr[0] = jSONObject3;
            JsonUtil.put(jSONObject3, "supportedAttestationMechanisms", mechanisms);
            instance.call(attestationAgent.getWebView(), "setSupportedAttestations", objArr);
        } catch (JSONException e3) {
            Log.e("OMIDLIB", "Error creating JSON object publishSupportedAttestationMechanisms", e3);
        }

        AgentSession startAgent = this.sessionAgent;
        // Create the environment properties.
        JSONObject json1 = new JSONObject();
        JsonUtil.put(json1, "environment", "app");
        WebViewHolder context = this.adSessionContext;
        AdSessionType s = AdSessionType.HTML;
        JsonUtil.put(json1, "adSessionType", s);
        JSONObject json2 = new JSONObject();
        JsonUtil.put(json2, "deviceType", Build.MANUFACTURER + "; " + Build.MODEL);
        JsonUtil.put(json2, "osVersion", Integer.toString(Build.VERSION.SDK_INT));
        JsonUtil.put(json2, "os", "Android");
        JsonUtil.put(json1, "deviceInfo", json2);
        // UiModeManager types map as follows: 1 (UI_MODE_TYPE_NORMAL) to mobile, 4
        // (UI_MODE_TYPE_TELEVISION) to ctv, and any other type, or no manager, to other.
        UiModeManager uiModeManager = AnimationUtils2.uiModeManager;
        int deviceType;
        if (uiModeManager != null) {
            int currentModeType = uiModeManager.getCurrentModeType();
            if (currentModeType == 1) {
                deviceType = 2;
            } else if (currentModeType == 4) {
                deviceType = 1;
            } else {
                deviceType = 3;
            }
        } else {
            deviceType = 3;
        }
        String deviceCategory;
        if (deviceType != 1) {
            if (deviceType != 2) {
                // deviceType is always 1, 2 or 3 at this point, so this branch is not reached.
                if (deviceType != 3) {
                    throw null;
                }
                deviceCategory = "other";
            } else {
                deviceCategory = "mobile";
            }
        } else {
            deviceCategory = "ctv";
        }
        JsonUtil.put(json1, "deviceCategory", deviceCategory);
        JSONArray jsons = new JSONArray();
        jsons.put("clid");
        jsons.put("vlid");
        JsonUtil.put(json1, "supports", jsons);
        JSONObject json3 = new JSONObject();
        WebBridge partner = context.session;
        JsonUtil.put(json3, "partnerName", partner.partnerName);
        JsonUtil.put(json3, "partnerVersion", partner.partnerVersion);
        JsonUtil.put(json1, "omidNativeInfo", json3);
        JSONObject json5 = new JSONObject();
        JsonUtil.put(json5, "libraryVersion", "1.6.3-Amazon5");
        JsonUtil.put(json5, "appId", attestationConfig.context.getApplicationContext().getPackageName());
        JsonUtil.put(json1, "app", json5);
        String contentUrl = context.url;
        // contentUrl is included only when set; customReferenceData is always empty.
        if (contentUrl != null) {
            JsonUtil.put(json1, "contentUrl", contentUrl);
        }
        JsonUtil.put(json1, "customReferenceData", "");

        JSONObject json = new JSONObject();
        Iterator it = Collections.unmodifiableList(context.items).iterator();
        // The list is never expected to hold entries here.
        if (it.hasNext()) {
            throw IteratorErrors.unexpectedElement(it);
        }

        // startSession receives the id, the environment object, an empty object and null.
        ByteTag.instance.call(startAgent.getWebView(), "startSession", this.sessionId, json1, json, null);
    }
}
