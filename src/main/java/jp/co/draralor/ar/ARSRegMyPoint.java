/*
 * Registers the user's own point, either from the current GPS position or from a latitude and
 * longitude typed by hand. onCreate inflates a landscape or portrait layout and wires the radio
 * group, the two text fields and the register and cancel buttons. onConfigurationChanged
 * re-inflates the layout on rotation and keeps what the user entered. onClick validates the input
 * and stores the point through ARSGlobals, then sets ARSGlobals.MYPCHANGE before finishing so the
 * hosting screen can see that the point changed.
 */
package jp.co.draralor.ar;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import jp.co.draralor.nrkj.R;

public class ARSRegMyPoint extends Activity implements
		View.OnClickListener
{
	private final String TAG = "ARSRegMyPoint";
	private RadioGroup gps;
	private EditText e_lat,e_lon;
	private Button reg,cancel;

	/**
	 * The radio choice and the text are read before setContentView because the new layout creates
	 * fresh views. Without copying them across, a rotation would reset the form, and the button
	 * listeners must be bound again for the same reason.
	 */
	public void onConfigurationChanged(Configuration _newConfig)
	{
		super.onConfigurationChanged(_newConfig);
		int checked = gps.getCheckedRadioButtonId();
		CharSequence lat = e_lat.getText(), lon = e_lon.getText();
		if(ARSGlobals.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.regmypointl);
		}
		else{
			setContentView(R.layout.regmypointp);
		}
	    gps = (RadioGroup)findViewById(R.id.radio);
	    gps.check(checked);
	    e_lat = (EditText)findViewById(R.id.lat_edt);
	    e_lat.setText(lat);
	    e_lon = (EditText)findViewById(R.id.lon_edt);
	    e_lon.setText(lon);
	    reg = (Button)findViewById(R.id.reg);
	    reg.setOnClickListener(this);
	    cancel = (Button)findViewById(R.id.cancel);
	    cancel.setOnClickListener(this);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(ARSGlobals.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.regmypointl);
		}
		else{
			setContentView(R.layout.regmypointp);
		}
	    gps = (RadioGroup)findViewById(R.id.radio);
	    // A new screen always starts with the GPS option selected.
	    gps.check(R.id.radio_gps);
	    e_lat = (EditText)findViewById(R.id.lat_edt);
	    e_lon = (EditText)findViewById(R.id.lon_edt);
	    reg = (Button)findViewById(R.id.reg);
	    reg.setOnClickListener(this);
	    cancel = (Button)findViewById(R.id.cancel);
	    cancel.setOnClickListener(this);
	}

	public void onClick(View _v)
	{
		if(_v == reg){
			if(gps.getCheckedRadioButtonId() == R.id.radio_gps){
				ARSLog.i(TAG,"onClick gps");
				// The point is taken from whatever ARSGlobals.LAT and LON hold at the moment of
				// the click.
				ARSGlobals.setMyPoint(ARSGlobals.LAT,ARSGlobals.LON);
				ARSGlobals.MYPCHANGE = true;
				finish();
			}
			else{
				ARSLog.i(TAG,"onClick manual");
				String lat = ARSGlobals.checkSR(e_lat.getText().toString());
				String lon = ARSGlobals.checkSR(e_lon.getText().toString());
				// If either field is empty after checkSR, the empty-location alert is shown and no
				// parsing is attempted.
				if(lat.length() >= 1 && lon.length() >= 1){
					try {
						double d_lat = Double.parseDouble(lat);
						double d_lon = Double.parseDouble(lon);
						// Accepted values are latitude 20 to 46 and longitude 122 to 154, bounds
						// included. For example, 35.6 and 139.7 pass, while 50 and 139 get the
						// invalid-location alert.
						if (d_lat > 46 || d_lat < 20 || d_lon > 154 || d_lon < 122){
							ARSGlobals.alertShow(ARSRegMyPoint.this,1,ARSGlobals.resources.getText(R.string.information).toString(),ARSGlobals.resources.getText(R.string.ngloc).toString(),"ok","","",2);
						}
						else{
							// The decimal degrees go through allDo2Millibyou, and the values it
							// leaves in dofunbyouLat and dofunbyouLon are what gets saved.
							ARSGlobals.allDo2Millibyou(d_lat,d_lon);
							ARSGlobals.setMyPoint(ARSGlobals.dofunbyouLat,ARSGlobals.dofunbyouLon);
							ARSGlobals.MYPCHANGE = true;
							finish();
						}
					} catch (Exception e) {
						// Text that fails to parse as a number ends up here and shows the same
						// invalid-location alert as an out-of-range value.
						ARSLog.e(TAG,"onClick " + e.toString());
						ARSGlobals.alertShow(ARSRegMyPoint.this,1,ARSGlobals.resources.getText(R.string.information).toString(),ARSGlobals.resources.getText(R.string.ngloc).toString(),"ok","","",2);
					}
				}
				else{
					ARSGlobals.alertShow(ARSRegMyPoint.this,1,ARSGlobals.resources.getText(R.string.information).toString(),ARSGlobals.resources.getText(R.string.emploc).toString(),"ok","","",2);
				}
			}
		}
		else if(_v == cancel){
			finish();
		}
	}
}
