/*
 * Holds the SDK's app settings in memory, backed by SharedPreferences through the store, plus
 * three values read from the app manifest's meta-data. The constructor loads each persisted value
 * with its default and immediately writes it back, so memory and the store agree from the start.
 * Each persisted setter assigns the field and then writes the same key; getters return the field
 * without rereading the store. The auth key, notice icon and notice label are read from the
 * manifest lazily on first get and cached, and their setters change only memory.
 */
package jp.co.evvetro.ppsdk.core.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CAppSettingAccessorIF;

import android.util.Log;

public final class AppSettingAccessor implements PP3CAppSettingAccessorIF {
   /**
    * Empty means not yet read; getAppAuthKey reloads from the manifest while it stays empty.
    */
   public String appAuthKey;
   public String noticeLabel;
   /**
    * 0 means not yet read; getNoticeIcon reloads from the manifest while it stays 0.
    */
   public int noticeIcon;
   /**
    * Used for package manager lookups of this app's manifest meta-data.
    */
   public final Context context;
   public final SharedPreferencesAccessor store;
   public String geoVer;
   public boolean geoStart;
   public long geoResourceUpdateTime;
   public String noticeVer;
   public boolean noticeStart;
   public long noticeResourceUpdateTime;
   public String beaconVer;
   public boolean beaconStart;
   public long beaconResourceUpdateTime;
   public String adidVer;
   public String debugVer;
   public String locationGxVer;
   public boolean locationGxStart;
   public boolean ppsdkStart;
   public boolean ppsdkAuth;
   /**
    * Defaults to -1; PPSdkStateAccessor compares it with the stored
    * "remoteconfig_update_last_time" to decide whether the SDK is LOADING.
    */
   public long remoteconfigUpdateTime;
   public long wifiUpdateTime;
   /**
    * Both mesh values default to 2, in memory and when nothing is stored.
    */
   public int geoResourceMesh;
   public int beaconResourceMesh;
   public String firebaseProjectID;
   public String firebaseApplicationID;
   public String firebaseSenderID;
   public String firebaseSdkApiKey;
   public long firebaseUpdateTime;

   public AppSettingAccessor(Context context, SharedPreferencesAccessor store) {
      context.getClass();
      this.context = context;
      this.store = store;
      this.appAuthKey = "";
      this.noticeLabel = "";
      // These starting values are replaced by the constructor loads below, which use the same
      // default of 2.
      this.geoResourceMesh = 2;
      this.beaconResourceMesh = 2;
      // Each line reads a key from the preferences file that resolvePrefsName picks for that key,
      // assigns the field, and writes the value back under the same key. Defaults: isSdkStart and
      // isSdkAuth false, the feature start flags true, version and Firebase strings null,
      // remoteconfigUpdateTime -1, other times 0.
      this.store.putBoolean("isSdkStart", this.ppsdkStart = store.context.getSharedPreferences(store.resolvePrefsName("isSdkStart"), 0).getBoolean("isSdkStart", false));
      this.store.putString("geoVer", this.geoVer = store.context.getSharedPreferences(store.resolvePrefsName("geoVer"), 0).getString("geoVer", (String)null));
      this.store.putBoolean("isGeoStart", this.geoStart = store.context.getSharedPreferences(store.resolvePrefsName("isGeoStart"), 0).getBoolean("isGeoStart", true));
      this.store.putString("noticeVer", this.noticeVer = store.context.getSharedPreferences(store.resolvePrefsName("noticeVer"), 0).getString("noticeVer", (String)null));
      this.store.putBoolean("isNoticeStart", this.noticeStart = store.context.getSharedPreferences(store.resolvePrefsName("isNoticeStart"), 0).getBoolean("isNoticeStart", true));
      this.store.putString("adidVer", this.adidVer = store.context.getSharedPreferences(store.resolvePrefsName("adidVer"), 0).getString("adidVer", (String)null));
      this.store.putString("debugVer", this.debugVer = store.context.getSharedPreferences(store.resolvePrefsName("debugVer"), 0).getString("debugVer", (String)null));
      this.store.putString("beaconVer", this.beaconVer = store.context.getSharedPreferences(store.resolvePrefsName("beaconVer"), 0).getString("beaconVer", (String)null));
      this.store.putBoolean("isBeaconStart", this.beaconStart = store.context.getSharedPreferences(store.resolvePrefsName("isBeaconStart"), 0).getBoolean("isBeaconStart", true));
      // The -1 default matches the -1 default PPSdkStateAccessor uses for
      // "remoteconfig_update_last_time", so with neither saved the two compare equal.
      this.store.putLong("remoteconfigUpdateTime", this.remoteconfigUpdateTime = store.context.getSharedPreferences(store.resolvePrefsName("remoteconfigUpdateTime"), 0).getLong("remoteconfigUpdateTime", -1L));
      this.store.putLong("geoResourceUpdateTime", this.geoResourceUpdateTime = store.context.getSharedPreferences(store.resolvePrefsName("geoResourceUpdateTime"), 0).getLong("geoResourceUpdateTime", 0L));
      // Stored under "beaconUpdateTime", not the field's name; setBeaconResourceUpdateTime uses
      // the same key.
      this.store.putLong("beaconUpdateTime", this.beaconResourceUpdateTime = store.context.getSharedPreferences(store.resolvePrefsName("beaconUpdateTime"), 0).getLong("beaconUpdateTime", 0L));
      this.store.putLong("wifiUpdateTime", this.wifiUpdateTime = store.context.getSharedPreferences(store.resolvePrefsName("wifiUpdateTime"), 0).getLong("wifiUpdateTime", 0L));
      this.store.putLong("noticeResourceUpdateTime", this.noticeResourceUpdateTime = store.context.getSharedPreferences(store.resolvePrefsName("noticeResourceUpdateTime"), 0).getLong("noticeResourceUpdateTime", 0L));
      this.store.putInt("geoResourceMesh", this.geoResourceMesh = store.context.getSharedPreferences(store.resolvePrefsName("geoResourceMesh"), 0).getInt("geoResourceMesh", 2));
      this.store.putInt("beaconResourceMesh", this.beaconResourceMesh = store.context.getSharedPreferences(store.resolvePrefsName("beaconResourceMesh"), 0).getInt("beaconResourceMesh", 2));
      this.store.putString("firebaseApplicationID", this.firebaseApplicationID = store.context.getSharedPreferences(store.resolvePrefsName("firebaseApplicationID"), 0).getString("firebaseApplicationID", (String)null));
      this.store.putString("firebaseProjectID", this.firebaseProjectID = store.context.getSharedPreferences(store.resolvePrefsName("firebaseProjectID"), 0).getString("firebaseProjectID", (String)null));
      this.store.putString("firebaseSdkApiKey", this.firebaseSdkApiKey = store.context.getSharedPreferences(store.resolvePrefsName("firebaseSdkApiKey"), 0).getString("firebaseSdkApiKey", (String)null));
      this.store.putString("firebaseSenderID", this.firebaseSenderID = store.context.getSharedPreferences(store.resolvePrefsName("firebaseSenderID"), 0).getString("firebaseSenderID", (String)null));
      this.store.putLong("firebaseUpdateTime", this.firebaseUpdateTime = store.context.getSharedPreferences(store.resolvePrefsName("firebaseUpdateTime"), 0).getLong("firebaseUpdateTime", 0L));
      this.store.putBoolean("isSdkAuth", this.ppsdkAuth = store.context.getSharedPreferences(store.resolvePrefsName("isSdkAuth"), 0).getBoolean("isSdkAuth", false));
      this.store.putString("locationGxVer", this.locationGxVer = store.context.getSharedPreferences(store.resolvePrefsName("locationGxVer"), 0).getString("locationGxVer", (String)null));
      this.store.putBoolean("isLocationGxStart", this.locationGxStart = store.context.getSharedPreferences(store.resolvePrefsName("isLocationGxStart"), 0).getBoolean("isLocationGxStart", true));
   }

   /**
    * Returns the cached key, otherwise reads "ppsdk3_app_auth_key" from the manifest meta-data and
    * caches it.
    */
   @Override
   public final String getAppAuthKey() {
      try {
         if (TextUtils.isEmpty(this.appAuthKey)) {
            ApplicationInfo application;
            String s;
            label63: {
               // From API 33 the flags-object overload is used and older releases take the int
               // flag; both pass 128 and read metaData from the result.
               if (Build.VERSION.SDK_INT >= 33) {
                  application = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.ApplicationInfoFlags.of(128));
                  application.getClass();
                  s = application.metaData.getString("ppsdk3_app_auth_key");
                  if (s != null) {
                     break label63;
                  }
               } else {
                  application = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 128);
                  application.getClass();
                  s = application.metaData.getString("ppsdk3_app_auth_key");
                  if (s != null) {
                     break label63;
                  }
               }

               // A missing key caches "", which still counts as empty, so each later call repeats
               // the manifest lookup.
               s = "";
            }

            this.appAuthKey = s;
         }

         return this.appAuthKey;
      } catch (Throwable thrown) {
         // Any throwable, including the checked NameNotFoundException or a NullPointerException
         // when metaData is null, propagates unchanged without being declared.
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public final void setAppAuthKey(String value) {
      // Null throws NullPointerException; setting "" makes the next get read the manifest again.
      value.getClass();
      this.appAuthKey = value;
   }

   @Override
   public final String getPpmVer() {
      // Fixed values, never read from or written to the store.
      return "3.11.0";
   }

   @Override
   public final String getBuildType() {
      return "release";
   }

   @Override
   public final String getServerEnv() {
      return "PRO";
   }

   @Override
   public final boolean getPpsdkStart() {
      return this.ppsdkStart;
   }

   @Override
   public final void setPpsdkStart(boolean value) {
      // Updates memory first, then persists under "isSdkStart", the flag PPSdkStateAccessor checks
      // first; false makes the state STOP.
      this.ppsdkStart = value;
      this.store.putBoolean("isSdkStart", value);
   }

   @Override
   public final String getGeoVer() {
      return this.geoVer;
   }

   @Override
   public final void setGeoVer(String value) {
      this.geoVer = value;
      this.store.putString("geoVer", value);
   }

   @Override
   public final boolean getGeoStart() {
      return this.geoStart;
   }

   @Override
   public final void setGeoStart(boolean value) {
      this.geoStart = value;
      this.store.putBoolean("isGeoStart", value);
   }

   @Override
   public final String getNoticeVer() {
      return this.noticeVer;
   }

   @Override
   public final void setNoticeVer(String value) {
      this.noticeVer = value;
      this.store.putString("noticeVer", value);
   }

   @Override
   public final boolean getNoticeStart() {
      return this.noticeStart;
   }

   @Override
   public final void setNoticeStart(boolean value) {
      this.noticeStart = value;
      this.store.putBoolean("isNoticeStart", value);
   }

   /**
    * Reads the "ppsdk3_notice_icon" meta-data int on first use; Bundle.getInt gives 0 for a
    * missing key, so a missing icon is looked up again on every call. Unlike getAppAuthKey,
    * NameNotFoundException is declared rather than rethrown.
    */
   @Override
   public final int getNoticeIcon() throws PackageManager.NameNotFoundException {
      if (this.noticeIcon == 0) {
         ApplicationInfo application;
         if (Build.VERSION.SDK_INT >= 33) {
            application = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.ApplicationInfoFlags.of(128));
            application.getClass();
         } else {
            application = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 128);
            application.getClass();
         }

         this.noticeIcon = application.metaData.getInt("ppsdk3_notice_icon");
      }

      return this.noticeIcon;
   }

   @Override
   public final void setNoticeIcon(int value) {
      // Memory only; setting 0 makes the next get read the manifest.
      this.noticeIcon = value;
   }

   /**
    * Reads "ppsdk3_notice_label" on first use and caches it; returns null and leaves the cache
    * empty when the manifest lacks it.
    */
   @Override
   public final String getNoticeLabel() throws PackageManager.NameNotFoundException {
      if (TextUtils.isEmpty(this.noticeLabel)) {
         ApplicationInfo application;
         String s;
         label51: {
            if (Build.VERSION.SDK_INT >= 33) {
               application = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.ApplicationInfoFlags.of(128));
               application.getClass();
               s = application.metaData.getString("ppsdk3_notice_label");
               if (s != null) {
                  break label51;
               }
            } else {
               application = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 128);
               application.getClass();
               s = application.metaData.getString("ppsdk3_notice_label");
               if (s != null) {
                  break label51;
               }
            }

            // Warns that the notice label is not defined in the manifest; the next call looks
            // again.
            Log.w("PPSDK3", "PPSDK3.0 通知ラベルがAndroidManifestに定義されてません.");
            return null;
         }

         this.noticeLabel = s;
      }

      return this.noticeLabel;
   }

   @Override
   public final void setNoticeLabel(String value) {
      // Null throws NullPointerException; "" makes the next get read the manifest again.
      value.getClass();
      this.noticeLabel = value;
   }

   @Override
   public final long getNoticeResourceUpdateTime() {
      return this.noticeResourceUpdateTime;
   }

   @Override
   public final void setNoticeResourceUpdateTime(long value) {
      this.noticeResourceUpdateTime = value;
      this.store.putLong("noticeResourceUpdateTime", value);
   }

   @Override
   public final String getBeaconVer() {
      return this.beaconVer;
   }

   @Override
   public final void setBeaconVer(String value) {
      this.beaconVer = value;
      this.store.putString("beaconVer", value);
   }

   @Override
   public final boolean getBeaconStart() {
      return this.beaconStart;
   }

   @Override
   public final void setBeaconStart(boolean value) {
      this.beaconStart = value;
      this.store.putBoolean("isBeaconStart", value);
   }

   @Override
   public final long getBeaconResourceUpdateTime() {
      return this.beaconResourceUpdateTime;
   }

   @Override
   public final void setBeaconResourceUpdateTime(long value) {
      this.beaconResourceUpdateTime = value;
      // Same "beaconUpdateTime" key the constructor loads.
      this.store.putLong("beaconUpdateTime", value);
   }

   @Override
   public final String getAdidVer() {
      return this.adidVer;
   }

   @Override
   public final void setAdidVer(String value) {
      this.adidVer = value;
      this.store.putString("adidVer", value);
   }

   @Override
   public final String getDebugVer() {
      return this.debugVer;
   }

   @Override
   public final void setDebugVer(String value) {
      this.debugVer = value;
      this.store.putString("debugVer", value);
   }

   @Override
   public final String getLocationGxVer() {
      return this.locationGxVer;
   }

   @Override
   public final void setLocationGxVer(String value) {
      this.locationGxVer = value;
      // Version strings keep null as their unset value, the same as the constructor default.
      this.store.putString("locationGxVer", value);
   }

   @Override
   public final boolean getLocationGxStart() {
      return this.locationGxStart;
   }

   @Override
   public final void setLocationGxStart(boolean value) {
      this.locationGxStart = value;
      this.store.putBoolean("isLocationGxStart", value);
   }

   @Override
   public final boolean getPpsdkAuth() {
      return this.ppsdkAuth;
   }

   @Override
   public final void setPpsdkAuth(boolean value) {
      this.ppsdkAuth = value;
      // Persisted under "isSdkAuth", which defaults to false on a fresh store.
      this.store.putBoolean("isSdkAuth", value);
   }

   @Override
   public final long getRemoteconfigUpdateTime() {
      return this.remoteconfigUpdateTime;
   }

   @Override
   public final void setRemoteconfigUpdateTime(long value) {
      this.remoteconfigUpdateTime = value;
      // While the SDK is started, changing this without the stored "remoteconfig_update_last_time"
      // following makes PPSdkStateAccessor report LOADING.
      this.store.putLong("remoteconfigUpdateTime", value);
   }

   @Override
   public final long getWifiUpdateTime() {
      return this.wifiUpdateTime;
   }

   @Override
   public final void setWifiUpdateTime(long value) {
      this.wifiUpdateTime = value;
      this.store.putLong("wifiUpdateTime", value);
   }

   @Override
   public final long getGeoResourceUpdateTime() {
      return this.geoResourceUpdateTime;
   }

   @Override
   public final void setGeoResourceUpdateTime(long value) {
      this.geoResourceUpdateTime = value;
      this.store.putLong("geoResourceUpdateTime", value);
   }

   @Override
   public final int getGeoResourceMesh() {
      return this.geoResourceMesh;
   }

   @Override
   public final void setGeoResourceMesh(int value) {
      this.geoResourceMesh = value;
      // Stored and reloaded under "geoResourceMesh" with a default of 2.
      this.store.putInt("geoResourceMesh", value);
   }

   @Override
   public final int getBeaconResourceMesh() {
      return this.beaconResourceMesh;
   }

   @Override
   public final void setBeaconResourceMesh(int value) {
      this.beaconResourceMesh = value;
      this.store.putInt("beaconResourceMesh", value);
   }

   @Override
   public final String getFirebaseApplicationID() {
      return this.firebaseApplicationID;
   }

   @Override
   public final void setFirebaseApplicationID(String value) {
      this.firebaseApplicationID = value;
      // Firebase strings keep null as their unset value, matching the constructor default.
      this.store.putString("firebaseApplicationID", value);
   }

   @Override
   public final String getFirebaseProjectID() {
      return this.firebaseProjectID;
   }

   @Override
   public final void setFirebaseProjectID(String value) {
      this.firebaseProjectID = value;
      this.store.putString("firebaseProjectID", value);
   }

   @Override
   public final String getFirebaseSenderID() {
      return this.firebaseSenderID;
   }

   @Override
   public final void setFirebaseSenderID(String value) {
      this.firebaseSenderID = value;
      this.store.putString("firebaseSenderID", value);
   }

   @Override
   public final String getFirebaseSdkApiKey() {
      return this.firebaseSdkApiKey;
   }

   @Override
   public final void setFirebaseSdkApiKey(String value) {
      this.firebaseSdkApiKey = value;
      this.store.putString("firebaseSdkApiKey", value);
   }

   @Override
   public final long getFirebaseUpdateTime() {
      return this.firebaseUpdateTime;
   }

   @Override
   public final void setFirebaseUpdateTime(long value) {
      this.firebaseUpdateTime = value;
      // Defaults to 0 on a fresh store, like the other resource times.
      this.store.putLong("firebaseUpdateTime", value);
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable propagates as it is; the
      // RuntimeException return type lets callers write throw rethrowUnchecked(...) to end the
      // path.
      throw (T) thrown;
   }
}
