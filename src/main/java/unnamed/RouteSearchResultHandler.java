/*
 * Handles activity results for RouteSearchActivity, with a mode byte fixed at construction
 * choosing the branch onResult runs. Most branches act only on result code -1 (Activity.RESULT_OK)
 * and read the returned Intent's extras, then write route points, dates or times into the
 * activity's fields and refresh its labels, tabs and saved state. Branch 3 applies a voice input
 * answer held in static VoiceParams fields and starts a search, branches 4, 5 and 7 apply date or
 * point selections, and 11 to 15 plus the default hand extras to applyRouteExtras with a point
 * type.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;

import java.util.Calendar;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

public final class RouteSearchResultHandler implements ResultCallback2 {
  /**
   * Selects the branch in onResult and cannot change after construction.
   */
  public final byte mode;
  public final RouteSearchActivity activity;

  public RouteSearchResultHandler(RouteSearchActivity activity, byte mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onResult(Object obj) {
    // Mode 8 forwards the result whatever its code, mode 9 ignores obj, and mode 16 (and every
    // other mode not listed) falls to the default branch.
    switch (mode) {
      // Only a result of -1 opens route settings in route search mode; a cancelled result does
      // nothing.
      case 0: {
        ActivityResult activityResult = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity = this.activity;
        if (activityResult.getResultCode() == -1) {
          routeSearchActivity.openRouteSettings("MODE_ROUTE_SEARCH");
          return;
        }
        return;
      }
      // Cases 1 and 2 likewise act only on -1, each starting one follow-up activity from this
      // activity.
      case 1: {
        ActivityResult activityResult2 = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity2 = this.activity;
        if (activityResult2.getResultCode() == -1) {
          routeSearchActivity2.startActivity(new Intent(routeSearchActivity2, LocationInfoDialogActivity.class));
          return;
        }
        return;
      }
      case 2: {
        ActivityResult activityResult3 = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity3 = this.activity;
        if (activityResult3.getResultCode() == -1) {
          routeSearchActivity3.startActivity(new Intent(routeSearchActivity3, FirebaseAuthActivity.class));
          return;
        }
        return;
      }
      case 3: {
        ActivityResult activityResult4 = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity4 = this.activity;
        if (activityResult4.getResultCode() == -1) {
          // The voice input screen's answer (VoiceParams, set by TaskRunner kind 4). Route type 4
          // without a valid status opens the LP screen and clears the answer instead of searching.
          // isInteger runs first so parseInt cannot throw.
          if (!MetadataHelper.isEmptyOrNull(VoiceParams.ut)
              && MetadataHelper.isInteger(VoiceParams.ut)
              && Integer.parseInt(VoiceParams.ut) == 4
              && !TransitUtils.checkValidStatus()) {
            TransitUtils.startLpActivity(14, routeSearchActivity4.self);
            VoiceParams.clear();
            return;
          }
          // Fields are cleared first so points absent from the answer do not keep earlier entries.
          routeSearchActivity4.resetRouteFields();
          // Point types used across this class: 1 is the start, 2 the destination, and 3, 8, 9, 10
          // the four via slots; each filled via slot also reveals the next via field, so k1 to k4
          // open up to four.
          if (!MetadataHelper.isEmptyOrNull(VoiceParams.from)) {
            routeSearchActivity4.setRoutePoint(1, VoiceParams.from, false);
          }
          if (!MetadataHelper.isEmptyOrNull(VoiceParams.to)) {
            routeSearchActivity4.setRoutePoint(2, VoiceParams.to, false);
          }
          if (!MetadataHelper.isEmptyOrNull(VoiceParams.k1)) {
            routeSearchActivity4.setRoutePoint(3, VoiceParams.k1, false);
            routeSearchActivity4.showNextViaField();
          }
          if (!MetadataHelper.isEmptyOrNull(VoiceParams.k2)) {
            routeSearchActivity4.setRoutePoint(8, VoiceParams.k2, false);
            routeSearchActivity4.showNextViaField();
          }
          if (!MetadataHelper.isEmptyOrNull(VoiceParams.k3)) {
            routeSearchActivity4.setRoutePoint(9, VoiceParams.k3, false);
            routeSearchActivity4.showNextViaField();
          }
          if (!MetadataHelper.isEmptyOrNull(VoiceParams.k4)) {
            routeSearchActivity4.setRoutePoint(10, VoiceParams.k4, false);
            routeSearchActivity4.showNextViaField();
          }
          // The value "0" selects type 1 and any other non-empty value type 2.
          if (!MetadataHelper.isEmptyOrNull(VoiceParams.ft)) {
            routeSearchActivity4.departureTimeType = !VoiceParams.ft.equals("0") ? 2 : 1;
          }
          // Digits 0 to 3 give the year, 4 to 5 the month minus 1 (Calendar months start at 0) and
          // 6 to 7 the day; if a later parse fails, fields set before it keep their new values and
          // the error is only logged.
          if (!TextUtils.isEmpty(VoiceParams.date) && VoiceParams.date.length() == 8) {
            try {
              routeSearchActivity4.searchYear = Integer.parseInt(VoiceParams.date.substring(0, 4));
              routeSearchActivity4.searchMonth = Integer.parseInt(VoiceParams.date.substring(4, 6)) - 1;
              routeSearchActivity4.searchDay = Integer.parseInt(VoiceParams.date.substring(6, 8));
            } catch (Exception e) {
              AppHelper.logException(e);
            }
          }
          // Digits 0 to 1 give the hour and 2 to 3 the minute; a parsed time forces type 1 unless
          // ft already chose type 2.
          if (!TextUtils.isEmpty(VoiceParams.time) && VoiceParams.time.length() == 4) {
            try {
              routeSearchActivity4.searchHour = Integer.parseInt(VoiceParams.time.substring(0, 2));
              routeSearchActivity4.searchMinute = Integer.parseInt(VoiceParams.time.substring(2, 4));
              if (routeSearchActivity4.departureTimeType != 2) {
                routeSearchActivity4.departureTimeType = 1;
              }
            } catch (Exception e2) {
              AppHelper.logException(e2);
            }
          }
          // Labels, tabs and saved state are refreshed before the search so it runs on the values
          // just applied.
          routeSearchActivity4.updateDateTimeLabel();
          routeSearchActivity4.updateTabButtons();
          routeSearchActivity4.saveRouteState();
          routeSearchActivity4.dateChanged = false;
          // A route type 4 answer only reaches this point after checkValidStatus passed, so the
          // flag is set just in that case.
          routeSearchActivity4.seishun18Enabled = !MetadataHelper.isEmptyOrNull(VoiceParams.ut)
              && MetadataHelper.isInteger(VoiceParams.ut)
              && Integer.parseInt(VoiceParams.ut) == 4;
          routeSearchActivity4.sensorActive = true;
          routeSearchActivity4.startSearch(2);
          return;
        }
        return;
      }
      case 4: {
        ActivityResult activityResult5 = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity5 = this.activity;
        int i = activityResult5.getResultCode();
        Intent data = activityResult5.getData();
        // Unlike most branches, any code other than 0 (Activity.RESULT_CANCELED) is accepted; a
        // null Intent or missing extras still refreshes labels and tabs but never searches.
        if (i != 0) {
          Bundle extras = data == null ? null : data.getExtras();
          boolean searchRoute = false;
          if (extras != null) {
            routeSearchActivity5.departureTimeType = extras.getInt("INTENT_PARAM_SEARCH_DATE_TYPE");
            routeSearchActivity5.searchHour = extras.getInt("INTENT_PARAM_SEARCH_HOUR");
            routeSearchActivity5.searchMinute = extras.getInt("INTENT_PARAM_SEARCH_MINIUTE");
            searchRoute = extras.getBoolean("INTENT_PARAM_SEARCH_ROUTE");
            routeSearchActivity5.searchYear = extras.getInt("INTENT_PARAM_DATE_YEAR");
            routeSearchActivity5.searchMonth = extras.getInt("INTENT_PARAM_DATE_MONTH");
            routeSearchActivity5.searchDay = extras.getInt("INTENT_PARAM_DATE_DAY");
            int searchDateNow = extras.getInt("INTENT_PARAM_SEARCH_DATE_NOW");
            // A value of 1 reloads the current date and turns departure type 1 into -1.
            if (searchDateNow == 1) {
              routeSearchActivity5.loadCurrentDate();
              if (routeSearchActivity5.departureTimeType == 1) {
                routeSearchActivity5.departureTimeType = -1;
              }
            }
            // Calendar.set keeps the current time of day, so only the date parts differ from now;
            // the absolute millisecond gap divided by 86400000 is truncated, e.g. 730.5 days
            // counts as 730 and triggers the reset in either direction.
            Calendar instance = Calendar.getInstance();
            instance.set(routeSearchActivity5.searchYear, routeSearchActivity5.searchMonth, routeSearchActivity5.searchDay);
            long timeInMillis = Calendar.getInstance().getTimeInMillis() - instance.getTimeInMillis();
            // Dates 730 or more days away from today are reset to the current date
            if (((int) ((timeInMillis < 0 ? timeInMillis * -1 : timeInMillis) / 86400000L)) >= 730) {
              TaggedAdapter.showAlert(routeSearchActivity5.self, routeSearchActivity5.self.getString(R.string.alert_out_of_range));
              routeSearchActivity5.loadCurrentDate();
            }
          }
          routeSearchActivity5.updateDateTimeLabel();
          routeSearchActivity5.updateTabButtons();
          // searchRoute stays false unless extras were read, so only a result carrying extras can
          // start a search.
          if (searchRoute) {
            routeSearchActivity5.dateChanged = false;
            routeSearchActivity5.startSearch(-1);
            return;
          }
          return;
        }
        return;
      }
      case 5: {
        RouteSearchActivity routeSearchActivity6 = this.activity;
        ActivityResult activityResult = (ActivityResult) obj;
        int i = activityResult.getResultCode();
        Intent intent = activityResult.getData();
        if (i != 0 && intent != null && intent.getExtras() != null) {
          Bundle pointData = intent.getExtras();
          if (pointData != null) {
            // Missing names default to empty and empty entries are skipped by the loop below, so
            // they never overwrite points already set.
            String fromText = LanguageUtils.formatTitle(pointData.getString("SELECT_FROM_NAME", ""));
            String toText = LanguageUtils.formatTitle(pointData.getString("SELECT_TO_NAME", ""));
            String passText = LanguageUtils.formatTitle(pointData.getString("SELECT_PASS_NAME", ""));
            String[] pointTexts = new String[] {
                fromText, toText, null, null, null, null
            };
            // Index i of pointTexts pairs with pointTypes[i]: start 1, destination 2, vias 3, 8,
            // 9, 10.
            int[] pointTypes = new int[] { 1, 2, 3, 8, 9, 10 };
            // The via name goes into the first empty slot, checked in the order routePass1,
            // routePass2, routePass3, routePass4. If all four are filled, it is dropped.
            if (!TextUtils.isEmpty(passText)) {
              if (TextUtils.isEmpty(routeSearchActivity6.routePass1)) {
                pointTexts[2] = passText;
                pointTypes[2] = 3;
              } else if (TextUtils.isEmpty(routeSearchActivity6.routePass2)) {
                pointTexts[3] = passText;
                pointTypes[3] = 8;
              } else if (TextUtils.isEmpty(routeSearchActivity6.routePass3)) {
                pointTexts[4] = passText;
                pointTypes[4] = 9;
              } else if (TextUtils.isEmpty(routeSearchActivity6.routePass4)) {
                pointTexts[5] = passText;
                pointTypes[5] = 10;
              }
            }
            // Points are applied in array order, start first and via slots last.
            for (int index = 0; index < 6; index++) {
              if (!TextUtils.isEmpty(pointTexts[index])) {
                String pointText = pointTexts[index];
                routeSearchActivity6.setRoutePoint(pointTypes[index], pointText, true);
              }
            }
            routeSearchActivity6.fromShortcut = true;
          }
          // The state is saved and tab 0 selected after all points are applied.
          routeSearchActivity6.saveRouteState();
          routeSearchActivity6.selectTab(0);
          return;
        }
        return;
      }
      case 6: {
        ActivityResult activityResult6 = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity7 = this.activity;
        if (activityResult6.getResultCode() == -1) {
          AppSettings.saveString("ANNOUNCE_TITLE", MetadataHelper.getAnnounceTitle());
          // The banner shows only when the stored title differs from the current one, the activity
          // is in normal mode and the language is Japanese; having just saved the current title,
          // the equality test hides it.
          routeSearchActivity7.findViewById(R.id.route_search_alert).setVisibility((AppSettings.getStringOrDefault("ANNOUNCE_TITLE", "").equals(MetadataHelper.getAnnounceTitle()) || !routeSearchActivity7.isNormalMode() || !LanguageUtils.isJapanese()) ? View.GONE : View.VISIBLE);
          return;
        }
        return;
      }
      case 7: {
        RouteSearchActivity routeSearchActivity8 = this.activity;
        ActivityResult activityResult = (ActivityResult) obj;
        int i = activityResult.getResultCode();
        Intent intent = activityResult.getData();
        // Inside this block the all-null array is chosen only when the Intent carries no extras.
        if (i == -1 && intent != null) {
          Bundle pointData = intent.getExtras();
          boolean startSearch = false;
          String[] pointTexts = null;
          if (i != -1 || pointData == null) {
            pointTexts = new String[] {
                null, null, null, null, null, null
            };
          } else {
            pointTexts = new String[] {
                pointData.getString("ROUTE_FROM"),
                pointData.getString("ROUTE_TO"),
                pointData.getString("ROUTE_PASS"),
                pointData.getString("ROUTE_PASS2"),
                pointData.getString("ROUTE_PASS3"),
                pointData.getString("ROUTE_PASS4")
            };
            int[] pointTypes = new int[] { 1, 2, 3, 8, 9, 10 };
            // All six points are applied, null entries included, so a point missing from the
            // result is passed to setRoutePoint as null rather than skipped as in case 5.
            for (int index = 0; index < 6; index++) {
              String pointText = pointTexts[index];
              routeSearchActivity8.setRoutePoint(pointTypes[index], pointText, true);
            }
            routeSearchActivity8.fromShortcut = true;
            startSearch = pointData.getBoolean("STATE_SEARCH_ROUTE");
          }
          routeSearchActivity8.saveRouteState();
          // When the route is complete and any via came back, saved values are cleared, the
          // destination and via text emptied and the via row switched to its disabled look, with
          // PASS_CHANGE choosing which disabled view shows, followed by a toast about tapping the
          // via.
          if (routeSearchActivity8.hasCompleteRoute() &&
              (!TextUtils.isEmpty(pointTexts[2])
                  || !TextUtils.isEmpty(pointTexts[3])
                  || !TextUtils.isEmpty(pointTexts[4])
                  || !TextUtils.isEmpty(pointTexts[5]))) {
            routeSearchActivity8.clearSavedValues();
            ((TextView) routeSearchActivity8.findViewById(R.id.route_to)).setText("");
            ((TextView) routeSearchActivity8.findViewById(R.id.route_via)).setText("");
            routeSearchActivity8.findViewById(R.id.route_via_row).setVisibility(View.VISIBLE);
            routeSearchActivity8.findViewById(R.id.route_via_disabled_arrow).setVisibility(View.VISIBLE);
            routeSearchActivity8.findViewById(AppSettings.getBoolean2("PASS_CHANGE", false) ? R.id.route_via_disabled : R.id.route_via_disabled_default).setVisibility(View.VISIBLE);
            routeSearchActivity8.findViewById(R.id.route_via).setVisibility(View.GONE);
            routeSearchActivity8.findViewById(R.id.route_via_visible).setVisibility(View.GONE);
            Toast.makeText(routeSearchActivity8.getApplicationContext(), R.string.tap_via_to_show, Toast.LENGTH_LONG).show();
          }
          // STATE_SEARCH_ROUTE asks for an immediate search, which first resets to the current
          // date.
          if (startSearch) {
            routeSearchActivity8.dateChanged = false;
            routeSearchActivity8.loadCurrentDate();
            routeSearchActivity8.startSearch(-1);
            return;
          }
          return;
        }
        return;
      }
      case 8: {
        this.activity.onTermsResult((ActivityResult) obj);
        return;
      }
      case 9: {
        RouteSearchActivity routeSearchActivity9 = this.activity;
        routeSearchActivity9.openCongestionMapOrPoint();
        return;
      }
      // A search starts only on -1.
      case 10: {
        ActivityResult activityResult7 = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity10 = this.activity;
        if (activityResult7.getResultCode() == -1) {
          routeSearchActivity10.startSearch(-1);
          return;
        }
        return;
      }
      case 11: {
        RouteSearchActivity routeSearchActivity11 = this.activity;
        ActivityResult activityResult = (ActivityResult) obj;
        int i = activityResult.getResultCode();
        Intent intent = activityResult.getData();
        if (i != -1 || intent == null || intent.getExtras() == null) {
          return;
        }
        // REQUEST_VOICE marks a result whose recognizer strings sit under
        // android.speech.extra.RESULTS; they go to handleVoiceResult for point 1, otherwise the
        // extras are applied to point 1 directly.
        if (intent.getExtras().containsKey("REQUEST_VOICE")) {
          routeSearchActivity11.handleVoiceResult(1, intent.getStringArrayListExtra("android.speech.extra.RESULTS"));
        } else {
          routeSearchActivity11.applyRouteExtras(1, intent.getExtras());
        }
        return;
      }
      case 12: {
        RouteSearchActivity routeSearchActivity12 = this.activity;
        ActivityResult activityResult = (ActivityResult) obj;
        int i = activityResult.getResultCode();
        Intent intent = activityResult.getData();
        if (i != -1 || intent == null || intent.getExtras() == null) {
          return;
        }
        // Same as case 11 but for point 2, the destination.
        if (intent.getExtras().containsKey("REQUEST_VOICE")) {
          routeSearchActivity12.handleVoiceResult(2, intent.getStringArrayListExtra("android.speech.extra.RESULTS"));
        } else {
          routeSearchActivity12.applyRouteExtras(2, intent.getExtras());
        }
        return;
      }
      // Cases 13, 14, 15 and the default have no voice path and apply extras to via types 3, 8, 9
      // and 10 respectively.
      case 13: {
        ActivityResult activityResult8 = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity13 = this.activity;
        int i = activityResult8.getResultCode();
        Intent intent = activityResult8.getData();
        if (i != -1 || intent == null || intent.getExtras() == null) {
          return;
        }
        routeSearchActivity13.applyRouteExtras(3, intent.getExtras());
        return;
      }
      case 14: {
        ActivityResult activityResult9 = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity14 = this.activity;
        int i = activityResult9.getResultCode();
        Intent intent = activityResult9.getData();
        if (i != -1 || intent == null || intent.getExtras() == null) {
          return;
        }
        routeSearchActivity14.applyRouteExtras(8, intent.getExtras());
        return;
      }
      case 15: {
        ActivityResult activityResult10 = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity15 = this.activity;
        int i = activityResult10.getResultCode();
        Intent intent = activityResult10.getData();
        if (i != -1 || intent == null || intent.getExtras() == null) {
          return;
        }
        routeSearchActivity15.applyRouteExtras(9, intent.getExtras());
        return;
      }
      case 17: {
        // The microphone buttons' recognizer result (speechLauncher). Both buttons share it, so a
        // single spoken station fills neither point (code 0); "A から B" phrases fill both.
        ActivityResult activityResult12 = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity17 = this.activity;
        Intent intent = activityResult12.getData();
        if (activityResult12.getResultCode() != -1 || intent == null) {
          return;
        }
        routeSearchActivity17.handleVoiceResult(0, intent.getStringArrayListExtra("android.speech.extra.RESULTS"));
        return;
      }
      default: {
        ActivityResult activityResult11 = (ActivityResult) obj;
        RouteSearchActivity routeSearchActivity16 = this.activity;
        int i = activityResult11.getResultCode();
        Intent intent = activityResult11.getData();
        if (i != -1 || intent == null || intent.getExtras() == null) {
          return;
        }
        // The default branch fills the fourth via slot, type 10.
        routeSearchActivity16.applyRouteExtras(10, intent.getExtras());
      }
    }
  }
}
