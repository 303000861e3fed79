/*
 * Map screen for picking a departure or arrival point. Once the map is ready it restores the
 * camera saved on pause; each camera stop not caused by an app animation sends the centre, in
 * degree-minute-second form, to a background nearest-station query whose results become markers.
 * Tapping a marker or long-pressing the map opens a departure/arrival dialog; the marker dialog
 * returns the choice to the caller and finishes. The area list, the location tracker and the
 * permission callback all recentre through moveCameraTo, which keeps the current zoom.
 */
package jp.co.draralor.nrkj.common;

import unnamed.AppSettings;
import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener;
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StationDatabase;
import jp.co.draralor.nrkj.StringUtil;
import jp.co.draralor.nrkj.theme.ThemeColors;

import ue.AreaOnClickListener;
import unnamed.AnimationUtils2;
import unnamed.AppHelper;
import unnamed.LocationTracker;
import unnamed.SessionState;
import unnamed.MetadataHelper;
import ze.ArrivalOnClickListener;
import ze.DepartureOnClickListener;
import ze.HereOnClickListener;

@SuppressWarnings("deprecation")
public class InputMapActivity extends BaseAppCompatActivity
		implements OnMapReadyCallback, OnCameraIdleListener, OnMapLongClickListener, OnCameraMoveStartedListener,
		OnMarkerClickListener, LocationTracker.LocationListener {

	/**
	 * Request code matched in onRequestPermissionsResult for the current-location permission.
	 */
	public static final int PERMISSIONS_REQUEST_CODE = 0;

	/**
	 * Set to this in onCreate and used as the dialog context by showAreaDialog and
	 * MarkerDialogRunnable; null before onCreate.
	 */
	InputMapActivity mActivity;

	private static final int NO_STATE = 0;

	private GoogleMap map = null;
	/**
	 * Starts at 0, which matches no Maps move reason (1 to 3), so idles are not filtered until
	 * onCameraMoveStarted reports a reason.
	 */
	private int cameraMoveReason = NO_STATE;
	/**
	 * Stays null if the try block in onCreate fails before creating it, which stopLocating checks.
	 */
	private LocationTracker locationTracker = null;

	/**
	 * Latest nearest-station query; replaced on every qualifying idle without cancelling the
	 * previous one, and cleared when a task finishes or is cancelled in onPause.
	 */
	private NearestStationTask nearestStationTask = null;

	@Override
	protected final void init() {
		layoutResId = R.layout.activity_input_map;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

		final View inputMap = findViewById(R.id.input_map_layout);
		inputMap.setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));

		// Any failure here is only logged, leaving the screen without map callbacks or button
		// listeners.
		try {
			final MapFragment mapFragment = (MapFragment) getFragmentManager()
					.findFragmentById(R.id.input_map);
			// The map is requested on every creation; the fragment is retained so it outlives
			// recreation.
			mapFragment.getMapAsync(this);
			if (savedInstanceState == null) {
				mapFragment.setRetainInstance(true);
			}
			// The activity is both context and listener, so location fixes arrive in showLocation.
			locationTracker = new LocationTracker(this, this);

			findViewById(R.id.input_map_here).setOnClickListener(new HereOnClickListener(this, 0));
			findViewById(R.id.input_map_area).setOnClickListener(new AreaOnClickListener(this, 1));
		} catch (Exception e) {
			AppHelper.logException(e);
		}
	}

	@Override
	public final void onMapReady(GoogleMap googleMap) {
		this.map = googleMap;
		// Registered before the restoring moveCamera below, so that move's callbacks reach this
		// class too.
		this.map.setOnCameraIdleListener(this);
		this.map.setOnMapLongClickListener(this);
		this.map.setOnCameraMoveStartedListener(this);
		this.map.setOnMarkerClickListener(this);
		this.map.getUiSettings().setMapToolbarEnabled(false);

		// Fallbacks used until onPause has stored a camera; all three are kept as text and parsed
		// back.
		final String DEFAULT_LAT = "35.69050250097745";
		final String DEFAULT_LON = "139.70004565211593";
		final String DEFAULT_ZOOM = "13";

		moveCamera(
				Double.parseDouble(AppSettings.getStringOrDefault("PF_INPUTMAP_LAT", DEFAULT_LAT)),
				Double.parseDouble(AppSettings.getStringOrDefault("PF_INPUTMAP_LON", DEFAULT_LON)),
				Float.parseFloat(AppSettings.getStringOrDefault("PF_INPUTMAP_ZOOM", DEFAULT_ZOOM)));
	}

	@Override
	public final void onCameraIdle() {
		// Skips idles that follow REASON_API_ANIMATION, so gestures and other moves trigger a
		// query; map is null until onMapReady.
		if (this.map!=null && cameraMoveReason!= REASON_API_ANIMATION) {
			CameraPosition cameraPosition = this.map.getCameraPosition();
			final double mapLat = cameraPosition.target.latitude;
			final int mapLat1 = (int) mapLat;
			final double mapLat2 = (mapLat - mapLat1) * 60;
			final int mapLat3 = (int) mapLat2;
			final double mapLat4 = (mapLat2 - mapLat3) * 60;
			final int mapLat5 = (int) mapLat4;
			final int mapLat6 = (int) ((mapLat4 - mapLat5) * 100);
			final String latString = String.format(Locale.JAPAN, "&lat=%02d.%02d.%02d.%03d", mapLat1, mapLat3, mapLat5, mapLat6);

			final double mapLon = cameraPosition.target.longitude;
			final int mapLon1 = (int) mapLon;
			final double mapLon2 = (mapLon - mapLon1) * 60;
			final int mapLon3 = (int) mapLon2;
			final double mapLon4 = (mapLon2 - mapLon3) * 60;
			final int mapLon5 = (int) mapLon4;
			final int mapLon6 = (int) ((mapLon4 - mapLon5) * 100);
			final String lonString = String.format(Locale.JAPAN, "&lon=%02d.%02d.%02d.%03d", mapLon1, mapLon3, mapLon5, mapLon6);

			// params[0] is the activity and params[1] the query URL; doInBackground reads only
			// params[1].
			nearestStationTask = new NearestStationTask();
			nearestStationTask.execute(this,
					AppPrefs.getBaseUrl(getApplicationContext(), false, true) + "&c=61&p=220&mkubun=2" + latString + lonString + "&sbd=1000");
		}
	}

	@Override
	public final void onMapLongClick(LatLng latLng) {
		// Fallback name from the current time: year minus 2000, month plus one because Calendar
		// months start at 0, minutes zero-padded.
		Calendar calendar = Calendar.getInstance();
		String selName = String.format(Locale.JAPAN, "選択地(%d/%d/%d-%d:%02d)", calendar.get(Calendar.YEAR)-2000, calendar.get(Calendar.MONTH)+1,
				calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

		// Asks for one Japanese-locale result; any geocoder failure is logged and the time-based
		// name stays.
		Geocoder geoCoder = new Geocoder(getApplicationContext(), Locale.JAPAN);
		try {
			List<Address> addresses = geoCoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
			if (!addresses.isEmpty()) {
				// With one address line, its third space-separated token (plus the fourth if
				// present) becomes the name; otherwise the second token of line two. "A B C D"
				// yields "C D" plus input_map_around; too few tokens keep the fallback.
				if (addresses.get(0).getAddressLine(1)==null) {
					String[] addresses2 = addresses.get(0).getAddressLine(0).split(" ");
					if (2<addresses2.length) {
						selName = addresses2[2];
						if (3<addresses2.length) {
							selName = selName + " " + addresses2[3];
						}
						selName = selName + getString(R.string.input_map_around);
					}
				} else {
					String[] addresses2 = addresses.get(0).getAddressLine(1).split(" ");
					if (1<addresses2.length) {
						selName = addresses2[1] + getString(R.string.input_map_around);
					}
				}
			}
		} catch (Exception e) {
			AppHelper.logException(e);
		}

		// convertCoordinates takes longitude first and fills the int pair, whose elements go to
		// formatStationName in index order 1 then 0.
		int[] location = new int[2];
		final double[] src = new double[2];  // 0:経度 1:緯度
		src[0] = latLng.longitude;
		src[1] = latLng.latitude;
		SessionState.convertCoordinates(src, location);
		String mapUrl = AnimationUtils2.formatStationName(selName, String.valueOf(location[1]), String.valueOf(location[0]));

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(selName)
				.setPositiveButton(R.string.SearchDate_departure, new DepartureOnClickListener(this,mapUrl))
				.setNeutralButton(R.string.SearchDate_arrival, new ArrivalOnClickListener(this,mapUrl, 0))
				.show();
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		// Created on the UI thread, where Maps delivers clicks, so runnables posted to it run
		// there.
		final Handler handler = new Handler();
		final String RouteUrl = marker.getTitle();
		// A new thread per tap waits 500 ms and then posts MarkerDialogRunnable; the title is the
		// display name set in onPostExecute.
		Thread thread = new Thread(new DelayedMarkerRunnable(this, handler, RouteUrl));
		thread.start();
		// Returning false lets the map's default marker handling, centring and the info window,
		// run at once.
		return false;
	}

	@Override
	public final void onCameraMoveStarted(int reason) {
		// Kept for the next onCameraIdle, which compares it with REASON_API_ANIMATION.
		cameraMoveReason = reason;
	}

	private void moveCamera(double lat, double lng, float zoom) {
		// No-op until onMapReady stores the map; the jump is immediate, not animated.
		if (this.map!=null) {
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
			this.map.moveCamera(cameraUpdate);
		}
	}

	/**
	 * Changes only the centre, reusing the present zoom; used by AreaSelectListener and
	 * showLocation.
	 */
	static void moveCameraTo(InputMapActivity inputMapActivity, double lat, double lng) {
		if (inputMapActivity.map!=null) {
			CameraPosition cameraPosition = inputMapActivity.map.getCameraPosition();
			inputMapActivity.moveCamera(lat, lng, cameraPosition.zoom);
		}
	}
	
	public static void showAreaDialog(InputMapActivity inputMapActivity) {
		AlertDialog dialog = new AlertDialog.Builder(inputMapActivity.mActivity)
				.setItems(inputMapActivity.getResources().getStringArray(R.array.input_map_area), new AreaSelectListener(inputMapActivity))
				.show();
	}

	public static void stopLocating(InputMapActivity inputMapActivity) {
		// Starts a location request and shows the waiting text; the fix comes back through
		// showLocation.
		if (inputMapActivity.locationTracker != null) {
			inputMapActivity.locationTracker.requestLocation();
			((TextView) inputMapActivity.findViewById(R.id.input_map_text)).setText(R.string.gettingLocation);
		}
	}

	@Override
	public final void showLocation(Location location) {
		((TextView) findViewById(R.id.input_map_text)).setText(R.string.input_map_text);
		// Restores the prompt text replaced by stopLocating and recentres at the current zoom.
		moveCameraTo(this, location.getLatitude(), location.getLongitude());
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The loop stops at the first fine-location entry, logs whether it was granted and, if so,
		// asks the tracker for a fix; empty results do nothing.
		switch (requestCode) {
			case PERMISSIONS_REQUEST_CODE:  // 現在地
				for (int i=0; i<permissions.length; i++) {
					String permission = permissions[i];
					int grantResult = grantResults[i];
					if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
						MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", Boolean.toString(grantResults[i] == PackageManager.PERMISSION_GRANTED));
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
							locationTracker.requestLocation();
						break;
					}
				}
		}
	}

	@Override
	public final void onPause() {
		// Stored as strings for onMapReady to restore on the next start.
		if (this.map!=null) {
			CameraPosition cameraPosition = this.map.getCameraPosition();
			AppSettings.saveString("PF_INPUTMAP_LAT", Double.toString(cameraPosition.target.latitude));
			AppSettings.saveString("PF_INPUTMAP_LON", Double.toString(cameraPosition.target.longitude));
			AppSettings.saveString("PF_INPUTMAP_ZOOM", Float.toString(cameraPosition.zoom));
		}
		if (nearestStationTask != null) {
			// Only a running task is cancelled; with cancel(false) AsyncTask skips onPostExecute,
			// so no markers appear after pausing. A pending or finished task is left alone.
			if (nearestStationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
				nearestStationTask.cancel(false);
				nearestStationTask = null;
			}
		}
		super.onPause();
	}

	/**
	 * Raw AsyncTask: doInBackground yields a station count and onPostExecute turns the stored file
	 * into markers.
	 */
	private final class NearestStationTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			// The result must be an Integer, because onPostExecute unboxes it with an int cast.
			return new StationDatabase(getApplicationContext()).request((String) params[1]);
		}

		@Override
		protected final void onPostExecute(Object result) {
			int nearStationCount = (int) result;
			// Cleared first so a later onPause finds no task to cancel.
			nearestStationTask = null;
			if (0 < nearStationCount) {
				BufferedInputStream in = SessionState.openStorageFile("InputNearestStation");
				if (in != null) {
					try {
						// Read as Shift_JIS; the first two lines are skipped, and a file shorter
						// than that yields no markers.
						BufferedReader br = new BufferedReader(new InputStreamReader(in, "SJIS"));
						String readStr;
						if ((readStr = br.readLine()) == null ||
								(readStr = br.readLine()) == null)
							return;
						String[] nearStationName = null;
						String[][] nearStationLat = null;
						// Line three holds the comma-separated names.
						if ((readStr = br.readLine()) != null) {
							final String[] readAry = readStr.split(",");
							nearStationName = new String[readAry.length];
							System.arraycopy(readAry, 0, nearStationName, 0, readAry.length);
						}
						// Line four alternates latitude and longitude: "a,b,c,d" becomes
						// {{a,b},{c,d}}.
						if ((readStr = br.readLine()) != null) {
							final String[] readAry = readStr.split(",");
							nearStationLat = new String[readAry.length / 2][2];
							for (int i = 0; i < readAry.length; i++) {
								if (i % 2 == 0) {
									nearStationLat[i / 2][0] = readAry[i];
								} else {
									nearStationLat[(i - 1) / 2][1] = readAry[i];
								}
							}
						}
						String[] nearStationLon = null;
						if ((readStr = br.readLine()) != null) {
							final String[] readAry = readStr.split(",");
							nearStationLon = new String[readAry.length];
							System.arraycopy(readAry, 0, nearStationLon, 0, readAry.length);
						}

						// The loop runs nearStationCount times, so both lines need at least that
						// many entries; otherwise the index error lands in the catch below and
						// markers already added stay.
						if (nearStationName != null && nearStationLat != null) {
							MarkerOptions[] option = new MarkerOptions[nearStationCount];
							double lat;
							double lon;
							for (int i = 0; i < nearStationCount;i++) {
								// Dividing by 3,600,000 turns thousandths of an arc second into
								// degrees: 126000000 gives 35.0.
								lat = StringUtil.parseNumber(nearStationLat[i][0]) / 3600000.0;
								lon = StringUtil.parseNumber(nearStationLat[i][1]) / 3600000.0;
								option[i] = new MarkerOptions();
								option[i].icon(BitmapDescriptorFactory.fromResource(R.drawable.busstop_green));
								// Shift the received coordinates onto the map's datum
								option[i].position(new LatLng(
										(0.000017464 * lon)
												+ (lat - (0.00010695 * lat))
												+ 0.0046017
										,
										lon
												- (0.000046038 * lat)
												- (0.000083043 * lon)
												+ 0.01004));
								// The title is what onMarkerClick passes on to the dialog; the map
								// shows one info window at a time.
								option[i].title(StringUtil.toDisplayName(nearStationName[i]));
								map.addMarker(option[i]).showInfoWindow();
							}
						}

					} catch (Exception e) {
						AppHelper.logException(e);
					} finally {
						// The stream is closed even after a parse error; close failures are only
						// logged.
						try {
							in.close();
						} catch (Exception e) {
							AppHelper.logException(e);
						}
					}
				}
			}
		}
	}
}
