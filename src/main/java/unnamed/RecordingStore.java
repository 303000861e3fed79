/*
 * Capture callback that records results frame by frame. It uses one shared FrameRecorder for whole
 * results, plus one recorder for every output of every stream in schema.outputs, kept as stream
 * key to output key to recorder. Completed captures are recorded in the writer and in the matching
 * output recorders. Lost buffers, and failed captures without an image, discard the frame from the
 * affected recorders. Aborted requests and non-repeating completed requests are registered with
 * the dispatcher. close closes the dispatcher, the writer and every per-output recorder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class RecordingStore implements AutoCloseable, CaptureCallback3 {
   public final Deps schema;
   public final ListenerRegistry2 dispatcher;
   public final FrameRecorder writer;
   /**
    * A LinkedHashMap, so iteration and the keys set follow the order of schema.outputs.
    */
   public final LinkedHashMap cursorsByKey;
   /**
    * The distinct StreamInfo objects of all recorded streams, passed to every FrameStateHolder.
    */
   public final Set keys;

   public RecordingStore(Deps schema, ListenerRegistry2 dispatcher) {
      super();
      this.schema = schema;
      this.dispatcher = dispatcher;
      this.writer = new FrameRecorder(RecorderConfig.DEFAULT);
      Map outputs = schema.outputs;
      // mapCapacity sizes the map for the expected count, so filling it does not rehash.
      LinkedHashMap cursors = new LinkedHashMap<Object, Object>(MapsKt.mapCapacity(outputs.size()));

      Iterator entries = outputs.entrySet().iterator();
      while (entries.hasNext()) {
         Map.Entry entry = (Map.Entry) entries.next();
         int streamId = ((StreamKey) entry.getKey()).id;
         OutputSpec spec = (OutputSpec) entry.getValue();
         // Every stream id in outputs must be known to the schema, or construction fails through
         // throwIllegalState.
         if (schema.findStream(streamId) == null) {
            MultiHandler.throwIllegalState("Required value was null.");
            throw null;
         }

         // One recorder per output of the stream, keyed by output key.
         LinkedHashMap recorders = new LinkedHashMap();
         for (OutputKey outputKey : (Iterable<OutputKey>) schema.findOutputs(streamId)) {
            recorders.put(outputKey, new FrameRecorder(RecorderConfig.DEFAULT));
         }
         cursors.put(entry.getKey(), recorders);
      }

      this.cursorsByKey = cursors;
      Set streamKeys = this.cursorsByKey.keySet();
      // collectionSizeOrDefault uses the key count as the initial list capacity.
      Collection streams = new ArrayList(CollectionsKt.collectionSizeOrDefault(streamKeys, 10));

      for (StreamKey streamKey : (Iterable<StreamKey>) streamKeys) {
         StreamInfo stream = this.schema.findStream(streamKey.id);
         if (stream == null) {
            MultiHandler.throwIllegalState("Required value was null.");
            throw null;
         }

         streams.add(stream);
      }

      // toSet drops duplicate StreamInfo entries.
      this.keys = CollectionsKt.toSet(streams);
   }

   @Override
   public final void onPartialCaptureResult(CaptureRequestInfo request, long frameNumber, PartialResult result) {
      // Partial results go only to the shared writer, never to per-output recorders.
      this.writer.post(frameNumber, result);
   }

   @Override
   public final void onAborted(RequestSpec request) {
      this.dispatcher.register(request);
   }

   @Override
   public final void close() {
      this.dispatcher.close();
      this.writer.close();

      for (Map recorders : (Collection<Map>) this.cursorsByKey.values()) {
         for (FrameRecorder recorder : (Collection<FrameRecorder>) recorders.values()) {
            recorder.close();
         }
      }

   }

   @Override
   public final void onBufferLost(CaptureRequestInfo request, long frameNumber, int streamId, int outputId) {
      StreamKey streamKey = new StreamKey(streamId);
      Map recorders = (Map) this.cursorsByKey.get(streamKey);
      // Buffer loss on a stream without recorders is ignored.
      if (recorders != null) {
         if (this.schema.findOutputs(streamId) == null) {
            MultiHandler.throwIllegalState("Required value was null.");
            return;
         }
         // The lost output must be one of the stream's recorded outputs, or processing stops
         // through throwIllegalState.
         if (!recorders.containsKey(new OutputKey(outputId))) {
            MultiHandler.throwIllegalState("Check failed.");
            return;
         }

         // The frame is discarded from every output of the stream, not just the lost one. For
         // example, stream 3 with outputs 0 and 1 drops the frame from both when output 1 loses a
         // buffer.
         for (FrameRecorder recorder : (Collection<FrameRecorder>) recorders.values()) {
            recorder.discard(frameNumber);
         }
      }
   }

   @Override
   public final void onCaptureCompleted(CaptureRequestInfo request, long frameNumber, long frameTime) {
      FrameStateHolder frameState = new FrameStateHolder(request, frameNumber, frameTime, this.keys);
      this.writer.record(frameNumber, frameTime, frameNumber, frameState.resultData);
      List outputStates = frameState.outputStates;
      int size = outputStates.size();

      for (int i = 0; i < size; i++) {
         OutputState outputState = (OutputState) outputStates.get(i);
         // Every output state must map to a known stream and output. Otherwise processing stops
         // there, and the later outputs, the registration and the dispatch are skipped.
         Object recorders = this.cursorsByKey.get(new StreamKey(outputState.streamId));
         if (recorders == null) {
            MultiHandler.throwIllegalState("Required value was null.");
            return;
         }

         FrameRecorder recorder = (FrameRecorder) ((Map) recorders).get(new OutputKey(outputState.outputId));
         if (recorder == null) {
            MultiHandler.throwIllegalState("Required value was null.");
            return;
         }

         recorder.record(frameNumber, frameTime, frameTime, outputState);
         // Outputs of streams that the request did not target are recorded first and then
         // discarded at the frame's timestamp.
         if (!request.streams().keySet().contains(new StreamKey(outputState.streamId))) {
            recorder.discard(frameState.timestamp);
         }
      }

      ResultDispatch resultDispatch = new ResultDispatch(frameState);
      // Only one-shot requests are registered, after all outputs are recorded and before the
      // results are dispatched.
      if (!request.isRepeating()) {
         this.dispatcher.register(request.getRequest());
      }

      resultDispatch.dispatch();
   }

   @Override
   public final void onCaptureFailed(CaptureRequestInfo request, long frameNumber, CaptureFailure failure) {
      FailureMarker marker = new FailureMarker(10);
      // A failure marker is posted for every failure. Per-output frames are kept when an image was
      // still captured.
      this.writer.post(frameNumber, marker);
      if (!failure.wasImageCaptured()) {
         Iterator streamKeys = request.streams().keySet().iterator();

         while (streamKeys.hasNext()) {
            StreamKey streamKey = (StreamKey) streamKeys.next();
            Map recorders = (Map) this.cursorsByKey.get(streamKey);
            // Requested streams without recorders are skipped.
            if (recorders != null) {
               Iterator values = recorders.values().iterator();

               while (values.hasNext()) {
                  FrameRecorder recorder = (FrameRecorder) values.next();
                  recorder.discard(frameNumber);
               }
            }
         }

      }
   }
}
