/*
 * Feeds orientation-sensor readings into ARSGlobals and triggers a redraw of the AR view. The
 * constructor picks the first orientation sensor the system reports; start registers for it and
 * stop unregisters. Each accepted event is rounded and written to oriX, oriY and oriZ. It may then
 * be used to recompute station angles, and finally it invalidates ARSGlobals.arsview.
 */
package jp.co.draralor.ar;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class ARSSensor implements SensorEventListener
{
    private SensorManager sensorManager = null;
    private Sensor orientation = null; 
    /**
     * Set while an event is being processed, so an overlapping event is dropped rather than
     * handled twice.
     */
    private boolean changing = false;
    
    public ARSSensor(){
        sensorManager = (SensorManager)ARSGlobals.arsmain.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
		if (list.size() > 0) {
			orientation = list.get(0);
		}
    }
    
    public void start()
    {
    	// Cleared here so that a flag left set cannot block events after a restart.
    	changing = false;
    	if(orientation != null){
    		sensorManager.registerListener(this,orientation,SensorManager.SENSOR_DELAY_NORMAL);
    	}
    }
    
    public void stop()
    {
    	sensorManager.unregisterListener(this);
    }
    
    public void onAccuracyChanged(Sensor _sensor, int _accuracy)
    {
    }
    
    public void onSensorChanged(SensorEvent _event)
    {
    	if(ARSGlobals.SENSORLOCK || changing || _event.values[0] < 0)
    		return;
    	changing = true;
    	    	
    	// Truncates each value toward zero to one decimal place, in place on the event's own
    	// array. For example, 123.47 becomes 1234 and then 123.4.
    	for(int i=0;i<3;i++){
    		int w = (int)(_event.values[i] * 10);
    		_event.values[i] = w / 10.0f;
    	}
    	
		if(_event.sensor == orientation){
			ARSGlobals.oriX = _event.values[0];
			if(ARSGlobals.orientation == Configuration.ORIENTATION_LANDSCAPE){
				// In landscape the heading is shifted by 90 degrees and wrapped, so 300 becomes
				// 390 and then 30.
				ARSGlobals.oriX = ARSGlobals.oriX + 90;
				if (ARSGlobals.oriX >= 360){
					ARSGlobals.oriX = ARSGlobals.oriX - 360;
				}
			}
			ARSGlobals.oriY = _event.values[1];
			ARSGlobals.oriZ = _event.values[2];
		}

		// Angles are recomputed only in mode 0 and only while no HTTP request is running.
		if(!ARSGlobals.HTTPCON && ARSGlobals.MODE == 0){
    		ARSGlobals.setAngle(ARSGlobals.STATIONNUM,ARSGlobals.STATIONETC);
    	}
		
		ARSGlobals.arsview.invalidate();
				
		changing = false;
    }
}
