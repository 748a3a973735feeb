/*
 * Drives the app end to end under Robolectric against StandInServer. It covers the launch through
 * MainActivity, the month-headed event list, search, the toggle between the current list and My
 * Events, the long-press details, and the tap that downloads an event's two databases, along with
 * a failed download. Shared helpers launch the activities, wait on background work and read row
 * texts from the fragment's RecyclerView. AWSImageServicesTest also uses waitFor.
 */
package com.jalralor.showcase.container;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.Defines;
import com.jalralor.showcase.MainActivity;
import com.jalralor.showcase.MyGcmIntentService;
import com.jalralor.showcase.R;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.persistent.KeyKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * MainActivity opens ContainerActivity, which shows the stand-in's events.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    /**
     * Six rows: two month headers, each followed by its two events in start-date order.
     */
    static final List<String> ALL = Arrays.asList("March 2027", "Winter Tuber Summit", "Potato Conf 2027",
            "April 2027", "Spring Harvest Fair", "Spring Garden Expo");

    /**
     * Polls every 10 ms and idles the main looper after each sleep, so onPostExecute and other
     * posted work run; it fails once 20 seconds have passed, and a condition that is already true
     * returns at once without idling.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Launches MainActivity and the ContainerActivity it opens, and waits for the event list. */
    static ContainerListFragment launch() throws Exception {
        StandInServer.start(ContainerActivity.WEB_SERVICES_PROPERTY, Defines.INITIAL_WEB_SERVICES);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity has to start the registration service first; the intent of the next started
        // activity then launches ContainerActivity exactly as MainActivity asked.
        assertEquals(MyGcmIntentService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        final Activity activity = Robolectric.buildActivity(ContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The fragment appears only after the background load finishes and onPostExecute commits
        // it.
        waitFor(() -> activity.getFragmentManager().findFragmentById(android.R.id.content) != null);
        return (ContainerListFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static List<TextView> rowViews(ContainerListFragment fragment) {
        RecyclerView list = fragment.rcView;
        // Measuring and laying out by hand at 1000 by 8000 pixels lets the RecyclerView bind
        // enough children to hold every row, since only laid-out rows are children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((TextView) list.getChildAt(i));
        }
        return rows;
    }

    /** The first line of each row: a header's title or an event's name. */
    static List<String> rows(ContainerListFragment fragment) {
        List<String> rows = new ArrayList<>();
        for (TextView row : rowViews(fragment)) {
            // Event rows hold the name, a newline, then the date and place, so the first line is
            // the name; header rows have no newline.
            rows.add(row.getText().toString().split("\n")[0]);
        }
        return rows;
    }

    static TextView row(ContainerListFragment fragment, String name) {
        // An absent name gives index -1, and get then throws.
        return rowViews(fragment).get(rows(fragment).indexOf(name));
    }

    @Test
    public void startShowsTheEventsUnderMonthHeaders() throws Exception {
        ContainerListFragment fragment = launch();

        assertEquals(ALL, rows(fragment));
        assertEquals("Potato Conf 2027\n2027-03-10  Boise", row(fragment, "Potato Conf 2027").getText().toString());
        assertEquals(Defines.APP_TITLE, fragment.headerTextBox.getText().toString());
        assertEquals(fragment.getResources().getColor(R.color.themeColor), ((ColorDrawable) fragment.headerTextBox.getBackground()).getColor());
    }

    @Test
    public void searchNarrowsTheListAndBlankTextRestoresIt() throws Exception {
        ContainerListFragment fragment = launch();

        // Upper case across two words: the expected rows show that search ignores case, matches
        // across the space and keeps the month header of the single match.
        fragment.searchEditText.setText("SPRING G");
        assertEquals(Arrays.asList("April 2027", "Spring Garden Expo"), rows(fragment));
        fragment.searchEditText.setText("  ");
        assertEquals(ALL, rows(fragment));
    }

    @Test
    public void toggleSwitchesBetweenCurrentAndEventsOnTheDevice() throws Exception {
        // The test expects these two empty files in show folder 57 to make that show's event count
        // as on the device at launch, because isOnDevice only checks that each database file
        // exists.
        File showFolder = Folder.getInstance(RuntimeEnvironment.getApplication()).getShowFolder("57");
        showFolder.mkdirs();
        new File(showFolder, "event.db").createNewFile();
        new File(showFolder, "show.db").createNewFile();
        ContainerListFragment fragment = launch();

        fragment.customToggleMyEventButton.performClick();
        assertEquals(Arrays.asList("April 2027", "Spring Garden Expo"), rows(fragment));
        // The toggle's state shows in the background type: a GradientDrawable while My Events is
        // chosen, a plain colour while Current is.
        assertTrue(fragment.customToggleCurrentButton.getBackground() instanceof GradientDrawable);

        fragment.customToggleCurrentButton.performClick();
        assertEquals(ALL, rows(fragment));
        assertTrue(fragment.customToggleCurrentButton.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void longPressOpensTheEventDetails() throws Exception {
        ContainerListFragment fragment = launch();

        // A long press, as the assertions expect, opens the detail dialog; idling the looper lets
        // the dialog show.
        row(fragment, "Spring Garden Expo").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Spring Garden Expo", shadowOf(dialog).getTitle().toString());
        assertEquals("2027-04-22\nPortland", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void tapDownloadsBothDatabasesAndMakesTheShowCurrent() throws Exception {
        final ContainerListFragment fragment = launch();

        // The tap is expected to start the download, and a non-empty My Events list shows that
        // onPostExecute ran after both files were written.
        row(fragment, "Potato Conf 2027").performClick();
        waitFor(() -> !fragment.getMyEventList().isEmpty());

        assertEquals("42", KeyKeeper.getInstance(fragment.getActivity()).getShowKey());
        for (String name : new String[]{"event.db", "show.db"}) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/data/db/42/" + name).toPath()),
                    Files.readAllBytes(new File(Folder.getInstance(fragment.getActivity()).getCurrentShowFolder(), name).toPath()));
        }
        fragment.customToggleMyEventButton.performClick();
        assertEquals(Arrays.asList("March 2027", "Potato Conf 2027"), rows(fragment));
    }

    @Test
    public void aDatabaseTheServerLacksFailsTheDownloadAndMarksNothing() throws Exception {
        ContainerListFragment fragment = launch();
        // The third event of the current list has show key 63, for which the server is expected to
        // lack a database.
        Event event = fragment.getCurrentEventList().get(2);
        assertEquals("63", event.getShowKey());

        // get blocks until doInBackground ends, and idling then runs onPostExecute on the main
        // looper.
        new DownloadTwoDatabaseAsync(fragment.getActivity(), event).execute().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The key still reads as the empty default, so no show was made current.
        assertEquals("", KeyKeeper.getInstance(fragment.getActivity()).getShowKey());
        assertTrue(fragment.getMyEventList().isEmpty());
    }
}
