/*
 * Drives a partner's EVENTS tab under Robolectric by tapping calendar days, filling the
 * floating-menu dialogs and then checking both the database and the marks drawn on days.
 * openEvents must run first, because it sets the activity, signed-in uid, partner key and calendar
 * fields that tap, marks, fab and assertDays all read. Navigation works by clicking the calendar's
 * arrows, never by setting its date, so the widget's own month change runs. A day cell is found by
 * walking the view tree. Its spans are reduced to sorted class names, so each assertion compares
 * one short string.
 */
package com.bellerio.ami;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.fragments.EventCalendarFragment;
import com.bellerio.ami.fragments.HomeFrag;
import com.bellerio.ami.models.PartnerInfo;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.firebase.auth.FirebaseAuth;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The EVENTS tab of a partner's profile, its events, year dialog and cycle calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class EventCalendarTest {

    /**
     * Set by openEvents. cal is reassigned when a test reopens the tab, so that tap and marks act
     * on the calendar now on screen rather than on the detached one.
     */
    private DashboardActivity activity;
    private String uid;
    private String partner;
    private MaterialCalendarView cal;

    /** A partner stored as Add Partner stores one, opened from Home, then its EVENTS tab. */
    private EventCalendarFragment openEvents() {
        // The partner is written after launch and before the name is clicked, so Home has a
        // partner row to tap.
        activity = AppDriver.launch();
        uid = FirebaseAuth.getInstance().getUid();
        partner = AppDriver.newPartnerKey();
        AppDriver.addPartner(new PartnerInfo(partner, "Sam", "123", "01-01-1990", "Female", "", "Sam Doe", 1, 3), null);
        AppDriver.click(activity.findViewById(R.id.txtPartnerName));
        AppDriver.tapText(activity.getWindow().getDecorView(), "EVENTS");
        // The cast throws ClassCastException if the EVENTS tap did not leave an
        // EventCalendarFragment on top, which makes a navigation failure show up here.
        EventCalendarFragment fragment = (EventCalendarFragment) AppDriver.topFragment(activity);
        cal = fragment.eventCalendarView;
        return fragment;
    }

    /** The calendar's top bar: 0 past arrow, 1 title, 2 future arrow. */
    private static View bar(MaterialCalendarView calendar, int child) {
        // Relies on the calendar's first child being its top bar; if it is not a ViewGroup, the
        // cast throws.
        return ((ViewGroup) calendar.getChildAt(0)).getChildAt(child);
    }

    private static void showMonth(MaterialCalendarView calendar, int year, int month) {
        // Months are zero-based, as in CalendarDay. Showing March 2027 (month 2) with a target of
        // January 2028 gives diff = 1*12 + 0 - 2 = 10, so there are ten clicks on the future
        // arrow. A diff of 0 clicks nothing, and a negative diff clicks the past arrow.
        int diff = (year - calendar.getCurrentDate().getYear()) * 12 + month - calendar.getCurrentDate().getMonth();
        // Math.abs is needed so the loop count holds for both directions, while the sign alone
        // picks the arrow.
        for (int i = 0; i < Math.abs(diff); i++) AppDriver.click(bar(calendar, diff > 0 ? 2 : 0));
    }

    private static TextView day(View root, CalendarDay date) throws Exception {
        // The day cell class is matched by simple name and queried through reflection. A cell that
        // is not VISIBLE never matches, so only a day drawn in the shown month can be returned.
        if (root.getClass().getSimpleName().equals("DayView") && root.getVisibility() == View.VISIBLE) {
            Method getDate = root.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return date.equals(getDate.invoke(root)) ? (TextView) root : null;
        }
        // Depth-first search that returns the first match. The instanceof test in the condition
        // ends the loop at once for leaf views, which gives null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = day(((ViewGroup) root).getChildAt(i), date);
            if (found != null) return found;
        }
        return null;
    }

    private void tap(int year, int month, int dayOfMonth) throws Exception {
        // The month is shown first because day only searches the cells currently drawn.
        showMonth(cal, year, month);
        AppDriver.click(day(cal, CalendarDay.from(year, month, dayOfMonth)));
    }

    /** The kinds of spans on a day of the shown month, e.g. "[DotSpanPremenstrual, DotSpanPeriod]". */
    private static String marks(MaterialCalendarView calendar, int year, int month, int dayOfMonth) throws Exception {
        // Throws NullPointerException when the day is not in the shown month, so callers must
        // first move there with tap, showMonth or an arrow click.
        CharSequence text = day(calendar, CalendarDay.from(year, month, dayOfMonth)).getText();
        // A TreeSet sorts and deduplicates. Two DotSpans on one day still read "[DotSpan]", and
        // the order in which spans were added never matters.
        Set<String> names = new TreeSet<>();
        // Plain text with no spans gives "[]".
        if (text instanceof Spanned) {
            for (Object span : ((Spanned) text).getSpans(0, text.length(), Object.class)) names.add(span.getClass().getSimpleName());
        }
        return names.toString();
    }

    /** MonthlyHealthDates/uid/partner/year/month/node holds exactly these days of that month. */
    private void assertDays(String yearAndMonth, String node, String days) {
        // "2027/December" splits into year "2027" and month "December". A day "29" then becomes
        // "29 December 2027", the form the app stores.
        String[] parts = yearAndMonth.split("/");
        List<String> expected = new ArrayList<>();
        for (String dayOfMonth : days.split(" ")) expected.add(dayOfMonth + " " + parts[1] + " " + parts[0]);
        Map<?, ?> dates = (Map<?, ?>) AppDriver.read("MonthlyHealthDates/" + uid + "/" + partner + "/" + yearAndMonth + "/" + node);
        // Only the node's first child is compared. It must be a list equal to the expected dates
        // in the same order, so an extra, missing or reordered day fails.
        assertEquals(yearAndMonth + " " + node, expected, dates.values().iterator().next());
    }

    private Dialog fab(String title) {
        FloatingActionsMenu menu = activity.findViewById(R.id.addButton);
        // The menu is expanded and the looper idled before searching, so its buttons exist and are
        // clickable.
        menu.expand();
        AppDriver.idle();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // Every button whose title matches is clicked. If none match, the dialog returned is
            // simply the latest one shown before.
            if (child instanceof FloatingActionButton && title.equals(((FloatingActionButton) child).getTitle())) AppDriver.click(child);
        }
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int id, int times) {
        // performClick is called directly on the dialog view, with no idle in between.
        for (int i = 0; i < times; i++) dialog.findViewById(id).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void addEventChecksFieldsStoresItAndMarksTheDayHereAndOnHome() throws Exception {
        EventCalendarFragment fragment = openEvents();
        // The day is selected before the form opens, so the form's start date comes prefilled from
        // the calendar.
        tap(2027, 2, 5);
        Dialog form = fab("ADD EVENT");
        assertEquals("05 March 2027", text(form, R.id.eventStartDateTV));
        // An empty title is rejected first and the description second, so each toast checks one
        // rule in turn.
        AppDriver.click(form.findViewById(R.id.btnSubmit));
        assertEquals("Please enter event title.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.eventTitle)).setText("Dinner");
        AppDriver.click(form.findViewById(R.id.btnSubmit));
        assertEquals("Please enter event description.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.eventDescription)).setText("At the harbour");
        AppDriver.click(form.findViewById(R.id.eventStartTimeTV));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 19:30 is picked and stored as "07:30 PM", in the 12-hour form checked below.
        picker.updateTime(19, 30);
        AppDriver.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.click(form.findViewById(R.id.btnSubmit));
        assertEquals("Event save successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());

        // Events are keyed by "MMMM yyyy" and then "dd MMMM yyyy" under a pushed key. The first
        // value is that single event.
        Map<?, ?> event = (Map<?, ?>) ((Map<?, ?>) AppDriver.read("Events/" + uid + "/" + partner + "/March 2027/05 March 2027")).values().iterator().next();
        assertEquals(Arrays.asList("Dinner", "At the harbour", "05 March 2027", "07:30 PM"),
                Arrays.asList(event.get("eventTitle"), event.get("eventDescription"), event.get("eventDate"), event.get("eventTime")));
        assertEquals("[DotSpan]", marks(cal, 2027, 2, 5));
        // The following day stays unmarked, so only the event's own day gets a dot.
        assertEquals("[]", marks(cal, 2027, 2, 6));

        // Tapping a day that has events opens its detail dialog rather than just selecting the
        // day.
        tap(2027, 2, 5);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        RecyclerView list = detail.findViewById(R.id.eventList);
        for (String shown : new String[] {"Dinner", "At the harbour", "07:30 PM"}) assertNotNull(AppDriver.findText(list, shown));
        AppDriver.click(detail.findViewById(R.id.btnOk));

        AppDriver.click(fragment.backButton);
        // Two backs, the fragment's and then the activity's, return to Home. Its calendar has to
        // be moved to March 2027 before marks can find the day.
        AppDriver.click(activity.findViewById(R.id.backButton));
        HomeFrag home = (HomeFrag) AppDriver.topFragment(activity);
        MaterialCalendarView homeCalendar = home.getView().findViewById(R.id.eventCalendarView);
        showMonth(homeCalendar, 2027, 2);
        assertEquals("[DotSpan]", marks(homeCalendar, 2027, 2, 5));
    }

    @Test
    public void anEventDayIsMarkedAloneAndItsDialogListsEachEventOnce() throws Exception {
        openEvents();
        // Biology is saved with the default lengths (28 and 5, as stored in the December test),
        // starting on 10 April 2027.
        tap(2027, 3, 10);
        AppDriver.click(fab("ADD BIOLOGY").findViewById(R.id.btnSubmit));
        tap(2027, 3, 28);
        addEvent("Dinner");
        assertEquals("[DotSpan]", marks(cal, 2027, 3, 28));
        assertEquals("[DotSpanPeriod]", marks(cal, 2027, 3, 10));
        // The pre-menstrual mark falls on the day before the period start.
        assertEquals("[DotSpanPremenstrual]", marks(cal, 2027, 3, 9));

        // the day's dialog opens with the new event, and again with both after a second one
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        // The second event is added while 28 April is still selected, so both land on the same
        // day. A count of 2 shows the dialog lists neither twice.
        addEvent("Movie");
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.eventList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(AppDriver.findText(list, "Dinner"));
        assertNotNull(AppDriver.findText(list, "Movie"));
    }

    /** ADD EVENT on the selected day with a title and a description. */
    private void addEvent(String title) {
        Dialog form = fab("ADD EVENT");
        ((EditText) form.findViewById(R.id.eventTitle)).setText(title);
        ((EditText) form.findViewById(R.id.eventDescription)).setText(title + " out");
        AppDriver.click(form.findViewById(R.id.btnSubmit));
    }

    @Test
    public void pickingAYearKeepsTheSelectedMonthAndDay() throws Exception {
        openEvents();
        tap(2027, 2, 5);
        // Clicking the title (bar child 1) opens the year dialog. It shows the selected day as
        // "Mar,05".
        AppDriver.click(bar(cal, 1));
        Dialog years = ShadowDialog.getLatestDialog();
        assertEquals("Mar,05", text(years, R.id.txtCalendarDate));
        RecyclerView list = years.findViewById(R.id.calendarYearDialogRV);
        // Position 130 is the row that gives 2030 here. Scrolling and idling bind that row first,
        // because findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.scrollToPosition(130);
        AppDriver.idle();
        AppDriver.click(list.findViewHolderForAdapterPosition(130).itemView);
        assertEquals("2030", text(years, R.id.txtCalendarYear));
        // Only the year changes: the shown month becomes 1 March 2030 and the selection becomes 5
        // March 2030.
        assertEquals(CalendarDay.from(2030, 2, 1), cal.getCurrentDate());
        assertEquals(CalendarDay.from(2030, 2, 5), cal.getSelectedDate());
        AppDriver.click(years.findViewById(R.id.txtCalendarYearDialogOk));
    }

    @Test
    public void cycleFromLateDecemberIsStoredAndMarkedAcrossTheNewYear() throws Exception {
        openEvents();
        View notation = activity.findViewById(R.id.containerNotation);
        // The notation legend stays hidden until a cycle is saved.
        assertEquals(View.GONE, notation.getVisibility());
        // Month 11 is December.
        tap(2027, 11, 29);
        AppDriver.click(fab("ADD BIOLOGY").findViewById(R.id.btnSubmit));

        Map<?, ?> anatomy = (Map<?, ?>) AppDriver.read("PartnerBiologicalAnatomy/" + uid + "/" + partner);
        assertEquals("28 5", anatomy.get("mesurationCycleLength") + " " + anatomy.get("periodsLength"));
        assertEquals(View.VISIBLE, notation.getVisibility());
        // Periods from 1 Dec and 29 Dec, then 26 Jan; fertile days 9 to 15 days after a start.
        assertDays("2027/December", "MonthlyPrDates", "1 2 3 4 5 29 30 31");
        assertDays("2027/December", "MonthPreMenurationDates", "27 28");
        assertDays("2028/January", "MonthlyPrDates", "1 2 26 27 28 29 30");
        assertDays("2028/January", "MonthPreMenurationDates", "24 25");
        assertDays("2028/January", "Fertility Dates", "7 8 9 10 11 12 13");
        // 26 Jan + 28 days = 23 Feb, and because 2028 is a leap year, 23 Feb + 28 = 22 Mar. Their
        // fertile days give 3–9 March and 31 March.
        assertDays("2028/March", "Fertility Dates", "3 4 5 6 7 8 9 31");

        assertEquals("[DotSpanFertileWindow]", marks(cal, 2027, 11, 10));
        assertEquals("[DotSpanPremenstrual]", marks(cal, 2027, 11, 28));
        assertEquals("[DotSpanPeriod]", marks(cal, 2027, 11, 29));
        // 20 December lies between the fertile window and the pre-menstrual days, so it carries no
        // mark.
        assertEquals("[]", marks(cal, 2027, 11, 20));
        AppDriver.click(bar(cal, 2));
        assertEquals("[DotSpanPeriod]", marks(cal, 2028, 0, 2));
        assertEquals("[DotSpanFertileWindow]", marks(cal, 2028, 0, 7));
        // The five period days run from 29 Dec to 2 Jan, which leaves 3 January unmarked.
        assertEquals("[]", marks(cal, 2028, 0, 3));
    }

    @Test
    public void lengthsStopAtTheirLimitsAndALongCycleKeepsTheSkippedMonthsDays() throws Exception {
        openEvents();
        tap(2027, 2, 28);
        Dialog biology = fab("ADD BIOLOGY");
        // Cycle length starts at 28. Ten decrements stop at 21, and twenty increments stop at 35.
        press(biology, R.id.decrementSign, 10);
        assertEquals("21", text(biology, R.id.cycleLengthNumberTv));
        press(biology, R.id.incrementSign, 20);
        assertEquals("35", text(biology, R.id.cycleLengthNumberTv));
        // Period length starts at 5. Five decrements stop at 2, and ten increments stop at 7.
        press(biology, R.id.decrementSignPeriodLength, 5);
        assertEquals("2", text(biology, R.id.periodLengthNumberTv));
        press(biology, R.id.incrementSignPeriodLength, 10);
        assertEquals("7", text(biology, R.id.periodLengthNumberTv));
        AppDriver.click(biology.findViewById(R.id.btnSubmit));
        // reopened, it shows the lengths it saves
        biology = fab("ADD BIOLOGY");
        assertEquals("35 7", text(biology, R.id.cycleLengthNumberTv) + " " + text(biology, R.id.periodLengthNumberTv));
        biology.dismiss();

        // 28 Mar to 3 Apr, then 2 May: the next start skips April; pre-menstrual 30 Apr and 1 May.
        assertDays("2027/March", "MonthlyPrDates", "28 29 30 31");
        assertDays("2027/April", "MonthlyPrDates", "1 2 3");
        assertDays("2027/May", "MonthlyPrDates", "2 3 4 5 6 7 8");
        // With 35-day steps from 2 May, the starts run 6 Jun, 11 Jul, 15 Aug, 19 Sep, 24 Oct, 28
        // Nov and then 2 Jan 2028. The two pre-menstrual days are 31 Dec and 1 Jan, so January
        // holds only "1".
        assertDays("2028/January", "MonthPreMenurationDates", "1");
        // The calendar still shows March, where the selected day is, so one future-arrow click
        // reaches April.
        AppDriver.click(bar(cal, 2));
        assertEquals("[DotSpanPeriod]", marks(cal, 2027, 3, 3));
        assertEquals("[DotSpanPremenstrual]", marks(cal, 2027, 3, 30));
    }

    @Test
    public void cycleFromTheSecondOfJanuaryKeepsDaysAcrossMonthAndYearEnds() throws Exception {
        openEvents();
        tap(2029, 0, 20);
        Dialog biology = fab("ADD BIOLOGY");
        // "Period started on" picked in the dialog, not the day selected on the calendar
        AppDriver.click(biology.findViewById(R.id.eventStartTimeTV));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here too, so (2029, 0, 2) is 2 January 2029.
        picker.updateDate(2029, 0, 2);
        AppDriver.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("02 January 2029", text(biology, R.id.eventStartTimeTV));
        // Three increments from the default 28 give a cycle of 31.
        press(biology, R.id.incrementSign, 3);
        AppDriver.click(biology.findViewById(R.id.btnSubmit));

        // Cycle 31: starts 2 Jan and 2 Feb 2029, ..., 16 Dec 2030 with fertile days 28 Dec to 3 Jan.
        assertDays("2028/December", "MonthPreMenurationDates", "31");
        assertDays("2029/January", "MonthPreMenurationDates", "1 31");
        assertDays("2030/December", "Fertility Dates", "1 2 3 28 29 30 31");
        assertEquals("[DotSpanPremenstrual]", marks(cal, 2029, 0, 1));
    }

    @Test
    public void aReopenedTabAddsAnEventAndACycleOnTheDaysOnceClosedThere() throws Exception {
        EventCalendarFragment first = openEvents();
        tap(2027, 2, 5);
        // Leaving after only selecting a day, then reopening, checks that the new fragment accepts
        // the event and the cycle without carrying state over from the closed one.
        AppDriver.click(first.backButton);
        AppDriver.tapText(activity.getWindow().getDecorView(), "EVENTS");
        // The reopened tab has its own calendar, so cal must point at it before tap.
        cal = ((EventCalendarFragment) AppDriver.topFragment(activity)).eventCalendarView;
        tap(2027, 2, 5);
        addEvent("Dinner");
        assertEquals("[DotSpan]", marks(cal, 2027, 2, 5));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.eventList)).getAdapter().getItemCount());
        AppDriver.click(detail.findViewById(R.id.btnOk));

        AppDriver.click(fab("ADD BIOLOGY").findViewById(R.id.btnSubmit));
        // Once a cycle starting that day is saved, the day reads as a period day only.
        assertEquals("[DotSpanPeriod]", marks(cal, 2027, 2, 5));
    }

    @Test
    public void aCycleIsSavedUnderEnglishMonthsOnAFrenchDevice() throws Exception {
        // The default locale is process-wide. It is restored in finally so later tests never run
        // under French.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            openEvents();
            tap(2027, 3, 10);
            AppDriver.click(fab("ADD BIOLOGY").findViewById(R.id.btnSubmit));
            // The node is "April", not the French month name, and the default five-day period
            // gives 10 to 14.
            assertDays("2027/April", "MonthlyPrDates", "10 11 12 13 14");
            assertEquals("[DotSpanPeriod]", marks(cal, 2027, 3, 10));
        } finally {
            Locale.setDefault(before);
        }
    }
}
