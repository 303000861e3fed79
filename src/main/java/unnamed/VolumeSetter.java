package unnamed;

import android.webkit.WebView;

import java.util.Collections;
import java.util.Iterator;

public final class VolumeSetter implements Runnable {
   public final TaskRunnable holder;
   public final float volume;

   public VolumeSetter(TaskRunnable holder, float volume) {
      this.holder = holder;
      this.volume = volume;
   }

   /**
    * Runs as a queued task. It records the new volume on the monitor's state, then sends that
    * volume to every registered ad session's WebView through the setDeviceVolume script call,
    * passing each session's id along with it.
    */
   public final void run() {
      VolumeState state = ((VolumeMonitor)this.holder.target).volumeState;
      float newVolume = state.volume = this.volume;
      SessionRegistry registry = state.registry;
      // The registry is filled in lazily from the shared singleton on first use and then kept on
      // the state.
      if(registry == null) {
         registry = SessionRegistry.INSTANCE;
         state.registry = registry;
      }

      // The loop walks a read-only view of the registry's sessions, so nothing in it can add or
      // remove sessions through that view.
      Iterator sessions = Collections.unmodifiableCollection(registry.sessions).iterator();

      while(sessions.hasNext()) {
         SessionAgent agent = ((OmidAdSession)sessions.next()).sessionAgent;
         ByteTag bridge = ByteTag.instance;
         WebView webView = agent.getWebView();
         bridge.invokeScript(webView, "setDeviceVolume", new Object[]{Float.valueOf(newVolume), agent.sessionId});
      }

   }
}
