// Stand-in for the Google Mobile Ads entry point: initialization completes at once, on the main
// thread, with no adapters; the app-wide mute flag is kept.
package com.google.android.gms.ads;

import android.content.Context;
import android.webkit.WebView;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static boolean appMuted;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static boolean isAppMuted() {
        return appMuted;
    }

    /** Registers a WebView for in-app ad measurement; with no ad service there is nothing to do. */
    public static void registerWebView(WebView webView) {
    }
}
