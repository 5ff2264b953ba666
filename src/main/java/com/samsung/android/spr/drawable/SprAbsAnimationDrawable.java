/*
 * Base Drawable for animated SPR documents. It draws mAnimationDocument through the renderer
 * factory, either straight to the canvas or through an offscreen bitmap cache, and while the
 * animation is running a handler-scheduled runnable invalidates it about every 16 ms. Subclasses
 * supply mAnimator and the document; the nested animator listener classes keep mIsRunning in step
 * with the animator and forward events to an optional SprAnimationListener. Tinting goes through a
 * hidden Drawable method found by reflection, and a filter set with setColorFilter takes
 * precedence over the tint. While mViewDirty is set, the next draw reruns preDraw and, when
 * caching is on, rebuilds the cache canvas.
 */
package com.samsung.android.spr.drawable;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.engine.SprRendererFactory;

import java.lang.reflect.Method;

public abstract class SprAbsAnimationDrawable extends Drawable implements Animatable {

	public interface SprAnimationListener {
		void onAnimationCancel(Animator animation);
		void onAnimationEnd(Animator animation);
		void onAnimationPause(Animator animation);
		void onAnimationRepeat(Animator animation);
		void onAnimationResume(Animator animation);
		void onAnimationStart(Animator animation);
	}

	public static final int REPEAT_COUNT_INFINITE = -1;
	public static final int REPEAT_MODE_RESTART = 1;
	public static final int REPEAT_MODE_REVERSE = 2;
	protected static final long DEFAULT_DURATION = 1000;
	/**
	 * Integer division makes this 16 ms, which is slightly faster than 60 frames per second.
	 */
	protected static final long FRAME_DURATION = 1000 / 60;

	/**
	 * Null when the reflective lookup failed; updateTintFilterInternal then always returns null.
	 */
	private static final Method mUpdateTintFilter;

	protected SprDocument mAnimationDocument;
	protected Animator mAnimator = null;
	protected boolean mIsRunning = false;
	protected boolean mIsReverse = false;
	protected boolean mNinePatch;
	protected long mDuration = DEFAULT_DURATION;
	protected long mStartTime;
	protected Handler mHandler = new Handler();
	protected int mRepeatCount = 0;
	protected int mRepeatMode = REPEAT_MODE_RESTART;

	protected Paint mPaint = new Paint();
	/**
	 * Set by bounds changes, by cache settings and by destroying the cache; cleared by the next
	 * draw after it has run preDraw.
	 */
	protected boolean mViewDirty = true;

	private PorterDuffColorFilter mTintFilter;
	private ColorStateList mColorStateList;
	private PorterDuff.Mode mTintMode;
	private ColorFilter mColorFilter;
	private static float mDeviceDensity;

	private Bitmap mCacheBitmap = null;
	private Canvas mCacheCanvas = null;
	private boolean mCacheEnabled = false;
	private int mCacheWidth = 0;
	private int mCacheHeight = 0;
	private int mCacheStartX = 0;
	private int mCacheStartY = 0;
	private SprAnimationListener mListener;

	static {
		Method m = null;
		try {
			// Any lookup failure is swallowed, so the class still loads and tinting simply stays
			// off.
			m = Drawable.class.getDeclaredMethod("updateTintFilter", new Class[] { PorterDuffColorFilter.class, ColorStateList.class, PorterDuff.Mode.class });
		} catch (Exception e) {
		}
		mUpdateTintFilter = m;
	}

	// /////////////////////////////////////////////////////////////////////////
	// UTILITY FUNCTION
	// /////////////////////////////////////////////////////////////////////////

	private static float getDeviceDensityScale() {
		// Cached in a static field, where 0 means not yet read. The qemu property overrides the ro
		// one, which defaults to 160. The division keeps the fraction, so 480 gives 3 and 420 gives 2.625.
		if (mDeviceDensity == 0) {
			Class c;
			try {
				c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("getInt", String.class, int.class);
				mDeviceDensity = ((Integer) get.invoke(c, "qemu.sf.lcd_density", ((Integer) get.invoke(c, "ro.sf.lcd_density", 160)).intValue())).intValue()
						/ 160f;
			} catch (Exception e) {
				e.printStackTrace();
				mDeviceDensity = 1.0f;
			}
		}
		return mDeviceDensity;
	}

	private PorterDuffColorFilter updateTintFilterInternal(PorterDuffColorFilter tintFilter, ColorStateList tint, PorterDuff.Mode tintMode) {
		if (mUpdateTintFilter == null) {
			return null;
		}
		PorterDuffColorFilter porterDuffColorFilter = null;
		// Access is opened only for the call and closed again afterwards. Exceptions from invoke
		// are swallowed and leave the result null, and that null then replaces the stored tint
		// filter.
		mUpdateTintFilter.setAccessible(true);
		try {
			porterDuffColorFilter = (PorterDuffColorFilter) mUpdateTintFilter.invoke(this, new Object[] { tintFilter, tint,
					tintMode });
		} catch (Exception e) {
		}
		mUpdateTintFilter.setAccessible(false);
		return porterDuffColorFilter;
	}

	// /////////////////////////////////////////////////////////////////////////
	// PROTECTED FUNCTION
	// /////////////////////////////////////////////////////////////////////////

	protected void drawRenderer(Canvas canvas, int width, int height) {
		// The document is drawn at the full bounds size even when the target is the cache canvas.
		SprRendererFactory.getInstance().draw(canvas, mAnimationDocument, mAnimationDocument.isNinePatch(), mAnimationDocument.mDensity, width, height);
	}

	protected void predrawRenderer(Canvas canvas, int width, int height) {
		SprRendererFactory.getInstance().preDraw(mAnimationDocument, mPaint, width, height);
	}

	// /////////////////////////////////////////////////////////////////////////
	// OVERRIDED FUNCTION
	// /////////////////////////////////////////////////////////////////////////

	@Override
	protected void finalize() throws Throwable {
		// Stops the animator, removes any pending updater and recycles the cache bitmap before the
		// object is collected.
		stop();
		unscheduleSelf(mUpdater);
		destroyDrawingCache();
		super.finalize();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Empty bounds draw nothing and leave mViewDirty unchanged.
		if (bounds.width() <= 0 || bounds.height() <= 0) {
			return;
		}
		// When caching is enabled with a zero-sized cache rect, nothing is drawn at all.
		if (mCacheEnabled && (mCacheWidth == 0 || mCacheHeight == 0)) {
			return;
		}
		// A filter set through setColorFilter overrides the tint filter; both may be null, which
		// leaves mPaint with no filter.
		if (mColorFilter == null) {
			mPaint.setColorFilter(mTintFilter);
		} else {
			mPaint.setColorFilter(mColorFilter);
		}
		canvas.save();
		// The renderer works in bounds-local coordinates, so the canvas origin moves to the
		// bounds' top-left corner.
		canvas.translate(bounds.left, bounds.top);
		int width = bounds.width();
		int height = bounds.height();
		if (!mCacheEnabled) {
			if (mViewDirty) {
				predrawRenderer(canvas, bounds.width(), bounds.height());
				mViewDirty = false;
			}
			drawRenderer(canvas, width, height);
		} else {
			if (mViewDirty) {
				predrawRenderer(canvas, bounds.width(), bounds.height());

				int cacheWidth = mCacheWidth;
				int cacheHeight = mCacheHeight;

				// Negative sizes, from a cache rect whose right or bottom edge is smaller than its
				// left or top edge, pass the earlier zero check and stop here.
				if ((cacheWidth <= 0) || (cacheHeight <= 0)) {
					canvas.restore();
					mViewDirty = false;
					return;
				}

				// The bitmap is reused while its size matches. Otherwise the old one is recycled
				// and a new ARGB_8888 bitmap is allocated.
				if ((mCacheBitmap == null) || (cacheWidth != mCacheBitmap.getWidth()) || (cacheHeight != mCacheBitmap.getHeight())) {
                    if ((mCacheBitmap != null) && (!mCacheBitmap.isRecycled())) {
                    	mCacheBitmap.recycle();
                    }
					mCacheBitmap = Bitmap.createBitmap(cacheWidth, cacheHeight, Bitmap.Config.ARGB_8888);
				}
				mCacheCanvas = new Canvas(mCacheBitmap);
				// Shifting the cache canvas maps the cache rect's top-left corner to bitmap (0,0),
				// e.g. with a cache rect at left 20 and top 10, the point (25,15) lands at (5,5).
				mCacheCanvas.translate(-mCacheStartX, -mCacheStartY);

				mViewDirty = false;
			}

			// The cache is cleared to transparent on every frame so that the previous frame does
			// not show through.
			mCacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			drawRenderer(mCacheCanvas, bounds.width(), bounds.height());

			// Shifting back by the same offset places the bitmap at the cache rect's position
			// inside the bounds, and it is drawn with mPaint's color filter.
			canvas.translate(mCacheStartX, mCacheStartY);
			if ((mCacheBitmap != null) && (!mCacheBitmap.isRecycled())) {
				canvas.drawBitmap(mCacheBitmap, 0, 0, mPaint);
			}
		}
		canvas.restore();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public int getIntrinsicHeight() {
		// Document coordinates are scaled by the device density over the document's mDensity, and
		// each edge is rounded before subtracting, e.g. top 0, bottom 24, device scale 3, mDensity
		// 2 gives round(36) - round(0) = 36.
		return Math.round(mAnimationDocument.mBottom * getDeviceDensityScale() / mAnimationDocument.mDensity)
				- Math.round(mAnimationDocument.mTop * getDeviceDensityScale() / mAnimationDocument.mDensity);
	}

	/**
	 * 애니메이션의 bound 를 구해줍니다.
	 * 
	 * @return SPR 이미지의 bound 값을 구해서 반환합니다.
	 */
	public RectF getIntrinsicRect() {
		if (mAnimationDocument == null)
			return null;

		// Returns raw document coordinates, without the density scaling that getIntrinsicWidth and
		// getIntrinsicHeight apply.
		return new RectF(mAnimationDocument.mLeft, mAnimationDocument.mTop, mAnimationDocument.mRight, mAnimationDocument.mBottom);
	}

	@Override
	public int getIntrinsicWidth() {
		return Math.round(mAnimationDocument.mRight * getDeviceDensityScale() / mAnimationDocument.mDensity)
				- Math.round(mAnimationDocument.mLeft * getDeviceDensityScale() / mAnimationDocument.mDensity);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		mViewDirty = true;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mColorFilter = cf;
		invalidateSelf();
	}

	// /////////////////////////////////////////////////////////////////////////
	// ANIMATION SETTINGS
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * 기본 구현은 아무 동작도 하지 않습니다.
	 * 
	 * @hide
	 */
	public void reverse() {
	}

	/**
	 * 애니메이션 반복 횟수를 설정합니다.
	 * 
	 * @param count
	 *            애니메이션 반복 횟수, 음수이면 -1 로 저장되어 무한대로 반복됩니다.
	 * @hide
	 */
	public void setRepeatCount(int count) {
		mRepeatCount = count;
		// Every negative count is stored as -1.
		if (mRepeatCount < 0) {
			mRepeatCount = REPEAT_COUNT_INFINITE;
		}
	}

	/**
	 * @hide
	 */
	public int getRepeatCount() {
		return mRepeatCount;
	}

	/**
	 * 애니메이션의 반복 모드를 설정합니다. <br/>
	 * 1이면 정방향(RESTART), 2이면 역방향(REVERSE)으로 재생합니다.
	 * 
	 * @param mode
	 *            애니메이션 재생을 위한 기본 모드 RESTART : 정방향반복, REVERSE : 역방향반복
	 * @see #REPEAT_MODE_RESTART
	 * @see #REPEAT_MODE_REVERSE
	 * @hide
	 */
	public void setRepeatMode(int mode) {
		mRepeatMode = mode;
	}

	/**
	 * @hide
	 */
	public int getRepeatMode() {
		return mRepeatMode;
	}

	/**
	 * 애니메이션이 재생되는 시간을 밀리세컨드 단위로 지정합니다. <br/>
	 * 기본값은 1초입니다.
	 * 
	 * @param duration
	 *            밀리세컨드 단위의 재생 시간
	 * @hide
	 */
	public void setDuration(long duration) {
		// The duration is stored even when there is no animator yet, but it is pushed to the
		// animator only if one already exists.
		mDuration = duration;
		if (mAnimator != null) {
			mAnimator.setDuration(duration);
		}
	}

	/**
	 * 애니메이션의 interpolator를 지정합니다.
	 * 
	 * @param interpolator
	 *            애니메이션에 적용될 Interpolator
	 * @hide
	 */
	public void setInterpolator(TimeInterpolator interpolator) {
		// The interpolator is not stored, so it has no effect when mAnimator is null.
		if (mAnimator != null) {
			mAnimator.setInterpolator(interpolator);
		}
	}

	public void pause() {
		if (mAnimator != null) {
			mAnimator.pause();
		}
	}

	public boolean isPaused() {
		if (mAnimator != null) {
			return mAnimator.isPaused();
		} else {
			return false;
		}
	}

	public void resume() {
		if (mAnimator != null) {
			mAnimator.resume();
		}
	}

	/**
	 * 캐시 관련 기능. <br/>
	 * 캐시 관련하여 캐시사용유무, 크기, 위치를 설정할 수 있습니다.
	 * 
	 * @param cacheEnable
	 *            캐시 사용유무
	 * @param cacheRect
	 *            캐시 사용시 자원의 크기와 놓는 위치
	 * @hide
	 */
	public void setCacheEnabled(boolean cacheEnable, Rect cacheRect) {
		mCacheEnabled = cacheEnable;
		// The size comes straight from the rect's edges and is negative if right is less than
		// left. Setting mViewDirty makes the next draw rebuild the cache.
		mCacheWidth = cacheRect.right - cacheRect.left;
		mCacheHeight = cacheRect.bottom - cacheRect.top;
		mCacheStartX = cacheRect.left;
		mCacheStartY = cacheRect.top;
		mViewDirty = true;
	}

	/**
	 * 캐시 사용 유무를 반환합니다.
	 * 
	 * @return 캐시 사용유무
	 * @hide
	 */
	public boolean isCacheEnabled() {
		return mCacheEnabled;
	}

	/**
	 * @hide
	 */
	public void destroyDrawingCache() {
		// mViewDirty is raised only when a live bitmap was actually recycled, so that the next
		// cached draw allocates a new one.
		if (mCacheBitmap != null && !mCacheBitmap.isRecycled()) {
			mCacheBitmap.recycle();
			mCacheBitmap = null;
			mViewDirty = true;
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// ANIMATION CONTROL
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * 세부 항목을 설정합니다. 기본 구현은 아무 동작도 하지 않습니다.
	 * 
	 * @param key
	 *            설정할 항목
	 * @param value
	 *            항목에 설정할 값
	 * @hide
	 */
	public void setOption(int key, Object value) {
	}

	public void setListener(SprAnimationListener listener) {
		mListener = listener;
	}

	/**
	 * 애니메이션을 기동합니다.
	 * 
	 * @hide
	 */
	@Override
	public void start() {
		// Repeated calls do nothing while running. The first updater tick comes one frame after
		// start, and mStartTime is taken from the animation clock.
		if (!isRunning()) {
			mIsRunning = true;
			if (mAnimator != null) {
				mAnimator.start();
			}
			mStartTime = AnimationUtils.currentAnimationTimeMillis();
			scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
			invalidateSelf();
		}
	}

	/**
	 * 애니메이션을 중지합니다.
	 * 
	 * @hide
	 */
	@Override
	public void stop() {
		// The updater is not removed here; its next run sees mIsRunning false, invalidates once
		// more and stops rescheduling itself. Ending the animator also fires onAnimationEnd, which
		// clears the flag again.
		if (isRunning()) {
			mIsRunning = false;
			if (mAnimator != null) {
				mAnimator.end();
			}
		}
	}

	/**
	 * 애니메이션의 상태를 반환합니다. <br/>
	 * 애니메이션이 현재 재생 중이면 true를 반환하고, 그렇지 않다면 false를 반환합니다.
	 * 
	 * @return mIsRunning
	 * @hide
	 */
	@Override
	public boolean isRunning() {
		return mIsRunning;
	}

	/** @hide */
	public void setTintList(ColorStateList tint) {
		mColorStateList = tint;
		// Both tint setters rebuild the filter from the current list and mode, and either of them
		// may still be null.
		mTintFilter = updateTintFilterInternal(mTintFilter, mColorStateList, mTintMode);
		invalidateSelf();
	}

	/** @hide */
	public void setTintMode(PorterDuff.Mode tintMode) {
		mTintMode = tintMode;
		mTintFilter = updateTintFilterInternal(mTintFilter, mColorStateList, mTintMode);
		invalidateSelf();
	}

	public ColorFilter getColorFilter() {
		return mColorFilter;
	}

	protected Runnable mUpdater = new Runnable() {

		public void run() {
			// Rescheduling is checked first so that the loop ends once the animation stops;
			// invalidation always happens so the last frame is still drawn.
			if (SprAbsAnimationDrawable.this.isRunning()) {
				scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
			}
			invalidateSelf();
		}
	};

	/** @hide */
	protected class OnAnimatorPauseListener implements Animator.AnimatorPauseListener {
		public void onAnimationPause(Animator animation) {
			if (mListener != null) {
				mListener.onAnimationPause(animation);
			}
		}

		public void onAnimationResume(Animator animation) {
			if (mListener != null) {
				mListener.onAnimationResume(animation);
			}
		}
	}

	/** @hide */
	protected class OnAnimatorListener implements Animator.AnimatorListener {
		public void onAnimationStart(Animator animation) {
			mIsRunning = true;
			if (mListener != null) {
				mListener.onAnimationStart(animation);
			}
		}

		public void onAnimationRepeat(Animator animation) {
			mIsRunning = true;
			if (mListener != null) {
				mListener.onAnimationRepeat(animation);
			}
		}

		public void onAnimationEnd(Animator animation) {
			mIsRunning = false;
			if (mListener != null) {
				mListener.onAnimationEnd(animation);
			}
		}

		public void onAnimationCancel(Animator animation) {
			mIsRunning = false;
			if (mListener != null) {
				mListener.onAnimationCancel(animation);
			}
		}
	}

}
