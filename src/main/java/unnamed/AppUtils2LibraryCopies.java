package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;
import java.util.concurrent.Callable;

import jp.co.evvetro.ppsdk.geo.R;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/*
 * Library copies moved out of AppUtils2, unchanged: isMp4Header (androidx.media3 extractor's MP4
 * sniffer), toCameraStateError (androidx.camera:camera-camera2's camera error to CameraState
 * error mapping), continuationToString (kotlinx-coroutines' debug string of a continuation),
 * asListenableFuture (kotlinx-coroutines-guava's Deferred to ListenableFuture),
 * requireSchedulerResult (rxjava's scheduler callable check), classDiscriminator
 * (kotlinx-serialization-json's class discriminator lookup) and selectMimeType (media3's track
 * MIME selection); later the grpc transport attribute keys (remoteAddrAttr, localAddrAttr,
 * sslSessionAttr), Material's resolveOrThrow/resolveOrThrowForView (theme attribute check),
 * Guava's createParentDirs and hasSameComparator, WorkManager's generationalId and RxJava's
 * onUndeliverableError (RxJavaPlugins.onError; only the RxJava copies in this package call it),
 * and kotlinx-atomicfu's atomic(false)/atomic(0)/atomic(value) as wrapBoolean, wrapInt and
 * wrapObject (only the camera-camera2-pipe copies in this package call them).
 * Those libraries are on the class path whole and no app file calls these, so this file stays
 * out of the build (compile-excludes.txt).
 */
abstract class AppUtils2LibraryCopies {
   public static boolean isMp4Header(ExtractorInput input, boolean requireMotionPhotoData) {
      ParsableByteArray scratch = new ParsableByteArray(16);
      boolean firstBox = true;

      while(true) {
         scratch.reset(8);
         // Passing true lets end of input return false instead of throwing, so a short or
         // truncated stream is simply not a match.
         if(!input.peekFully(scratch.data, 0, 8, true)) {
            return false;
         }

         // The peek position only moves forward and never consumes input. Each pass reads one
         // 8-byte header: a 32-bit size, then the box type.
         long boxSize = scratch.readUnsignedInt();
         int boxType = scratch.readInt();
         int headerSize;
         // A size of 1 means a 64-bit size follows the type, so the header grows to 16 bytes. This
         // is why scratch holds 16 bytes.
         if(boxSize == 1L) {
            if(!input.peekFully(scratch.data, 8, 8, true)) {
               return false;
            }

            boxSize = scratch.readLong();
            headerSize = 16;
         } else {
            headerSize = 8;
         }

         long headerLength = headerSize;
         if(boxSize < headerLength) {
            return false;
         }

         int bodySize = (int)(boxSize - headerLength);
         if(firstBox) {
            // The first box must be "ftyp" with the "heic" major brand
            if(boxType != 1718909296 || bodySize < 8) {
               return false;
            }

            scratch.reset(4);
            input.peekFully(scratch.data, 0, 4, false);
            if(scratch.readInt() != 1751476579) {
               return false;
            }

            if(requireMotionPhotoData) {
               // The 4 brand bytes were already peeked, so only the rest of the ftyp body is
               // skipped. The peek position then sits at the next box header.
               bodySize -= 4;
               input.advancePeekPosition(bodySize, false);
               firstBox = false;
               continue;
            }
         } else if(boxType != 1836086884) {
            // Skip boxes until the "mpvd" box is found
            if(bodySize != 0) {
               input.advancePeekPosition(bodySize, false);
            }
            continue;
         }

         // When motion photo data is not required, a matching first box is enough. Otherwise this
         // is reached only at the box named in the comment above.
         return true;
      }
   }

   public static CameraStateError toCameraStateError(int cameraError) {
      // Input to result mapping: 0→6, 1→2, 2→1, 3→5, 4→3, 5→6, 6→2, 7→6, 8→6, 9→4, 10→7, 11..13→6.
      // Any other value is reported and gives null.
      int errorCode = 6;
      if (cameraError != 0) {
         int code = 1;
         if (cameraError != 1) {
            if (cameraError != 2) {
               code = 5;
               if (cameraError != 3) {
                  if (cameraError == 4) {
                     errorCode = 3;
                  } else if (cameraError != 5) {
                     if (cameraError == 6) {
                        errorCode = 2;
                     } else {
                        // code is reused as the result only for input 10. Inputs 7 and 8 keep the
                        // default of 6.
                        code = 7;
                        if (cameraError != 7 && cameraError != 8) {
                           if (cameraError == 9) {
                              errorCode = 4;
                           } else if (cameraError != 10) {
                              if (cameraError != 11 && cameraError != 12 && cameraError != 13) {
                                 ErrorMessages.reportWithPrefix(CameraErrorNames.nameOf(cameraError), "Unexpected CameraError: ");
                                 return null;
                              }
                           } else {
                              errorCode = code;
                           }
                        }
                     }
                  }
               } else {
                  errorCode = code;
               }
            } else {
               errorCode = code;
            }
         } else {
            errorCode = 2;
         }
      }
      return new CameraStateError(errorCode);
   }

   public static final String continuationToString(Continuation continuation) {
      if (continuation instanceof SelfDescribingContinuation) {
         return ((SelfDescribingContinuation) continuation).toString();
      }

      Object result;
      try {
         Result.Companion companion = Result.Companion;
         result = Result.constructor_impl(continuation + "@" + identityHex(continuation));
      } catch (Throwable throwable) {
         Result.Companion companion = Result.Companion;
         result = Result.constructor_impl(ResultKt.createFailure(throwable));
      }

      return (String) (Result.exceptionOrNull_impl(result) != null
            ? new StringBuilder(continuation.getClass().getName()).append('@').append(identityHex(continuation)).toString()
            : result);
   }

   public static CompleterFuture asListenableFuture(DeferredJob deferred) {
      FutureCompleter completer = new FutureCompleter();
      // The cancellation future and the future field are set before the handler is registered,
      // because the handler may run right away if the job is already done.
      completer.cancellationFuture = new PendingFuture();
      CompleterFuture future = new CompleterFuture(completer);
      completer.future = future;
      completer.tag = FutureAdapters.class;
      try {
         deferred.invokeOnCompletion(new DeferredCompletionHandler(completer, deferred, (byte) 0));
         // The tag changes to the readable name only after registration succeeds. If registration
         // throws, the future fails with that exception instead of throwing to the caller.
         completer.tag = "Deferred.asListenableFuture";
         return future;
      } catch (Exception e) {
         future.fail(e);
         return future;
      }
   }

   /**
    * A null result is passed to requireNonNull with its message. Anything thrown, including from
    * call(), goes out through toRuntimeException.
    */
   public static ConstantsBase requireSchedulerResult(Callable callable) {
      try {
         Object obj = callable.call();
         RouteFormatter.requireNonNull(obj, "Scheduler Callable result can't be null");
         return (ConstantsBase) obj;
      } catch (Throwable t) {
         throw FailureTracker.toRuntimeException(t);
      }
   }

   public static final String classDiscriminator(JsonFormat json, TypeDescriptor descriptor) {
      // These getClass() calls throw NullPointerException for null arguments.
      descriptor.getClass();
      json.getClass();
      for (Annotation annotation : (List<Annotation>) descriptor.getAnnotations()) {
         if (annotation instanceof DiscriminatorAnnotation) {
            // The first discriminator annotation on the descriptor wins. Without one, the format's
            // configured discriminator is used.
            return ((DiscriminatorAnnotation) annotation).discriminator();
         }
      }
      return json.configuration.classDiscriminator;
   }

   public static String selectMimeType(ArrayList tracks) {
      boolean hasAudio = false;
      String selectedMime = null;

      Iterator iterator = tracks.iterator();
      while (iterator.hasNext()) {
          TrackInfo trackHolder = (TrackInfo) iterator.next();
          String trackFormat = trackHolder.data.format.sampleMimeType;
          // The first MP4 track decides the result at once. Otherwise any audio track outranks
          // image tracks.
          if (MimeUtils.isMp4Mime(trackFormat)) {
              return "video/mp4";
          } else if ("audio".equals(MimeUtils.getMediaType(trackFormat))) {
              hasAudio = true;
          } else if (MimeUtils.isImageMime(trackFormat)) {
              // Only HEIC and AVIF image tracks pick a type. HEIC is reported as "image/heif", and
              // a later image track overrides an earlier one.
              if (Objects.equals(trackFormat, "image/heic")) {
                  selectedMime = "image/heif";
              } else if (Objects.equals(trackFormat, "image/avif")) {
                  selectedMime = "image/avif";
              }
          }
      }

      if (hasAudio) {
          return "audio/mp4";
      } else if (selectedMime != null) {
          return selectedMime;
      }

      // Also the result for an empty track list.
      return "application/mp4";
   }

   public static final AttributeKey remoteAddrAttr = new AttributeKey("io.grpc.Grpc.TRANSPORT_ATTR_REMOTE_ADDR");

   public static final AttributeKey localAddrAttr = new AttributeKey("io.grpc.Grpc.TRANSPORT_ATTR_LOCAL_ADDR");

   public static final AttributeKey sslSessionAttr = new AttributeKey("io.grpc.Grpc.TRANSPORT_ATTR_SSL_SESSION");

   public static TypedValue resolveOrThrowForView(int attrId, View view) {
      return resolveOrThrow(view.getContext(), attrId, view.getClass().getCanonicalName());
   }


   public static TypedValue resolveOrThrow(Context context, int attrId, String componentName) {
      TypedValue typedValue = resolveThemeAttr(context.getTheme(), attrId);
      // An unresolved attribute is reported with the component and attribute names. null is
      // returned only if reportFormatted returns.
      if (typedValue != null) {
         return typedValue;
      }
      ErrorReporter.reportFormatted("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
            new Object[]{componentName, context.getResources().getResourceName(attrId)});
      return null;
   }


   public static void createParentDirs(File file) throws IOException {
      file.getClass();
      // The canonical form gives a relative file name a real parent directory. A file at the root
      // has no parent, and nothing is done.
      File parentFile = file.getCanonicalFile().getParentFile();
      if (parentFile != null) {
         parentFile.mkdirs();
         // The result of mkdirs is not used, because it is also false when the directory already
         // exists. Only isDirectory decides the failure.
         if (!parentFile.isDirectory()) {
            FileErrors.reportFile(file, "Unable to create parent directories of ");
            return;
         }
      }
   }


   public static final WorkRecordId generationalId(WorkRecord record) {
      record.getClass();
      // The id is made of the record's id and generation. A null record throws at getClass().
      return new WorkRecordId(record.id, record.generation);
   }


   public static boolean hasSameComparator(Comparator comparator, Collection collection) {
      comparator.getClass();
      collection.getClass();
      Comparator otherComparator;
      if (collection instanceof SortedSet) {
         otherComparator = ((SortedSet) collection).comparator();
         // A SortedSet with a null comparator uses natural ordering. It is compared as
         // NaturalComparator.INSTANCE so that it equals a caller's natural comparator.
         if (otherComparator == null) {
            otherComparator = NaturalComparator.INSTANCE;
         }
      } else {
         // Collections with no known sort order never match.
         if (!(collection instanceof SortedElements)) {
            return false;
         }
         otherComparator = ((SortedElements) collection).comparator;
      }
      return comparator.equals(otherComparator);
   }


   public static void onUndeliverableError(Throwable error) {
      if(error == null) {
         error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
      } else if(!(error instanceof OnErrorNotImplementedException) && !(error instanceof MissingBackpressureException) && !(error instanceof IllegalStateException) && !(error instanceof NullPointerException) && !(error instanceof IllegalArgumentException) && !(error instanceof CompositeException)) {
         error = new UndeliverableException("The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. Further reading: https://github.com/ReactiveX/RxJava/wiki/What's-different-in-2.0#error-handling | " + error, error);
      }

      error.printStackTrace();
      Thread thread = Thread.currentThread();
      // The error goes to the current thread's uncaught handler, not back to the caller.
      thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
   }


   public static final IntHolder wrapBoolean(boolean z) {
      IntHolder holder = new IntHolder();
      holder.value = z ? 1 : 0;
      return holder;
   }

   public static final Signal wrapInt(int value) {
      Signal signal = new Signal();
      signal.value = value;
      return signal;
   }

   public static final AtomicReference2 wrapObject(Object obj) {
      AtomicReference2 ref = new AtomicReference2();
      ref.value = obj;
      return ref;
   }
}
