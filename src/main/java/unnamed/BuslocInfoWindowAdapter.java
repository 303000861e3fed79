/*
 * Fills one shared info view, held by BuslocMarkerMng.searchActivity, with the contents of a
 * tapped map marker, working only from the marker's title. getInfoWindow returns null, so the map
 * keeps its default window frame and asks getInfoContents for the body. The title is split on
 * colons, and its first field picks which of three sections (departure, bus info, destination) is
 * shown while the other two are hidden. Later fields carry the text, a flag for color or board, a
 * car label, the remaining seconds and a crowd level.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import jp.co.draralor.nrkj.busloc.BuslocMarkerMng;

public final class BuslocInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
  @Override
  public final View getInfoWindow(Marker marker) {
    // Returning null makes the Maps API draw its standard frame and call getInfoContents for the
    // inner view.
    return null;
  }

  @Override
  public final View getInfoContents(Marker marker) {
    // A limit of 0 drops trailing empty fields, so a title such as "1:abc:" has only two fields.
    // The title must carry every field its type reads, or indexing throws
    // ArrayIndexOutOfBoundsException.
    String[] splitInfo = marker.getTitle().split(":", 0);
    // Type 0 shows only the departure section, with field 1 as its text.
    if (splitInfo[0].equals("0")) {
      ((TextView) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.busInfoDep)).setText(splitInfo[1]);
      ((LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.layoutDep)).setVisibility(View.VISIBLE);
      ((LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.busInfoLayout)).setVisibility(View.GONE);
      ((LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.LinearLayoutDest)).setVisibility(View.GONE);
    }
    // Type 1 shows only the bus-info section, with field 1 as its text and field 2 choosing the
    // text color.
    if (splitInfo[0].equals("1")) {
      TextView busInfoTv = (TextView) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.busInfoTextview);
      busInfoTv.setText(splitInfo[1]);
      // A field 2 of "1" or "2" selects txt1. Any other value selects mydepdest_txt2.
      if (splitInfo[2].equals("1") || splitInfo[2].equals("2")) {
        busInfoTv.setTextColor(AppSettings.getColor2(R.color.txt1));
      } else {
        busInfoTv.setTextColor(AppSettings.getColor2(R.color.mydepdest_txt2));
      }
      ((LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.layoutDep)).setVisibility(View.GONE);
      ((LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.busInfoLayout)).setVisibility(View.VISIBLE);
      ((LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.LinearLayoutDest)).setVisibility(View.GONE);
    }
    // Type 2 shows only the destination section, with field 1 as its text.
    if (splitInfo[0].equals("2")) {
      ((TextView) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.destInfo))
          .setText(splitInfo[1]);
      // The board with crowd icon, car label and remaining time appears only when field 2 is "0"
      // or "2". Any other value hides the board.
      if (splitInfo[2].equals("0") || splitInfo[2].equals("2")) {
        ImageView crowdImg =
            (ImageView) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.warning_crowd_img_cv);
        int crowdLevel = -1;
        // Field 5 is optional. Because Exception is caught, a missing or non-numeric field leaves
        // -1, and the crowd icon is hidden.
        try {
          crowdLevel = Integer.parseInt(splitInfo[5]);
        } catch (Exception ignore) {
        }
        // Crowd levels are remapped before the icon lookup: 0 becomes 1, 5 becomes 4, 6 becomes 5,
        // and 1 to 4 stay as they are. For example, a level of 6 shows the icon for 5.
        if (crowdLevel >= 0) {
          if (crowdLevel == 0) {
            crowdLevel = 1;
          }
          if (crowdLevel == 5) {
            crowdLevel = 4;
          }
          if (crowdLevel == 6) {
            crowdLevel = 5;
          }
          crowdImg.setImageResource(TrafficSituation.getCrowdIcon(crowdLevel));
          crowdImg.setVisibility(View.VISIBLE);
        } else {
          crowdImg.setVisibility(View.GONE);
        }
        TextView carLabelTv = (TextView) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.destInfoCar);
        carLabelTv.setText(splitInfo[3]);
        // Field 4 holds the remaining seconds and is not guarded, so a non-numeric value throws
        // NumberFormatException. For example, 3725 seconds gives hour 1 and, below, min 2.
        int seconds_tmp = Integer.parseInt(splitInfo[4]);
        int hour = seconds_tmp / 3600;
        TextView txt_remain_hour_tv =
            (TextView) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.warning_remain_hour_txt_cv);
        TextView txt_remain_hour_hr_tv =
            (TextView) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.warning_remain_hour_hr_txt_cv);
        if (hour > 0) {
          txt_remain_hour_tv.setText(String.valueOf(hour));
          txt_remain_hour_tv.setVisibility(View.VISIBLE);
          txt_remain_hour_hr_tv.setVisibility(View.VISIBLE);
        } else {
          txt_remain_hour_tv.setVisibility(View.GONE);
          txt_remain_hour_hr_tv.setVisibility(View.GONE);
        }
        int min = ((seconds_tmp % 3600) / 60);
        // Under one minute is still shown as 1. For example, 45 seconds gives hour 0 and min 0,
        // which becomes 1.
        if (hour == 0 && min == 0) {
          min = 1;
        }
        ((TextView) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.warning_remain_min_txt_cv))
            .setText(String.valueOf(min));
        // The board is stacked vertically once the label's character count, plus 4 when hours are
        // shown, exceeds 10. For example, a 7-character label with an hour shown gives 11, so the
        // board is vertical.
        int labelLength = carLabelTv.length();
        if (hour > 0) {
          labelLength += 4;
        }
        LinearLayout bikingBoardLlyt =
            (LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.biking_board_llyt_5x5_map);
        if (labelLength > 10) {
          bikingBoardLlyt.setOrientation(LinearLayout.VERTICAL);
        } else {
          bikingBoardLlyt.setOrientation(LinearLayout.HORIZONTAL);
        }
        LinearLayout nomalTimeVw =
            (LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.biking_time_vw_llyt);
        LinearLayout OneMinTimeVw =
            (LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.biking_one_min_time_vw_llyt);
        // The one-minute view replaces the normal time view when there are no hours and at most 2
        // minutes. For example, 150 seconds (min 2) uses the one-minute view, and 180 seconds (min
        // 3) uses the normal view.
        if (hour != 0 || min > 2) {
          nomalTimeVw.setVisibility(View.VISIBLE);
          OneMinTimeVw.setVisibility(View.GONE);
        } else {
          OneMinTimeVw.setVisibility(View.VISIBLE);
          nomalTimeVw.setVisibility(View.GONE);
        }
        bikingBoardLlyt.setVisibility(View.VISIBLE);
      } else {
        ((LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.biking_board_llyt_5x5_map)).setVisibility(View.GONE);
      }
      ((LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.layoutDep)).setVisibility(View.GONE);
      ((LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.busInfoLayout)).setVisibility(View.GONE);
      ((LinearLayout) BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.LinearLayoutDest)).setVisibility(View.VISIBLE);
    }

    // The same view object is returned for every marker, so each branch resets all three section
    // visibilities. A title whose type is not 0, 1 or 2 returns the view exactly as the previous
    // marker left it.
    return BuslocMarkerMng.searchActivity.infoView;
  }
}
