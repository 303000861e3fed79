/*
 * Reads Opus header packets. A packet that starts with the head signature builds the output
 * format, a packet that starts with the tags signature adds metadata once per stream, and any
 * other packet returns false. matchesPrefix peeks at a signature without consuming data.
 * readFrameTimestamp turns a packet's duration into a sample count, and resetState lets the tags
 * packet be parsed again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class OpusStreamReader extends AudioFrameReader {
    public static final byte[] OPUS_HEAD_SIGNATURE = {79, 112, 117, 115, 72, 101, 97, 100};
    public static final byte[] OPUS_TAGS_SIGNATURE = {79, 112, 117, 115, 84, 97, 103, 115};
    public boolean tagsParsed;

    // Compares the upcoming bytes with the signature without moving the read position.
    public static boolean matchesPrefix(rj3 data, byte[] signature) {
        // With fewer unread bytes than the signature there can be no match, and the data is left
        // untouched.
        if (data.a() < signature.length) {
            return false;
        } else {
            int originalPosition = data.b;
            byte[] header = new byte[signature.length];
            data.k(0, signature.length, header);
            // Restoring the position lets the caller parse the packet from its start.
            data.M(originalPosition);
            return Arrays.equals(header, signature);
        }
    }

    @Override
    public final boolean readPacketHeader(rj3 data, long timeUs, BoundsPair floorCeilHolder) throws vj3 {
        boolean hasNextPacket = true;
        if (matchesPrefix(data, OPUS_HEAD_SIGNATURE)) {
            byte[] header = Arrays.copyOf(data.a, data.c);
            // The mask reads the byte as unsigned, so counts above 127 stay positive.
            int channelCount = header[9] & 255;
            ArrayList initializationData = DeviceUtils.splitPackets(header);
            // An existing format is kept, and the method falls through to return true.
            if (floorCeilHolder.format == null) {
                FormatBuilder formatBuilder = new FormatBuilder();
                formatBuilder.sampleMimeType = MimeUtils.normalizeMimeType("audio/opus");
                formatBuilder.codecs = MimeUtils.normalizeMimeType("audio/opus");
                formatBuilder.channelCount = channelCount;
                formatBuilder.sampleRate = 48000;
                formatBuilder.initializationData = initializationData;
                floorCeilHolder.format = new androidx.media3.common.b(formatBuilder);
                return true;
            }
        } else {
            boolean headerMatched = matchesPrefix(data, OPUS_TAGS_SIGNATURE);
            androidx.media3.common.b format = (androidx.media3.common.b) floorCeilHolder.format;
            if (!headerMatched) {
                // getClass throws NullPointerException when no format exists yet, so a non-head
                // packet arriving before the head packet fails here.
                format.getClass();
                return false;
            } else {
                format.getClass();
                // The tags packet is parsed only once until resetState clears the flag. A repeated
                // tags packet returns true and leaves the format unchanged.
                if (!this.tagsParsed) {
                    this.tagsParsed = true;
                    // Skips the eight signature bytes before the comment list is read.
                    data.N(8);
                    w13 metadataFromCommentHeader = CameraLog.parseComments(g62.m((String[]) CameraLog.readComments(data, false, false).payload));
                    if (metadataFromCommentHeader != null) {
                        FormatBuilder formatBuilder = ((androidx.media3.common.b) floorCeilHolder.format).a();
                        formatBuilder.metadata = metadataFromCommentHeader.b(((androidx.media3.common.b) floorCeilHolder.format).l);
                        floorCeilHolder.format = new androidx.media3.common.b(formatBuilder);
                        return true;
                    }
                }
            }
        }

        return hasNextPacket;
    }

    @Override
    public final long readFrameTimestamp(rj3 buffer) {
        byte[] data = buffer.a;
        byte firstByte = data[0];
        byte secondByte = data.length > 1 ? data[1] : 0;
        long packetDurationUs = DeviceUtils.parseGranules(firstByte, secondByte);
        // Converts microseconds to samples. At a sampleRate of 48000, a 20000 microsecond packet
        // gives 48000 * 20000 / 1000000 = 960.
        return sampleRate * packetDurationUs / 1000000L;
    }

    @Override
    public final void resetState(boolean headerParsed) {
        super.resetState(headerParsed);
        // Only a reset passed true clears tagsParsed, so the next tags packet is read again.
        if (headerParsed) {
            this.tagsParsed = false;
        }

    }
}
