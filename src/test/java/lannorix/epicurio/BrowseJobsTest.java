/*
 * Browsing flows under Robolectric. Each test starts the app through AppRun, as a logged-in user
 * or a guest, and waits with AppRun.waitUntil until lists and pagers show the Backend store's
 * data. It then clicks rows and pages and checks which screen AppRun.next opens. The helpers find
 * views in an activity or a view, scroll a RecyclerView row into view, count adapter items (-1
 * before any adapter exists) and pick a ViewPager page by its shown name. One test adds lists to
 * the shared Backend store and removes them in finally, and the After method settles tasks so
 * nothing spills into the next test.
 */
package lannorix.epicurio;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.SEND_SMS;
import static lannorix.epicurio.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;
import controller.PreferenceUtils;

/** Browsing discovery, food pairings, wine lists, and opening pushes and links; the referral popup. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    @After
    public void settle() {
        AppRun.settle(); // a screen still loading ends here, not in the next test's start
    }

    /** Discovery shows the backend's slider, styles, tags, food pairings and lists; a tag searches; the menu opens each screen. */
    @Test
    public void discoveryShowsTheCatalogueAndLeadsToEachScreen() {
        // The wait covers the tags, food and community data; the slider and styles are read after
        // it without a wait of their own.
        Discovery d = AppRun.launchLoggedIn();
        RecyclerView styles = v(d, R.id.rvStyle), tags = v(d, R.id.rvStyleTag), food = v(d, R.id.rvFoodWines);
        ViewPager slider = v(d, R.id.pager), community = v(d, R.id.pagerCommunity);
        AppRun.waitUntil(() -> count(tags) == 2 && count(food) == 4 && community.getAdapter() != null);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(4, styles.getAdapter().getItemCount());
        assertEquals("Bold and Structured", text(row(tags, 0), R.id.txtTag));
        assertEquals("Steak", text(row(food, 0), R.id.txtName));
        // The community pager is expected to show at most 10 lists, so the expected count is the
        // smaller of 10 and the store's list total.
        assertEquals(Math.min(10, Backend.store().lists.size()), community.getAdapter().getCount());
        // A new user's cart count reads 0.
        assertEquals("0", text(d, R.id.txtCart));

        // Picking the second style narrows the tags to one, which the wait below checks.
        v(row(styles, 1), R.id.llParent).performClick(); // White
        AppRun.waitUntil(() -> count(tags) == 1);
        // A tag click opens a search, whose single result's winery must be COASTAL BAY.
        v(row(tags, 0), R.id.txtTag).performClick();
        SearchResult search = AppRun.next(d, SearchResult.class);
        RecyclerView results = v(search, R.id.rvSearchResult);
        AppRun.waitUntil(() -> count(results) == 1);
        assertEquals("COASTAL BAY", text(row(results, 0), R.id.txtWinery));

        // The wine-list item is hidden on Discovery, so it is left out of the menu items below.
        assertEquals(View.GONE, v(d, R.id.fab_menu_winelist).getVisibility());
        int[] items = {R.id.fab_menu_search, R.id.fab_menu_profile, R.id.fab_menu_setting, R.id.fab_menu_news, R.id.fab_menu_scan, R.id.fab_menu_invite};
        Class<?>[] screens = {SearchResult.class, Profile.class, Settings.class, NewsFeed.class, ScanWine.class, FriendList.class};
        // items and screens are paired by index. Each click must start the matching screen, read
        // straight from Discovery's started-activity queue without opening it.
        for (int i = 0; i < items.length; i++) {
            d.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** As a guest, a food pairing shows its lists and wines, which open the list and the wine. */
    @Test
    public void guestBrowsesAFoodPairing() {
        Activity main = AppRun.launch();
        // A guest has no stored login, yet the food pairings must still load.
        v(main, R.id.txtVisitAsGuest).performClick();
        Discovery d = AppRun.next(main, Discovery.class);
        RecyclerView food = v(d, R.id.rvFoodWines);
        AppRun.waitUntil(() -> count(food) == 4);
        v(row(food, 1), R.id.relativeParent).performClick(); // Seafood
        FoodWineDetail pairing = AppRun.next(d, FoodWineDetail.class);
        ViewPager lists = v(pairing, R.id.vpCategory);
        RecyclerView wines = v(pairing, R.id.rvCategoryWines);
        // Seafood is expected to show one list page and three wines.
        AppRun.waitUntil(() -> lists.getChildCount() == 1 && count(wines) == 3);
        assertEquals("Seafood", text(pairing, R.id.txtTitle));
        assertEquals("Coastal Sauvignon Blanc", text(row(wines, 0), R.id.txtWinery));

        // The first list page opens its WineListDetail, which is expected to show 4 rows and the
        // title By the sea.
        lists.getChildAt(0).performClick();
        WineListDetail list = AppRun.next(pairing, WineListDetail.class);
        AppRun.waitUntil(() -> count(v(list, R.id.rv_wine_list_detail)) == 4);
        assertEquals("By the sea", text(list, R.id.txtTitle));

        // next reads pairing's queue, and the list intent was already taken from it, so this waits
        // for the wine page.
        v(row(wines, 2), R.id.linearParent).performClick();
        WinePage wine = AppRun.next(pairing, WinePage.class);
        AppRun.waitUntil(() -> "Cotes de Provence Rose".equals(text(wine, R.id.txtWineName)));
    }

    /** A community list from discovery shows its wines, which open their page. */
    @Test
    public void communityListOpensItsWines() {
        Discovery d = AppRun.launchLoggedIn();
        ViewPager community = v(d, R.id.pagerCommunity);
        // Pages exist as children only once the pager has built them, so the search by name waits
        // for at least one.
        AppRun.waitUntil(() -> community.getChildCount() > 0);
        page(community, R.id.txtListName, "Steak night").performClick();
        WineListDetail list = AppRun.next(d, WineListDetail.class);
        RecyclerView rows = v(list, R.id.rv_wine_list_detail);
        AppRun.waitUntil(() -> count(rows) == 3); // the header and two wines
        assertEquals("Steak night", text(list, R.id.txtTitle));
        // Row 2 is the second wine, after the header at position 0.
        assertEquals("Ridge Shiraz", text(row(rows, 2), R.id.txtWinery));
        v(row(rows, 2), R.id.linearParent).performClick();
        WinePage wine = AppRun.next(list, WinePage.class);
        // The winery is compared with BAROSSA RIDGE ignoring case.
        AppRun.waitUntil(() -> "BAROSSA RIDGE".equalsIgnoreCase(text(wine, R.id.txtWinery)));
    }

    /** The favourite-list index pages through every list the backend holds, once each. */
    @Test
    public void favouriteListIndexPagesThroughAllLists() {
        List<Store.WineList> added = new ArrayList<>();
        // Ten extra lists, with ids 900 to 909 and user 2, are added to the store shared with the
        // app's requests.
        for (int i = 0; i < 10; i++) {
            Store.WineList l = new Store.WineList();
            l.id = "90" + i; l.user = "2"; l.name = "Paged list " + i;
            added.add(l);
        }
        // The store is changed under the Backend class lock, and finally removes the same objects
        // even when the test fails.
        synchronized (Backend.class) { Backend.store().lists.addAll(added); }
        try {
            Discovery d = AppRun.launchLoggedIn();
            v(d, R.id.fab_menu_profile).performClick();
            Profile profile = AppRun.next(d, Profile.class);
            v(profile, R.id.fab_menu_winelist).performClick();
            WineList index = AppRun.next(profile, WineList.class);
            RecyclerView rows = v(index, R.id.listFavorite);
            // all includes the ten added lists.
            int all = Backend.store().lists.size();
            // Each pass scrolls to the current last row and checks again, until the adapter holds
            // every list and the last position has a view.
            AppRun.waitUntil(() -> {
                if (rows.getAdapter() != null) rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == all && rows.findViewHolderForAdapterPosition(all - 1) != null;
            });
            View last = rows.findViewHolderForAdapterPosition(all - 1).itemView;
            // The last row must show the store's last list, so the index keeps the store's order.
            assertEquals(Backend.store().lists.get(all - 1).name, text(last, R.id.txtListName));
            last.performClick();
            WineListDetail list = AppRun.next(index, WineListDetail.class);
            AppRun.waitUntil(() -> Backend.store().lists.get(all - 1).name.equals(text(list, R.id.txtTitle)));
            assertEquals(all, rows.getAdapter().getItemCount()); // the empty page after the last added none
        } finally {
            synchronized (Backend.class) { Backend.store().lists.removeAll(added); }
        }
    }

    /** Refer friends: the third opening of the favourite-list index offers the referral popup; its SMS invites a picked contact. */
    @Test
    public void thirdWineListOpeningOffersReferral() {
        Discovery d = AppRun.launchLoggedIn();
        v(d, R.id.fab_menu_profile).performClick();
        Profile profile = AppRun.next(d, Profile.class);
        WineList index = null;
        // The index is opened three times, each after 3 seconds of main-looper time, and no popup
        // may appear before the third opening.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            v(profile, R.id.fab_menu_winelist).performClick();
            index = AppRun.next(profile, WineList.class);
        }
        View popup = AppRun.popup();
        // Contacts come from FriendJobsTest.Contacts, registered as the contacts provider. Both
        // permissions are granted so the pick and the SMS can run.
        Robolectric.setupContentProvider(FriendJobsTest.Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS, SEND_SMS);
        popup.findViewById(R.id.btnReferText).performClick();
        // The referral button starts a contact pick. Its result is handed back directly, and the
        // SMS must go to that contact's number.
        Intent pick = shadowOf(index).getNextStartedActivity();
        shadowOf(index).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContactsContract.Contacts.CONTENT_URI)); // Bob
        assertEquals("+65 9000 1111", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        String invite = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // The invite must end with the user's referral code and must not contain the
        // authentication token.
        assertTrue(invite.endsWith("source=sms&via=" + new PreferenceUtils(index).getReferalCode()));
        assertFalse(invite.contains(new PreferenceUtils(index).getAuthenticationToken()));
        // After the referral, the stored max counter is expected to be 10.
        assertEquals(10, new PreferenceUtils(index).getReferalMaxCounter());
    }

    /** A push opens its page; list, profile, ad and wine links open their screen for a logged-in user. */
    @Test
    public void pushAndLinksOpenTheirScreen() {
        Discovery d = AppRun.launchLoggedIn();
        // The push is an explicit intent to AdNotification with id, body, picture and page extras,
        // opened directly as a notification tap would open it.
        Intent push = new Intent(d, AdNotification.class).putExtra("id", "2").putExtra("body", "Summer whites are in")
                .putExtra("picture", "https://app.example/uploads/ad/1.jpg").putExtra("page", "list");
        Activity ad = AppRun.open(push);
        assertEquals("Summer whites are in", text(ad, R.id.txtTitle));
        // With page set to list, tapping the ad opens a WineListDetail, here By the sea.
        v(ad, R.id.imgAd).performClick();
        WineListDetail list = AppRun.next(ad, WineListDetail.class);
        AppRun.waitUntil(() -> "By the sea".equals(text(list, R.id.txtTitle)));

        // openLink resolves each URL through the app's intent filters, so these lines also check
        // which screen takes each path.
        WineListDetail linked = (WineListDetail) AppRun.openLink("https://wineshop.example/list/1");
        AppRun.waitUntil(() -> "Steak night".equals(text(linked, R.id.txtTitle)));
        FriendProfile friend = (FriendProfile) AppRun.openLink("https://wineshop.example/profile/1");
        // FriendProfile shows the name in the action bar's custom view, not in the activity
        // layout.
        View bar = friend.getSupportActionBar().getCustomView();
        AppRun.waitUntil(() -> "Claire Dubois".equals(text(bar, R.id.txtTitle)));
        assertTrue(AppRun.openLink("https://wineshop.example/ad/5") instanceof AdNotification);
        WinePage wine = (WinePage) AppRun.openLink("https://wineshop.example/wine/3");
        AppRun.waitUntil(() -> "Ridge Shiraz".equals(text(wine, R.id.txtWineName)));
        ViewPager similar = v(wine, R.id.SuggestionPager); // the other reds, best rated first
        AppRun.waitUntil(() -> similar.getChildCount() > 0);
        // Grand Vin is found by its shown name, so the order of the pages does not matter.
        page(similar, R.id.txtWineName, "Grand Vin").performClick();
        WinePage other = AppRun.next(wine, WinePage.class);
        assertEquals("Grand Vin", text(other, R.id.txtWineName));
    }

    /** A logged-out user's link leads to login instead. */
    @Test
    public void linksSendALoggedOutUserToLogin() {
        AppRun.launch();
        // For each path, the linked screen must start login and finish itself.
        for (String path : new String[]{"wine/3", "list/1", "profile/1", "ad/5"}) {
            Activity screen = AppRun.openLink("https://wineshop.example/" + path);
            AppRun.next(screen, LoginActivity.class);
            assertTrue(path, screen.isFinishing());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T v(Object in, int id) {
        // The generic return lets callers assign the view without a cast. A wrong type fails at
        // the assignment with ClassCastException.
        return (T) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id));
    }

    /** The row at that position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds only rows near the visible area, so the list scrolls first and then
        // waits for the holder.
        list.scrollToPosition(position);
        AppRun.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView list) {
        // Returns -1 before an adapter is set, so a wait for a count, even a count of 0, never
        // passes while the adapter is missing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The pager's page showing that name. */
    private static View page(ViewPager pager, int id, String name) {
        // Only pages the pager has built as children are searched; a name that is not found throws
        // AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (name.equals(text(p, id))) return p;
        }
        throw new AssertionError("no page " + name);
    }
}
