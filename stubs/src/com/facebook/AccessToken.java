// Stand-in for the Facebook SDK's AccessToken: the grant a login hands back for the signed-in
// account, and the current one, kept until LoginManager.logOut. It carries the account's profile
// and friends so that GraphRequest can answer "me" and /me/friends for it.
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String userId;
    final List<String> friendIds;
    final Bundle profile;

    public AccessToken(String userId, List<String> friendIds, Bundle profile) {
        this.userId = userId;
        this.friendIds = new ArrayList<String>(friendIds);
        this.profile = profile == null ? new Bundle() : profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
