/*
 * Collects barometer readings into a sliding window and summarises them. addSample stores each
 * event's first value times 100 and keeps at most the latest 30. It records the sensor's vendor
 * and name once. It returns null until the window is full, unless the caller asks to finish early,
 * and then returns a PressureStats with time, count, mean, variance, minimum, maximum, sensor name
 * and a device label.
 */
package jp.co.lorrara.networkreachability.task;

import android.hardware.SensorEvent;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import jp.co.lorrara.networkreachability.utils.Logger2;


public final class SensorStatsCollector {

    public SensorStatsCollector() {
        sensorName = "";
    }

    public final PressureStats addSample(SensorEvent sensorEvent, boolean completeLatestCollection) {
        pressureSamples.add(Double.valueOf(sensorEvent.values[0] * 100.0F));
        long currentTime = System.currentTimeMillis();
        int sampleSize = pressureSamples.size();
        // After the 31st sample the oldest is dropped, so the window stays at 30.
        if (QUEUE_LENGTH < sampleSize) {
            pressureSamples.remove(0);
        }
        if (TextUtils.isEmpty(sensorName)) {
            Logger2.logDebug(LOG_TAG, sensorEvent.sensor.toString());
            sensorName = sensorEvent.sensor.getVendor() + " " + sensorEvent.sensor.getName();
        }

        // E.g. 12 samples with completeLatestCollection false give null; with true they give
        // statistics over those 12.
        if (pressureSamples.size() < QUEUE_LENGTH && !completeLatestCollection) {
            return null;
        }
        double sum = 0;
        if (!pressureSamples.isEmpty()) {
            Iterator<Double> it = pressureSamples.iterator();
            while (it.hasNext()) {
                sum += it.next().doubleValue();
            }
            sum /= (double) pressureSamples.size();
        }
        double diffSquareSumAvg = 0;
        Iterator<Double> it = pressureSamples.iterator();
        while (it.hasNext()) {
            diffSquareSumAvg += Math.pow(it.next().doubleValue() - sum, 2.0);
        }
        // Variance divides by the sample count: samples 101300 and 101310 give mean 101305 and
        // variance (25 + 25) / 2 = 25.
        diffSquareSumAvg /= (double) pressureSamples.size();
        String str = sensorName;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // If the model already starts with the manufacturer, only the capitalised model is used;
        // otherwise both are joined, e.g. "abc" and "Z9" give "Abc Z9".
        if (model.startsWith(manufacturer)) {
            if (!TextUtils.isEmpty(model)) {
                model = model.substring(0, 1).toUpperCase() + model.substring(1);
            }
        } else {
            if (!TextUtils.isEmpty(manufacturer)) {
                manufacturer = manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1);
            }
            model = manufacturer + " " + model;
        }
        // The list holds at least the sample just added, so min and max always have a value.
        return new PressureStats(currentTime, pressureSamples.size(), sum, diffSquareSumAvg, Collections.min(pressureSamples).doubleValue(), Collections.max(pressureSamples).doubleValue(), str, model);
    }

    public static final String LOG_TAG;
    private static final int QUEUE_LENGTH = 30;
    public String sensorName;
    public final ArrayList<Double> pressureSamples = new ArrayList<>();

    static {
        LOG_TAG = "v";
    }
}
