/*
 * Runs one throughput measurement through a native library and returns it as a HashMap of strings.
 * measure fetches a connection descriptor over HTTP, using a satellite network when one is found,
 * and parses it into host, port, timeout and connection key. It also reads optional
 * comma-separated thresholds into eight floats, picks a radio generation code, then calls
 * jniStartMeasure, which fills a 60-slot key/value array that is copied into the result. The
 * singleton and its volatile measuring flag allow one measurement at a time, and cancel asks the
 * native side to stop.
 */
package jp.co.lorrara.networkreachability.throughput.spms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import jp.co.lorrara.networkreachability.task.RetryErrorTypes;
import jp.co.lorrara.networkreachability.throughput.utils.HttpRequest;
import jp.co.lorrara.networkreachability.throughput.utils.ResponseReader;
import jp.co.lorrara.networkreachability.throughput.utils.NetworkTypeHelper;
import jp.co.lorrara.networkreachability.throughput.utils.StringTools;
import jp.co.lorrara.networkreachability.utils.NetworkUtils;
import jp.co.lorrara.networkreachability.utils.Logger2;

public final class SpmsTools {

    /**
     * Single shared instance; the duplicate-call guard locks on it, so callers must go through
     * this object for the guard to hold.
     */
    public static final SpmsTools instance = new SpmsTools();

    /**
     * Set under the lock in measure but cleared in its finally without the lock; volatile makes
     * that clearing visible to the next caller's check.
     */
    public volatile boolean measuring = false;

    static {
        // Runs on class initialization, so the native methods are available before measure or
        // cancel can run; a failed load fails class initialization.
        System.loadLibrary("SpmsToolsLib");
    }

    /**
     * Returns a map of strings whose status entry holds the numeric outcome as text, for example
     * "100" for a duplicate call; on success the native result pairs are added under their own
     * keys. A null thresholdsCsv keeps every default threshold.
     */
    public final HashMap measure(int measurementId, Context context, String url,
                                 String thresholdsCsv, boolean serviceUseApiver1) {

        // The test and the set happen together under the lock, so two threads cannot both start. A
        // duplicate caller returns before the try, so it never runs the finally that clears the
        // flag and cannot end the running measurement's guard.
        synchronized (this) {
            if (measuring) {
                HashMap ret = new HashMap();
                ret.put("api_ver", String.valueOf(jniGetApiVer()));
                ret.put("ret_status", "Error");
                ret.put("ret_reason", "dup call");
                ret.put("status", String.valueOf(100));
                return ret;
            }
            measuring = true;
        }

        String conKey = null;
        String hostName = null;
        String portStr = null;
        String pTimeout = null;
        // The native side writes up to 30 pairs, with the key at an even index and the value at
        // the following odd index.
        final int MAX_RET_SIZE = 60;

        HashMap ret = new HashMap();

        try {
            try {
                ret.put("api_ver", String.valueOf(jniGetApiVer()));
                String[] arrayRet = new String[MAX_RET_SIZE];
                // Empty strings mark unused slots, and the copy loops below skip any pair with an
                // empty key or value.
                for (int i = 0; i < MAX_RET_SIZE; i++) {
                    arrayRet[i] = "";
                }

                HttpRequest httpGet = new HttpRequest(url);
                byte[] ngreasonbBuf = null;
                try {
                    // A fixed byte payload is sent as the request body; if encoding threw, the
                    // body stays null.
                    ngreasonbBuf = "z>:|uSX<;a;-$M|y2de3$IC{?%~7MY!c".getBytes("UTF-8");
                } catch (Exception e) {
                    // ignored
                }
                httpGet.body = ngreasonbBuf;

                String apiVer = String.valueOf(jniGetApiVer());
                if (StringTools.isBlank("X-Api-Ver")) {
                    throw new NullPointerException();
                }
                // Headers are created on first use, so the same check before User-Agent finds the
                // map already present.
                if (httpGet.headers == null) {
                    httpGet.headers = new HashMap();
                }
                httpGet.headers.put("X-Api-Ver", apiVer);

                String deviceInfo = getDeviceInfo();
                if (StringTools.isBlank("User-Agent")) {
                    throw new NullPointerException();
                }
                if (httpGet.headers == null) {
                    httpGet.headers = new HashMap();
                }
                httpGet.headers.put("User-Agent", deviceInfo);

                // May be null when no satellite network is found; the same value later decides
                // whether the process is bound to it.
                Network satNetwork = NetworkUtils.getSatelliteNetwork(context);
                httpGet.network = satNetwork;
                ResponseReader conn = new ResponseReader();
                conn.connection = httpGet.openConnection();
                // A missing connection and a missing body are both reported as status 101, the
                // auth error.
                if (conn.connection == null) {
                    Logger2.logDebug("a", "conn == null");
                    ret.put("ret_status", "Error");
                    ret.put("ret_reason", "auth_error(invalid api-key)");
                    ret.put("status", String.valueOf(101));
                    return ret;
                }

                String content = conn.readBodyAsString();
                if (content == null) {
                    ret.put("ret_status", "Error");
                    ret.put("ret_reason", "auth_error(invalid api-key)");
                    ret.put("status", String.valueOf(101));
                    return ret;
                }

                // response body: "host:port;timeout/conKey"
                int i = content.indexOf("/");
                // Splits at the first '/', then the first ';', then the first ':'. For
                // "h.example:5000;30/abc" this gives conKey "abc", pTimeout "30", hostName
                // "h.example" and portStr "5000". A missing separator leaves the later fields
                // null.
                if (i >= 0) {
                    conKey = content.substring(i + 1);
                    String h = content.substring(0, i);
                    i = h.indexOf(";");
                    if (i >= 0) {
                        pTimeout = h.substring(i + 1);
                        String hostPort = h.substring(0, i);
                        i = hostPort.indexOf(":");
                        if (i >= 0) {
                            hostName = hostPort.substring(0, i);
                            portStr = hostPort.substring(i + 1);
                        }
                    }
                }

                // pTimeout needs no check here, because it is set whenever hostName is: both come
                // from the part before '/' that held a ';'.
                if (conKey == null || hostName == null || portStr == null) {
                    ret.put("ret_status", "Error");
                    ret.put("ret_reason", "auth_error(invalid con-key or host or port)");
                    ret.put("status", String.valueOf(102));
                    return ret;
                }

                // Defaults for the eight thresholds, in the same order as the f array passed to
                // the native call and as positions 0 to 7 in thresholdsCsv.
                float whethpv = 4.0F;
                float pvalue = 4.3F;

                float whetllp = 4.0F;
                float wlosspct = 0.01F;
                float whetrop = 0.9F;
                float wretxpct = 1.1F;

                float qtdiv = 0.8F;
                float rtdiv = 1.0F;

                // Entry j overrides the j-th default with the value parseFloatOrDefault gives for
                // it. Entries past the eighth are ignored, a shorter list keeps the remaining
                // defaults, and if splitting throws every default stays.
                if (thresholdsCsv != null) {
                    String[] params;
                    try {
                        params = StringTools.splitByComma(thresholdsCsv);
                    } catch (Exception e) {
                        params = new String[0];
                    }
                    final int n = params.length;
                    if (n > 0) {
                        for (int j = 0; j < n; j++) {
                            switch (j) {
                                case 0: whethpv = StringTools.parseFloatOrDefault(params[j], whethpv); break;
                                case 1: pvalue = StringTools.parseFloatOrDefault(params[j], pvalue); break;
                                case 2: whetllp = StringTools.parseFloatOrDefault(params[j], whetllp); break;
                                case 3: wlosspct = StringTools.parseFloatOrDefault(params[j], wlosspct); break;
                                case 4: whetrop = StringTools.parseFloatOrDefault(params[j], whetrop); break;
                                case 5: wretxpct = StringTools.parseFloatOrDefault(params[j], wretxpct); break;
                                case 6: qtdiv = StringTools.parseFloatOrDefault(params[j], qtdiv); break;
                                case 7: rtdiv = StringTools.parseFloatOrDefault(params[j], rtdiv); break;
                                default: // ignored
                                    break;
                            }
                        }
                    }
                }

                float[] f = new float[]{whethpv, pvalue, whetllp, wlosspct,
                                        whetrop, wretxpct, qtdiv, rtdiv};
                int radioNetworkType = 0; // stays 0 unless a cellular network is active

                // Groups Android radio types into generation codes: EDGE gives 2, HSPA gives 3 and
                // LTE gives 4, and any type not listed keeps 0.
                if (NetworkUtils.isCellularNetworkActive(context)) {
                    switch (NetworkTypeHelper.getRadioNetworkType(context)) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            radioNetworkType = 2;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP: {
                            radioNetworkType = 3;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_NR: {
                            radioNetworkType = 4;
                            break;
                        }
                        default:
                            // ignored
                            break;
                    }
                }

                ConnectivityManager cm = null;
                // With a satellite network the whole process is bound to it, so sockets opened
                // during the native call go over it. The radio code is also reset to 0, whatever
                // cellular type was found.
                if (satNetwork != null) {
                    cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    cm.bindProcessToNetwork(satNetwork);
                    radioNetworkType = 0;
                }
                int result;
                try {
                    // Non-numeric port or timeout text makes parseInt throw NumberFormatException
                    // before the native call, and the outer catch turns that into status 109.
                    result = jniStartMeasure(measurementId, conKey, hostName, Integer.parseInt(portStr),
                            Integer.parseInt(pTimeout), radioNetworkType, f, arrayRet, serviceUseApiver1);
                    Logger2.logDebug("SpmsTools", "jniStartMeasure result* " + result);
                } finally {
                    // Unbinding sits in finally so the process is released from the satellite
                    // network even if the native call throws; cm is non-null here because it was
                    // set under the same condition.
                    if (satNetwork != null) {
                        cm.bindProcessToNetwork(null);
                    }
                }
                // A result above zero is success, and every non-empty pair is copied under its own
                // key.
                if (result > 0) {
                    ret.put("ret_status", "Success");
                    ret.put("ret_reason", "Success");
                    // j stops at 58, so j + 1 is at most 59 and stays inside the 60-slot array.
                    for (int j = 0; j < MAX_RET_SIZE; j += 2) {
                        String key = arrayRet[j];
                        String val = arrayRet[j + 1];
                        if (key != null && val != null && !key.isEmpty() && !val.isEmpty()) {
                            ret.put(key, val);
                        }
                    }
                } else {
                    ret.put("ret_status", "Error");
                    ret.put("ret_reason", "Error");

                    for (int j = 0; j < MAX_RET_SIZE; j += 2) {
                        String key = arrayRet[j];
                        String val = arrayRet[j + 1];

                        if (key == null || val == null) {
                            continue;
                        }
                        if (key.isEmpty() || val.isEmpty()) {
                            continue;
                        }

                        // An ng_reason pair, matched ignoring case, becomes the status value
                        // instead of a key of its own.
                        if (key.equalsIgnoreCase("ng_reason")) {
                            ret.put("status", val);
                            continue;
                        }
                        ret.put(key, val);
                    }
                    // For -999, any status taken from ng_reason is kept and ret_reason stays
                    // "Error". Any other result is negated and compared with each listed type's
                    // status. For example, -501 becomes 501, and if the time-out type is listed,
                    // ret_reason becomes "RetryErrorTypeTimeOut" and status "501", replacing any
                    // ng_reason value.
                    if (result != -999) {
                        result *= -1;
                        boolean isFailed = true;
                        for (int reason : RetryErrorTypes.ALL) {
                            if (SpmsRetryError.statusCodeFromRetryError(reason) == result) {
                                ret.put("ret_reason", SpmsRetryError.reasonTextFromRetryError(reason));
                                ret.put("status", String.valueOf(result));
                                isFailed = false;
                                break;
                            }
                        }
                        // If nothing matches, for example a result of -42, the unknown type is
                        // used instead, giving status "0".
                        if (isFailed) {
                            ret.put("ret_reason", SpmsRetryError.reasonTextFromRetryError(SpmsRetryError.RetryErrorTypeUnkonw));
                            ret.put("status", String.valueOf(SpmsRetryError.statusCodeFromRetryError(SpmsRetryError.RetryErrorTypeUnkonw)));
                        }
                    }
                }
                return ret;
            } catch (Exception e) {
                try {
                    ret.put("ret_status", "Error");
                    ret.put("ret_reason", "no reslut data");
                    ret.put("status", String.valueOf(109));
                } catch (Exception e2) {
                    Logger2.logError("SpmsTools", e2.toString());
                }
            }
        } finally {
            // Runs on every exit from the try, including the early error returns, so the next call
            // is not rejected as a duplicate.
            measuring = false;
        }

        // Reached only after the catch has filled in the error fields.
        return ret;
    }

    /**
     * Asks the native side to stop. The finally in measure clears the flag when the call
     * returns.
     */
    public final void cancel() {
        jniCancelMeasure();
    }

    private native int jniGetApiVer();

    /**
     * measure reads a result above zero as success, -999 as a failure without a mapped status, and
     * any other value as a negated status code; ret comes back as key/value pairs.
     */
    private native int jniStartMeasure(int measurementId, String conKey, String hostName, int port,
                                       int pTimeout, int radioNetworkType, float[] f, String[] ret,
                                       boolean serviceUseApiver1);

    private native void jniCancelMeasure();

    /**
     * Builds the User-Agent value from the device, model and product names, the os.version
     * property, the incremental build in parentheses and the SDK level, separated by spaces. If a
     * step throws, the error is logged and the text built so far is returned.
     */
    public static String getDeviceInfo() {
        StringBuilder deviceInfo = new StringBuilder();
        try {
            deviceInfo.append(Build.DEVICE).append(" ")
                    .append(Build.MODEL).append(" ")
                    .append(Build.PRODUCT).append(" ")
                    .append(System.getProperty("os.version")).append("(")
                    .append(Build.VERSION.INCREMENTAL).append(")").append(" ")
                    .append(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            Logger2.logError("SpmsTools", e.toString());
        }
        return deviceInfo.toString();
    }
}
