package jp.co.draralor.wnavimodule.wnavi.promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * One promotion: its name, period, the lowest app version that shows it, how many features a user
 * may take, the cover image and its items.
 */
public class PrDef {
    private final String prName;
    private final String tmStart;
    private final String tmEnd;
    private final int minAppVersion;
    private final int maxPresent;
    private final String coverFilename;
    private final List<PrItemData> items;

    public PrDef(String prName, String tmStart, String tmEnd, int minAppVersion, int maxPresent,
                 String coverFilename, List<PrItemData> items) {
        this.prName = prName;
        this.tmStart = tmStart;
        this.tmEnd = tmEnd;
        this.minAppVersion = minAppVersion;
        this.maxPresent = maxPresent;
        this.coverFilename = coverFilename;
        this.items = (items != null) ? items : new ArrayList<PrItemData>();
    }

    public final String getPrName() {
        return prName;
    }

    /**
     * Start of the period, "yyyyMMddHHmm".
     */
    public final String getTmStart() {
        return tmStart;
    }

    /**
     * End of the period, "yyyyMMddHHmm".
     */
    public final String getTmEnd() {
        return tmEnd;
    }

    public final int getMinAppVersion() {
        return minAppVersion;
    }

    public final int getMaxPresent() {
        return maxPresent;
    }

    public final String getCoverFilename() {
        return coverFilename;
    }

    public final List<PrItemData> getItems() {
        return items;
    }
}
