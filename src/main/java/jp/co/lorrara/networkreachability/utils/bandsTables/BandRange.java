/*
 * Immutable entry that ties an inclusive channel-number range to a frequency label and a band
 * number. describe() formats it as band:label, for example "78:3500", and Locale.US keeps the
 * digits ASCII.
 */
package jp.co.lorrara.networkreachability.utils.bandsTables;

import java.util.Locale;

public final class BandRange {

    public final String bandLabel;
    public final int lowFreq;
    public final int highFreq;
    public final int bandNumber;

    public BandRange(int lowFreq, int highFreq, String label, int band) {
        this.lowFreq = lowFreq;
        this.highFreq = highFreq;
        this.bandLabel = label;
        this.bandNumber = band;
    }

    public String describe() {
        return String.format(Locale.US, "%d:%s", bandNumber, bandLabel);
    }
}
