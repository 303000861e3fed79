/*
 * Starting stage of the centering chain when the view is already at scale 1. animateCenterTo posts
 * it with dxStep/dyStep equal to the centre offset divided by durationMs. Each frame it translates
 * by what is still owed and reposts until durationMs has passed. It then clamps, prepares a linear
 * zoom to maxScale around a focus chosen by edge distance, and posts PanEdgeTask.
 */
package cn.com.jallevel.demo.svgmap.map;

class PanTask implements Runnable {
	final MapImageView mapView;
	final float durationMs;
	final long startTime;
	final float dxStep;
	final float dyStep;
	final float x;
	final float y;
	final boolean enabled;
	
	@Override
	public void run() {
		long now = System.currentTimeMillis();
		// Capping elapsed time at durationMs makes the total move exactly dxStep * durationMs.
		float currentMs = Math.min(durationMs, now - startTime);
    	mapView.translateBy(dxStep * currentMs - mapView.lastDx, dyStep * currentMs - mapView.lastDy);
    	mapView.lastDx = dxStep * currentMs;
    	mapView.lastDy = dyStep * currentMs;
    	
		if (currentMs < durationMs) {
			mapView.handler.post(this);
		} else {
			mapView.animating = false;
			mapView.clampToBounds(true, true);
			float zoomSteps = (mapView.maxScale - mapView.getScale()) / durationMs;
			float startScale = mapView.getScale();
			long startScaleTime = System.currentTimeMillis();
			float xx = MapActivity.screenWidth / 2.0f;
			float yy = MapActivity.screenHeight / 2.0f;

			// The focus stays at the screen centre unless the target is within half a screen of a
			// map edge. In that case it takes the point's own x, or screenWidth minus the point's
			// distance to the right edge.
			if (x < xx) {
				xx = x;
			} else if (mapView.mapWidth - x < xx) {
				xx = MapActivity.screenWidth - (mapView.mapWidth - x);
			}
			
			if (y < yy) {
				yy = y;
			} else if (mapView.mapHeight - y < yy) {
				yy = MapActivity.screenHeight - (mapView.mapHeight - y);
			}

			mapView.animating = true;
			mapView.handler.post(new PanEdgeTask(this, startScaleTime, startScale, zoomSteps, xx, yy));
		}

	}

	PanTask (MapImageView mapView, float durationMs, long startTime, float dxStep, float dyStep, float x, float y, boolean enabled) {
		this.mapView = mapView;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.dxStep = dxStep;
		this.dyStep = dyStep;
		this.x = x;
		this.y = y;
		this.enabled = enabled;
	}

}
