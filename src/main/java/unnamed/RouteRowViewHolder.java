package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one station row of the line's station list (MultiTypeAdapter2): the row container,
 * the station name, the line's symbol image and its colour band (rosenLine1).
 */
public final class RouteRowViewHolder {
    public View container;
    public TextView stationName;
    public ImageView rosenImage;
    public View rosenLine1;
}
