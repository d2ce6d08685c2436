/*
 * Decorates menstrual-cycle calendar days: shouldDecorate matches days against a fixed set, and a
 * purpose string chosen at construction decides how decorate marks them. Period, premenstrual and
 * fertile days receive a library dot span, while the ovulation day gets a filled-circle
 * background.
 */
package com.bellerio.ami.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpanFertileWindow;
import com.prolificinteractive.materialcalendarview.spans.DotSpanPeriod;
import com.prolificinteractive.materialcalendarview.spans.DotSpanPremenstrual;
import com.bellerio.ami.R;

import java.util.Collection;
import java.util.HashSet;

public class EventDecoratorForCycleCalendar implements DayViewDecorator {

    private final HashSet<CalendarDay> dates;
    Context context;
    String decoratorPurpose;

    public EventDecoratorForCycleCalendar(Collection<CalendarDay> dates, Context context, String decoratorPurpose) {
        // Copied into a HashSet so membership checks are quick and do not depend on the caller's
        // collection.
        this.dates = new HashSet<>(dates);
        this.context = context;
        this.decoratorPurpose = decoratorPurpose;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Matching ignores case but otherwise needs these exact spellings; a purpose matching none
        // of the four strings leaves the day undecorated, and a null purpose throws here.
        if (decoratorPurpose.equalsIgnoreCase("decoratorForPeriods")) {
            view.addSpan(new DotSpanPeriod(context));
        } else if (decoratorPurpose.equalsIgnoreCase("decoratorForPreMensturation")) {
            view.addSpan(new DotSpanPremenstrual(context));
        } else if (decoratorPurpose.equalsIgnoreCase("decoratorForFertility")) {
            view.addSpan(new DotSpanFertileWindow(context));
        } else if (decoratorPurpose.equalsIgnoreCase("decoratorForOvauationDay")) {
            // Unlike the other branches, this replaces the day's background rather than adding a
            // span.
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.solid_circle_ovaluation));
        }
    }
}
