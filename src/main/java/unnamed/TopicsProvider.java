/*
 * Chooses a TopicsClient that suits the device and wraps it, or returns null when none can be
 * made. create checks the main extension version, read only on SDK 33 and above. On SDK 31–32 it
 * falls back to the S extension version through BackCompatTopicsFactory. getTopics runs the
 * request as an async task on the main dispatcher and returns it as a ListenableFuture.
 */
package unnamed;

import android.adservices.topics.TopicsManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.common.util.concurrent.ListenableFuture;

public final class TopicsProvider {
    public final TopicsClient impl;

    public TopicsProvider(TopicsClient impl) {
        this.impl = impl;
    }

    public static final TopicsProvider create(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        AdServicesVersionInfo versionInfo = AdServicesVersionInfo.INSTANCE;
        // Below SDK 33 this is 0, so the first three branches are skipped.
        int extensionVersion = sdkInt >= 33 ? versionInfo.extensionVersion() : 0;
        TopicsClient client;
        // Version 11 or more gets adapter kind 2, versions 5–10 get kind 4, and exactly 4 gets
        // kind 3. The version is read again for each check.
        if (extensionVersion >= 11) {
            TopicsManager manager = context.getSystemService(TopicsManager.class);
            client = new TopicsRequestAdapter(manager, (byte) 2);
        } else if ((sdkInt >= 33 ? versionInfo.extensionVersion() : 0) >= 5) {
            TopicsManager manager = context.getSystemService(TopicsManager.class);
            client = new TopicsRequestAdapter(manager, (byte) 4);
        } else if ((sdkInt >= 33 ? versionInfo.extensionVersion() : 0) == 4) {
            TopicsManager manager = context.getSystemService(TopicsManager.class);
            client = new TopicsRequestAdapter(manager, (byte) 3);
        } else {
            // Android S: the topics code comes from the adservices extension library, which may be absent
            AdServicesVersionInfoS versionInfoS = AdServicesVersionInfoS.INSTANCE;
            // Only SDK 31 and 32 read the S version. Version 11 or more uses factory kind 1, 9–10
            // use kind 2, and anything lower gives a null client.
            if ((sdkInt != 31 && sdkInt != 32 ? 0 : versionInfoS.extensionVersion()) >= 11) {
                BackCompatTopicsFactory factory = new BackCompatTopicsFactory(context, (byte) 1);
                Object created;
                try {
                    created = factory.invoke(context);
                } catch (NoClassDefFoundError e) {
                    StringBuilder builder = new StringBuilder("Unable to find adservices code, check manifest for uses-library tag, versionS=");
                    int currentSdk = Build.VERSION.SDK_INT;
                    Log.d("TopicsManager", builder.append(currentSdk == 31 || currentSdk == 32 ? versionInfoS.extensionVersion() : 0).toString());
                    created = null;
                }
                client = (TopicsClient) created;
            } else if ((sdkInt != 31 && sdkInt != 32 ? 0 : versionInfoS.extensionVersion()) >= 9) {
                BackCompatTopicsFactory factory = new BackCompatTopicsFactory(context, (byte) 2);
                Object created;
                try {
                    created = factory.invoke(context);
                } catch (NoClassDefFoundError e) {
                    StringBuilder builder = new StringBuilder("Unable to find adservices code, check manifest for uses-library tag, versionS=");
                    int currentSdk = Build.VERSION.SDK_INT;
                    Log.d("TopicsManager", builder.append(currentSdk == 31 || currentSdk == 32 ? versionInfoS.extensionVersion() : 0).toString());
                    created = null;
                }
                client = (TopicsClient) created;
            } else {
                client = null;
            }
        }
        // A null client gives a null provider, so callers must check the result before calling
        // getTopics.
        return client != null ? new TopicsProvider(client) : null;
    }

    public ListenableFuture getTopics(TopicsRequest topicsRequest) {
        CoroutineDispatcherBase sharedDispatcher = CoroutineDispatchers.shared;
        // SuspendTask carries this provider and the request. The async result is exposed through
        // AppUtils2.toListenableFuture.
        return AppUtils2.toListenableFuture(CoroutineLauncher.async(CoroutineScopes.of(MainDispatchers.main), null, new SuspendTask(this, topicsRequest, null, (byte) 25), 3));
    }
}
