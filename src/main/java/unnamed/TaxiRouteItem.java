package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * One taxi company of a route result: its name, branch name and telephone number as the route
 * response gives them ("name", "brch_name", "tel").
 */
public final class TaxiRouteItem implements Serializable {
    public String vidName;
    public String vidBranchName;
    public String vidTel;
    public LatLng vidLatLng;
}
