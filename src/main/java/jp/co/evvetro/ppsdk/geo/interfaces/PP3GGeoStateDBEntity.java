package jp.co.evvetro.ppsdk.geo.interfaces;

/**
 * A geo fence's state row: "in"/"out"/"unknown" and the UTC times of its events ("yyyy/MM/dd HH:mm:ss.SSS").
 */
public final class PP3GGeoStateDBEntity {
    private long id = -1;
    private int geoID;
    private String geoState;
    private String geoAtTime;
    private String geoLeftTime;
    private String geoInsideTime;
    private String geoRegistTime;
    private String geoRemoveTime;
    private String created;

    public long getId() { return id; }
    public void setId(long value) { id = value; }
    public int getGeoID() { return geoID; }
    public void setGeoID(int value) { geoID = value; }
    public String getGeoState() { return geoState; }
    public void setGeoState(String value) { geoState = value; }
    public String getGeoAtTime() { return geoAtTime; }
    public void setGeoAtTime(String value) { geoAtTime = value; }
    public String getGeoLeftTime() { return geoLeftTime; }
    public void setGeoLeftTime(String value) { geoLeftTime = value; }
    public String getGeoInsideTime() { return geoInsideTime; }
    public void setGeoInsideTime(String value) { geoInsideTime = value; }
    public String getGeoRegistTime() { return geoRegistTime; }
    public void setGeoRegistTime(String value) { geoRegistTime = value; }
    public String getGeoRemoveTime() { return geoRemoveTime; }
    public void setGeoRemoveTime(String value) { geoRemoveTime = value; }
    public String getCreated() { return created; }
    public void setCreated(String value) { created = value; }
}
