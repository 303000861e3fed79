/*
 * Turns rotation-vector readings into a 4x4 orientation matrix plus a roll angle for the first two
 * PointMappers. Each reading becomes a rotation matrix, is remapped for the display rotation, is
 * rotated 90 degrees about X, and is multiplied with a base matrix computed once from the first
 * reading.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

public final class RotationVectorListener implements SensorEventListener {
    public final Display display;
    public final PointMapper[] listeners;
    /**
     * False until the first reading has set baseMatrix; every later reading reuses that base.
     */
    public boolean initialized;
    public final float[] orientation = new float[3];
    public final float[] rotationMatrix = new float[16];
    public final float[] remappedMatrix = new float[16];
    public final float[] baseMatrix = new float[16];

    public RotationVectorListener(Display display, PointMapper... pointMappers) {
        this.display = display;
        this.listeners = pointMappers;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float[] values = sensorEvent.values;
        float[] rotation16 = this.rotationMatrix;
        SensorManager.getRotationMatrixFromVector(rotation16, values);
        int rotation = this.display.getRotation();
        if (rotation != 0) {
            // Remap to the display rotation; from here on rotation holds the Y axis.
            int axisX = 129;
            // Rotation 1 maps X to AXIS_Y and Y to AXIS_MINUS_X; rotation 2 gives AXIS_MINUS_X and
            // AXIS_MINUS_Y; rotation 3 gives AXIS_MINUS_Y and AXIS_X.
            if (rotation == 1) {
                axisX = 2;
                rotation = 129;
            } else if (rotation == 2) {
                rotation = 130;
            } else if (rotation != 3) {
                ThrowHelper.throwIllegalStateSimple();
                return;
            } else {
                axisX = 130;
                rotation = 1;
            }
            float[] copy = this.remappedMatrix;
            // remapCoordinateSystem needs distinct input and output arrays, so the matrix is
            // copied out and then remapped back into rotation16.
            System.arraycopy(rotation16, 0, copy, 0, copy.length);
            SensorManager.remapCoordinateSystem(copy, axisX, rotation, rotation16);
        }
        float[] remapped = this.remappedMatrix;
        // Remaps to AXIS_X and AXIS_MINUS_Z into remappedMatrix only to read the roll from
        // getOrientation; that array is overwritten again below.
        SensorManager.remapCoordinateSystem(rotation16, 1, 131, remapped);
        float[] angles = this.orientation;
        SensorManager.getOrientation(remapped, angles);
        float roll = angles[2];
        Matrix.rotateM(rotation16, 0, 90.0f, 1.0f, 0.0f, 0.0f);
        boolean isInitialized = this.initialized;
        float[] base = this.baseMatrix;
        if (!isInitialized) {
            ToStringHelper.computeBaseMatrix(base, rotation16);
            this.initialized = true;
        }
        System.arraycopy(rotation16, 0, remapped, 0, remapped.length);
        Matrix.multiplyMM(rotation16, 0, remapped, 0, base, 0);
        // Needs at least two mappers in listeners; only the first two receive the roll and the
        // combined matrix.
        for (int i = 0; i < 2; i++) {
            this.listeners[i].mapPoints(roll, rotation16);
        }
    }
}
