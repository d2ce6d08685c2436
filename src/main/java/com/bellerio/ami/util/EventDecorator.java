/*
 * Marks chosen days in a MaterialCalendarView with a small coloured dot: the library calls
 * shouldDecorate for each day and applies decorate to the days that match.
 */
package com.bellerio.ami.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Draws a dot in the given colour resource under every day in the supplied collection.
 */
public class EventDecorator implements DayViewDecorator {

    private final int color;
    private HashSet<CalendarDay> dates;
    private Context context;

    public EventDecorator(int color, Collection<CalendarDay> dates, Context context) {
        this.color = color;
        // Copying into a HashSet makes each shouldDecorate lookup constant-time and stops later
        // changes to the caller's collection from altering which days get dots.
        this.dates = new HashSet<>(dates);
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The colour field is a resource id resolved here against the context; 5 is the dot radius
        // passed to DotSpan.
        view.addSpan(new DotSpan(5, ContextCompat.getColor(context, color)));
    }
}
