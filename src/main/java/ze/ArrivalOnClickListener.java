package ze;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The arrival choice for a long-pressed point of the map input screen: hands the point back as
 * STATION_NAME with request code 2 and RESULT_OK, as the marker dialog does, and closes the screen.
 */
public final class ArrivalOnClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final String pointName;

    public ArrivalOnClickListener(Activity activity, String pointName, int kind) {
        this.activity = activity;
        this.pointName = pointName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("STATION_NAME", pointName);
        resultIntent.putExtra("INTENT_PARAM_REQUESTCODE", 2);
        resultIntent.putExtra("INTENT_PARAM_ADDHISTORY", false);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
