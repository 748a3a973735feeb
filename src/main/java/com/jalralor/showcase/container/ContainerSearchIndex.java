package com.jalralor.showcase.container;

import com.jalralor.showcase.obj.event.root.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the events of a list by the start of any word of their name, case aside.
 */
public class ContainerSearchIndex {

    private final List<Event> events;
    // Each event's name, lower-cased, behind a space so that every word follows one.
    private final List<String> names = new ArrayList<>();

    public ContainerSearchIndex(List<Event> events) {
        this.events = events;
        for (Event event : events) {
            names.add(" " + event.getTitle().toLowerCase());
        }
    }

    /**
     * The events, in list order, one of whose words starts with the lower-case prefix.
     */
    public List<Event> searchPrefix(String prefix) {
        List<Event> found = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            if (names.get(i).contains(" " + prefix)) {
                found.add(events.get(i));
            }
        }
        return found;
    }
}
