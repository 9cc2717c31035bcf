/*
 * Drives the settings screens under Robolectric for a freshly launched, logged-in user. Each test
 * checks what the screens show, what they start, and what the backend store and preferences hold
 * after each action. The tests cover the account summary and referral copy; linking, unlinking and
 * merging by Facebook id; editing details through pickers; the info pages and outside links; and
 * logging out. me() finds the backend user by the id that PreferenceUtils saved, and the Facebook
 * sign-in a test sets is cleared after each one.
 */
package lannorix.epicurio;

import static lannorix.epicurio.AppRun.settings;
import static lannorix.epicurio.AppRun.text;
import static lannorix.epicurio.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ModelClasses.CartModel;
import ModelClasses.CartVintageModel;
import ModelClasses.OtherProductModel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ToggleButton;

import backend.Backend;
import backend.Store;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import controller.DataBaseHandler;
import controller.PreferenceUtils;
import customDialog.SweetAlertDialog;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import utilities.StaticDataStore;

/** Settings, from Discovery's settings button of a new user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @After
    public void signOutOfFacebook() {
        AppRun.settle(); // a screen still loading ends here, not in the next test's start
        // Tests set a signed-in Facebook account, so it is cleared for the next test to start with
        // none.
        AppRun.signOutOfFacebook();
    }

    @Test
    public void showsTheAccountAndCopiesTheReferralCode() {
        Settings settings = settings(AppRun.launchLoggedIn());
        Store.User me = me(settings);
        assertEquals(AppRun.FIRST_NAME + " " + AppRun.LAST_NAME, text(settings, R.id.txtUserName));
        assertEquals("Singapore", text(settings, R.id.txtCountry));
        assertEquals("10 " + settings.getString(R.string.points), text(settings, R.id.txtEarned)); // Singapore's credit on register
        // A new user shows the rank 0th.
        assertEquals("0th", text(settings, R.id.ranking));
        assertEquals(me.referal_code, text(settings, R.id.txtReferralCode));
        settings.findViewById(R.id.btnCopy).performClick();
        // The copy button places the referral code as the first item of the primary clip.
        ClipboardManager clipboard = settings.getSystemService(ClipboardManager.class);
        assertEquals(me.referal_code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void linksAndUnlinksFacebook() {
        Settings settings = settings(AppRun.launchLoggedIn());
        ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.toggleShareFB);
        toggle.performClick(); // no Facebook account on the device: the login is cancelled
        AppRun.waitUntil(() -> !toggle.isChecked());

        // The nanoTime suffix gives an id that no other user holds, so linking does not offer a
        // merge.
        String facebookId = "fb" + System.nanoTime();
        LoginManager.setSignedInAccount(facebookId, null, null, null);
        toggle.performClick();
        SweetAlertDialog linked = AppRun.dialog();
        // The link text ends with an exclamation mark and the unlink text below ends with an
        // exclamation mark and a space, so both are matched exactly.
        assertEquals(settings.getString(R.string.linked_with_fb) + "!", text(linked, R.id.sweet_content));
        assertTrue(toggle.isChecked());
        assertEquals(facebookId, me(settings).facebook_id);
        linked.findViewById(R.id.sweet_confirm).performClick();

        // A second click on the checked toggle unlinks the account and clears the id both in
        // preferences and in the backend user.
        toggle.performClick();
        assertEquals(settings.getString(R.string.unlink_account_success) + "! ", text(AppRun.dialog(), R.id.sweet_content));
        assertFalse(toggle.isChecked());
        assertEquals("", new PreferenceUtils(settings).getFacebookID());
        assertEquals("", me(settings).facebook_id);
    }

    @Test
    public void mergesTheAccountThatHoldsTheFacebookId() {
        Settings first = settings(AppRun.launchLoggedIn());
        Store.User old = me(first);
        String facebookId = "fb" + System.nanoTime();
        LoginManager.setSignedInAccount(facebookId, null, null, null);
        // The first user links the id, and confirming the success dialog closes it.
        first.findViewById(R.id.toggleShareFB).performClick();
        AppRun.dialog().findViewById(R.id.sweet_confirm).performClick();
        assertEquals(facebookId, old.facebook_id);
        new PreferenceUtils(first).clearCredentials(); // logged out, as the log-out does

        // A second launch gives a new user, whose toggle finds the id held by the first user's
        // account and offers a merge.
        Settings settings = settings(AppRun.launchLoggedIn());
        ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.toggleShareFB);
        toggle.performClick();
        SweetAlertDialog offer = AppRun.dialog();
        assertTrue(text(offer, R.id.sweet_content).startsWith("This Facebook account belongs to the account of " + AppRun.FIRST_NAME));
        // Cancelling the offer leaves this user unlinked.
        offer.findViewById(R.id.sweet_cancel).performClick();
        assertFalse(toggle.isChecked());
        assertEquals("", new PreferenceUtils(settings).getFacebookID());
        assertEquals("", me(settings).facebook_id);

        toggle.performClick();
        // Confirming the offer merges the accounts: this user takes the id and the first user is
        // removed from the store.
        AppRun.dialog().findViewById(R.id.sweet_confirm).performClick();
        assertEquals(settings.getString(R.string.account_merged) + "! ", text(AppRun.dialog(), R.id.sweet_content));
        assertTrue(toggle.isChecked());
        assertEquals(facebookId, me(settings).facebook_id);
        assertFalse(Backend.store().users.contains(old));
    }

    @Test
    public void editsMyDetails() {
        Discovery discovery = AppRun.launchLoggedIn();
        Settings settings = settings(discovery);
        settings.findViewById(R.id.btnMyDeails).performClick();
        MyDetail detail = AppRun.next(settings, MyDetail.class);
        assertEquals(AppRun.FIRST_NAME, text(detail, R.id.editFname));
        // A first name of one space is refused with a field error.
        type(detail, R.id.editFname, " ");
        detail.findViewById(R.id.btnUpdateDetails).performClick();
        assertNotNull(((EditText) detail.findViewById(R.id.editFname)).getError());

        type(detail, R.id.editFname, "Łucja");
        type(detail, R.id.editPhone, "81234567");
        // The country picker is built only after a load, so the button is pressed once the picker
        // exists.
        AppRun.waitUntil(() -> detail.countryPicker != null);
        detail.findViewById(R.id.btnCountry).performClick();
        AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) countries.findViewById(R.id.countryPicker)).setValue(1);
        // Picker value 1 is France, as the wait below shows.
        countries.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(() -> "France".equals(text(detail, R.id.btnCountry)));
        detail.findViewById(R.id.btnBirthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from 0, so 4 is May and the button reads 1985-05-17.
        birthday.updateDate(1985, 4, 17);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(() -> "1985-05-17".equals(text(detail, R.id.btnBirthday)));
        detail.findViewById(R.id.btnUpdateDetails).performClick();
        // Confirming the success dialog finishes MyDetail.
        AppRun.dialog().findViewById(R.id.sweet_confirm).performClick();
        assertTrue(detail.isFinishing());

        Store.User me = me(settings);
        assertEquals("Łucja", me.first_name);
        assertEquals("81234567", me.phone);
        assertEquals("1985-05-17", me.birth_date);
        // A fresh Settings screen shows the new name and country.
        settings = settings(discovery);
        assertEquals("Łucja " + AppRun.LAST_NAME, text(settings, R.id.txtUserName));
        assertEquals("France", text(settings, R.id.txtCountry));
    }

    @Test
    public void opensInfoPagesFeedbackAndRating() {
        Settings settings = settings(AppRun.launchLoggedIn());
        settings.findViewById(R.id.btnTermsOfUse).performClick();
        ReadMoreWebView page = AppRun.next(settings, ReadMoreWebView.class);
        assertEquals("Terms of use", text(page, R.id.txtTitle));
        assertEquals("https://winehouse.example/term-of-use", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        settings.findViewById(R.id.btnSendFeedbacks).performClick();
        // Feedback and rating start outside views whose data is the form link and the store link;
        // getNextStartedActivity takes each started intent off the queue.
        assertEquals("https://winehouse.typeform.com/to/FORM_ID", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.btnRateTheApp).performClick();
        assertEquals("market://details?id=lannorix.epicurio", shadowOf(settings).getNextStartedActivity().getDataString());

        // With no active network, the privacy policy shows no_internet_msg and starts nothing, so
        // the queue stays empty.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        settings.findViewById(R.id.btnPrivacyPolicy).performClick();
        assertEquals(settings.getString(R.string.no_internet_msg), text(AppRun.dialog(), R.id.sweet_content));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void logsOutEverywhere() {
        Settings settings = settings(AppRun.launchLoggedIn());
        Store.User me = me(settings);
        // Waits until this login's device registration has reached the backend user.
        AppRun.waitUntil(() -> me.devices.size() == 1);
        // A Facebook session, a discount code and one cart item are set up so the log-out can be
        // seen clearing each of them.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-session", new ArrayList<String>(), null));
        StaticDataStore.setDiscount_code("WELCOME");
        OtherProductModel product = new OtherProductModel("", "", "11", "3", "0", "2015", "", true, "",
                "7", "", "750ml", "SGD", "$", "", true, true, 42.5);
        new DataBaseHandler(settings).addToCartItem(new CartModel("Winery", "Wine", "Region-Country", "2015", "SGD", "$", "2", "",
                "750ml", "Red", "15", 1, 7, 11, 42.5, new CartVintageModel(product, true)), false);

        settings.findViewById(R.id.btnLogout).performClick();
        SweetAlertDialog confirm = AppRun.dialog();
        assertEquals(settings.getString(R.string.are_you_sure_logout), text(confirm, R.id.sweet_content));
        confirm.findViewById(R.id.sweet_confirm).performClick();
        AppRun.next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        // After logging out, preferences hold neither the login status nor the token.
        PreferenceUtils prefs = new PreferenceUtils(settings);
        assertFalse(prefs.getLoginStatus());
        assertEquals("", prefs.getAuthenticationToken());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("", StaticDataStore.getDiscount_code());
        assertEquals(0, new DataBaseHandler(settings).getTotalCartItems());
        // Logging out also removes the device from the backend user.
        AppRun.waitUntil(() -> me.devices.isEmpty());
    }

    /** The signed-in user as the backend holds it. */
    private static Store.User me(Settings settings) {
        String id = new PreferenceUtils(settings).getUserID();
        for (Store.User u : Backend.store().users)
            if (u.id.equals(id))
                return u;
        // If no user matches, the test fails with the id that was looked for.
        throw new AssertionError("no user " + id);
    }
}
