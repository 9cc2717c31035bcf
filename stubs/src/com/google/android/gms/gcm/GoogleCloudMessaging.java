// Stand-in for Google Cloud Messaging: one per app. register answers a registration id made from
// the app's package, the sender ids and a random id of this instance, the same for the same senders.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private final Context context;
    private final String instanceId = UUID.randomUUID().toString();

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    /** One instance per application (a new application, as in each Robolectric test, gets a new one). */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GoogleCloudMessaging(app);
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        return context.getPackageName() + ":" + TextUtils.join(",", senderIds) + ":" + instanceId;
    }
}
