package jp.co.evvetro.ppsdk.geo.interfaces;

/**
 * Link row between a geo tag and a geo.
 */
public final class PP3GGeoTagDataAndGeoDataDBEntity {
    private long id = -1;
    private int geoTagID;
    private int geoID;
    private String created;

    public long getId() { return id; }
    public void setId(long value) { id = value; }
    public int getGeoTagID() { return geoTagID; }
    public void setGeoTagID(int value) { geoTagID = value; }
    public int getGeoID() { return geoID; }
    public void setGeoID(int value) { geoID = value; }
    public String getCreated() { return created; }
    public void setCreated(String value) { created = value; }
}
