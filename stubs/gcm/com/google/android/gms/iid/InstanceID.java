// Stand-in for Google Play services' Instance ID (see GcmListenerService): the token is made on the
// device and stays the same for a sender and scope until the app's data is cleared.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences tokens;

    private InstanceID(Context context) {
        tokens = context.getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = authorizedEntity + "|" + scope;
        if (!tokens.contains(key)) {
            tokens.edit().putString(key, UUID.randomUUID().toString()).commit();
        }
        return tokens.getString(key, null);
    }
}
