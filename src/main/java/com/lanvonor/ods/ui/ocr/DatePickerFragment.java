/*
 * Wraps a DatePickerDialog in a DialogFragment that opens on a given date and reports the picked
 * date to the listener passed in. The date is kept both in a field and as milliseconds in the
 * arguments, so a recreated fragment, whose field is null, rebuilds it from the arguments. With no
 * date given, the current date is used.
 */
package com.lanvonor.ods.ui.ocr;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {
    public static final String TAG = DialogFragment.class.getName();

    private static final String ARG_DATE = "date";

    private Date date;

    private DatePickerDialog.OnDateSetListener dateSetListener;

    // Uses the current date when no date is given
    public static DatePickerFragment newInstance(Date date, DatePickerDialog.OnDateSetListener listener) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.date = (date == null) ? new Date() : date;
        fragment.dateSetListener = listener;
        Bundle args = new Bundle();
        args.putLong(ARG_DATE, fragment.date.getTime());
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            Bundle args = getArguments();
            // Falls back to the current time when the arguments are missing or lack the key.
            date = (args != null && args.containsKey(ARG_DATE)) ? new Date(args.getLong(ARG_DATE)) : new Date();
        }
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects; March gives 2.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        return dialog;
    }
}
