/*
 * Static helpers for the screens: a plain alert, hiding the soft keyboard, converting and
 * comparing date strings, naming months, and building the database path of a partner's monthly
 * health entries. The date methods build a new SimpleDateFormat on every call, so no formatter is
 * shared between calls or threads.
 */
package com.bellerio.ami.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    public static void alertDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the input method which window's keyboard to close, and
        // flag 0 asks for no special behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Parses in the device locale (the one the stored texts were written in) and writes English
     * month names, the ones the database keys use. Text that does not parse comes back unchanged.
     */
    public static String convertDateToOtherFormat(String inPattern, String outPattern, String date) {
        try {
            // Example: with inPattern "dd-MM-yyyy" and outPattern "MMMM", "14-05-1995" becomes
            // "May".
            return new SimpleDateFormat(outPattern, Locale.ENGLISH).format(new SimpleDateFormat(inPattern).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Both dates "dd-MM-yyyy"; whole days from the first to the second.
     */
    public static long calculateNumberofDaysBetweenTwoDates(String firstDate, String secondDate) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // Math.round absorbs days of 23 or 25 hours around a clock change. Example: "01-01-2020"
        // to "11-01-2020" is 864000000 ms, divided by 86400000 gives 10. A second date earlier
        // than the first gives a negative count.
        return Math.round((format.parse(secondDate).getTime() - format.parse(firstDate).getTime()) / 86400000.0);
    }

    public static String setDateFormat(long timeInMillis) {
        // Example: a time on 14 May 1995 gives "14 May 1995", with the day taken in the device's
        // time zone.
        return new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(timeInMillis);
    }

    /**
     * 0-based; "wrong" outside 0 to 11, as EventCalendarFragment.getMonthForInt.
     */
    public static String getMonthForThisInt(int num) {
        // getMonths() is indexed from 0, so 4 gives "May".
        return num >= 0 && num <= 11 ? new DateFormatSymbols(Locale.ENGLISH).getMonths()[num] : "wrong";
    }

    /**
     * MonthlyHealthDates/uid/partnerKey/year/monthName/nodeName.
     */
    public static DatabaseReference getDatabaseReferenceForPatnerBiologicalCalendar(String partnerKey, String monthName, String nodeName, String year) {
        // Needs a signed-in user, because the uid comes from getCurrentUser().
        return FirebaseDatabase.getInstance().getReference("MonthlyHealthDates").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child(partnerKey).child(year).child(monthName).child(nodeName);
    }
}
