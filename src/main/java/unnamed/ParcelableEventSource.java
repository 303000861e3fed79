/*
 * Only forwards its byte sequence to BaseProtocol's constructor and adds no members.
 */
package unnamed;

public final class ParcelableEventSource extends BaseProtocol
{
    public ParcelableEventSource(ByteSequence byteStream)
    {
        super(byteStream);
    }
}
