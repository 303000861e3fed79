package jp.evvetro.android.logger.cooperation;

/**
 * Receives what a location operator made: a location sample to pass on, or why there is none.
 * Written from its implementer (PPLoggerCooperationManager) and callers (the location operators).
 */
public interface PPLoggerCooperationListener {

    void onCreateLocationData(PPLoggerCooperationLocationEntity entity);

    void onNoLocation(int locationType, String provider, String noLocationCause);
}
