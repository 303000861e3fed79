/*
 * Consumer that handles an accepted value by kind. Kind 0 posts, on the main thread, a rotation
 * update for every output edge in a map. Kind 1 releases a handler's transform. Kind 2 completes a
 * future with the value. Any other kind delivers the value as a CaptureEvent to a sink.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class DispatchingConsumer implements MultiWindowModeListener {
    public final byte kind;
    public final Object target;


    public DispatchingConsumer(byte kind, Object target){
      super();
      this.kind=kind;
      this.target=target;
   }

   @Override
   public final void accept(Object value) {
      Object target = this.target;
      switch (this.kind) {
         case 0: {
            Map edges = (Map) target;
            TransformInfo info = (TransformInfo) value;
            Iterator entries = edges.entrySet().iterator();

            while (entries.hasNext()) {
               Map.Entry entry = (Map.Entry) entries.next();
               // The relative rotation is the value's rotation minus the target's rotation,
               // negated for a mirrored target. For example, 90 minus 270 is -180, which becomes
               // 180 when the target is mirrored, before normalization.
               int rotation = info.rotationDegrees - ((OutputTarget) entry.getKey()).rotation;
               if (((OutputTarget) entry.getKey()).mirrored) {
                  rotation = -rotation;
               }

               int normalized = RotationUtils.normalize(rotation);
               final OutputEdge edge = (OutputEdge) entry.getValue();
               // One task per edge is posted to the main thread, with -1 and kind 3 as its fixed
               // arguments.
               AppUtils2.runOnMainThread(new EdgeUpdateTask(edge, normalized, -1, (byte) 3));
            }
            return;
         }
         case 1: {
            TaggedTaskHandler handler = (TaggedTaskHandler) target;
            CameraLog.i("SurfaceViewImpl", "Safe to release surface.");
            // A null handler only logs the message.
            if (handler != null) {
               handler.releaseTransform();
            }
            return;
         }
         case 2: {
            ((FutureCompleter) target).complete((SurfaceResult) value);
            return;
         }
         default: {
            ResultSink sink = (CancellationHolder) target;
            CaptureEvent event = (CaptureEvent) value;
            sink.deliver(event);
            return;
         }
      }
   }
}
