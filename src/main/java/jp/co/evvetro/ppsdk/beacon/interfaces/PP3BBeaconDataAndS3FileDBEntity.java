package jp.co.evvetro.ppsdk.beacon.interfaces;

/**
 * Link row between a beacon and the S3 file it came from.
 */
public final class PP3BBeaconDataAndS3FileDBEntity {
    private long id = -1;
    private long beaconS3FilePathID;
    private int beaconID;
    private String created;

    public long getId() { return id; }
    public void setId(long value) { id = value; }
    public long getBeaconS3FilePathID() { return beaconS3FilePathID; }
    public void setBeaconS3FilePathID(long value) { beaconS3FilePathID = value; }
    public int getBeaconID() { return beaconID; }
    public void setBeaconID(int value) { beaconID = value; }
    public String getCreated() { return created; }
    public void setCreated(String value) { created = value; }
}
