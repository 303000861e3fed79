/*
 * Builder contract: set a data URI, extras and flags, then build a LinkContent.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface LinkBuilder {
    LinkContent build();

    void setData(Uri uri);

    void setExtras(Bundle bundle);

    void setFlags(int i);
}
