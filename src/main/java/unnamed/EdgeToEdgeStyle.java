/*
 * Makes an activity draw edge to edge: status bar with no scrim, navigation bar with light or dark
 * translucent scrims, night mode read from the decor view's resources. A window styler is chosen
 * by API level, with DisplayCutoutWindowHelper from API 30 up, and applyWindowStyle is called
 * before adjustWindow.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public abstract class EdgeToEdgeStyle {

    /**
     * Alpha 230 of 255 gives a mostly opaque white scrim; the dark one uses alpha 128, about half,
     * over grey 27,27,27.
     */
    public static final int lightScrim = Color.argb(230, 255, 255, 255);
    public static final int darkScrim = Color.argb(128, 27, 27, 27);

    public static void applyEdgeToEdge(AppCompatActivity activity) {
        // These getClass() calls only make a null value throw NullPointerException here.
        NightModeCheck.darkModeDetector.getClass();
        final EdgeToEdgeStyler styler;
        final SystemBarStyle statusBarStyle = new SystemBarStyle(0, 0, NightModeCheck.darkModeDetector);
        final SystemBarStyle navigationBarStyle = new SystemBarStyle(lightScrim, darkScrim, NightModeCheck.darkModeDetector);
        final View decorView = activity.getWindow().getDecorView();
        decorView.getClass();
        // Both flags are computed the same way from the decor view's resources and are passed as
        // two separate arguments.
        final boolean isNightMode = ((Boolean) NightModeCheck.darkModeDetector.invoke(decorView.getResources())).booleanValue();
        decorView.getClass();
        final boolean isDark2 = ((Boolean) NightModeCheck.darkModeDetector.invoke(decorView.getResources())).booleanValue();
        if (Build.VERSION.SDK_INT >= 30) {
            styler = new DisplayCutoutWindowHelper();
        } else {
            styler = new EdgeToEdgeStyler();
        }
        final Window window = activity.getWindow();
        window.getClass();
        styler.applyWindowStyle(statusBarStyle, navigationBarStyle, window, decorView, isNightMode, isDark2);
        final Window window2 = activity.getWindow();
        window2.getClass();
        styler.adjustWindow(window2);
    }
}
