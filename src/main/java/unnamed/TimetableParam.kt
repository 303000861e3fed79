package unnamed

/**
 * Parameters of a japantransit://timetable link: each part of the link is "key=value".
 * LINE and DIRECTION keep the names of the TrainDiagramActivity extras they fill ("&r=", "&dir=");
 * the day keys name the objects of the request JSON.
 */
enum class TimetableParam(val key: String) {
    STATION("station"),
    TYPE("type"),
    LINE("r"),
    DIRECTION("dir"),
    REQUEST_JSON("json"),
    WEEKDAY("weekday"),
    SATURDAY("saturday"),
    SUNDAY("sunday");

    /** True when [part] is this parameter's "key=value". */
    fun matches(part: String): Boolean = part.startsWith("$key=")

    /** The URL-decoded value of "key=value". */
    fun extract(part: String): String = MediaUtils.urlDecode(part.substring(key.length + 1))
}
