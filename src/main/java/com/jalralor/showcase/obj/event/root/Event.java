/*
 * Holds one event parsed from a JSON object of the web service, with the event's name stored as
 * the RootObject title. The @Parcel annotation lets Parceler wrap it for bundles, using the
 * no-argument constructor and the package-private fields.
 */
package com.jalralor.showcase.obj.event.root;

import com.jalralor.showcase.obj.root.RootObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * One event of the web service's list; its title is the event's name.
 */
@Parcel
public class Event extends RootObject {

    String startDate;
    String location;
    String showKey;
    List<String> databases = new ArrayList<>();
    /**
     * Set by the list adapter just before it calls back: false for a tap, true for a long press.
     */
    boolean altPress;

    public Event() {
    }

    /**
     * The name, startDate, showKey and databases keys are required, and a missing one throws
     * JSONException; location is optional and becomes an empty string when absent.
     */
    public Event(JSONObject json) throws JSONException {
        super(json.getString("name"));
        startDate = json.getString("startDate");
        location = json.optString("location");
        showKey = json.getString("showKey");
        JSONArray urls = json.getJSONArray("databases");
        for (int i = 0; i < urls.length(); i++) {
            databases.add(urls.getString(i));
        }
    }

    /**
     * yyyy-MM-dd
     */
    public String getStartDate() {
        return startDate;
    }

    public String getLocation() {
        return location;
    }

    public String getShowKey() {
        return showKey;
    }

    public List<String> getDatabases() {
        return databases;
    }

    public boolean isAltPress() {
        return altPress;
    }

    public void setAltPress(boolean altPress) {
        this.altPress = altPress;
    }
}
