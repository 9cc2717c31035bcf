/*
 * Robolectric tests of profiles, following, friend requests, people search and contact invites,
 * run through the real screens against the backend store. Each test launches one or more logged-in
 * users through AppRun and opens FriendList from Discovery's invite button. It finds people's rows
 * by their shown name with row() and waits on the state the server's answer leaves in the row's
 * ButtonTag or in Backend.store(). Follows are kept as "follower,followed" strings in the store's
 * invites and friendships as "a,b" strings in friends. The @After step settles pending work and
 * clears FriendList's static Facebook token and next-page value, so they do not carry over between
 * tests.
 */
package lannorix.epicurio;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.SEND_SMS;
import static lannorix.epicurio.AppRun.text;
import static lannorix.epicurio.AppRun.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ModelClasses.ButtonTag;
import ModelClasses.UserModel;
import backend.Backend;
import com.facebook.login.LoginManager;
import controller.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Profiles, friends, friend requests, people search and invites. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    /**
     * Users created by launchLoggedIn are shown under this name, so a user found by e-mail is
     * matched with it.
     */
    private static final String ANN = AppRun.FIRST_NAME + " " + AppRun.LAST_NAME;

    @After
    public void signOutOfFacebook() {
        AppRun.settle(); // a profile or list still loading ends here, not in the next test's start
        AppRun.signOutOfFacebook();
        // These fields are static on FriendList and outlive the screen, so they are reset here for
        // the next test.
        FriendList.accessToken = null;
        FriendList.fbNextPage = "";
    }

    @Test
    public void profileCollectionsFollowAndUnfollow() {
        Discovery discovery = AppRun.launchLoggedIn();
        String me = userId(discovery);
        NewsFeed news = FeedJobsTest.openFeed(discovery);
        // Tapping the header of seed post 11 opens its author's profile, that of user 1.
        FeedJobsTest.row(news, FeedJobsTest.id("11")).findViewById(R.id.layoutHeader).performClick();
        FriendProfile claire = AppRun.next(news, FriendProfile.class);
        assertEquals("Claire Dubois", claire.txtTitle.getText().toString());
        RecyclerView wines = (RecyclerView) claire.findViewById(R.id.wine_recycler_view);
        // The author has one note, so the wine collection holds exactly one wine.
        AppRun.waitUntil(() -> wines.getAdapter() != null && wines.getAdapter().getItemCount() == 1); // the wine of her note

        Button follow = (Button) claire.findViewById(R.id.btnInvite);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        AppRun.waitUntil(() -> "followed".equals(claire.friendship_status));
        assertEquals("Followed", follow.getText().toString());
        // A follow is stored as "follower,followed"; here the logged-in user follows user 1.
        assertTrue(Backend.store().invites.contains(me + ",1"));
        follow.performClick();
        AppRun.waitUntil(() -> "follow".equals(claire.friendship_status));
        // A second tap on the same button unfollows, which removes that pair from invites.
        assertFalse(Backend.store().invites.contains(me + ",1"));

        // opened by a link, the profile comes from the server
        FriendProfile marcus = (FriendProfile) AppRun.openLink("https://wineshop.example/profile/2");
        AppRun.waitUntil(() -> "Marcus Tan".equals(marcus.txtTitle.getText().toString()));
    }

    @Test
    public void followBloggersAndFindFacebookFriends() {
        Discovery discovery = AppRun.launchLoggedIn();
        String me = userId(discovery);
        FriendList friends = friendList(discovery);
        RecyclerView list = (RecyclerView) friends.findViewById(R.id.lvFriends);
        follow(list, "Marcus Tan", "followed");
        // The label follows the status the server returned, which the helper above waited for.
        assertEquals("Followed", ((Button) row(list, "Marcus Tan").findViewById(R.id.btnFollow)).getText().toString());
        assertTrue(Backend.store().invites.contains(me + ",2"));
        follow(list, "Marcus Tan", "follow");
        assertFalse(Backend.store().invites.contains(me + ",2"));

        // the Facebook friends who use the app: Claire and Alex; 100777 is no user
        LoginManager.setSignedInAccount("fb-" + me, null, null, null, "100001", "100003", "100777");
        friends.findViewById(R.id.btnFacebook).performClick();
        row(list, "Alex Lim");
        row(list, "Claire Dubois");
        assertEquals(3, list.getAdapter().getItemCount()); // and the "invite more" row
    }

    @Test
    public void approveOneRequestAndIgnoreAnother() {
        // The first user's id and e-mail are captured before two more launched users search for
        // that e-mail and follow them. That leaves two pending requests for the first user.
        String bea = userId(AppRun.launchLoggedIn()), email = AppRun.email;
        String ann = userId(searchAndFollow(email)), cat = userId(searchAndFollow(email));
        Discovery discovery = logIn(email);
        FriendList friends = friendList(discovery);
        TextView more = (TextView) friends.findViewById(R.id.txtMoreRequest);
        // The "more requests" link appears only once there is more than one request.
        AppRun.waitUntil(() -> more.getVisibility() == View.VISIBLE); // two requests
        more.performClick();
        AllFriendRequest all = AppRun.next(friends, AllFriendRequest.class);
        ListView requests = (ListView) all.findViewById(R.id.listAllFriendRequest);
        AppRun.waitUntil(() -> requests.getChildCount() == 2);
        // The requests are listed in the order they were made, so the first comes from the first
        // follower.
        assertEquals(ann, ((UserModel) requests.getItemAtPosition(0)).getId());
        requests.getChildAt(0).findViewById(R.id.btnPendingAccept).performClick();
        requests.getChildAt(1).findViewById(R.id.btnPendingIgnore).performClick();
        // The static pending list empties once both answers have been handled.
        AppRun.waitUntil(FriendList.pending_request_list::isEmpty);
        assertTrue(Backend.store().friends.contains(bea + "," + ann));
        // An ignored request creates no friendship, and the follower's invite is removed as well.
        assertFalse(Backend.store().friends.contains(bea + "," + cat));
        assertFalse(Backend.store().invites.contains(cat + "," + bea));

        friends.findViewById(R.id.btnYourFriend).performClick();
        RecyclerView list = (RecyclerView) friends.findViewById(R.id.lvFriends);
        // After approval the row's button reads "Friend" rather than a follow state.
        assertEquals("Friend", ((Button) row(list, ANN).findViewById(R.id.btnFollow)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount()); // Ann and the "more friends" row
        NewsFeed news = FeedJobsTest.openFeed(discovery);
        // Accepting also makes a "Friendship" post written by the accepting user, whose title
        // names the new friend in upper case.
        View post = FeedJobsTest.row(news, f -> "Friendship".equals(f.getFeed().getType()) && bea.equals(f.getWriter().getId()));
        assertEquals("IS NOW FRIEND WITH " + ANN.toUpperCase(), ((TextView) post.findViewById(R.id.txtContentTitle)).getText().toString());
    }

    @Test
    public void closeTheRequestBoxRightAfterAccepting() {
        String bea = userId(AppRun.launchLoggedIn()), email = AppRun.email;
        String ann = userId(searchAndFollow(email));
        FriendList friends = friendList(logIn(email));
        View accept = friends.findViewById(R.id.btnPendingAccept);
        // With one request the accept button sits in the box on the list screen itself, so no
        // second screen is opened.
        AppRun.waitUntil(() -> FriendList.pending_request_list.size() == 1 && accept.getVisibility() == View.VISIBLE);
        accept.performClick();
        AppRun.waitUntil(() -> Backend.store().friends.contains(bea + "," + ann));
        friends.findViewById(R.id.close_button).performClick();
        // The counter in an array lets the lambda count polls; after more than 30, the delayed
        // step has had time to run.
        int[] polls = {0};
        AppRun.waitUntil(() -> ++polls[0] > 30); // the accept's step a second later runs on the emptied list
        // The pending list must still be empty once that delayed step has run on the list the
        // close emptied.
        assertTrue(FriendList.pending_request_list.isEmpty());
    }

    @Test
    public void searchPeopleAndFollowOne() {
        String bea = userId(AppRun.launchLoggedIn()), email = AppRun.email;
        FriendList friends = searchAndFollow(email);
        // The new user's follow of the first user is stored with the new user first.
        assertTrue(Backend.store().invites.contains(userId(friends) + "," + bea));
        EditText query = (EditText) friends.getSupportActionBar().getCustomView().findViewById(R.id.etSearch);
        query.setText("");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty query is refused with a dialog before any search is sent.
        assertEquals(friends.getString(R.string.enter_search_query), text(AppRun.dialog(), R.id.sweet_content));
        // The nanoTime suffix gives a query that matches no one, so the server returns nothing and
        // the "no result" dialog appears.
        query.setText("nobody" + System.nanoTime());
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitUntil(() -> friends.getString(R.string.no_friend_result).equals(text(AppRun.dialog(), R.id.sweet_content)));
    }

    @Test
    public void inviteContactsBySmsAndEmail() {
        Discovery discovery = AppRun.launchLoggedIn();
        // The test provider is registered under the contacts authority, so the screen's contact
        // queries reach Contacts below.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        FriendList friends = friendList(discovery);
        friends.findViewById(R.id.btnContact).performClick();
        String[] asked = {READ_CONTACTS, SEND_SMS};
        // Both permissions are asked for in a single request.
        assertArrayEquals(asked, shadowOf(friends).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Granting in the shadow does not call the screen back, so the result is handed to
        // onRequestPermissionsResult directly.
        friends.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        RecyclerView list = (RecyclerView) friends.findViewById(R.id.lvFriends);

        row(list, "Bob").findViewById(R.id.btnFollow).performClick();
        AppRun.dialog().findViewById(R.id.sweet_confirm).performClick();
        SmsManager sms = SmsManager.getDefault();
        // The stored number "+65 9000 1111" is sent as "6590001111", with the plus sign and the
        // spaces removed.
        assertEquals("6590001111", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(shadowOf(sms).getLastSentTextMessageParams().getText().contains("https://app.example"));
        assertEquals(friends.getString(R.string.invited), text(AppRun.dialog(), R.id.sweet_content));

        // A resolvable text/plain SEND target inside a mail app's package is registered, so the
        // e-mail invite has an app to go to.
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        gmail.activityInfo.applicationInfo = new ApplicationInfo();
        gmail.activityInfo.applicationInfo.packageName = gmail.activityInfo.packageName = "com.google.android.gm";
        shadowOf(friends.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
        row(list, "Carol").findViewById(R.id.btnFollow).performClick();
        Intent mail = shadowOf(friends).getNextStartedActivity();
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        // A contact with no phone number is invited by e-mail, aimed at that package, with the
        // contact's address as the recipient.
        assertArrayEquals(new String[]{"carol@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** The phone's contacts: Bob with a phone number, Carol with an e-mail address. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The contact list gives the first contact a phone number and the second none, which
            // decides SMS or e-mail for each.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[]{"1", "Bob", null, "1"});
                c.addRow(new Object[]{"2", "Carol", null, "0"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"data1"}); // Phone.NUMBER and Email.DATA
            boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            // args[0] is the contact id; the phone query answers only for id "1" and every other
            // data query only for id "2". Any other id gets an empty cursor.
            if (args[0].equals(phones ? "1" : "2"))
                c.addRow(new Object[]{phones ? "+65 9000 1111" : "carol@mail.example"});
            return c;
        }

        /**
         * Returning true marks the provider as loaded and ready for queries.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A new user finds the one with that e-mail in the people search and follows them. */
    private static FriendList searchAndFollow(String email) {
        // Each call launches a fresh logged-in user, who becomes the searcher.
        FriendList friends = friendList(AppRun.launchLoggedIn());
        shadowOf(friends).clickMenuItem(R.id.action_search);
        EditText query = (EditText) friends.getSupportActionBar().getCustomView().findViewById(R.id.etSearch);
        query.setText(email);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) friends.findViewById(R.id.listSearchResult);
        // Following through the search results sends the request; exactly one person matches the
        // e-mail.
        follow(results, ANN, "followed");
        assertEquals(1, results.getAdapter().getItemCount());
        return friends;
    }

    private static FriendList friendList(Discovery discovery) {
        discovery.findViewById(R.id.fab_menu_invite).performClick();
        return AppRun.next(discovery, FriendList.class);
    }

    /** Taps the person's follow button and waits for the status the server's answer gives. */
    private static void follow(RecyclerView list, String name, String status) {
        row(list, name).findViewById(R.id.btnFollow).performClick();
        // The wait reads the status from the row's ButtonTag model, not from the button text. The
        // row is looked up again on each poll because it may have been rebound.
        AppRun.waitUntil(() -> status.equals(((ButtonTag) row(list, name).findViewById(R.id.btnFollow).getTag()).getRow().getFriendship_status()));
    }

    /** The shown row with that name (waits for it). */
    private static View row(RecyclerView list, String name) {
        // Only rows that are laid out are checked, and the list is never scrolled. If several rows
        // share the name, the last one wins.
        View[] row = new View[1];
        AppRun.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.txtUserName);
                // Rows with no name view are skipped.
                if (shown != null && name.equals(shown.getText().toString()))
                    row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Logged out, then the landing screen's login with that e-mail. */
    private static Discovery logIn(String email) {
        // Starts from the logged-out login screen and signs in with AppRun's shared password.
        LoginActivity login = AppRun.loggedOutLogin();
        type(login, R.id.editEmail, email);
        type(login, R.id.editPassword, AppRun.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        return AppRun.next(login, Discovery.class);
    }

    private static String userId(Activity screen) {
        // The id is the one PreferenceUtils stored for the user logged in on that screen.
        return new PreferenceUtils(screen).getUserID();
    }
}
