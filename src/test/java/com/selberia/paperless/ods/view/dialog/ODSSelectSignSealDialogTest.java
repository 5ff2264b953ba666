package com.selberia.paperless.ods.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.data.SignData;
import com.ml.inputmethod.event.SignListener;
import com.ml.inputmethod.tools.pen.SignView;
import com.selberia.paperless.ods.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A pen field's input, as the paperless view opens it through ODSInputPopupHelper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ODSSelectSignSealDialogTest {

  /** The slide dialog is shared: its closing animation ends before another test opens one. */
  @After
  public void finishAnimations() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }

  @Test
  public void signatureDrawnInTheSignDialogReachesTheField() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final Object[] signed = new Object[3];
    ODSInputPopupHelper helper = new ODSInputPopupHelper(new ODSInputPopupHelper.ODSInputPopupController() {
      @Override public Bitmap requestSealImage() { return null; }
      @Override public boolean isSealOnly() { return false; }
      @Override public boolean isUseNameSign() { return false; }
    });
    SignData data = new SignData(InputMethodConstants.InputMethodType.SIGN, "sign1");
    data.setFieldType("pen");
    helper.openSign(activity, data, new SignListener() {
      @Override public void confirm(String fieldId, ArrayList<PenPoint> arrVertex, Bitmap bitmap) {
        signed[0] = fieldId;
        signed[1] = arrVertex;
        signed[2] = bitmap;
      }

      @Override public void onCancel() { signed[0] = "cancelled"; }
    });
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();

    // Without the pen SDK the sign panel holds a SignView.
    ViewGroup panel = root.findViewById(R.id.dialog_sign_seal_relative_sign_panel);
    SignView signView = (SignView) panel.getChildAt(0);
    long t = SystemClock.uptimeMillis();
    signView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 60, 30, 0));
    signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 60, 30, 0));
    root.findViewById(R.id.slide_dialog_btn_right).performClick();

    assertEquals("sign1", signed[0]);
    assertFalse(((ArrayList<?>) signed[1]).isEmpty());
    assertNotNull(signed[2]);
  }
}
