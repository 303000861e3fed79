/*
 * Third stage of the centering chain started by ZoomThenPanTask. On each handler frame it zooms
 * linearly about (targetX, targetY) from startScale by scaleStep per millisecond, toward the
 * maxScale that PanStepTask aimed for, and reposts itself until durationMs has passed. It then
 * measures how close the target map point lies to each map edge. A non-zero offset is handed to
 * FinalPanTask; otherwise the chain ends here with a clamp, tapAt and a layer refresh.
 */
package cn.com.jallevel.demo.svgmap.map;

class EdgeClampTask implements Runnable {
	final PanStepTask stepTask;
	final long startTime;
	final float startScale;
	final float scaleStep;
	final float targetX;
	final float targetY;

	@Override
	public void run() {
		float dx = 0;
		float dy = 0;
		long now = System.currentTimeMillis();
		// Elapsed time is capped at durationMs so the last frame lands exactly on startScale +
		// scaleStep * durationMs instead of overshooting it.
		float currentMinute = Math.min(stepTask.zoomTask.durationMs, now - startTime);
		float scale = startScale + scaleStep * currentMinute;
		stepTask.zoomTask.mapView.zoomAt(scale, targetX, targetY);

		if (currentMinute < stepTask.zoomTask.durationMs) {
			stepTask.zoomTask.mapView.handler.post(this);
		} else {
			stepTask.zoomTask.mapView.animating = false;

			float x = MapActivity.screenWidth / 2.0f;
			float y = MapActivity.screenHeight / 2.0f;
			
			// Horizontal edge offset, with half width 540 and maxScale 3: x=100 gives 300, below
			// 540, so dx=300; x=200 gives 600, so dx becomes 540-200=340. Near the right edge the
			// result is negated. A point far from both edges leaves dx at 0.
			if (stepTask.zoomTask.x < x) {
				dx = stepTask.zoomTask.x * stepTask.zoomTask.mapView.maxScale;
				dx = dx >= x ? x - stepTask.zoomTask.x : dx;
			} else if (stepTask.zoomTask.mapView.mapWidth - stepTask.zoomTask.x < x) {
				dx = (stepTask.zoomTask.mapView.mapWidth - stepTask.zoomTask.x)
						* stepTask.zoomTask.mapView.maxScale;
				dx = dx >= x ? stepTask.zoomTask.mapView.mapWidth
						- stepTask.zoomTask.x - x : -dx;
			}

			if (stepTask.zoomTask.y < y) {
				dy = stepTask.zoomTask.y * stepTask.zoomTask.mapView.maxScale;
				dy = dy >= y ? y - stepTask.zoomTask.y : dy;
			} else if (stepTask.zoomTask.mapView.mapHeight - stepTask.zoomTask.y < y) {
				dy = (stepTask.zoomTask.mapView.mapHeight - stepTask.zoomTask.y)
						* stepTask.zoomTask.mapView.maxScale;
				dy = dy >= y ? stepTask.zoomTask.mapView.mapHeight
						- stepTask.zoomTask.y - y : -dy;
			}

			// With no offset on either axis the chain stops here; otherwise lastDx/lastDy are
			// reset so FinalPanTask's incremental moves start from zero.
			if (dx == 0 && dy == 0) {
				stepTask.zoomTask.mapView.clampToBounds(true, true);
				stepTask.zoomTask.mapView.tapAt(stepTask.zoomTask.x, stepTask.zoomTask.y, stepTask.zoomTask.enabled);
				stepTask.zoomTask.mapView.updateLayer();
			} else {
				float duration = stepTask.zoomTask.durationMs;
				long startMove = System.currentTimeMillis();
				stepTask.zoomTask.mapView.lastDx = 0;
				stepTask.zoomTask.mapView.lastDy = 0;
				stepTask.zoomTask.mapView.animating = true;
				stepTask.zoomTask.mapView.handler.post(new FinalPanTask(this, startMove, dx/duration, dy/duration));
			}
		}
	}

	EdgeClampTask(PanStepTask mapView, long startTime, float startScale, float scaleStep, float x, float y) {
		stepTask = mapView;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleStep = scaleStep;
		this.targetX = x;
		this.targetY = y;
	}

}
