/*
 * Connects a GoogleApiClient with the LocationServices API for an activity and forwards every fix
 * to GPSLib.onLocationChanged. connect builds the client once, stores an error callback and starts
 * connecting. onConnected passes on the last known location and requests high-accuracy updates
 * every 5000 ms, at most one per 1000 ms, which arrive at onLocationChanged. A failed connection
 * either starts the resolution flow through the activity or logs and runs the error callback.
 * mResolvingError suppresses further failure handling until the next connect.
 */
package jp.co.draralor.wnavimodule.libs.gps;

import android.Manifest;
import android.app.Activity;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import jp.co.draralor.wnavimodule.libs.comm.LogEx;

public class GoogleLocationService implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {
	protected static int logId;

	private GoogleApiClient mGoogleApiClient = null;
	private Activity mActivity;
	private boolean mResolvingError;
	private Runnable onConnectError = null;

	protected GoogleLocationService(Activity activity) {
		mActivity = activity;
		mResolvingError = false;
	}

	/**
	 * The client is built on the first call and reused later, with this object registered as both
	 * its connection and failure listener.
	 */
	protected void connect(Runnable errProc) {
		onConnectError = errProc;
		if (mGoogleApiClient == null) {
			synchronized (this) {
				mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
			}
		}
		// mResolvingError is set on any failure handled below and is cleared by each new connect()
		// call, so a later call connects again.
		mResolvingError = false;
		if (!mResolvingError) {
			mGoogleApiClient.connect();
		}
	}

	protected void disconnect() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}


	@Override
	public void onConnected(Bundle connectionHint) {
		Location Loc;

		LogEx.putLogF(logId,"GoogleAPI connected.");
		// Only when both fine and coarse location are denied does it return, with no update
		// request and no error callback; one granted permission is enough to continue.
		if ((ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) &&
			(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED)){
			return;
		} else {
			FusedLocationProviderApi flp = LocationServices.FusedLocationApi;

			// The last known location may be null, for example before any fix exists, and is then
			// skipped.
			Loc = flp.getLastLocation(mGoogleApiClient);
			if (Loc != null) {
				GPSLib.onLocationChanged(Loc);
			}

			LocationRequest req = new LocationRequest()
					.setInterval(5000)
					.setFastestInterval(1000)
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			flp.requestLocationUpdates(mGoogleApiClient, req, this);
		}
	}


	@Override
	public void onConnectionFailed(ConnectionResult cr) {
		if (mResolvingError) {
			return;
		}
		if (cr.hasResolution()) {
			try {
				mResolvingError = true;
				// The resolution result is delivered to the activity's onActivityResult with
				// request code 1001.
				cr.startResolutionForResult(mActivity, 1001);
			} catch (IntentSender.SendIntentException e) {
				// If the resolution intent cannot be sent, it clears mResolvingError and reconnects
				// directly.
				mResolvingError = false;
				mGoogleApiClient.connect();
			}
		} else {
			LogEx.putLogF(logId, "GoogleAPI connect failure: err=%d (%s)", cr.getErrorCode(), cr.toString());
			mResolvingError = true;
			if (onConnectError != null) {
				onConnectError.run();
				// The callback is dropped after running, so it fires at most once per connect
				// call.
				onConnectError = null;
			}
		}
	}

	
	@Override
	public void onConnectionSuspended(int cause) {
		// A suspension is only logged; this class does not reconnect.
		LogEx.putErrorLogF(logId, "GoogleAPI connection suspended.");
	}

	
	@Override
	public void onLocationChanged(Location location) {
		GPSLib.onLocationChanged(location);
	}
}
