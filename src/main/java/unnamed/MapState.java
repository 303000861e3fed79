/*
 * Pairs a GoogleMap reference per instance with one static list that all instances share.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

public final class MapState {
    public static final ArrayList registry = new ArrayList<>();
    public GoogleMap map;
}
