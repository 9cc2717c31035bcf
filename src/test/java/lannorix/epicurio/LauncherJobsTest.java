/*
 * Robolectric tests of app start: where the launcher sends a new, logged-in or offline user. They
 * also check that the local database is filled and is not duplicated by a later sync.
 */
package lannorix.epicurio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import controller.DataBaseHandler;
import controller.PreferenceUtils;
import customDialog.SweetAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start opens the landing screen or Discovery, after filling the local database. */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {

    @After
    public void settle() {
        AppRun.settle(); // a screen still loading ends here, not in the next test's start
    }

    @Test
    public void newUserLandsOnMainActivityWithTheSearchDataStored() {
        Activity screen = AppRun.launch();
        assertTrue(screen instanceof MainActivity);
        DataBaseHandler db = new DataBaseHandler(screen);
        // The search data is written in the background, so the test waits until volumes and
        // suggestions are both present.
        AppRun.waitUntil(() -> db.getAllVolume().size() > 0 && db.getAllSearchSuggestion() > 0);
        assertEquals("Singapore", db.getCountryById("1").getName());
        assertTrue(db.getAllWineType().size() > 0);
        assertTrue(db.getAllGrapesVariety().size() > 0);
        assertTrue(new PreferenceUtils(screen).getSearchSuggestionPresent());

        // a log-out and a new start sync the data again, each entry once
        int volumes = db.getAllVolume().size(), types = db.getAllWineType().size();
        new PreferenceUtils(screen).clearCredentials();
        AppRun.launch();
        AppRun.settle();
        assertEquals(volumes, db.getAllVolume().size());
        assertEquals(types, db.getAllWineType().size());
    }

    @Test
    public void loggedInUserLandsOnDiscovery() {
        Discovery discovery = AppRun.launchLoggedIn();
        PreferenceUtils prefs = new PreferenceUtils(discovery);
        assertEquals(AppRun.email, prefs.getEmail());
        assertFalse(prefs.getAuthenticationToken().isEmpty());
    }

    @Test
    public void offlineTheDialogClosesTheApp() {
        // A null active network makes the launcher see the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SweetAlertDialog dialog = AppRun.dialog();
        assertEquals(splash.getString(R.string.no_internet), ((TextView) dialog.findViewById(R.id.sweet_title)).getText().toString());
        dialog.findViewById(R.id.sweet_confirm).performClick();
        // Confirming the "no internet" dialog finishes the splash screen instead of going on.
        assertTrue(splash.isFinishing());
    }
}
