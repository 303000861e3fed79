/*
 * Passes its ByteSequence straight to the BaseProtocol constructor.
 */
package unnamed;

public final class ProtocolPacket extends BaseProtocol{
    public ProtocolPacket(ByteSequence targetBytes){
        super(targetBytes);
    }
}
