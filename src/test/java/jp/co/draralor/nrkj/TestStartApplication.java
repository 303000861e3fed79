package jp.co.draralor.nrkj;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import unnamed.AppSettings;

/**
 * Robolectric takes this class in place of the manifest's StartApplication. On a device, Android
 * creates the manifest's content providers (FirebaseInitProvider among them) before
 * Application.onCreate; Robolectric creates none, so this does the provider's work first.
 */
public class TestStartApplication extends StartApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android's runtime always has a default uncaught-exception handler; a test JVM has none, and
        // Crashlytics' handler then ends the whole JVM. A background thread's failure is printed here.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        FirebaseApp.initializeApp(this);
        // ML Kit's MlKitInitProvider: the text recogniser of CameraActivity needs its context
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(this);
        // A new process holds no settings yet; the test JVM keeps AppSettings' cached files of the last app
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
    }

    /** While the base is attached, Robolectric has no application context yet: it is this application. */
    @Override
    public Context getApplicationContext() {
        Context context = super.getApplicationContext();
        return context != null ? context : this;
    }
}
