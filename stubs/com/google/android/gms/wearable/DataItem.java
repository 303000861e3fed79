// Stand-in for play-services-wearable's DataItem (not served): a data item's path and its bytes.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();

    byte[] getData();
}
