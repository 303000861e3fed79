/*
 * Read-only view over one JSON object describing a timetable entry; each getter looks up its key
 * on every call and returns it as text.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;

public class Timetable {
    private final JsonNode json;

    /**
     * Converts the node with asObject up front, so input that is not an object fails here as
     * InitializeFailException rather than later in a getter.
     */
    public Timetable(JsonNode jsonNode) throws InitializeFailException {
        try {
            json = jsonNode.asObject();
        } catch (JsonNode.JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    public String getEndAt() {
        return json.get("end_at").asText();
    }

    public String getEndOn() {
        return json.get("end_on").asText();
    }

    public String getOverrideContentUuid() {
        return json.get("override_content_uuid").asText();
    }

    public String getStartAt() {
        return json.get("start_at").asText();
    }

    public String getStartOn() {
        return json.get("start_on").asText();
    }

    public String getType() {
        return json.get("type").asText();
    }
}
