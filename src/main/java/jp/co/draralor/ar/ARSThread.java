/*
 * Runs one background HTTP fetch, chosen by the mode given to the constructor, and stores the
 * result in ARSGlobals. Mode 0 fetches nearby stations for the current position and mode 3 fetches
 * sample landmarks; both clear ARSGlobals.HTTPCON when done. threadStart launches the thread and
 * threadEnd waits for it to finish.
 */
package jp.co.draralor.ar;

public class ARSThread extends Thread
{
    private int threadmode;
    private final String TAG = "ARSThread";

    public ARSThread(int _mode)
    {
    	threadmode = _mode;
    }
    
    public synchronized void run()
    {//新しいスレッドのメイン処理
        // Any mode other than 0 or 3 does nothing and leaves HTTPCON unchanged.
        switch(threadmode){
		case 0:
			ARSGlobals.STATIONRESULT = ARSGlobals.arshttp.getNearStation(ARSGlobals.LAT,ARSGlobals.LON);
			ARSGlobals.HTTPCON=false;
    		break;
    		
        case 3:
        	ARSGlobals.SAMPLELANDMARKNUM = ARSGlobals.arshttp.getSampleLandmark();
			ARSGlobals.HTTPCON=false;
    		break;
    		
        }    	
    }
    
    public void threadStart()
    {
        ARSLog.i(TAG,Integer.toString(threadmode) + " threadStart");
    	try{
    		// A Thread can be started only once, so a second call throws
    		// IllegalThreadStateException, which is caught and logged here.
    		start();
    		
    	}catch(Exception e){
    		ARSLog.e(TAG,"threadStart " + e.toString());
    	}
    }
    
    public void threadEnd()
    {
    	ARSLog.i(TAG,Integer.toString(threadmode) + " threadEnd");
    	try{
    		join();
    		
    	}catch(Exception e){
    		ARSLog.e(TAG,"threadEnd " + e.toString());
    	}
    }
}
