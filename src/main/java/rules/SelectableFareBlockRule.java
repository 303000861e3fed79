package rules;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * The fare blocks a device type may choose from. Equal when device type and ids are equal.
 */
public final class SelectableFareBlockRule {

    private String deviceType;
    private Set<Integer> fareBlockIds = Collections.emptySet();

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFareBlockIds(final Set<Integer> fareBlockIds) {
        this.fareBlockIds = fareBlockIds;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SelectableFareBlockRule)) {
            return false;
        }
        final SelectableFareBlockRule that = (SelectableFareBlockRule) o;
        return Objects.equals(deviceType, that.deviceType)
                && Objects.equals(fareBlockIds, that.fareBlockIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceType, fareBlockIds);
    }
}
