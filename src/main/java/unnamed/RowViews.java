/*
 * Holds the views for three rows, each made of a LinearLayout, an icon and a text; the fields are
 * public and mutable and stay null until assigned.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RowViews {

    public LinearLayout firstRow;
    public ImageView firstIcon;
    public TextView firstText;
    public LinearLayout secondRow;
    public ImageView secondIcon;
    public TextView secondText;
    public LinearLayout thirdRow;
    public ImageView thirdIcon;
    public TextView thirdText;
}
