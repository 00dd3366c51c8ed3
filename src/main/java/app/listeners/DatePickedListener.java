/*
 * Receives the Persian date chosen in the picker for ForgotPasswordActivity, stores it as separate
 * birth fields and shows it on the birthday button in Persian digits.
 */
package app.listeners;

import app.calendar.PersianDate;
import app.ui.PersianDigits;

import com.melrefen.app.Acitivties.ForgotPasswordActivity;
import com.melrefen.app.persiandatepicker.DatePickerListener;

public class DatePickedListener implements DatePickerListener {
    public final ForgotPasswordActivity activity;

    public DatePickedListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Closing the picker without a choice leaves the stored date and the button text as they were.
     */
    @Override
    public void onDismissed() {
    }

    @Override
    public void onDateSelected(PersianDate persianDate) {
        activity.birthYear = persianDate.year;
        // birthMonth is stored one above persianDate.month, as in SignupDatePickerListener.
        activity.birthMonth = persianDate.month + 1;
        activity.birthDay = persianDate.day;
        activity.birthdayButton.setText(PersianDigits.toPersianDigits(persianDate.day + " / " + persianDate.getMonthText() + " / " + persianDate.year));
    }
}
