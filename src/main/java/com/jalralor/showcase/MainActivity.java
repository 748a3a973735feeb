package com.jalralor.showcase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalralor.showcase.container.ContainerActivity;

/**
 * The launcher: starts the push registration and opens the event list.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, MyGcmIntentService.class));
        startActivity(new Intent(this, ContainerActivity.class));
        finish();
    }
}
