/*
 * Holds one API response: body stream, header map, a name and a status code preset to -99999.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.util.Map;

public final class ApiResult {
    public BufferedInputStream stream;
    public Map headers;
    public String name = "";
    public int statusCode = -99999;

    public final void setName(String str) {
        // getClass() throws NullPointerException on null, so a null name fails here before the
        // field changes.
        str.getClass();
        this.name = str;
    }
}
