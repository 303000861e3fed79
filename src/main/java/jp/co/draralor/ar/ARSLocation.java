/*
 * Receives platform location updates, filters them, and stores accepted fixes in ARSGlobals as
 * Tokyo-datum milliseconds of arc. start registers this listener with GPS, or with the network
 * provider when GPS is off. stop unregisters it. Each accepted fix either starts the station
 * lookup (startGetStation, which runs ARSHandler mode 1 and ARSThread 0) or, in MODE 3, refreshes
 * the map and info data directly.
 */
package jp.co.draralor.ar;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;

import jp.co.draralor.nrkj.R;

/**
 * get current location
 */
public class ARSLocation implements LocationListener {
	private final String TAG = "ARSLocation";

	private int	[]		gpstm;
	private LocationManager	locationManager;
	/**
	 * Set by start and never cleared in this class.
	 */
	boolean	nowLocating;

	/** constructor */
	public ARSLocation(){
		gpstm	= new int[3];
		locationManager = (LocationManager)ARSGlobals.arsmain.getSystemService(Context.LOCATION_SERVICE);
	}

	/** start GPS */
	public void start(){
		ARSLog.i(TAG, "start");
		// Saving the current position lets ARSHandler mode 0 tell whether any fix arrived. When
		// neither provider is enabled, no updates are requested.
		ARSGlobals.BEFORELAT = ARSGlobals.LAT;
		ARSGlobals.BEFORELON = ARSGlobals.LON;
		if( locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, ARSGlobals.locationMinTime, ARSGlobals.locationDistance, this);
		else if( locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, ARSGlobals.locationMinTime, ARSGlobals.locationDistance, this);
		nowLocating	= true;
	}

	/** stop GPS */
	public void stop(){
		ARSLog.i(TAG, "stop");
		locationManager.removeUpdates(this);
	}

	/**
	 * convert WGS84 degrees to Tokyo datum milliseconds
	 * @param wgs84
	 * @param tokyo
	 */
	public void convWgs84ToTokyo(double[] wgs84, int[] tokyo) {
		// Index 0 is longitude and 1 is latitude, in degrees. The output is scaled to milliseconds
		// of arc. For example, lon 139.0 and lat 35.0 give tokyo[0] = 500411212.
		tokyo[0] = (int)((wgs84[0] + 0.000046047 * wgs84[1] + 0.000083049 * wgs84[0] - 0.010041) * (3600.0 * 1000));
		tokyo[1] = (int)((wgs84[1] + 0.00010696 * wgs84[1] - 0.000017467 * wgs84[0] - 0.004602) * (3600.0 * 1000));
		tokyo[2] = (int)wgs84[2];
	}

	/**
	 * convert Tokyo datum milliseconds to WGS84 degrees
	 * @param tokyo
	 * @param wgs84
	 */
	public void convTokyoToWgs84(int[] tokyo, double[] wgs84) {
		// Uses slightly different coefficients in the opposite direction, so the two methods only
		// approximately undo each other.
		double c1=tokyo[0]/(3600.0*1000);
		double c2=tokyo[1]/(3600.0*1000);
		wgs84[0]=c1-0.000046038*c2-0.000083043*c1+0.010040;
	    wgs84[1]=c2-0.00010695*c2+0.000017464*c1+0.0046017;
	    wgs84[2]=tokyo[2];
	}

	/**
	 * current location process
	 * @param	location
	 * @return	true if the location was accepted
	 */
	private boolean setLocation( Location location ) {
		// Non-positive coordinates are rejected outright, which limits accepted fixes to north
		// latitude and east longitude.
		if ( location.getLatitude() <= 0 || location.getLongitude() <= 0 )
			return false;
		double	[]	gpswd	= new double[3];
		int		[]	gpstm_temp	= new int[3];
		gpswd[0] = location.getLongitude();
		gpswd[1] = location.getLatitude();
		gpswd[2] = location.getAltitude();
		// The area test that follows works in milliseconds: longitude 400000000 to 600000000 is
		// about 111.1° to 166.7°, and latitude 100000000 to 160000000 is about 27.8° to 44.4°.
		convWgs84ToTokyo(gpswd, gpstm_temp);
		//Japanese area
		if( !( gpstm_temp[0] > 400000000 && gpstm_temp[0] < 600000000 && gpstm_temp[1] > 100000000 && gpstm_temp[1] < 160000000 ))
			return false;
		//accuracy
		boolean jump = gpstm[0] != 0 && ( Math.abs(gpstm_temp[0] - gpstm[0]) > 10000 || Math.abs(gpstm_temp[1] - gpstm[1]) > 10000 );
		// A fix more than 10000 ms (10 seconds of arc) away from the previous one is rejected, yet
		// still stored as the reference, so a next fix near it is accepted. The very first fix,
		// with gpstm[0] still 0, always passes.
		gpstm = gpstm_temp;
		if( jump )
			return false;
		//set
		ARSGlobals.LAT = gpstm[1];
		ARSGlobals.LON = gpstm[0];
		ARSGlobals.ALT = gpstm[2];
		return true;
	}

	/** get station after get location */
	public void startGetStation(){
		// Nothing happens without a progress dialog. Later lookups make the dialog non-cancelable,
		// but the first one does not.
		if( ARSGlobals.pDialog != null ){
			if( !ARSGlobals.FIRSTLOCATION)
				ARSGlobals.pDialog.setCancelable(false);
			ARSGlobals.pDialog.setMessage(ARSGlobals.resources.getString(R.string.gettingStation));
			stop(); // location stop
			if( ARSGlobals.getlocation != null ){
				ARSGlobals.getlocation.stop();
				ARSGlobals.getlocation = null;
			}

			//station request
			ARSGlobals.HTTPCON = true;
			//station handler
			ARSGlobals.getetc = new ARSHandler(1);
			ARSGlobals.getetc.start(1000);
			//thread
			if(ARSGlobals.arsthread==null){
				ARSGlobals.arsthread= new ARSThread(0);
				ARSGlobals.arsthread.threadStart();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if(setLocation(location) ){
			ARSLog.i(TAG, "onLocationChanged");
			if( ARSGlobals.MODE != 3 ){
				startGetStation();
			}else{
				// The map centre follows the new fix only when it still equals LATTMP/LONTMP, so a
				// centre the user moved elsewhere is kept.
				if(ARSGlobals.LATTMP == ARSGlobals.MAPLAT && ARSGlobals.LONTMP == ARSGlobals.MAPLON ){
					ARSGlobals.MAPLAT = ARSGlobals.LAT;
					ARSGlobals.MAPLON = ARSGlobals.LON;
				}
				ARSGlobals.setInf(ARSGlobals.STATIONNUM, ARSGlobals.STATIONETC, ARSGlobals.STATION);
				ARSGlobals.setInf(ARSGlobals.EXITNUM, ARSGlobals.EXITETC, ARSGlobals.EXIT);
				stop(); // location stop
				if( ARSGlobals.getlocation != null ){
					ARSGlobals.getlocation.stop();
					ARSGlobals.getlocation = null;
					if(ARSGlobals.pDialog != null)
						ARSGlobals.handler.sendMessage(new Message());
				}
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
