/*
 * Final stage after PanEdgeTask. It moves the view by dxStep and dyStep per elapsed millisecond,
 * capped at durationMs, reposting each frame and clamping to the bounds after each move. On
 * completion it clears animating, clamps again, calls tapAt with the target point and enabled
 * flag, and updates the layer.
 */
package cn.com.jallevel.demo.svgmap.map;

class PanFinalTask implements Runnable {
	final PanEdgeTask edgeTask;
	final long startTime;
	final float dxStep;
	final float dyStep;

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		float currentMs = Math.min(edgeTask.panTask.durationMs, now - startTime);
    	// Only the new part beyond lastDx/lastDy is applied. With dxStep 0.5 that is 40 at 80 ms,
    	// then 60 more at 200 ms.
    	edgeTask.panTask.mapView.translateBy(dxStep * currentMs - edgeTask.panTask.mapView.lastDx, dyStep * currentMs - edgeTask.panTask.mapView.lastDy);
    	edgeTask.panTask.mapView.lastDx = dxStep * currentMs;
    	edgeTask.panTask.mapView.lastDy = dyStep * currentMs;
    	edgeTask.panTask.mapView.clampToBounds(true, true);
    	if (currentMs < edgeTask.panTask.durationMs) {
    		edgeTask.panTask.mapView.handler.post(this);
    	} else {
			edgeTask.panTask.mapView.animating = false;
	    	edgeTask.panTask.mapView.clampToBounds(true, true);
    		edgeTask.panTask.mapView.tapAt(edgeTask.panTask.x, edgeTask.panTask.y, edgeTask.panTask.enabled);
	    	edgeTask.panTask.mapView.updateLayer();
    	}
	}

	PanFinalTask(PanEdgeTask mapView, long startTime, float dxStep, float dyStep) {
		this.edgeTask = mapView;
		this.startTime = startTime;
		this.dxStep = dxStep;
		this.dyStep = dyStep;
	}
}
