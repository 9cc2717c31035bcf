// Stand-in for the Facebook SDK's LoginManager. There is no Facebook login screen here: the
// account "signed in on the device" is the one set through setSignedInAccount, with its profile
// and friends (tests do; none by default). A login answers as the SDK's login screen would, later and through the caller's
// onActivityResult, which hands it to its CallbackManager: success with a new current
// AccessToken for that account, or cancel when no account is set.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String USER_ID = "user_id";
    private static final String FRIEND_IDS = "friend_ids";
    private static final String PROFILE = "profile";

    private static LoginManager instance;
    private static String signedInUserId;
    private static ArrayList<String> signedInFriendIds = new ArrayList<String>();
    private static Bundle signedInProfile = new Bundle();

    /** The Facebook account a login signs in to, with its profile and the ids of its friends; a null id signs out. */
    public static void setSignedInAccount(String userId, String firstName, String lastName, String gender, String... friendIds) {
        signedInUserId = userId;
        signedInProfile = new Bundle();
        signedInProfile.putString("first_name", firstName);
        signedInProfile.putString("last_name", lastName);
        signedInProfile.putString("gender", gender);
        signedInFriendIds = new ArrayList<String>(Arrays.asList(friendIds));
    }

    public static LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    AccessToken accessToken = new AccessToken(data.getStringExtra(USER_ID), data.getStringArrayListExtra(FRIEND_IDS),
                            data.getBundleExtra(PROFILE));
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        final int resultCode = signedInUserId != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        final Intent data = new Intent().putExtra(USER_ID, signedInUserId).putStringArrayListExtra(FRIEND_IDS, signedInFriendIds)
                .putExtra(PROFILE, signedInProfile);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The activity result of the login screen, delivered as the framework would
                // (onActivityResult is protected).
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, LOGIN_REQUEST_CODE, resultCode, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
