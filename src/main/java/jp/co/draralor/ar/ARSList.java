/*
 * Shows a list screen and reports the user's choice by writing into ARSGlobals before finishing
 * with RESULT_OK. The "mode" extra selects content. Mode 0 lists STGROUP and stores the chosen
 * station index. Modes 1 and 2 list SAMPLELANDMARK and store the chosen landmark's coordinates in
 * LAT/LON. Mode 2 adds a button that keeps the saved last location instead.
 */
package jp.co.draralor.ar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import jp.co.draralor.nrkj.R;

/**
 * select list
 */
public class ARSList extends Activity implements View.OnClickListener {
	private final String TAG = "ARSList";

	private ArrayAdapter<String> arrayAdapter;
	private int mode;

	private	Button	exit;
	private	Button	lastloc;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A mode other than 0 to 2 leaves the layout and adapter unset, so findViewById has no
		// list to return.
		mode = getIntent().getIntExtra("mode", 0);
		ARSLog.i(TAG, "onCreate mode = " + mode);
		if( mode == 0 ){
			setContentView(R.layout.main);
			arrayAdapter = new ArrayAdapter<String>(this, R.layout.list, ARSGlobals.STGROUP);
		}else if( mode == 1 ){
			setContentView(R.layout.nogps1);
			arrayAdapter = new ArrayAdapter<String>(this, R.layout.list, ARSGlobals.SAMPLELANDMARK);
			exit = (Button)findViewById(R.id.exit);
			exit.setOnClickListener(this);
		}else if( mode == 2 ){
			setContentView(R.layout.nogps2);
			arrayAdapter = new ArrayAdapter<String>(this, R.layout.list, ARSGlobals.SAMPLELANDMARK);
			lastloc = (Button)findViewById(R.id.lastloc);
			lastloc.setOnClickListener(this);
			exit = (Button)findViewById(R.id.exit);
			exit.setOnClickListener(this);
		}
		ListView list = (ListView)findViewById(R.id.listView);
		list.setAdapter( arrayAdapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if( mode == 0 ){
					setResult(Activity.RESULT_OK);
					// The list position is mapped through STGROUPINDEX, so SELECTSTATION holds the
					// index kept for that row, not the row number.
					ARSGlobals.SELECTSTATION = ARSGlobals.STGROUPINDEX.get(position);
					finish();
				}else if( mode == 1 ){
					setResult(Activity.RESULT_OK);
					// SAMPLELANDMARKLATLON rows are [lat, lon], matching the order analysisXml
					// fills.
					ARSGlobals.LAT = ARSGlobals.SAMPLELANDMARKLATLON[position][0];
					ARSGlobals.LON = ARSGlobals.SAMPLELANDMARKLATLON[position][1];
					finish();
				}else if( mode == 2 ){
					setResult(Activity.RESULT_OK);
					ARSGlobals.LAT = ARSGlobals.SAMPLELANDMARKLATLON[position][0];
					ARSGlobals.LON = ARSGlobals.SAMPLELANDMARKLATLON[position][1];
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// exit finishes without setResult, so the caller receives the default canceled result. In
		// mode 1 lastloc is null and never matches.
		if( v == exit ){
			finish();
		}else if( v == lastloc ){
			// loadLatLon refills LAT/LON. A zero value means nothing usable is saved, so an alert
			// is shown and the screen stays open.
			ARSGlobals.arsmain.loadLatLon();
			if(ARSGlobals.LAT == 0 ||  ARSGlobals.LON == 0)
				ARSGlobals.alertShow(ARSList.this, 1,
						ARSGlobals.resources.getText(R.string.information).toString(),
						ARSGlobals.resources.getText(R.string.noGPS).toString(),
						"ok", "", "", 2);
			else{
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}
}
