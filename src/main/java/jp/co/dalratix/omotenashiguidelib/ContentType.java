package jp.co.dalratix.omotenashiguidelib;

/**
 * コンテンツの種類（Content の type の値）
 */
public enum ContentType {
    AnnounceContent("announce"),
    TheaterContent("theater"),
    CaptionContent("caption"),
    SequenceContent("sequence"),
    TimetableContent("timetable"),
    StatefulContent("stateful"),
    CheckinContent("checkin");

    private final String value;

    ContentType(String value) {
        this.value = value;
    }

    /** 未知の値は null */
    public static ContentType fromValue(String value) {
        for (ContentType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
