/*
 * Handles activity results returned to the comparison list screen, with the branch chosen by mode.
 * Mode 0 reads a sort result and stores its SORT extra as the list's sort mode. Any other mode
 * reads a detail result. A complete train-selection result is passed back to the caller and the
 * screen finishes. A SITE_LINK_ID result with airport-name endpoints, or a PLAN_CODE result with
 * coordinate endpoints, is built into a query string in pendingTag, which then leads to one of
 * three outcomes: booking through a TicketTask, opening the user info screen, or a confirmation
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;

import androidx.activity.result.ActivityResult;

import jp.co.draralor.nrkj.routesearch.ComparisonListActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

public final class ComparisonResultHandler implements ResultCallback2 {
  public final ComparisonListActivity activity;
  public final byte mode;

  public ComparisonResultHandler(ComparisonListActivity comparisonListActivity, byte b) {
    this.mode = b;
    this.activity = comparisonListActivity;
  }

  @Override // unnamed.ResultCallback2
  public final void onResult(Object obj) {
    byte b = this.mode;
    int i2 = 126;
    ComparisonListActivity comparisonListActivity = this.activity;
    // mode 0: result of the sort screen; otherwise: result of a detail screen
    if (b == 0) {
      ActivityResult result = (ActivityResult) obj;
      int i3 = ComparisonListActivity.DEFAULT_VALUE;
      int i4 = result.getResultCode();
      Intent data = result.getData();
      // -1 is RESULT_OK, so skipReload becomes true for any other result code, and it is set
      // before the early return.
      comparisonListActivity.skipReload = i4 != -1;
      if (i4 != -1 || data == null) {
        return;
      }
      // Only a result that carries SORT changes sortMode; otherwise the current sort is kept.
      if (data.getExtras().containsKey("SORT")) {
        comparisonListActivity.sortMode = data.getExtras().getInt("SORT");
        return;
      }
      return;
    }
    ActivityResult result2 = (ActivityResult) obj;
    int i5 = ComparisonListActivity.DEFAULT_VALUE;
    int i6 = result2.getResultCode();
    Intent data2 = result2.getData();
    // Detail results are acted on only when the code is OK and extras are present; any other
    // result changes nothing at all.
    if (i6 == -1 && data2 != null && data2.getExtras() != null) {
      BaseBundle extras = data2.getExtras();
      // All five train keys must be present; the intent is then returned unchanged to the previous
      // screen as RESULT_OK.
      if (extras.containsKey("TRAINSEARCHRESSYASHIKIBETU") && extras.containsKey(
          "TRAINSEARCHRESSYAHATSU") && extras.containsKey("TRAINSEARCHRESSYA") && extras.containsKey(
          "TRAINSEARCHDATE") && extras.containsKey("TRAINSEARCHRESSYAHATSUJIKOKU")) {
        comparisonListActivity.setResult(Activity.RESULT_OK, data2);
        comparisonListActivity.finish();
      } else if (extras.containsKey("SITE_LINK_ID")) {
        comparisonListActivity.pendingTag = "sdate=" + extras.getString("DATE");
        StringBuilder sb = new StringBuilder();
        sb.append(comparisonListActivity.pendingTag);
        sb.append(
            "&departure=" + MediaUtils.urlEncode("name_to_airport_code:" + extras.getString(
                "FROM")));
        comparisonListActivity.pendingTag = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(comparisonListActivity.pendingTag);
        sb2.append(
            "&arrival=" + MediaUtils.urlEncode("name_to_airport_code:" + extras.getString("TO")));
        comparisonListActivity.pendingTag = sb2.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(comparisonListActivity.pendingTag + "&product=");
        sb3.append(TicketFileManager.shopTypes[1]);
        comparisonListActivity.pendingTag = sb3.toString();
        StringBuilder sb4 = new StringBuilder();
        sb4.append(comparisonListActivity.pendingTag + "&code=");
        sb4.append(extras.getString("SITE_LINK_ID"));
        comparisonListActivity.pendingTag = sb4.toString();
        // The eid parameter is added only when a storage id exists, and it always comes last.
        if (AppSettings.hasStorageId()) {
          comparisonListActivity.pendingTag += "&eid=" + AppSettings.getStorageId();
        }
        // There are three outcomes. If the temp flag is one, a TicketTask kept in httpTask fetches
        // the booking URL built from pendingTag. Otherwise, if EID_EXPIRED is set, the user info
        // screen opens and this screen closes. In every other case, a confirmation dialog is shown
        // for previousActivity.
        if (TransitUtils.isTempFlagOne()) {
          TicketTask ticketTask = new TicketTask(comparisonListActivity);
          comparisonListActivity.httpTask = ticketTask;
          ticketTask.execute(comparisonListActivity.self,
              TicketFileManager.getTravelBookingUrl(comparisonListActivity.pendingTag), i2);
        } else if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
          comparisonListActivity.startActivity(
              new Intent(comparisonListActivity, UserInfoActivity.class));
          comparisonListActivity.finish();
        } else {
          comparisonListActivity.showConfirmDialog(comparisonListActivity.previousActivity);
        }
      } else if (extras.containsKey("PLAN_CODE")) {
        // The query has the same layout as the SITE_LINK_ID branch, but each endpoint encodes
        // "loc_to_busarea_code:" followed by the formatted latitude, a comma and the longitude,
        // and the product is shopTypes[2]. A missing or non-numeric SLAT, SLON, GLAT or GLON makes
        // Double.parseDouble throw.
        comparisonListActivity.pendingTag = "sdate=" + extras.getString("DATE");
        comparisonListActivity.pendingTag +=
            "&departure=" + MediaUtils.urlEncode("loc_to_busarea_code:" + AnimationUtils2.formatCoordinate(
                Double.parseDouble(extras.getString("SLAT"))) + "," + AnimationUtils2.formatCoordinate(
                Double.parseDouble(extras.getString("SLON"))));
        comparisonListActivity.pendingTag +=
            "&arrival=" + MediaUtils.urlEncode("loc_to_busarea_code:" + AnimationUtils2.formatCoordinate(
                Double.parseDouble(extras.getString("GLAT"))) + "," + AnimationUtils2.formatCoordinate(
                Double.parseDouble(extras.getString("GLON"))));
        comparisonListActivity.pendingTag += "&product=" + TicketFileManager.shopTypes[2];
        comparisonListActivity.pendingTag += "&code=" + extras.getString("PLAN_CODE");
        if (AppSettings.hasStorageId()) {
          comparisonListActivity.pendingTag += "&eid=" + AppSettings.getStorageId();
        }
        // Dispatch follows the same three-way choice as in the SITE_LINK_ID branch.
        if (TransitUtils.isTempFlagOne()) {
          TicketTask ticketTask2 = new TicketTask(comparisonListActivity);
          comparisonListActivity.httpTask = ticketTask2;
          ticketTask2.execute(comparisonListActivity.self,
              TicketFileManager.getTravelBookingUrl(comparisonListActivity.pendingTag), i2);
        } else if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
          comparisonListActivity.startActivity(
              new Intent(comparisonListActivity, UserInfoActivity.class));
          comparisonListActivity.finish();
        } else {
          comparisonListActivity.showConfirmDialog(comparisonListActivity.previousActivity);
        }
      }
      // This is reached only with result code -1, so skipReload is always false here.
      comparisonListActivity.skipReload = result2.getResultCode() != -1;
    }
  }
}
