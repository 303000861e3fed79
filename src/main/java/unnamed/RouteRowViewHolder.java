package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one station row of the line's station list (MultiTypeAdapter2): the row container,
 * the station name and the line's symbol image.
 */
public final class RouteRowViewHolder {
    public View container;
    public TextView stationName;
    public ImageView rosenImage;
}
