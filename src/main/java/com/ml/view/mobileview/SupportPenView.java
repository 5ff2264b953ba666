/*
 * Drawing overlay that records freehand strokes. In pen mode (penMode 0), each drag becomes a
 * smoothed path stored as a PathData with its own color and width. In eraser mode (1), any stored
 * stroke whose bounding box meets the eraser trail's box is removed whole. onDraw paints the
 * stored strokes, the stroke in progress and, while the pen is enabled, a pen or eraser icon that
 * follows the finger. A SupportViewEventWrapper is told of added and removed strokes, and
 * recalcPath and addRescalePath map strokes between view sizes.
 */
package com.ml.view.mobileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ml.callback.SupportViewEventWrapper;

import java.util.ArrayList;

public class SupportPenView extends View {

	/**
	 * Shared by all strokes: onDraw resets its width and color for each PathData before drawing
	 * it.
	 */
	private Paint penPaint = null;
	private Paint erasePaint = null;
	/**
	 * The stroke in progress. On lift it is committed to paths as a copy, then reset for reuse.
	 */
	private PathData penPath = null;
	private Path erasePath = null;
	private ArrayList<PathData> paths = null;
	/**
	 * Holds the strokes while setDefaultBackground(false) hides them.
	 */
	private ArrayList<PathData> defaultPaths = null;

	private Bitmap penBitmap = null;
	private Bitmap eraseBitmap = null;

	/**
	 * Icon position in view coordinates. It follows the finger and is clamped in ACTION_MOVE.
	 */
	private float erasePosX = 0;
	private float erasePosY = 0;
	private float lastTouchX = 0;
	private float lastTouchY = 0;

	private SupportViewEventWrapper eventListener = null;
	private boolean modifiedFlag = false;
	private boolean defaultBackground = false;
	private boolean penEnabled = false;
	/**
	 * False while a pen stroke is open. This lets ACTION_DOWN save a stroke whose lift never
	 * arrived, and keeps ACTION_UP from committing twice.
	 */
	private boolean pathEnded = true;
	/**
	 * 0 draws with the pen and 1 erases. Other values record nothing and draw no icon.
	 */
	private int penMode = 0;
	private int penColor = Color.BLACK;
	private int penStrokeWidth = 10;
	private int eraseStrokeWidth = 10;
	private int supportPenSideSize = 68;

	/**
	 * @param bDefaultBackground 기본 백그라운드 사용 여부 , 모바일에서 사용하기 위할땐 기본백그라운드를 사용하지 않도록 true로 설정한다.
	 */
	public SupportPenView(Context context, boolean bDefaultBackground) {
		super(context);

		penPaint = new Paint();
		penPaint.setColor(penColor);
		penPaint.setStrokeWidth(penStrokeWidth);
		penPaint.setAntiAlias(true);

		this.defaultBackground = bDefaultBackground;

		penPaint.setStyle(Paint.Style.STROKE);
		penPaint.setStrokeJoin(Paint.Join.ROUND);
		penPaint.setStrokeCap(Paint.Cap.ROUND);
		// This alpha is overwritten whenever a color is set, because setColor replaces all four
		// ARGB channels.
		penPaint.setAlpha(10);
		penPaint.setDither(true);
		penPaint.setAntiAlias(true);

		erasePaint = new Paint();
		erasePaint.setStrokeWidth(eraseStrokeWidth);
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		// With alpha 0, the eraser trail is tracked but drawn fully transparent.
		erasePaint.setAlpha(0);
		erasePaint.setDither(true);
		erasePaint.setAntiAlias(true);

		penPath = new PathData((int) penPaint.getStrokeWidth(), penPaint.getColor());
		erasePath = new Path();

		paths = new ArrayList<PathData>();
		defaultPaths = new ArrayList<PathData>();
		modifiedFlag = false;

		// Starts the icon at the screen center.
		this.initPenErasePosition(0, 0);
	}

	public void addPaths(ArrayList<PathData> paths) {
		this.paths.addAll(paths);
	}

	public RectF addRescalePath(int oldWidth, int oldHeight, int color, int strokeWidth, ArrayList<Point> points) {
		// This view must sit in a RelativeLayout, or the cast throws ClassCastException.
		RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		int newWidth = relativeLayoutParams.width;
		int newHeight = relativeLayoutParams.height;
		// Points are given in an oldWidth by oldHeight space. Example: old 500 by 1000 and current
		// 1000 by 2000 give scales of 2 and 2. A stroke width of 5 becomes 10, because the width
		// uses only the horizontal scale.
		float widthScale = (float) newWidth / (float) oldWidth;
		float heightScale = (float) newHeight / (float) oldHeight;

		Path path = new Path();

		for (int i = 0; i < points.size(); i++) {
			Point point = points.get(i);
			float x = point.x;
			float y = point.y;
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}

		Matrix matrix = new Matrix();
		matrix.setScale(widthScale, heightScale);
		path.transform(matrix);

		PathData pathData = new PathData((int) (strokeWidth * widthScale), color);
		pathData.setPath(path);
		this.paths.add(pathData);
		this.invalidate();
		// modifiedFlag is forced true only while the listener runs, so the listener sees a
		// modified view. It is then put back to its earlier value.
		boolean modifyFlag = this.modifiedFlag;
		this.modifiedFlag = true;

		if (this.eventListener != null) {
			this.eventListener.onAddPath(this);
		}

		this.modifiedFlag = modifyFlag;

		RectF rect = new RectF();
		// Returns the scaled stroke's bounds including curve extents. An empty point list yields
		// an empty rect at zero.
		path.computeBounds(rect, true);
		return rect;
	}

	// 지우개랑 연필로 그린 stack 모두 삭제
	public void clearPaths() {
		// defaultPaths and the stroke in progress are left untouched.
		this.paths.clear();
		this.invalidate();
	}

	/**
	 * Nulls the paints and lists, so the view must not be drawn or touched afterwards. The icon
	 * bitmaps handed to setImgPen and setImgErase are recycled here.
	 */
	public void destroy() {
		penPaint = null;
		erasePaint = null;

		penPath = null;
		erasePath = null;

		if (paths != null) {
			paths.clear();
		}
		paths = null;

		if (defaultPaths != null) {
			defaultPaths.clear();
		}
		defaultPaths = null;

		if (penBitmap != null) {
			penBitmap.recycle();
		}

		penBitmap = null;

		if (eraseBitmap != null) {
			eraseBitmap.recycle();
		}
		eraseBitmap = null;

	}

	// paths 는 지우개나 선으로 그린 Path 이다
	public ArrayList<PathData> getPaths() {
		// Returns the live list. setDefaultBackground(true) later replaces it with a clone, so a
		// held reference stops tracking the view.
		return this.paths;
	}

	public void initPenErasePosition(int margin_offsetX, int margin_offsetY) {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(displayMetrics);

		int deviceWidth = displayMetrics.widthPixels;
		int deviceHeight = displayMetrics.heightPixels;

		// Example: a 1080 by 1920 display with zero offsets places the icon at 540, 960.
		erasePosX = (deviceWidth * 0.5f) + margin_offsetX;
		erasePosY = (deviceHeight * 0.5f) + margin_offsetY;
	}

	public boolean isPenEnabled() {
		return this.penEnabled;
	}

	public boolean isbModifiedFlag() {
		return modifiedFlag;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 기본 바탕을 회색으로
		if (this.defaultBackground == false) {
			// With defaultBackground false, the view paints light gray. With true, it stays
			// see-through over the page.
			canvas.drawColor(Color.LTGRAY);
		}

		// 이전까지 선으로 그린 Path를 그린다.
		for (PathData pathData : this.paths) {
			this.penPaint.setStrokeWidth(pathData.getStrokeWidth());
			this.penPaint.setColor(pathData.getColor());
			canvas.drawPath(pathData.getPath(), this.penPaint);
		}

		// 현재 그리고 있는 펜 Path를 그린다.
		this.penPaint.setStrokeWidth(this.penPath.getStrokeWidth());
		// Drawn after the stored strokes, so the stroke in progress sits on top.
		this.penPaint.setColor(this.penPath.getColor());
		canvas.drawPath(this.penPath.getPath(), this.penPaint);

		// 현재 그리고 있는 지우개 Path를 그린다.
		canvas.drawPath(erasePath, erasePaint);

		if (penEnabled) {
			// 펜 & 지우개 비트맵을 그린다
			canvas.save();

			// Undoing the canvas matrix draws the icon in unscaled pixels, so it keeps its size at
			// any zoom, while its position is mapped through the matrix by hand. Example: at a
			// scale of 2, a position of 100, 200 maps to 200, 400, then 200, 330 after the
			// 70-pixel raise.
			Matrix matrix = canvas.getMatrix();

			// invert to compensate overall scale
			Matrix inverted = new Matrix();
			matrix.invert(inverted);
			canvas.concat(inverted);

			// compensate for scroll
			float[] pos = new float[]{erasePosX, erasePosY};
			matrix.mapPoints(pos);

			// 비트맵을 위로 70 픽셀 이동
			pos[1] -= 70;

			switch (penMode) {
				case 0:
					try {
						canvas.drawBitmap(this.penBitmap, pos[0], pos[1], null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						canvas.drawBitmap(this.eraseBitmap, pos[0], pos[1], null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}

			canvas.restore();
		}

	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		// With the pen disabled, every event returns false and falls through to the views below.
		if (this.penEnabled) {
			// 이벤트ID 가져오기
			int touchAction = event.getAction();
			int nAction = touchAction & MotionEvent.ACTION_MASK;

			switch (nAction) {
				case MotionEvent.ACTION_DOWN:

					if (penMode == 0) {
						Path path = penPath.getPath();

						// A stroke that is still open, because its lift never arrived, is saved
						// before the path is reused.
						if (pathEnded == false) {
							paths.add(new PathData(penPath));
							path.reset();
						}

						path.moveTo(event.getX(), event.getY());
						pathEnded = false;
					} else if (penMode == 1) {
						erasePath.moveTo(event.getX(), event.getY());
					}

					lastTouchX = event.getX();
					lastTouchY = event.getY();

					erasePosX = event.getX();
					erasePosY = event.getY();


					// ACTION_UP notifies onAddPath only while this flag is set.
					modifiedFlag = true;
					handled = true;
					break;

				case MotionEvent.ACTION_UP:
					if (penMode == 0) {
						if (pathEnded == false) {
							// A copy is stored because penPath's Path is reset and reused for the
							// next stroke.
							paths.add(new PathData(penPath));
							penPath.getPath().reset();

							if (isbModifiedFlag() && this.eventListener != null) {
								this.eventListener.onAddPath(this);
							}

							lastTouchX = event.getX();
							lastTouchY = event.getY();

							this.pathEnded = true;
						}
					} else if (penMode == 1) {
						RectF erasePathBounds = new RectF();
						erasePath.computeBounds(erasePathBounds, false);

						// Walking backward keeps each removal from shifting indices not yet
						// visited. Bounds use control points, so a stroke is erased when its box
						// meets the box around the whole eraser trail so far, even if the lines
						// never cross.
						for (int i = paths.size() - 1; i >= 0; i--) {
							PathData pathData = paths.get(i);

							RectF penPathBounds = new RectF();
							pathData.getPath().computeBounds(penPathBounds, false);

							if (RectF.intersects(erasePathBounds, penPathBounds)) {
								paths.remove(pathData);
							}
						}

						erasePath.reset();

						if (this.eventListener != null) {
							// Fires after every eraser lift, even when nothing was removed.
							this.eventListener.onRemovePath(this);
						}
					}

					invalidate();
					handled = true;
					break;

				case MotionEvent.ACTION_MOVE:
					int size = event.getPointerCount();
					// 두 손가락 이동은 처리하지 않는다
					if (size != 2) {
						if (penMode == 0) {
							if (this.pathEnded == false) {
								// Smooths the stroke by using the previous point as the control
								// point and the midpoint to the new point as the end. Example:
								// previous 10, 10 and new 20, 30 give control 10, 10 and end 15,
								// 20.
								penPath.getPath().quadTo(lastTouchX, lastTouchY, (event.getX() + lastTouchX) / 2, (event.getY() + lastTouchY) / 2);

								lastTouchX = event.getX();
								lastTouchY = event.getY();
							}
						} else if (penMode == 1) {
							this.erasePath.lineTo(event.getX(), event.getY());

							RectF erasePathBounds = new RectF();
							erasePath.computeBounds(erasePathBounds, false);

							for (int i = paths.size() - 1; i >= 0; i--) {
								PathData pathData = paths.get(i);

								RectF penPathBounds = new RectF();
								pathData.getPath().computeBounds(penPathBounds, false);

								if (RectF.intersects(erasePathBounds, penPathBounds)) {
									paths.remove(pathData);
								}
							}
						}

						this.erasePosX = event.getX();
						this.erasePosY = event.getY();

						float supportImgDefaultYPaddig = 64.0f;
						float delPadding = 30.0f;

						// Example: a width of 1080 with side 68 caps the icon's x at 1012.
						float maxX = getWidth() - this.supportPenSideSize;
						if (this.erasePosX >= maxX) {
							this.erasePosX = maxX;
						}

						// Example with side 68: a height of 1500 caps y at 1500 + 64 - 68 = 1496,
						// and any y at or below 64 becomes 68 - 30 = 38.
						float maxY = getHeight() + supportImgDefaultYPaddig;
						if (this.erasePosY >= (maxY - this.supportPenSideSize)) {
							this.erasePosY = maxY - this.supportPenSideSize;
						} else if (this.erasePosY <= supportImgDefaultYPaddig) {
							this.erasePosY = this.supportPenSideSize - delPadding;
						}

						modifiedFlag = true;
						invalidate();
						handled = true;
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					if (this.penMode == 0) {
						// A second finger cancels the stroke in progress. Because pathEnded is
						// set, the following lift commits nothing.
						penPath.getPath().reset();
						this.pathEnded = true;
					}

					handled = true;
					break;
			}

		}

		return handled;
	}


	public void recalcPath(int newWidth, int newHeight) {
		// Reads the old size from this view's RelativeLayout params and writes the new size back,
		// so nothing else may change those params first.
		RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		int oldWidth = relativeLayoutParams.width;
		int oldHeight = relativeLayoutParams.height;

		// Example: going from 1000 to 1500 wide gives a scale of 1.5 and moves an icon x of 400 to
		// 600. Stored paths are transformed in place, keep their stroke widths, and the stroke in
		// progress is not scaled.
		float widthScale = newWidth / (float) oldWidth;
		float heightScale = newHeight / (float) oldHeight;

		Matrix matrix = new Matrix();
		matrix.setScale(widthScale, heightScale);

		for (PathData path : this.paths) {
			path.setMatrix(matrix);
		}

		relativeLayoutParams.width = newWidth;
		relativeLayoutParams.height = newHeight;

		this.erasePosX *= widthScale;
		this.erasePosY *= heightScale;
	}

	public void setAntiAlias(boolean bAntiAlias) {
		this.penPaint.setAntiAlias(bAntiAlias);
	}

	public void setDefaultBackground(boolean bDefaultBackground) {
		if (bDefaultBackground) {
			// true restores the stashed strokes and empties the stash. false stashes the current
			// strokes and clears the visible list in place, which also empties any list obtained
			// earlier from getPaths.
			this.paths = (ArrayList<PathData>) this.defaultPaths.clone();
			this.defaultPaths.clear();
		} else {
			this.defaultPaths = (ArrayList<PathData>) this.paths.clone();
			this.paths.clear();
		}

		this.invalidate();
	}

	public void setEventListener(SupportViewEventWrapper eventListener) {
		this.eventListener = eventListener;
	}

	public void setImgErase(Bitmap eraserImg) {
		this.eraseBitmap = eraserImg;
	}

	public void setImgPen(Bitmap penImg) {
		this.penBitmap = penImg;
	}

	public void setPaths(ArrayList<PathData> paths) {
		// Adopts the caller's list itself, so later touch edits change that list.
		this.paths = paths;
	}

	public void setPenColor(int nPenColor) {
		this.penPaint.setColor(nPenColor);
		// Setting penPath as well makes the next stroke use the new color, while stored strokes
		// keep theirs.
		this.penPath.setColor(nPenColor);
		this.penColor = nPenColor;
	}

	public void setPenEnable(boolean penEnable) {
		this.penEnabled = penEnable;
		this.invalidate();
	}

	public void setPenMode(int nMode) {
		this.penMode = nMode;
		this.invalidate();
	}

	public void setPenStrokeWidth(int nStrokeWidth) {
		this.penPaint.setStrokeWidth(nStrokeWidth);
		this.penPath.setStrokeWidth(nStrokeWidth);
		this.penStrokeWidth = nStrokeWidth;
	}

	public void setSupportPenSideSize(int size) {
		this.supportPenSideSize = size;
	}

	public void setbModifiedFlag(boolean bModifiedFlag) {
		this.modifiedFlag = bModifiedFlag;
	}

	/**
	 * A stroke: a Path plus the color and width it was drawn with, so each stroke renders as
	 * recorded whatever the later pen settings.
	 */
	public class PathData {
		private int color;
		private Path path = null;
		private int strokeWidth;

		public PathData(PathData pathData) {
			// A new Path copies the source, so resetting penPath afterwards leaves this copy
			// intact.
			this.path = new Path(pathData.path);
			path.addPath(path);
			this.strokeWidth = pathData.strokeWidth;
			this.color = pathData.color;
		}

		public PathData(int strokeWidth, int color) {
			this.path = new Path();
			this.strokeWidth = strokeWidth;
			this.color = color;
		}

		public int getColor() {
			return this.color;
		}

		public Path getPath() {
			return this.path;
		}

		public int getStrokeWidth() {
			return this.strokeWidth;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public void setMatrix(Matrix m) {
			// Transforms the path in place, so repeated calls compound.
			this.path.transform(m);
		}

		public void setPath(Path path) {
			this.path = path;
		}

		public void setStrokeWidth(int strokeWidth) {
			this.strokeWidth = strokeWidth;
		}
	} // PathData
}
