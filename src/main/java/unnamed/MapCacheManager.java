/*
 * Static, process-wide state for a map cache: a renderer, a background worker thread, a cached
 * picture and an entry map, all reset together by resetCache. Directory paths and the remote date
 * key take a language suffix from LanguageUtils, so the same checks look at different folders per
 * language. isUpToDate passes only if two things hold: the remote date equals the stored update
 * date, and every expected SVG file plus map.json exists. refreshMapData wipes the cache, the
 * files and the preferences in one pass.
 */
package unnamed;

import android.content.Context;
import android.graphics.Picture;

import java.io.File;
import java.util.HashMap;

public abstract class MapCacheManager {
   public static Picture cachedPicture = null;
   public static String cachedName = null;
   public static int cacheVersion = 0;
   public static SvgTileRenderer cache = new SvgTileRenderer();
   public static byte state = 0;
   public static Thread worker = null;
   public static HashMap entries = null;

   /**
    * The worker is only interrupted, not joined, so it may still be running after this returns.
    * Any exception during the reset is swallowed, which leaves some fields reset and others not.
    */
   public static void resetCache(boolean deleteTempFiles) {
      try {
         if(worker != null && worker.isAlive()) {
            worker.interrupt();
         }

         cachedPicture = null;
         state = 0;
         worker = null;
         if(cache != null) {
            cache.clear();
         }

         // A fresh renderer replaces the cleared one, so getCachedEntry sees an empty cache rather
         // than null after a reset.
         cache = new SvgTileRenderer();
         if(deleteTempFiles) {
            if(entries != null) {
               entries.clear();
            }

            entries = null;
            // Temp point files 0 through 8 are deleted; this is the same index range as the
            // per-index preference keys in clearPreferences.
            deleteTempPointFile(0);
            deleteTempPointFile(1);
            deleteTempPointFile(2);
            deleteTempPointFile(3);
            deleteTempPointFile(4);
            deleteTempPointFile(5);
            deleteTempPointFile(6);
            deleteTempPointFile(7);
            deleteTempPointFile(8);
         }
      } catch (Exception ignored) {
         ;
      }

   }

   public static void clearPreferences(Context context) {
      context.getSharedPreferences("map", 0).edit().putString("KEY_SHA1_VALUE", "").apply();
      context.getSharedPreferences("map", 0).edit().putInt("LAST_CHECK_DAY", 0).apply();

      // Nine index sets, 0 to 8, are reset, each with an x, a y and a zoom key.
      for(int i = 0; i <= 8; ++i) {
         TransitUtils.saveFloatPreference(context, "KEY_CX_" + i, 0.0F);
         TransitUtils.saveFloatPreference(context, "KEY_CY_" + i, 0.0F);
         TransitUtils.saveFloatPreference(context, "KEY_ZOOM_" + i, 0.0F);
      }

   }

   public static void deleteTempPointFile(int index) {
      (new File(StoragePaths.TMP_DIR, index + "_point.tmp")).delete();
   }

   public static String getMapDirectory() {
      // The result is relative and ends with "/", so callers prepend a base path and can append
      // file names directly.
      StringBuilder builder = (new StringBuilder("rosen_map/")).append("map");
      String[] suffixes = LanguageUtils.langSuffixes;
      int languageIndex = LanguageUtils.getLanguageIndex();
      builder.append(suffixes[languageIndex]);
      builder.append("/");
      return builder.toString();
   }

   public static String getDateKey() {
      StringBuilder builder = new StringBuilder("rosen_map_date");
      String suffix;
      if(LanguageUtils.isJapanese()) {
         suffix = "";
      } else {
         suffix = "_multi";
      }

      // Japanese yields "rosen_map_date"; any other language yields "rosen_map_date_multi".
      return StringUtils.appendToString(suffix, "", builder);
   }

   public static String lastSegment(String value, String fallback) {
      String[] parts = value.split("_");
      // Trace for "a_b_c": the parts are [a, b, c] and the last "_" is not the final character, so
      // "c" is returned. For "abc_" the last "_" is the final character, so the fallback is
      // returned. For "abc", which has no "_", "abc" itself is returned.
      return parts.length - 1 >= 0 && value.lastIndexOf("_") != value.length() - 1?parts[parts.length - 1]:fallback;
   }

   public static PointHotspot getCachedEntry(String key) {
      SvgTileRenderer renderer = cache;
      if(renderer != null) {
         // A null key, a null renderer or a key missing from labelShapes all give null.
         if(key != null) {
            if(renderer.labelShapes != null && renderer.labelShapes.containsKey(key)) {
               return (PointHotspot)renderer.labelShapes.get(key);
            }
         } else {
            renderer.getClass();
         }
      }

      return null;
   }

   public static boolean isCacheComplete(String directory) {
      String[] regions = new String[]{"CHT", "CUG", "HOK", "JSH", "KNK", "KNT", "KYU", "SHK", "TOH"};
      if((new File(directory)).exists()) {
         for(int i = 0; i < 9; ++i) {
            String name = StringBuilderUtils.newBuilder(regions[i]).append(LanguageUtils.langSuffixesUpper[LanguageUtils.getLanguageIndex()]).toString();
            // Each of the nine region names needs its .svg file. In Japanese it also needs the
            // _18.svg and _zipang.svg variants, and the first missing file makes the whole check
            // fail.
            if(!(new File((CommonUtils.concat3(directory, name, ".svg")))).exists() || LanguageUtils.isJapanese() && (!(new File(CommonUtils.concat3(directory, name, "_18.svg"))).exists() || !(new File(CommonUtils.concat3(directory, name, "_zipang.svg"))).exists())) {
               return false;
            }
         }

         // The name is concatenated with no separator, so the directory must already end in "/",
         // as getMapDirectory's result does.
         if(!(new File(directory.concat("map.json"))).exists()) {
            return false;
         }

         return true;
      } else {
         return false;
      }
   }

   public static boolean isUpToDate() {
      // The remote value is narrowed to int before the comparison, so only its low 32 bits are
      // compared with the stored date.
      int remoteDate = (int)MetadataHelper.getRemoteLong(getDateKey());
      return remoteDate == AppSettings.getInt(0, "ROSEN_MAP_UPDATE_DATE") && isCacheComplete((StorageUtil.getBasePath() + getMapDirectory()));
   }

   public static void refreshMapData(Context context) {
      // Resetting first interrupts the worker and drops in-memory references before the files it
      // may use are deleted.
      resetCache(true);
      TransitUtils.deleteRecursively(StoragePaths.BASE_DIR);
      clearPreferences(context);
      AppSettings.removePref("ROSEN_MAP_UPDATE_DATE");

      try {
         // A deletion failure here is logged, not thrown, so the steps above have already taken
         // effect.
         AppSettings.deleteFile(StorageUtil.getBasePath() + "rosen_map/");
      } catch (Exception e) {
         AppHelper.logException(e);
      }

   }
}
