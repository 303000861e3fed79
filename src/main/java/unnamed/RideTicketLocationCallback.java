/*
 * Collects periodic location fixes together with activity-recognition updates while ride tickets
 * are marked for tracking, appending each fix as a text record to stored settings. startTracking
 * must run first: it saves the context, requests location updates with this object as the
 * callback, registers a broadcast receiver and requests activity updates through a service intent.
 * onLocationResult then prunes expired ticket IDs and writes a record, or releases everything once
 * no IDs remain or the term is not positive. The locationClient field serves as the running flag.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.maas.MaaSReceiver;
import jp.co.draralor.nrkj.maas.MaaSService;

public final class RideTicketLocationCallback extends LocationCallback {

  /**
   * Set in startTracking and used on teardown to remove the activity updates requested with
   * activityIntent.
   */
  public ActivityRecognitionClient activityClient = null;

  /**
   * The same PendingIntent instance is passed to removeActivityUpdates so the earlier request is
   * matched.
   */
  public PendingIntent activityIntent;

  /**
   * Set only by startTracking; while it is null, the next location result only stops location
   * updates.
   */
  public Context context = null;

  /**
   * Non-null while location updates are active; each stop path sets it back to null so a later
   * startTracking call can register again.
   */
  public FusedLocationProviderClient locationClient = null;

  /**
   * Registered for the "MaaSReceiver" action in startTracking and unregistered on teardown.
   */
  public MaaSReceiver receiver;

  /**
   * Does nothing when the remote interval is zero or negative, tracking is already running, or the
   * fine-location check does not return 0; an exception during setup is logged, which can leave
   * only part of it registered.
   */
  public void startTracking(Context context2) {
    this.context = context2;
    long remoteLong = MetadataHelper.getRemoteLong("ride_ticket_analytics_interval");
    if (remoteLong > 0 && this.locationClient == null && LanguageUtils.checkSelfPermission(context2, "android.permission.ACCESS_FINE_LOCATION") == 0) {
      // The remote interval is in seconds, so 60 becomes a 60000 ms update interval.
      LocationRequest.Builder builder = new LocationRequest.Builder(102, remoteLong * 1000);
      try {
        LocationRequest locationRequestBuild = builder.build();
        this.locationClient = LocationServices.getFusedLocationProviderClient(context2);
        // Updates are delivered on the main looper, so onLocationResult runs on the main thread.
        this.locationClient.requestLocationUpdates(locationRequestBuild, this, Looper.getMainLooper());

        this.receiver = new MaaSReceiver();
        this.context.registerReceiver(this.receiver, new IntentFilter("MaaSReceiver"));
        this.activityClient = ActivityRecognition.getClient(this.context);
        this.activityIntent = PendingIntent.getService(this.context, 0, new Intent(this.context, MaaSService.class), 167772160);
        Task<Void> taskRequestActivityUpdates = this.activityClient.requestActivityUpdates(0, this.activityIntent);
        // These listeners only receive the task outcome; a failure does not cancel the location
        // request made above.
        taskRequestActivityUpdates.addOnSuccessListener(new AppState2((byte) 26));
        taskRequestActivityUpdates.addOnFailureListener(new CompatHelper((byte) 26));
      } catch (Exception e) {
        AppHelper.logException(e);
      }
    }
  }

  @Override
  public void onLocationResult(LocationResult locationResult) {
    super.onLocationResult(locationResult);
    double latitude = locationResult.getLastLocation().getLatitude();
    double longitude = locationResult.getLastLocation().getLongitude();
    float accuracy = locationResult.getLastLocation().getAccuracy();
    if (this.context == null) {
      FusedLocationProviderClient fusedLocationProviderClient = this.locationClient;
      if (fusedLocationProviderClient != null) {
        fusedLocationProviderClient.removeLocationUpdates(this);
        this.locationClient = null;
        return;
      }
      return;
    }
    // Semicolon-separated IDs of tickets being tracked; an empty value means nothing is left to
    // record.
    String strQ = AppSettings.getStringOrDefault("TICKET_LOCATION_ID", "");
    long remoteLong = MetadataHelper.getRemoteLong("ride_ticket_analytics_term");
    // Teardown runs only while locationClient is non-null, so results arriving after a stop are
    // ignored.
    if (TextUtils.isEmpty(strQ)) {
      FusedLocationProviderClient fusedLocationProviderClient2 = this.locationClient;
      if (fusedLocationProviderClient2 != null) {
        fusedLocationProviderClient2.removeLocationUpdates(this);
        this.locationClient = null;
        try {
          this.context.unregisterReceiver(this.receiver);
          // Any exception while releasing the receiver or activity updates is logged and the
          // method still returns.
          Task<Void> taskRemoveActivityUpdates = this.activityClient.removeActivityUpdates(this.activityIntent);
          taskRemoveActivityUpdates.addOnSuccessListener(new AppState2((byte) 26));
          taskRemoveActivityUpdates.addOnFailureListener(new MultiTypeHandler2((byte) 27));
          return;
        } catch (SecurityException e) {
          AppHelper.logException(e);
          return;
        } catch (Exception e2) {
          AppHelper.logException(e2);
          return;
        }
      }
      return;
    }
    // A non-positive term means no ID can stay fresh, so tracking stops.
    if (remoteLong <= 0) {
      FusedLocationProviderClient fusedLocationProviderClient3 = this.locationClient;
      if (fusedLocationProviderClient3 != null) {
        fusedLocationProviderClient3.removeLocationUpdates(this);
        this.locationClient = null;
        try {
          this.context.unregisterReceiver(this.receiver);
          Task<Void> taskRemoveActivityUpdates2 = this.activityClient.removeActivityUpdates(this.activityIntent);
          taskRemoveActivityUpdates2.addOnSuccessListener(new AppState2((byte) 27));
          taskRemoveActivityUpdates2.addOnFailureListener(new MultiTypeHandler((byte) 27));
          return;
        } catch (SecurityException e3) {
          AppHelper.logException(e3);
          return;
        } catch (Exception e4) {
          AppHelper.logException(e4);
          return;
        }
      }
      return;
    }
    String strConcat = "";
    // Keeps an ID only if its "<id>_LOCATION" timestamp is positive and younger than the term in
    // seconds; with a term of 3600, an ID stamped 30 minutes ago is kept and one stamped 2 hours
    // ago dropped, so "A;B" can shrink to "A".
    for (String str : strQ.split(";")) {
      long gmirqs = AppSettings.getLong2(0L, str + "_LOCATION");
      if (gmirqs > 0 && System.currentTimeMillis() - gmirqs < remoteLong * 1000) {
        if (!TextUtils.isEmpty(strConcat)) {
          strConcat = StringBuilderUtils.concat(strConcat, ";");
        }
        strConcat = StringBuilderUtils.concat(strConcat, str);
      }
    }
    // The pruned list is written back even when empty, so expired IDs are not checked again.
    AppSettings.saveString("TICKET_LOCATION_ID", strConcat);
    if (!TextUtils.isEmpty(strConcat)) {
      // Records accumulate in one stored string separated by newlines; the first record gets no
      // leading newline.
      String strQ2 = AppSettings.getStringOrDefault("TICKET_LOCATION_DATA", "");
      if (!TextUtils.isEmpty(strQ2)) {
        strQ2 = StringBuilderUtils.concat(strQ2, "\n");
      }
      // Each record holds a local timestamp, latitude, longitude, accuracy truncated to an int,
      // the stored recognition value (or MaaSReceiver.activityName(4) if none), the live IDs, the
      // platform name and a session tag; latitude 35.5 becomes 127800000.
      Calendar calendar = Calendar.getInstance();
      // coordinates are stored as milliseconds of arc
      AppSettings.saveString("TICKET_LOCATION_DATA", strQ2 + String.format(Locale.getDefault(), "%04d%02d%02d-%02d%02d%02d,%d,%d,%d,%s,%s,%s,%s", Integer.valueOf(calendar.get(1)), Integer.valueOf(CommonUtils.getCalendarFieldOffset(calendar, 2, 1)), Integer.valueOf(calendar.get(5)), Integer.valueOf(calendar.get(11)), Integer.valueOf(calendar.get(12)), Integer.valueOf(calendar.get(13)), Integer.valueOf((int) (locationResult.getLastLocation().getLatitude() * 3600000.0d)), Integer.valueOf((int) (locationResult.getLastLocation().getLongitude() * 3600000.0d)), Integer.valueOf((int) locationResult.getLastLocation().getAccuracy()), AppSettings.getStringOrDefault("RECOGNITION", MaaSReceiver.activityName(4)), strConcat, "Android", "Nrkj_" + AppState.getSessionId()));
    } else {
      // Reached when every ID has expired: location updates, the receiver and activity recognition
      // are all released.
      FusedLocationProviderClient fusedLocationProviderClient4 = this.locationClient;
      if (fusedLocationProviderClient4 != null) {
        fusedLocationProviderClient4.removeLocationUpdates(this);
        this.locationClient = null;
        try {
          this.context.unregisterReceiver(this.receiver);
          Task<Void> taskRemoveActivityUpdates3 = this.activityClient.removeActivityUpdates(this.activityIntent);
          taskRemoveActivityUpdates3.addOnSuccessListener(new AppState2((byte) 27));
          taskRemoveActivityUpdates3.addOnFailureListener(new CompatHelper((byte) 27));
        } catch (SecurityException e5) {
          AppHelper.logException(e5);
        } catch (Exception e6) {
          AppHelper.logException(e6);
        }
      }
    }
  }
}
