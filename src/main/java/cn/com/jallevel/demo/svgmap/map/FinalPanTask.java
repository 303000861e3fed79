/*
 * Last stage of the ZoomThenPanTask chain. It pans linearly by the offset EdgeClampTask chose,
 * spreading the move over durationMs frames and clamping to the bounds after each one. When time
 * runs out it clears animating, clamps again, passes the target point and the enabled flag to
 * tapAt, and refreshes the layer.
 */
package cn.com.jallevel.demo.svgmap.map;

class FinalPanTask implements Runnable {
	final EdgeClampTask edgeTask;
	final long startTime;
	final float dxStep;
	final float dyStep;

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		float currentMs = Math.min(edgeTask.stepTask.zoomTask.durationMs, now - startTime);
    	// Translates only what is still owed beyond lastDx/lastDy, so unevenly spaced frames still
    	// add up to dxStep * durationMs.
    	edgeTask.stepTask.zoomTask.mapView.translateBy(dxStep * currentMs - edgeTask.stepTask.zoomTask.mapView.lastDx, dyStep * currentMs - edgeTask.stepTask.zoomTask.mapView.lastDy);
    	edgeTask.stepTask.zoomTask.mapView.lastDx = dxStep * currentMs;
    	edgeTask.stepTask.zoomTask.mapView.lastDy = dyStep * currentMs;
    	edgeTask.stepTask.zoomTask.mapView.clampToBounds(true, true);
    	if (currentMs < edgeTask.stepTask.zoomTask.durationMs) {
    		edgeTask.stepTask.zoomTask.mapView.handler.post(this);
    	} else {
			edgeTask.stepTask.zoomTask.mapView.animating = false;
	    	edgeTask.stepTask.zoomTask.mapView.clampToBounds(true, true);
    		edgeTask.stepTask.zoomTask.mapView.tapAt(edgeTask.stepTask.zoomTask.x, edgeTask.stepTask.zoomTask.y, edgeTask.stepTask.zoomTask.enabled);
	    	edgeTask.stepTask.zoomTask.mapView.updateLayer();
    	}
	}

	FinalPanTask(EdgeClampTask mapView, long startTime, float dxStep, float dyStep) {
		this.edgeTask = mapView;
		this.startTime = startTime;
		this.dxStep = dxStep;
		this.dyStep = dyStep;
	}
}
