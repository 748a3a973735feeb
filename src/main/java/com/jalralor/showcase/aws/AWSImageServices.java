/*
 * Downloads show images from S3 into the current show folder through one process-wide instance.
 * The constructor builds a Cognito-backed S3 client in us-east-1 and then a TransferUtility on top
 * of it. setFileToDownload starts a transfer, records the filename as in progress, and attaches a
 * listener that reports completion or failure to the recycler-view callback. Callers can query the
 * in-progress and failed filename sets to decide how to show an image.
 */
package com.jalralor.showcase.aws;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.jalralor.showcase.Defines;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.io.File;
import java.util.HashSet;

public class AWSImageServices {

    /**
     * Single shared instance. All three getInstance overloads read and write this field.
     */
    private static AWSImageServices mInstance;
    TransferUtility mTransferUtility;

    AmazonS3 s3;
    private TransferCallback mTransferCallback;
    private TransferCallbackIntoView mTransferCallbackIntoView;
    private TransferCallbackIntoRecyclerView mTransferCallbackIntoRecyclerView;
    private Context mContext;
    /**
     * Holds filenames without the ".png" suffix, added when a download starts and removed when it
     * fails.
     */
    private HashSet<String> mImagesBeingDownloaded;
    /**
     * Holds filenames whose download reported an error.
     */
    private HashSet<String> mImagesFailedToDownload;


    /**
     * Only the first call creates the instance. Later calls return it unchanged and ignore the
     * callback they pass, so whichever overload runs first decides which callback field is set.
     */
    public static AWSImageServices getInstance(Context context, TransferCallback transferCallback) {
        if (mInstance == null) {
            mInstance = new AWSImageServices(context, transferCallback);
        }
        return mInstance;
    }

    public static AWSImageServices getInstance(Context context, TransferCallbackIntoView transferCallbackIntoView) {
        if (mInstance == null) {
            mInstance = new AWSImageServices(context, transferCallbackIntoView);
        }
        return mInstance;
    }

    public static AWSImageServices getInstance(Context context, TransferCallbackIntoRecyclerView transferCallbackIntoRecyclerView) {
        if (mInstance == null) {
            mInstance = new AWSImageServices(context, transferCallbackIntoRecyclerView);
        }
        return mInstance;
    }

    /**
     * Keeps the application context, so the singleton does not hold the caller's Activity alive.
     * credentialsProvider must run before setTransferUtility, because the latter reads the s3
     * field that the former sets.
     */
    private AWSImageServices(Context context, TransferCallback transferCallback) {
        this.mContext = context.getApplicationContext();
        this.mTransferCallback = transferCallback;
        mImagesBeingDownloaded = new HashSet<>();
        mImagesFailedToDownload = new HashSet<>();
        credentialsProvider();
        setTransferUtility();
    }

    private AWSImageServices(Context context, TransferCallbackIntoView transferCallbackIntoView) {
        this.mContext = context.getApplicationContext();
        this.mTransferCallbackIntoView = transferCallbackIntoView;
        mImagesBeingDownloaded = new HashSet<>();
        mImagesFailedToDownload = new HashSet<>();
        credentialsProvider();
        setTransferUtility();
    }


    private AWSImageServices(Context context, TransferCallbackIntoRecyclerView transferCallbackIntoRecyclerView) {
        this.mContext = context.getApplicationContext();
        this.mTransferCallbackIntoRecyclerView = transferCallbackIntoRecyclerView;
        mImagesBeingDownloaded = new HashSet<>();
        mImagesFailedToDownload = new HashSet<>();
        credentialsProvider();
        setTransferUtility();
    }

    public interface TransferCallback {
        void onTransferSuccessful(File file);

        void onTransferFailed(int id, Exception e);
    }

    public interface TransferCallbackIntoView {
        void onTransferSuccessful(File file, View holderView);

        void onTransferFailed(int id, Exception e, View holderView);
    }

    public interface TransferCallbackIntoRecyclerView {
        void onTransferSuccessful(File file, View holderView, int position);

        void onTransferFailed(int id, Exception e, View holderView, int position);
    }

    /**
     * The Cognito provider supplies temporary AWS credentials for the identity pool. It then
     * passes them to setAmazonS3Client to build the client.
     */
    public void credentialsProvider() {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                mContext.getApplicationContext(),
                "YOUR_COGNITO_IDENTITY_POOL_ID", // Identity Pool ID
                Regions.US_EAST_1 // Region
        );
        setAmazonS3Client(credentialsProvider);
    }

    public void setAmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {

        // Create an S3 client
        s3 = new AmazonS3Client(credentialsProvider);

        // Set the region of your S3 bucket
        s3.setRegion(Region.getRegion(Regions.US_EAST_1));
    }

    /**
     * Needs s3 to be set already; otherwise the TransferUtility would be built with a null client.
     */
    public void setTransferUtility() {

        mTransferUtility = new TransferUtility(s3, mContext);
    }

    /**
     * For filename "logo", the remote key is "<client key>/<show key>/showImages/logo.png". The
     * local file is "<current show folder>/logo.png".
     */
    public void setFileToDownload(String filename, View holderView, int position) {
        String key = Defines.CLIENT_KEY_VALUE + File.separator + KeyKeeper.getInstance(mContext).getShowKey() + File.separator + "showImages" + File.separator + filename + ".png";
        File file = new File(Folder.getInstance(mContext).getCurrentShowFolder() + File.separator + filename + ".png");

        // The first argument is the bucket name. The download runs asynchronously and reports
        // through the returned observer.
        TransferObserver observer = mTransferUtility.download("showmessageimage", key, file);

        Log.d("Client Key", Defines.CLIENT_KEY_VALUE);
        Log.d("Show Key", KeyKeeper.getInstance(mContext).getShowKey());

        Log.d("File Name", filename);

        // The name is marked before the listener is attached, so isImageBeingDownloaded is already
        // true while the transfer starts.
        mImagesBeingDownloaded.add(filename);

        transferObserverListener(observer, filename, holderView, position);

    }

    public void transferObserverListener(TransferObserver transferObserver, final String filename, final View holderView, final int position) {

        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("statechange", state + "");
            }

            // Converts progress to a whole percentage, for example 1536 of 2048 bytes gives 75. An
            // unknown total of 0 gives 0 instead of dividing by zero.
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // bytesTotal may still be unknown (0) early in the transfer
                int percentage = bytesTotal > 0 ? (int) (bytesCurrent * 100 / bytesTotal) : 0;

                Log.e("percentage", percentage + "");
                // Only an exact 100 counts as success. The file path is rebuilt the same way as in
                // setFileToDownload.
                if (percentage == 100) {


                    final File file = new File(Folder.getInstance(mContext).getCurrentShowFolder() + File.separator + filename + ".png");
                    // Only the recycler-view callback is notified, and only when both it and the
                    // holder view are non-null.
                    if (holderView != null && mTransferCallbackIntoRecyclerView != null) {
                        mTransferCallbackIntoRecyclerView.onTransferSuccessful(file, holderView, position);
                    }

                }
            }

            // Moves the filename from the in-progress set to the failed set, so
            // isImageFailedDownload returns true for it from then on.
            @Override
            public void onError(int id, Exception ex) {
                Log.e("error", ex.getMessage() + "");

                removeFromImagesBeingDownloaded(filename);
                mImagesFailedToDownload.add(filename);

                if (holderView != null && mTransferCallbackIntoRecyclerView != null) {
                    mTransferCallbackIntoRecyclerView.onTransferFailed(id, ex, holderView, position);
                }

            }

        });
    }

    private void removeFromImagesBeingDownloaded(String filename) {
        if (mImagesBeingDownloaded.contains(filename)) {
            mImagesBeingDownloaded.remove(filename);
        }
    }

    /**
     * True from the moment setFileToDownload starts this filename until an error is reported for
     * it.
     */
    public boolean isImageBeingDownloaded(String filename) {
        return mImagesBeingDownloaded.contains(filename);
    }


    public boolean isImageFailedDownload(String filename) {
        return mImagesFailedToDownload.contains(filename);
    }


}
