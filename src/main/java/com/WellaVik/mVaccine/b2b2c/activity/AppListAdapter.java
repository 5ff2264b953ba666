/*
 * An ArrayAdapter over the list of detected apps. It uses only the row layout id, so
 * ArrayAdapter's own getView shows each item's toString in that layout, which must then be a
 * TextView.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// The result list's rows: one per detected app (a map of its fields), inflated from the row layout.
final class AppListAdapter extends ArrayAdapter<Object> {
    /**
     * The activity argument is not kept; only the context, the layout id and the list reach
     * ArrayAdapter.
     */
    AppListAdapter(Context context, Activity activity, int rowLayout, ArrayList apps) {
        super(context, rowLayout, apps);
    }
}
