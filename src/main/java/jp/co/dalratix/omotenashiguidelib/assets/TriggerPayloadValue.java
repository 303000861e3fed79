/*
 * Serializable trigger payload description built by Jackson from uuid, resource_type and a
 * parsePayloads list. Each list entry gives the identifier length to use for a given combination
 * of type, spid and payload length.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TriggerPayloadValue implements Serializable {
    private final String uuid;
    private final String resourceType;
    private final List<ParsePayload> parsePayloads;

    public TriggerPayloadValue(
            @JsonProperty("uuid") String uuid,
            @JsonProperty("resource_type") String resourceType,
            @JsonProperty("parsePayloads") List<ParsePayload> parsePayloads) {
        this.uuid = uuid;
        this.resourceType = resourceType;
        this.parsePayloads = parsePayloads;
    }

    /**
     * Linear scan in which the first entry matching all three values wins; with no match, the
     * payload length itself is returned. Example: for an entry (type 1, spid 2, payload_length 16,
     * identifier_length 8), the query (1, 2, 16) gives 8 and (1, 2, 20) gives 20. parsePayloads
     * must not be null here, or the loop throws NullPointerException.
     */
    public int getIdentifierLength(final int type, final int spid, final int payloadLength) {
        for (ParsePayload pp :
                parsePayloads) {
            if ((pp.type == type) && (pp.spid == spid) && (pp.payloadLength == payloadLength)) {
                return pp.identifierLength;
            }
        }
        return payloadLength;
    }

    public static class ParsePayload implements Serializable {
        private final int type;
        private final int spid;
        private final int payloadLength;
        private final int identifierLength;

        public ParsePayload(@JsonProperty("type") int type,
                     @JsonProperty("spid") int spid,
                     @JsonProperty("payload_length") int payloadLength,
                     @JsonProperty("identifier_length") int identifierLength) {
            this.type = type;
            this.spid = spid;
            this.payloadLength = payloadLength;
            this.identifierLength = identifierLength;
        }
    }
}
