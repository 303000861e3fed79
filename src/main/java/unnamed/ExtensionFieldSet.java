/*
 * Holds extension field values keyed by RankedItem descriptors in a FieldMap, with repeated fields
 * stored as lists. setField type-checks each value against the descriptor before storing it, and
 * makeImmutable freezes nested messages, lists and maps in one pass. The static computeElementSize
 * and writeElement handle one tagged value in protobuf wire layout, switching on the same
 * WireFieldType ordinals, so a size taken from one matches the bytes written by the other. clone
 * rebuilds a mutable copy through setField, and equality comes from the map alone.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public final class ExtensionFieldSet {
    /**
     * Set by makeImmutable and never cleared in this class; it lets repeat calls return at once.
     */
    public boolean isImmutable;
    /**
     * Repeated descriptors map to Lists, all others to a single value accepted by checkFieldType.
     */
    public final FieldMap extensions;

    static {
        new ExtensionFieldSet(0);
    }

    /**
     * Builds an empty FieldMap and freezes it straight away; the argument is not read.
     */
    public ExtensionFieldSet(int ignored) {
        FieldMap fieldMap = new FieldMap(0);
        this.extensions = fieldMap;
        makeImmutable();
        makeImmutable();
    }

    /**
     * Accepts a value only when its class fits the descriptor's java type ordinal: 0 to 5 need
     * Integer, Long, Float, Double, Boolean or String, 6 takes ByteSequence or byte[], 7 Integer
     * or ProtoEnum, 8 ProtoMessage; any other ordinal fails.
     */
    public static void checkFieldType(RankedItem descriptor, Object obj) {
        WireFieldType fieldType = descriptor.payload;
        Charset charset = ProtoUtil.DEFAULT_CHARSET;
        // Dereferences obj first, so a null value throws NullPointerException before any type
        // test.
        obj.getClass();
        int ordinal = fieldType.javaType.ordinal();
        boolean isValidType = true;
        switch (ordinal) {
            case 0:
                isValidType = obj instanceof Integer;
                break;
            case 1:
                isValidType = obj instanceof Long;
                break;
            case 2:
                isValidType = obj instanceof Float;
                break;
            case 3:
                isValidType = obj instanceof Double;
                break;
            case 4:
                isValidType = obj instanceof Boolean;
                break;
            case 5:
                isValidType = obj instanceof String;
                break;
            case 6:
                if (!(obj instanceof ByteSequence) && !(obj instanceof byte[])) {
                    isValidType = false;
                }
                break;
            case 7:
                if (!(obj instanceof Integer) && !(obj instanceof ProtoEnum)) {
                    isValidType = false;
                }
                break;
            case 8:
                if (!(obj instanceof ProtoMessage)) {
                    isValidType = false;
                }
                break;
            default:
                isValidType = false;
                break;
        }
        if (isValidType) {
            return;
        }
        // On a mismatch, the field number (rank), the expected java type and the value's actual
        // class go to ThemeErrorLogger.reportError.
        ThemeErrorLogger.reportError("Wrong object type used with protocol message reflection.\nField number: %d, field java type: %s, value type: %s\n",
                new Object[]{descriptor.rank, descriptor.payload.javaType, obj.getClass().getName()});
    }

    /**
     * Returns the bytes one tagged value takes: the tag size plus the payload size for the type's
     * ordinal; GROUP counts its tag twice because writeElement frames a group with a start and an
     * end tag.
     */
    public static int computeElementSize(WireFieldType type, int fieldNumber, Object value) {
        int tagSize = CodedOutput.computeTagSize(fieldNumber);
        if (type == WireFieldType.GROUP) {
            tagSize *= 2;
        }
        // Ordinals 0, 1, 5, 6, 7, 14 and 15 have fixed payloads of 8, 4, 8, 4, 1, 4 and 8 bytes;
        // there the cast serves only to check the value's type.
        switch (type.ordinal()) {
            case 0: {
                ((Double) value).getClass();
                Logger logger = CodedOutput.logger;
                return tagSize + 8;
            }
            case 1: {
                ((Float) value).getClass();
                Logger logger = CodedOutput.logger;
                return tagSize + 4;
            }
            // Ordinals 2, 3, 4 and 12 are varints, whose length depends on the value.
            case 2:
                return tagSize + CodedOutput.computeUInt64SizeNoTag((Long) value);
            case 3:
                return tagSize + CodedOutput.computeUInt64SizeNoTag((Long) value);
            case 4:
                return tagSize + CodedOutput.computeInt32SizeNoTag((Integer) value);
            case 5: {
                ((Long) value).getClass();
                Logger logger = CodedOutput.logger;
                return tagSize + 8;
            }
            case 6: {
                ((Integer) value).getClass();
                Logger logger = CodedOutput.logger;
                return tagSize + 4;
            }
            case 7: {
                ((Boolean) value).getClass();
                Logger logger = CodedOutput.logger;
                return tagSize + 1;
            }
            case 8: {
                // Length-delimited fields take a varint length plus the content; a ByteSequence is
                // measured directly and a String through computeStringSizeNoTag.
                if (value instanceof ByteSequence) {
                    ByteSequence bytes = (ByteSequence) value;
                    Logger logger = CodedOutput.logger;
                    int size = bytes.size();
                    return tagSize + CodedOutput.computeUInt32SizeNoTag(size) + size;
                }
                return tagSize + CodedOutput.computeStringSizeNoTag((String) value);
            }
            // Ordinal 9 adds only the message body with no length prefix, while ordinal 10 adds a
            // varint length before the body.
            case 9: {
                ProtoMessage message = (ProtoMessage) value;
                Logger logger = CodedOutput.logger;
                return tagSize + message.getSerializedSize();
            }
            case 10: {
                ProtoMessage message = (ProtoMessage) value;
                Logger logger = CodedOutput.logger;
                int size = message.getSerializedSize();
                return tagSize + CodedOutput.computeUInt32SizeNoTag(size) + size;
            }
            case 11: {
                if (value instanceof ByteSequence) {
                    ByteSequence bytes = (ByteSequence) value;
                    Logger logger = CodedOutput.logger;
                    int size = bytes.size();
                    return tagSize + CodedOutput.computeUInt32SizeNoTag(size) + size;
                }
                byte[] bytes = (byte[]) value;
                Logger logger = CodedOutput.logger;
                int size = bytes.length;
                return tagSize + CodedOutput.computeUInt32SizeNoTag(size) + size;
            }
            case 12:
                return tagSize + CodedOutput.computeUInt32SizeNoTag((Integer) value);
            case 13:
                // An enum is sized by its number, whether it comes as a ProtoEnum or as a plain
                // Integer.
                return value instanceof ProtoEnum
                        ? tagSize + CodedOutput.computeInt32SizeNoTag(((ProtoEnum) value).getNumber())
                        : tagSize + CodedOutput.computeInt32SizeNoTag(((Integer) value).intValue());
            case 14: {
                ((Integer) value).getClass();
                Logger logger = CodedOutput.logger;
                return tagSize + 4;
            }
            case 15: {
                ((Long) value).getClass();
                Logger logger = CodedOutput.logger;
                return tagSize + 8;
            }
            case 16: {
                // ZigZag-encoded int
                int intValue = (Integer) value;
                // ZigZag maps 0, -1, 1, -2 to 0, 1, 2, 3, so small negatives stay short: for -1,
                // (-1 >> 31) ^ (-1 << 1) = -1 ^ -2 = 1, one byte.
                return tagSize + CodedOutput.computeUInt32SizeNoTag(intValue >> 31 ^ intValue << 1);
            }
            case 17: {
                // ZigZag-encoded long
                long longValue = (Long) value;
                return tagSize + CodedOutput.computeUInt64SizeNoTag(longValue >> 63 ^ longValue << 1);
            }
            default:
                // Reports through IllegalStateReporter and returns the tag size alone if that call
                // comes back.
                IllegalStateReporter.report("There is no way to get here, but the compiler thinks otherwise.");
                return tagSize;
        }
    }

    /**
     * Writes one tagged value in the same per-ordinal layout that computeElementSize measures; the
     * two switches must stay in step or the sizes will not match the bytes written.
     */
    public static void writeElement(CodedOutput output, WireFieldType type, int fieldNumber, Object value) throws IOException {
        if (type == WireFieldType.GROUP) {
            ProtoMessage message = (ProtoMessage) value;
            // A group is framed by a start tag (wire type 3) and an end tag (wire type 4), with
            // the body between and no length prefix.
            output.writeTag(fieldNumber, 3);
            message.writeTo(output);
            output.writeTag(fieldNumber, 4);
            return;
        }
        // Every other type writes one tag with its own wireType, then the payload.
        output.writeTag(fieldNumber, type.wireType);
        switch (type.ordinal()) {
            case 0:
                // Floating values are written as their raw IEEE bits, so NaN bit patterns are kept
                // as they are.
                output.writeFixed64NoTag(Double.doubleToRawLongBits((Double) value));
                return;
            case 1:
                output.writeFixed32NoTag(Float.floatToRawIntBits((Float) value));
                return;
            case 2:
                output.writeUInt64NoTag((Long) value);
                return;
            case 3:
                output.writeUInt64NoTag((Long) value);
                return;
            case 4:
                output.writeInt32NoTag((Integer) value);
                return;
            case 5:
                output.writeFixed64NoTag((Long) value);
                return;
            case 6:
                output.writeFixed32NoTag((Integer) value);
                return;
            case 7:
                // A boolean is a single byte, 1 for true and 0 for false.
                output.writeBoolNoTag((byte) (((Boolean) value).booleanValue() ? 1 : 0));
                return;
            case 8:
                if (value instanceof ByteSequence) {
                    output.writeBytesNoTag((ByteSequence) value);
                    return;
                }
                output.writeStringNoTag((String) value);
                return;
            case 9:
                ((ProtoMessage) value).writeTo(output);
                return;
            case 10:
                output.writeMessageNoTag((ProtoMessage) value);
                return;
            case 11: {
                if (value instanceof ByteSequence) {
                    output.writeBytesNoTag((ByteSequence) value);
                    return;
                }
                byte[] bytes = (byte[]) value;
                output.writeByteArrayNoTag(bytes.length, bytes);
                return;
            }
            case 12:
                output.writeUInt32NoTag((Integer) value);
                return;
            case 13:
                if (value instanceof ProtoEnum) {
                    output.writeInt32NoTag(((ProtoEnum) value).getNumber());
                    return;
                }
                output.writeInt32NoTag((Integer) value);
                return;
            case 14:
                output.writeFixed32NoTag((Integer) value);
                return;
            case 15:
                output.writeFixed64NoTag((Long) value);
                return;
            case 16: {
                int intValue = (Integer) value;
                // Uses the same ZigZag formula as the sizing, so -1 is written as 1.
                output.writeUInt32NoTag(intValue >> 31 ^ intValue << 1);
                return;
            }
            case 17: {
                long longValue = (Long) value;
                output.writeUInt64NoTag(longValue >> 63 ^ longValue << 1);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Freezes the set once: ImmutableMessage values among the array entries are frozen, repeated
     * lists are wrapped unmodifiable, and then the overflow and auxiliary maps are replaced by
     * unmodifiable views.
     */
    public final void makeImmutable() {
        if (this.isImmutable) {
            return;
        }
        for (int i = 0; i < this.extensions.arrayEntries.size(); i++) {
            Map.Entry entry = this.extensions.getArrayEntryAt(i);
            if (entry.getValue() instanceof ImmutableMessage) {
                ((ImmutableMessage) entry.getValue()).makeImmutable();
            }
        }
        FieldMap fieldMap = this.extensions;
        // The list wrapping runs before the maps below are replaced, while fieldMap.immutable is
        // still false; entries of a Collections.unmodifiableMap reject setValue.
        if (!fieldMap.immutable) {
            // Repeated values are frozen as unmodifiable lists.
            for (int i = 0; i < fieldMap.arrayEntries.size(); i++) {
                Map.Entry entry = fieldMap.getArrayEntryAt(i);
                if (((RankedItem) entry.getKey()).repeated) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            for (Map.Entry entry : (Iterable<Map.Entry>) fieldMap.getOverflowEntries()) {
                if (((RankedItem) entry.getKey()).repeated) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
        }
        if (!fieldMap.immutable) {
            // An empty map becomes the shared Collections.EMPTY_MAP instead of a new wrapper.
            fieldMap.overflowMap = fieldMap.overflowMap.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fieldMap.overflowMap);
            fieldMap.auxiliaryMap = fieldMap.auxiliaryMap.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fieldMap.auxiliaryMap);
            fieldMap.immutable = true;
        }
        this.isImmutable = true;
    }

    /**
     * Stores a type-checked value for a descriptor; a repeated descriptor needs a List, which is
     * copied into a new ArrayList so later edits to the caller's list do not reach this set, and
     * each element is checked.
     */
    public final void setField(RankedItem descriptor, Object obj) {
        if (descriptor.repeated) {
            if (!(obj instanceof List)) {
                // A non-List value for a repeated field goes to throwIllegalArgument, and nothing
                // is stored.
                MultiHandler.throwIllegalArgument("Wrong object type used with protocol message reflection.");
                return;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.addAll((List) obj);
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                checkFieldType(descriptor, arrayList.get(i));
            }
            obj = arrayList;
        } else {
            checkFieldType(descriptor, obj);
        }
        this.extensions.put(descriptor, obj);
    }

    @Override
    public final Object clone() {
        ExtensionFieldSet copy = new ExtensionFieldSet();
        for (int i = 0; i < this.extensions.arrayEntries.size(); i++) {
            Map.Entry entry = this.extensions.getArrayEntryAt(i);
            copy.setField((RankedItem) entry.getKey(), entry.getValue());
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) this.extensions.getOverflowEntries()) {
            copy.setField((RankedItem) entry.getKey(), entry.getValue());
        }
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExtensionFieldSet)) {
            return false;
        }
        // isImmutable plays no part, so a frozen set and a mutable set with the same fields are
        // equal and hash alike.
        return this.extensions.equals(((ExtensionFieldSet) obj).extensions);
    }

    @Override
    public final int hashCode() {
        return this.extensions.hashCode();
    }

    /**
     * Starts with a mutable FieldMap; clone relies on this so that setField can write into the
     * copy.
     */
    public ExtensionFieldSet() {
        this.extensions = new FieldMap(16);
    }
}
