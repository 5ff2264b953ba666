/*
 * Wraps a single scrollable child in a pan-and-zoom layer, where one Matrix maps the child's
 * content to the screen and both drawing and touch input go through it. Touch events update the
 * matrix for one-finger drags and two-finger pinches, then clamp the translation so the content
 * edges stay inside the view. Flicks, zoom changes and scroll stops are reported to an IFlick
 * listener. Single-pointer events are then passed to the parent class with their coordinates
 * mapped back to unzoomed content. dispatchDraw draws the child through the same matrix, or
 * through a cached bitmap while an animation runs. scaleZoomTo starts a handler-driven animation
 * toward a target rectangle, and touch input is swallowed until that animation ends.
 */
package com.ml.view.mobileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ml.callback.PaperlessInterface;
import com.ml.util.MsgLog;

public class ZoomView extends CustomScrollView {
	/**
	 * Callback for scaleZoomTo's animation: onZooming gets the progress from start scale to target
	 * scale, and onZoomAnimationFinished gets the final scale.
	 */
	public interface IZoom {
		void onZooming(float fraction);

		void onZoomAnimationFinished(float scale);
	}

	private static String logTag = "ZoomView";
	private enum TouchMode {
		NONE, DRAG, ZOOM
	}

	private Context context;
	/**
	 * translateX, translateY and scale mirror the matrix's translate and scale entries (values[2],
	 * values[5], values[0]) and are refreshed after every matrix change; the clamped pair is
	 * scratch output of clampTranslation.
	 */
	private float translateX, translateY, clampedTranslateX, clampedTranslateY;
	private float animStartX, animStartY, pivotX, pivotY, animTranslateX, animTranslateY;
	private float minScale = 1.0f;
	private float maxScale = 7.0f;
	private float animStartScale, animTargetScale, animStepScale;
	private float scale = 1.0f;
	protected boolean isAnimating = false;
	private boolean hasMoved = false;
	private final Matrix matrix = new Matrix();
	/**
	 * Snapshot of the matrix taken at gesture start; each move rebuilds the matrix from it, so
	 * drag and pinch deltas are measured from the gesture start and do not compound.
	 */
	private final Matrix savedMatrix = new Matrix();
	private final Paint paint = new Paint();
	private Bitmap drawingCache;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();  //center point
	private float startDistance = 1.0f;
	private Handler handler = new Handler();
	/**
	 * Movement beyond this many pixels from the down point marks a drag as having moved, which
	 * decides whether ACTION_UP reports a scroll stop.
	 */
	private final int touchSlop;

	private TouchMode touchMode = TouchMode.NONE;

	private PaperlessInterface.IFlick flickListener;

	private boolean penMode = false;
	private boolean eraseMode = false;
	public boolean isEnableFlickEvent = true;
	protected boolean disallowProcessTouchEvent = false;

	private IZoom zoomListener = null;

	public ZoomView(Context context) {
		super(context);
		this.context = context;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// handles drag, pinch zoom and flick, then forwards the event with unzoomed coordinates
	private boolean handleActionUp(MotionEvent event) {
		boolean result = true;
		float[] eventXY = null;
		float[] values = new float[9];

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if(!isAnimating && scale >= minScale) {
				savedMatrix.set(matrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = TouchMode.DRAG;
				hasMoved = false;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if(event.getPointerCount() >= 2) {
				startDistance = pointerDistance(event);
				// Pinches that start with the fingers 10 px or less apart are ignored, which keeps
				// startDistance, later used as a divisor, away from tiny values.
				if (startDistance > 10f) {
					savedMatrix.set(matrix);
					computeMidPoint(midPoint, event);
					touchMode = TouchMode.ZOOM;
					setCanScrollVertically(false);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(touchMode == TouchMode.DRAG && !isAnimating) {
				if (!getPenMode() && !getEraseMode() ) {
					// Panning only changes the matrix while zoomed in; at scale 1 or below the
					// drag is still tracked so ACTION_UP can detect a flick.
					if (scale > 1.0f) {
						matrix.set(savedMatrix);
						float dx = event.getX() - startPoint.x;
						float dy = event.getY() - startPoint.y;
						matrix.postTranslate(dx, dy);

						matrix.getValues(values);
						translateX = values[2];
						translateY = values[5];
						scale = values[0];
						if (!isAnimating)
							clampTranslation();
					}
					if (Math.abs(startPoint.x - event.getX()) > touchSlop || Math.abs(startPoint.y - event.getY()) > touchSlop)
						hasMoved = true;
				} else {
					MsgLog.d("[Paperless v1.0]" + logTag , "processSingleTouchEvent SignMode");
				}
			}
			else if(touchMode == TouchMode.ZOOM && !isAnimating && event.getPointerCount() >= 2) {

				float newDistance = pointerDistance(event);
				if (newDistance > 10) {
					matrix.set(savedMatrix);
					// The pinch ratio is applied to the scale captured at gesture start; e.g.
					// distance 200 to 300 gives 1.5, so a start scale of 2 becomes 3, while a
					// start scale of 5 would give 7.5, so the maxScale branch posts 7/5 = 1.4 and
					// lands exactly on 7.
					float touchScale = newDistance / startDistance;
					matrix.getValues(values);
					float curScale = values[0];
					scale = curScale;
					if (curScale * touchScale <= minScale) { 	//curScale * touchScale ==> means the zoom value
						// The midpoint is in view coordinates, so the vertical scroll offset is
						// added to pivot around the same point in the scrolled content.
						matrix.postScale(minScale / curScale, minScale / curScale, midPoint.x, midPoint.y + getScrollY());
					} else if (curScale * touchScale >= maxScale) {
						matrix.postScale(maxScale / curScale, maxScale / curScale, midPoint.x, midPoint.y + getScrollY());
					} else {
						matrix.postScale(touchScale, touchScale, midPoint.x, midPoint.y + getScrollY());
					}

					matrix.getValues(values);
					translateX = values[2];
					translateY = values[5];
					scale = values[0];
					if (!isAnimating)
						clampTranslation();

					if(flickListener != null)
						flickListener.onZoom(scale);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchMode == TouchMode.DRAG) {
				// A flick needs an unzoomed view, more than 120 px of horizontal travel, less than
				// 200 px of vertical travel, and neither pen nor erase mode.
				if (scale <= 1.0f
						&& Math.abs(startPoint.x - event.getX()) > 120 //x-axis swipe gap distance on scaling 1.0
						&& Math.abs(startPoint.y - event.getY()) < 200
						&& !getPenMode() && !getEraseMode()) {
					if (this.isEnableFlickEvent && flickListener != null) {
						// A leftward swipe (ending left of its start) calls onRightFlick, and a
						// rightward swipe calls onLeftFlick, both with zero coordinates and
						// velocity.
						if (event.getX() < startPoint.x) {
							eventXY = new float[] { 0, 0 };
							flickListener.onRightFlick(eventXY[0], eventXY[1], 0f);
							MsgLog.d("[Paperless v1.0]" + logTag , "RIGHT");
						} else {
							eventXY = new float[] { 0, 0 };
							flickListener.onLeftFlick(eventXY[0], eventXY[1], 0f);
							MsgLog.d("[Paperless v1.0]" + logTag , "LEFT");
						}
					}
					// Setting result to false keeps the gesture's final event away from the parent
					// class, so a flick, zoomed drag or pinch does not also act as a tap on the
					// child.
					result = false;
				} else if ((scale > 1f) && hasMoved) {
					onScrollStopped(getScrollY());
					result = false;
				}
			} else if (touchMode == TouchMode.ZOOM) {
				onScrollStopped(getScrollY());
				result = false;
			}
			touchMode = TouchMode.NONE;
			setCanScrollVertically(true);
			matrix.getValues(values);
			translateX = values[2];
			translateY = values[5];
			scale = values[0];
			if (!isAnimating)
				clampTranslation();
			break;
		case MotionEvent.ACTION_POINTER_UP:				//when a secondary pointer is released
			matrix.getValues(values);
			translateX = values[2];
			translateY = values[5];
			scale = values[0];
			if (!isAnimating)
				clampTranslation();
			result = false;
			break;
		}

		invalidate();
		// Only single-pointer events are remapped and forwarded; the point is shifted into
		// scrolled content space, run through the inverse matrix, then shifted back. With scale 2,
		// no translation and no scroll, a touch at (100, 50) reaches the child as (50, 25).
		if(event.getPointerCount() == 1) {
			// invert/shift the event into the child's unzoomed coordinates
			float[] temp = new float[] { getScrollX() + event.getX(), getScrollY() + event.getY() };
			Matrix invertMatrix = new Matrix();
			matrix.invert(invertMatrix);
			invertMatrix.mapPoints(temp);
			event.setLocation(temp[0] - getScrollX(), temp[1] - getScrollY()); 
		}

		if(result) {
			super.dispatchTouchEvent(event);
		}
		// Always reports the event as consumed, even when it was not forwarded.
		return true;
	}

	// make the margin to zero
	private void clampTranslation() {
		boolean xClamped = false;
		boolean yClamped = false;

		// When zoomed in, width minus scaled width is negative and gives the lowest allowed
		// translation; the allowed range is [xRemaining, 0]. With width 1000 and scale 2 it is
		// -1000, so translateX 50 is pulled to 0 and -1200 to -1000. At scale 1 or below the
		// translation is forced to 0.
		int xRemaining = getChildAt(0).getWidth() - (int)(getChildAt(0).getWidth() * scale);
		int yRemaining = getChildAt(0).getHeight() - (int)(getChildAt(0).getHeight() * scale);

		if (xRemaining < 0) {
			if (translateX > 0) {
				clampedTranslateX = 0;
				xClamped = true;
			} else if (translateX < xRemaining) {
				clampedTranslateX = xRemaining;
				xClamped = true;
			}
		} else {
			clampedTranslateX = 0;
			xClamped = true;
		}

		if (yRemaining < 0) {
			if (translateY > 0) {
				clampedTranslateY = 0;
				yClamped = true;
			} else if (translateY < yRemaining) {
				clampedTranslateY = yRemaining;
				yClamped = true;
			}
		} else {
			clampedTranslateY = 0;
			yClamped = true;
		}

		// An axis that needed no clamping keeps its current translation, so its difference is
		// zero; the correction is post-applied as a screen-space shift of the existing matrix.
		if (xClamped == true || yClamped == true) {
			if (yClamped == false) {
				clampedTranslateY = translateY;
			}
			if (xClamped == false) {
				clampedTranslateX = translateX;
			}
			float xDiff = clampedTranslateX - translateX;
			float yDiff = clampedTranslateY - translateY;
			matrix.postTranslate(xDiff, yDiff);
		}
	}

	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private boolean drawCachedView(View childContent, Canvas canvas) {
		// The bitmap path is only used while animating, with the animation cache on and without a
		// hardware layer; otherwise false sends the caller to the live-draw path.
		if (isAnimating && isAnimationCacheEnabled() && getLayerType() != View.LAYER_TYPE_HARDWARE) {
			if (drawingCache == null) {
				childContent.setDrawingCacheEnabled(true);
				drawingCache = childContent.getDrawingCache();
			}
			if (drawingCache != null) {
				paint.setColor(Color.WHITE);
				try {
					canvas.drawBitmap(drawingCache, matrix, paint);
					return true;
				} catch (Exception ex) {

				}
			}
		}
		return false;
	}

	private float pointerDistance(MotionEvent event) {
		double dx = event.getX(0) - event.getX(1);
		double dy = event.getY(0) - event.getY(1);
		double d = Math.sqrt(dx * dx + dy * dy);
		return (float)d;
	}

	private void drawViewWithMatrix(View view, Canvas canvas) {
		// Dropping the cached bitmap here means the next animation captures a fresh snapshot of
		// the child.
		drawingCache = null;
		canvas.save();
		canvas.concat(matrix);
		try {
			view.draw(canvas);
		} catch (Exception ex) {
			// drawing failures are ignored
		}
		canvas.restore();
	}

	/**
	 * Horizontal scrolling is only possible while zoomed in.
	 * @param direction
	 * @return
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		return scale <= 1.0f ? false : true;
	};

	public boolean canScrollHorizontallyFroyo(int direction) {
		return canScrollHorizontally(direction);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		View childContent = getChildAt(0);

		if (!drawCachedView(childContent, canvas))
			drawViewWithMatrix(childContent, canvas);

		// Outside animations every draw schedules another invalidate, so the view keeps redrawing;
		// during animations zoomAnimator schedules redraws instead.
		if (!isAnimating) {
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While a zoom animation runs, every touch event is consumed and nothing reaches the
		// child.
		if (isAnimating){
			return true;
		}else {
			if (disallowProcessTouchEvent){
				return super.dispatchTouchEvent(event);
			}

				return handleActionUp(event);
		}
	}

	public boolean getEraseMode() {
		return eraseMode;
	}

	public boolean getPenMode() {
		return penMode;
	}	
	
	public float getScaleValue() {
		return scale;
	}

	public float[] getTranslateValue() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Returns the magnitudes of the horizontal and vertical translation, dropping their signs.
		return new float[]{Math.abs(values[2]), Math.abs(values[5])};
	}

	public boolean isAnimating()
	{
		return isAnimating;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if(flickListener != null) flickListener.onVerticalScroll(y - oldY);
	}

	@Override
	protected void onScrollStopped(int y) {
		if(flickListener != null) flickListener.onVerticalScrollFinished();
	}

	public float scaleZoomTo(float x, float y, float width, float height, int screenWidth, int screenHeight, IZoom zoomListener) {
		this.zoomListener = zoomListener;
		
		float touchScale = maxScale;
		
		// The point is moved to the rectangle's centre; pivotX/pivotY then hold where that centre
		// currently sits on screen, and animStartX/animStartY hold its distance from the centre of
		// the visible screen area.
		x += width/2;
		y += height/2;

		float halfScreenWidth = screenWidth / 2.0f;
		float halfScreenHeight = (screenHeight / 2.0f) + getScrollY();

		float transX = (x * scale) + translateX;
		float transY = (y * scale) + translateY;
		
		// The target starts at maxScale and shrinks so the rectangle fits the screen width and at
		// most 70% of the screen height; e.g. width 200 on a 1080-wide screen with maxScale 7
		// gives 5.4, and a height of 300 on a 1920-high screen then lowers it to 1344/300 = 4.48.
		if((width * touchScale) > screenWidth){
			touchScale = screenWidth / width;
		}
		if ((height * touchScale) > screenHeight * 0.7f){
			touchScale = ((float) screenHeight / height) * 0.7f;
		}
		// A call made while an animation already runs only returns the computed scale; the running
		// animation's targets are left unchanged.
		if(!this.isAnimating) {
			isAnimating = true;
			pivotX = x * scale + translateX;
			pivotY = y * scale + translateY;
			animStartScale = scale;
			animTargetScale = touchScale;
			animStepScale = 1.0f;
			
			animStartX = halfScreenWidth - transX;
			animStartY = halfScreenHeight - transY;
			animTranslateX = 0.0f;
			animTranslateY = 0.0f;
			handler.removeCallbacks(zoomAnimator);
			handler.post(zoomAnimator);
		}
		return touchScale;
	}

	private Runnable zoomAnimator = new Runnable() {
		@Override
		public void run() {
			// Each tick closes a fraction of the remaining ratio: 20% per step when zooming in and
			// 10% when zooming out. From scale 1 toward 3 the first step is 1.4, giving 1.4.
			// Within 0.5% of the target the animation snaps and ends.
			float animDiff = animTargetScale / scale;

			// IsBetween
			if (Math.abs(animDiff - 1f) > 0.005) {
				isAnimating = true;
				if (animTargetScale > scale) {  //Zoom In
					animStepScale = 1f + (animDiff - 1f) * 0.2f;					
					scale *= animStepScale;
					// A step that would pass the target is undone and animStepScale is set to 1,
					// which sends this tick to the finishing branch below.
					if (scale > animTargetScale) {
						scale /= animStepScale;
						animStepScale = 1f;
					}
				} else {  // Zoom Out
					animStepScale = 1f - (1f - animDiff) * 0.1f;					
					scale *= animStepScale;
					if (scale < animTargetScale) {
						scale /= animStepScale;
						animStepScale = 1f;
					}
				}
				
				if (animStepScale != 1f) {
					float animPrevTranslateX = animTranslateX;
					float animPrevTranslateY = animTranslateY;
					// The accumulated translation grows in proportion to scale/target toward
					// animStartX/animStartY, so the target point reaches the screen centre as the
					// scale reaches the target; only the increment since the last tick is applied.
					animTranslateX = animStartX * (scale / animTargetScale);
					animTranslateY = animStartY * (scale / animTargetScale);
					float xDiff = animTranslateX - animPrevTranslateX;
					float yDiff = animTranslateY - animPrevTranslateY;
					matrix.preTranslate(xDiff / animTargetScale, yDiff / animTargetScale);
					matrix.postScale(animStepScale, animStepScale, pivotX, pivotY);
					// The next tick is scheduled 10 ms later on the same handler.
					handler.postDelayed(zoomAnimator, 10);
					invalidate();

					if (zoomListener != null)
						zoomListener.onZooming((scale - animStartScale) / (animTargetScale - animStartScale));
				} else {
					isAnimating = false;
					animStepScale = 1f;
					float xDiff = animStartX - animTranslateX;
					float yDiff = animStartY - animTranslateY;
					// Finishing applies whatever translation is still owed and snaps the matrix
					// scale to exactly animTargetScale.
					matrix.preTranslate(xDiff / animTargetScale, yDiff / animTargetScale);
					matrix.postScale(animTargetScale / scale, animTargetScale / scale, pivotX, pivotY);
					scale = animTargetScale;
					handler.removeCallbacks(zoomAnimator);
					invalidate();
					if (zoomListener != null)
						zoomListener.onZoomAnimationFinished(scale);
				}
			} else {
				isAnimating = false;
				animStepScale = 1f;
				float xDiff = animStartX - animTranslateX;
				float yDiff = animStartY - animTranslateY;
				matrix.preTranslate(xDiff / animTargetScale, yDiff / animTargetScale);
				matrix.postScale(animTargetScale / scale, animTargetScale / scale, pivotX, pivotY);
				scale = animTargetScale;
				handler.removeCallbacks(zoomAnimator);
				invalidate();
				if (zoomListener != null)
					zoomListener.onZoomAnimationFinished(scale);
			}
			// Runs on every tick, so the listener hears a scroll stop throughout the animation,
			// not only at its end.
			onScrollStopped(getScrollY());
		}
	};

	public void setEnableFlickEvent(boolean isFlickEnable) {
		this.isEnableFlickEvent = isFlickEnable;
	}

	public void setEraseMode(boolean erase) {
		eraseMode = erase;
		// Pen and erase modes are mutually exclusive; turning one on turns the other off, and
		// turning one off leaves the other as it is.
		if(erase) 
			penMode = false;
	}

	// scale effected on main-body view
	public void setFitToZoom(float zoomfactor, float translateX, float translateY) {
		// The matrix is rebuilt unless the current scale already equals the factor; when the
		// factor equals maxScale it is rebuilt anyway. The factor also becomes the new minScale,
		// so pinches cannot go below the fitted size.
		if (scale != zoomfactor || maxScale == zoomfactor) {
			minScale = zoomfactor;
			matrix.reset();
			matrix.postScale(zoomfactor, zoomfactor);
			matrix.postTranslate(translateX, translateY);

			float[] values = new float[9];
			matrix.getValues(values);
			this.translateX = values[2];
			this.translateY = values[5];
			scale = values[0];
			savedMatrix.reset();
			savedMatrix.set(matrix);
			invalidate(); 

			if(flickListener != null) flickListener.onZoom(scale);
		}

		// The scroll-stop report is posted to run after the current pass, and it runs whether or
		// not the matrix was rebuilt.
		post(new Runnable() {	
			@Override
			public void run() {
				onScrollStopped(getScrollY());
			}
		});
	}

	public void setFlickListener(PaperlessInterface.IFlick flickListener) {
		this.flickListener = flickListener;
	}

	public void setMaxZoomValue(float scale) {
		maxScale = scale;
	}

	public void setPenMode(boolean pen ) {
		penMode = pen;
		if(pen) 
			eraseMode = false;
	}

}
