package jp.co.evvetro.ppsdk.beacon.interfaces;

/**
 * Link row between a beacon tag and a beacon.
 */
public final class PP3BBeaconTagAndBeaconDataDBEntity {
    private long id = -1;
    private int beaconTagID;
    private int beaconID;
    private String created;

    public long getId() { return id; }
    public void setId(long value) { id = value; }
    public int getBeaconTagID() { return beaconTagID; }
    public void setBeaconTagID(int value) { beaconTagID = value; }
    public int getBeaconID() { return beaconID; }
    public void setBeaconID(int value) { beaconID = value; }
    public String getCreated() { return created; }
    public void setCreated(String value) { created = value; }
}
