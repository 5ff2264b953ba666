/*
 * Inflates the toast_custom layout, sets its title and message from the two string resources, and
 * shows it as a long toast placed by the given gravity and offsets. Every call builds a fresh view
 * and Toast, and nothing is kept between calls.
 */
package com.lanvonor.ods.ui.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvonor.ods.R;

/**
 * Long toast with a title line and a message, placed by gravity and offsets.
 */
public class CustomToast {

    public static void show(Context context, int titleStrId, int messageStrId, int gravity, int xOffset, int yOffset) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(titleStrId);
        ((TextView) view.findViewById(R.id.tv_message)).setText(messageStrId);
        // The Toast is created on the application context, not on the context the caller passed.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
