/*
 * Maps a channel number to a band by scanning a fixed table of ranges whose bounds are both
 * inclusive. A single matching range is returned directly and no match gives null. When several
 * ranges match, band 77 is preferred over 78 unless the PLMN is "44010"; otherwise the table's own
 * order decides.
 */
package jp.co.lorrara.networkreachability.utils.bandsTables;

import android.text.TextUtils;

import java.util.ArrayList;

public final class BandTable {

    // Channel number ranges with their frequency label and band number
    public final BandRange[] bands = new BandRange[]{
            new BandRange(123400, 130400, "600", 71),
            new BandRange(143400, 145600, "700", 29),
            new BandRange(145800, 149200, "700", 12),
            new BandRange(151600, 160600, "700", 28),
            new BandRange(151600, 153600, "700", 14),
            new BandRange(171800, 178800, "850", 26),
            new BandRange(172000, 175000, "800", 18),
            new BandRange(173800, 178800, "850", 5),
            new BandRange(185000, 192000, "900", 8),
            new BandRange(285400, 286400, "1500", 51),
            new BandRange(285400, 286400, "1500", 76),
            new BandRange(285400, 286400, "1500", 93),
            new BandRange(285400, 286400, "1500", 91),
            new BandRange(286400, 303400, "1500", 50),
            new BandRange(286400, 303400, "1500", 75),
            new BandRange(286400, 303400, "1500", 92),
            new BandRange(286400, 303400, "1500", 94),
            new BandRange(295000, 303600, "1500", 74),
            new BandRange(361000, 376000, "1800", 3),
            new BandRange(376000, 384000, "1900", 39),
            new BandRange(386000, 398000, "1900", 2),
            new BandRange(386000, 399000, "1900", 25),
            new BandRange(399000, 404000, "2000", 70),
            new BandRange(402000, 405000, "2000", 34),
            new BandRange(422000, 440000, "2100", 66),
            new BandRange(422000, 434000, "2100", 1),
            new BandRange(422000, 440000, "2100", 65),
            new BandRange(460000, 480000, "2300", 40),
            new BandRange(470000, 472000, "2300", 30),
            new BandRange(496700, 499000, "2500", 53),
            new BandRange(499200, 537999, "2600", 41),
            new BandRange(499200, 538000, "2600", 90),
            new BandRange(514000, 524000, "2600", 38),
            new BandRange(524000, 538000, "2600", 7),
            new BandRange(620000, 680000, "3700", 77),
            new BandRange(620000, 653333, "3500", 78),
            new BandRange(636667, 646666, "3600", 48),
            new BandRange(693334, 733333, "4500", 79),
            new BandRange(2054166, 2104165, "28000", 257)
    };

    public BandTable() {
    }

    public BandRange findBand(int n, String plmn) {
        ArrayList<BandRange> rangeArrayList = new ArrayList<>();

        // Every row whose bounds enclose n is collected, so overlapping rows such as bands 28 and
        // 14 both match 152000.
        for (BandRange band : bands) {
            if (band.lowFreq <= n && band.highFreq >= n) {
                rangeArrayList.add(band);
            }
        }

        // Example: 660000 falls only inside band 77 (620000–680000) and is returned here.
        if (rangeArrayList.size() == 1) {
            return rangeArrayList.get(0);
        } else if (rangeArrayList.size() > 1) {
            BandRange b77 = null;
            BandRange b78 = null;

            for (BandRange i : rangeArrayList) {
                if (i.bandNumber == 77) {
                    b77 = i;
                }
                if (i.bandNumber == 78) {
                    b78 = i;
                }
            }
            // Example: 630000 lies in both band 77 and band 78; the PLMN "44010" gives band 78,
            // and any other or empty PLMN gives band 77.
            if (b77 != null && b78 != null) {
                if (!TextUtils.isEmpty(plmn)) {
                    if ("44010".equals(plmn)){
                        return b78;
                    }
                }
                return b77;
            } else {
                // Without the 77/78 pair, the earliest row wins: 376000 matches bands 3 and 39 at
                // their shared bound and gives 3, and 430000 matches bands 66, 1 and 65 and gives
                // 66.
                return rangeArrayList.get(0);
            }
        }
        // Example: n outside every row, such as 100000 or 690000, gives null.
        return null;

    }

}
