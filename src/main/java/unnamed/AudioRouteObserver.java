/*
 * Watches one content URI. On each change it recomputes the audio route from the monitor's
 * context, options and device, and hands the result back to the monitor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.Handler;

public final class AudioRouteObserver extends ContentObserver {
    public final AudioRouteMonitor monitor;

    public final ContentResolver resolver;
    public final Uri uri;

    public AudioRouteObserver(AudioRouteMonitor ref, Handler handler, ContentResolver resolver, Uri uri) {
        super(handler);
        this.monitor = ref;
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public final void onChange(boolean z) {
        AudioRouteMonitor routeMonitor = this.monitor;
        // The monitor's fields are cast to the types the resolver expects. The call runs on the
        // handler given to the constructor.
        routeMonitor.updateRoute(AudioRouteResolver.resolve((Context) routeMonitor.appContext, (AudioOptions) routeMonitor.routeWatcher, (AudioDeviceInfo) routeMonitor.deviceCallback));
    }
}
