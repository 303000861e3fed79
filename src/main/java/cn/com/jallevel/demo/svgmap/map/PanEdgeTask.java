/*
 * Second stage of the chain that PanTask starts when the view is already at scale 1. It zooms
 * about (targetX, targetY) by scaleStep per millisecond, reposting itself until durationMs has
 * passed. It then measures how near the target map point lies to each map edge. A non-zero offset
 * is animated by PanFinalTask; no offset ends the chain with a clamp, tapAt and a layer refresh.
 */
package cn.com.jallevel.demo.svgmap.map;

class PanEdgeTask implements Runnable {
	final PanTask panTask;
	final long startTime;
	final float startScale;
	final float scaleStep;
	final float targetX;
	final float targetY;

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		float currentMinute = Math.min(panTask.durationMs, now - startTime);
		float scale = startScale + scaleStep * currentMinute;
		panTask.mapView.zoomAt(scale, targetX, targetY);

		if (currentMinute < panTask.durationMs) {
			panTask.mapView.handler.post(this);
		} else {
			panTask.mapView.animating = false;
			float dx = 0;
			float dy = 0;
			
			float x = MapActivity.screenWidth / 2.0f;
			float y = MapActivity.screenHeight / 2.0f;

			if (panTask.x < x) {
				dx = panTask.x * panTask.mapView.maxScale;
				// At the left edge, with half width 540 and maxScale 3, x=200 gives 600, which is
				// at least 540, so dx=540-200=340.
				dx = dx >= x ? x - panTask.x : dx;
			} else if (panTask.mapView.mapWidth - panTask.x < x) {
				// At the right edge, with mapWidth 2000, x=1900 gives 300, so dx=-300; x=1800
				// gives 600, so dx=2000-1800-540=-340.
				dx = (panTask.mapView.mapWidth - panTask.x)
						* panTask.mapView.maxScale;
				dx = dx >= x ? panTask.mapView.mapWidth
						- panTask.x - x : -dx;
			} else {
				dx = 0;
			}

			if (panTask.y < y) {
				dy = panTask.y * panTask.mapView.maxScale;
				dy = dy >= y ? y - panTask.y : dy;
			} else if (panTask.mapView.mapHeight - panTask.y < y) {
				dy = (panTask.mapView.mapHeight - panTask.y)
						* panTask.mapView.maxScale;
				dy = dy >= y ? panTask.mapView.mapHeight
						- panTask.y - y : -dy;
			} else {
				dy = 0;
			}

			if (dx == 0 && dy == 0) {
				panTask.mapView.clampToBounds(true, true);
				panTask.mapView.tapAt(panTask.x, panTask.y, panTask.enabled);
				panTask.mapView.updateLayer();
			} else {
				// Reuses PanTask's durationMs, so the edge pan runs as long as each earlier stage.
				float duration = panTask.durationMs;
				long startMove = System.currentTimeMillis();
				panTask.mapView.lastDx = 0;
				panTask.mapView.lastDy = 0;
				panTask.mapView.animating = true;
				panTask.mapView.handler.post(new PanFinalTask(this, startMove, dx/duration, dy/duration));
			}
		}
	}

	PanEdgeTask(PanTask mapView, long startTime, float startScale, float scaleStep, float x, float y) {
		panTask = mapView;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleStep = scaleStep;
		this.targetX = x;
		this.targetY = y;
	}

}
