/*
 * Holds one HTTP response: status, body, header map, header list, not-modified flag and network
 * time. The first constructor takes both header forms. The map-only constructor builds a list of
 * Header objects, and the list-only constructor builds a case-insensitive map. In both of those, a
 * null input leaves both forms null.
 */
package unnamed;

import com.android.volley.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class HttpResponse {

    public final int statusCode;

    public final byte[] data;
    public final Map headers;
    public final List allHeaders;
    public final boolean notModified;
    public final long networkTimeMs;

    public HttpResponse(int statusCode, byte[] data, Map headers, List list, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        // The list is wrapped read-only, but the map is stored exactly as given.
        if (list == null) {
            this.allHeaders = null;
        } else {
            this.allHeaders = Collections.unmodifiableList(list);
        }
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    public HttpResponse(Map headers, byte[] body) {
        // The map-only form assumes status 200, not modified false and time 0.
        this.statusCode = 200;
        this.data = body;
        this.headers = headers;
        List list = null;
        if (headers != null) {
            // An empty map gives an empty list rather than null, leaving null only for a null map.
            if (headers.isEmpty()) {
                list = Collections.unmodifiableList(Collections.EMPTY_LIST);
            } else {
                List list2 = new ArrayList(headers.size());
                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                    list2.add(new Header((String) entry.getKey(), (String) entry.getValue()));
                }
                list = Collections.unmodifiableList(list2);
            }
        }
        this.allHeaders = list;
        this.notModified = false;
        this.networkTimeMs = 0L;
    }

    public HttpResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs, List list) {
        Map map;
        if (list == null) {
            map = null;
        } else if (list.isEmpty()) {
            map = Collections.EMPTY_MAP;
        } else {
            // Case-insensitive keys let "content-type" find "Content-Type". When two headers share
            // a name, the later value replaces the earlier one, while allHeaders still keeps every
            // entry.
            TreeMap treeMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
            for (Header header : (List<Header>) list) {
                treeMap.put(header.getName(), header.getValue());
            }
            map = treeMap;
        }
        this.statusCode = statusCode;
        this.data = data;
        this.headers = map;
        if (list == null) {
            this.allHeaders = null;
        } else {
            this.allHeaders = Collections.unmodifiableList(list);
        }
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }
}
