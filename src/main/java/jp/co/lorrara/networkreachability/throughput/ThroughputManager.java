/*
 * Runs one network measurement through SpmsTools and turns the string map it returns into a
 * SpeedResult. The constructor reads the stored country code once and loads two things for it: the
 * detail-parameter index and the country parameter. measure picks a detail parameter, works out
 * the operator flag, calls SpmsTools with a mode number and, for latency and upload, passes the
 * map to onMeasured. onMeasured stamps the end time, copies values through applyResult and may
 * swap the result for a file download timing. currentResult, lastNetworkType and lastMeasureType
 * are shared between measure and onMeasured, so onMeasured relies on measure having set them
 * first.
 */
package jp.co.lorrara.networkreachability.throughput;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.lorrara.networkreachability.throughput.dao.SpeedDetailParameter;
import jp.co.lorrara.networkreachability.throughput.dao.SpeedDetailParameterDao;
import jp.co.lorrara.networkreachability.throughput.dao.SpeedParameter;
import jp.co.lorrara.networkreachability.throughput.dao.SpeedParameterDao;
import jp.co.lorrara.networkreachability.throughput.speedParameter.ParameterIndex;
import jp.co.lorrara.networkreachability.throughput.spms.SpmsTools;
import jp.co.lorrara.networkreachability.throughput.task.FileDownloadTask;
import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.LorraraPreferences;

/**
 * 速度測定マネージャクラス
 *
 */
public final class ThroughputManager {

    private static final String TAG = "ThroughputManager";

    /**
     * Detail parameters for the stored country, looked up by network type, measure type and a
     * third index: 0 for the normal test, 1 for the file-download fallback.
     */
    public final ParameterIndex speedParameters;
    public final Context context;
    /**
     * Country-level parameter that supplies the destination address; when it is null, measure
     * returns null for every type.
     */
    public final SpeedParameter countryParameter;

    public ThroughputManager(Context context) {
        this.context = context;

        // The key may be absent, giving null, which is passed unchanged to both DAO lookups.
        String sCountry = new LorraraPreferences(context).preferences.getString("pref_key_speed_country_ver", null);

        //速度測定詳細ﾊﾟﾗﾒｰﾀを取得
        List<SpeedDetailParameter> tempParameterList = SpeedDetailParameterDao.findByCountryCode(context, sCountry);
        speedParameters = new ParameterIndex(tempParameterList);

        //速度測定ﾊﾟﾗﾒｰﾀを取得
        countryParameter = SpeedParameterDao.findByCountryCode(context, sCountry);
    }

    /**
     * Latest result. Each type 0, 1 or 2 run replaces it with a new object, and onMeasured may
     * replace it with the object returned by FileDownloadTask; the two ints stay -1 until measure
     * is first called.
     */
    public SpeedResult currentResult = null;
    public int lastNetworkType = -1;
    public int lastMeasureType = -1;

    /**
     * 速度測定を行う
     *
     * @param networkType  ネットワークタイプ
     * @param measureType  速度測定タイプ
     * @return SPMS速度測定結果
     */
    public final SpeedResult measure(final int networkType, final int measureType) {

        // 測定時の値を保持しておく
        lastNetworkType = networkType;
        // Saved so onMeasured can look up the same detail parameters again after the SPMS call.
        lastMeasureType = measureType;

        String alpth_ip;
        String alpth_param;

        // UDP_PING_TESTING(2)はLATENCY_TESTING(0)のﾊﾟﾗﾒｰﾀを使う
        int mType = measureType;
        // Only the lookup uses the remapped type, so measureType 2 reads find(networkType, 0, 0),
        // while the branches below still test the original measureType.
        if (mType == 2) {
            mType = 0;
        }

        // Both checks run before any SpeedResult is created, so on a null return currentResult
        // keeps its previous value; a measure type other than 0, 1 or 2 passes them and returns
        // that previous value unchanged.
        final SpeedDetailParameter speedDetailParameter = speedParameters.find(networkType, mType, 0);
        if (speedDetailParameter == null) {
            Logger2.logDebug(TAG, "No DetailParameter");
            return null;
        }
        if (countryParameter == null) {
            Logger2.logDebug(TAG, "No Parameter");
            return null;
        }

        boolean isRakuten = false;
        // The flag is passed to every SPMS call; it is true only when the telephony service exists
        // and the operator code equals the fixed code or the operator name, lower-cased in the
        // default locale, contains the fixed substring.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            isRakuten = false;
        } else {
            String sNetworkOperator = tm.getNetworkOperator();
            String sNetworkOperatorName = tm.getNetworkOperatorName();
            Logger2.logDebug(TAG, "networkOperator: " + sNetworkOperator);
            Logger2.logDebug(TAG, "networkOperatorName: " + sNetworkOperatorName);

            if ("44011".equals(sNetworkOperator) || sNetworkOperatorName != null && sNetworkOperatorName.toLowerCase().contains("rakuten")) {
                isRakuten = true;
            }
        }

        // UDP_PING_TESTING
        if (measureType == 2) {

            // The address and parameter string are passed on even when null; only the log marks
            // that case.
            alpth_param = speedDetailParameter.toParameterString();
            alpth_ip = countryParameter.destNDSAddress;
            if (alpth_param == null || alpth_ip == null) {
                Logger2.logDebug(TAG, "No Alpth args");
            } else {
                Logger2.logDebug(TAG, "Alpth URL: " + alpth_ip);
            }

            // This branch fills only the UDP fields itself and bypasses onMeasured and
            // applyResult, so no start time, end time or measureKey is set.
            currentResult = new SpeedResult();

            SpmsTools spms = SpmsTools.instance;

            // 5: UDP ping測定
            HashMap<String, String> udpPingResult = spms.measure(5, context, alpth_ip, alpth_param, isRakuten);

            Logger2.logDebug(TAG, "udpPingResult:" + udpPingResult.toString());

            //  "Success"のﾁｪｯｸ
            String api_ret = "ret_status";
            String res;
            String msg;

            // A parse failure is caught and logged, and it stops the remaining fields. For
            // example, udpRttMin "12.5" with udpRttJitter "abc" keeps udpRttMin but leaves jitter
            // and loss rate at their defaults.
            try {
                res = udpPingResult.get(api_ret);
                if ("Success".equals(res)) {

                    msg = udpPingResult.get("udpRttMin");
                    Logger2.logDebug(TAG, "udpRttMin:" + msg);
                    if (msg != null) {
                        currentResult.udpRttMin = Float.valueOf(msg);
                    }

                    msg = udpPingResult.get("udpRttJitter");
                    Logger2.logDebug(TAG, "udpRttJitter:" + msg);
                    if (msg != null) {
                        currentResult.udpRttJitter = Float.valueOf(msg);
                    }

                    msg = udpPingResult.get("rttOnFirstPacket");
                    Logger2.logDebug(TAG, "rttOnFirstPacket:" + msg);
                    // A value that is not an integer throws here, so the packet loss rate below is
                    // never read.
                    if (msg != null) {
                        // 値の形式のみ確認し、結果には保持しない
                        Long.valueOf(msg);
                    }

                    msg = udpPingResult.get("udpPacketLossRate");
                    Logger2.logDebug(TAG, "udpPacketLossRate:" + msg);
                    if (msg != null) {
                        currentResult.udpPacketLossRate = Float.valueOf(msg);
                    }

                }
            } catch (Exception e) {
                Logger2.logError(TAG, e.getMessage());
            }

            // Each mode calls cancel on the shared SPMS instance after its measure call returns.
            spms.cancel();
        }

        // SpeedTestTypeがLATENCY_TESTINGの場合
        if (measureType == 0)
        {
            // ALPTH作る
            alpth_param = speedDetailParameter.toParameterString();
            alpth_ip = countryParameter.destNDSAddress;
            if (alpth_param == null || alpth_ip == null) {
                Logger2.logDebug(TAG, "No Alpth args");
            } else {
                Logger2.logDebug(TAG, "Alpth URL: " + alpth_ip);
            }

            // The result must exist before onMeasured runs, because onMeasured writes the end time
            // and fields into currentResult.
            currentResult = new SpeedResult();
            currentResult.startTime = new Date();
            currentResult.measureKey = speedDetailParameter.measureKey;

            SpmsTools spms = SpmsTools.instance;

            // 1: レイテンシ測定
            HashMap<String, String> temp = spms.measure(1, context, alpth_ip, alpth_param, isRakuten);
            // Runs synchronously after the SPMS call, so the returned currentResult already holds
            // the parsed values or the file download timing.
            onMeasured(temp, measureType);
            spms.cancel();
        }

        // SpeedTestTypeがUPLOAD_TESTINGの場合
        if (measureType == 1)
        {
            // ALPTH作る
            alpth_param = speedDetailParameter.toParameterString();
            alpth_ip = countryParameter.destNDSAddress;
            if (alpth_param == null || alpth_ip == null) {
                Logger2.logDebug(TAG, "No Alpth args");
            }

            // Upload follows the same order as latency, using SPMS mode 2 instead of 1.
            currentResult = new SpeedResult();
            currentResult.startTime = new Date();
            currentResult.measureKey = speedDetailParameter.measureKey;

            SpmsTools spms = SpmsTools.instance;

            // 2: アップロード測定
            HashMap<String, String> temp = spms.measure(2, context, alpth_ip, alpth_param, isRakuten);
            onMeasured(temp, measureType);
            spms.cancel();
        }

        return this.currentResult;
    }

    /**
     * 速度測定結果を保存する
     *
     * @param measureResult SPMS速度測定の結果
     */
    public final void onMeasured(final HashMap<String, String> measureResult, final int measureType) {
        // The end time is stamped before parsing, and any exception in this method is logged at
        // debug level, leaving currentResult as far as it got.
        Logger2.logDebug(TAG, "Measurement result:" + measureResult.toString());

        try {
            currentResult.endTime = new Date();

            applyResult(currentResult, measureResult, measureType);

            // The fallback applies only to a latency run that applyResult marked with code 8,
            // which it sets on "Success".
            if (measureType == 0 && currentResult.resultCode == 8) {
                // Uses the values saved by measure, which for a latency run are the same network
                // type and type 0.
                final SpeedDetailParameter speedDetailParameter = speedParameters.find(lastNetworkType,
                        lastMeasureType, 0);
                // Compares the parsed latency-test speed against the parameter's lower limit.
                boolean downThrS = speedDetailParameter.isAtMostLowerLimit(currentResult.actualSpeed);

                // LATENCY_TESTINGの測定結果速度が下限以下の時はﾌｧｲﾙをﾀﾞｳﾝﾛｰﾄﾞし時間を測定する
                if (downThrS) {

                    // If no index-1 parameter exists, the latency result is kept as is.
                    final SpeedDetailParameter fileParameter = speedParameters.find(lastNetworkType,
                            lastMeasureType, 1);

                    if (fileParameter != null) {
                        Logger2.logDebug(TAG, "File download throughput testing");

                        // The latency values are cleared and a new start time is set. The object
                        // FileDownloadTask returns then replaces currentResult, so the end time
                        // and measureKey are written on that returned object.
                        currentResult.clear();
                        currentResult.startTime = new Date();
                        currentResult = new FileDownloadTask(context, fileParameter.downloadUrl)
                                .download(currentResult);
                        currentResult.endTime = new Date();
                        currentResult.measureKey = fileParameter.measureKey;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logDebug(TAG, e.getMessage());
        }
    }

    /**
     * SPMS測定結果をSpeedResultに適用する
     *
     * @param measureResult SPMS速度測定の結果
     * @param measureType 測定種別
     */
    public static void applyResult(final SpeedResult speedResult, final HashMap<String, String> measureResult, final int measureType) {
        // apiVersion is copied for every measure type. Only types 0 and 1 set resultCode: 8 when
        // ret_status is exactly "Success", otherwise 100 with the status string copied. Any other
        // type leaves resultCode untouched.
        String api_ret = "ret_status";
        String msg;
        String res;

        res = measureResult.get(api_ret);
        speedResult.apiVersion = measureResult.get("api_ver");
        Logger2.logDebug(TAG, "api_ver:" + measureResult.get("api_ver"));

        // LATENCY_TESTING
        if (measureType == 0) {

            if ("Success".equals(res)) {
                speedResult.resultCode = 8;
                // The fields are parsed in order, and a failure leaves that field and all later
                // ones unset while resultCode stays 8.
                try {
                    msg = measureResult.get("actual");
                    Logger2.logDebug(TAG, "actual:" + msg);
                    if (msg != null) {
                        speedResult.actualSpeed = Double.valueOf(msg);
                    }
                    msg = measureResult.get("proc_time");
                    Logger2.logDebug(TAG, "proc_time:" + msg);
                    if (msg != null) {
                        speedResult.processTime = Double.valueOf(msg);
                    }

                    msg = measureResult.get("phase");
                    Logger2.logDebug(TAG, "phase:" + msg);
                    if (msg != null) {
                        speedResult.phase = Float.valueOf(msg);
                    }

                    msg = measureResult.get("packet_loss_pct");
                    Logger2.logDebug(TAG, "packetLossPct:" + msg);
                    if (msg != null) {
                        speedResult.packetLossPct = Double.valueOf(msg);
                    }

                    msg = measureResult.get("small_packet_loss_rate");
                    Logger2.logDebug(TAG, "smallPacketLossPct:" + msg);
                    if (msg != null) {
                        speedResult.smallPacketLossRate = Double.valueOf(msg);
                    }

                    msg = measureResult.get("turnAround1");
                    Logger2.logDebug(TAG, "turnRoundTime:" + msg);
                    if (msg != null) {
                        // turnAround1 is parsed as a whole number; a decimal string throws and is
                        // only logged.
                        speedResult.turnAroundTime = Long.valueOf(msg);
                    }

                } catch (Exception e) {
                    Logger2.logError(TAG, e.getMessage());
                }

            } else {
                speedResult.resultCode = 100;
                speedResult.status = measureResult.get("status");
            }
        }

        // UPLOAD_TESTING
        if (measureType == 1) {

            if ("Success".equals(res)) {
                speedResult.resultCode = 8;

                msg = measureResult.get("upload");
                Logger2.logDebug(TAG, "upload:" + msg);
                // Both values are read and logged before parsing, so they appear in the log even
                // when parsing fails.
                String msg2 = measureResult.get("upload_packet_loss_pct");
                Logger2.logDebug(TAG, "packetLossRate:" + msg2);

                try {

                    if (msg != null) {
                        speedResult.actualSpeed = Double.valueOf(msg);
                    }
                    if (msg2 != null) {
                        speedResult.packetLossPct = Double.valueOf(msg2);
                    }

                } catch (Exception e) {
                    Logger2.logError(TAG, e.getMessage());
                }

            } else {
                speedResult.resultCode = 100;
                speedResult.status = measureResult.get("status");
            }
        }
    }

}
