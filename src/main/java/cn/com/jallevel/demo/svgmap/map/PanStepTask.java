/*
 * Second stage after ZoomThenPanTask. It pans the target map point toward the screen centre,
 * spreading the offset linearly over durationMs and reposting itself each frame. At the end it
 * clamps once and sets up a zoom from the current scale to maxScale over the same time. It then
 * picks a focus point and hands off to EdgeClampTask.
 */
package cn.com.jallevel.demo.svgmap.map;

class PanStepTask implements Runnable {
	final ZoomThenPanTask zoomTask;
	final long startTime;
	final float dxStep;
	final float dyStep;
	
	@Override
	public void run() {
		long now = System.currentTimeMillis();
		float currentMs = Math.min(zoomTask.durationMs, now - startTime);
		// Incremental move: applies the new total minus lastDx/lastDy, which ZoomThenPanTask reset
		// to 0 before posting this task.
		zoomTask.mapView.translateBy(dxStep * currentMs - zoomTask.mapView.lastDx, dyStep * currentMs - zoomTask.mapView.lastDy);
    	zoomTask.mapView.lastDx = dxStep * currentMs;
    	zoomTask.mapView.lastDy = dyStep * currentMs;
		// Unlike the final stage, there is no per-frame clamp here; bounds are enforced once the
		// pan completes.
		if (currentMs < zoomTask.durationMs) {
			zoomTask.mapView.handler.post(this);
		} else {
			zoomTask.mapView.animating = false;
			zoomTask.mapView.clampToBounds(true, true);
			final float zoomSteps = (zoomTask.mapView.maxScale - zoomTask.mapView.getScale()) / zoomTask.durationMs;
			final float startScale = zoomTask.mapView.getScale();
			final long startScaleTime = System.currentTimeMillis();
			float x = MapActivity.screenWidth / 2.0f;
			float y = MapActivity.screenHeight / 2.0f;

			// Near an edge the zoom focus follows the point instead of the centre. With
			// screenWidth 1080 and mapWidth 2000, x=1900 gives focus 1080-100=980, while x=100
			// gives 100.
			if (zoomTask.x < x) {
				x = zoomTask.x;
			} else if (zoomTask.mapView.mapWidth - zoomTask.x < x) {
				x = MapActivity.screenWidth - (zoomTask.mapView.mapWidth - zoomTask.x);
			}
			
			if (zoomTask.y < y) {
				y = zoomTask.y;
			} else if (zoomTask.mapView.mapHeight - zoomTask.y < y) {
				y = MapActivity.screenHeight - (zoomTask.mapView.mapHeight - zoomTask.y);
			}

			zoomTask.mapView.animating = true;
			zoomTask.mapView.handler.post(new EdgeClampTask(this, startScaleTime, startScale, zoomSteps, x, y));
		}

	}

	PanStepTask (ZoomThenPanTask zoomTask, long startTime, float dxStep, float dyStep) {
		this.zoomTask = zoomTask;
		this.startTime = startTime;
		this.dxStep = dxStep;
		this.dyStep = dyStep;
	}

}
