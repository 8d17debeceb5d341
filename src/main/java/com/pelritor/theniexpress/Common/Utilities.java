/*
 * Formats epoch-millisecond timestamps, and the current date, into fixed day-month-year strings.
 * Each method builds its own Calendar and formatter, so no state is shared between calls.
 */
package com.pelritor.theniexpress.Common;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utilities {

    /**
     * setTimeInMillis unboxes the Long, so a null time throws NullPointerException. The Calendar
     * uses the device time zone; only its locale is fixed to English.
     */
    public static String getDateFormat(Long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        String datePattern = "dd-MM-yyyy";
        return DateFormat.format(datePattern, cal).toString();
    }

    public static String getDateFullFormat(Long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        // hh is the 12-hour clock and aa the AM/PM marker, so 14:30 prints as 02:30 PM.
        String datePattern = "dd-MM-yyyy hh:mm aa";
        return DateFormat.format(datePattern, cal).toString();
    }

    public static String getDateAnotherFullFormat(Long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        String datePattern = "MMM dd yyyy , hh:mm aa";
        return DateFormat.format(datePattern, cal).toString();
    }

    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        // Unlike the methods above, this uses SimpleDateFormat with the default locale, and it
        // separates the parts with slashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return simpleDateFormat.format(cal.getTime());
    }

    public static String getAnotherFormatCurrentDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return simpleDateFormat.format(cal.getTime());
    }

}
