/*
 * A custom ImageView lets the user drag a finger over a bitmap to mark rectangular masked areas.
 * Touch down starts a new stroke path, move extends it as a live line, and lift turns the down and
 * lift points into a rectangle in maskedList, widened to at least the stroke width and clamped to
 * the image size. onDraw paints the live path and fills each stored rectangle. paints and paths
 * grow in step, one pair per stroke, and undoPath walks both back together with maskedList.
 */
package com.quariro.mobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class MaskingCanvasView extends ImageView
{
    /**
     * Float corners come from finishRect: left/top is the touch-down point and right/bottom the
     * lift point, so left can exceed right; maskedRect stays null until onDraw has run.
     */
    public class RectData
    {
        public Rect maskedRect;
        private float left, top, right, bottom;
        
        private RectData(float left, float top, float right, float bottom) 
        {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

	private Paint currentPaint;
	private Path path;
	private float lastX, lastY;
	private int strokeWidth;
	private int strokeColor;
	private int imageWidth, imageHeight;
	private int defaultRectWidthDp = 15;
	private int shadeColor = 0xff444444;
	private Paint rectPaint;
	private int rectColor = 0xff000000;

	private ArrayList<Paint> paints = new ArrayList<Paint>();
	private ArrayList<Path> paths = new ArrayList<Path>();
	private ArrayList<RectData> maskedList = new ArrayList<RectData>();

	public MaskingCanvasView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}

	/**
	 * Limits pt to 0..maximum, e.g. -3 becomes 0 and 1200 with maximum 1080 becomes 1080.
	 */
	private float clamp(float pt, int maximum, int caller){
		if(pt < 0) return 0;
		else if(pt > maximum) return maximum;
		return pt;
	}

	private float dpToPx(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // Scales by density relative to 160 dpi, e.g. 15 dp on a 480 dpi screen gives 45 px.
	    return dp * (metrics.densityDpi / 160f);
	}

	private Paint createPaint(int of_Color)
	{
	    Paint paint = new Paint();
	    paint.setStrokeWidth(strokeWidth);
	    paint.setAntiAlias(true);
	    paint.setDither(true);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeJoin(Paint.Join.MITER);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    paint.setColor(of_Color);
	    return paint;
	}

	private Path createPath()
	{
	    return new Path();
	}

	/**
	 * Pads a thin drag so each side spans at least strokeWidth, e.g. strokeWidth 45, lastY 100, y
	 * 120: the gap 20 leaves 25, so 12.5 goes to each side, giving 87.5 and 132.5.
	 */
	private void finishRect(float x, float y)
	{
		if(Math.abs(lastY - y) < strokeWidth){/* 세로방향 선이 충분히 굵은 지 검사*/
			float workWidth = strokeWidth - Math.abs(lastY - y);
			float forOneSide = workWidth / 2f;
			if(lastY > y){
				lastY += forOneSide;
				y -= forOneSide;
			} else{
				lastY -= forOneSide;
				y += forOneSide;
			}
		}

		if(Math.abs(lastX - x) < strokeWidth){/* 가로방향 선이 충분히 굵은 지 검사*/
			float workWidth = strokeWidth - Math.abs(lastX - x);
			float forOneSide = workWidth / 2f;
			if(lastX > x){
				lastX += forOneSide;
				x -= forOneSide;
			} else{
				lastX -= forOneSide;
				x += forOneSide;
			}
		}

		lastX = clamp(lastX, imageWidth, 1);
		lastY = clamp(lastY, imageHeight, 2);
		x = clamp(x, imageWidth, 3);
		y = clamp(y, imageHeight, 4);
		maskedList.add(new RectData(lastX, lastY, x, y));
		// Only the live line is cleared; the path object stays in paths so undoPath can step back
		// to it.
		path.reset();
	}

	/**
	 * strokeWidth must be set before newStroke, because createPaint reads it for the new paint.
	 */
	private void initPaint()
	{
		/*현재 기기의 화면 밀도에 맞춰서 dp 단위의 선 굵기가 스크린 위에서 몇 픽셀로 표현될 지 결정*/
		strokeWidth = (int) dpToPx(defaultRectWidthDp, getContext());

		/*현재 가려진 영역을 표시할 선*/
		strokeColor = shadeColor;
		// Creates the first paint/path pair so onDraw and move events have a path before any touch
		// down.
		newStroke(strokeColor);

		/*이전까지 그려낸 가려진(masked) 영역 표시*/
		rectPaint = new Paint();
		rectPaint.setStyle(Paint.Style.FILL);
		rectPaint.setColor(rectColor);
		rectPaint.setStrokeWidth(strokeWidth);
	}

	/**
	 * Each touch down adds a fresh pair, and its point is kept as the rectangle's first corner.
	 */
	private void startStroke(float x, float y)
	{
		newStroke(strokeColor);
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	private void newStroke(int Color)
	{
		currentPaint = createPaint(Color);
		path = createPath();
		paints.add(currentPaint);
		paths.add(path);
	}

	/**
	 * Only the drawn line changes; the rectangle uses just the down and lift points.
	 */
	private void extendStroke(float x, float y)
	{
		path.lineTo(x, y);
	}

	public ArrayList<RectData> getMaskedList(){
		return maskedList;
	}

	public Point getScreenSize(){
		return new Point(getWidth(), getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawPath(path, currentPaint);
		Rect temp = null;
		for(RectData rd : maskedList){
			// Casting truncates, so 87.5 becomes 87.
			temp = new Rect((int)rd.left, (int)rd.top, (int)rd.right, (int)rd.bottom);
			rd.maskedRect = temp;/* 그려진 영역을 int 좌표의 Rect로 변환하여 보관한다.*/
			canvas.drawRect(temp, rectPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		// Only down, move and up are handled; any other action just redraws.
		if(action == MotionEvent.ACTION_DOWN) /* A finger touches the screen*/{
		    startStroke(x, y);
		}
		else if(action == MotionEvent.ACTION_MOVE) /* A finger moves*/{
		    extendStroke(x, y);
		}
		else if(action == MotionEvent.ACTION_UP) /* All fingers are lifted from the screen*/{
			finishRect(x, y);
		}
		invalidate();
		// Returning true keeps the rest of the gesture's move and up events coming to this view.
		return true;
	}

	/**
	 * Clears all lists, then recreates one pair so path and currentPaint are never null in onDraw;
	 * the stroke picks up the latest shadeColor.
	 */
	public void resetView(){
		/*현재 가려진 영역을 표시할 선*/
		strokeColor = shadeColor;
		path.reset();
		currentPaint.reset();

		/*이전까지 그려낸 가려진(masked) 영역 표시*/
		paints.clear();
		paths.clear();
		maskedList.clear();

		strokeWidth = (int) dpToPx(defaultRectWidthDp, getContext());
		newStroke(strokeColor);
		invalidate();
	}


	/**
	 * Only strokes started afterwards use the new width, and finishRect pads to it.
	 */
	public void setDefaultRectWidthDp(int of_Dp){
		defaultRectWidthDp = of_Dp;
		strokeWidth = (int) dpToPx(defaultRectWidthDp, getContext());
		rectPaint.setStrokeWidth(strokeWidth);
	}

	@Override
	public void setImageBitmap(Bitmap of_Bitmap) {
		// A null or recycled bitmap is ignored, keeping the previous image and clamp bounds.
		if(of_Bitmap != null){
			if(!of_Bitmap.isRecycled()){
				imageWidth = of_Bitmap.getWidth();
				imageHeight = of_Bitmap.getHeight();
				super.setImageBitmap(of_Bitmap);
			}
		}
	}
	
	/**
	 * Keeps aspect ratio from the target width and ignores the passed height, e.g. 2000x1000
	 * scaled to width 1080 gives height 540; clamp bounds follow the scaled size.
	 */
	public void setImageBitmap(Bitmap of_Bitmap, int of_TargetWidth, int of_TargetHeight) 
	{
		// 이미지 너비 비율에 따른 높이 
		double dProportionHeight = (double)of_Bitmap.getHeight() / (double)of_Bitmap.getWidth();

		// 뷰의 높이에 비율 적용
		of_TargetHeight = (int)(of_TargetWidth * dProportionHeight);
		
		// 이미지 스케일링
		Bitmap resizedbm = Bitmap.createScaledBitmap(of_Bitmap, of_TargetWidth, of_TargetHeight, false);
		
		imageWidth = resizedbm.getWidth();
		imageHeight = resizedbm.getHeight();
		super.setImageBitmap(resizedbm);
	}

	public void setRectColor(int of_Color){
		rectColor = of_Color;
		rectPaint.setColor(rectColor);
		invalidate();
	}

	public void setShadeColor(int of_Color)
	{
		// New strokes take this color only after resetView copies it into strokeColor.
		shadeColor = of_Color;
	}

	public void undoPath(){
		// With three pairs, index 1 becomes current and index 2 is dropped. With only one left,
		// resetView empties maskedList too, so the check below also resets.
		if(paints.size() > 1)
		{
			currentPaint = paints.get(paints.size()-2);
			path = paths.get(paths.size()-2);
			paints.remove(paints.size()-1);
			paths.remove(paths.size()-1);
			strokeColor = currentPaint.getColor();
			strokeWidth = (int) currentPaint.getStrokeWidth();
		}
		else resetView();
		if(maskedList.size() > 0) maskedList.remove(maskedList.size()-1);
		else resetView();
		invalidate();
	}
}
