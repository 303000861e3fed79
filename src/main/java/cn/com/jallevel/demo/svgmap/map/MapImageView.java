package cn.com.jallevel.demo.svgmap.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import jp.co.draralor.nrkj.R;

import popup.StationInfoPopup;
import lookup.StationHitIndex;
import unnamed.ShapePreviewView;

/**
 * Map view that draws through ImageView's MATRIX scale type. The shown matrix is baseMatrix
 * followed by userMatrix, and pan and zoom here only ever change userMatrix.
 */
public class MapImageView extends ImageView {

	private float centerX = 0;
	private float centerY = 0;

	/** Handler used to handle drag and zoom. */
	protected Handler handler = new Handler();

	/** Hosting activity context. */
	private Context context;
	
	int mapHeight;
	int mapWidth;
	private ShapePreviewView mapLayer; // 地图说明画层

	/** Base matrix, combined with the user matrix for display. */
	protected Matrix baseMatrix = new Matrix();

	/** User matrix tracks the user pan zoom. */
	protected Matrix userMatrix = new Matrix();

	/** Combined matrix returned by getDisplayMatrix. */
	private final Matrix displayMatrix = new Matrix();

	/** Value cache for getMatrixValue. */
	private final float[] matrixValues = new float[9];

	/** Zoom scale when scale gesture started. */
	private float pinchStartScale = 0.0f;

	/** Touch screen interaction mode; 0 for none, 1 for drag, 2 for pinch zoom. */
	private int touchMode = 0;

	/** Data structures to hold latest x/y positions from touch events. */
	private PointF touchStart = new PointF();
	private PointF secondTouch = new PointF();
	private PointF pinchMidpoint = new PointF();
	private float pinchStartDistance = 1;
	
	/**
	 * Offset the running pan animation has already applied. Each frame translates only the
	 * difference from it, so it must be reset to 0 before a new pan starts.
	 */
	float lastDx = 0;
	float lastDy = 0;
	/**
	 * True while a Handler-driven animation chain is running.
	 */
	boolean animating = false;
	
	boolean dirty = false;

	//  Gesture detector.
	private GestureDetector gestureDetector;

	//  Base scale fitting the map to the screen, at least 1.
	private float baseScale;

	/** Target zoom scale used when centering. */
	float maxScale = 3;

	// 车站查找与弹出窗口
	private StationHitIndex stationIndex;
	private StationInfoPopup stationPopup;
	private int mapMode;

	protected PictureDrawable picture = null;
	private float minScale;

	/**
	 * Constructor for programmatic use.
	 */
	public MapImageView (Context context, int W, int H, ShapePreviewView mapLayer) {
		super(context);
		this.context = context;
		mapHeight = H;
		mapWidth = W;
		this.mapLayer = mapLayer;
		setup();
	}

	/**
	 * Compute coordinates in middle of touch events.
	 */
	private void computeMidpoint (PointF pt, MotionEvent e) {
		// Needs at least two pointers. For example, (100, 200) and (300, 400) give (200, 300).
		float x = e.getX(0) + e.getX(1);
		float y = e.getY(0) + e.getY(1);
		pt.set(x / 2, y / 2);
	}

	/**
	 * Compute the distance of the first touch point from the given point.
	 * 
	 * @return Distance from first pointer.
	 */
	private float distanceToFirstPointer (PointF p, MotionEvent evt) {
		float x = p.x - evt.getX(0);
		float y = p.y - evt.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Compute the distance between the first two touch points.
	 * 
	 * @return Distance between the pointers.
	 */
	private float pointerDistance (MotionEvent evt) {
		float x = evt.getX(0) - evt.getX(1);
		float y = evt.getY(0) - evt.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Compute the distance of the second touch point from the given point.
	 * 
	 * @return Distance from second pointer.
	 */
	private float distanceToSecondPointer (PointF p, MotionEvent evt) {
		float x = p.x - evt.getX(1);
		float y = p.y - evt.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 画层更新。
	 */
	final void updateLayer() {
		// The overlay layer copies the map's matrix, but only once the layer reports it is ready.
		if (mapLayer != null && mapLayer.pendingReveal) {
			mapLayer.revealIfHidden();
			mapLayer.setImageMatrix(getDisplayMatrix());
		}
	}

	/**
	 * 地图坐标转换为画面坐标后处理点击。
	 * @param x 地图坐标
	 * @param y 地图坐标
	 */
	final void tapAt(float x, float y, boolean singleTapUp) {
		if (singleTapUp) {
			float[] values = new float[9];
			getImageMatrix().getValues(values);

			// Map to screen: screen = map * scale + trans. For example, x 100 at scale 2 with
			// trans -50 gives 150. zoomAt always scales both axes equally, so MSCALE_X also serves
			// for y.
			float mapX = (x*values[Matrix.MSCALE_X] + values[Matrix.MTRANS_X]);
			float mapY = (y*values[Matrix.MSCALE_X] + values[Matrix.MTRANS_Y]);

			handleTap(mapX, mapY);
		}
	}

	/**
	 * 底图缩放量计算。
	 */
	private void computeBaseScale() {
		// Fit-to-screen factor, never below 1. For example, a 1080x1920 screen and a 2160x1920 map
		// give min(0.5, 1.0) = 0.5, which is raised to 1.
		float wScale = (float) MapActivity.screenWidth / mapWidth;
		float hScale = (float) MapActivity.screenHeight / mapHeight;
		
		baseScale = Math.min(wScale, hScale);
		if (baseScale < 1.0f) {
			baseScale = 1.0f;
		}
	}

	/**
	 * Common setup code used to set scale type and gesture detector.
	 */
	private void setup () {
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(new GestureListener());
	}

	/**
	 * Stores the map point that setPicture centers on. max is clamped to [1, 10], so 15 becomes 10
	 * and 0.5 becomes 1.
	 */
	public void setCenterAndMaxScale (float x, float y, float max) {
		this.centerX = x;
		this.centerY = y;
		float max0 = 1.0f; // 下限
		float max1 = 10.0f; // 上限

		if (max < max0) {
			maxScale = max0;
		} else if (max > max1) {
			maxScale = max1;
		} else {
			maxScale = max;
		}
	}

	/**
	 * Moves in screen pixels. postTranslate applies after the current scale, so the offset is not
	 * multiplied by the zoom.
	 */
	public void translateBy (float a, float b) {
		userMatrix.postTranslate(a, b);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * 中心缩放。
	 * @param factor 缩放量
	 */
	protected void zoomToCenter (float factor) {
		zoomAt(factor, getWidth() / 2.0f, getHeight() / 2.0f);
	}

	/**
	 * Zoom to the specified scale centered at the specified coordinate.
	 * 
	 * @param scale The target scale.
	 * @param x The x focus.
	 * @param y The y focus.
	 */
	protected void zoomAt (float scale, float x, float y) {
		// compute clamped scale values.
		if (scale > 10.0f) {
			// scale is an absolute user scale, clamped to [minScale, 10]. minScale holds whatever
			// the last getMatrixValue call copied, and is 0 until the first such call.
			scale = 10.0f;
		} else if (scale < minScale) {
			scale = minScale;
		}

		float oldScale = getScale();
		// Converts to the relative factor postScale needs. Going from 2 to 3 posts 1.5 about (x,
		// y), which keeps that screen point fixed.
		float deltaScale = scale / oldScale;
		userMatrix.postScale(deltaScale, deltaScale, x, y);
		setImageMatrix(getDisplayMatrix());
		clampToBounds(true, true);
	}

	/**
	 * Zoom to the specified scale centered at the specified coordinate.
	 * 
	 * @param scale The target scale.
	 * @param x The x focus.
	 * @param y The y focus.
	 * @param stepDuration How long in ms the animation should take to complete.
	 */
	protected void animateZoom (final float scale, final float x, final float y,
			final float stepDuration) {
		// Linear in time, e.g. scale 1 to 3 over 200 ms changes by 0.01 per ms. Elapsed time is
		// capped at stepDuration so the last frame lands exactly on scale.
		long startTime = System.currentTimeMillis();
		final float oldScale = getScale();
		final float deltaScale = scale - oldScale;

		final float step = deltaScale / stepDuration;
		final float startScale = oldScale;
		animating = true;
		handler.post(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				float t = Math.min(stepDuration, now - startTime);
				float nextScale = startScale + step * t;

				zoomAt(nextScale, x, y);
				updateLayer();
				if (t < stepDuration) {
					// post this zoom again for next animation frame.
					handler.post(this);
				} else {
					animating = false;
					updateLayer();
				}
			}
		});
	}

	/**
	 * Starts tracking the back key so that onKeyUp can zoom out.
	 * 
	 * @return true if the keycode was handled here.
	 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// startTracking is required for onKeyUp to see isTracking(). Returning true consumes the
		// press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event) {
		// Back zooms out to scale 1 while the map is zoomed in. At scale 1 or below the key goes
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			if (getScale() > 1) {
				//	中心缩小。
				zoomToCenter(1.0f);
				updateLayer();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Handles the pinch and drag using the pointer position information provided by the {@link MotionEvent}.
	 * 
	 */
	@Override
	public boolean onTouchEvent (MotionEvent event) {
    	((MapActivity) context).onMapTouched();
		
		// The context must be a MapActivity. Moves that pan or zoom reach the gesture detector
		// only as a cancel, so a drag never counts as a tap or double tap.
		boolean captured = false;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The pinch scales relative to the scale at first touch.
			pinchStartScale = getScale();
			touchStart.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_UP:
			touchMode = 0;
			break;
		// Lifting either finger stops moves from taking effect until a pointer goes down again.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			secondTouch.set(event.getX(1), event.getY(1));
			pinchStartDistance = pointerDistance(event);
			// A pinch only starts with fingers over 10 px apart. This also keeps the zoom ratio's
			// divisor away from zero.
			if (pinchStartDistance > 10f) {
				pinchStartScale = getScale();
				computeMidpoint(pinchMidpoint, event);
				touchMode = 2;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				float x = distanceToFirstPointer(touchStart, event);
				// A 10 px slop filters jitter. touchStart follows each applied step, so every
				// translation is incremental.
				if (x > 10f) {
					float dx = event.getX() - touchStart.x;
					float dy = event.getY() - touchStart.y;
					translateBy(dx, dy);
					touchStart.set(event.getX(), event.getY());
					clampToBounds(true, true);
					updateLayer();
					captured = true;
				}
			} else if (touchMode == 2) {
				float distance = pointerDistance(event);
				float distance2 = distanceToSecondPointer(secondTouch, event);
				if (distance > 10f && distance2 > 10f) {
					// Starting scale times the distance ratio, e.g. scale 1.5 with 100 px widened
					// to 200 px gives 3. The focus stays at the midpoint from pinch start.
					float factor = distance / pinchStartDistance;
					zoomAt(pinchStartScale * factor, pinchMidpoint.x, pinchMidpoint.y);
					updateLayer();
					captured = true;
				}
			}
			break;
		}
		if (!captured) {
			gestureDetector.onTouchEvent(event);
		} else {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			gestureDetector.onTouchEvent(cancel);
			cancel.recycle();
		}
		// Always consumes the event so that later moves and ups keep arriving.
		return true;
	}

	/**
	 * Called after position, scale, gets adjusted to ensure you can't go so far that the image
	 * leaves dead space on screen.
	 * 
	 * @param allowOverPanX whether to adjust horizontally
	 * @param allowOverPanY whether to adjust vertically
	 */
	protected void clampToBounds (boolean allowOverPanX, boolean allowOverPanY) {
		// Does nothing before setPicture has supplied a picture.
		if (this.picture == null) {
			return;
		}
		float dx = 0;
		float dy = 0;
		Matrix matrix = getDisplayMatrix();
		RectF displayRect = new RectF(0, 0, this.picture.getPicture().getWidth(), this.picture
				.getPicture().getHeight());
		matrix.mapRect(displayRect);
		float displayHeight = displayRect.height();
		float displayWidth = displayRect.width();

		// Per axis, content smaller than the view is centered. Otherwise an edge that has moved
		// inside the view is pushed back. For example, view height 800 with content 600 tall and
		// top 50 gives dy = 100 - 50 = 50.
		if (allowOverPanY) {
			float viewHeight = getHeight();
			if (displayHeight < viewHeight) {
				dy = (viewHeight - displayHeight) / 2 - displayRect.top;
			} else if (displayRect.top > 0) {
				dy = -displayRect.top;
			} else if (displayRect.bottom < viewHeight) {
				dy = getHeight() - displayRect.bottom;
			}
		}

		if (allowOverPanX) {
			float viewWidth = getWidth();
			if (displayWidth < viewWidth) {
				dx = (viewWidth - displayWidth) / 2 - displayRect.left;
			} else if (displayRect.left > 0) {
				dx = -displayRect.left;
			} else if (displayRect.right < viewWidth) {
				dx = viewWidth - displayRect.right;
			}
		}
		translateBy(dx, dy);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Return the display matrix.
	 * 
	 * @return A matrix that combines base and user translations and scales.
	 */
	protected Matrix getDisplayMatrix () {
		// to avoid allocations etc we'll set and return a returnedMatrix.
		displayMatrix.set(baseMatrix);
		// Applies base first, then user. The returned matrix is shared and is overwritten on the
		// next call.
		displayMatrix.postConcat(userMatrix);
		return displayMatrix;
	}

	/**
	 * 获取中心位置。
	 */
	public float[] getMapCenter() {
		float[] values = new float[9];
		getImageMatrix().getValues(values);

		// Inverts screen = map * scale + trans at the screen center. For example, center 540,
		// trans -460, scale 2 gives 500. Returns {mapX, mapY, scale}.
		float x = (MapActivity.screenWidth / 2.0f - values[Matrix.MTRANS_X])/values[Matrix.MSCALE_X];
		float y = (MapActivity.screenHeight / 2.0f - values[Matrix.MTRANS_Y])/values[Matrix.MSCALE_Y];

		return new float[]{x, y, getScale()};
	}

	/**
	 * Get the value of the specified matrix value. Also refreshes minScale from the base scale.
	 * 
	 * @param whichValue which should be {@link Matrix#MTRANS_X} for instance.
	 * @return the value.
	 */
	protected float getMatrixValue (Matrix matrix, int whichValue) {
		matrix.getValues(matrixValues);
		minScale = getBaseScale();
		return matrixValues[whichValue];
	}

	/**
	 * Get the current scale of the user matrix.
	 * 
	 * @return The scale.
	 */
	protected float getScale() {
		return getScaleOf(userMatrix);
	}
	protected float getScaleOf(Matrix m) {
		return getMatrixValue(m, Matrix.MSCALE_X);
	}

	/**
	 * getBaseScale gets the scale at which the map fits the screen.
	 * 
	 * @return the base scale.
	 */
	public float getBaseScale() {
		return baseScale;
	}

	/**
	 * 点击处理。
	 * @param x 画面坐标。
	 * @param y 画面坐标。
	 */
	private void handleTap(final float x, final float y) {
		// Runs after the current event. It converts screen coordinates back to map units for the
		// hit test.
		handler.post(new Runnable() {
			public void run() {
				float[] values = new float[9];
				getImageMatrix().getValues(values);

				float mapX = (x - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X];
				float mapY = (y - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_X];

				// The index and popup are created on the first tap.
				if (stationIndex == null) {
					stationIndex = StationHitIndex.getInstance();
				}

				String name = stationIndex.findStationAt((int) mapX, (int) mapY);

				if (stationPopup == null) {
					stationPopup = new StationInfoPopup(context);
				}

				if (name != null) {
					if (stationPopup.isShowing()) {
						stationPopup.dismiss();
					}
					// A name ending in _TAPOFF opens an alert instead of the popup, worded by
					// mapMode.
					if (name.endsWith("_TAPOFF")) {
						String error = context.getString( R.string.map_error_not_selecte_station);
						if (MapImageView.this.mapMode == 10) {
							error = context.getString(R.string.map_error_not_selecte_station_18mode);
						} else if (MapImageView.this.mapMode == 20) {
							error = context.getString(R.string.map_error_not_selecte_station_zipang);
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage(error);
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create();
						builder.show();
					} else {
						stationPopup.setStation(x, y, name);
						stationPopup.show();
					}
				} else {
					// A tap that hits no station closes any open popup.
					stationPopup.dismiss();
				}
			}
		});
		
	}
	
	public void smoothCenterOn (float x, float y, boolean singleTapUp) {
		// Each phase of the animation lasts 200 ms.
		animateCenterTo(x, y, 200, singleTapUp);
	}

	/**
	 * Animates to scale 1, pans the given map point to the screen center, then zooms to maxScale.
	 */
	public void animateCenterTo (final float x, final float y, final float stepDuration, final boolean singleTapUp) {
		float[] values = new float[9];
		getImageMatrix().getValues(values);

		float scale = getScale();
		// A scale of exactly 1 skips the zoom-out phase and starts with PanTask. Any other scale
		// starts with ZoomThenPanTask.
		if (scale != 1f) {
			final float zoomSteps = (1.0f - getScale()) / stepDuration;
			final float startScale = getScale();
			
			long startTime = System.currentTimeMillis();

			animating = true;
			handler.post(new ZoomThenPanTask(this, stepDuration, startTime, startScale, zoomSteps, x, y, singleTapUp));
			
		} else {
			getImageMatrix().getValues(values);
			// Offset that brings map point (x, y) to the screen center at scale 1. For example,
			// center 540, x 800, trans -100 gives 540 - 800 + 100 = -160.
			float dx = (MapActivity.screenWidth / 2.0f - x - values[Matrix.MTRANS_X]/values[Matrix.MSCALE_X]);
			float dy = (MapActivity.screenHeight / 2.0f - y - values[Matrix.MTRANS_Y]/values[Matrix.MSCALE_Y]);
			lastDx = 0;
			lastDy = 0;
			float duration = stepDuration;
			long startTime = System.currentTimeMillis();
			animating = true;
			handler.post(new PanTask(this, duration, startTime, dx/duration, dy/duration, x, y, singleTapUp));
		}
	}

	/**
	 * 中心点移动。
	 * @param x 中心坐标。
	 * @param y 中心坐标。
	 */
	public void centerOn (float x, float y) {
		// The same three steps as animateCenterTo without animation: scale 1, pan, then maxScale
		// about the screen center.
		float centerScreenX = MapActivity.screenWidth / 2.0f;
		float centerScreenY = MapActivity.screenHeight / 2.0f;
		float screenScale = 1.0f;

		zoomAt(screenScale, centerScreenX, centerScreenY);
		float values[] = new float[9];
		getImageMatrix().getValues(values);
		
		float dx = (centerScreenX - x - values[Matrix.MTRANS_X]/values[Matrix.MSCALE_X]);
		float dy = (centerScreenY - y - values[Matrix.MTRANS_Y]/values[Matrix.MSCALE_Y]);
		
		translateBy(dx, dy);
		zoomAt(maxScale, centerScreenX, centerScreenY);
		clampToBounds(true, true);
		updateLayer();
	}

	public void setPicture (final PictureDrawable picture, final boolean singleTapUp) {
		super.setImageDrawable(picture);
		
		this.picture = picture;
		// Runs before centering so that minScale, copied from baseScale by getScale, is current
		// when zoomAt clamps. The center is (0, 0) if setCenterAndMaxScale was never called.
		computeBaseScale();
		
		if (singleTapUp) {
			animateCenterTo(centerX, centerY, 200f, false);
		}else {
			centerOn(centerX, centerY);
		}
	}

	public void setMapMode (int mode) {
		mapMode = mode;
	}

	public StationInfoPopup getStationPopup () {
		return stationPopup;
	}

	/**
	 * OnGestureListener class used to process gesture events.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		// 双击事件的触发
		@Override
		public boolean onDoubleTap (MotionEvent e) {
			// Toggles between 1 and 3 about the screen center. Only a scale above 2 counts as
			// zoomed in.
			if (getScale() > 2) {
				animateZoom(1f, MapActivity.screenWidth /2, MapActivity.screenHeight/2, 200f);
			} else {
				animateZoom(3f, MapActivity.screenWidth /2, MapActivity.screenHeight/2, 200f);
			}
			return true;
		}
		// 处理 单击事件的触发

		@Override
		public boolean onSingleTapUp (MotionEvent event) {
			float x = event.getX(); // 获取 单击的 X坐标　　
			float y = event.getY(); // 获取 单击的 Y坐标
			
			// At a scale of exactly 1 a tap opens no popup.
			if (getScale() != 1) {
				handleTap(x, y);
			}
			
			return true;
		}
	}

}
