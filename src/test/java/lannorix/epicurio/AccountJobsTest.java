/*
 * End-to-end account flows under Robolectric. Each test launches the app through AppRun, clicks
 * screens by view id and waits for the next activity with AppRun.next. It then checks what
 * PreferenceUtils stored and what the Backend store recorded for the user. Addresses come from
 * fresh, so each registration creates a new backend user; AppRun.launchLoggedIn signs up its own
 * user and leaves that address in AppRun.email. Facebook login is driven through
 * LoginManager.setSignedInAccount, and the After method settles background work and signs out of
 * Facebook, so no test inherits a session or a running task.
 */
package lannorix.epicurio;

import static lannorix.epicurio.AppRun.text;
import static lannorix.epicurio.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import backend.Store;
import com.facebook.login.LoginManager;
import controller.PreferenceUtils;
import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Sign up, log in, reset the password and browse as a guest, from the start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void signOutOfFacebook() {
        AppRun.settle(); // a screen still loading ends here, not in the next test's start
        AppRun.signOutOfFacebook();
    }

    @Test
    public void registerWithEmailAndPassword() {
        String email = fresh();
        // finishRegistration walks every sign-up screen and stops on FinishRegistartion. Skipping
        // there must still log the user in and open Discovery.
        FinishRegistartion finish = finishRegistration(email);
        finish.findViewById(R.id.btnSkipFinish).performClick();
        Discovery discovery = AppRun.next(finish, Discovery.class);
        PreferenceUtils prefs = new PreferenceUtils(discovery);
        assertTrue(prefs.getLoginStatus());
        // The username joins the first and last name, from Bea typed into editFname and Rouge
        // typed into editLname.
        assertEquals("Bea Rouge", prefs.getUsername());
        assertEquals("Singapore", prefs.getCountryName());
        assertEquals("female", prefs.getGender());
        Store.User user = AppRun.user(email);
        // The camera bitmap returned in finishRegistration is expected to reach the backend as the
        // avatar.
        assertNotNull(user.avatar);
        // The device is recorded only after the screen has opened, so the test polls until exactly
        // one device is present instead of asserting at once.
        AppRun.waitUntil(() -> user.devices.size() == 1);
    }

    @Test
    public void referralCodeIsSentWithTheRegistration() {
        String email = fresh();
        FinishRegistartion finish = finishRegistration(email);
        // The code is typed before btnFinishConfirm is clicked, unlike the first test, which skips
        // this step. The backend record is then expected to carry referred_by 2.
        type(finish, R.id.editReferrelCode, "EPI2");
        finish.findViewById(R.id.btnFinishConfirm).performClick();
        AppRun.next(finish, Discovery.class);
        assertEquals("2", AppRun.user(email).referred_by);
    }

    @Test
    public void signUpWithFacebookAsksTheEmail() {
        String email = fresh();
        // The Facebook id is derived from the email's hash code, so it differs for each fresh
        // email and can be rebuilt for the assertions below.
        Discovery discovery = AppRun.next(facebookLogin("fb" + email.hashCode(), email), Discovery.class);
        PreferenceUtils prefs = new PreferenceUtils(discovery);
        assertEquals(email, prefs.getEmail());
        assertEquals("fb" + email.hashCode(), prefs.getFacebookID());
        assertEquals("fb" + email.hashCode(), AppRun.user(email).facebook_id);
        // First name, last name and gender come from the account set in facebookLogin, not from
        // any typed field.
        assertEquals("Fay Book female", AppRun.user(email).first_name + " " + AppRun.user(email).last_name + " " + AppRun.user(email).gender);
    }

    @Test
    public void logInWithEmailAndWithFacebook() {
        // launchLoggedIn registers a user, and its id is kept to show that the email login below
        // reaches the same account.
        String userId = new PreferenceUtils(AppRun.launchLoggedIn()).getUserID();
        AppRun.user(AppRun.email).devices.clear(); // as the log-out's unregistration leaves it
        LoginActivity login = AppRun.loggedOutLogin();
        type(login, R.id.editEmail, AppRun.email);
        type(login, R.id.editPassword, AppRun.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        Discovery discovery = AppRun.next(login, Discovery.class);
        assertEquals(userId, new PreferenceUtils(discovery).getUserID());
        assertTrue(new PreferenceUtils(discovery).getLoginStatus());
        // The login is expected to register the device again after the list was cleared above.
        AppRun.waitUntil(() -> !AppRun.user(AppRun.email).devices.isEmpty());

        String email = fresh();
        // Registers a second account through Facebook. The Facebook account stays set until the
        // After method runs, so the later btnFbLogin click logs it in without any typing.
        AppRun.next(facebookLogin("fb" + email.hashCode(), email), Discovery.class);
        login = AppRun.loggedOutLogin();
        login.findViewById(R.id.btnFbLogin).performClick();
        discovery = AppRun.next(login, Discovery.class);
        // The stored email is the Facebook account's, not the email user's, which shows the
        // Facebook button chose the account.
        assertEquals(email, new PreferenceUtils(discovery).getEmail());
    }

    @Test
    public void resetPasswordFromLogin() {
        AppRun.launchLoggedIn();
        LoginActivity login = AppRun.loggedOutLogin();
        login.findViewById(R.id.txtForgotPwd).performClick();
        ForgotPassword forgot = AppRun.next(login, ForgotPassword.class);
        type(forgot, R.id.editEmail, AppRun.email);
        forgot.findViewById(R.id.btnSendRequest).performClick();
        // ForgotPassword is expected to finish itself after a successful request. The test then
        // hands the result code 100 to login itself, as AppRun.result does.
        AppRun.waitUntil(forgot::isFinishing);
        assertEquals(100, shadowOf(forgot).getResultCode());
        shadowOf(login).receiveResult(forgot.getIntent(), 100, null);
        // The success heading shown from login's result, and one reset counted by the backend,
        // show that the request went through.
        assertEquals(login.getString(R.string.reset_password_success_heading), text(AppRun.dialog(), R.id.sweet_title));
        assertEquals(1, AppRun.user(AppRun.email).password_resets);
    }

    @Test
    public void guestBrowsesAndIsAskedToLogIn() {
        // A plain launch is expected to stop on MainActivity, hence the cast.
        MainActivity main = (MainActivity) AppRun.launch();
        main.findViewById(R.id.txtVisitAsGuest).performClick();
        Discovery discovery = AppRun.next(main, Discovery.class);
        assertTrue(new PreferenceUtils(discovery).getIsGuest());
        // For a guest, the cart click shows a warning dialog instead of opening a screen.
        discovery.findViewById(R.id.txtCart).performClick();
        SweetAlertDialog prompt = AppRun.dialog();
        assertEquals(discovery.getString(R.string.guest_warning), text(prompt, R.id.sweet_content));
        prompt.findViewById(R.id.sweet_confirm).performClick();
        AppRun.next(discovery, LoginActivity.class);
        // Confirming the prompt opens login and clears the guest flag.
        assertFalse(new PreferenceUtils(discovery).getIsGuest());
    }

    @Test
    public void registrationMistakesShowTheirMessage() {
        MainActivity main = (MainActivity) AppRun.launch();
        main.findViewById(R.id.btnRegister).performClick();
        EnterEmailActivity enter = AppRun.next(main, EnterEmailActivity.class);
        // The expected text matches Validation's email message. bea@mail would fail that pattern,
        // which must end with a dot followed by two or more letters.
        assertEquals("Invalid email address", next(enter, R.id.editEmail, "bea@mail"));
        next(enter, R.id.editEmail, fresh());
        CreatePasswordActivity password = AppRun.next(enter, CreatePasswordActivity.class);
        // abc has 3 characters, below the minimum of 6.
        assertEquals("At least 6 characters", next(password, R.id.editPassword, "abc"));
        next(password, R.id.editPassword, "secret123");
        UserNameActivity name = AppRun.next(password, UserNameActivity.class);
        // A single space trims to empty, so the required check fails.
        assertEquals("Required field", next(name, R.id.editFname, " "));
        List<Runnable> requests = new ArrayList<>();
        // From here on, the app's AsyncTask work is collected in requests instead of running, so
        // the test chooses which task runs and when.
        ShadowPausedAsyncTask.overrideExecutor(requests::add); // the app's requests wait to be run
        next(name, R.id.editFname, "Bea");
        LocationActivity location = AppRun.next(name, LocationActivity.class);
        // Index 0 is the earliest queued task, so the test relies on the countries request being
        // queued before the detection request.
        requests.remove(0).run(); // the countries load; the country detection stays waiting
        // Waiting for btnNext to have a click listener keeps the click below from landing before
        // the screen is ready.
        AppRun.waitUntil(() -> location.findViewById(R.id.btnNext).hasOnClickListeners());
        location.findViewById(R.id.btnNext).performClick();
        assertEquals(location.getString(R.string.select_country), text(AppRun.dialog(), R.id.sweet_content));
        // With no country chosen, the click shows the select_country dialog and starts no
        // activity.
        assertNull(shadowOf(location).getNextStartedActivity());
    }

    @Test
    public void registeredEmailAndWrongLoginsAreRefused() {
        AppRun.launchLoggedIn();
        // Signing up through Facebook with the address launchLoggedIn already registered must be
        // refused with a dialog.
        EnterEmailActivity enter = facebookLogin("fb-taken", AppRun.email);
        SweetAlertDialog taken = AppRun.dialog();
        assertTrue(text(taken, R.id.sweet_content).contains(enter.getString(R.string.email_already_registered)));
        // Cancel reopens email entry with RequestFrom set to WrongEmailWhileRegistration.
        taken.findViewById(R.id.sweet_cancel).performClick();
        assertEquals("WrongEmailWhileRegistration",
                AppRun.next(enter, EnterEmailActivity.class).getIntent().getStringExtra("RequestFrom"));

        LoginActivity login = AppRun.loggedOutLogin();
        type(login, R.id.editEmail, AppRun.email);
        // The right email with a wrong password must show the login_failed title.
        type(login, R.id.editPassword, "wrong-password");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.login_failed), text(AppRun.dialog(), R.id.sweet_title));

        login.findViewById(R.id.txtForgotPwd).performClick();
        ForgotPassword forgot = AppRun.next(login, ForgotPassword.class);
        // Prefixing nobody. to a fresh address gives an email that no user has. The reset is
        // refused, and ForgotPassword stays open.
        type(forgot, R.id.editEmail, "nobody." + fresh());
        forgot.findViewById(R.id.btnSendRequest).performClick();
        assertTrue(text(AppRun.dialog(), R.id.sweet_content).startsWith(forgot.getString(R.string.invalid_email_heading)));
        assertFalse(forgot.isFinishing());
    }

    /** MainActivity → email → password → name → country (detected) → terms → gender → photo. */
    private static FinishRegistartion finishRegistration(String email) {
        MainActivity main = (MainActivity) AppRun.launch();
        main.findViewById(R.id.btnRegister).performClick();
        EnterEmailActivity enter = AppRun.next(main, EnterEmailActivity.class);
        next(enter, R.id.editEmail, email);
        CreatePasswordActivity password = AppRun.next(enter, CreatePasswordActivity.class);
        next(password, R.id.editPassword, "secret123");
        UserNameActivity name = AppRun.next(password, UserNameActivity.class);
        type(name, R.id.editLname, "Rouge");
        next(name, R.id.editFname, "Bea");
        LocationActivity location = AppRun.next(name, LocationActivity.class);
        // The location screen writes the detected country into btnGetLocation, so waiting for
        // Singapore ensures detection has finished before the click.
        AppRun.waitUntil(() -> "Singapore".equals(text(location, R.id.btnGetLocation)));
        location.findViewById(R.id.btnGetLocation).performClick();
        // Confirms the dialog that the location click opens.
        AppRun.dialog().findViewById(R.id.sweet_confirm).performClick();
        EligibilityActivity eligibility = AppRun.next(location, EligibilityActivity.class);
        eligibility.findViewById(R.id.btnEligible).performClick();
        View terms = AppRun.popup();
        WebView page = (WebView) terms.findViewById(R.id.webViewTerms);
        // The terms client's onPageFinished is called directly, as a finished load would call it,
        // before Accept is clicked.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        terms.findViewById(R.id.btnAccept).performClick();
        GenderActivity gender = AppRun.next(eligibility, GenderActivity.class);
        gender.findViewById(R.id.btnFemale).performClick();
        ProfilePictureActivity picture = AppRun.next(gender, ProfilePictureActivity.class);
        picture.findViewById(R.id.btnTakePhoto).performClick();
        // The camera intent was started for a result. A 16x16 bitmap in the data extra is returned
        // as the photo.
        Intent camera = shadowOf(picture).getNextStartedActivityForResult().intent;
        shadowOf(picture).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        picture.findViewById(R.id.btnNext).performClick();
        return AppRun.next(picture, FinishRegistartion.class);
    }

    /** Facebook login on the landing screen; a new Facebook user then gives an email. */
    private static EnterEmailActivity facebookLogin(String facebookId, String email) {
        // Stored credentials are cleared first, so the launch stops on MainActivity and not on
        // Discovery.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).clearCredentials();
        LoginManager.setSignedInAccount(facebookId, "Fay", "Book", "female");
        MainActivity main = (MainActivity) AppRun.launch();
        main.findViewById(R.id.btnFbLogin).performClick();
        EnterEmailActivity enter = AppRun.next(main, EnterEmailActivity.class);
        // RequestFrom must be FBLoginMainActivity when email entry is opened from the landing
        // screen's Facebook login.
        assertEquals("FBLoginMainActivity", enter.getIntent().getStringExtra("RequestFrom"));
        next(enter, R.id.editEmail, email);
        return enter;
    }

    /** Types the text and presses the screen's Next; returns the field's error, "" if none. */
    private static String next(Activity screen, int field, String text) {
        type(screen, field, text);
        screen.findViewById(R.id.btnNext).performClick();
        // The error is read after the click, so it is the one set by that click's check, or null
        // if the check passed.
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? "" : error.toString();
    }

    private static String fresh() {
        // nanoTime keeps addresses distinct across tests in one run, so each call registers a new
        // user.
        return "user" + System.nanoTime() + "@mail.example";
    }
}
