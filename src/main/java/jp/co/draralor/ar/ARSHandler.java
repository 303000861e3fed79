/*
 * Polls shared flags in ARSGlobals on a fixed delay and reacts when a location fix or a background
 * HTTP request finishes or takes too long. The owner builds the handler with a mode and calls
 * start with a delay. start queues one message, and each handleMessage either ends the run with
 * stop or queues the next check through sleep. Mode 0 checks once whether LAT/LON moved from
 * BEFORELAT/BEFORELON. Modes 1 and 4 wait on HTTPCON, then close the progress dialog and the
 * ARSThread and show an alert or the next screen. On timeout they clean up and show an error.
 */
package jp.co.draralor.ar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import jp.co.draralor.nrkj.R;

/**
 * ARSHandler
 */
public class ARSHandler extends Handler{
	private final String TAG = "ARSHandler";

	/** message handling mode */
	private int handlemode;

	/** message handling flag */
	private boolean handling;

	/** message handling delay time */
	private long sleeptime;

	/** timeout time */
	private int timeout;

	/**
	 * @param mode  handling mode
	 */
	public ARSHandler( int mode ){
		handlemode = mode;
	}

	/**
	 * message handling action
	 */
	public void handleMessage( Message msg ){
		// stop only clears this flag, so a message already queued still arrives but does nothing;
		// msg.what is never read, so any message triggers a check.
		if( handling ){
			   switch(handlemode){
			   case 0: //first location
				// BEFORELAT/BEFORELON are set by ARSLocation.start, so equal values mean no fix
				// changed the position since then. This mode never calls sleep, so it makes a
				// single check.
				if( ARSGlobals.LAT == ARSGlobals.BEFORELAT && ARSGlobals.LON == ARSGlobals.BEFORELON ){
					stop();
					if(ARSGlobals.arslocation != null)
						ARSGlobals.arslocation.stop();
					if(ARSGlobals.pDialog != null)
						ARSGlobals.handler.sendMessage(new Message());
					ARSGlobals.alertShow(ARSGlobals.arsmain, 1,
							ARSGlobals.resources.getText(R.string.err).toString(),
							ARSGlobals.resources.getText(R.string.ngLocation).toString(),
							"ok", "", "", 0);
				}else{
					stop();
				}
				break;
			   case 1: //get station http handle
				// A cleared HTTPCON means the station request is over. STATIONRESULT then carries
				// the parsed count, or -1 on failure.
				if( !ARSGlobals.HTTPCON ){
					ARSLog.i(TAG, "station http end");
					// A failed result keeps the old STATIONNUM unless this is the first location,
					// where -1 is stored so setStetc runs with no stations.
					if( ARSGlobals.STATIONRESULT >= 0 ){
						ARSGlobals.STATIONNUM = ARSGlobals.STATIONRESULT;
						ARSGlobals.setStetc();
					}else{
						if( ARSGlobals.FIRSTLOCATION ){
							ARSGlobals.STATIONNUM = -1;
							ARSGlobals.setStetc();
						}
					}
					ARSGlobals.FIRSTLOCATION = false;
					if( ARSGlobals.SENSORLOCK )
						ARSGlobals.SENSORLOCK = false;
					// Three outcomes: 0 stations gives the noStation alert, a negative value gives
					// ngStation, and a positive count either redraws arsview or, when MYPDIALOG is
					// set, asks with a two-button alert.
					if( ARSGlobals.STATIONRESULT == 0 ){
						if( ARSGlobals.pDialog != null )
							ARSGlobals.handler.sendMessage(new Message());
						if( ARSGlobals.arsthread != null ){
							ARSGlobals.arsthread.threadEnd();
							ARSGlobals.arsthread = null;
						}
						stop();
						ARSGlobals.alertShow(ARSGlobals.arsmain, 1,
								ARSGlobals.resources.getText(R.string.err).toString(),
								ARSGlobals.resources.getText(R.string.noStation).toString(),
								"ok", "", "", 1);
					}else if( ARSGlobals.STATIONRESULT < 0 ){
						if( ARSGlobals.pDialog != null )
							ARSGlobals.handler.sendMessage(new Message());
						if( ARSGlobals.arsthread != null ){
							ARSGlobals.arsthread.threadEnd();
							ARSGlobals.arsthread = null;
						}
						stop();
						ARSGlobals.alertShow(ARSGlobals.arsmain, 1,
								ARSGlobals.resources.getText(R.string.err).toString(),
								ARSGlobals.resources.getText(R.string.ngStation).toString(),
								"ok", "", "", 1);
					}else{
						stop();
						if( ARSGlobals.arsthread != null ){
							ARSGlobals.arsthread.threadEnd();
							ARSGlobals.arsthread = null;
						}
						if( ARSGlobals.pDialog != null )
							ARSGlobals.handler.sendMessage(new Message());
						if( !ARSGlobals.MYPDIALOG )
							ARSGlobals.arsview.invalidate();
						else{
							ARSGlobals.alertShow(ARSGlobals.arsmain, 2,
									ARSGlobals.resources.getText(R.string.information).toString(),
									ARSGlobals.resources.getText(R.string.regmypoint).toString(),
									"はい", "いいえ", "", 8);
						}
					}
				}else{ //timeout
					// timeout grows by sleeptime after every check. For example, with start(1000)
					// and an httpTimeOut of 5000, the checks see 0, 1000, … and the 7th check
					// (6000) is the first to exceed it.
					if( timeout > ARSGlobals.httpTimeOut ){
						ARSLog.i(TAG, "station http timeout");
						if( ARSGlobals.FIRSTLOCATION ){
							ARSGlobals.STATIONNUM = -1;
							ARSGlobals.setStetc();
						}
						ARSGlobals.FIRSTLOCATION = false;
						if( ARSGlobals.SENSORLOCK )
							ARSGlobals.SENSORLOCK = false;
						if( ARSGlobals.pDialog != null )
							ARSGlobals.handler.sendMessage(new Message());
						if( ARSGlobals.arsthread != null ){
							ARSGlobals.arsthread.threadEnd();
							ARSGlobals.arsthread = null;
						}
						stop();
						// HTTPCON is cleared here so a later reader does not see the abandoned
						// request as still running.
						ARSGlobals.HTTPCON = false;
						ARSGlobals.alertShow(ARSGlobals.arsmain, 1,
								ARSGlobals.resources.getText(R.string.err).toString(),
								ARSGlobals.resources.getText(R.string.ngStation).toString(),
								"ok", "", "", 1);
					}else
						sleep();
				}
				timeout += sleeptime;
				break;
			   case 4://landmark setting http handler
					if( !ARSGlobals.HTTPCON ){
						// Fewer than one parsed landmark (0 or the -1 failure value) is reported
						// as a landmark error.
						if( ARSGlobals.SAMPLELANDMARKNUM < 1 ){
							if(ARSGlobals.pDialog != null)
								ARSGlobals.handler.sendMessage(new Message());
							if(ARSGlobals.arsthread!=null){
								ARSGlobals.arsthread.threadEnd();
								ARSGlobals.arsthread	= null;
							}
							stop();
							ARSGlobals.alertShow(ARSGlobals.arsmain, 1,
									ARSGlobals.resources.getText(R.string.err).toString(),
									ARSGlobals.resources.getText(R.string.ngLandmark).toString(),
									"ok", "", "", 7);
						}else{
							stop();
							if(ARSGlobals.arsthread!=null){
								ARSGlobals.arsthread.threadEnd();
								ARSGlobals.arsthread	= null;
							}
							if(ARSGlobals.pDialog != null)
								ARSGlobals.handler.sendMessage(new Message());
							Intent intent = new Intent(ARSGlobals.arsmain, ARSList.class);
							ARSGlobals.arsmain.loadLatLon();
							// A zero LAT or LON after loadLatLon opens ARSList in mode 1 (no
							// last-location button), otherwise mode 2. Request code 3 marks the
							// result.
							if(ARSGlobals.LAT == 0 ||  ARSGlobals.LON == 0)
								intent.putExtra("mode", 1);
							else
								intent.putExtra("mode", 2);
							ARSGlobals.arsmain.startActivityForResult(intent, 3);
						}
					}else{ //timeout
						if( timeout > ARSGlobals.httpTimeOut ){
							if( ARSGlobals.pDialog != null )
								ARSGlobals.handler.sendMessage(new Message());
							if( ARSGlobals.arsthread != null ){
								ARSGlobals.arsthread.threadEnd();
								ARSGlobals.arsthread = null;
							}
							stop();
							ARSGlobals.alertShow(ARSGlobals.arsmain, 1,
									ARSGlobals.resources.getText(R.string.err).toString(),
									ARSGlobals.resources.getText(R.string.ngLandmark).toString(),
									"ok", "", "", 7);
						} else
							sleep();
					}
					timeout += sleeptime;
					break;
			   }
		}
	}

	/**
	 * sleep
	 */
	private void sleep(){
		// Removing any pending what=0 message first keeps at most one check queued, even if start
		// is called again during a run.
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), sleeptime);
	}

	/**
	 * start
	 * @param SLEEPTIME	delay between checks in milliseconds
	 */
	public void start( long SLEEPTIME ){
		ARSLog.i(TAG, "handlemode "+ handlemode + " start sleeptime = " + SLEEPTIME);
		// Resetting timeout lets the handler be reused for a new run, and handling must be true
		// before sleep or the queued check is ignored.
		timeout = 0;
		sleeptime = SLEEPTIME;
		handling = true;
		sleep();
	}

	/**
	 * stop
	 */
	public void stop(){
		ARSLog.i(TAG, "handlemode "+ handlemode + " stop");
		handling = false;
	}
}
