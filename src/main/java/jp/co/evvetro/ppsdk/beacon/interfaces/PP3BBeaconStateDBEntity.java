package jp.co.evvetro.ppsdk.beacon.interfaces;

/**
 * A beacon's state row: "in"/"out"/"unknown" and the times of its events.
 */
public final class PP3BBeaconStateDBEntity {
    private long id = -1;
    private int beaconID;
    private String beaconState;
    private String beaconAtTime;
    private String beaconLeftTime;
    private String beaconRegistTime;
    private String beaconRemoveTime;
    private String created;

    public long getId() { return id; }
    public void setId(long value) { id = value; }
    public int getBeaconID() { return beaconID; }
    public void setBeaconID(int value) { beaconID = value; }
    public String getBeaconState() { return beaconState; }
    public void setBeaconState(String value) { beaconState = value; }
    public String getBeaconAtTime() { return beaconAtTime; }
    public void setBeaconAtTime(String value) { beaconAtTime = value; }
    public String getBeaconLeftTime() { return beaconLeftTime; }
    public void setBeaconLeftTime(String value) { beaconLeftTime = value; }
    public String getBeaconRegistTime() { return beaconRegistTime; }
    public void setBeaconRegistTime(String value) { beaconRegistTime = value; }
    public String getBeaconRemoveTime() { return beaconRemoveTime; }
    public void setBeaconRemoveTime(String value) { beaconRemoveTime = value; }
    public String getCreated() { return created; }
    public void setCreated(String value) { created = value; }
}
