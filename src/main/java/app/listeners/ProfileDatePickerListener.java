/*
 * Copies a date chosen in the Persian date picker into the activity's birth fields and shows it on
 * the birthday button.
 */
package app.listeners;

import com.melrefen.app.Acitivties.EditProfileActivity;
import com.melrefen.app.persiandatepicker.DatePickerListener;

import app.calendar.PersianDate;
import app.ui.PersianDigits;

public class ProfileDatePickerListener implements DatePickerListener {

    public final EditProfileActivity activity;

    public ProfileDatePickerListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(PersianDate date) {
        activity.birthYearId = date.year;
        // One is added to the picked month, so a month value of 0 is stored as 1.
        activity.birthMonthId = (date.month + 1);
        activity.birthDayId = date.day;
        // The label is built as year / month / day from the stored fields, so it shows the already
        // shifted month.
        String text = PersianDigits.toPersianDigits(activity.birthYearId +
                " / " + PersianDigits.toTwoDigits(activity.birthMonthId)
                + " / " + PersianDigits.toTwoDigits(activity.birthDayId));
        activity.birthDayButton.setText(text);
    }

    @Override
    public void onDismissed() {

    }
}
