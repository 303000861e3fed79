/*
 * Static pass-throughs to platform APIs that exist only on recent Android releases, so callers
 * must check the SDK version before reaching them. Each method forwards its arguments unchanged
 * and returns the platform result. The two topics helpers differ only in whether the observation
 * flag is set.
 */
package unnamed;

import android.adservices.topics.GetTopicsRequest;
import android.content.Context;
import android.graphics.Rect;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import android.window.BackEvent;

public abstract class TopicsAndAccessibilityCompat {

	/**
	 * Takes the record-observation flag from the options and uses the fixed ads SDK name.
	 */
	public static final GetTopicsRequest buildTopicsRequest(TopicsOptions topicsOptions) {
		GetTopicsRequest build;
		build = TopicsRequestBuilderProvider.newBuilder().setAdsSdkName("com.google.android.gms.ads").setShouldRecordObservation(topicsOptions.recordObservation).build();
		return build;
	}

	/**
	 * Ignores topicsOptions, leaving observation recording at the builder's default.
	 */
	public static final GetTopicsRequest buildDefaultTopicsRequest(TopicsOptions topicsOptions) {
		GetTopicsRequest build;
		build = TopicsRequestBuilderProvider.newBuilder().setAdsSdkName("com.google.android.gms.ads").build();
		return build;
	}

	public static Context createDeviceContext(int deviceId, Context context) {
		Context createDeviceContext = context.createDeviceContext(deviceId);
		return createDeviceContext;
	}

	public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
		AccessibilityNodeInfo.AccessibilityAction accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
		return accessibilityAction;
	}

	/**
	 * Returns the velocity that the tracker's last computeCurrentVelocity call computed for the
	 * given motion axis.
	 */
	public static float getAxisVelocity(VelocityTracker velocityTracker, int axisNum) {
		return velocityTracker.getAxisVelocity(axisNum);
	}

	/**
	 * Fills outBounds in place instead of returning a new Rect.
	 */
	public static void getBoundsInWindow(AccessibilityNodeInfo accessibilityNodeInfo, Rect outBounds) {
		accessibilityNodeInfo.getBoundsInWindow(outBounds);
	}

	public static CharSequence getContainerTitle(AccessibilityNodeInfo accessibilityNodeInfo) {
		return accessibilityNodeInfo.getContainerTitle();
	}

	public static int getDeviceId(Context context) {
		return context.getDeviceId();
	}

	/**
	 * The arguments pass through by position as the platform's input device id, axis and source,
	 * whatever their names here.
	 */
	public static int getScaledMaximumFlingVelocity(ViewConfiguration viewConfiguration, int xVel, int yVel, int nonZeroValue) {
		return viewConfiguration.getScaledMaximumFlingVelocity(xVel, yVel, nonZeroValue);
	}

	public static int getScaledMinimumFlingVelocity(ViewConfiguration viewConfiguration, int xVel, int yVel, int nonZeroValue) {
		return viewConfiguration.getScaledMinimumFlingVelocity(xVel, yVel, nonZeroValue);
	}

	public static boolean isAccessibilityDataSensitive(AccessibilityNodeInfo accessibilityNodeInfo) {
		return accessibilityNodeInfo.isAccessibilityDataSensitive();
	}

	/**
	 * Progress of the back gesture, from 0 to 1.
	 */
	public static float getProgress(BackEvent backEvent) {
		return backEvent.getProgress();
	}

	/**
	 * unit is a TypedValue complex unit such as COMPLEX_UNIT_SP, and size is measured in that
	 * unit.
	 */
	public static void setLineHeight(TextView textView, int unit, float size) {
		textView.setLineHeight(unit, size);
	}

	public static int getSwipeEdge(BackEvent backEvent) {
		return backEvent.getSwipeEdge();
	}

	public static float getTouchX(BackEvent backEvent) {
		return backEvent.getTouchX();
	}

	public static float getTouchY(BackEvent backEvent) {
		return backEvent.getTouchY();
	}
}
