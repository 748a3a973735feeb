package com.jalralor.showcase.container;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (README): launches MainActivity against the stand-in server and prints
 * what the event list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ContainerListFragment fragment = ContainerActivityTest.launch();
        System.out.println(fragment.headerTextBox.getText());
        for (TextView row : ContainerActivityTest.rowViews(fragment)) {
            System.out.println(row.getText());
        }
    }
}
