/*
 * Kinds of notification: one for each kind of received content, plus theater finished, check-in
 * and content-received error.
 */
package jp.co.dalratix.omotenashiguidelib.defaultcommand;

public enum  SUDNotificationEnum {
    AnnounceContentReceived,
    EmergencyAnnounceContentReceived,
    TheaterContentReceived,
    TheaterContentFinished,
    CaptionContentReceived,
    SpotContentReceived,
    Checkin,
    ContentReceivedError,
    NearSpotContentReceived
}
