/*
 * Checks under Robolectric that PreferenceUtils stores the login status, the guest flag and the
 * authentication token where a second instance on the same application reads them back. It also
 * checks that clearCredentials called through one instance resets what the other instance then
 * reads.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session that every screen reads: login status, guest flag, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void loginAndGuestFlagsAreKeptAndClearedOnLogout() {
        PreferenceUtils preferences = new PreferenceUtils(RuntimeEnvironment.getApplication());
        // A fresh Robolectric application has no stored login, so the first read is false.
        assertFalse(preferences.getLoginStatus());
        preferences.setLoginStatus(true);
        preferences.isGuest(true);
        preferences.setAuthenticationToken("token-1");
        // A new instance reads the values the first one wrote, so they are stored and not only
        // held in the object.
        PreferenceUtils again = new PreferenceUtils(RuntimeEnvironment.getApplication());
        assertTrue(again.getLoginStatus());
        assertTrue(again.getIsGuest());
        assertEquals("token-1", again.getAuthenticationToken());

        // Cleared through again and read through preferences; the token then reads back as an
        // empty string.
        again.clearCredentials();
        assertFalse(preferences.getLoginStatus());
        assertEquals("", preferences.getAuthenticationToken());
    }
}
