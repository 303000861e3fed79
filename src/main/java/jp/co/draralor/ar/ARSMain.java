/*
 * Runs the main AR screen. On a fresh launch it resets the shared ARSGlobals state, restores saved
 * points from SharedPreferences, builds scaled icon bitmaps and starts a location lookup behind a
 * cancelable progress dialog. Almost all state lives in static ARSGlobals fields that are shared
 * with the view, location, sensor and handler objects created in mustForStart, so this activity
 * mostly flips flags and starts or stops those helpers. The overridden finish() unwinds one UI
 * state per call before it saves preferences and really closes. Child activities report back
 * through onActivityResult under request codes 0, 3 and 4.
 */
package jp.co.draralor.ar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import jp.co.draralor.nrkj.R;

public class ARSMain extends Activity {

	/**
	 * Log tag passed to every ARSLog call in this class.
	 */
	private final String TAG = "ARSMain";
	/**
	 * Holds the first Menu handed to onCreateOptionsMenu; setOptionsMenu does nothing while this
	 * is still null.
	 */
	private Menu menu = null;
	/**
	 * Handler started by locationCancel when no saved landmarks exist; finish() stops and drops it
	 * before closing.
	 */
	private ARSHandler landmark;
	/**
	 * Set in onPause when a location lookup handler was running, so that onResume restarts
	 * location updates and creates a new lookup; it is cleared once used.
	 */
	private boolean resumeLocation = false;
	/**
	 * Same role as resumeLocation, but for the getetc handler, which onResume recreates with the
	 * argument 1000.
	 */
	private boolean resumeStation = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// IMEIを取得
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can throw, for example SecurityException when the phone-state permission is
		// missing, so the ID falls back to an empty string instead of aborting onCreate.
		try {
			ARSGlobals.IMEI = tm.getDeviceId();
		} catch (Exception e) {
			ARSLog.e(TAG, e.toString());
			ARSGlobals.IMEI = "";
		}
		ARSLog.i(TAG, "onCreate IMEI=" + ARSGlobals.IMEI);

		// Runs before the branch below because it recreates the view, location, sensor and HTTP
		// objects and points ARSGlobals.arsmain at this instance.
		mustForStart();
		// If an earlier instance already has a fix (FIRSTLOCATION false and both coordinates
		// nonzero), the globals are kept and only the new view is shown. Otherwise everything is
		// reset and the lookup starts again. A coordinate of exactly 0 on either axis counts as no
		// position.
		if (ARSGlobals.FIRSTLOCATION == false && ARSGlobals.LAT != 0 && ARSGlobals.LON != 0) {
			setContentView(ARSGlobals.arsview);
		} else {
			// グローバル変数の初期化
			iniGlobals();
			// 保存値のロード
			loadPref();
			// 駅アイコン作成
			createBitmap();
			// 処理の開始
			start();
		}
	}

	/**
	 * 処理の開始
	 */
	public void start() {
		if (ARSGlobals.arslocation != null) {
			ARSGlobals.arslocation.start();
		}

		// Skipped if a lookup handler already exists or a position is known. The timeout argument
		// comes from ARSGlobals.locationTimeOut.
		if (ARSGlobals.getlocation == null && ARSGlobals.LAT == 0 && ARSGlobals.LON == 0) {
			ARSGlobals.getlocation = new ARSHandler(0);
			ARSGlobals.getlocation.start(ARSGlobals.locationTimeOut);
		}

		// The dialog is cancelable (last argument true). Cancelling goes to locationCancel, which
		// either closes with the known position or falls back to saved landmarks or station
		// selection.
		ARSGlobals.pDialog = ProgressDialog.show(this, "",
				ARSGlobals.resources.getString(R.string.gettingLocation), false, true);
		ARSGlobals.pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				locationCancel();
			}
		});

		setContentView(ARSGlobals.arsview);
	}

	// ////////////////////////////////////////////////////////////////////////
	// / アクティビティ系処理
	// ////////////////////////////////////////////////////////////////////////
	@Override
	protected void onStart() {
		ARSLog.i(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		ARSLog.i(TAG, "onResume");

		// Restarts the sensor that onPause stopped.
		if (ARSGlobals.arssensor != null) {
			ARSGlobals.arssensor.start();
		}

		// Only handlers that were running at pause time are recreated, so a lookup that had
		// already finished is not started again.
		if (resumeLocation) {
			resumeLocation = false;
			if (ARSGlobals.arslocation != null) {
				ARSGlobals.arslocation.start();
			}
			if (ARSGlobals.getlocation == null) {
				ARSGlobals.getlocation = new ARSHandler(0);
				ARSGlobals.getlocation.start(ARSGlobals.locationTimeOut);
			}
		}
		if (resumeStation) {
			resumeStation = false;
			if (ARSGlobals.getetc == null) {
				ARSGlobals.getetc = new ARSHandler(1);
				ARSGlobals.getetc.start(1000);
			}
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		ARSLog.i(TAG, "onPause");

		if (ARSGlobals.arssensor != null) {
			ARSGlobals.arssensor.stop();
		}

		if (ARSGlobals.arslocation != null) {
			ARSGlobals.arslocation.stop();
		}

		// Records which handlers existed, then stops and nulls them, so onResume can tell which
		// ones to rebuild.
		resumeLocation = ARSGlobals.getlocation != null;
		if (ARSGlobals.getlocation != null) {
			ARSGlobals.getlocation.stop();
			ARSGlobals.getlocation = null;
		}

		resumeStation = ARSGlobals.getetc != null;
		if (ARSGlobals.getetc != null) {
			ARSGlobals.getetc.stop();
			ARSGlobals.getetc = null;
		}

		super.onPause();
	}

	@Override
	protected void onStop() {
		ARSLog.i(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		ARSLog.i(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void finish() {
		ARSLog.i(TAG, "finish");


		// 地図を間に挟んだ場合
		if (ARSGlobals.MODE == 3) {
			ARSLog.i(TAG, "ARSGlobals.MODE == ARSGlobals.MODEMAP");
			ARSGlobals.MODE = ARSGlobals.PREMODE;
			setOptionsMenu();
			setContentView(ARSGlobals.arsview);
		}
		// タッチしている場合
		else if (ARSGlobals.TOUCHMODE == 1) {
			ARSLog.i(TAG, "ARSGlobals.TOUCHMODE == 1");
			ARSGlobals.TOUCHMODE = 0;
			if (ARSGlobals.arsthread != null) {
				ARSGlobals.arsthread.threadEnd();
				ARSGlobals.arsthread = null;
			}
			if (ARSGlobals.getetc != null) {
				ARSGlobals.getetc.stop();
				ARSGlobals.getetc = null;
			}

			// The sensor lock is released here only when no draw lock still holds it; the
			// draw-lock branch releases both.
			if (ARSGlobals.DRAWLOCK == false) {
				ARSGlobals.SENSORLOCK = false;
			}

			setOptionsMenu();
			ARSGlobals.arsview.invalidate();

		}
		// ロック中の場合
		else if (ARSGlobals.DRAWLOCK == true) {
			ARSLog.i(TAG, "ARSGlobals.DRAWLOCK");
			ARSGlobals.DRAWLOCK = false;
			ARSGlobals.SENSORLOCK = false;

			setOptionsMenu();
			ARSGlobals.arsview.invalidate();

		}
		// 位置情報が取得されたことがあり、現在地更新中の場合
		else if (ARSGlobals.FIRSTLOCATION == false && ARSGlobals.SENSORLOCK == true) {
			ARSLog.i(TAG, "ARSGlobals.SENSORLOCK");
			ARSGlobals.arslocation.stop();

			if (ARSGlobals.arslocation.nowLocating) {
				ARSGlobals.arslocation.nowLocating = false;
			}

			if (ARSGlobals.getlocation != null) {
				ARSGlobals.getlocation.stop();
				ARSGlobals.getlocation = null;
			}

			if (ARSGlobals.getetc != null) {
				ARSGlobals.getetc.stop();
				ARSGlobals.getetc = null;
			}

			ARSGlobals.SENSORLOCK = false;

			setOptionsMenu();
			ARSGlobals.arsview.invalidate();
		} else {
			// 各スレッドの停止処理
			if (ARSGlobals.arsthread != null) {
				ARSGlobals.arsthread.threadEnd();
				ARSGlobals.arsthread = null;
			}
			if (landmark != null) {
				landmark.stop();
				landmark = null;
			}

			// 現在地がとれている状態なら保存
			savePref();
			saveLandmark();

			super.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ARSLog.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
		// Every return from a child activity rebuilds ARSView at the current display size before
		// the result is handled.
		setView();
		switch (requestCode) {
		case 0:
			// Request 0 always clears the station groups. On RESULT_OK (-1) it enters touch mode
			// with the sensor locked, so the next finish() leaves touch mode.
			ARSGlobals.STGROUP.clear();
			ARSGlobals.STGROUPINDEX.clear();

			if (resultCode == -1) {
				ARSGlobals.SENSORLOCK = true;
				ARSGlobals.TOUCHMODE = 1;
				setOptionsMenu();
				ARSGlobals.arsview.invalidate();
			}
			break;
		case 3: // アクセスポイント選択
			// Accepting an access point starts station retrieval behind a dialog whose cancel
			// calls finish(). Any other result calls finish() right away, which may only unwind a
			// state.
			if (resultCode == -1) {
				ARSGlobals.pDialog = ProgressDialog.show(this, "",
						ARSGlobals.resources.getString(R.string.gettingStation), false, true);
				ARSGlobals.pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						finish();
					}
				});
				ARSGlobals.arslocation.startGetStation();
			} else {
				finish();
			}
			break;
		case 4: // MyPoint設定
			if (ARSGlobals.MYPCHANGE == true) {
				// The message depends on whether MyPoint is set now: nonzero MYLAT and MYLON means
				// registered, otherwise deleted. Both messages appear only when MYPCHANGE is true.
				if (ARSGlobals.MYLAT != 0 && ARSGlobals.MYLON != 0) {
					ARSGlobals.alertShow(this, 1, ARSGlobals.resources.getText(R.string.information).toString(),
							ARSGlobals.resources.getText(R.string.regok).toString(), "ok", "", "",
							2);
				} else {
					ARSGlobals.alertShow(this, 1, ARSGlobals.resources.getText(R.string.information).toString(),
							ARSGlobals.resources.getText(R.string.delok).toString(), "ok", "", "",
							2);
				}
			}
			break;
		}
	}

	public void locationCancel() {
		ARSLog.i(TAG, "locationCancel");

		// With a known position, pending lookups are dropped and finish() either unwinds a state
		// or closes.
		if (ARSGlobals.LAT != 0 && ARSGlobals.LON != 0) {
			if (ARSGlobals.getlocation != null) {
				ARSGlobals.getlocation.stop();
				ARSGlobals.getlocation = null;
			}

			if (ARSGlobals.getetc != null) {
				ARSGlobals.getetc.stop();
				ARSGlobals.getetc = null;
			}

			finish();
		} else {

			// Without a position, the saved landmarks decide the fallback. A count below 1, which
			// a failed load also gives, fetches landmarks through handler 4 and thread 3.
			// Otherwise ARSList opens for selection under request code 3.
			loadLandmark();
			if (ARSGlobals.SAMPLELANDMARKNUM < 1) {

				ARSGlobals.pDialog = ProgressDialog.show(this, "",
						ARSGlobals.resources.getString(R.string.gettingLandmark), false, true);
				ARSGlobals.pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						finish();
					}
				});

				// データ取得の取り消し
				ARSGlobals.arslocation.stop();
				if (ARSGlobals.getlocation != null) {
					ARSGlobals.getlocation.stop();
					ARSGlobals.getlocation = null;
				}

				// HTTPCON is set before the landmark handler starts.
				ARSGlobals.HTTPCON = true;
				landmark = new ARSHandler(4);
				landmark.start(1000L);

				if (ARSGlobals.arsthread == null) {
					ARSGlobals.arsthread = new ARSThread(3);
					ARSGlobals.arsthread.threadStart();
				}

			} else {

				// データ取得の取り消し
				ARSGlobals.arslocation.stop();
				if (ARSGlobals.getlocation != null) {
					ARSGlobals.getlocation.stop();
					ARSGlobals.getlocation = null;
				}

				// アクセスポイントの取得開始
				Intent intent = new Intent(ARSGlobals.arsmain, ARSList.class);

				// Overwrites ARSGlobals.LAT/LON with the last saved fix. ARSList gets mode 2 when
				// that fix is nonzero on both axes, and mode 1 otherwise.
				loadLatLon();
				if (ARSGlobals.LAT != 0 && ARSGlobals.LON != 0) {
					intent.putExtra("mode", 2);
				} else {
					intent.putExtra("mode", 1);
				}
				startActivityForResult(intent, 3);
			}
		}
	}

	// メニューの作成
	public void setOptionsMenu() {
		// Items 0–3 are removed and added again so the menu matches the current state; removing an
		// ID that is absent does nothing.
		if (menu != null) {
			menu.removeItem(0);
			menu.removeItem(1);
			menu.removeItem(2);
			menu.removeItem(3);

			// Items appear only in MODE 0 with the sensor unlocked, so the menu is empty during a
			// refresh or touch mode, which both set SENSORLOCK.
			if (ARSGlobals.MODE == 0 && ARSGlobals.SENSORLOCK == false) {
				menu.add(0, 0, 0, "現在地更新")
						.setIcon(R.drawable.ic_menu_refresh);
				// The MyPoint item is left out when the activity was launched with
				// input_diagramTitle as its title resource.
				if (ARSGlobals.mResId != R.string.input_diagramTitle) {
					menu.add(0, 1, 0, "MyPoint 設定")
							.setIcon(android.R.drawable.ic_menu_myplaces);
				}
				menu.add(0, 2, 0, "ヘルプ").setIcon(
						android.R.drawable.ic_menu_help);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu newMenu) {
		// Only the first Menu is kept; later calls return true without rebuilding it.
		if (menu == null) {
			menu = newMenu;
			super.onCreateOptionsMenu(menu);
			setOptionsMenu();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ARSLog.i("onOptionsItemSelected", Integer.toString(item.getItemId()));
		switch (item.getItemId()) {
		case 0: // 現在地更新
			// Locking the sensor makes the next finish() abort this refresh. Cancelling the dialog
			// calls finish() directly, not locationCancel.
			ARSGlobals.SENSORLOCK = true;

			// Location系の処理を開始
			if (ARSGlobals.arslocation != null) {
				ARSGlobals.arslocation.start();
			}

			if (ARSGlobals.getlocation == null) {
				ARSGlobals.getlocation = new ARSHandler(0);
				ARSGlobals.getlocation.start(ARSGlobals.locationTimeOut);
			}

			ARSGlobals.pDialog = ProgressDialog.show(this, "",
					ARSGlobals.resources.getString(R.string.gettingLocation), false, true);
			ARSGlobals.pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					finish();
				}
			});
			return true;
		case 1: // MyPoint設定
			Intent intent1 = new Intent(this, ARSSetMyPoint.class);
			startActivityForResult(intent1, 4);

			return true;
		case 2: // ヘルプ
			Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://help.example/android/"));
			// Case 2 has no return, so it falls through to the super call.
			startActivityForResult(intent2, 1);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 設定値の取得
	 */
	public void loadLatLon() {
		ARSLog.i(TAG, "loadLatLon");
		SharedPreferences pref = getSharedPreferences("Preferences", MODE_PRIVATE);

		String LATITUDE = pref.getString("LATITUDE", "");
		String LONGITUDE = pref.getString("LONGITUDE", "");

		// parseInt throws on empty or malformed strings, including absent keys, since the default
		// is "". Both coordinates then go back to 0, so a valid LAT with a bad LON still leaves no
		// position.
		try {
			ARSGlobals.LAT = Integer.parseInt(LATITUDE);
			ARSGlobals.LON = Integer.parseInt(LONGITUDE);
		} catch (Exception e) {
			ARSLog.e(TAG, "loadLatLon " + e.toString());
			ARSGlobals.LAT = 0;
			ARSGlobals.LON = 0;
		}
	}

	/**
	 * 設定値の取得
	 */
	private void loadPref() {
		ARSLog.i(TAG, "loadPref");
		SharedPreferences pref = getSharedPreferences("Preferences", MODE_PRIVATE);

		String MYLATITUDE = pref.getString("MYLATITUDE", "");
		String MYLONGITUDE = pref.getString("MYLONGITUDE", "");

		// A failed parse, which the first run always gives because the keys are absent, also sets
		// MYPDIALOG.
		try {
			ARSGlobals.MYLAT = Integer.parseInt(MYLATITUDE);
			ARSGlobals.MYLON = Integer.parseInt(MYLONGITUDE);
		} catch (Exception e) {
			ARSLog.e(TAG, "loadPref " + e.toString());
			ARSGlobals.MYLAT = 0;
			ARSGlobals.MYLON = 0;
			ARSGlobals.MYPDIALOG = true;
		}

		ARSLog.i(TAG, "MYLAT=" + ARSGlobals.MYLAT + " MYLON=" + ARSGlobals.MYLON);
	}

	/**
	 * 値の保存
	 */
	public void savePref() {
		ARSLog.i(TAG, "savePref");
		SharedPreferences pref = getSharedPreferences("Preferences", MODE_PRIVATE);
		Editor editor = pref.edit();
		// A zero coordinate is never saved, so the last nonzero fix stays stored.
		if (ARSGlobals.LAT != 0 && ARSGlobals.LON != 0) {
			editor.putString("LATITUDE", Integer.toString(ARSGlobals.LAT));
			editor.putString("LONGITUDE", Integer.toString(ARSGlobals.LON));
		}
		editor.putString("MYLATITUDE", Integer.toString(ARSGlobals.MYLAT));
		editor.putString("MYLONGITUDE", Integer.toString(ARSGlobals.MYLON));
		editor.commit();
	}

	/**
	 * 設定値の取得
	 */
	private void loadLandmark() {
		ARSLog.i(TAG, "loadLandmark");
		SharedPreferences pref = getSharedPreferences("Preferences", MODE_PRIVATE);

		// Example: LANDMARKNUM "3" reads keys LANDMARK0..2, LANDMARKLAT0..2 and LANDMARKLON0..2. A
		// missing or malformed count or coordinate, or a negative count
		// (NegativeArraySizeException), sets the count to 0, even if the arrays hold partial
		// entries.
		try {
			String LANDMARK = pref.getString("LANDMARKNUM", "");
			ARSGlobals.SAMPLELANDMARKNUM = Integer.parseInt(LANDMARK);
			ARSGlobals.SAMPLELANDMARK = new String[ARSGlobals.SAMPLELANDMARKNUM];
			ARSGlobals.SAMPLELANDMARKLATLON = new int[ARSGlobals.SAMPLELANDMARKNUM][2];

			for (int i = 0; i < ARSGlobals.SAMPLELANDMARKNUM; i++) {
				String landmarkValue = pref.getString("LANDMARK" + i, "");
				ARSGlobals.SAMPLELANDMARK[i] = new String(landmarkValue);
				landmarkValue = pref.getString("LANDMARKLAT" + i, "");
				ARSGlobals.SAMPLELANDMARKLATLON[i][0] = Integer.parseInt(landmarkValue);
				landmarkValue = pref.getString("LANDMARKLON" + i, "");
				ARSGlobals.SAMPLELANDMARKLATLON[i][1] = Integer.parseInt(landmarkValue);
			}
		} catch (Exception e) {
			ARSLog.e(TAG, "loadLandmark " + e.toString());
			ARSGlobals.SAMPLELANDMARKNUM = 0;
		}
	}

	/**
	 * 値の保存
	 */
	private void saveLandmark() {
		ARSLog.i(TAG, "saveLandmark");
		SharedPreferences pref = getSharedPreferences("Preferences", MODE_PRIVATE);
		Editor editor = pref.edit();

		// Keys from a larger earlier count stay in the preferences, but loadLandmark reads only up
		// to the stored count.
		editor.putString("LANDMARKNUM", Integer.toString(ARSGlobals.SAMPLELANDMARKNUM));

		for (int i = 0; i < ARSGlobals.SAMPLELANDMARKNUM; i++) {
			editor.putString("LANDMARK" + i, ARSGlobals.SAMPLELANDMARK[i]);
			editor.putString("LANDMARKLAT" + i, Integer.toString(ARSGlobals.SAMPLELANDMARKLATLON[i][0]));
			editor.putString("LANDMARKLON" + i, Integer.toString(ARSGlobals.SAMPLELANDMARKLATLON[i][1]));
		}
		editor.commit();
	}

	// 駅アイコンの作成
	private void createBitmap() {

		Bitmap stbitmap = BitmapFactory.decodeResource(ARSGlobals.resources, R.drawable.station);
		Bitmap jrbitmap = BitmapFactory.decodeResource(ARSGlobals.resources, R.drawable.draralor);
		Bitmap mpbitmap = BitmapFactory.decodeResource(ARSGlobals.resources, R.drawable.mypoint);
		// All three icons are cropped and scaled with the station icon's width and height.
		int width = stbitmap.getWidth();
		int height = stbitmap.getHeight();

		// Thirteen sizes from 64 down to 16 in steps of 4, stored as STBITMAP[type][i] with type 0
		// station, 1 second icon and 2 MyPoint. Example: a 32×32 source at i=0 scales by 2.0 to
		// 64×64.
		int[] stbitsize = { 64, 60, 56, 52, 48, 44, 40, 36, 32, 28, 24, 20, 16 };
		for (int i = 0; i < stbitsize.length; i++) {
			// 計算スケールを算出
			float scaleWidth = ((float) stbitsize[i]) / width;
			float scaleHeight = ((float) stbitsize[i]) / height;

			// 行列を作成
			Matrix m = new Matrix();
			m.postScale(scaleWidth, scaleHeight);

			ARSGlobals.STBITMAP[0][i] = Bitmap
					.createBitmap(stbitmap, 0, 0, width, height, m, true);
			ARSGlobals.STBITMAP[1][i] = Bitmap
					.createBitmap(jrbitmap, 0, 0, width, height, m, true);
			ARSGlobals.STBITMAP[2][i] = Bitmap
					.createBitmap(mpbitmap, 0, 0, width, height, m, true);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds the view at the new display size; the globals and any running handlers are
		// kept.
		super.onConfigurationChanged(newConfig);
		setView();
	}

	
	// 初めだけ行う処理
	public void mustForStart() {
		// The launching Intent must carry extras; if the title key is absent, getInt returns 0.
		ARSGlobals.mResId = getIntent().getExtras().getInt("TITLE_STRING_RESOURCE_ID");
		// Resources are cached once in the global and reused by later instances.
		if(ARSGlobals.resources == null){
			ARSGlobals.resources = getResources();	
		}		
		// The orientation and display size are captured before ARSView is built below.
		ARSGlobals.orientation = ARSGlobals.resources.getConfiguration().orientation;
		ARSGlobals.HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		ARSGlobals.WIDTH = getWindowManager().getDefaultDisplay().getWidth();

		// アクティビティの取得
		ARSGlobals.arsmain = this;

		// 位置情報取得クラスの生成
		ARSGlobals.arslocation = new ARSLocation();

		// 方位センサー取得クラスの生成
		ARSGlobals.arssensor = new ARSSensor();

		// View系クラスの生成
		ARSGlobals.arsview = new ARSView(this);

		// HTTP系
		ARSGlobals.arshttp = new ARSHttp();
	}

	// 向きが切り替わったタイミングでのサイズ取得
	private void setView() {
		// Updates the global size before the new ARSView is built, then shows it.
		ARSGlobals.HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		ARSGlobals.WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		ARSGlobals.arsview = new ARSView(this);
		setContentView(ARSGlobals.arsview);
	}

	// 全グローバル変数の初期化
	private void iniGlobals() {
		ARSGlobals.BEFORELAT = 0;
		ARSGlobals.BEFORELON = 0;
		ARSGlobals.HTTPCON = false;

		ARSGlobals.DRAWLOCK = false;
		// A fresh start begins with the sensor locked and FIRSTLOCATION true, so the menu stays
		// empty until the first fix clears the lock. The handler fields getlocation, getetc and
		// arsthread are not reset here.
		ARSGlobals.SENSORLOCK = true;
		ARSGlobals.FIRSTLOCATION = true;
		ARSGlobals.TOUCHMODE = 0;

		ARSGlobals.MYPDIALOG = false;
		ARSGlobals.MYPCHANGE = false;

		ARSGlobals.STATIONNUM = 0;
		ARSGlobals.SAMPLELANDMARKNUM = 0;
		ARSGlobals.EXITNUM = 0;
		ARSGlobals.EXITITEM = null;
		ARSGlobals.EXITITEMNUM = null;

		ARSGlobals.MODE = 0;

		ARSGlobals.STGROUP.clear();
		ARSGlobals.STGROUPINDEX.clear();

		ARSGlobals.oriX = 0;
		ARSGlobals.oriY = 0;
		ARSGlobals.oriZ = 0;

		ARSGlobals.LAT = 0;
		ARSGlobals.LON = 0;
		ARSGlobals.ALT = 0;
		ARSGlobals.LATTMP = 0;
		ARSGlobals.LONTMP = 0;

		ARSGlobals.MAPLAT = 0;
		ARSGlobals.MAPLON = 0;

		ARSGlobals.MYLAT = 0;
		ARSGlobals.MYLON = 0;
		ARSGlobals.MYLATTMP = 0;
		ARSGlobals.MYLONTMP = 0;

	}
}
