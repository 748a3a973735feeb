/*
 * Checks the two rules beneath the event list: the month headers that EventListUtil.addHeader adds
 * in date order, and the word-prefix search of ContainerSearchIndex.
 */
package com.jalralor.showcase.container;

import static org.junit.Assert.*;

import com.jalralor.showcase.events.EventListUtil;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.root.RootObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules under the event list: headers by month and the search index.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {

    /**
     * Builds an Event through its JSON constructor with only the required keys; location is left
     * out and so becomes empty.
     */
    private static Event event(String name, String startDate) throws Exception {
        return new Event(new JSONObject().put("name", name).put("startDate", startDate).put("showKey", "1")
                .put("databases", new JSONArray()));
    }

    @Test
    public void headersGroupTheEventsByMonthInDateOrder() throws Exception {
        List<String> titles = new ArrayList<>();
        // The input is out of order: C is earlier than A in the same month and B is a year later,
        // so the rows are C and A under one header, then B under another.
        for (RootObject row : EventListUtil.addHeader(Arrays.asList(event("A", "2027-03-20"),
                event("B", "2028-03-01"), event("C", "2027-03-05")))) {
            titles.add(row.getTitle());
        }
        assertEquals(Arrays.asList("March 2027", "C", "A", "March 2028", "B"), titles);
    }

    @Test
    public void searchMatchesTheStartOfAnyWordOfTheName() throws Exception {
        Event garden = event("Spring Garden Expo", "2027-04-22");
        Event fair = event("Spring Harvest Fair", "2027-04-05");
        ContainerSearchIndex index = new ContainerSearchIndex(Arrays.asList(garden, fair));

        assertEquals(Arrays.asList(garden, fair), index.searchPrefix("spr"));
        assertEquals(Arrays.asList(garden), index.searchPrefix("exp"));
        assertEquals(Arrays.asList(fair), index.searchPrefix("spring h"));
        // ring lies inside Spring but starts no word, so nothing matches; spring h above shows
        // that a prefix can span the space between two words.
        assertEquals(Arrays.asList(), index.searchPrefix("ring"));
        assertEquals(Arrays.asList(), index.searchPrefix("zoo"));
    }
}
