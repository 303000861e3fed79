/*
 * The kinds of content-received error: no network, missing content, or a microphone, beacon or GPS
 * source that has stopped or could not be started.
 */
package jp.co.dalratix.omotenashiguidelib.defaultcommand;

public enum SUDContentReceivedErrorEnum {
    /**
     * ネットワーク不通
     */
    NetworkUnreachable,
    /**
     * コンテンツが存在しない
     */
    ContentNotFound,
    /**
     * 音声認識処理が停止しています
     */
    MicStopped,
    /**
     * 音声認識処理が開始できません
     */
    MicStartFail,
    /**
     * Beaconの取得処理が停止しています
     */
    BeaconStopped,
    /**
     * Beaconの取得処理が開始できません
     */
    BeaconStartFailed,
    /**
     * GPSの取得処理が停止しています
     */
    GpsStopped,
    /**
     * GPSの取得処理が開始できません
     */
    GpsStartFailed
}
