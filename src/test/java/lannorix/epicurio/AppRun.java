package lannorix.epicurio;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import controller.PreferenceUtils;
import customDialog.SweetAlertDialog;
import renviRex.RegisterNewUser;
import utilities.StaticDataStore;

/**
 * Runs the app as its user would, against the backend stand-in: the start from the launcher
 * intent, waiting for the app's tasks, the screens it opens and its dialogs.
 */
public class AppRun {
    /** The details launchLoggedIn signs up with; email is the last user's (fresh each time). */
    public static final String PASSWORD = "secret123", FIRST_NAME = "Ann", LAST_NAME = "Taster", COUNTRY_ID = "1";
    public static String email;
    private static int users;

    /** Starts as the launcher does; returns the screen the splash opened. */
    public static Activity launch() {
        Backend.start();
        settle(); // what an earlier test left running ends first
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ; // drop what earlier screens started
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(intent);
        return next(splash, Activity.class);
    }

    /** Waits until the app's background tasks have ended and their results have been handed on. */
    public static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user signs up through RegisterNewUser; then the start again, which opens Discovery. */
    public static Discovery launchLoggedIn() {
        Activity main = launch();
        email = "taster" + (++users) + "." + System.nanoTime() + "@mail.example";
        PreferenceUtils prefs = new PreferenceUtils(main);
        prefs.setEmail(email);
        prefs.setPassword(PASSWORD);
        prefs.setFirstName(FIRST_NAME);
        prefs.setLastName(LAST_NAME);
        prefs.setCountryCode(COUNTRY_ID);
        prefs.setGender("female");
        RegisterNewUser register = new RegisterNewUser(main, 2);
        register.execute();
        register.setRegisterUserCompleteListener(code -> { });
        waitUntil(() -> new PreferenceUtils(main).getLoginStatus());
        Activity discovery = launch();
        assertTrue("not logged in: " + discovery, discovery instanceof Discovery);
        return (Discovery) discovery;
    }

    /** Logged out (as the log-out does), the start again, then MainActivity's login. */
    public static LoginActivity loggedOutLogin() {
        new PreferenceUtils(RuntimeEnvironment.getApplication()).clearCredentials();
        MainActivity main = (MainActivity) launch();
        main.findViewById(R.id.btnLogin).performClick();
        return next(main, LoginActivity.class);
    }

    /** Runs the main looper (its clock too) and lets background tasks run until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits until an activity of that type (Activity.class: any) was started, then creates and resumes it as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null)
                if (intent.getComponent() != null && (type == Activity.class || type.getName().equals(intent.getComponent().getClassName())))
                    found[0] = intent;
            return found[0] != null;
        });
        return type.cast(open(found[0]));
    }

    /** Waits until {@code from} finishes, then hands its result to {@code to}, which started it for one. */
    public static void result(Activity from, Activity to) {
        waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The latest SweetAlertDialog shown (waits for one). */
    public static SweetAlertDialog dialog() {
        waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof SweetAlertDialog && latest.isShowing();
        });
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The content of the latest popup window shown (waits for one). */
    public static View popup() {
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens a link as the system would: the screen whose intent filter takes it. */
    public static Activity openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) fail("no screen takes " + url);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return open(intent);
    }

    /** Creates and resumes the screen this explicit intent names (as a notification's would). */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Settings, from the screen's menu. */
    public static Settings settings(Activity from) {
        from.findViewById(R.id.fab_menu_setting).performClick();
        return next(from, Settings.class);
    }

    /** The backend's record of the user with that email. */
    public static Store.User user(String email) {
        for (Store.User u : Backend.store().users)
            if (u.email.equals(email))
                return u;
        throw new AssertionError("not registered: " + email);
    }

    /** No Facebook account on the device and no Facebook session. */
    public static void signOutOfFacebook() {
        LoginManager.setSignedInAccount(null, null, null, null);
        AccessToken.setCurrentAccessToken(null);
    }

    /** Clears the delivery choice (next step, date, slot, address) and the cart totals a checkout leaves in StaticDataStore. */
    public static void resetCheckout() {
        StaticDataStore.NEXT_STATUS = 0;
        StaticDataStore.setSelectedDateModel(null);
        StaticDataStore.setSelectedSlotModel(null);
        StaticDataStore.setSelectItemModel(null);
        StaticDataStore.setCartResponseModel(null);
    }

    /** Types the text into the EditText with that id. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of the TextView with that id. */
    public static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    public static String text(Activity in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    public static String text(Dialog in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
