/*
 * Shows one partner's calendar: the user's events from the Events tree and estimated period,
 * fertile and premenstrual days from MonthlyHealthDates, both in Firebase Realtime Database under
 * the signed-in uid and partnerKey. Tapping a day loads its events into a dialog. A month change
 * swaps the event and cycle listeners and redecorates the shown month. The event form writes one
 * event node, and the biology form recomputes cycle dates from a chosen period start.
 * setPeriodDatesOnCalender drives calculateAllCalendarDates, the premenstrual calculator and
 * calculateAllFertileDateInYearCalendar; these share list fields and the cursors
 * periodStartingDate and ovaluationDate, so they must run in that order.
 */
package com.bellerio.ami.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.bellerio.ami.R;
import com.bellerio.ami.adapter.CalendarYearListItemAdapter;
import com.bellerio.ami.adapter.EventListItemAdapter;
import com.bellerio.ami.models.EventInfo;
import com.bellerio.ami.models.MonthlyDatesDTO;
import com.bellerio.ami.models.MonthlyPeriodsDateDTO;
import com.bellerio.ami.models.MonthlyPreMensurationDatesDTO;
import com.bellerio.ami.models.PartnerBiologicalAnatomyDTO;
import com.bellerio.ami.util.EventDecorator;
import com.bellerio.ami.util.EventDecoratorForCycleCalendar;
import com.bellerio.ami.util.OnItemClickListener;
import com.bellerio.ami.util.Utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Needs a signed-in Firebase user, as every database path starts with getCurrentUser().getUid(),
 * and arguments holding "userPartnerId" and "partnerImageUrl". View fields are filled by
 * ButterKnife.bind in onCreateView, so nothing that touches them may run before that.
 */
public class EventCalendarFragment extends Fragment {

    @BindView(R.id.eventCalendarView)
    public MaterialCalendarView eventCalendarView;
    /**
     * Menu holding the two mini buttons built in initFloatingButtons; floatingButtonClick ignores
     * taps on the menu itself and collapses it once a mini button is chosen.
     */
    @BindView(R.id.addButton)
    FloatingActionsMenu addButton;

    @BindView(R.id.txtHeadingName)
    public TextView txtHeadingName;

    @BindView(R.id.backButton)
    public ImageView backButton;

    /**
     * Legend row, visible while this partner's PartnerBiologicalAnatomy node has children and
     * hidden otherwise.
     */
    @BindView(R.id.containerNotation)
    public LinearLayout containerNotation;

    /**
     * Rebuilt by showEventDialog each time it finds matching events, over particularDateEventData.
     */
    private EventListItemAdapter eventListItemAdapter;

    /**
     * Working date in setPeriodDatesOnCalender: stepped back by whole cycles, then copied into
     * periodStartingDate.
     */
    private Date lastThreeMonthOvulationStart;

    /**
     * Day of month as an unpadded string, e.g. "5"; set to today at start and on each day tap, and
     * read by onYearItemClick when jumping to another year.
     */
    private String selectedDay;

    /**
     * 1-based month as a string, e.g. "3" for March, built from the 0-based index plus 1;
     * onYearItemClick subtracts 1 again before calling setDate.
     */
    private String selectedMonth;

    /**
     * Selected day in makeLongTODate's "MMM,dd" form, e.g. "Mar,05"; shown in the year dialog.
     */
    private String selectedDate;

    /**
     * Year at start-up as a string; set once, and the year dialog scrolls its list to this entry.
     */
    private String currentYear;

    /**
     * Views of the year dialog opened last; null until setYearDialog runs, and onYearItemClick
     * writes the tapped year into txtCalendarYear.
     */
    private TextView txtCalendarDate, txtCalendarYear;

    /**
     * The strings "1900" to "2100", 201 entries, rebuilt each time the year dialog opens;
     * onYearItemClick reads the tapped position from it.
     */
    private List<String> yearList;

    /**
     * Scratch list of days for the cycle decorator being built; cleared before each kind is filled
     * and by initialStage.
     */
    List<CalendarDay> calendarDays = new ArrayList<>();

    FloatingActionButton programFabAddEvent;
    FloatingActionButton programFabAddBiology;
    /**
     * Assigned by both AddEventDialog and AddBiologyEvent to a view of their form, so
     * setCurrentTime writes into whichever form opened last. In the biology form this view holds
     * the period start date.
     */
    TextView eventStartTimeTV;
    /**
     * Day both add forms open on: today at start, then the last tapped day. Month changes leave it
     * unchanged.
     */
    CalendarDay selectedCalendarDay;

    /**
     * Last tapped day or shown month as "d-M-yyyy" with no padding and a 1-based month, e.g.
     * "5-3-" and the year; converted to "dd MMMM yyyy" before any lookup.
     */
    private String fullDate;
    /**
     * Shared by both mini buttons, told apart by reference; the menu is collapsed before the
     * matching form opens.
     */
    View.OnClickListener floatingButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == addButton) {

                return;
            }
            if (v == programFabAddEvent) {
                addButton.collapse();
                AddEventDialog();
            } else if (v == programFabAddBiology) {
                addButton.collapse();
                AddBiologyEvent();

            }

        }

    };
    /**
     * Events of the day loaded last; refilled from empty by getEventDetails' listener and cleared
     * on each day tap, on month change and in initialStage.
     */
    private List<EventInfo> eventInfoList = new ArrayList<>();
    /**
     * Events of eventInfoList whose eventDate equals the dialog's date; cleared and refilled each
     * time showEventDialog runs.
     */
    private List<EventInfo> particularDateEventData = new ArrayList<>();
    /**
     * Raw map of the cycle node read last; its key is monthlyPeriodsDate, mothlyUnSafeDates or
     * monthPreMensurationDates depending on the node kind.
     */
    private Map<String, ArrayList<String>> decoratorDatesForThisMonth = new HashMap<>();

    /**
     * Period day strings of the shown month, each parsed back into a CalendarDay for the
     * decorator.
     */
    private ArrayList<String> monthlyPrDates = new ArrayList<>();
    /**
     * Reused for both the fertile and the premenstrual day strings of the shown month.
     */
    private ArrayList<String> monthlyUnsafeDates = new ArrayList<>();

    /**
     * Keeps the selected month and day and moves the calendar to the tapped year. Example:
     * selectedMonth "3" and selectedDay "15" give setDate(2, 15, year), so 15 March of the tapped
     * year.
     */
    private OnItemClickListener.OnItemClickCallback onYearItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            txtCalendarYear.setText(yearList.get(position));
            setDate(Integer.parseInt(selectedMonth) - 1, Integer.parseInt(selectedDay), Integer.parseInt(yearList.get(position)));
        }
    };
    /**
     * Parts of the date picked in a form's date picker, month 0-based.
     */
    private int eventYear;
    private int eventMonth;
    private int eventDay;
    private String title = "";
    private String description = "";
    /**
     * Event day as "dd MMMM yyyy"; names the day node under Events and is stored inside EventInfo,
     * which showEventDialog compares against.
     */
    private String eventDate = "";
    /**
     * Display time "hh:mm AM/PM" from setCurrentTime or the time picker, stored with the event.
     */
    private String eventTime = "";
    /**
     * Month node name "MMMM yyyy"; the event form's submit handler derives it from the date text
     * before saving.
     */
    private String eventMonthNYear="";
    private String partnerImageUrl="";

    /**
     * Shared by both forms for the chosen date. Only year, month and day are ever set on it, so
     * its time of day stays the moment this fragment object was built, which is what
     * setCurrentTime shows.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Partner id from the "userPartnerId" argument; a path segment in every database read and
     * write here.
     */
    private String partnerKey;
    /**
     * Counter stepped by the cycle-length buttons and clamped to 21 to 35;
     * partnerMesnurationcycleLength is set to it on each step, so the two stay equal.
     */
    private int byDefaultCycleLength = 28;
    /**
     * Counter stepped by the period-length buttons and clamped to 2 to 7; copied into
     * partnerPeriodLength on each step.
     */
    private int byDefaultperiodLength = 5;
    /**
     * Cycle length in days that every calculator adds per cycle; 28 unless changed in the biology
     * form while this fragment lives.
     */
    private int partnerMesnurationcycleLength = 28;
    /**
     * Number of period days written per cycle; 5 unless changed in the biology form.
     */
    private int partnerPeriodLength = 5;
    /**
     * Day strings "d MMMM yyyy" of the month the current period or fertile window starts in; kept
     * for the next call when that month gets another window.
     */
    List<String> periodsMonthDates = new ArrayList<>();
    /**
     * Days of the current window that spill into the following month.
     */
    List<String> periodsMonthDatessecond = new ArrayList<>();
    /**
     * Premenstrual days that spill into the following month.
     */
    List<String> preMensurationDatesForAMonth = new ArrayList<>();
    /**
     * Premenstrual days of the month the current pair starts in, carried over when the next pair
     * lands in the same month.
     */
    List<String> preMensurationTemoraryStorage = new ArrayList<>();
    /**
     * Period cursor: each calculateAllCalendarDates call moves it one cycle later.
     */
    private Date periodStartingDate;
    /**
     * 0-based months of the current period start and of the next one; compared to decide whether
     * the month list keeps collecting.
     */
    private int userProvidedPeriodStartingDateMonth, nextPeriodStartingDateMonth;
    /**
     * Fertile cursor, moved one cycle per calculateAllFertileDateInYearCalendar call.
     */
    private Date ovaluationDate;
    /**
     * Hour and minute the time picker opens at, set by setCurrentTime from myCalendar.
     */
    private int hour;
    private int minute;
    // The day and month-event listeners now registered, one of each kind at a time.
    private DatabaseReference dayEventsReference, monthEventsReference;
    /**
     * Each is removed before its replacement is attached.
     */
    private ValueEventListener dayEventsListener;
    private ChildEventListener monthEventsListener;
    // The shown month's cycle listeners (and those of a cycle saved meanwhile), each with its reference.
    private Map<ChildEventListener, DatabaseReference> monthHealthListeners = new HashMap<>();

    /**
     * Binds first, since initFloatingButtons and initEventCalendar use the bound views;
     * getArguments() must be non-null here.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_calendar_fragment, container, false);
        ButterKnife.bind(this, view);
        partnerKey=getArguments().getString("userPartnerId");
        partnerImageUrl=getArguments().getString("partnerImageUrl");
        txtHeadingName.setText("EVENTS");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow hands control to the activity's back handling.
                getActivity().onBackPressed();
            }
        });
        initFloatingButtons();
        initEventCalendar();
       // Starts watching the partner's cycle record to show or hide the legend.
       whetherDataExistOrNotInFirebaseForUserPartnerBiologicalCalendar();
        return view;
    }

    /**
     * Detaches the day and month listeners and, through initialStage, every cycle listener, so
     * database callbacks stop touching this layout's views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dayEventsListener != null) {
            dayEventsReference.removeEventListener(dayEventsListener);
        }
        // monthEventsListener is non-null here because initEventCalendar calls countEventPerMonth
        // during onCreateView.
        monthEventsReference.removeEventListener(monthEventsListener);
        initialStage();
    }

    /**
     * Builds both mini buttons in code with the same size and colour and adds them to the menu.
     */
    private void initFloatingButtons() {

        programFabAddBiology = new FloatingActionButton(getActivity());
        programFabAddBiology.setSize(FloatingActionButton.SIZE_MINI);
        programFabAddBiology.setTitle("ADD BIOLOGY");
        programFabAddBiology.setIconDrawable(getResources().getDrawable(R.drawable.ic_biological_new));
        programFabAddBiology.setOnClickListener(floatingButtonClick);
        programFabAddBiology.setColorNormal(getActivity().getResources().getColor(R.color.color_blue));
        programFabAddBiology.setColorPressed(getActivity().getResources().getColor(R.color.color_blue));

        addButton.addButton(programFabAddBiology);

        programFabAddEvent = new FloatingActionButton(getActivity());
        programFabAddEvent.setSize(FloatingActionButton.SIZE_MINI);
        programFabAddEvent.setTitle("ADD EVENT");
        programFabAddEvent.setIconDrawable(getResources().getDrawable(R.drawable.ic_calendar_new));
        programFabAddEvent.setOnClickListener(floatingButtonClick);
        programFabAddEvent.setColorNormal(getActivity().getResources().getColor(R.color.color_blue));
        programFabAddEvent.setColorPressed(getActivity().getResources().getColor(R.color.color_blue));



        addButton.addButton(programFabAddEvent);


    }

    /**
     * Sets the selection state to today, attaches the month's event markers, wires the day, month
     * and title listeners and decorates this month's cycle days. eventInfoList stays empty until a
     * day is tapped or the month changes.
     */
    private void initEventCalendar() {
        // Date.getDate() is the day of month and getMonth() is 0-based, hence the +1 for
        // selectedMonth.
        selectedDay = String.valueOf(Calendar.getInstance().getTime().getDate());
        selectedMonth = String.valueOf(Calendar.getInstance().getTime().getMonth() + 1);
        currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        eventCalendarView.setSelectedDate(Calendar.getInstance());
        selectedDate = makeLongTODate(Calendar.getInstance().getTimeInMillis());

        selectedCalendarDay = new CalendarDay(Calendar.getInstance());
        // countEventPerMonth drops the first three characters of the converted "dd MMMM yyyy"
        // string, so the day must be two digits wide for the rest to be the "MMMM yyyy" month key.
        countEventPerMonth(Utils.convertDateToOtherFormat("dd-MM-yyyy", "dd MMMM yyyy", selectedDay + "-" + selectedMonth + "-" + currentYear));

        eventCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Kept so both add forms open on this day.
                selectedCalendarDay = date;
                selectedDate = makeLongTODate(date.getDate().getTime());

                selectedDay = String.valueOf(date.getDay());


                fullDate = date.getDay() + "-" + (date.getMonth() + 1) + "-" + date.getYear();
                eventInfoList.clear();
                // Flag 1 opens the event dialog once the day turns out to have events.
                getEventDetails(Utils.convertDateToOtherFormat("dd-MM-yyyy", "dd MMMM yyyy", fullDate), 1);

            }
        });

        eventCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                eventCalendarView.clearSelection();
                selectedMonth = String.valueOf(date.getMonth() + 1);
                // Detaches the previous month's cycle listeners before
                // setOnMonthChangePeriodEstimation attaches the new month's, so old callbacks
                // don't redecorate.
                initialStage();
                eventInfoList.clear();
                // setOnMonthChangePeriodEstimation clears this selection again at its end.
                eventCalendarView.setDateSelected(date, true);
                fullDate = date.getDay() + "-" + (date.getMonth() + 1) + "-" + date.getYear();

                // Flag 0 only loads the day's events into eventInfoList and opens no dialog.
                getEventDetails(Utils.convertDateToOtherFormat("dd-MM-yyyy", "dd MMMM yyyy", fullDate), 0);

                // Replaces the month-node listener; its onChildAdded then runs for each day in the
                // new month that has events and adds a marker.
                countEventPerMonth(Utils.convertDateToOtherFormat("dd-MM-yyyy", "dd MMMM yyyy", String.valueOf(date.getDay()) + "-" + selectedMonth + "-" + String.valueOf(date.getYear())));

                setOnMonthChangePeriodEstimation(date);
            }
        });

        eventCalendarView.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setYearDialog();
            }
        });



        // getYear() counts from 1900, so adding 1900 gives the full year decorateCycleDatesOfMonth
        // expects; the month stays 0-based.
        decorateCycleDatesOfMonth(Calendar.getInstance().getTime().getMonth(), Calendar.getInstance().getTime().getYear() + 1900);

    }

    /**
     * Clears the day's events and the decorator scratch list and detaches every cycle listener;
     * the day and month event listeners are swapped in getEventDetails and countEventPerMonth
     * instead.
     */
    private void initialStage() {
        eventInfoList.clear();
        calendarDays.clear();
        for (Map.Entry<ChildEventListener, DatabaseReference> listener : monthHealthListeners.entrySet()) {
            listener.getValue().removeEventListener(listener.getKey());
        }
        monthHealthListeners.clear();
    }


    public String makeLongTODate(long milliseconds) {
        Date date = new Date(milliseconds);
        // Locale.ENGLISH keeps the month abbreviation English whatever the device language.
        // Example: a time on 5 March gives "Mar,05".
        return new SimpleDateFormat("MMM,dd", Locale.ENGLISH).format(date);
    }


    /**
     * Year picker. The year is applied when a list item is tapped (onYearItemClick); OK and Cancel
     * only dismiss.
     */
    private void setYearDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.calendar_year_dialog);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        txtCalendarYear = (TextView) dialog.findViewById(R.id.txtCalendarYear);
        txtCalendarDate = (TextView) dialog.findViewById(R.id.txtCalendarDate);
        txtCalendarDate.setText(selectedDate);

        TextView cancel_btn = (TextView) dialog.findViewById(R.id.txtCalendarYearDialogCancel);
        TextView ok_btn = (TextView) dialog.findViewById(R.id.txtCalendarYearDialogOk);

        yearList = new ArrayList<>();

        RecyclerView calendarYearDialogRV = (RecyclerView) dialog.findViewById(R.id.calendarYearDialogRV);

        calendarYearDialogRV.setLayoutManager(new LinearLayoutManager(getActivity()));


        for (int i = 1900; i <= 2100; i++) {
            yearList.add("" + i);
        }
        // The list starts at "1900", so the scroll position is the year minus 1900.
        calendarYearDialogRV.smoothScrollToPosition(yearList.indexOf(currentYear));
        CalendarYearListItemAdapter calendarYearListItemAdapter = new CalendarYearListItemAdapter(yearList, getActivity(), onYearItemClick);
        calendarYearDialogRV.setAdapter(calendarYearListItemAdapter);

        dialog.show();

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * date must be "dd MMMM yyyy": substring(3) drops the two-digit day and its space, so "05
     * March" plus a year reads Events/uid/partnerKey/"March" plus year/that day, the path
     * saveEventTofirebase writes. flag is captured, so with 1 each later change that leaves the
     * day non-empty opens another dialog.
     */
    public void getEventDetails(final String date, final int flag) {

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("Events").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(partnerKey).child(date.substring(3)).child(date);

        // The value listener stays registered until another day is loaded or the view goes, so
        // every later change under this day runs onDataChange again; it refills eventInfoList
        // from empty each time.
        if (dayEventsListener != null) {
            dayEventsReference.removeEventListener(dayEventsListener);
        }
        // Kept so the next call and onDestroyView can detach this listener.
        dayEventsReference = mDatabase;
        dayEventsListener = mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                eventInfoList.clear();

                for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                    // Each child is one event node keyed by its push key and mapped onto
                    // EventInfo.
                    EventInfo eventInfo = childDataSnapshot.getValue(EventInfo.class);

                    eventInfoList.add(eventInfo);


                }

                if (eventInfoList.size() > 0) {
                    if (flag == 1) {
                        showEventDialog(date);
                    }
                } else {
                    eventInfoList.clear();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }



    /**
     * Lists the events of eventInfoList whose stored eventDate equals date exactly; both are "dd
     * MMMM yyyy" strings when the event came from the event form.
     */
    private void showEventDialog(String date) {

        final Dialog dialog = new Dialog(getActivity());

        // requestFeature must come before setContentView; Android refuses window features once
        // content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_event_detail);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        RecyclerView eventList = (RecyclerView) dialog.findViewById(R.id.eventList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        eventList.setHasFixedSize(true);
        eventList.setLayoutManager(layoutManager);
        eventList.setNestedScrollingEnabled(false);

        particularDateEventData.clear();

        for (int i = 0; i < eventInfoList.size(); i++) {
            if (date.equals(eventInfoList.get(i).getEventDate())) {
                particularDateEventData.add(eventInfoList.get(i));
            }
        }

        // With no match no adapter is set, and the dialog opens with an empty list.
        if (particularDateEventData.size() != 0) {
            eventListItemAdapter = new EventListItemAdapter(particularDateEventData, getActivity());
            eventList.setAdapter(eventListItemAdapter);
        }
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btnOk);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Decorates one month from MonthlyHealthDates/<uid>/<partnerKey>/<year>/<month>, where month
     * is a 0-based index and year is the full year. Each child kind (periods, fertility,
     * premenstrual) gets its own decorator style. The listener stays attached until the month
     * changes or the view goes (initialStage).
     */
    private void decorateCycleDatesOfMonth(int month, int year) {


        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("MonthlyHealthDates").child(firebaseAuth.getCurrentUser().getUid()).child(partnerKey).child(year + "").child(Utils.getMonthForThisInt(month));

        // Stored with its reference so initialStage can detach it on the next month change.
        monthHealthListeners.put(mDatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Firebase calls onChildAdded once for each existing child and then for each new
                // one, so once per cycle kind. Each call first clears the shared lists and the
                // selection.
                if (dataSnapshot.hasChildren()) {
                    calendarDays.clear();
                    decoratorDatesForThisMonth.clear();
                    monthlyPrDates.clear();
                    eventCalendarView.clearSelection();
                    monthlyUnsafeDates.clear();

                    // These child names are the ones the calculators write: "MonthlyPrDates",
                    // "Fertility Dates" and "MonthPreMenurationDates".
                    if (dataSnapshot.getKey().equalsIgnoreCase("MonthlyPrDates")) {
                        calendarDays.clear();
                        // An object node comes back as a Map and a list as an ArrayList, which is
                        // what this cast relies on.
                        decoratorDatesForThisMonth = (Map<String, ArrayList<String>>) dataSnapshot.getValue();
                        monthlyPrDates = decoratorDatesForThisMonth.get("monthlyPeriodsDate");
                        for (int i = 0; i < monthlyPrDates.size(); i++) {
                            // new Date(String) parses the "d MMMM yyyy" strings the calculators
                            // write, which is why their month names are English.
                            calendarDays.add(new CalendarDay(new Date(monthlyPrDates.get(i))));
                        }
                        // Each call adds one more decorator; earlier ones stay until
                        // removeDecorators runs in the biology form.
                        eventCalendarView.addDecorator(new EventDecoratorForCycleCalendar(calendarDays, getActivity(), "decoratorForPeriods"));

                    } else if (dataSnapshot.getKey().equalsIgnoreCase("Fertility Dates")) {
                        calendarDays.clear();
                        decoratorDatesForThisMonth = (Map<String, ArrayList<String>>) dataSnapshot.getValue();
                        monthlyUnsafeDates = decoratorDatesForThisMonth.get("mothlyUnSafeDates");
                        for (int i = 0; i < monthlyUnsafeDates.size(); i++) {
                            calendarDays.add(new CalendarDay(new Date(monthlyUnsafeDates.get(i))));
                        }
                        eventCalendarView.addDecorator(new EventDecoratorForCycleCalendar(calendarDays, getActivity(), "decoratorForFertility"));
                        // Cleared after use so the premenstrual branch starts from an empty list.
                        monthlyUnsafeDates.clear();

                    } else if (dataSnapshot.getKey().equalsIgnoreCase("MonthPreMenurationDates")) {
                        monthlyUnsafeDates.clear();
                        calendarDays.clear();
                        decoratorDatesForThisMonth = (Map<String, ArrayList<String>>) dataSnapshot.getValue();
                        monthlyUnsafeDates = decoratorDatesForThisMonth.get("monthPreMensurationDates");
                        for (int i = 0; i < monthlyUnsafeDates.size(); i++) {
                            calendarDays.add(new CalendarDay(new Date(monthlyUnsafeDates.get(i))));
                        }
                        eventCalendarView.addDecorator(new EventDecoratorForCycleCalendar(calendarDays, getActivity(), "decoratorForPreMensturation"));
                    }
                }
            }

            // Changed or removed cycle nodes don't update the calendar; only additions decorate.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }), mDatabase);

    }


    /**
     * fullDate is "dd MMMM yyyy", and substring(3) leaves the "MMMM yyyy" month key under Events.
     * Replaces the previous month listener, then marks each existing day node of that month and
     * each one added later.
     */
    private void countEventPerMonth(final String fullDate) {

        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("Events").child(firebaseAuth.getCurrentUser().getUid()).child(partnerKey).child(fullDate.substring(3));
        if (monthEventsListener != null) {
            monthEventsReference.removeEventListener(monthEventsListener);
        }
        monthEventsReference = mDatabase;
        monthEventsListener = mDatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Child keys under the month node are "dd MMMM yyyy" day keys. Each one adds a new
                // decorator for that day alone; calendarDays holds the cycle markers' days.
                CalendarDay calendarDay = new CalendarDay(new Date(dataSnapshot.getKey()));

                // Example: a key "05 March" plus the year becomes a CalendarDay for that day with
                // a primaryColor marker. This method removes no decorators; removeDecorators in
                // the biology form drops them all.
                eventCalendarView.addDecorator(new EventDecorator(R.color.primaryColor, Collections.singletonList(calendarDay), getActivity()));
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    private int verfyingMonth;
    private int verifyingYear;

    /**
     * Runs after each month change: sets arrow visibility, resets the selection and selectedMonth,
     * and attaches the cycle listener for the shown month.
     */
    private void setOnMonthChangePeriodEstimation(CalendarDay shownMonth) {
        // The past arrow is hidden only for month verfyingMonth - 3 of verifyingYear. The future
        // arrow is hidden for months after July (index above 6) of verifyingYear.
        // The calendar's top bar (its child 0) holds the past arrow, the title and the future arrow.
        if (!(shownMonth.getMonth() == verfyingMonth - 3) && !(shownMonth.getYear() == verifyingYear)) {
            ((ViewGroup) eventCalendarView.getChildAt(0)).getChildAt(0).setVisibility(View.VISIBLE);
        }
        // Example: month index 3 (April) in a year other than verifyingYear makes the future arrow
        // visible.
        if (shownMonth.getMonth() <= 6 && !(shownMonth.getYear() == verifyingYear)) {
            ((ViewGroup) eventCalendarView.getChildAt(0)).getChildAt(2).setVisibility(View.VISIBLE);
        }
        if (shownMonth.getMonth() == verfyingMonth - 3 && shownMonth.getYear() == verifyingYear) {
            ((ViewGroup) eventCalendarView.getChildAt(0)).getChildAt(0).setVisibility(View.INVISIBLE);
        }

        // Example: October has index 9, above 6, so in verifyingYear the future arrow is hidden.
        if (shownMonth.getMonth() > 6 && shownMonth.getYear() == verifyingYear) {
            ((ViewGroup) eventCalendarView.getChildAt(0)).getChildAt(2).setVisibility(View.INVISIBLE);
        }

        eventCalendarView.clearSelection();
        selectedMonth = String.valueOf(shownMonth.getMonth() + 1);
        // Deselects the day the month listener selected, leaving no day selected.
        eventCalendarView.setDateSelected(shownMonth, false);

        // CalendarDay.getMonth() is 0-based and getYear() is the full year, as
        // decorateCycleDatesOfMonth takes them.
        decorateCycleDatesOfMonth(shownMonth.getMonth(), shownMonth.getYear());
    }

    /**
     * month is 0-based and year is the full year. Calendar.getInstance() is lenient, so a day past
     * the month's end rolls over: month 1 (February) with day 31 lands in March.
     */
    public void setDate(int month, int day, int year) {
        Calendar dateForThisMonth = Calendar.getInstance();
        dateForThisMonth.set(Calendar.MONTH, month);
        dateForThisMonth.set(Calendar.YEAR, year);
        dateForThisMonth.set(Calendar.DAY_OF_MONTH, day);
        // Turns to the page holding the date, then selects it.
        eventCalendarView.setCurrentDate(dateForThisMonth);
        eventCalendarView.setSelectedDate(dateForThisMonth);
    }

    /**
     * Event form: title, description, date and time. Submit saves only when title and description
     * are both non-empty after trimming.
     */
    public void AddEventDialog() {

        final Dialog dialog = new Dialog(getActivity());

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.add_event_form);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final EditText eventTitle = (EditText) dialog.getWindow().findViewById(R.id.eventTitle);

        final EditText eventDescription = (EditText) dialog.getWindow().findViewById(R.id.eventDescription);

        final TextView eventStartDateTV = (TextView) dialog.getWindow().findViewById(R.id.eventStartDateTV);

        eventStartTimeTV = (TextView) dialog.getWindow().findViewById(R.id.eventStartTimeTV);

        final TextView txtSubmit = (TextView) dialog.getWindow().findViewById(R.id.btnSubmit);

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in fields because saveEventTofirebase reads them.
                title = eventTitle.getText().toString().trim();
                description = eventDescription.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(getActivity(), "Please enter event title.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(description)) {
                    Toast.makeText(getActivity(), "Please enter event description.", Toast.LENGTH_SHORT).show();
                } else {
                    // When this form set the date text it is "dd MMMM yyyy", so splitting at the
                    // first space leaves "MMMM yyyy" at index 1, e.g. "March" plus the year as the
                    // month node.
                    String yearMonthAndDate[]=eventStartDateTV.getText().toString().split(" ",2);
                    eventMonthNYear=yearMonthAndDate[1];
                    saveEventTofirebase();
                    Utils.hideKeyBoard(getActivity(), txtSubmit);
                    dialog.dismiss();
                }

            }
        });



        // Writes the picked date into myCalendar and derives eventMonthNYear and eventDate with
        // English month names, matching the database keys.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                eventDay=dayOfMonth;
                eventMonth=monthOfYear;
                eventYear=year;
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                eventMonthNYear= sdf.format(myCalendar.getTime());


                SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                eventDate= dayMonthYearFormat.format(myCalendar.getTime());
                eventStartDateTV.setText(dayMonthYearFormat.format(myCalendar.getTime()));

            }

        };
        // eventStartTimeTV must already be assigned, since setCurrentTime writes the first time
        // text into it.
        setCurrentTime();

        eventStartTimeTV.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Opens at the hour and minute from setCurrentTime, in 12-hour mode (false). The
                // callback's minute parameter hides the field, so the field keeps its value and
                // the picker reopens there.
                TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        boolean isPm = hourOfDay >= 12;
                        eventHour=hourOfDay;
                        eventMin=minute;
                        // 24-hour input to 12-hour text. Examples: 0:05 gives "12:05 AM", 12:30
                        // gives "12:30 PM", 13:05 gives "01:05 PM".
                        eventTime = String.format("%02d:%02d %s", (hourOfDay == 12 || hourOfDay == 0) ? 12 : hourOfDay % 12, minute, isPm ? "PM" : "AM");
                        eventStartTimeTV.setText(eventTime);

                    }
                }, hour, minute, false);


                timePicker.setTitle("Select Time");
                timePicker.show();

            }
        });


        eventStartDateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens on myCalendar's date: the selected day or the last one picked.
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar
                        .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // selectedCalendarDay is set in initEventCalendar and on each day tap, and the form opens on that day.
        // eventDate is filled only on this branch.
        if (selectedCalendarDay == null) {
            eventStartDateTV.setText(Utils.setDateFormat(Calendar.getInstance().getTimeInMillis()));
        } else {
            // selectedCalendarDay.getMonth() is 0-based, matching Calendar.MONTH.
            myCalendar.set(Calendar.YEAR, selectedCalendarDay.getYear());
            myCalendar.set(Calendar.MONTH, selectedCalendarDay.getMonth());
            myCalendar.set(Calendar.DAY_OF_MONTH, selectedCalendarDay.getDay());
            SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            eventDate =dayMonthYearFormat.format(myCalendar.getTime());
            eventStartDateTV.setText(dayMonthYearFormat.format(myCalendar.getTime()));
        }

        dialog.show();
    }


    /**
     * Hour and minute of the chosen event time, set by setCurrentTime and the time picker.
     */
    private int eventHour;

    private int eventMin;

    /**
     * Copies hour and minute from myCalendar into the picker's start values and the event time,
     * then writes the text into eventStartTimeTV, which must be assigned first.
     */
    public  void setCurrentTime() {
         hour = myCalendar.get(Calendar.HOUR_OF_DAY);
         eventHour=hour;
         minute = myCalendar.get(Calendar.MINUTE);
        eventMin=minute;
        boolean isPm = hour >= 12;
        // Example: hour 18, minute 7 gives "06:07 PM"; hour 0 shows as 12 with "AM".
        eventTime = String.format("%02d:%02d %s", (hour == 12 || hour == 0) ? 12 : hour % 12, minute, isPm ? "PM" : "AM");
        eventStartTimeTV.setText(eventTime);

    }

    /**
     * push() makes a unique key on the client without writing at /Events. The key is stored in
     * EventInfo and names the node Events/uid/partnerKey/eventMonthNYear/eventDate/key, the shape
     * getEventDetails and countEventPerMonth read.
     */
    private void saveEventTofirebase() {
        final DatabaseReference database= FirebaseDatabase.getInstance().getReference("Events");
        DatabaseReference childReference=database.push();
        final EventInfo eventInfo = new EventInfo(title, description, eventDate, eventTime,childReference.getKey(),partnerImageUrl);
         // setValue is asynchronous, and the toast below doesn't wait for it. If the day or month
         // listener is attached above this path, its callback runs for the new node.
         database.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(partnerKey).child(eventMonthNYear).child(eventDate).child(childReference.getKey()).setValue(eventInfo);
        Toast.makeText(getActivity(), "Event save successfully.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Biology form: cycle length, period length and period start date. Submit recomputes and
     * writes the cycle dates for the years it covers, then redecorates the chosen month.
     */
    private void AddBiologyEvent() {
        final Dialog dialog = new Dialog(getActivity());

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_add_biology_detail);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // This form's date field has the id eventStartTimeTV; setCurrentTime writes a time into it
        // before the branch at the end replaces that with the date.
        eventStartTimeTV = (TextView) dialog.getWindow().findViewById(R.id.eventStartTimeTV);
        //////////////////mesurationCycleLength
        ImageView incrementSign = (ImageView) dialog.getWindow().findViewById(R.id.incrementSign);
        ImageView decrementSign = (ImageView) dialog.getWindow().findViewById(R.id.decrementSign);
        final TextView cycleLengthNumberTv = (TextView) dialog.getWindow().findViewById(R.id.cycleLengthNumberTv);
        // Starts at 28 and 5 and keeps earlier changes while the fragment lives.
        cycleLengthNumberTv.setText(partnerMesnurationcycleLength + "");

        incrementSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at 35 a tap gives 36, clamped back to 35.
                byDefaultCycleLength++;
                if (byDefaultCycleLength > 35) {
                    byDefaultCycleLength = 35;
                }
                partnerMesnurationcycleLength = byDefaultCycleLength;
                cycleLengthNumberTv.setText(byDefaultCycleLength + "");
            }
        });

        decrementSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byDefaultCycleLength--;
                // Example: at 21 a tap gives 20, raised back to 21.
                if (byDefaultCycleLength < 21) {
                    byDefaultCycleLength = 21;
                }
                partnerMesnurationcycleLength = byDefaultCycleLength;
                cycleLengthNumberTv.setText(byDefaultCycleLength + "");
            }
        });
        //////////////////////////////////////partnerPeriodLength
        ImageView incrementSignPeriodLength = (ImageView) dialog.getWindow().findViewById(R.id.incrementSignPeriodLength);
        ImageView decrementSignPeriodLength = (ImageView) dialog.getWindow().findViewById(R.id.decrementSignPeriodLength);
        final TextView periodLengthNumberTv = (TextView) dialog.getWindow().findViewById(R.id.periodLengthNumberTv);
        periodLengthNumberTv.setText(partnerPeriodLength + "");
        incrementSignPeriodLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byDefaultperiodLength++;
                // Period length stops at 7 days.
                if (byDefaultperiodLength > 7) {
                    byDefaultperiodLength = 7;
                }
                partnerPeriodLength = byDefaultperiodLength;
                periodLengthNumberTv.setText(byDefaultperiodLength + "");
            }
        });


        decrementSignPeriodLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byDefaultperiodLength--;
                // and at 2 days on the way down.
                if (byDefaultperiodLength < 2) {
                    byDefaultperiodLength = 2;
                }
                partnerPeriodLength = byDefaultperiodLength;
                periodLengthNumberTv.setText(byDefaultperiodLength + "");
            }
        });
        //////////////////////////////////////partnerPeriodLength

        final TextView txtSubmit = (TextView) dialog.getWindow().findViewById(R.id.btnSubmit);

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All decorators, event markers included, are dropped before the cycle dates are
                // recomputed with the "Period started on" date (myCalendar: the selected day
                // unless another was picked) as a period start. getYear() is the full year.
                CalendarDay periodStart = CalendarDay.from(myCalendar);
                eventCalendarView.removeDecorators();
                // The writes are issued before the listener below attaches.
                setPeriodDatesOnCalender(periodStart);
                // Attaches this month's cycle listener next to any already attached, without
                // initialStage; the next month change detaches them all.
                decorateCycleDatesOfMonth(periodStart.getMonth(), periodStart.getYear());
                dialog.dismiss();


            }
        });



        // Writes the picked period start into myCalendar, eventDate and the date field; submit
        // reads myCalendar.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                eventDay=dayOfMonth;
                eventMonth=monthOfYear;
                eventYear=year;
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                eventMonthNYear= sdf.format(myCalendar.getTime());


                SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
               eventDate= dayMonthYearFormat.format(myCalendar.getTime());
                eventStartTimeTV.setText(dayMonthYearFormat.format(myCalendar.getTime()));

            }

        };
        // Fills hour and minute; the text it writes is replaced by the date on both branches
        // below.
        setCurrentTime();
        eventStartTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar
                        .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        if (selectedCalendarDay == null) {
            eventStartTimeTV.setText(Utils.setDateFormat(Calendar.getInstance().getTimeInMillis()));
        } else {
            // Starts the form on the selected day, so submitting without picking uses that day as
            // the period start.
            myCalendar.set(Calendar.YEAR, selectedCalendarDay.getYear());
            myCalendar.set(Calendar.MONTH, selectedCalendarDay.getMonth());
            myCalendar.set(Calendar.DAY_OF_MONTH, selectedCalendarDay.getDay());
            SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            eventDate =dayMonthYearFormat.format(myCalendar.getTime());
            eventStartTimeTV.setText(dayMonthYearFormat.format(myCalendar.getTime()));
        }

        dialog.show();

    }

    //////////////////////////////////PERIOD CALENDER MANINPULATION///////////////////////////////
    private List<Date> currentPRDates = new ArrayList<>();

    /**
     * Recomputes and stores period, premenstrual and fertile dates from minDate onward, treating
     * minDate as a period start. periodsMonthDates and periodsMonthDatessecond are shared by both
     * calculators, so they are cleared between them; otherwise dates of one kind would be
     * written under another node.
     */
    private void setPeriodDatesOnCalender(final CalendarDay minDate) {
        decoratorDatesForThisMonth.clear();
        // Example with cycle 28 and minDate 10 February (month 1): the start becomes 13 January,
        // the condition below fails, and the first calculateAllCalendarDates call, which adds a
        // cycle, lands back on minDate.
        periodStartingDate = addDays(minDate.getDate(), -partnerMesnurationcycleLength);
        count = 1;
        lastThreeMonthOvulationStart = periodStartingDate;
        // step back whole cycles until the start lies before the month three months earlier
        if (minDate.getMonth() - 3 > 0) {
            // Example with cycle 28 and minDate 10 August (month 7): the start goes 13 July, 15
            // June, 18 May, then 20 April, the first with month index below 4. A cycle later, 18
            // May, is the first period written.
            while (lastThreeMonthOvulationStart.getMonth() >= minDate.getMonth() - 3) {
                lastThreeMonthOvulationStart = addDays(lastThreeMonthOvulationStart, -partnerMesnurationcycleLength);
            }
        }
        periodStartingDate = lastThreeMonthOvulationStart;
        // The fertile cursor starts cycle - 19 days after the period cursor. Example: start 20
        // April with cycle 28 gives 29 April; the fertile calculator adds one more cycle, so the
        // first window begins 27 May, nine days after the 18 May period start.
        ovaluationDate = addDays(periodStartingDate, partnerMesnurationcycleLength);
        ovaluationDate=addDays(ovaluationDate,-19);

        //first row
        periodsMonthDates.clear();
        periodsMonthDatessecond.clear();
        preMensurationDatesForAMonth.clear();
        preMensurationTemoraryStorage.clear();
        // Each call moves periodStartingDate one cycle forward. The loop ends once a period
        // start lands after the year that follows minDate's.
        do {
            // Writes the premenstrual and period days of the cycle after periodStartingDate, then
            // moves it on.
            calculateAllCalendarDates(periodStartingDate);

        } while (periodStartingDate.getYear() + 1900 <= minDate.getYear() + 1);
        periodsMonthDates.clear();
        periodsMonthDatessecond.clear();
        //end first row

        //secondrow of monthly dates
        do {
            // Each call moves ovaluationDate one cycle forward, over the same years.
            calculateAllFertileDateInYearCalendar(ovaluationDate);

        } while (ovaluationDate.getYear() + 1900 <= minDate.getYear() + 1);
        //end

        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // The anatomy record is overwritten in one setValue. Once it has children, the listener in
        // whetherDataExistOrNotInFirebaseForUserPartnerBiologicalCalendar shows the legend.
        final DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("PartnerBiologicalAnatomy").child(firebaseAuth.getCurrentUser().getUid()).child(partnerKey);

        PartnerBiologicalAnatomyDTO partnerBiologicalAnatomyDTO=new PartnerBiologicalAnatomyDTO();
        partnerBiologicalAnatomyDTO.setmesurationCycleLength(partnerMesnurationcycleLength+"");
        partnerBiologicalAnatomyDTO.setperiodsLength(partnerPeriodLength+"");
        partnerBiologicalAnatomyDTO.setCurrentPeriodDate(currentPRDates);
        // The month part is CalendarDay's 0-based index: 10 August is stored as "10-7-" followed
        // by the year.
        partnerBiologicalAnatomyDTO.setprstartdate(minDate.getDay()+"-"+minDate.getMonth()+"-"+minDate.getYear());
        mDatabase.setValue(partnerBiologicalAnatomyDTO);
    }


    /**
     * Collects the 7 days starting one cycle after startDate, split between the month of the
     * window's first day and the month after. Writes happen only when the seventh day (i == 6) is
     * reached; then ovaluationDate moves one cycle on.
     */
    public void calculateAllFertileDateInYearCalendar(Date startDate) {

        Date mestEnd = addDays(startDate, partnerMesnurationcycleLength);
        // Month the window starts in; a day in neither this month nor the next is dropped.
        calculatedOvaluationDateMonth = mestEnd.getMonth();


        for (int i = 0; i < 7; i++) {


            // Example with cycle 28 and window 27 May to 2 June: 27 to 31 May go here, and 1 and 2
            // June go to periodsMonthDatessecond.
            if (calculatedOvaluationDateMonth == addDays(startDate, partnerMesnurationcycleLength + i).getMonth()) {
                periodsMonthDates.add(addDays(startDate, partnerMesnurationcycleLength + i).getDate() + " " + getMonthForInt(calculatedOvaluationDateMonth) + " " + (addDays(startDate, partnerMesnurationcycleLength + i).getYear() + 1900));


                if (i == 6) {
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                    // The year segment is parsed from the list's first date; the month segment is
                    // the window's start month.
                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("MonthlyHealthDates").child(firebaseAuth.getCurrentUser().getUid()).child(partnerKey).child(new Date(periodsMonthDates.get(0)).getYear() + 1900 + "").child(getMonthForInt(calculatedOvaluationDateMonth)).child("Fertility Dates");
                    MonthlyDatesDTO monthlyDatesDTO = new MonthlyDatesDTO();
                    monthlyDatesDTO.setMothlyUnSafeDates(periodsMonthDates);
                    mDatabase.setValue(monthlyDatesDTO);
                    Date tempDate = new Date(periodsMonthDates.get(periodsMonthDates.size() - 1));
                    // The next window starts on the last date plus cycle - 6. Example with cycle 28:
                    // 25 May plus 22 days is 16 Jun, a different month, so the list is cleared.
                    if (!(tempDate.getMonth() == addDays(tempDate, partnerMesnurationcycleLength - 6).getMonth())) {

                        // When the next window stays in this month the list is kept, so that
                        // month's node is later rewritten with both windows' days.
                        periodsMonthDates.clear();
                    }
                }
            } else if ((calculatedOvaluationDateMonth + 1) % 12 == addDays(startDate, partnerMesnurationcycleLength + i).getMonth()) {
                // (calculatedOvaluationDateMonth + 1) % 12 wraps December (11) to January (0).
                periodsMonthDatessecond.add(addDays(startDate, partnerMesnurationcycleLength + i).getDate() + " " + getMonthForInt((calculatedOvaluationDateMonth + 1) % 12) + " " + (addDays(startDate, (partnerMesnurationcycleLength + i)).getYear() + 1900));

                if (i == 6) {

                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("MonthlyHealthDates").child(firebaseAuth.getCurrentUser().getUid()).child(partnerKey).child(new Date(periodsMonthDates.get(0)).getYear() + 1900 + "").child(getMonthForInt(calculatedOvaluationDateMonth)).child("Fertility Dates");
                    MonthlyDatesDTO monthlyDatesDTO = new MonthlyDatesDTO();
                    monthlyDatesDTO.setMothlyUnSafeDates(periodsMonthDates);
                    mDatabase.setValue(monthlyDatesDTO);


                    // Both nodes are written: the first month's days and the spill-over days under
                    // the next month.
                    DatabaseReference nextMonthReference = FirebaseDatabase.getInstance().getReference().child("MonthlyHealthDates").child(firebaseAuth.getCurrentUser().getUid()).child(partnerKey).child(new Date(periodsMonthDatessecond.get(0)).getYear() + 1900 + "").child(getMonthForInt((calculatedOvaluationDateMonth + 1) % 12)).child("Fertility Dates");
                    MonthlyDatesDTO nextMonthDatesDTO = new MonthlyDatesDTO();
                    nextMonthDatesDTO.setMothlyUnSafeDates(periodsMonthDatessecond);
                    nextMonthReference.setValue(nextMonthDatesDTO);
                    // Example continuing 27 May to 2 June: 2 June plus 22 is 24 June, still June,
                    // so 1 and 2 June move into periodsMonthDates and the next window, 24 to 30
                    // June, is added to them before June is written.
                    Date tempDate = new Date(periodsMonthDatessecond.get(periodsMonthDatessecond.size() - 1));
                    if (!(tempDate.getMonth() == addDays(tempDate, partnerMesnurationcycleLength - 6).getMonth())) {

                        periodsMonthDates.clear();
                        periodsMonthDatessecond.clear();
                    } else {

                        periodsMonthDates.clear();
                        periodsMonthDates.addAll(periodsMonthDatessecond);
                        periodsMonthDatessecond.clear();


                    }
                }


            }
        }
        // The next call's window starts exactly one cycle after this one's.
        ovaluationDate = addDays(startDate, partnerMesnurationcycleLength);
        calculatedOvaluationDateMonth = ovaluationDate.getMonth();


    }

    int count;

    /**
     * Handles the cycle after startDate: writes the two premenstrual days, then the
     * partnerPeriodLength period days from startDate + cycle, and finally moves periodStartingDate
     * to that start.
     */
    public void calculateAllCalendarDates(Date startDate) {

        // The premenstrual pair is the two days before the next period start.
        calculatePremensurationDatesofMonthsinAyearCurrentYear(addDays(startDate, partnerMesnurationcycleLength - 2));
        userProvidedPeriodStartingDateMonth = addDays(startDate, partnerMesnurationcycleLength).getMonth();

        for (int i = 0; i < partnerPeriodLength; i++) {


            // Month indexes are 0-based; the month after December (11) is January (0).
            if (userProvidedPeriodStartingDateMonth == addDays(startDate, partnerMesnurationcycleLength + i).getMonth()) {
                periodsMonthDates.add(addDays(startDate, partnerMesnurationcycleLength + i).getDate() + " " + getMonthForInt(userProvidedPeriodStartingDateMonth) + " " + (addDays(startDate, (partnerMesnurationcycleLength + i)).getYear() + 1900));

                // The node is written only when the last period day lands in this month, so it
                // gets the whole period at once.
                if (i == partnerPeriodLength - 1) {
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("MonthlyHealthDates").child(firebaseAuth.getCurrentUser().getUid()).child(partnerKey).child(new Date(periodsMonthDates.get(0)).getYear() + 1900 + "").child(getMonthForInt(userProvidedPeriodStartingDateMonth)).child("MonthlyPrDates");
                    MonthlyPeriodsDateDTO monthlyPeriodsDateDTO = new MonthlyPeriodsDateDTO();
                    monthlyPeriodsDateDTO.setMonthlyPeriodsDate(periodsMonthDates);
                    mDatabase.setValue(monthlyPeriodsDateDTO);


                    // Month of the period start one cycle later.
                    nextPeriodStartingDateMonth = addDays(startDate, partnerMesnurationcycleLength * 2).getMonth();

                    // Example with cycle 28: a period from 1 March is followed by one from 29
                    // March, the same month, so the list is kept and March is later rewritten with
                    // both periods' days. A period from 18 May is followed by 15 June, so the list
                    // is cleared.
                    if (!(nextPeriodStartingDateMonth == userProvidedPeriodStartingDateMonth)) {

                        periodsMonthDates.clear();
                    }
                }
            } else if ((userProvidedPeriodStartingDateMonth + 1) % 12 == addDays(startDate, partnerMesnurationcycleLength + i).getMonth()) {

                // Example with length 5: a period from 29 March puts 29 to 31 March in
                // periodsMonthDates and 1 and 2 April here.
                periodsMonthDatessecond.add(addDays(startDate, partnerMesnurationcycleLength + i).getDate() + " " + getMonthForInt((userProvidedPeriodStartingDateMonth + 1) % 12) + " " + (addDays(startDate, (partnerMesnurationcycleLength + i)).getYear() + 1900));

                if (i == partnerPeriodLength - 1) {
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                    // The first month's days are written under that month before the spill-over is
                    // handled.
                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("MonthlyHealthDates").child(firebaseAuth.getCurrentUser().getUid()).child(partnerKey).child(new Date(periodsMonthDates.get(0)).getYear() + 1900 + "").child(getMonthForInt(userProvidedPeriodStartingDateMonth)).child("MonthlyPrDates");
                    MonthlyPeriodsDateDTO monthlyPeriodsDateDTO = new MonthlyPeriodsDateDTO();
                    monthlyPeriodsDateDTO.setMonthlyPeriodsDate(periodsMonthDates);
                    mDatabase.setValue(monthlyPeriodsDateDTO);
                    periodsMonthDates.clear();
                    nextPeriodStartingDateMonth = addDays(startDate, partnerMesnurationcycleLength * 2).getMonth();


                    // Example: cycle 28 from 29 March gives a next start of 26 April, April again,
                    // so the April days move to periodsMonthDates and are written with that later
                    // period. With cycle 35 the next start is 3 May, so the April days are written
                    // now.
                    if (!(nextPeriodStartingDateMonth == addDays(startDate, partnerMesnurationcycleLength + i).getMonth())) {

                        periodsMonthDates.clear();
                        DatabaseReference nextMonthReference = FirebaseDatabase.getInstance().getReference().child("MonthlyHealthDates").child(firebaseAuth.getCurrentUser().getUid()).child(partnerKey).child(new Date(periodsMonthDatessecond.get(0)).getYear() + 1900 + "").child(getMonthForInt((userProvidedPeriodStartingDateMonth + 1) % 12)).child("MonthlyPrDates");
                        MonthlyPeriodsDateDTO nextMonthPeriodsDTO = new MonthlyPeriodsDateDTO();
                        nextMonthPeriodsDTO.setMonthlyPeriodsDate(periodsMonthDatessecond);
                        nextMonthReference.setValue(nextMonthPeriodsDTO);
                        periodsMonthDatessecond.clear();
                    } else {

                        periodsMonthDates.clear();
                        periodsMonthDates.addAll(periodsMonthDatessecond);
                        periodsMonthDatessecond.clear();
                    }


                }


            }
        }
        // Moves the cursor so setPeriodDatesOnCalender's loop can test the new start's year.
        periodStartingDate = addDays(startDate, partnerMesnurationcycleLength);
    }

    /**
     * startDate is two days before the next period start. It collects that day and the one after
     * into the month they start in or the month after, and writes when it reaches the second day.
     */
    private void calculatePremensurationDatesofMonthsinAyearCurrentYear(Date startDate) {
        currentMonthofCalculatingPremensurationDates = startDate.getMonth();

        for (int i = 0; i <= 1; i++) {

            if (currentMonthofCalculatingPremensurationDates == addDays(startDate, i).getMonth()) {

                preMensurationTemoraryStorage.add(addDays(startDate, i).getDate() + " " + getMonthForInt(currentMonthofCalculatingPremensurationDates) + " " + (addDays(startDate, i).getYear() + 1900));
                // Example with cycle 28 and a next period on 18 May: 16 and 17 May are written
                // under May; 16 May plus 28 is 13 June, another month, so the storage is cleared.
                if (i == 1) {
                    DatabaseReference mDatabase = Utils.getDatabaseReferenceForPatnerBiologicalCalendar(partnerKey, getMonthForInt(currentMonthofCalculatingPremensurationDates), "MonthPreMenurationDates", new Date(preMensurationTemoraryStorage.get(0)).getYear() + 1900 + "");
                    MonthlyPreMensurationDatesDTO monthlyPreMensurationDatesDTO = new MonthlyPreMensurationDatesDTO();
                    monthlyPreMensurationDatesDTO.setMonthPreMensurationDates(preMensurationTemoraryStorage);
                    mDatabase.setValue(monthlyPreMensurationDatesDTO);
                    if (!(startDate.getMonth() == addDays(startDate, partnerMesnurationcycleLength).getMonth())) {
                        preMensurationTemoraryStorage.clear();
                    }
                }
            } else if ((currentMonthofCalculatingPremensurationDates + 1) % 12 == addDays(startDate, i).getMonth()) {
                // Reached only at i == 1, as day 0 is startDate itself and in its own month.
                // Example: a start of 31 May puts 31 May in temporary storage and 1 June here.
                preMensurationDatesForAMonth.add(addDays(startDate, i).getDate() + " " + getMonthForInt((currentMonthofCalculatingPremensurationDates + 1) % 12) + " " + (addDays(startDate, i).getYear() + 1900));
                if (i == 1) {
                    DatabaseReference mDatabase = Utils.getDatabaseReferenceForPatnerBiologicalCalendar(partnerKey, getMonthForInt(currentMonthofCalculatingPremensurationDates), "MonthPreMenurationDates", new Date(preMensurationTemoraryStorage.get(0)).getYear() + 1900 + "");
                    MonthlyPreMensurationDatesDTO monthlyPreMensurationDatesDTO = new MonthlyPreMensurationDatesDTO();
                    monthlyPreMensurationDatesDTO.setMonthPreMensurationDates(preMensurationTemoraryStorage);
                    mDatabase.setValue(monthlyPreMensurationDatesDTO);

                    // The spill-over days go under the next month, with the year of that list's
                    // first date.
                    mDatabase = Utils.getDatabaseReferenceForPatnerBiologicalCalendar(partnerKey, getMonthForInt((currentMonthofCalculatingPremensurationDates + 1) % 12), "MonthPreMenurationDates", new Date(preMensurationDatesForAMonth.get(0)).getYear() + 1900 + "");
                    MonthlyPreMensurationDatesDTO nextMonthPreMensurationDTO = new MonthlyPreMensurationDatesDTO();
                    nextMonthPreMensurationDTO.setMonthPreMensurationDates(preMensurationDatesForAMonth);
                    mDatabase.setValue(nextMonthPreMensurationDTO);


                }
                Date tempDate = new Date(preMensurationDatesForAMonth.get(0));

                // Example continuing 31 May: the next pair starts 28 June, the same month as 1
                // June, so 1 June is kept and June is later written with both pairs.
                if (!(tempDate.getMonth() == addDays(startDate, partnerMesnurationcycleLength).getMonth())) {
                    preMensurationTemoraryStorage.clear();
                    preMensurationDatesForAMonth.clear();
                } else {
                    preMensurationTemoraryStorage.clear();
                    preMensurationTemoraryStorage.addAll(preMensurationDatesForAMonth);
                    preMensurationDatesForAMonth.clear();

                }

            }
        }


    }


    /**
     * Maps a 0-based month index to its full English name, whatever the device language: the
     * database keys are English, and Date(String), used to read these strings back, recognises
     * English month names only. Outside 0 to 11 it returns "wrong", which then becomes a database
     * key.
     */
    String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 11) {
            month = months[num];
        }
        return month;
    }

    /**
     * Start month of the current fertile window, set and moved on by
     * calculateAllFertileDateInYearCalendar.
     */
    private int calculatedOvaluationDateMonth;

    /**
     * Moves by calendar days in the default time zone and keeps the time of day. Negative days go
     * back, and months and years roll over, e.g. 30 April plus 2 is 2 May.
     */
    public static Date addDays(Date date, int days) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }


    /**
     * Start month of the current premenstrual pair.
     */
    private int currentMonthofCalculatingPremensurationDates;
    ////////////////////////////////END PERIOD CALENDER MANINPULATION//////////////////////////////

    private void whetherDataExistOrNotInFirebaseForUserPartnerBiologicalCalendar(){
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("PartnerBiologicalAnatomy").child(firebaseAuth.getCurrentUser().getUid()).child(partnerKey);
        // Runs again on every change of the record, including the setValue in
        // setPeriodDatesOnCalender, so the legend follows whether the record exists.
        mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.hasChildren()){
                    containerNotation.setVisibility(View.VISIBLE);

                }else{
                    containerNotation.setVisibility(View.GONE);

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }
}
