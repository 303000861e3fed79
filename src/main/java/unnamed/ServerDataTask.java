/*
 * Runs one of five network jobs off the main thread, picked by taskType. After a success,
 * onPostExecute clears a stored preference entry. Type 0 refreshes the cached area JSON files,
 * type 1 reports ticket codes, types 2 and 3 probe a URL, and any other value posts location data.
 * doInBackground returns null for type 0, a Boolean for types 1 to 3 and an Integer otherwise.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import jp.co.draralor.nrkj.common.BaseTabActivity;

import org.json.JSONObject;

/**
 * The work done depends on taskType, and onPostExecute must read the result as the matching type.
 * Every branch clears BaseTabActivity.ticketSyncing when done.
 */
public final class ServerDataTask extends AsyncTask<String, Object, Object> {
    public final byte taskType;

    public final BaseTabActivity activity;

    public ServerDataTask(BaseTabActivity activity, byte taskType) {
        this.taskType = taskType;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(String[] obj) {
        switch (taskType) {
            case 0:
                String[] first = obj;
                ServerRequest request = new ServerRequest(activity.getApplicationContext());
                try {
                    // A single mkdir is used, so the parent data directory must already exist for
                    // the folder to be created.
                    File file = new File(DeviceUtil.dataDir() + "areajson/");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    String[] assetName = EventUtil.areaJsonFiles;
                    String[] value = EventUtil.areaJsonDateKeys;
                    // Only the first six names are checked, so both EventUtil area arrays need at least
                    // six entries. A file is fetched only when its configured version is non-empty
                    // and differs from the stored one.
                    for (int i = 0; i < 6; i++) {
                        if (!TextUtils.isEmpty(MetadataHelper.getRemoteString(value[i])) && !AppSettings.getStringOrDefault("AREA_JSON" + assetName[i], "").equals(MetadataHelper.getRemoteString(value[i]))) {
                            String json = SessionState.readAllLines(request.openStream(0, "https://touch.transit-app.example/cmn/" + assetName[i]));
                            byte[] bytes = new JSONObject(json).toString().getBytes();
                            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
                            // The download is re-serialized through JSONObject, so text that is
                            // not a JSON object throws before anything is written. The stored
                            // version is saved only after the file write succeeds, so a failed
                            // write leaves the old version and the file is fetched again on the
                            // next run.
                            if (SessionState.writeFileInStorage(new BufferedInputStream(byteStream), "areajson/" + assetName[i])) {
                                AppSettings.saveString("AREA_JSON" + assetName[i], MetadataHelper.getRemoteString(value[i]));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception stops the remaining files for this run; versions already saved
                    // for earlier files stay saved.
                    AppHelper.logException(e);
                }
                return null;

            case 1:
                boolean teistatus = true;
                String[] args = obj;
                request = new ServerRequest(activity.getApplicationContext());
                String arg = args[0];
                // Only a code list ending in a comma goes through StringBuilderUtils.clip before it is
                // URL-encoded.
                if (arg.endsWith(",")) {
                    arg = StringBuilderUtils.clip(1, 0, arg);
                }
                String url = TicketFileManager.getApiUrl(7) + "&ticket_codes=" + MediaUtils.urlEncode(arg) + "&eid=" + AppSettings.getStorageId();
                try {
                    String s = SessionState.readAllLines(request.openStream(0, url));
                    JSONObject jo = new JSONObject(s);
                    jo.toString();
                    // Status codes "000" and "130" both count as success. Any other code gives
                    // false, and so does a missing response_info object, which throws.
                    if (!jo.getJSONObject("response_info").optString("status_code").equals("000") && !jo.getJSONObject("response_info").optString("status_code").equals("130")) {
                        teistatus = false;
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                    teistatus = false;
                }
                return teistatus;

            case 2:
                String[] Url = obj;
                ServerRequest request2 = new ServerRequest(activity.getApplicationContext());
                boolean isSet = true;
                // Only the first line is read, so the body is not checked; try-with-resources
                // closes the reader and the stream.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(request2.openStream(0, Url[0]), StandardCharsets.UTF_8))) {
                    reader.readLine();
                } catch (FileNotFoundException ignored) {
                    AppHelper.logException(ignored);
                } catch (Exception e) {
                    AppHelper.logException(e);
                    isSet = false;
                }
                return isSet;
            case 3:
                String[] url2 = obj;
                ServerRequest request3 = new ServerRequest(activity.getApplicationContext());
                boolean isSet2 = true;
                try {
                    // Success means only that the response parsed as a JSON object; its fields are
                    // not inspected.
                    String s2 = SessionState.readAllLines(request3.openStream(0, url2[0]));
                    JSONObject jO = new JSONObject(s2);
                    jO.toString();
                } catch (Exception e) {
                    AppHelper.logException(e);
                    isSet2 = false;
                }
                return isSet2;
            default:
                request = new ServerRequest(activity.getApplicationContext());
                String query = obj[0];
                // Returns -99999 on any exception or on a status other than "000"; 189 marks
                // success and is the value that onPostExecute tests for.
                int resultCode = -99999;
                try {
                    // The query string is appended to the endpoint URL and sent as a POST with
                    // content type text/csv.
                    String s2 = SessionState.readAllLines(request.openPostStream(1, "https://ticket.transit-app.example/jti/api/postLocation" + "?" + query, "text/csv", false));
                    JSONObject jo = new JSONObject(s2);
                    if (jo.getJSONObject("response_info").optString("status_code").equals("000")) {
                        resultCode = 189;
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                return resultCode;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (taskType) {
            case 0:
                super.onPostExecute(result);
                BaseTabActivity.ticketSyncing = false;
                break;
            case 1:
                super.onPostExecute(result);
                // The unboxing casts rely on doInBackground's result types; a null result would
                // throw here, but only type 0 returns null, and it does no cast.
                if ((Boolean) result) {
                    // The stored entry is removed only after a successful call; after a failure it
                    // stays in place.
                    AppSettings.removePref("MAAS_EXPIRE_TICKETS");
                }
                BaseTabActivity.ticketSyncing = false;
                break;
            case 2:
                super.onPostExecute(result);
                if ((Boolean) result) {
                    AppSettings.removePref("RELEASE_REGDATA");
                    AppSettings.removePref("LOGOUT_DATA");
                }
                BaseTabActivity.ticketSyncing = false;
                break;

            case 3:
                super.onPostExecute(result);
                if ((Boolean) result) {
                    AppSettings.removePref("RELEASE_DEVICEDATA");
                }
                BaseTabActivity.ticketSyncing = false;
                break;

            default:
                super.onPostExecute(result);
                // Only the success code 189 removes TICKET_LOCATION_DATA; -99999 leaves it stored.
                if ((Integer) result == 189) {
                    AppSettings.removePref("TICKET_LOCATION_DATA");
                }
                BaseTabActivity.ticketSyncing = false;
                break;
        }
    }
}
