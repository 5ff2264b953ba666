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

import com.ml.inputmethod.data.GatherWriteData;
import com.ml.inputmethod.event.GatherWriteListener;
import com.selberia.paperless.ods.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The gather-write dialog, as the paperless view opens it through ODSInputPopupHelper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ODSGatherWriteDialogTest {

  private static GatherWriteData item(GatherWriteData.GatherWriteType type) {
    GatherWriteData data = new GatherWriteData();
    data.setType(type);
    return data;
  }

  @Test
  public void answersAndOneSignatureReachTheFormsTogether() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ArrayList<GatherWriteData> items = new ArrayList<>();
    items.add(item(GatherWriteData.GatherWriteType.CHECK));
    items.add(item(GatherWriteData.GatherWriteType.TEXT));
    final Object[] result = new Object[4];
    new ODSInputPopupHelper(null).openGatherWrite(activity, items, new GatherWriteListener() {
      @Override public void onResult(ArrayList<GatherWriteData> list, Bitmap nameBitmap, Object nameData,
          Bitmap signBitmap, Object signData, boolean isSeal) {
        result[0] = list;
        result[1] = signBitmap;
        result[2] = signData;
        result[3] = isSeal;
      }

      @Override public void onSwitchType(GatherWriteNameSignType nameType) { }

      @Override public void onClear(GatherWriteNameSignType nameType) { }

      @Override public void onClose() { }
    });
    shadowOf(Looper.getMainLooper()).idle();
    View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();

    // Opening agrees to every item that is not plain text.
    assertEquals(GatherWriteData.AgreeState.AGREE, items.get(0).getAgreeState());
    assertEquals(GatherWriteData.AgreeState.NONE, items.get(1).getAgreeState());
    root.findViewById(R.id.custom_gatherwrite_cb_disagree_all).performClick();

    // Without the pen SDK the sign panel holds a SignView.
    View signView = ((ViewGroup) root.findViewById(R.id.custom_gatherwrite_relative_sign_panel)).getChildAt(0);
    long t = SystemClock.uptimeMillis();
    signView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 60, 30, 0));
    signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 60, 30, 0));
    root.findViewById(R.id.btn_confirm).performClick();

    assertEquals(items, result[0]);
    assertEquals(GatherWriteData.AgreeState.DISAGREE, items.get(0).getAgreeState());
    assertEquals(GatherWriteData.AgreeState.DISAGREE, items.get(1).getAgreeState());
    assertNotNull(result[1]);
    assertFalse(((ArrayList<?>) result[2]).isEmpty());
    assertEquals(false, result[3]);
  }
}
