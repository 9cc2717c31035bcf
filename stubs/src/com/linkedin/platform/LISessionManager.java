// Stand-in for the LinkedIn SDK's LISessionManager: the app's LinkedIn session. Nothing in the app
// opens one, so clearSession only tells of it in the log.
package com.linkedin.platform;

import android.content.Context;
import android.util.Log;

public class LISessionManager {
    private static final LISessionManager instance = new LISessionManager();

    private LISessionManager() {
    }

    public static LISessionManager getInstance(Context context) {
        return instance;
    }

    public void clearSession() {
        Log.i("LISessionManager", "session cleared");
    }
}
