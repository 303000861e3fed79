package omotenashi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import jp.co.dalratix.omotenashiguidelib.Configuration;
import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.assets.SyncOperation;
import jp.co.dalratix.omotenashiguidelib.contents.IFreeLink;
import jp.co.dalratix.omotenashiguidelib.contents.ISpot;
import jp.co.dalratix.omotenashiguidelib.defaultcommand.DefaultCommand;
import jp.co.dalratix.omotenashiguidelib.defaultcommand.SUDNotificationEnum;
import jp.co.draralor.nrkj.R;

import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.LanguageUtils;

/**
 * The guide screen's link to the audio guide library. start sets the library up with the app's
 * guide id (string resources omotenashi_app_id and omotenashi_app_secret), listens through the
 * microphone and brings the library's contents up to date from the guide server in the background
 * (the microphone only knows the triggers of stored contents). Each spot the library hands over is
 * kept first in the history, the setting OMOTENASHI_JSON: {"omotenashi": [entries, newest first]},
 * one entry per spot ("uuid", "title", "address", "icon" as Base64, "received_date",
 * "free_link_list" of {"title", "url"}), which the history screens read. What a received spot
 * shows on screen is the subclass's part.
 */
public abstract class OmotenashiSession extends BroadcastReceiver {
    public static final String HISTORY_KEY = "OMOTENASHI_JSON";

    public final Activity activity;
    public OmotenashiGuide guide;

    public OmotenashiSession(Activity activity) {
        this.activity = activity;
    }

    public final void start(Context context) {
        OmotenashiGuide.setConfiguration(context, new Configuration(context.getString(R.string.omotenashi_app_id),
                context.getString(R.string.omotenashi_app_secret)));
        guide = OmotenashiGuide.getInstance();
        LocalBroadcastManager.getInstance(context).registerReceiver(this,
                new IntentFilter(SUDNotificationEnum.SpotContentReceived.name()));
        guide.start(EnumSet.of(OmotenashiGuide.SensorModeEnum.Mic));
        new Thread(() -> {
            try {
                guide.sync(OmotenashiGuide.SyncTypeEnum.Full, null);
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }, "omotenashi-sync").start();
    }

    /**
     * A spot heard by the microphone: kept in the history, then shown. A session whose screen is
     * gone stops listening to the library.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (activity.isDestroyed()) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            return;
        }
        final ISpot spot = (ISpot) intent.getSerializableExtra(DefaultCommand.EXTRA_CONTENT);
        if (spot == null) {
            return;
        }
        try {
            final JSONObject entry = toEntry(spot);
            saveEntry(entry);
            onReceived(entry);
        } catch (JSONException e) {
            AppHelper.logException(e);
        }
    }

    /** Shows a received spot's history entry. */
    public abstract void onReceived(JSONObject entry);

    private JSONObject toEntry(ISpot spot) throws JSONException {
        final JSONObject entry = new JSONObject();
        entry.put("uuid", spot.getUuid());
        entry.put("title", localize(spot.getTitle()));
        entry.put("address", localize(spot.getLocalizableAddress()));
        entry.put("icon", assetBase64(spot.getIcon()));
        entry.put("received_date", new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN).format(new Date()));
        final List<? extends IFreeLink> freeLinks = spot.getFreeLinks();
        if (freeLinks != null && !freeLinks.isEmpty()) {
            final JSONArray links = new JSONArray();
            for (IFreeLink freeLink : freeLinks) {
                final JSONObject link = new JSONObject();
                link.put("title", freeLink.getIconInformation() != null ? localize(freeLink.getIconInformation().getTitle()) : "");
                link.put("url", freeLink.getWebUrl());
                links.put(link);
            }
            entry.put("free_link_list", links);
        }
        return entry;
    }

    /** The entry goes first; an older entry of the same spot is dropped. */
    private static void saveEntry(JSONObject entry) throws JSONException {
        JSONObject history = AppSettings.getJsonPref(HISTORY_KEY);
        if (history == null) {
            history = new JSONObject();
        }
        final JSONArray entries = new JSONArray().put(entry);
        final JSONArray old = history.optJSONArray("omotenashi");
        if (old != null) {
            for (int i = 0; i < old.length(); i++) {
                final JSONObject item = old.optJSONObject(i);
                if (item != null && !entry.optString("uuid").equals(item.optString("uuid"))) {
                    entries.put(item);
                }
            }
        }
        history.put("omotenashi", entries);
        AppSettings.saveString(HISTORY_KEY, history.toString());
    }

    /** The text in the guide's language, else in the app's language, else the one for all. */
    private String localize(LocalizableString text) {
        if (text == null) {
            return "";
        }
        String value = guide.getCurrentLanguage() != null ? text.localize(guide.getCurrentLanguage()) : null;
        if (value == null) {
            value = text.get(LanguageUtils.getLanguageCode());
        }
        if (value == null) {
            value = text.get("all");
        }
        return value != null ? value : "";
    }

    /** A synced asset's bytes as Base64; empty when it is not stored. */
    private static String assetBase64(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        final File file = SyncOperation.getAssetFile(name);
        try {
            return file.isFile() ? Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP) : "";
        } catch (IOException e) {
            return "";
        }
    }
}
