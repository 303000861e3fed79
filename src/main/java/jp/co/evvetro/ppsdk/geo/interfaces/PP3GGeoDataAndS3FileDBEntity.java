package jp.co.evvetro.ppsdk.geo.interfaces;

/**
 * Link row between a geo and the S3 file it came from.
 */
public final class PP3GGeoDataAndS3FileDBEntity {
    private long id = -1;
    private long geoS3FilePathID;
    private int geoID;
    private String created;

    public long getId() { return id; }
    public void setId(long value) { id = value; }
    public long getGeoS3FilePathID() { return geoS3FilePathID; }
    public void setGeoS3FilePathID(long value) { geoS3FilePathID = value; }
    public int getGeoID() { return geoID; }
    public void setGeoID(int value) { geoID = value; }
    public String getCreated() { return created; }
    public void setCreated(String value) { created = value; }
}
