package jp.co.lorrara.networkreachability.throughput.speedParameter;

import java.util.List;

import jp.co.lorrara.networkreachability.throughput.dao.SpeedDetailParameter;

/**
 * Looks up the stored detail parameters of one country by network type, measurement mode and
 * retry type (0 for the base measurement, 1 for the file download).
 */
public final class ParameterIndex {
    public final List<SpeedDetailParameter> parameters;

    public ParameterIndex(List<SpeedDetailParameter> parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns the first matching parameter, or null when none matches.
     */
    public final SpeedDetailParameter find(int networkType, int mode, int retryType) {
        if (parameters == null) {
            return null;
        }
        for (SpeedDetailParameter parameter : parameters) {
            if (parameter.networkType != null && parameter.networkType == networkType
                    && parameter.mode != null && parameter.mode == mode
                    && parameter.retryType != null && parameter.retryType == retryType) {
                return parameter;
            }
        }
        return null;
    }
}
