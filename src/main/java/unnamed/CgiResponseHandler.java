/*
 * Reads HTTP responses from account and billing CGI endpoints and applies them to
 * PlayBillingWebviewActivity, with the mode byte selecting the handling. Each branch takes a
 * status from the X-CGI-Status header, defaulting to -99999 when the header is absent, and reads
 * the body as text lines. Mode 0 stores temporary registration fields, mode 1 applies a session,
 * mode 2 parses the ticket list and connects billing, and any other mode runs the full account
 * check that updates stored flags and then shows a dialog or requests a trial ticket. When a
 * stream is missing or an earlier step fails, a PostedActionRunnable with code 2, 3, 4 or 5 is
 * posted to the UI thread. The continuation is never used and every path returns null.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

import kotlin.coroutines.Continuation;

public final class CgiResponseHandler extends TrafficInfoRepository {

    /**
     * Modes 0, 1 and 2 have their own branches; any other value takes the account status branch.
     */
    public final byte mode;
    public final PlayBillingWebviewActivity activity;

    public CgiResponseHandler(PlayBillingWebviewActivity activ, byte m) {
        mode = m;
        activity = activ;
    }

    /**
     * Runs on the caller's thread; UI work is posted back through activity.runOnUiThread.
     */
    @Override
    public final Object parseResult(StreamResponse response, Continuation continuation) {
        BufferedInputStream inputStream;
        int st;
        String fline;
        String cy;
        String re;
        String str;
        int i;
        String recv_buf;
        String strCycle;
        if (mode == 0) {
            inputStream = response.stream;
            if (inputStream != null) {
                try (BufferedReader rd2fy = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                    Map bundle = response.headers;
                    // The sentinel makes a missing status header count as nonzero, so the body is
                    // treated as an error text.
                    st = -99999;
                    if (bundle != null) {
                        for (Map.Entry en : (Set<Map.Entry>) bundle.entrySet()) {
                            if ("X-CGI-Status".equalsIgnoreCase((String) en.getKey())) {
                                // Only the first header value is used; a non-numeric value throws
                                // NumberFormatException, which is logged and leads to the failure
                                // post.
                                st = Integer.parseInt((String) ((List) en.getValue()).get(0));
                            }
                        }
                    }
                    String contentLine = rd2fy.readLine();
                    if (contentLine != null) {
                        // On an error status the first line becomes the alert text, and control
                        // falls through to the failure post below.
                        if (st != 0) {
                            SessionState.alertText = contentLine;
                        } else {
                            String[] fy = contentLine.split(",");
                            // A success line needs at least four comma fields: "S,E,J,P" applies
                            // session S when it is longer than one character, then stores E as
                            // storage id, J as jid and P as passwd, and records the current time
                            // as tempregtime. Fewer fields fall through to the failure post.
                            if (fy.length > 3) {
                                if (fy[0].length() > 1) {
                                    AppState.applySession(fy[0], "no", "no");
                                }
                                AppSettings.saveStorageId(fy[1]);
                                AppSettings.saveString("jid", fy[2]);
                                AppSettings.saveString("passwd", fy[3]);
                                AppSettings.saveLong(System.currentTimeMillis(), "tempregtime");
                                activity.isTrial = true;
                                PlayBillingWebviewActivity res100 = activity;
                                res100.accountRegistrar.restoreTickets();
                                // Returning here skips the failure post reached by every other
                                // outcome.
                                return null;
                            }
                        }
                    }
                } catch (Exception fy2) {
                    AppHelper.logException(fy2);
                }
            }
            // Reached on a missing stream, an error status, a short reply or a failure
            activity.runOnUiThread(new PostedActionRunnable((byte) 2, this));
        } else if (mode == 1) {
            inputStream = response.stream;
            if (inputStream != null) {
                try (BufferedReader rd2fy = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                    Map bundle3 = response.headers;
                    re = "no";
                    strCycle = "no";
                    st = -99999;
                    if (bundle3 != null) {
                        for (Map.Entry entry2 : (Set<Map.Entry>) bundle3.entrySet()) {
                            if ("X-CGI-Status".equalsIgnoreCase((String) entry2.getKey())) {
                                st = Integer.parseInt((String) ((List) entry2.getValue()).get(0));
                            } else if ("X-User-Cycle".equalsIgnoreCase((String) entry2.getKey())) {
                                strCycle = (String) ((List) entry2.getValue()).get(0);
                            } else if ("X-User-Auto".equalsIgnoreCase((String) entry2.getKey())) {
                                re = (String) ((List) entry2.getValue()).get(0);
                            }
                        }
                    }
                    // Only the first body line is read; it is an error text or the session data
                    // depending on the status.
                    recv_buf = rd2fy.readLine();
                    // An empty body shows a dialog built from a string resource, and nothing is
                    // shown if the activity is finishing.
                    if (recv_buf == null) {
                        String buttonText2 = AppSettings.getStringRes(R.string.text_130420);
                        if (!activity.isFinishing()) {
                            activity.runOnUiThread(new BillingDialogTask(activity, buttonText2, (byte) 1));
                        }
                    } else if (st == 9) {
                        activity.showErrorMessage(recv_buf);
                    } else if (st != 0) {
                        if (!activity.isFinishing()) {
                            activity.runOnUiThread(new BillingDialogTask(activity, recv_buf, (byte) 1));
                        }
                    } else {
                        AppState.applySession(recv_buf, strCycle, re);
                        activity.showErrorMessage(AppSettings.getStringRes(R.string.text_130102));
                    }
                    // Any readable response returns here, so only a missing stream or an exception
                    // reaches the code 3 post.
                    return null;
                } catch (Exception fe53) {
                    AppHelper.logException(fe53);
                }
            }
            activity.runOnUiThread(new PostedActionRunnable((byte) 3, this));
        } else if (mode == 2) {
            inputStream = response.stream;
            if (inputStream != null) {
                BufferedReader rd2fy = new BufferedReader(new InputStreamReader(inputStream));
                // The parsed ticket list is kept in shared AppState and given to the activity
                // before a new BillingRouter is created and connected.
                AppState.lineIndex = new InAppTicketList();
                AppState.lineIndex.parse(rd2fy);
                activity.productList = AppState.lineIndex;
                activity.accountRegistrar = new BillingRouter(activity, (byte) 3);
                activity.accountRegistrar.connectBilling(false);
            } else {
                activity.runOnUiThread(new PostedActionRunnable((byte) 4, this));
            }
        } else {
            inputStream = response.stream;
            if (inputStream != null) {
                Map bundle2 = response.headers;
                // Set to 1 once an X-User-EidExpired header is seen, so a stale expired flag is
                // cleared only when the server sent no such header.
                i = 0;
                st = -99999;
                re = "no";
                cy = re;
                str = "";
                if (bundle2 != null) {
                    for (Map.Entry en2 : (Set<Map.Entry>) bundle2.entrySet()) {
                        if ("X-CGI-Status".equalsIgnoreCase((String) en2.getKey())) {
                            st = Integer.parseInt((String) ((List) en2.getValue()).get(0));
                        } else if ("X-User-Mail".equalsIgnoreCase((String) en2.getKey())) {
                            str = (String) ((List) en2.getValue()).get(0);
                            // A non-empty mail header and X-User-Trial both write "temp"; if both
                            // appear, the one iterated last in the header map wins.
                            if (!TextUtils.isEmpty(str)) {
                                AppSettings.saveInt(1, "temp");
                            }
                        } else if ("X-User-Trial".equalsIgnoreCase((String) en2.getKey())) {
                            if (((String) ((List) en2.getValue()).get(0)).equals("yes")) {
                                AppSettings.saveInt(0, "temp");
                            } else {
                                AppSettings.saveInt(1, "temp");
                            }
                        } else if ("X-User-EidExpired".equalsIgnoreCase((String) en2.getKey())) {
                            AppSettings.saveBoolean("EID_EXPIRED", ((String) ((List) en2.getValue()).get(0)).equals("yes"));
                            i = 1;
                        } else if ("X-User-Eid".equalsIgnoreCase((String) en2.getKey()) && !TextUtils.isEmpty((String) ((List) en2.getValue()).get(0))) {
                            AppSettings.saveStorageId((String) ((List) en2.getValue()).get(0));
                        } else if ("X-User-Cycle".equalsIgnoreCase((String) en2.getKey())) {
                            cy = (String) ((List) en2.getValue()).get(0);
                        } else if ("X-User-Auto".equalsIgnoreCase((String) en2.getKey())) {
                            re = (String) ((List) en2.getValue()).get(0);
                        } else if ("X-User-Inf".equalsIgnoreCase((String) en2.getKey())) {
                            if (((String) ((List) en2.getValue()).get(0)).equals("yes")) {
                                AppSettings.saveInt(1, "Infinity");
                            } else {
                                AppSettings.saveInt(0, "Infinity");
                            }
                        }
                    }
                }
                // Status 0 or 11 with no EidExpired header clears any stored expired flag.
                if ((st == 0 || st == 11) && i == 0) {
                    AppSettings.removePref("EID_EXPIRED");
                }
                // A stored storage id with "temp" still unset (-1) and no mail header sets "temp"
                // to 0.
                if (AppSettings.hasStorageId() && AppSettings.getInt(-1, "temp") == -1 && TextUtils.isEmpty(str)) {
                    AppSettings.saveInt(0, "temp");
                }
                // The stored flag can be set by the header above or remain from an earlier check;
                // either way registration data is cleared and readResponse receives code -11000.
                if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                    AppSettings.clearRegistrationData(true, false);
                    PlayBillingWebviewActivity playactivation = activity;
                    playactivation.readResponse(-11000, inputStream);
                } else if (st == 0) {
                    Calendar localTime = Calendar.getInstance();
                    boolean readOk = false;
                    int daysLeft = -1;
                    try {
                        boolean hasFields = false;
                        try (BufferedReader rd2fy = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                            fline = rd2fy.readLine();
                            if (fline == null) {
                                activity.alertMessage = AppSettings.getStringRes(R.string.text_13043d);
                                activity.pendingCode = -11000;
                                AppState.clearSession();
                            } else {
                                // The first comma field is split on spaces into a dash-separated
                                // date, a colon-separated time and a day count; a missing part
                                // throws ArrayIndexOutOfBoundsException, which the outer catch
                                // turns into code -11000.
                                String[] store2 = fline.split(",");
                                if (store2.length > 0) {
                                    String[] spl_sno = store2[0].split(" ");
                                    String[] def = spl_sno[0].split("-");
                                    String[] div = spl_sno[1].split(":");
                                    // a field that is not a number stays -1
                                    String yearText = def[0];
                                    int year = -1;
                                    try {
                                        year = Integer.parseInt(yearText);
                                    } catch (Exception e) {
                                    }
                                    String monthText = def[1];
                                    int month = -1;
                                    try {
                                        month = Integer.parseInt(monthText);
                                    } catch (Exception e2) {
                                    }
                                    String dayText = def[2];
                                    int day = -1;
                                    try {
                                        day = Integer.parseInt(dayText);
                                    } catch (Exception e3) {
                                    }
                                    String hourText = div[0];
                                    int hour = -1;
                                    try {
                                        hour = Integer.parseInt(hourText);
                                    } catch (Exception e4) {
                                    }
                                    String minuteText = div[1];
                                    int minute = -1;
                                    try {
                                        minute = Integer.parseInt(minuteText);
                                    } catch (Exception e5) {
                                    }
                                    // Calendar months are zero-based, hence month - 1; the seconds
                                    // keep their value from the current time.
                                    localTime.set(year, month - 1, day, hour, minute);
                                    String daysText = spl_sno[2];
                                    try {
                                        daysLeft = Integer.parseInt(daysText);
                                    } catch (Exception e6) {
                                    }
                                    // The whole line, not just the first field, is passed on as
                                    // the session.
                                    AppState.applySession(fline, cy, re);
                                    if (store2.length >= 2) {
                                        AppSettings.saveStorageId(store2[1]);
                                    }
                                    if (store2.length >= 3) {
                                        // Field 2 becomes "temp", and a non-integer throws into
                                        // the outer catch. If the temp flag reads zero and no
                                        // tempregtime is stored yet, the current time is recorded.
                                        AppSettings.saveInt(Integer.parseInt(store2[2]), "temp");
                                        if (TransitUtils.isTempFlagZero() && AppSettings.getLong2(0L, "tempregtime") == 0L) {
                                            AppSettings.saveLong(System.currentTimeMillis(), "tempregtime");
                                        }
                                    }
                                    // Field 4 sets "OtherPay"; field 3 is not read here.
                                    if (store2.length >= 5) {
                                        AppSettings.saveInt(Integer.parseInt(store2[4]), "OtherPay");
                                    }
                                    hasFields = true;
                                }
                            }
                        }
                        // readOk is true only when the line was parsed with no exception; a null
                        // line leaves it false with code -11000 already set.
                        readOk = hasFields;
                    } catch (Exception fe5) {
                        AppHelper.logException(fe5);
                        activity.alertMessage = AppSettings.getStringRes(R.string.text_13043d);
                        activity.pendingCode = -11000;
                    }
                    // With readOk false, pendingCode keeps the -11000 set above.
                    if (readOk) {
                        if (!AppSettings.getStringOrDefault("mail", "").equals(str)) {
                            AppSettings.saveString("mail", str);
                        }
                        AppState.setRegisteredAt(Calendar.getInstance());
                        // A warning is due when 7 or fewer days are left, the cycle is "no" and
                        // OtherPay is 0: daysLeft 3 gives code 100 and an alert holding the
                        // formatted expiry. A day count that fails to parse stays -1 and also
                        // passes this test.
                        if (daysLeft <= 7 && cy.equals("no") && AppSettings.getInt(0, "OtherPay") == 0) {
                            SimpleDateFormat fy2 = new SimpleDateFormat("yyyy/MM/dd '('E')'");
                            activity.alertMessage = AppSettings.getStringRes(R.string.text_13015b) + "\n" + AppSettings.getStringRes(R.string.text_130169) + "\n" + fy2.format(localTime.getTime()) + AppSettings.getStringRes(R.string.text_13016a);
                            activity.alertButtonText = AppSettings.getStringRes(R.string.text_13017f);
                            activity.pendingCode = 100;
                        } else {
                            activity.pendingCode = 0;
                        }
                    }
                } else {
                    // For a nonzero status, pendingCode is read back from the activity after this
                    // call.
                    activity.readResponse(st, inputStream);
                }
                st = activity.pendingCode;
                // Codes 0 and 100 mark the account valid outright; any other code defers to
                // AccountStatus.isNotExpired.
                if (st == 0 || st == 100) {
                    AppSettings.saveBoolean("valid", true);
                } else {
                    AppSettings.saveBoolean("valid", AccountStatus.isNotExpired());
                }
                st = activity.pendingCode;
                // Error codes other than 11 show alertMessage and stop; code 11 skips to the
                // ticket check below.
                if (st != 0 && st != 100) {
                    if (st != 11) {
                        String tmp_str0 = activity.alertMessage;

                        PlayBillingWebviewActivity act9 = activity;

                        act9.showSimpleDialog(tmp_str0);
                        return null;
                    }
                } else if (AppState.getRegisteredDays() >= 365) {
                    try {
                        DateFormat sdf_13_999 = new SimpleDateFormat("yyyy/MM/dd '('E')'", Locale.getDefault());
                        Calendar cal_13_999 = AppState.getRegisteredAt();
                        if (cal_13_999 != null) {
                            String dateStr_13_999 = sdf_13_999.format(cal_13_999.getTime());

                            PlayBillingWebviewActivity act12_999 = activity;
                            String str_13_999 = act12_999.getString(R.string.text_130169) + "\n" + dateStr_13_999 + act12_999.getString(R.string.text_131023);

                            act12_999.showSimpleDialog(str_13_999);
                        }

                        // Returns even when no registration date is stored, so the ticket check is
                        // skipped either way.
                        return null;
                    } catch (NullPointerException e7_999) {
                        AppHelper.logException(e7_999);
                        return null;
                    }
                }
                // With neither a valid nor a pending ticket a trial ticket is requested; otherwise
                // a fixed message is shown.
                if (!AppState.hasValidTicket() && !AppState.hasPendingTicket()) {

                    PlayBillingWebviewActivity act2_14_999 = activity;

                    act2_14_999.requestTrialTicket();
                    return null;
                }

                String str2_14_999 = activity.getString(R.string.text_130155);

                PlayBillingWebviewActivity act3_14_999 = activity;

                act3_14_999.showSimpleDialog(str2_14_999);
                return null;
            }

            // A missing stream in the account status branch posts failure code 5.
            activity.runOnUiThread(new PostedActionRunnable((byte) 5, this));
        }
        return null;
    }

    @Override
    public final Object createFallbackRequest(MemoListLoader request) {
        if (mode != 0 && mode != 1 && mode != 2) {
            AppSettings.saveInt(-1, "temp");
        }
        return null;
    }
}
