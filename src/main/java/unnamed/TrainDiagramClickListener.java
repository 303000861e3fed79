/*
 * Click handler for the train diagram result screen whose action is chosen by kind. It can return
 * to the diagram screen, reload the diagram, toggle station list mode and reload, close the
 * screen, start a summary search, or open the bus location search. Reloads go through a
 * DiagramLoader with code 14 after the activity's needsRefresh flag is set.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

public final class TrainDiagramClickListener implements View.OnClickListener {

    public final TrainDiagramResultActivity activity;
    public final byte kind;

    public TrainDiagramClickListener(TrainDiagramResultActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int val;
        switch (this.kind) {
            case 0: {
                String stationName = TrainDiagramResultActivity.stationName;
                Intent intent = new Intent(activity, TrainDiagramActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing TrainDiagramActivity
                // in the task is reused and the activities above it are closed.
                intent.addFlags(67108864);
                this.activity.startActivity(intent);
                break;
            }
            case 1: {
                String stationName = TrainDiagramResultActivity.stationName;
                this.activity.needsRefresh = true;
                new DiagramLoader((byte) 14, this.activity).refresh();
                break;
            }
            case 2: {
                String stationName = TrainDiagramResultActivity.stationName;
                // Flips stationListMode, then reloads the same way as kind 1.
                if (!this.activity.stationListMode) {
                    this.activity.stationListMode = true;
                } else {
                    this.activity.stationListMode = false;
                }
                this.activity.needsRefresh = true;
                new DiagramLoader((byte) 14, this.activity).refresh();
                break;
            }
            case 3: {
                String stationName = TrainDiagramResultActivity.stationName;
                // The fourth tablet tab button closes the screen, as the other screens' last tab
                // buttons do.
                this.activity.finish();
                break;
            }
            case 4: {
                String stationName = TrainDiagramResultActivity.stationName;
                MetadataHelper.logEventWithLabel("TrainDiagram", "Summary");
                // When this check fails, no search runs and startLpActivity is called with 44
                // instead.
                if (TransitUtils.checkValidStatus()) {
                    RadioGroup radioGroup = (RadioGroup) this.activity.findViewById(R.id.layout_diagram_result_radio);
                    int radioId = radioGroup.getCheckedRadioButtonId();
                    TimetableData timetableData = this.activity.timetableData;
                    int romanjiFlagExclude;
                    // The checked radio button picks both the value passed with &d= and the task
                    // code: diagram2 gives searchParamA and 98, diagram1 gives searchParamB and
                    // 121, and diagram0 gives searchParamC and 122. No match falls back to
                    // searchDate with 98.
                    if (radioId == R.id.radio_diagram2) {
                        romanjiFlagExclude = timetableData.searchParamA;
                        val = 98;
                    } else if (radioId == R.id.radio_diagram1) {
                        romanjiFlagExclude = timetableData.searchParamB;
                        val = 121;
                    } else if (radioId == R.id.radio_diagram0) {
                        romanjiFlagExclude = timetableData.searchParamC;
                        val = 122;
                    } else {
                        romanjiFlagExclude = timetableData.searchDate;
                        val = 98;
                    }
                    // The four names are cleared first so that nothing from an earlier search
                    // survives. The branch below refills only the names it uses, and the tasha
                    // branch leaves both route names empty.
                    this.activity.toRosenName = "";
                    this.activity.rosenName = "";
                    this.activity.toName = "";
                    this.activity.fromName = "";
                    StringBuilder s = new StringBuilder("&f=");
                    String s2;
                    // If either tashaFrom or tashaTo is empty, the query uses the timetable's
                    // origin, route and destination. Only when both are set do they replace origin
                    // and destination, and then no route part is added.
                    if (TextUtils.isEmpty(this.activity.tashaFrom) || TextUtils.isEmpty(this.activity.tashaTo)) {
                        CommonUtils.appendEncodedTo(this.activity.timetableData.originName, "&r=", s);
                        CommonUtils.appendEncodedTo(this.activity.timetableData.routeName, "&t=", s);
                        s2 = CommonUtils.appendEncoded(this.activity.timetableData.destName, s);
                        TimetableData timetableData2 = this.activity.timetableData;
                        this.activity.fromName = timetableData2.originName;
                        this.activity.rosenName = timetableData2.routeName;
                        this.activity.toName = timetableData2.destName;
                        // The alternate route code adds a &tor= part only when it is non-empty and
                        // differs from routeName.
                        if (!TextUtils.isEmpty(timetableData2.routeCodeAlt) && !this.activity.timetableData.routeName.equals(this.activity.timetableData.routeCodeAlt)) {
                            Locale jpJapan = Locale.JAPAN;
                            s2 = CommonUtils.concat3(s2, "&tor=", MediaUtils.urlEncode(this.activity.timetableData.routeCodeAlt));
                            this.activity.toRosenName = this.activity.timetableData.routeCodeAlt;
                        }
                    } else {
                        CommonUtils.appendEncodedTo(this.activity.tashaFrom, "&t=", s);
                        s2 = CommonUtils.appendEncoded(this.activity.tashaTo, s);
                        this.activity.fromName = this.activity.tashaFrom;
                        this.activity.toName = this.activity.tashaTo;
                    }
                    // The base from buildSearchUrl(true, true) is passed to appendParts with &d=,
                    // the chosen value, and the fixed &c=30&p=30 followed by the name parameters.
                    // Then &tm=0400 is appended last.
                    StringBuilder stringBuilder = new StringBuilder(AppSettings.buildSearchUrl(true, true));
                    CommonUtils.appendParts(stringBuilder, "&d=", romanjiFlagExclude, "&c=30&p=30" + s2);
                    stringBuilder.append("&tm=0400");
                    String string = stringBuilder.toString();
                    // The new task replaces any earlier one in httpTask and receives the activity,
                    // the URL and the task code chosen above.
                    this.activity.httpTask = new TicketTask(this.activity);
                    this.activity.httpTask.execute(new Object[]{this.activity, string, val});
                } else {
                    TransitUtils.startLpActivity(44, this.activity.self);
                }
                break;
            }
            // Kinds 5 and up, and all negative kinds, land here. The static stationName is sent as
            // BUS_COMPANY, together with FROMTRAINDIAGRAM set to true and SET_ROUTE set to false.
            default: {
                String stationName = TrainDiagramResultActivity.stationName;
                Intent intent2 = new Intent(activity, BuslocSearchActivity.class);
                intent2.putExtra("FROM_STATION", this.activity.timetableData.originName);
                intent2.putExtra("TO_STATION", this.activity.timetableData.destName);
                intent2.putExtra("ROSEN_NAME", this.activity.timetableData.routeName);
                intent2.putExtra("BUS_COMPANY", TrainDiagramResultActivity.stationName);
                intent2.putExtra("FROMTRAINDIAGRAM", true);
                intent2.putExtra("SET_ROUTE", false);
                this.activity.startActivity(intent2);
                break;
            }
        }
    }
}
