package com.ml.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.ml.PaperlessSetting;
import com.ml.pdf.PdfManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The PDF engine here has no licence, so the form view refuses to start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaperlessViewLicenceTest {

	@Test
	public void unlicensedEngineStopsTheView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(-1, PdfManager.getInstance().checkPDFLicense(activity));
		try {
			new PaperlessView(activity, new RelativeLayout(activity), new PaperlessSetting.SettingBuilder().build());
			fail("started without a licence");
		} catch (Exception e) {
			assertEquals("The License is invalid or has expired.", e.getMessage());
		}
	}
}
