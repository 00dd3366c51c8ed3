/*
 * Copies a date chosen in the Persian date picker into SignupSMSActivity's birth fields and labels
 * the birth-date button with it. Closing the picker without choosing changes nothing.
 */
package app.listeners;

import app.calendar.PersianDate;
import app.ui.PersianDigits;

import com.melrefen.app.Acitivties.SignupSMSActivity;
import com.melrefen.app.persiandatepicker.DatePickerListener;

public class SmsSignupDatePickerListener implements DatePickerListener {
    public final SignupSMSActivity activity;

    public SmsSignupDatePickerListener(SignupSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onDateSelected(PersianDate persianDate) {
        // Year and day are stored exactly as the picker gives them.
        activity.birthYear = persianDate.year;
        // birthMonth is stored one above persianDate.month, e.g. month 0 is saved as 1.
        activity.birthMonth = persianDate.month + 1;
        activity.birthDay = persianDate.day;
        // The button shows day / month name / year, with digits converted to Persian digits.
        activity.birthDateButton.setText(PersianDigits.toPersianDigits(persianDate.day + " / " + persianDate.getMonthText() + " / " + persianDate.year));
    }
}
