// Stand-in for Google Sign-In's GoogleSignInApi: only sign-out. Nobody is ever signed in through
// it, so signing out has nothing to end; it succeeds when the client is connected.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public PendingResult<Status> signOut(final GoogleApiClient client) {
        return new PendingResult<Status>() {
            @Override
            protected Status result() {
                return client.isConnected() ? new Status(0, "signed out") : new Status(4, "client not connected");
            }
        };
    }
}
