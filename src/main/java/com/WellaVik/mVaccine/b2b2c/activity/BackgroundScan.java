/*
 * A screenless step: it reads an int extra from the intent that started it, sets it as its own
 * result for the caller, and finishes straight away.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.os.Bundle;

import com.WellaVik.mVaccine.b2b2c.util.BannerItem;

// Hands the background scan's result code on to the screen that started it, then closes.
public final class BackgroundScan extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent has no extra under that key, the caller gets RESULT_OK.
        setResult(getIntent().getIntExtra(BannerItem.decode(""), RESULT_OK));
        finish();
    }
}
