package com.ml.inputmethod.tools.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.tools.InputToolProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * Finger signing: with no pen SDK the input tool is a SignView, which records strokes, draws them
 * and captures the signature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignViewTest {
	private Activity activity;
	private SignInputView view;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = InputToolProvider.getSignInputView(activity, 300, 100, "Sign here", null);
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 100);
	}

	private void stroke(float... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
		}
	}

	@Test
	public void strokesAreCapturedAndRedrawn() {
		assertTrue(view instanceof SignView);
		assertTrue(view.isEmpty());
		assertNull(view.capture());

		stroke(20, 50, 100, 50, 180, 50, 180, 50);
		stroke(250, 20, 250, 80, 250, 80);
		assertEquals(2, view.getStrokeCount());
		ArrayList<PenPoint> points = view.getArrVertex();
		assertFalse(points.get(0).isDraw);
		assertTrue(points.get(1).isDraw);

		Bitmap full = view.capture();
		assertEquals(300, full.getWidth());
		assertEquals(Color.BLACK, full.getPixel(100, 50) | 0xFF000000);
		assertEquals(0, Color.alpha(full.getPixel(100, 10)));
		// Cropping keeps only the strokes and a margin.
		Bitmap cropped = view.capture(true);
		assertTrue(cropped.getWidth() < 300 && cropped.getWidth() > 230);

		// The points given back draw the same signature on another view.
		SignView copy = new SignView(activity, 300, 100);
		copy.setArrVertex(points);
		assertEquals(2, copy.getStrokeCount());
		assertEquals(Color.alpha(full.getPixel(250, 50)), Color.alpha(copy.capture().getPixel(250, 50)));

		// The eraser takes away the stroke it touches; clearing takes the rest.
		view.setEraseMode(true, -1);
		stroke(250, 50, 250, 50);
		assertEquals(1, view.getStrokeCount());
		view.clearPenData();
		assertTrue(view.isEmpty());
		assertNull(view.capture());
	}
}
