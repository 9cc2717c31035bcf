// Stand-in for Google's App Indexing AppIndex: the API a GoogleApiClient is built with.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api<Void> API = new Api<Void>("AppIndex.API");

    private AppIndex() {
    }
}
