/*
 * Builds and re-lays out the full-screen ad view inside an AdActivity. The constructor prepares a
 * root FrameLayout painted with the ad's background color, plus a main-looper Handler.
 * applyOrientation clears the root and the shared Layouter, creates a fresh FullscreenLayoutView
 * as the current delegate, reads the display rotation with computeRotation, requests an activity
 * orientation from toScreenOrientation, and then posts the remaining work to the main thread. If
 * reading the rotation fails, the error goes to the AdController's failure handler and the
 * sequence stops.
 */
package com.elvovia.ad.internal.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elvovia.ad.AdActivity;
import com.elvovia.ad.AdController;
import com.elvovia.ad.OrientationUtil;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.LayoutData;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenAdConfig;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.hub.ad_instance.AdInstanceHub;
import com.elvovia.ad.internal.layouter.LayoutSpec;
import com.elvovia.ad.internal.layouter.Layouter;
import com.elvovia.ad.internal.util.Result;
import com.elvovia.ad.internal.view.ColorUtil;
import com.elvovia.ad.internal.view.FullscreenLayoutView;
import com.elvovia.ad.internal.view.ViewContainer;
import com.elvovia.ad.internal.viewability.ViewabilityTracker;

import androidx.core.view.ViewCompat;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.FullScreenViewRunnable;
import unnamed.RootLayoutListener;

public final class FullscreenController {
    public final ViewabilityTracker viewability;
    public final AdActivity activity;
    public final ViewContainer viewContainer;
    public final AdContext context;
    public final FullscreenAdConfig fullscreenAd;
    public final AdController adFormat;
    public final LayoutData layoutData;
    public final AdInstanceHub adInstance;
    public final FrameLayout rootLayout;
    public final Layouter layouter;

    public FullscreenLayoutView currentDelegate;
    public FullscreenLayoutView previousDelegate;
    public final Handler mainHandler;

    public final AtomicBoolean started = new AtomicBoolean(false);

    public FullscreenController(
            AdActivity activity,
            ViewContainer viewContainer,
            AdContext context,
            FullscreenAdConfig fullscreenAd,
            AdController adFormat,
            LayoutData layoutData,
            AdInstanceHub adInstance,
            ViewabilityTracker viewability,
            Layouter layouter) {
        this.activity = activity;
        this.viewContainer = viewContainer;
        this.context = context;
        this.fullscreenAd = fullscreenAd;
        this.adFormat = adFormat;
        this.layoutData = layoutData;
        this.adInstance = adInstance;
        this.viewability = viewability;

        // ColorUtil converts the config's background color to an Android color int, so the root is
        // painted before any child view is added.
        int backgroundColor = ColorUtil.toColor(fullscreenAd.backgroundColor);

        FrameLayout rootLayout = new FrameLayout(activity);
        rootLayout.setBackgroundColor(backgroundColor);
        RootLayoutListener listener = new RootLayoutListener();
        // RootLayoutListener receives window insets for the root, installed through ViewCompat so
        // the same call works across Android versions.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, listener);
        this.rootLayout = rootLayout;
        // Bound to the main looper, so tasks posted from applyOrientation run on the UI thread
        // whichever thread calls it.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.layouter = layouter;
    }

    public static int toScreenOrientation(int screenRotation, int orientationPreference) {
        // we combine the device's rotation and the ad's screen orientation preference to produce the final
        // screen orientation for the activity.
        final int orientation;

        // The preference is first mapped to an ordinal. Ordinal 0 follows all four rotations, 1
        // allows only the two landscape orientations, 2 only the two portrait ones, and any other
        // ordinal leaves the orientation unspecified.
        switch (OrientationUtil.ordinalOf(orientationPreference)) {
            case 0:
                switch (screenRotation) {
                    case Surface.ROTATION_90:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_180:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case Surface.ROTATION_270:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                }
                break;
            case 1:
                // With ordinal 1, only ROTATION_270 gives reverse landscape; ROTATION_0, 90 and
                // 180 all give plain LANDSCAPE, so a device held upside down still gets LANDSCAPE.
                switch (screenRotation) {
                    case Surface.ROTATION_270:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                }
                break;
            case 2:
                // With ordinal 2, ROTATION_180 gives reverse portrait, and any other rotation,
                // including 90 or 270, forces plain portrait.
                switch (screenRotation) {
                    case Surface.ROTATION_180:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    default:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                }
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
        }
        return orientation;
    }

    /**
     * Returns a Surface.ROTATION_* value in a successful Result, or a failed Result whose error
     * code says why the display could not be read.
     */
    public static Result<Integer> computeRotation(Activity activity) {
        // retrieve the screen's current rotation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int rot = ((WindowManager)(activity.getSystemService(Context.WINDOW_SERVICE))).
                    getDefaultDisplay().getRotation();
            return new Result<>(true, null, rot);
        } else {
            // Activity#getDisplay() is available as of API level 30.
            Display display;
            // Any exception thrown by Activity.getDisplay is kept as the cause in the error info.
            try {
                display = activity.getDisplay();
            } catch (Exception e) {
                ErrorInfo errInfo = new ErrorInfo(
                        ErrorCode.RESIZABLE_FULL_SCREEN_GET_DISPLAY_FAILURE, null, e
                );
                return new Result<>(false, errInfo, null);
            }
            // A null display gets its own error code, distinct from the exception case, and
            // carries no cause.
            if (display == null) {
                ErrorInfo errInfo = new ErrorInfo(
                        ErrorCode.RESIZABLE_FULL_SCREEN_GET_DISPLAY_NULL, null, null
                );
                return new Result<>(false, errInfo, null);
            }
            int rot = display.getRotation();
            return new Result<>(true, null, rot);
        }
    }

    /**
     * Each call discards the previous view tree and the previous delegate, then rebuilds from
     * scratch.
     */
    public final void applyOrientation() {
        // Remove all views
        rootLayout.removeAllViews();
        // remove the views of the previous mode
        previousDelegate = null;
        // The layouter is passed to the new FullscreenLayoutView, so its items are cleared first
        // to keep no entries from the previous layout.
        layouter.items.clear();

        FullscreenAdConfig fullscreenAd = this.fullscreenAd;

        // delegate the rendering task to a view
        currentDelegate = new FullscreenLayoutView(
                activity,
                layoutData,
                adInstance,
                viewContainer,
                context,
                new LayoutSpec(fullscreenAd.template.layout),
                this,
                this.viewability,
                this.layouter);

        // Rotation is read after the new delegate is built, so on failure currentDelegate still
        // holds the new view.
        final Result<Integer> rotResult = computeRotation(activity);
        if (!rotResult.success) {
            // terminate the ad
            adFormat.handleFailure(adFormat.state.snapshot(), rotResult.error);
            return;
        }

        final int rotation = rotResult.value;
        // The ad's own orientation is used when nonzero, and 0 falls back to the template layout's
        // orientation. For example, ad orientation 0 with a template value that maps to ordinal 1,
        // at ROTATION_90, requests SCREEN_ORIENTATION_LANDSCAPE.
        final int screenOrientation = toScreenOrientation(
                rotation,
                fullscreenAd.orientation != 0 ? fullscreenAd.orientation : fullscreenAd.template.layout.orientation
        );
        // The orientation is requested before the post, so the later main-thread work runs after
        // the activity has been asked to reorient.
        activity.setRequestedOrientation(screenOrientation);

        // continue on the main thread
        mainHandler.post(new FullScreenViewRunnable(this, (byte) 0));
    }
}
