// Stand-in for the Facebook SDK's FacebookSdk. The stand-in keeps no app id or server
// connection, so there is nothing to set up before CallbackManager and LoginManager are used.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
