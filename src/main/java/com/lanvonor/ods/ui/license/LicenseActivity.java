/*
 * Gets the file names of the licenses asset folder through CommonUtils and reads each file fully
 * as UTF-8 text. It joins every name and its text into one string and shows it in a single
 * TextView. The toolbar back button just finishes the screen.
 */
package com.lanvonor.ods.ui.license;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvonor.ods.R;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Open-source licences: every file of the assets folder licenses/, its name and its text.
 */
public class LicenseActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        findViewById(R.id.toolbar_btn_back).setOnClickListener(v -> finish());

        // The text is built once in onCreate and is not reloaded later.
        StringBuilder text = new StringBuilder();
        String[] files = CommonUtils.getAssetFileList(this, VansConstants.ASSETS_LICENSES_FOLDER);
        // A null file list leaves the TextView empty.
        if (files != null) {
            for (String file : files) {
                // Each entry is the file name, a blank line, the text, then a blank line. For
                // example, a.txt holding "MIT" adds "a.txt\n\nMIT\n\n".
                text.append(file).append("\n\n").append(readAsset(VansConstants.ASSETS_LICENSES_FOLDER + "/" + file)).append("\n\n");
            }
        }
        ((TextView) findViewById(R.id.license_tv_text)).setText(text);
    }

    private String readAsset(String path) {
        // try-with-resources closes both streams on every path, including when open or read fails.
        try (InputStream in = getAssets().open(path); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end and may fill only part of the buffer, so only the first
            // read bytes of each chunk are copied.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            VanLog.log("e", "license " + path + ": " + e.getMessage());
            return "";
        }
    }
}
