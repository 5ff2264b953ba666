/*
 * Builds a PaperlessODSView inside a Robolectric activity and checks that initPaperlessView
 * reports its outcome through LiveData. Idling the main looper lets the posted value land before
 * getValue is read.
 */
package com.selberia.paperless.ods.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaperlessODSViewTest {

  @Test
  public void initReportsFalseWhenThePdfLicenceRefuses() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PaperlessODSView view = new PaperlessODSView(activity);
    // A fixed 800 by 1200 size gives the view real bounds inside the activity.
    activity.setContentView(view, new ViewGroup.LayoutParams(800, 1200));

    LiveData<Boolean> result = view.initPaperlessView(activity);
    shadowOf(Looper.getMainLooper()).idle();

    // Boolean.FALSE, not null: a value must have been posted, not just left unset.
    assertEquals(Boolean.FALSE, result.getValue());
  }
}
