/*
 * onDismissed follows onDateSelected after a confirm, and comes alone on cancel or back.
 */
package com.melrefen.app.persiandatepicker;

import app.calendar.PersianDate;

/**
 * Hears the date picked in a PersianDatePickerDialog, and its closing.
 */
public interface DatePickerListener {
    void onDateSelected(PersianDate persianDate);

    void onDismissed();
}
