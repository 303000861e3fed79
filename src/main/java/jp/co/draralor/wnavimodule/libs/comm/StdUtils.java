/*
 * Holds the main activity, its application context and the default display's metrics as static
 * state, set by init. Every resource, view and size helper depends on that state, so init must run
 * before them. It also owns one Handler; StatusMsg uses it to run work away from timer threads. Dp
 * sizes are converted by multiplying by scaledDensity and truncating.
 */
package jp.co.draralor.wnavimodule.libs.comm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

public class StdUtils {
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that first loads this
     * class. Every posted task runs on that thread.
     */
    private static final Handler mHandler = new Handler();
    private static Context appContext;
    private static DisplayMetrics dispMetrics;
    private static FragmentActivity mainActivity;

    public static View findViewById(final int id) {
        return mainActivity.findViewById(id);
    }

    public static FragmentActivity getActivity() {
        return mainActivity;
    }

    public static int getColor(int resId) {
        return appContext.getResources().getColor(resId);
    }

    public static Context getContext() {
        return appContext;
    }

    public static DisplayMetrics getDispMetrics() {
        return dispMetrics;
    }


    public static Drawable getDrawable(int resId) {
        return ResourcesCompat.getDrawable(mainActivity.getResources(), resId, null);
    }

    public static Drawable getDrawable(int resId, int width, int height) {
        Drawable drw = getDrawable(resId);
        if (drw != null) {
            double d = dispMetrics.scaledDensity;
            // Bounds are scaled, not the bitmap. With scaledDensity 2.0, width 24 and height 16
            // give bounds 48 by 32.
            drw.setBounds(0, 0, (int) (width * d), (int) (height * d));
        }
        return drw;
    }

    public static int getDrawableResourceId(String name) {
        // getIdentifier returns 0 when no drawable has that name, so callers must check for 0
        // before using the id.
        return appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
    }

    /**
     * Truncates toward zero. With scaledDensity 1.5, 5 dp gives 7 pixels, not 8.
     */
    public static int getPixelsFromDp(int dpValue) {
        return (int) (dpValue * dispMetrics.scaledDensity);
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return appContext.getString(resId, args);
    }

    public static int getStringResourceId(String name) {
        return appContext.getResources().getIdentifier(name, "string", appContext.getPackageName());
    }

    public static int getViewHeightById(int id) {
        View v = findViewById(id);
        return v.getHeight();
    }

    public static int getViewLayoutHeightById(int id) {
        try {
            View v = findViewById(id);
            // The cast holds only when the view sits in a FrameLayout. Other layout params, or a
            // view that is not found, throw and fall through to 0.
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) v.getLayoutParams();
            // This is the declared height, so it may be MATCH_PARENT or WRAP_CONTENT rather than a
            // pixel count.
            return p.height;
        } catch (Exception e) { }
        return 0;
    }

    public static int getViewMeasuredHeightById(int id) {
        View v = findViewById(id);
        // Measuring with UNSPECIFIED in both directions gives the height the view wants with no
        // limit from its parent. This works even before layout has run, when getHeight still
        // returns 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    public static void init(FragmentActivity activity) {
        mainActivity = activity;
        appContext = mainActivity.getApplicationContext();
        dispMetrics = new DisplayMetrics();
        // Metrics are taken once here and not refreshed afterwards.
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dispMetrics);
    }

    public static boolean postDelayedTaskAction(Runnable action, long delayMillis) {
        return mHandler.postDelayed(action, delayMillis);
    }

    public static boolean postTaskAction(Runnable action) {
       return mHandler.post(action);
    }

    public static Toast showToastMessage(String text, boolean LENGTH_LONG) {
        Toast toast = Toast.makeText(getContext(), text, (LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }

    public static int toInteger(String s, int defaultValue) {
        try {
            // Surrounding blanks are trimmed, so " 42 " gives 42. Null, empty or non-numeric text
            // such as "4x" gives defaultValue.
            return Integer.parseInt(s.trim());
        } catch (Exception err) {
        }
        return defaultValue;
    }
}
