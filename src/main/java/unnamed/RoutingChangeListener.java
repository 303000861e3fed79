/*
 * Passes audio routing changes to the executor from MetadataHelper.getBackgroundExecutor by
 * wrapping the host and routing in a TaskRunner2. It does so only when the host has a
 * routingListener set; otherwise the event is dropped.
 */
package unnamed;

import android.media.AudioRouting;

public final class RoutingChangeListener implements AudioRouting.OnRoutingChangedListener {
    public final ActivityBinding host;

    public RoutingChangeListener(ActivityBinding activityBinding) {
        this.host = activityBinding;
    }

    @Override
    public final void onRoutingChanged(AudioRouting audioRouting) {
        ActivityBinding activityBinding = this.host;
        if (activityBinding.routingListener == null) {
            return;
        }
        MetadataHelper.getBackgroundExecutor().execute(new TaskRunner2(activityBinding, audioRouting, (byte) 15));
    }
}
