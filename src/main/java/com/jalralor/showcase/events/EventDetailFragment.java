/*
 * Builds a one-button alert dialog from the Event that the caller wrapped with Parceler under the
 * argument key SELECT_EVENT, with the event's name as the title and its start date and location on
 * two lines.
 */
package com.jalralor.showcase.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.jalralor.showcase.obj.event.root.Event;

import org.parceler.Parcels;

/**
 * Shows the event given as "SELECT_EVENT".
 */
public class EventDetailFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Event event = Parcels.unwrap(getArguments().getParcelable("SELECT_EVENT"));
        return new AlertDialog.Builder(getActivity())
                .setTitle(event.getTitle())
                .setMessage(event.getStartDate() + "\n" + event.getLocation())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
