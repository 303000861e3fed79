/*
 * Static helpers used across the app: theme attribute lookups with defaults, main-thread checks
 * and dispatch, Glide loading of station and route images with fallbacks, drawable layering and
 * tinting, state-set and color conversions, a device check, and storage of the app locale string
 * in a private XML file. The theme getters all go through resolveThemeAttr, which returns null for
 * an unresolved attribute, so each caller falls back to its default. storeAppLocales and
 * loadAppLocales both hold localesLock for all of their file work, so a write or delete and a read
 * on different threads never interleave. The image loaders build remote URLs from line and station
 * codes and chain placeholder and error requests, so a failed download still leaves a local or
 * fallback image in the view.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Abstract and made only of static members, so it is used without creating instances.
 */
public abstract class AppUtils2 {
   /**
    * Monitor shared by storeAppLocales and loadAppLocales. Any other code that touches the locales
    * record file must take this same lock to keep reads, writes and deletes ordered.
    */
   public static final Object localesLock = new Object();
   /**
    * Table of string groups. lookupLineCode reads only the groups at index 5 and 13, so inserting,
    * removing or reordering groups before those positions changes which codes match there.
    */
   public static final String[][] stationLines = {{"\u6771\u4eac\u30e1\u30c8\u30ed\u5343\u4ee3\u7530\u7dda",
         "\u6771\u4eac\u30e1\u30c8\u30ed\u526f\u90fd\u5fc3\u7dda",
         "\u6771\u4eac\u30e1\u30c8\u30ed\u9280\u5ea7\u7dda",
         "\u6771\u4eac\u30e1\u30c8\u30ed\u65e5\u6bd4\u8c37\u7dda",
         "\u6771\u4eac\u30e1\u30c8\u30ed\u4e38\u30ce\u5185\u7dda",
         "\u6771\u4eac\u30e1\u30c8\u30ed\u5357\u5317\u7dda", "\u6771\u4eac\u30e1\u30c8\u30ed\u6771\u897f\u7dda",
         "\u6771\u4eac\u30e1\u30c8\u30ed\u6709\u697d\u753a\u7dda",
         "\u6771\u4eac\u30e1\u30c8\u30ed\u534a\u8535\u9580\u7dda"},
         {"\u90fd\u55b6\u6d45\u8349\u7dda", "\u90fd\u55b6\u5927\u6c5f\u6238\u7dda", "\u90fd\u55b6\u4e09\u7530\u7dda",
         "\u90fd\u55b6\u65b0\u5bbf\u7dda"},
         {"\u6771\u6d77\u9053\u672c\u7dda\uff08\u6771\u65e5\u672c\uff09", "\u7dcf\u6b66\u7dda\u5feb\u901f",
         "\u6a2a\u9808\u8cc0\u7dda", "\u4eac\u6d5c\u6771\u5317\u7dda", "\u5c71\u624b\u7dda", "\u4e2d\u592e\u7dda",
         "\u4e2d\u592e\u30fb\u7dcf\u6b66\u7dda\u5404\u505c", "\u5b87\u90fd\u5bae\u7dda", "\u9ad8\u5d0e\u7dda",
         "\u57fc\u4eac\u7dda", "\u5e38\u78d0\u7dda\u5404\u505c", "\u5e38\u78d0\u7dda", "\u4eac\u8449\u7dda",
         "\u6e58\u5357\u65b0\u5bbf\u30e9\u30a4\u30f3",
         "\u7dcf\u6b66\u7dda\u5feb\u901f\u30fb\u6a2a\u9808\u8cc0\u7dda", "\u6839\u5cb8\u7dda", "\u6a2a\u6d5c\u7dda",
         "\u5357\u6b66\u7dda", "\u9db4\u898b\u7dda", "\u9752\u6885\u7dda", "\u4e94\u65e5\u5e02\u7dda",
         "\u6b66\u8535\u91ce\u7dda", "\u7dcf\u6b66\u672c\u7dda",
         "\u6210\u7530\u7dda\uff3b\u5343\u8449\uff0d\u7a7a\u6e2f\uff3d", "\u4f0a\u6771\u7dda"},
         {"\u308a\u3093\u304b\u3044\u7dda", "\u6771\u4eac\u30e2\u30ce\u30ec\u30fc\u30eb",
         "\u307f\u306a\u3068\u307f\u3089\u3044\u7dda", "\u76f8\u9244\u672c\u7dda",
         "\u76f8\u9244\u3044\u305a\u307f\u91ce\u7dda", "\u6c5f\u30ce\u5cf6\u96fb\u9244\u7dda",
         "\u3086\u308a\u304b\u3082\u3081"},
         {"\u6a2a\u6d5c\u5e02\u55b6\u30b0\u30ea\u30fc\u30f3\u30e9\u30a4\u30f3",
         "\u6a2a\u6d5c\u5e02\u55b6\u30d6\u30eb\u30fc\u30e9\u30a4\u30f3"},
         {"\u897f\u6b66\u6c60\u888b\u7dda", "\u897f\u6b66\u79e9\u7236\u7dda", "\u897f\u6b66\u6709\u697d\u753a\u7dda",
         "\u897f\u6b66\u8c4a\u5cf6\u7dda", "\u897f\u6b66\u72ed\u5c71\u7dda", "\u897f\u6b66\u65b0\u5bbf\u7dda",
         "\u897f\u6b66\u62dd\u5cf6\u7dda", "\u897f\u6b66\u5c71\u53e3\u7dda", "\u897f\u6b66\u591a\u6469\u5ddd\u7dda",
         "\u897f\u6b66\u591a\u6469\u6e56\u7dda", "\u897f\u6b66\u56fd\u5206\u5bfa\u7dda",
         "\u897f\u6b66\u897f\u6b66\u5712\u7dda", "\u62dd\u5cf6\u30e9\u30a4\u30ca\u30fc"},
         {"\u4eac\u738b\u4e95\u306e\u982d\u7dda", "\u4eac\u738b\u7dda", "\u4eac\u738b\u76f8\u6a21\u539f\u7dda",
         "\u4eac\u738b\u7af6\u99ac\u5834\u7dda", "\u4eac\u738b\u52d5\u7269\u5712\u7dda",
         "\u4eac\u738b\u9ad8\u5c3e\u7dda", "\u4eac\u738b\u65b0\u7dda", "\u4eac\u738b\u30e9\u30a4\u30ca\u30fc"},
         {"\u4eac\u6025\u672c\u7dda", "\u4eac\u6025\u7a7a\u6e2f\u7dda", "\u4eac\u6025\u5927\u5e2b\u7dda",
         "\u4eac\u6025\u9017\u5b50\u7dda", "\u4eac\u6025\u4e45\u91cc\u6d5c\u7dda"},
         {"\u5c0f\u7530\u6025\u7dda", "\u5c0f\u7530\u6025\u591a\u6469\u7dda",
         "\u5c0f\u7530\u6025\u6c5f\u30ce\u5cf6\u7dda", "\u7bb1\u6839\u767b\u5c71\u7dda",
         "\u7bb1\u6839\u767b\u5c71\u30b1\u30fc\u30d6\u30eb\u30ab\u30fc",
         "\u7bb1\u6839\u30ed\u30fc\u30d7\u30a6\u30a7\u30a4"},
         {"\u4eac\u6210\u672c\u7dda", "\u4eac\u6210\u6771\u6210\u7530\u7dda", "\u4eac\u6210\u62bc\u4e0a\u7dda",
         "\u4eac\u6210\u91d1\u753a\u7dda", "\u4eac\u6210\u5343\u8449\u7dda", "\u4eac\u6210\u5343\u539f\u7dda"},
         {"\u6771\u6025\u6771\u6a2a\u7dda", "\u6771\u6025\u76ee\u9ed2\u7dda",
         "\u6771\u6025\u7530\u5712\u90fd\u5e02\u7dda", "\u6771\u6025\u5927\u4e95\u753a\u7dda",
         "\u6771\u6025\u6c60\u4e0a\u7dda", "\u6771\u6025\u591a\u6469\u5ddd\u7dda",
         "\u6771\u6025\u4e16\u7530\u8c37\u7dda", "\u3053\u3069\u3082\u306e\u56fd\u7dda"},
         {"\u4eac\u90fd\u5730\u4e0b\u9244\u70cf\u4e38\u7dda", "\u4eac\u90fd\u5730\u4e0b\u9244\u6771\u897f\u7dda"},
         {"\u5927\u962a\u5e02\u55b6\u5fa1\u5802\u7b4b\u7dda", "\u5927\u962a\u5e02\u55b6\u8c37\u753a\u7dda",
         "\u5927\u962a\u5e02\u55b6\u56db\u3064\u6a4b\u7dda", "\u5927\u962a\u5e02\u55b6\u4e2d\u592e\u7dda",
         "\u5927\u962a\u5e02\u55b6\u5343\u65e5\u524d\u7dda", "\u5927\u962a\u5e02\u55b6\u583a\u7b4b\u7dda",
         "\u5927\u962a\u5e02\u55b6\u9577\u5800\u9db4\u898b\u7dd1\u5730\u7dda",
         "\u5927\u962a\u5e02\u55b6\u4eca\u91cc\u7b4b\u7dda",
         "\u5927\u962a\u5e02\u55b6\u30cb\u30e5\u30fc\u30c8\u30e9\u30e0"},
         {"\u540d\u53e4\u5c4b\u5730\u4e0b\u9244\u6771\u5c71\u7dda",
         "\u540d\u53e4\u5c4b\u5730\u4e0b\u9244\u540d\u57ce\u7dda",
         "\u540d\u53e4\u5c4b\u5730\u4e0b\u9244\u540d\u6e2f\u7dda",
         "\u540d\u53e4\u5c4b\u5730\u4e0b\u9244\u9db4\u821e\u7dda",
         "\u540d\u53e4\u5c4b\u5730\u4e0b\u9244\u685c\u901a\u7dda",
         "\u540d\u53e4\u5c4b\u5730\u4e0b\u9244\u4e0a\u98ef\u7530\u7dda"},
         {"\u6771\u6b66\u4f0a\u52e2\u5d0e\u7dda", "\u6771\u6b66\u65e5\u5149\u7dda", "\u6771\u6b66\u5927\u5e2b\u7dda",
         "\u6771\u6b66\u4f50\u91ce\u7dda", "\u6771\u6b66\u5c0f\u6cc9\u7dda", "\u6771\u6b66\u9b3c\u6012\u5ddd\u7dda",
         "\u6771\u6b66\u8d8a\u751f\u7dda", "\u6771\u6b66\u30b9\u30ab\u30a4\u30c4\u30ea\u30fc\u30e9\u30a4\u30f3",
         "\u6771\u6b66\u4e80\u6238\u7dda", "\u6771\u6b66\u91ce\u7530\u7dda", "\u6771\u6b66\u6850\u751f\u7dda",
         "\u6771\u6b66\u5b87\u90fd\u5bae\u7dda", "\u6771\u6b66\u6771\u4e0a\u7dda",
         "\u6771\u6b66\u65e5\u5149\u7dda\u30fb\u9b3c\u6012\u5ddd\u7dda"},
         {"\u8fd1\u9244\u5948\u826f\u7dda", "\u8fd1\u9244\u4eac\u90fd\u7dda", "\u8fd1\u9244\u6a7f\u539f\u7dda",
         "\u8fd1\u9244\u3051\u3044\u306f\u3093\u306a\u7dda", "\u8fd1\u9244\u5927\u962a\u7dda",
         "\u8fd1\u9244\u540d\u53e4\u5c4b\u7dda", "\u8fd1\u9244\u5357\u5927\u962a\u7dda",
         "\u8fd1\u9244\u5409\u91ce\u7dda", "\u8fd1\u9244\u751f\u99d2\u7dda", "\u8fd1\u9244\u5929\u7406\u7dda",
         "\u8fd1\u9244\u7530\u539f\u672c\u7dda", "\u8fd1\u9244\u4fe1\u8cb4\u7dda",
         "\u8fd1\u9244\u6e6f\u306e\u5c71\u7dda", "\u8fd1\u9244\u9234\u9e7f\u7dda", "\u8fd1\u9244\u5c71\u7530\u7dda",
         "\u8fd1\u9244\u9ce5\u7fbd\u7dda", "\u8fd1\u9244\u5fd7\u6469\u7dda", "\u8fd1\u9244\u9053\u660e\u5bfa\u7dda",
         "\u8fd1\u9244\u9577\u91ce\u7dda", "\u8fd1\u9244\u5fa1\u6240\u7dda",
         "\u8fd1\u9244\u751f\u99d2\u30b1\u30fc\u30d6\u30eb",
         "\u8fd1\u9244\u897f\u4fe1\u8cb4\u30b1\u30fc\u30d6\u30eb"},
         {"\u65e5\u66ae\u91cc\u30fb\u820e\u4eba\u30e9\u30a4\u30ca\u30fc"}, {"\u90fd\u96fb\u8352\u5ddd\u7dda"},
         {"\u5927\u962a\u30e1\u30c8\u30ed\u5fa1\u5802\u7b4b\u7dda",
         "\u5927\u962a\u30e1\u30c8\u30ed\u8c37\u753a\u7dda",
         "\u5927\u962a\u30e1\u30c8\u30ed\u56db\u3064\u6a4b\u7dda",
         "\u5927\u962a\u30e1\u30c8\u30ed\u4e2d\u592e\u7dda",
         "\u5927\u962a\u30e1\u30c8\u30ed\u5343\u65e5\u524d\u7dda",
         "\u5927\u962a\u30e1\u30c8\u30ed\u583a\u7b4b\u7dda",
         "\u5927\u962a\u30e1\u30c8\u30ed\u9577\u5800\u9db4\u898b\u7dd1\u5730\u7dda",
         "\u5927\u962a\u30e1\u30c8\u30ed\u4eca\u91cc\u7b4b\u7dda",
         "\u5927\u962a\u30e1\u30c8\u30ed\u30cb\u30e5\u30fc\u30c8\u30e9\u30e0"},
         {"\u5317\u7dcf\u7dda", "\u829d\u5c71\u9244\u9053", "\u65b0\u4eac\u6210\u7dda"},
         {"\u4eac\u962a\u4e2d\u4e4b\u5cf6\u7dda", "\u4eac\u962a\u672c\u7dda", "\u4eac\u962a\u5b87\u6cbb\u7dda",
         "\u4eac\u962a\u4ea4\u91ce\u7dda", "\u4eac\u962a\u30e9\u30a4\u30ca\u30fc", "\u4eac\u962a\u4eac\u6d25\u7dda",
         "\u4eac\u962a\u77f3\u5c71\u5742\u672c\u7dda"},
         {"\u5c71\u967d\u96fb\u9244\u672c\u7dda", "\u5c71\u967d\u96fb\u9244\u7db2\u5e72\u7dda"},
         {"\u5357\u6d77\u9ad8\u91ce\u7dda", "\u5357\u6d77\u672c\u7dda"},
         {"\u798f\u5ca1\u5730\u4e0b\u9244\u7a7a\u6e2f\u7dda", "\u798f\u5ca1\u5730\u4e0b\u9244\u7bb1\u5d0e\u7dda",
         "\u798f\u5ca1\u5730\u4e0b\u9244\u4e03\u9688\u7dda"},
         {"\u4ed9\u53f0\u5730\u4e0b\u9244\u6771\u897f\u7dda", "\u4ed9\u53f0\u5730\u4e0b\u9244\u5357\u5317\u7dda"},
         {"\u672d\u5e4c\u5730\u4e0b\u9244\u6771\u897f\u7dda", "\u672d\u5e4c\u5730\u4e0b\u9244\u6771\u8c4a\u7dda",
         "\u672d\u5e4c\u5730\u4e0b\u9244\u5357\u5317\u7dda"},
         {"\u795e\u6238\u5e02\u55b6\u6d77\u5cb8\u7dda",
         "\u795e\u6238\u5e02\u55b6\u897f\u795e\u30fb\u5c71\u624b\u7dda"},
         {"\u57fc\u7389\u9ad8\u901f\u9244\u9053", "\u6771\u8449\u9ad8\u901f\u7dda",
         "\u308f\u305f\u3089\u305b\u6e13\u8c37\u9435\u9053"},
         {"\u962a\u6025\u795e\u6238\u7dda", "\u962a\u6025\u4f0a\u4e39\u7dda", "\u962a\u6025\u4eca\u6d25\u7dda",
         "\u962a\u6025\u7532\u967d\u7dda", "\u962a\u6025\u5b9d\u585a\u7dda", "\u962a\u6025\u7b95\u9762\u7dda",
         "\u962a\u6025\u4eac\u90fd\u7dda", "\u962a\u6025\u5343\u91cc\u7dda", "\u962a\u6025\u5d50\u5c71\u7dda"},
         {"\u962a\u795e\u672c\u7dda", "\u962a\u795e\u306a\u3093\u3070\u7dda", "\u962a\u795e\u6b66\u5eab\u5ddd\u7dda"},
         {"\u795e\u6238\u9ad8\u901f\u9244\u9053", "\u795e\u6238\u9ad8\u901f\u5357\u5317\u7dda"},
         {"\u591a\u6469\u30e2\u30ce\u30ec\u30fc\u30eb"},
         {"\u5bcc\u5c71\u5730\u9244\u672c\u7dda", "\u5bcc\u5c71\u5730\u9244\u7acb\u5c71\u7dda",
         "\u5bcc\u5c71\u5730\u9244\u4e0d\u4e8c\u8d8a\u30fb\u4e0a\u6edd\u7dda"}, {"\u4f0a\u8c46\u6025\u884c\u7dda"},
         {"\u5343\u8449\u90fd\u5e02\u30e2\u30ce\u30ec\u30fc\u30eb"}, {"\u929a\u5b50\u96fb\u6c17\u9244\u9053"},
         {"\u5f18\u5357\u9244\u9053\u5927\u9c10\u7dda", "\u5f18\u5357\u9244\u9053\u5f18\u5357\u7dda"},
         {"\u9e7f\u5150\u5cf6\u5e02\u96fb\uff11\u7cfb\u7d71", "\u9e7f\u5150\u5cf6\u5e02\u96fb\uff12\u7cfb\u7d71"}};

   /**
    * Uses the resolved value only when its type is boolean, and treats any nonzero data as true.
    * An unresolved attribute, or a value of another type such as a dimension or a string, returns
    * defaultValue instead.
    */
   public static boolean getThemeBoolean(Resources.Theme theme, int attrId, boolean defaultValue) {
      TypedValue typedValue = resolveThemeAttr(theme, attrId);
      if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
         return typedValue.data != 0;
      }
      return defaultValue;
   }

   /**
    * Accepts only values typed as decimal integers. A hex-typed integer or any other type falls
    * back to defaultValue, even when it holds a number.
    */
   public static int getThemeInteger(Context context, int attrId, int defaultValue) {
      TypedValue typedValue = resolveThemeAttr(context.getTheme(), attrId);
      if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_DEC) {
         return typedValue.data;
      }
      return defaultValue;
   }

   /**
    * Reads minTouchTargetSize from the theme and converts it to pixels with the theme's display
    * metrics. When the attribute is missing or is not a dimension, NaN marks the miss and the
    * library dimension resource is used instead. The int cast truncates, so 47.9px becomes 47.
    */
   public static int getMinTouchTargetSize(Context context) {
      Resources.Theme theme = context.getTheme();
      TypedValue typedValue = resolveThemeAttr(theme, R.attr.minTouchTargetSize);
      float dimension;
      if (typedValue != null && typedValue.type == TypedValue.TYPE_DIMENSION) {
         dimension = typedValue.getDimension(theme.getResources().getDisplayMetrics());
      } else {
         dimension = Float.NaN;
      }
      if (Float.isNaN(dimension)) {
         return (int) context.getResources().getDimension(R.dimen.mtrl_min_touch_target_size);
      }
      return (int) dimension;
   }

   /**
    * When the caller is already on the main thread, r runs synchronously and its effects are
    * visible before this returns. From any other thread it is queued on the main looper and runs
    * later.
    */
   public static void runOnMainThread(Runnable r) {
      if (isMainThread()) {
         r.run();
         return;
      }
      // Handler.post returns false when the message cannot be enqueued, for example while the main
      // looper is exiting. That result is handed to StateChecks.checkState together with the
      // message.
      StateChecks.checkState(new Handler(Looper.getMainLooper()).post(r), "Unable to post to main thread");
   }

   /**
    * Fills imageView in three tiers. First, a generic circle image when a code is empty and
    * placeholderIfMissing is set. Second, a fixed local drawable when autoNumbering is set and the
    * view's tag equals a string resource. Otherwise, the remote numbering image keyed by line and
    * station code, with the circle image as the error fallback.
    */
   public static void loadStationIcon(
           String lineCode,
           String stationCode,
           ImageView imageView,
           boolean placeholderIfMissing,
           boolean autoNumbering) {

        // A null view makes the call a no-op, so callers can pass an optional view.
        if (imageView == null) {
            return;
        }

        // Built up front because both the missing-code branch and the error request below load
        // this same circle image.
        String placeholderUrl = ImageLoader.getImageBaseUrl(false).concat("ic_circle.webp");

        // Without placeholderIfMissing, empty codes fall through and still produce a URL. For
        // example, line "" with station "S1" gives the key "@S1".
        if (placeholderIfMissing && (TextUtils.isEmpty(lineCode) || TextUtils.isEmpty(stationCode))) {
            // In Glide, Integer.MIN_VALUE in override means original size, so the image is not
            // scaled down to the view's current bounds.
            Glide.with(imageView.getContext())
                    .load(placeholderUrl)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(imageView);
            return;
        }
        // String.equals against the view's tag is false for a null or non-String tag, so only a
        // matching String tag takes the local-drawable shortcut.
        if (autoNumbering && AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_1302d5).equals(imageView.getTag())) {
            imageView.setImageResource(jp.co.draralor.nrkj.R.drawable.image_08022d);
            return;
        }
        // The path is the density bucket folder followed by the encoded key. For line L1 and
        // station S2 the key is L1@S2, and the whole key, including the separator, goes through
        // MediaUtils.urlEncode.
        String fullUrl = new StringBuilder(("https://images.transit-guide.example/common-assets/images/station_numbering/"
                + AppHelper.getDensityBucket() + "/").concat("utf8/eki/"))
                .append(MediaUtils.urlEncode(lineCode + "@" + stationCode))
                .append(".png")
                .toString();

        // Exceptions thrown while building or starting the request, such as Glide.with on a
        // destroyed activity, are logged here instead of propagating to the caller.
        try {
            // The local drawable shows while loading and the circle image shows on error.
            // StationNumberingListener receives autoNumbering, the view and the URL so it can
            // react to the outcome.
            Glide.with(imageView.getContext())
                    .load(fullUrl)
                    .placeholder(jp.co.draralor.nrkj.R.drawable.image_080615)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .error(Glide.with(imageView.getContext())
                            .load(placeholderUrl)
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE))
                    .listener(new StationNumberingListener(autoNumbering, imageView, fullUrl))
                    .into(imageView);
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

   /**
    * Shortcut that always adds the station name to the route key and allows the station-code
    * fallback.
    */
   public static void loadStationImage(String lineCode, String stationCode, String stationName, ImageView imageView) {
        loadStationImageWithFallback(lineCode, stationCode, true, stationName, imageView, true);
    }

   /**
    * Loads a route image keyed by lineCode, optionally suffixed with the station name, and falls
    * back to the range icon for stationCode or to the default placeholder. A null view or an empty
    * lineCode does nothing, so the view keeps its previous content.
    */
   public static void loadStationImageWithFallback(
        String lineCode,
        String stationCode,
        boolean withStationName,
        String stationName,
        ImageView imageView,
        boolean useRouteFallback
    ) {
        // Boxed so it matches Glide's load(Integer) overload, which treats the value as a drawable
        // resource id.
        Integer placeholderRes = jp.co.draralor.nrkj.R.drawable.image_080615;
        if (imageView != null && !TextUtils.isEmpty(lineCode)) {
            String newData;

            // A required but missing station name builds no route key. Control then falls through
            // to the station-code branch or the placeholder branch.
            if (withStationName && TextUtils.isEmpty(stationName)) {
                newData = null;
            } else {
                boolean lineEmpty = TextUtils.isEmpty(lineCode);
                String noSuffix = "";
                if (!lineEmpty && (!withStationName || !TextUtils.isEmpty(stationName))) {
                    // The key is lineCode followed by ListUtils.joinPrefix("@", stationName) when
                    // the name is wanted, or lineCode alone when it is not. For example, line L1
                    // without the name gives the key L1.
                    newData = StringBuilderUtils.newBuilder(lineCode)
                        .append(withStationName ? ListUtils.joinPrefix("@", stationName) : noSuffix)
                        .toString();
                } else {
                    newData = "";
                }
            }

            // A non-empty key selects the remote route image. The two branches below run only when
            // the key is null or empty.
            if (!TextUtils.isEmpty(newData)) {
                // Same host and density folder as the station icons, but under the route folder
                // and with a webp extension.
                String imageUrl = new StringBuilder(("https://images.transit-guide.example/common-assets/images/station_numbering/"
                        + AppHelper.getDensityBucket() + "/").concat("utf8/rosen/"))
                        .append(MediaUtils.urlEncode(newData))
                        .append(".webp")
                        .toString();

                // Shown when the route image cannot be loaded
                RequestBuilder<Drawable> fallback = useRouteFallback && !TextUtils.isEmpty(stationCode)
                        ? Glide.with(imageView.getContext())
                                .load(Integer.valueOf(RouteFormatter.getRangeIcon(stationCode)))
                                .placeholder(jp.co.draralor.nrkj.R.drawable.image_080615)
                                .dontTransform()
                        : Glide.with(imageView.getContext()).load(placeholderRes);

                // While loading, the local placeholder shows. On error, the prebuilt fallback
                // shows: the range icon for stationCode when useRouteFallback is set and a code
                // exists, otherwise the default drawable. StationImageListener gets the view and
                // the fallback flag.
                Glide.with(imageView.getContext())
                        .load(imageUrl)
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .placeholder(jp.co.draralor.nrkj.R.drawable.image_080615)
                        .error(fallback)
                        .listener(new StationImageListener(imageView, useRouteFallback))
                        .into(imageView);
                // Returning here keeps the later branches from starting a second request on the
                // same view, which Glide would treat as replacing this one.
                return;
            }

            // With no route key, a station code still gets its range icon. The view is made
            // visible first, so a view hidden earlier shows the icon.
            if (!TextUtils.isEmpty(stationCode)) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(imageView.getContext())
                        .load(RouteFormatter.getRangeIcon(stationCode))
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .placeholder(jp.co.draralor.nrkj.R.drawable.image_080615)
                        .dontTransform()
                        .into(imageView);
                return;
            }

            // Last resort when there is neither a route key nor a station code: the default
            // drawable at original size.
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext())
                    .load(placeholderRes)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(imageView);
        }
    }

   /**
    * Maps levels 0 to 3 to four different drawables. Any other level, including negatives, returns
    * null, so callers must handle a null drawable.
    */
   public static Drawable getLevelDrawable(int level) {
      if (level != 0) {
         if (level != 1) {
            if (level != 2) {
               if (level != 3) {
                  return null;
               }
               return AppSettings.getDrawable(jp.co.draralor.nrkj.R.drawable.image_0803ff);
            }
            return AppSettings.getDrawable(jp.co.draralor.nrkj.R.drawable.image_0803fc);
         }
         return AppSettings.getDrawable(jp.co.draralor.nrkj.R.drawable.image_0803fe);
      }
      return AppSettings.getDrawable(jp.co.draralor.nrkj.R.drawable.image_0803fd);
   }

   /**
    * Rounds half up for non-negative input. At density 2.625, 10dp gives 26.25 + 0.5 = 26.75,
    * which truncates to 26. For negative dp the added 0.5 and the truncation move the result
    * toward zero instead.
    */
   public static int dpToPx(Activity activity, int dp) {
      return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5F);
   }

   /**
    * screenHeightDp is the configuration's available screen height in dp. The result is that value
    * scaled by density, not the physical display height.
    */
   public static int getScreenHeightPx(Activity activity) {
       return dpToPx(activity, activity.getResources().getConfiguration().screenHeightDp);
   }

   /**
    * Passes the main-thread test result to StateChecks.checkState with a message naming the
    * expected thread.
    */
   public static void checkMainThread() {
      StateChecks.checkState(isMainThread(), "Not in application's main thread");
   }

   /**
    * Draws topDrawable centered over bottomDrawable. When either is null the other is returned as
    * is, and when both are null the result is null.
    */
   public static Drawable layerDrawables(Drawable bottomDrawable, Drawable topDrawable, int topWidth, int topHeight) {
      if (bottomDrawable == null) {
         return topDrawable;
      }
      if (topDrawable == null) {
         return bottomDrawable;
      }
      // -1 means unspecified. The top drawable's intrinsic size is tried first. When that is also
      // -1, as for a drawable with no intrinsic size, the bottom drawable's size is used.
      if (topWidth == -1) {
         topWidth = topDrawable.getIntrinsicWidth();
         if (topWidth == -1) {
            topWidth = bottomDrawable.getIntrinsicWidth();
         }
      }
      if (topHeight == -1) {
         topHeight = topDrawable.getIntrinsicHeight();
         if (topHeight == -1) {
            topHeight = bottomDrawable.getIntrinsicHeight();
         }
      }
      // Scale the top layer down to fit inside the bottom one, keeping its aspect ratio
      if (topWidth > bottomDrawable.getIntrinsicWidth() || topHeight > bottomDrawable.getIntrinsicHeight()) {
         // Example: a 200x100 top (ratio 2.0) over a 100x100 bottom (ratio 1.0) is relatively
         // wider, so its width becomes 100 and its height 100 / 2.0 = 50. A 100x200 top over the
         // same bottom takes the else branch: height 100, width 0.5 * 100 = 50.
         float ratio = (float) topWidth / topHeight;
         if (ratio >= (float) bottomDrawable.getIntrinsicWidth() / bottomDrawable.getIntrinsicHeight()) {
            topWidth = bottomDrawable.getIntrinsicWidth();
            topHeight = (int) (topWidth / ratio);
         } else {
            topHeight = bottomDrawable.getIntrinsicHeight();
            topWidth = (int) (ratio * topHeight);
         }
      }
      LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bottomDrawable, topDrawable});
      // Layer index 1 is the top drawable. Gravity 17 is Gravity.CENTER, so the sized top layer
      // sits in the middle of the bottom layer's bounds.
      layerDrawable.setLayerSize(1, topWidth, topHeight);
      layerDrawable.setLayerGravity(1, 17);
      return layerDrawable;
   }

   /**
    * Returns the drawable untouched when tintList is null. tintMode is applied only together with
    * a tint list, never on its own.
    */
   public static Drawable tintDrawable(Drawable drawable, ColorStateList tintList, PorterDuff.Mode tintMode) {
      if (drawable == null) {
         return null;
      }
      if (tintList != null) {
         // mutate() gives this drawable its own state, so the tint does not spread to other
         // drawables from the same resource that share constant state.
         drawable = drawable.mutate();
         drawable.setTintList(tintList);
         if (tintMode != null) {
            drawable.setTintMode(tintMode);
         }
      }
      return drawable;
   }

   /**
    * Two nulls or the same reference count as equal. Otherwise first.equals decides, so a non-null
    * first with a null second is false.
    */
   public static boolean equalsNullable(Object first, Object second) {
      return first == second || first != null && first.equals(second);
   }

   /**
    * Returns ThemeColors.getDefaultColor() when lineCode exactly equals an entry of group 5 or
    * group 13 of stationLines, and 0 otherwise. The list is rebuilt on every call. Those groups
    * hold no null entry, so a null lineCode returns 0.
    */
   public static int lookupLineCode(String lineCode) {
      ArrayList array = new ArrayList<>();
      String[][] stationLines = AppUtils2.stationLines;
      Collections.addAll(array, stationLines[5]);
      Collections.addAll(array, stationLines[13]);
      if (array.contains(lineCode)) {
         return ThemeColors.getDefaultColor();
      }
      return 0;
   }

   /**
    * Returns a state set that contains state_checked. That is the input itself if the value is
    * already present, a copy with the first 0 slot filled, or a copy grown by one. Example: {a, 0,
    * 0} becomes {a, state_checked, 0}, and {a, b} becomes {a, b, state_checked}. The scan stops at
    * the first 0, so {a, 0, state_checked} becomes {a, state_checked, state_checked}.
    */
   public static int[] withCheckedState(int[] stateSet) {
      for (int i = 0; i < stateSet.length; i++) {
         int element = stateSet[i];
         if (element == android.R.attr.state_checked) {
            return stateSet;
         }
         if (element == 0) {
            int[] newStateSet = stateSet.clone();
            newStateSet[i] = android.R.attr.state_checked;
            return newStateSet;
         }
      }
      int[] newStateSet = Arrays.copyOf(stateSet, stateSet.length + 1);
      newStateSet[stateSet.length] = android.R.attr.state_checked;
      return newStateSet;
   }

   /**
    * Only ColorDrawable and ColorStateListDrawable are converted; a single color becomes a
    * one-color state list. A null drawable or any other type gives null.
    */
   public static ColorStateList toColorStateList(Drawable drawable) {
      Object colorStateList;
      if(drawable instanceof ColorDrawable) {
         colorStateList = ColorStateList.valueOf(((ColorDrawable)drawable).getColor());
      } else {
         if(!(drawable instanceof ColorStateListDrawable)) {
            return null;
         }

         colorStateList = ((ColorStateListDrawable)drawable).getColorStateList();
      }

      return (ColorStateList)colorStateList;
   }

   /**
    * Hex form of the identity hash, which ignores any equals or hashCode override. Different
    * objects can still share a value.
    */
   public static final String identityHex(Object obj) {
      return Integer.toHexString(System.identityHashCode(obj));
   }

   public static boolean isMainThread() {
      // Get the main looper and compare its thread with current thread
      return Looper.getMainLooper().getThread() == Thread.currentThread();
   }

   public static boolean isUtf8Continuation(byte b) {
      return b > -65;
   }

   /**
    * True for exactly the four values 1, 2, 4 and 6. Everything else, including 0, 3, 5 and
    * negatives, is false.
    */
   public static boolean isSpecialCase(int value) {
      return value == 6 || value == 1 || value == 2 || value == 4;
   }

   /**
    * Needs two things at once: the manufacturer or the brand equals the given name ignoring case,
    * and the device codename equals the given codename ignoring case.
    */
   public static boolean isSamsungM55Device() {
      String manufacturer = Build.MANUFACTURER;
      // getClass() on the value acts as a null check, so a null manufacturer throws
      // NullPointerException here instead of reaching the comparison.
      manufacturer.getClass();
      if (!StringsKt.equals(manufacturer, "Samsung", true)) {
         String brand = Build.BRAND;
         brand.getClass();
         if (!StringsKt.equals(brand, "Samsung", true)) {
            return false;
         }
      }
      // Build.DEVICE is compared without that check. StringsKt.equals treats a null value as
      // unequal to the non-null codename, so the result is false.
      if (StringsKt.equals(Build.DEVICE, "m55xq", true)) {
         return true;
      }
      return false;
   }

   /**
    * Writes the app locales to the locales record file, or deletes the file when they are empty.
    */
   public static void storeAppLocales(Context context, String locales) {
      // Holding localesLock for both the write and the delete keeps either from interleaving with
      // a read in loadAppLocales.
      synchronized (AppUtils2.localesLock) {
         // An empty string means no stored locales. That case deletes the file below instead of
         // writing an empty attribute.
         if (!locales.equals("")) {
            FileOutputStream fileOutputStream;
            try {
               // Mode 0 is MODE_PRIVATE, which replaces any existing contents, so a successful
               // write leaves exactly one locales element.
               fileOutputStream = context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", 0);
            } catch (FileNotFoundException e) {
               Log.w("AppLocalesStorageHelper",
                     "Storing App Locales : FileNotFoundException: Cannot open file androidx.appcompat.app.AppCompatDelegate.application_locales_record_file for writing ");
               return;
            }
            // Writes a standalone UTF-8 document with a single locales element whose
            // application_locales attribute holds the string. This is the shape loadAppLocales
            // searches for.
            XmlSerializer serializer = Xml.newSerializer();
            try {
               serializer.setOutput(fileOutputStream, null);
               serializer.startDocument("UTF-8", Boolean.TRUE);
               serializer.startTag(null, "locales");
               serializer.attribute(null, "application_locales", locales);
               serializer.endTag(null, "locales");
               serializer.endDocument();
            } catch (Exception e) {
               Log.w("AppLocalesStorageHelper",
                     "Storing App Locales : Failed to persist app-locales in storage ", e);
            } finally {
               if (fileOutputStream != null) {
                  try {
                     fileOutputStream.close();
                  } catch (IOException e) {
                     // Ignore - closing in finally block
                  }
               }
            }
            // Returning here skips the delete that belongs only to the empty-string case.
            return;
         }
         context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
      }
   }

   /**
    * Reads the app locales from the locales record file, deleting the file when none are stored.
    */
   public static String loadAppLocales(Context context) {
      // The result starts as "" and stays so unless a locales element is found. A missing file
      // returns "" at once, since nothing has been stored.
      String storedLocales;
      synchronized (AppUtils2.localesLock) {
         storedLocales = "";
         FileInputStream fileInputStream;
         try {
            fileInputStream = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
         } catch (FileNotFoundException e2) {
            return "";
         }

         try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fileInputStream, "UTF-8");

            // Depth is 0 before the first event. The root's end tag is at depth 1, so in practice
            // the loop runs until END_DOCUMENT or the first locales element.
            int currentDepth = parser.getDepth();
            while (true) {
               int eventType = parser.next();
               if (eventType == XmlPullParser.END_DOCUMENT || (eventType == XmlPullParser.END_TAG && parser.getDepth() <= currentDepth)) {
                  break;
               }

               // next() reports only start tags, text, end tags and the document end. Anything
               // that reaches getName is therefore a start tag, and the first one named locales
               // supplies the attribute.
               if (eventType == XmlPullParser.END_TAG || eventType == XmlPullParser.TEXT || !parser.getName().equals("locales")) {
                  continue;
               }
               storedLocales = parser.getAttributeValue(null, "application_locales");
               break;
            }
         } catch (XmlPullParserException | IOException e2) {
            // Parse or read errors leave the result as "", which deletes the file below, so the
            // next read is a plain miss.
            Log.w("AppLocalesStorageHelper",
               "Reading app Locales : Unable to parse through file :androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
         } finally {
            if (fileInputStream != null) {
               try {
                  fileInputStream.close();
               } catch (IOException e2) {
                  // Ignore - closing in finally block
               }
            }
         }

         // An empty result, from a parse failure or an empty stored attribute, removes the file so
         // that stale or broken data is not read again.
         if (storedLocales.isEmpty()) {
            context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
         }
      }
      return storedLocales;
   }

   /**
    * Resolves attr against the theme, following references to the final value. Returns null when
    * the theme has no value, which each theme getter above treats as use-the-default.
    */
   public static TypedValue resolveThemeAttr(Resources.Theme theme, int attr) {
      TypedValue tmp = new TypedValue();
      return theme.resolveAttribute(attr, tmp, true)?tmp:null;
   }
}
