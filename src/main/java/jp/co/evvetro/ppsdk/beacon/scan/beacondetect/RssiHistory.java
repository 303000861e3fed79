/*
 * Holds a slot's RSSI readings, as Numbers, and a lastTime field.
 */
package jp.co.evvetro.ppsdk.beacon.scan.beacondetect;

import java.util.ArrayList;

public final class RssiHistory {

    public long lastTime;
    public final ArrayList rssiValues = new ArrayList();

}
