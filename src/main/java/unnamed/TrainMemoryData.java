package unnamed;

/**
 * One on-train BLE beacon record as held in memory: the receiver's last loaded record
 * (BleReceiver.loadedData) and the poller's copy of it (TrainPollingState.memoryData).
 */
public final class TrainMemoryData {
    public HeaderInfo header = new HeaderInfo();
    public LabeledBytes trainInfo = new LabeledBytes();
    public LabeledBytes loadFactor = new LabeledBytes();
    public TextInfo textInfo = new TextInfo();
    public ValueHolder position = new ValueHolder();
    public ValueHolder bluetooth = new ValueHolder();
    public ExtraInfo extra = new ExtraInfo();
}
