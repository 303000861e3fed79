/*
 * First stage when animateCenterTo finds the scale is not 1. It zooms about the screen centre from
 * startScale by step per millisecond, which animateCenterTo sets so the scale reaches 1 after
 * durationMs, reposting each frame. Afterwards it measures the target map point's offset from the
 * centre and posts PanStepTask to cover it over the same duration.
 */
package cn.com.jallevel.demo.svgmap.map;

import android.graphics.Matrix;

class ZoomThenPanTask implements Runnable {
	final MapImageView mapView;
	final float durationMs;
	final long startTime;
	final float startScale;
	final float step;
	final float x;
	final float y;
	final boolean enabled;

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		float currentMs = Math.min(durationMs, now - startTime);
		float value = startScale + step * currentMs;
		// zoomAt clamps the scale to its limits and the view to the map bounds on every frame.
		mapView.zoomAt(value, MapActivity.screenWidth/2.0f, MapActivity.screenHeight/2.0f);

		if (currentMs < durationMs) {
			mapView.handler.post(this);
		} else {
			mapView.animating = false;
			float[] values = new float[9];
			mapView.getImageMatrix().getValues(values);
			// The offset reads the image matrix after the zoom: with screenWidth 1080, x=300,
			// translation -100 and scale 1, dx=540-300+100=340.
			float dx = (MapActivity.screenWidth / 2.0f - x - values[Matrix.MTRANS_X]/values[Matrix.MSCALE_X]);
			float dy = (MapActivity.screenHeight / 2.0f - y - values[Matrix.MTRANS_Y]/values[Matrix.MSCALE_Y]);
			mapView.lastDx = 0;
			mapView.lastDy = 0;
			float duration = durationMs;
			// This local startTime begins the pan's own clock, separate from the field that timed
			// the zoom.
			long startTime = System.currentTimeMillis();
			mapView.animating = true;
			mapView.handler.post(new PanStepTask(this, startTime, dx/duration, dy/duration));
		}
	}

	ZoomThenPanTask (MapImageView mapView, float durationMs, long startTime,
			float startScale, float step, float x, float y, boolean enabled) {
		this.mapView = mapView;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.startScale = startScale;
		this.step = step;
		this.x = x;
		this.y = y;
		this.enabled = enabled;
	}
}
