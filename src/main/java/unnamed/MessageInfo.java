/*
 * Holds a message schema, an info string and an object array, and decodes a flags integer from the
 * leading characters of the info string, which getSyntax then reads.
 */
package unnamed;

public final class MessageInfo {
    public final ProtoMessage schema;
    public final int flags;
    public final String info;
    public final Object[] objects;

    public MessageInfo(ProtoMessage messageSchema, String info, Object[] objects) {
        this.schema = messageSchema;
        this.info = info;
        this.objects = objects;
        // info must have at least one character; a first character below 0xD800 is the whole flags
        // value.
        int first = info.charAt(0);
        if(first < 55296) {
            this.flags = first;
            return;
        }

        // Characters at or above 0xD800 carry 13 more bits each; the first lower one ends the value
        int value = first & 8191;
        int index = 1;
        int shift = 13;
        char next;
        while(true) {
            int nextIndex = index + 1;
            if((next = info.charAt(index)) < 55296) {
                break;
            }

            value |= (next & 8191) << shift;
            shift += 13;
            index = nextIndex;
        }

        // Example: the characters 0xD801 then 0x0002 give 6145 | 2 << 13 = 22529.
        this.flags = value | next << shift;
    }

    /**
     * Bit 0 takes precedence over bit 2: flags 5 returns 1, flags 4 returns 3 and flags 0 returns
     * 2.
     */
    public final int getSyntax() {
        int flags = this.flags;
        if((flags & 1) != 0) {
            return 1;
        }

        if((flags & 4) == 4) {
            return 3;
        }

        return 2;
    }
}
