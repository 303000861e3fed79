/*
 * Holds raw protocol buffers fields in the order they are read, in parallel tags and values arrays
 * of which the first count slots are used. mergeFieldFrom reads one field by its wire type,
 * recursing into groups, and appends it through storeField. getSerializedSize and writeTo walk the
 * same slots to size the fields and write them back. Both storing paths call checkMutable first,
 * and DEFAULT_INSTANCE is built empty and immutable.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class UnknownFields {
    public static final UnknownFields DEFAULT_INSTANCE = new UnknownFields(0, new int[0], new Object[0], false);
    public int count;
    public boolean mutable;
    /**
     * -1 means the size is not yet computed; getSerializedSize stores it on first call.
     */
    public int memoizedSize = -1;
    /**
     * Slot i of tags and values describes one field; only slots below count are used, and the
     * arrays may be longer.
     */
    public int[] tags;
    public Object[] values;

    public UnknownFields() {
        this(0, new int[8], new Object[8], true);
    }

    /**
     * Concatenates two sets into a new mutable one with first's fields first; e.g. counts 2 and 3
     * give 5 slots, with second's fields at slots 2 to 4. Value objects are shared rather than
     * copied.
     */
    public static UnknownFields merge(UnknownFields first, UnknownFields second) {
        int total = first.count + second.count;
        int[] mergedTags = Arrays.copyOf(first.tags, total);
        System.arraycopy(second.tags, 0, mergedTags, first.count, second.count);
        Object[] mergedValues = Arrays.copyOf(first.values, total);
        System.arraycopy(second.values, 0, mergedValues, first.count, second.count);
        return new UnknownFields(total, mergedTags, mergedValues, true);
    }

    /**
     * A mutable set passes straight through; an immutable one, such as DEFAULT_INSTANCE, goes to
     * WindowInsetsPaddingListener.throwUnsupported.
     */
    public final void checkMutable() {
        if (this.mutable) {
            return;
        }
        WindowInsetsPaddingListener.throwUnsupported();
    }

    /**
     * Grows both arrays to the larger of minCapacity and 1.5 times count, never below 8; e.g. a
     * full set of 8 asked for 9 grows to 12, and an empty zero-length set asked for 1 grows to 8.
     */
    public final void ensureCapacity(int minCapacity) {
        int[] currentTags = this.tags;
        if (minCapacity > currentTags.length) {
            int count = this.count;
            int half = count / 2;
            int grown = count + half;
            if (grown >= minCapacity) {
                minCapacity = grown;
            }
            if (minCapacity < 8) {
                minCapacity = 8;
            }
            this.tags = Arrays.copyOf(currentTags, minCapacity);
            this.values = Arrays.copyOf(this.values, minCapacity);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && (obj instanceof UnknownFields)) {
            UnknownFields other = (UnknownFields) obj;
            int count = this.count;
            if (count == other.count) {
                int[] ownTags = this.tags;
                int[] otherTags = other.tags;
                // Only slots below count are compared, so spare capacity does not affect equality;
                // equals is called on own values, so they must be non-null.
                for (int i = 0; i < count; i++) {
                    if (ownTags[i] != otherTags[i]) {
                        return false;
                    }
                }
                Object[] ownValues = this.values;
                Object[] otherValues = other.values;
                int valueCount = this.count;
                for (int i = 0; i < valueCount; i++) {
                    if (!ownValues[i].equals(otherValues[i])) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public final int getSerializedSize() {
        int memoized = this.memoizedSize;
        if (memoized != -1) {
            return memoized;
        }
        int total = 0;
        for (int index = 0; index < this.count; index++) {
            int tag = this.tags[index];
            // The tag packs the field number above the low 3 wire-type bits; e.g. tag 26 is field
            // 3 with wire type 2, length-delimited.
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType == 0) {
                total += CodedOutput.computeTagSize(fieldNumber) + CodedOutput.computeUInt64SizeNoTag(((Long) this.values[index]).longValue());
            } else if (wireType == 1) {
                ((Long) this.values[index]).longValue();
                total += CodedOutput.computeTagSize(fieldNumber) + 8;
            } else if (wireType == 2) {
                ByteSequence bytes = (ByteSequence) this.values[index];
                int tagSize = CodedOutput.computeTagSize(fieldNumber);
                int length = bytes.size();
                total = StringBuilderUtils.computeBytesSize(length, length, tagSize, total);
            } else if (wireType == 3) {
                // A group is counted with its tag twice, once for the start marker and once for
                // the end marker, plus the nested set's own size.
                total += CodedOutput.computeTagSize(fieldNumber) * 2 + ((UnknownFields) this.values[index]).getSerializedSize();
            } else if (wireType == 5) {
                ((Integer) this.values[index]).intValue();
                total += CodedOutput.computeTagSize(fieldNumber) + 4;
            } else {
                ThrowHelper.rethrow(ProtocolDataException.invalidWireType());
                return 0;
            }
        }
        this.memoizedSize = total;
        return total;
    }

    public final boolean mergeFieldFrom(int tag, FeatureGroup featureGroup) throws ProtocolDataException {
        checkMutable();
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        if (wireType != 0) {
            if (wireType != 1) {
                if (wireType != 2) {
                    if (wireType != 3) {
                        if (wireType != 4) {
                            if (wireType == 5) {
                                storeField(tag, Integer.valueOf(featureGroup.readFixed32()));
                                return true;
                            }
                            throw ProtocolDataException.invalidWireType();
                        }
                        // An end-group tag stores nothing and returns false, which stops the
                        // enclosing group's read loop.
                        return false;
                    }
                    UnknownFields group = new UnknownFields();
                    int nextTag;
                    do {
                        // Nested fields are read until readTag returns 0 or a nested end-group
                        // makes mergeFieldFrom return false.
                        nextTag = featureGroup.readTag();
                    } while (nextTag != 0 && group.mergeFieldFrom(nextTag, featureGroup));
                    // The last tag must close this same field; e.g. a group of field 5 starts with
                    // tag 43 and must end with (5 << 3) | 4 = 44.
                    featureGroup.checkLastTagWas((fieldNumber << 3) | 4);
                    storeField(tag, group);
                    return true;
                }
                storeField(tag, featureGroup.readBytes());
                return true;
            }
            storeField(tag, Long.valueOf(featureGroup.readFixed64()));
            return true;
        }
        storeField(tag, Long.valueOf(featureGroup.readUInt64()));
        return true;
    }

    /**
     * Appends after the last used slot, growing the arrays first; count rises only after both
     * arrays hold the entry.
     */
    public final void storeField(int tag, Object value) {
        checkMutable();
        ensureCapacity(this.count + 1);
        int[] currentTags = this.tags;
        int count = this.count;
        currentTags[count] = tag;
        this.values[count] = value;
        this.count = count + 1;
    }

    @Override
    public final int hashCode() {
        int count = this.count;
        // Mixes count, the used tags and the used values; e.g. an empty set hashes to (527 * 31 +
        // 17) * 31 + 17 = 506991.
        int result = (count + 527) * 31;
        int[] currentTags = this.tags;
        int valuesHash = 17;
        int tagsHash = 17;
        for (int i = 0; i < count; i++) {
            tagsHash = (tagsHash * 31) + currentTags[i];
        }
        int combined = (result + tagsHash) * 31;
        Object[] currentValues = this.values;
        int valueCount = this.count;
        for (int i = 0; i < valueCount; i++) {
            valuesHash = (valuesHash * 31) + currentValues[i].hashCode();
        }
        return combined + valuesHash;
    }

    public final void writeTo(CodedWriterAdapter writer) throws IOException {
        if (this.count != 0) {
            writer.getClass();
            CodedOutput output = (CodedOutput) writer.output;
            for (int index = 0; index < this.count; index++) {
                int tag = this.tags[index];
                Object value = this.values[index];
                int fieldNumber = tag >>> 3;
                int wireType = tag & 7;
                if (wireType == 0) {
                    output.writeUInt64(fieldNumber, ((Long) value).longValue());
                } else if (wireType == 1) {
                    output.writeFixed64(fieldNumber, ((Long) value).longValue());
                } else if (wireType == 2) {
                    output.writeBytes(fieldNumber, (ByteSequence) value);
                } else if (wireType == 3) {
                    // A group is written as a start tag, its nested fields and an end tag of wire
                    // type 4, matching the double tag size in getSerializedSize.
                    output.writeTag(fieldNumber, 3);
                    ((UnknownFields) value).writeTo(writer);
                    output.writeTag(fieldNumber, 4);
                } else if (wireType == 5) {
                    output.writeFixed32(fieldNumber, ((Integer) value).intValue());
                } else {
                    // An unknown wire type is logged, and the remaining fields are not written.
                    Logger3.log(ProtocolDataException.invalidWireType());
                    return;
                }
            }
        }
    }

    /**
     * The arrays are kept as given, not copied, so later changes through either reference show in
     * both.
     */
    public UnknownFields(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }
}
