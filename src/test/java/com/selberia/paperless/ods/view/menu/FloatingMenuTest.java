/*
 * Builds a FloatingMenu in a Robolectric activity and drives it by clicking its child views. The
 * first test checks three things: the option container starts invisible and shows once the
 * floating button opens it; pen and eraser deactivate each other; and the listener reports only
 * the clicked option, each as selected. The second test lays the menu out at a fixed size so the
 * container has a real width. It then opens and closes the menu and checks that the container ends
 * one full width to the left of its origin.
 */
package com.selberia.paperless.ods.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.selberia.paperless.ods.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatingMenuTest {

  @Test
  public void penAndEraserExcludeEachOtherAndOpeningShowsTheOptions() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FloatingMenu menu = new FloatingMenu(activity);
    final List<String> events = new ArrayList<>();
    menu.setOnOptionSelectedListener(new FloatingMenu.OnOptionSelectedListener() {
      @Override public void onHighlightClick(View v, boolean selected) { events.add("pen " + selected); }
      @Override public void onEraserClick(View v, boolean selected) { events.add("eraser " + selected); }
      @Override public void onThumbClick(View v) { events.add("thumb"); }
      @Override public void onGatherWriteClick(View v) { events.add("gather"); }
      @Override public void onPrevClick(View v) { events.add("prev"); }
      @Override public void onNextClick(View v) { events.add("next"); }
      @Override public void onOpen() { events.add("open"); }
      @Override public void onClose() { events.add("close"); }
    });
    View container = menu.findViewById(R.id.floating_menu_menu_container);
    assertEquals(View.INVISIBLE, container.getVisibility());

    // Opening fires onOpen before any option click, which is why "open" comes first in the events.
    menu.findViewById(R.id.floating_menu_fab).performClick();
    View pen = menu.findViewById(R.id.floating_option_btn_pen);
    View eraser = menu.findViewById(R.id.floating_option_btn_eraser);
    pen.performClick();
    // Activating the eraser clears the pen's activated state without a "pen false" callback. The
    // listener sees only the eraser click.
    eraser.performClick();

    assertEquals(View.VISIBLE, container.getVisibility());
    assertFalse(pen.isActivated());
    assertTrue(eraser.isActivated());
    assertEquals("[open, pen true, eraser true]", events.toString());
  }

  @Test
  public void closingSlidesTheOptionsOutByTheirWidth() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FloatingMenu menu = new FloatingMenu(activity);
    // Exact measure and layout at 800 by 200 give the container a non-zero width. Without them the
    // width would be 0, and the final position check would pass trivially.
    menu.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    menu.layout(0, 0, 800, 200);
    View container = menu.findViewById(R.id.floating_menu_menu_container);
    View fab = menu.findViewById(R.id.floating_menu_fab);

    fab.performClick();
    // One second of looper time lets the open animation finish before the second click closes the
    // menu.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    fab.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    assertTrue(container.getWidth() > 0);
    // Closed position: x is minus the width. For a 300 px wide container, x would be -300.
    assertEquals(-container.getWidth(), container.getX(), 0f);
  }
}
