/*
 * Shows SupportPenPopupWindow, taps a colour, then an opacity, then close, and checks every
 * ISupportPenInterface callback in order. Each completeSupportPen call is logged as
 * colour/thickness, so the event list records each report along with its settings.
 */
package com.selberia.paperless.supportpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportPenPopupWindowTest {

  @Test
  public void pickedColourAndOpacityAreReportedAndCloseEndsThePopup() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> events = new ArrayList<>();
    SupportPenPopupWindow popup = new SupportPenPopupWindow(activity, new ISupportPenInterface() {
      @Override public void completeSupportPen(SupportPenData data) {
        events.add(data.getColor() + "/" + data.getThickness());
      }

      @Override public void closeSupportPenView() {
        events.add("closed");
      }
    });
    popup.show(0, 0);
    // Idling lets the dialog lay out its lists. findViewHolderForAdapterPosition returns null for
    // rows that have not been laid out.
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();

    RecyclerView colors = dialog.findViewById(R.id.paperless_supportPen_rv_colors);
    colors.findViewHolderForAdapterPosition(3).itemView.performClick();
    // Idles again so the colour click's updates are processed before the opacity list is read.
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView opacities = dialog.findViewById(R.id.paperless_supportPen_rv_opacity);
    opacities.findViewHolderForAdapterPosition(0).itemView.performClick();
    dialog.findViewById(R.id.paperless_supportPen_btn_close).performClick();

    // "#ff0000" at the default opacity 102 (0x66), then fully opaque; thickness stays 18.
    assertEquals("[#66ff0000/18, #ffff0000/18, #ffff0000/18, closed]", events.toString());
    // Close also dismisses the popup itself.
    assertFalse(popup.isShowing());
  }
}
