/*
 * Handles taps on the taxi fare screen, and the action byte picks what a tap does. 0 asks the
 * activity for a new route using its late-night and discount settings. 1 opens an in-app web view
 * on a navigation link, 2 opens a per-person fee dialog, and any other value opens a station
 * picker dialog. The picker cases turn the activity's from and to station texts into positions in
 * its stationNames list. They pass both positions, plus whether the from side is being edited.
 * Each listener instance serves one action, fixed at construction.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.other.WCarnaviWebViewActivity;
import jp.co.draralor.nrkj.taxi.TaxiFeeActivity;

public final class TaxiFeeClickListener implements View.OnClickListener {
    public final byte action;
    public final TaxiFeeActivity activity;

    public TaxiFeeClickListener(TaxiFeeActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i;
        int j;
        int k;
        int l;
        byte alpha = this.action;
        TaxiFeeActivity beta = this.activity;
        // Values 0 to 2 each have a case, 3 opens the picker for the from side, and every other
        // value falls to default, which opens the picker for the to side.
        switch (alpha) {
        case 0:
            RouteItem _unused = TaxiFeeActivity.route;
            // The route is requested with the activity's current late-night and discount state,
            // read at the time of the tap.
            beta.requestRoute(beta.latenight, beta.discountFlag);
            return;
        case 1:
            RouteItem _unused1 = TaxiFeeActivity.route;
            Intent intent = new Intent(beta, WCarnaviWebViewActivity.class);
            String naviParam = beta.miccarNaviParam;
            String apiLinkUrl = ApiUrls.getLinkUrl();
            // The URL is the shared link URL, then a fixed query part, then the activity's navi
            // parameters. For example, with parameters "a=1", the fixed part plus parameters read
            // "&cmd=mic_numazu&svc=and&a=1".
            String naviUrl = apiLinkUrl + "&cmd=mic_numazu&svc=and&" + naviParam;
            intent.putExtra("WEBVIEW_TARGETURL", naviUrl);
            // Tells the web view screen not to show its browser controller layout.
            intent.putExtra("BROWSER_CONTROLLER_LAYOUT", false);
            beta.startActivity(intent);
            return;
        case 2:
            RouteItem fareData = TaxiFeeActivity.route;
            // The fee is read from the activity's fareData, not from the static route read just
            // above.
            int fee = beta.fareData.cost;
            PersonCountDialog dialog = new PersonCountDialog();
            Bundle bundle = new Bundle();
            // The dialog divides the route's fee by one to four persons, with position fixed at 0.
            bundle.putInt(dialog.getRequestFeeKey(), fee);
            int position = 0;
            bundle.putInt(dialog.getRequestPositionKey(), position);
            dialog.setArguments(bundle);
            dialog.show(beta.getSupportFragmentManager(), "");
            return;
        case 3:
            RouteItem fareData1 = TaxiFeeActivity.route;
            try {
                String fromStation = beta.fromStation;
                int num = R.string.taxi_search;
                // Station texts that contain the search label and end with the go-round label are
                // cut back to the part before the first search label, and only that part is looked
                // up. Other texts are looked up whole. Because contains() was checked first,
                // indexOf() is at least 0 and substring() cannot fail. For example, with
                // stationNames [A, B] and a from text of "B", the search label and then the
                // go-round label, the lookup finds "B" and gives 1. A name not in the list gives
                // -1.
                if (fromStation.contains(beta.getString(num))) {
                    String fromStation1 = beta.fromStation;
                    int num2 = R.string.taxi_go_round;
                    if (fromStation1.endsWith(beta.getString(num2))) {
                        ArrayList stationNames = beta.stationNames;
                        String fromStation2 = beta.fromStation;
                        int i2 = 0;
                        String s = beta.getString(num);
                        int i1 = fromStation2.indexOf(s);
                        String fromStation3 = fromStation2.substring(i2, i1);
                        int count = stationNames.indexOf(fromStation3);
                        i = count;
                    } else {
                        ArrayList stationNames1 = beta.stationNames;
                        String fromStation4 = beta.fromStation;
                        int position1 = stationNames1.indexOf(fromStation4);
                        i = position1;
                    }
                } else {
                    ArrayList stationNames2 = beta.stationNames;
                    String fromStation5 = beta.fromStation;
                    int position2 = stationNames2.indexOf(fromStation5);
                    i = position2;
                }
                // Same position lookup as for the from station, applied to the destination text.
                String toStation = beta.toStation;
                int num3 = R.string.taxi_search;
                if (toStation.contains(beta.getString(num3))) {
                    String toStation1 = beta.toStation;
                    int num4 = R.string.taxi_go_round;
                    if (toStation1.endsWith(beta.getString(num4))) {
                        ArrayList stationNames3 = beta.stationNames;
                        String toStation2 = beta.toStation;
                        int i4 = 0;
                        String s2 = beta.getString(num3);
                        int i3 = toStation2.indexOf(s2);
                        String toStation3 = toStation2.substring(i4, i3);
                        int count = stationNames3.indexOf(toStation3);
                        j = count;
                    } else {
                        ArrayList stationNames4 = beta.stationNames;
                        String toStation4 = beta.toStation;
                        int position3 = stationNames4.indexOf(toStation4);
                        j = position3;
                    }
                } else {
                    ArrayList stationNames5 = beta.stationNames;
                    String toStation5 = beta.toStation;
                    int position4 = stationNames5.indexOf(toStation5);
                    j = position4;
                }
                DialogFragmentOwner dialog1 = DialogFragmentOwner.newInstance();
                Bundle bundle1 = new Bundle();
                boolean isFrom = true;
                // true marks that the dialog is opened for choosing the departure station.
                bundle1.putBoolean("IS_FROM", isFrom);
                bundle1.putInt("FROM_POSITION", i);
                bundle1.putInt("TO_POSITION", j);
                dialog1.setArguments(bundle1);
                dialog1.show(beta.getSupportFragmentManager(), "");
            } catch (Exception e) {
                AppHelper.logException(e);
            }
            return;
        // Repeats the position lookup of case 3; only IS_FROM differs.
        default:
            RouteItem fareData2 = TaxiFeeActivity.route;
            try {
                String fromStation6 = beta.fromStation;
                int num5 = R.string.taxi_search;
                if (fromStation6.contains(beta.getString(num5))) {
                    String fromStation7 = beta.fromStation;
                    int num6 = R.string.taxi_go_round;
                    if (fromStation7.endsWith(beta.getString(num6))) {
                        ArrayList stationNames6 = beta.stationNames;
                        String fromStation8 = beta.fromStation;
                        int i5 = 0;
                        String s3 = beta.getString(num5);
                        int i6 = fromStation8.indexOf(s3);
                        String fromStation9 = fromStation8.substring(i5, i6);
                        int count = stationNames6.indexOf(fromStation9);
                        k = count;
                    } else {
                        ArrayList stationNames7 = beta.stationNames;
                        String fromStation10 = beta.fromStation;
                        int position5 = stationNames7.indexOf(fromStation10);
                        k = position5;
                    }
                } else {
                    ArrayList stationNames8 = beta.stationNames;
                    String fromStation11 = beta.fromStation;
                    int position6 = stationNames8.indexOf(fromStation11);
                    k = position6;
                }
                String toStation6 = beta.toStation;
                int num7 = R.string.taxi_search;
                if (toStation6.contains(beta.getString(num7))) {
                    String toStation7 = beta.toStation;
                    int num8 = R.string.taxi_go_round;
                    if (toStation7.endsWith(beta.getString(num8))) {
                        ArrayList stationNames9 = beta.stationNames;
                        String toStation8 = beta.toStation;
                        int i7 = 0;
                        String s4 = beta.getString(num7);
                        int i8 = toStation8.indexOf(s4);
                        String toStation9 = toStation8.substring(i7, i8);
                        int count = stationNames9.indexOf(toStation9);
                        l = count;
                    } else {
                        ArrayList stationNames10 = beta.stationNames;
                        String toStation10 = beta.toStation;
                        int position7 = stationNames10.indexOf(toStation10);
                        l = position7;
                    }
                } else {
                    ArrayList stationNames11 = beta.stationNames;
                    String toStation11 = beta.toStation;
                    int position8 = stationNames11.indexOf(toStation11);
                    l = position8;
                }
                DialogFragmentOwner dialog2 = DialogFragmentOwner.newInstance();
                Bundle bundle2 = new Bundle();
                // false marks that the dialog is opened for choosing the destination station.
                boolean isFrom1 = false;
                bundle2.putBoolean("IS_FROM", isFrom1);
                bundle2.putInt("FROM_POSITION", k);
                bundle2.putInt("TO_POSITION", l);
                dialog2.setArguments(bundle2);
                dialog2.show(beta.getSupportFragmentManager(), "");
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
    }
}
