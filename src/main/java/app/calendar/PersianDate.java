/*
 * Converts the device's Gregorian date to a Persian one by counting days, and keeps year, month
 * and day as public fields; setDate overwrites them and getMonthText reads the month's name.
 */
package app.calendar;

import java.util.Calendar;

/**
 * A date of the Persian (Jalali) calendar. A new instance holds today's date. month is counted
 * from 0 (Farvardin) like java.util.Calendar; setDate takes it counted from 1.
 */
public class PersianDate {
    public static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    public int year;
    public int month;
    public int day;

    /**
     * Today, converted from the Gregorian date of the device.
     */
    public PersianDate() {
        Calendar today = Calendar.getInstance();
        int gy = today.get(Calendar.YEAR);
        int gm = today.get(Calendar.MONTH) + 1;
        int gd = today.get(Calendar.DAY_OF_MONTH);
        // Days before each Gregorian month in a common year; the leap day comes from the leap-year
        // counting on the next line.
        int[] gDaysBefore = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // Taking the next year once past February counts this year's own leap day only for dates
        // after it.
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gDaysBefore[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        year = (int) jy;
        // days is now 0-based within the Persian year: the first 186 days are six 31-day months,
        // the rest 30-day months. days 185 gives month 5, day 31; days 186 gives month 6, day 1.
        if (days < 186) {
            month = (int) (days / 31);
            day = 1 + (int) (days % 31);
        } else {
            month = 6 + (int) ((days - 186) / 30);
            day = 1 + (int) ((days - 186) % 30);
        }
    }

    /**
     * month counts from 1, e.g. setDate(1368, 1, 1) is the first of Farvardin 1368.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month - 1;
        this.day = day;
    }

    /**
     * month must be 0..11 here, so setDate needs a month of 1..12.
     */
    public String getMonthText() {
        return MONTH_NAMES[month];
    }
}
