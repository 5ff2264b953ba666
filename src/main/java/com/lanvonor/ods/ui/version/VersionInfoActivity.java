/*
 * Shows the installed app version in a formatted label, with a toolbar back button that closes the
 * screen.
 */
package com.lanvonor.ods.ui.version;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.utils.CommonUtils;

/**
 * The installed app version.
 */
public class VersionInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        // Back only finishes this activity; the screen has no other navigation.
        findViewById(R.id.toolbar_btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.version_tv_current)).setText(getString(R.string.version_current_format, CommonUtils.getAppVersion(this)));
    }
}
