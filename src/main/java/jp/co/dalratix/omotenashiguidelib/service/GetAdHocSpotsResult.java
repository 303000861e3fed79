/*
 * Jackson-bound response listing ad hoc spots, each with its broadcast log entries, plus a log
 * fetch time string. getLogs picks one spot's logs by its id.
 */
package jp.co.dalratix.omotenashiguidelib.service;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public final class GetAdHocSpotsResult {

    /**
     * Keys follow the snake_case JSON names on both the fields and the constructor parameters.
     */
    @JsonProperty("adhoc_spots")
    private final List<AdHocSpot> adHocSpots;

    @JsonProperty("log_get_time")
    private final String logGetTime;

    public GetAdHocSpotsResult(
            @JsonProperty("adhoc_spots") final List<AdHocSpot> adHocSpots,
            @JsonProperty("log_get_time") final String logGetTime) {
        this.adHocSpots = adHocSpots;
        this.logGetTime = logGetTime;
    }

    /**
     * Linear scan that returns the logs of the first spot whose id matches, or null if none match.
     * A null adHocSpots list, or a spot with a null id reached during the scan, throws
     * NullPointerException.
     */
    public List<GetLastBroadCastResult> getLogs(final String adhocSpotId) {
        for (final AdHocSpot adHocSpot: adHocSpots) {
            if (adHocSpot.getAdhocSpotId().equals(adhocSpotId)) {
                return adHocSpot.getLogs();
            }
        }

        return null;
    }

    @Data
    public static final class AdHocSpot {

        @JsonProperty("adhoc_spot_id")
        private final String adhocSpotId;

        @JsonProperty("logs")
        private final List<GetLastBroadCastResult> logs;

        public AdHocSpot(
                @JsonProperty("adhoc_spot_id") final String adhocSpotId,
                @JsonProperty("logs") final List<GetLastBroadCastResult> logs) {
            this.adhocSpotId = adhocSpotId;
            this.logs = logs;
        }
    }
}
