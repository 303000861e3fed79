package unnamed;

/**
 * Header block of the on-train BLE beacon record (see TrainPollingState): which data the record
 * holds and which operator, train set and car sent it. One byte per field except the formation
 * number.
 */
public final class HeaderInfo {
    public byte dataType;
    public byte operatorType;
    public byte companyCode;
    public byte seriesCode;
    public int formationNumber;
    public byte beaconId;
    public byte carNumber;
}
