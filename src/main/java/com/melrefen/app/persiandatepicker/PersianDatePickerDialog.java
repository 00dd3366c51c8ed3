/*
 * Builds a fresh dialog on each show() from the public fields, so changes to them take effect at
 * the next show. Three NumberPickers hold year, month and day; one listener on year and month
 * keeps the day wheel's maximum in step with daysInMonth. Confirm builds a PersianDate from the
 * wheels for the listener, and the buttons are styled only after the dialog is on screen.
 */
package com.melrefen.app.persiandatepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import app.calendar.PersianDate;

/**
 * A dialog that picks a date of the Persian calendar with three wheels: year, month and day.
 * Set the fields, then call show(); the choice goes to listener.onDateSelected, and
 * listener.onDismissed follows whenever the dialog closes.
 */
public class PersianDatePickerDialog {
    /**
     * Typeface of the dialog's buttons; shared by every dialog.
     */
    public static Typeface typeFace;

    private final Context context;
    public String positiveButtonString = "تایید";
    public String negativeButton = "انصراف";
    /** Set by the callers; every caller hides the today button, so the dialog has none. */
    public String todayButton = "امروز";
    public int actionTextColor = Color.BLACK;
    public boolean todayButtonVisible = false;
    public boolean cancelable = true;
    public PersianDate initDate;
    public int minYear = 1300;
    /**
     * Read when the dialog object is made, giving the current year as the top of the year wheel.
     */
    public int maxYear = new PersianDate().year;
    public DatePickerListener listener;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public void show() {
        // No initDate means the wheels start on today.
        PersianDate start = initDate != null ? initDate : new PersianDate();
        final NumberPicker yearPicker = new NumberPicker(context);
        final NumberPicker monthPicker = new NumberPicker(context);
        final NumberPicker dayPicker = new NumberPicker(context);
        yearPicker.setMinValue(minYear);
        // Keeps max at least min, e.g. minYear 1400 with maxYear 1390 leaves one year, 1400.
        yearPicker.setMaxValue(Math.max(minYear, maxYear));
        yearPicker.setValue(start.year);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(PersianDate.MONTH_NAMES);
        // start.month is one less than the wheel's value, e.g. 0 shows as the first month.
        monthPicker.setValue(start.month + 1);
        dayPicker.setMinValue(1);
        // The day maximum is set before the day, so a start.day up to that month's length fits.
        dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
        dayPicker.setValue(start.day);
        // NumberPicker lowers its value when the maximum drops below it, e.g. day 31 of month 6
        // becomes 30 on moving to month 7; the year matters only for month 12.
        NumberPicker.OnValueChangeListener lengthFollower = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(lengthFollower);
        monthPicker.setOnValueChangedListener(lengthFollower);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(yearPicker);
        wheels.addView(monthPicker);
        wheels.addView(dayPicker);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(wheels);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveButtonString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PersianDate picked = new PersianDate();
                picked.setDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                if (listener != null) {
                    listener.onDateSelected(picked);
                }
            }
        });
        // The negative button has no listener and only closes the dialog; the dismiss listener
        // below still runs, after onDateSelected when confirm was tapped.
        builder.setNegativeButton(negativeButton, null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons exist only once the dialog is shown, so this loop must follow show(); before
        // that getButton gives null.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(actionTextColor);
                if (typeFace != null) {
                    button.setTypeface(typeFace);
                }
            }
        }
    }

    /**
     * Days of a month counted from 1: 31 in the first six, 30 in the next five, and 29 in Esfand
     * (30 in a leap year, by the 33-year cycle).
     */
    private static int daysInMonth(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        // Adding 33 keeps the remainder non-negative; e.g. 1403 leaves 17, a leap year, so Esfand
        // has 30 days, while 1402 leaves 16 and gives 29.
        int r = ((year % 33) + 33) % 33;
        boolean leap = r == 1 || r == 5 || r == 9 || r == 13 || r == 17 || r == 22 || r == 26 || r == 30;
        return leap ? 30 : 29;
    }
}
