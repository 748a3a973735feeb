/*
 * Exercises AWSImageServices against StandInServer in two cases. In the first, an image download
 * succeeds and lands in the current show folder. In the second, a missing image reaches the
 * failure callback, and the service then marks it as failed and no longer in progress. Both cases
 * share one service instance and the list that records every callback.
 */
package com.jalralor.showcase.aws;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.jalralor.showcase.Defines;
import com.jalralor.showcase.container.ContainerActivity;
import com.jalralor.showcase.container.ContainerActivityTest;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.persistent.KeyKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * A show image from S3 (the stand-in server) into the current show folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AWSImageServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // What the callback was told: the file or the error, the view and the position.
    private final List<Object[]> told = new ArrayList<>();

    /** Does the system's part: runs the TransferService that a download starts until the callback is told. */
    private void runTransfers() throws Exception {
        // Each turn runs any TransferService start request that the download queued, as the system
        // would, and then checks whether a callback has arrived. waitFor idles the main looper
        // between turns and gives up after twenty seconds.
        ContainerActivityTest.waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                Robolectric.buildService(TransferService.class, started).create().startCommand(0, 1);
            }
            return !told.isEmpty();
        });
    }

    // AWSImageServices is one instance a process, so both cases run through the same one.
    @Test
    public void aShowImageIsDownloadedAndAMissingOneFails() throws Exception {
        StandInServer.start(ContainerActivity.WEB_SERVICES_PROPERTY, Defines.INITIAL_WEB_SERVICES);
        // Show key 42 fixes the current show folder where the image has to land, and it matches
        // the server path that the expected bytes are read from.
        KeyKeeper.getInstance(app).setShowKey("42");
        AWSImageServices services = AWSImageServices.getInstance(app, new AWSImageServices.TransferCallbackIntoRecyclerView() {
            @Override
            public void onTransferSuccessful(File file, View holderView, int position) {
                told.add(new Object[]{file, holderView, position});
            }

            @Override
            public void onTransferFailed(int id, Exception e, View holderView, int position) {
                told.add(new Object[]{e, holderView, position});
            }
        });
        View view = new View(app);

        // The view and position 3 have to come back unchanged in the success callback, beside a
        // file named logo.png in the current show folder.
        services.setFileToDownload("logo", view, 3);
        runTransfers();
        File image = new File(Folder.getInstance(app).getCurrentShowFolder(), "logo.png");
        assertArrayEquals(new Object[]{image, view, 3}, told.get(0));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/showmessageimage/YOUR_CLIENT_KEY/42/showImages/logo.png")),
                Files.readAllBytes(image.toPath()));

        // Clearing the list makes runTransfers wait for the second case's own callback instead of
        // returning at once on the first one.
        told.clear();
        services.setFileToDownload("missing", view, 4);
        runTransfers();
        assertTrue(told.get(0)[0] instanceof Exception);
        assertSame(view, told.get(0)[1]);
        // A failed image is remembered as failed and is no longer counted as being downloaded.
        assertTrue(services.isImageFailedDownload("missing"));
        assertFalse(services.isImageBeingDownloaded("missing"));
    }
}
