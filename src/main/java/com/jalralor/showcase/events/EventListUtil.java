/*
 * Turns events into the rows the event list shows: the events sorted by start date, with a plain
 * RootObject header before each new year and month.
 */
package com.jalralor.showcase.events;

import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.root.RootObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventListUtil {

    /**
     * The events sorted by start date, each month's under a header such as "January 2027".
     */
    public static List<RootObject> addHeader(List<Event> events) {
        // Sorting a copy leaves the caller's list in its own order.
        List<Event> sorted = new ArrayList<>(events);
        Collections.sort(sorted, new Comparator<Event>() {
            @Override
            public int compare(Event a, Event b) {
                // Comparing strings gives date order only because start dates are zero-padded
                // yyyy-MM-dd text.
                return a.getStartDate().compareTo(b.getStartDate());
            }
        });
        List<RootObject> rows = new ArrayList<>();
        String month = null;
        for (Event event : sorted) {
            String eventMonth = event.getStartDate().substring(0, 7);
            // Sorting makes equal months adjacent, so each month gets one header; the null
            // starting value forces a header before the first event.
            if (!eventMonth.equals(month)) {
                month = eventMonth;
                rows.add(new RootObject(monthTitle(month)));
            }
            rows.add(event);
        }
        return rows;
    }

    private static String monthTitle(String month) {
        try {
            return new SimpleDateFormat("MMMM yyyy").format(new SimpleDateFormat("yyyy-MM").parse(month));
        } catch (ParseException e) {
            return month;
        }
    }
}
