/*
 * Opens each pen input dialog through ODSInputPopupHelper, draws on it with synthetic touch
 * events, presses confirm and checks what the listener receives. openedDialog advances the main
 * looper past the opening animation and returns the newest dialog's decor view. sign finds the pen
 * view as the first child of a panel. Each test collects its listener results in a final array,
 * because anonymous classes can only capture effectively final locals.
 */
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
import com.ml.inputmethod.data.GatherWriteData;
import com.ml.inputmethod.data.NameSignData;
import com.ml.inputmethod.data.result.NameSignResultData;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.data.SignData;
import com.ml.inputmethod.event.GatherWriteListener;
import com.ml.inputmethod.event.NameSignListener;
import com.ml.inputmethod.event.SignListener;
import com.ml.inputmethod.tools.pen.SignView;
import com.selberia.paperless.ods.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The pen fields' input dialogs, as the paperless view opens them through ODSInputPopupHelper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ODSInputPopupHelperTest {

  private Activity activity;

  @Before
  public void setUp() {
    // A fresh, fully set-up activity for each test, used as the dialog's owner.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /** The slide dialog is shared: its closing animation ends before another test opens one. */
  @After
  public void finishAnimations() {
    // Advances two seconds of looper time, longer than openedDialog's 500 ms wait.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }

  /** Draws one stroke on the pen view of the dialog's panel: without the pen SDK, a SignView. */
  private static void sign(View root, int panelId) {
    // Casts the panel's first child to SignView. If a different pen view were placed there, this
    // would throw ClassCastException.
    SignView signView = (SignView) ((ViewGroup) root.findViewById(panelId)).getChildAt(0);
    // All three events share the down time t, so they form one gesture. They draw a single stroke
    // from (10,10) to (60,30), which gives the view a non-empty point list and a bitmap.
    long t = SystemClock.uptimeMillis();
    signView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 60, 30, 0));
    signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 60, 30, 0));
  }

  private static View openedDialog() {
    // 500 ms of looper time lets the dialog finish opening before its views are clicked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }

  @Test
  public void signatureDrawnInTheSignDialogReachesTheField() {
    // Slot 0 holds the field id (or "cancelled"), slot 1 the pen points, and slot 2 the bitmap.
    final Object[] signed = new Object[3];
    // No seal image, not seal-only and no name sign, so the dialog offers plain signing.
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
    View root = openedDialog();
    sign(root, R.id.dialog_sign_seal_relative_sign_panel);
    // The right button of the slide dialog confirms. Without a stroke, none of the asserted values
    // would be present.
    root.findViewById(R.id.slide_dialog_btn_right).performClick();

    // The id handed back is the one the SignData was built with.
    assertEquals("sign1", signed[0]);
    assertFalse(((ArrayList<?>) signed[1]).isEmpty());
    assertNotNull(signed[2]);
  }

  @Test
  public void gatherWriteAnswersAndOneSignatureReachTheFormsTogether() {
    ArrayList<GatherWriteData> items = new ArrayList<>();
    // One CHECK item and one TEXT item, so the agree state set on opening can be compared between
    // the two kinds.
    for (GatherWriteData.GatherWriteType type : new GatherWriteData.GatherWriteType[] {
        GatherWriteData.GatherWriteType.CHECK, GatherWriteData.GatherWriteType.TEXT}) {
      GatherWriteData item = new GatherWriteData();
      item.setType(type);
      items.add(item);
    }
    final Object[] result = new Object[4];
    // A null controller is accepted for the gather-write dialog.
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
    View root = openedDialog();
    // Opening agrees to every item that is not plain text; "disagree all" takes in every item.
    assertEquals(GatherWriteData.AgreeState.AGREE, items.get(0).getAgreeState());
    assertEquals(GatherWriteData.AgreeState.NONE, items.get(1).getAgreeState());
    root.findViewById(R.id.custom_gatherwrite_cb_disagree_all).performClick();
    // One stroke on the single signature panel serves all the items at once.
    sign(root, R.id.custom_gatherwrite_relative_sign_panel);
    root.findViewById(R.id.btn_confirm).performClick();

    // The listener receives the items as they stand after the disagree-all click.
    assertEquals(items, result[0]);
    assertEquals(GatherWriteData.AgreeState.DISAGREE, items.get(0).getAgreeState());
    assertEquals(GatherWriteData.AgreeState.DISAGREE, items.get(1).getAgreeState());
    assertNotNull(result[1]);
    assertFalse(((ArrayList<?>) result[2]).isEmpty());
    // Drawn, not sealed, so isSeal is false.
    assertEquals(false, result[3]);
  }

  @Test
  public void nameAndSignatureReachTheirTwoFields() {
    final NameSignResultData[] result = new NameSignResultData[1];
    // The name field is name1 and the signature field is sign1. Each gets its own panel.
    new ODSInputPopupHelper(null).openGatherWriteNameSign(activity,
        new NameSignData(InputMethodConstants.InputMethodType.SIGN, "name1", "sign1", true), new NameSignListener() {
          @Override public void onResult(NameSignResultData resultData) { result[0] = resultData; }

          @Override public void onSwitchType(NameSignType type) { }

          @Override public void onClear(NameSignType type) { }

          @Override public void onCancel(boolean isfinish) { }
        });
    View root = openedDialog();
    // Both panels get a stroke, so both vertex lists come back non-empty.
    sign(root, R.id.dialog_nameSign_relative_nameSign_panel);
    sign(root, R.id.dialog_nameSign_relative_sign_panel);
    root.findViewById(R.id.slide_dialog_btn_right).performClick();

    assertEquals("name1", result[0].getNameFieldId());
    assertEquals("sign1", result[0].getSignFieldId());
    assertFalse(result[0].getNameVertexList().isEmpty());
    assertFalse(result[0].getSignVertexList().isEmpty());
    assertFalse(result[0].isSealType());
  }
}
