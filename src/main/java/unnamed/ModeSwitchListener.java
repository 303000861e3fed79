/*
 * Handles clicks in the NS5GDialogActivity, with the action byte set at construction choosing the
 * behaviour. Action 0 opens RouteSearchActivity and finishes the dialog. Action 1 hides the ns02
 * panel and shows ns07, gives imgNs02 pic_logo_01 and imgNs07 pic_logo_03, and swaps frmButtonD1
 * out for frmNs07. Any other value does the exact reverse. The two panel branches mirror each
 * other, so a view added to one must be handled in the other to keep the toggle consistent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.NS5GDialogActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

public final class ModeSwitchListener implements View.OnClickListener {
    public final NS5GDialogActivity activity;
    public final byte action;

    public ModeSwitchListener(NS5GDialogActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int defaultCode;
        switch (action) {
            case 0:
                defaultCode = NS5GDialogActivity.defaultCode;
                Intent intent = new Intent(activity, RouteSearchActivity.class);
                // finish after startActivity removes the dialog from the back stack, so Back does
                // not return to it.
                activity.startActivity(intent);
                activity.finish();
                break;
            case 1:
                defaultCode = NS5GDialogActivity.defaultCode;
                // This branch and the default one set the same six views to opposite states.
                activity.findViewById(R.id.ns02).setVisibility(View.GONE);
                activity.findViewById(R.id.ns07).setVisibility(View.VISIBLE);
                ((ImageView) activity.findViewById(R.id.imgNs02)).setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_logo_01, null));
                ((ImageView) activity.findViewById(R.id.imgNs07)).setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_logo_03, null));
                activity.findViewById(R.id.frmButtonD1).setVisibility(View.GONE);
                activity.findViewById(R.id.frmNs07).setVisibility(View.VISIBLE);
                break;
            default:
                defaultCode = NS5GDialogActivity.defaultCode;
                activity.findViewById(R.id.ns02).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ns07).setVisibility(View.GONE);
                ((ImageView) activity.findViewById(R.id.imgNs02)).setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_logo_03, null));
                ((ImageView) activity.findViewById(R.id.imgNs07)).setImageDrawable(activity.getResources().getDrawable(R.drawable.pic_logo_01, null));
                activity.findViewById(R.id.frmButtonD1).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.frmNs07).setVisibility(View.GONE);
                break;
        }

    }
}
