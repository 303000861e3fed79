/*
 * Holds an icon ImageView and a label TextView in public mutable fields, for a caller to fill in
 * and read.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder2 {
    public ImageView icon;
    public TextView label;
}
