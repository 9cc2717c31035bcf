/*
 * Drives search and the wine page under Robolectric, starting each test from a launched app and
 * checking screens, dialogs and the backend store. search() touches Discovery's field to open
 * SearchResult, and type() or a list click then runs a query. results() waits until the result
 * adapter is set and the AsyncTask pool has stayed idle for several checks, and it dismisses the
 * no-more-results dialog that a short list triggers. open() opens a row's WinePage and waits for
 * its Save button, whose popup the save helpers use for the wishlist, the cellar and my lists.
 * SearchResult's filters live in static fields, so clearFilters resets them after every test.
 */
package lannorix.epicurio;

import static lannorix.epicurio.AppRun.popup;
import static lannorix.epicurio.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ModelClasses.FilterModel;
import ModelClasses.SearchModel;
import backend.Backend;
import backend.Store;
import controller.DataBaseHandler;
import customDialog.SweetAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ThreadPoolExecutor;

/** Search, the wine page and what it offers, from the start. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /** SearchResult keeps its filters in static fields; they go back to the first start's. */
    @After
    public void clearFilters() {
        AppRun.settle(); // a screen still loading ends here, not in the next test's start
        // Without these clears, filters picked in one test would shape the next test's searches,
        // since filterByTypeAndSortByPrice shows they survive a reopened screen.
        SearchResult.typeModel.clear();
        SearchResult.countryModel.clear();
        SearchResult.grapeModel.clear();
        SearchResult.priceModel.clear();
        SearchResult.sortModel.clear();
        SearchResult.volumeModel.clear();
        // Availability is a single model rather than a list, so it is replaced instead of cleared.
        SearchResult.availabilityModel = new FilterModel();
    }

    @Test
    public void searchTypedTextKeepsItInHistoryAndPages() {
        SearchResult search = search(AppRun.launchLoggedIn());
        type(search, "pinot noir");
        // two rows: fewer than a page, so the next page is asked for at once, and is empty
        assertEquals(search.getString(R.string.no_more_results), text(AppRun.dialog(), R.id.sweet_title));
        // null is passed because no earlier adapter exists before the first search, so any adapter
        // ends the wait.
        RecyclerView rows = results(search, null);
        assertEquals("DOMAINE DES COLLINES", wineryOf(rows, 0));
        assertEquals("MAISON PERLE", wineryOf(rows, 1));
        assertEquals(2, rows.getAdapter().getItemCount());
        // The typed text is saved in the local suggestionHistory table.
        assertTrue(new DataBaseHandler(search).checkIfExists("pinot noir", "suggestionHistory"));
    }

    @Test
    public void suggestionFromTheLocalDatabaseIsSearched() {
        SearchResult search = search(AppRun.launchLoggedIn());
        EditText field = (EditText) search.findViewById(R.id.searchAutocomplete);
        field.setText("pinot");
        ListView suggestions = (ListView) search.findViewById(R.id.listSuggestion);
        // This finds the index of the suggestion row whose term matches, from what the local
        // database offers for the prefix pinot.
        int at = -1;
        for (int i = 0; i < suggestions.getAdapter().getCount(); i++)
            if ("Les Collines Pinot Noir".equals(((SearchModel) suggestions.getAdapter().getItem(i)).getTerm())) at = i;
        // Clicking the suggestion fills the field with its term and searches it, which gives one
        // row.
        suggestions.performItemClick(null, at, at);
        RecyclerView rows = results(search, null);
        assertEquals("Les Collines Pinot Noir", field.getText().toString());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("DOMAINE DES COLLINES", wineryOf(rows, 0));
    }

    @Test
    public void presetSearchesSendTheirFiltersAndText() {
        SearchResult search = search(AppRun.launchLoggedIn());
        ListView presets = (ListView) search.findViewById(R.id.listPopular);
        presets.performItemClick(null, 14, 14); // "Best rated wines and Spirits": sorted by rating
        RecyclerView rows = results(search, null);
        // The preset returns five wines sorted by rating, with Chateau Lannorix first.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("CHATEAU LANNORIX", wineryOf(rows, 0));
        assertEquals("MAISON PERLE", wineryOf(rows, 1));

        presets.performItemClick(null, 8, 8); // "Refreshing Chablis, Sancerre": text alone, which no wine holds
        assertEquals(search.getString(R.string.no_results), text(AppRun.dialog(), R.id.sweet_content));
        assertEquals("Chablis Sancerre", ((EditText) search.findViewById(R.id.searchAutocomplete)).getText().toString());
    }

    @Test
    public void filterByTypeAndSortByPrice() {
        Discovery discovery = AppRun.launchLoggedIn();
        SearchResult search = search(discovery);
        // Each filter call goes through FilterType; the filter popup stays open afterwards and
        // shows the chosen type.
        filter(search, R.id.relType, "Red");
        filter(search, R.id.relSort, "Sort by Price");
        assertEquals("Red", ((TextView) popup().findViewById(R.id.txtTypeNext)).getText().toString());
        popup().findViewById(R.id.btnApply).performClick();
        RecyclerView rows = results(search, null);
        // The search returns three red wines, cheapest first.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("BAROSSA RIDGE", wineryOf(rows, 0));
        assertEquals("DOMAINE DES COLLINES", wineryOf(rows, 1));
        assertEquals("CHATEAU LANNORIX", wineryOf(rows, 2));

        search.finish(); // opened again, the search keeps both filters
        SearchResult again = search(discovery);
        // Opening the popup and applying it without picking anything gives the same order again,
        // because the filters stayed in SearchResult's static fields.
        again.findViewById(R.id.txtFilterCount).performClick();
        popup().findViewById(R.id.btnApply).performClick();
        rows = results(again, null);
        assertEquals("BAROSSA RIDGE", wineryOf(rows, 0));
        assertEquals("CHATEAU LANNORIX", wineryOf(rows, 2));
    }

    @Test
    public void searchThatFindsNothing() {
        SearchResult search = search(AppRun.launchLoggedIn());
        type(search, "zinfandel");
        assertEquals(search.getString(R.string.no_results), text(AppRun.dialog(), R.id.sweet_content));
        // When there are no results, the list is hidden rather than emptied.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.rvSearchResult).getVisibility());
    }

    @Test
    public void winePageShowsDetailNotesStoresAndSimilarWines() {
        // Row 0 for grand vin is wine id 1, as the share link and the list tests show.
        WinePage page = open(search(AppRun.launchLoggedIn()), "grand vin", 0);
        assertEquals("120 SGD", text(page, R.id.txtPrice));
        assertEquals("Cabernet Sauvignon, Merlot", text(page, R.id.txtGrape));
        assertEquals(page.getString(R.string.add_to_cart).toUpperCase(), text(page, R.id.btnBuyWine));
        RecyclerView notes = (RecyclerView) page.findViewById(R.id.listComments);
        assertEquals(1, notes.getAdapter().getItemCount());
        assertEquals("Cassis, cedar and a long, fine finish.", text(notes.getChildAt(0), R.id.txtComment));
        assertEquals("94", text(notes.getChildAt(0), R.id.txtRating));
        // listVintage holds three entries, the same list buyFromAPartnerStoreOpensItsPage reads as
        // stores.
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.listVintage)).getAdapter().getItemCount());
        ViewPager similar = (ViewPager) page.findViewById(R.id.SuggestionPager);
        // The similar-wines pager gets its adapter later than the page itself, so the test waits
        // for it.
        AppRun.waitUntil(() -> similar.getAdapter() != null);
        assertEquals(3, similar.getAdapter().getCount()); // the other red wines
    }

    @Test
    public void shareTheWineLink() {
        WinePage page = open(search(AppRun.launchLoggedIn()), "grand vin", 0);
        page.findViewById(R.id.ibShare).performClick();
        // The share goes out wrapped in a chooser, and the wrapped intent carries the wine's link
        // as its text.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://wineshop.example/wine/1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void requestThePriceOfAWineOutOfStock() {
        SearchResult search = search(AppRun.launchLoggedIn());
        // The availability filter is set to all_wines_spirit before searching chianti, wine id 5,
        // which the page then offers only as a price request.
        filter(search, R.id.relAvailability, search.getString(R.string.all_wines_spirit));
        WinePage page = open(search, "chianti", 0);
        assertEquals(page.getString(R.string.request_price).toUpperCase(), text(page, R.id.btnBuyWine));
        page.findViewById(R.id.btnBuyWine).performClick();
        assertEquals(page.getString(R.string.request_price_msg), text(AppRun.dialog(), R.id.sweet_content));
        Store.User user = AppRun.user(AppRun.email);
        // The request is recorded in the backend statistics with its type, the wine id and the
        // user id.
        assertTrue(Backend.store().statistics.stream().anyMatch(s ->
                "Request Price".equals(s.get("type")) && "5".equals(s.get("wine_id")) && user.id.equals(s.get("user"))));
    }

    @Test
    public void addToAndRemoveFromTheWishlist() {
        Discovery discovery = AppRun.launchLoggedIn();
        WinePage page = open(search(discovery), "pinot noir", 0);
        // Row 0 for pinot noir is wine 2, and saving it to the wishlist adds it to the user's
        // favourites.
        save(page, R.id.imgWishlist);
        Store.User user = AppRun.user(AppRun.email);
        AppRun.waitUntil(() -> user.favourites.contains("2"));
        // read back: my profile's wishlist, searched with a text that has a space
        discovery.findViewById(R.id.fab_menu_profile).performClick();
        Profile profile = AppRun.next(discovery, Profile.class);
        profile.findViewById(R.id.btnWishList).performClick();
        ((EditText) profile.findViewById(R.id.editSearch)).setText("les collines");
        // The search text les collines contains a space, and the one row it finds is the saved
        // wine.
        profile.findViewById(R.id.btnSearch).performClick();
        AppRun.waitUntil(() -> ((RecyclerView) profile.findViewById(R.id.wine_recycler_view)).getChildCount() == 1);
        View row = ((RecyclerView) profile.findViewById(R.id.wine_recycler_view)).getChildAt(0);
        assertEquals("DOMAINE DES COLLINES LES COLLINES PINOT NOIR", text(row, R.id.txtWineTitle));

        // The page's Save popup now shows the selected wishlist icon, checked through the resource
        // the drawable was made from; a second click removes the wine.
        View popup = savePopup(page);
        assertEquals(R.mipmap.wish_list_selected, shadowOf(((ImageView) popup.findViewById(R.id.imgWishlist)).getDrawable()).getCreatedFromResId());
        popup.findViewById(R.id.imgWishlist).performClick();
        AppRun.waitUntil(() -> !user.favourites.contains("2"));
    }

    @Test
    public void addToAndRemoveFromTheCellar() {
        SearchResult search = search(AppRun.launchLoggedIn());
        Store.User user = AppRun.user(AppRun.email);
        // Row 1 for pinot noir is wine 6; the page is opened again from the same search to read
        // the saved state.
        save(open(search, "pinot noir", 1), R.id.imgCellar);
        AppRun.waitUntil(() -> user.cellar.contains("6"));
        View popup = savePopup(open(search, "pinot noir", 1));
        assertEquals(R.mipmap.cellar_selected, shadowOf(((ImageView) popup.findViewById(R.id.imgCellar)).getDrawable()).getCreatedFromResId());
        popup.findViewById(R.id.imgCellar).performClick();
        AppRun.waitUntil(() -> !user.cellar.contains("6"));
    }

    @Test
    public void createANewWineList() {
        WinePage page = open(search(AppRun.launchLoggedIn()), "grand vin", 0);
        MyWineList lists = myLists(page);
        lists.findViewById(R.id.btnAddNewList).performClick();
        AddNewList form = AppRun.next(lists, AddNewList.class);
        // Creating a list with an empty name sets the mandatory error on the field.
        form.findViewById(R.id.btnCreateList).performClick();
        assertEquals(form.getString(R.string.mandatory), String.valueOf(((EditText) form.findViewById(R.id.editListName)).getError()));
        View row = create(form, "Gifts", page);
        assertEquals("Gifts", text(row, R.id.txtName));
    }

    @Test
    public void addTheWineToOneOfMyLists() {
        WinePage page = open(search(AppRun.launchLoggedIn()), "grand vin", 0);
        MyWineList lists = myLists(page);
        lists.findViewById(R.id.btnAddNewList).performClick();
        View row = create(AppRun.next(lists, AddNewList.class), "Cellar door", page);
        // Clicking the list row adds the page's wine, id 1, to that list.
        row.findViewById(R.id.relativeParent).performClick();
        SweetAlertDialog done = AppRun.dialog();
        assertEquals(page.getString(R.string.wine_added_msg), text(done, R.id.sweet_content));
        done.findViewById(R.id.sweet_confirm).performClick();
        // Confirming the dialog finishes MyWineList, the activity that the row belongs to.
        assertTrue(((Activity) row.getContext()).isFinishing());
        Store.User user = AppRun.user(AppRun.email);
        assertTrue(Backend.store().lists.stream().anyMatch(l -> l.user.equals(user.id) && "Cellar door".equals(l.name) && l.wines.contains("1")));
    }

    @Test
    public void buyFromAPartnerStoreOpensItsPage() {
        WinePage page = open(search(AppRun.launchLoggedIn()), "grand vin", 0);
        RecyclerView stores = (RecyclerView) page.findViewById(R.id.listVintage);
        // Position 2 may not be bound yet, so the test waits for its view holder.
        AppRun.waitUntil(() -> stores.findViewHolderForAdapterPosition(2) != null);
        stores.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnBuyFromStore).performClick();
        ReadMoreWebView web = AppRun.next(page, ReadMoreWebView.class);
        assertEquals("https://winehouse.example/buy/103", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void guestIsAskedToLogInToSave() {
        MainActivity main = (MainActivity) AppRun.launch();
        main.findViewById(R.id.txtVisitAsGuest).performClick();
        WinePage page = open(search(AppRun.next(main, Discovery.class)), "pinot noir", 0);
        // A guest who presses Save is asked to log in, and confirming opens LoginActivity.
        page.findViewById(R.id.btnAddToFav).performClick();
        SweetAlertDialog prompt = AppRun.dialog();
        assertEquals(page.getString(R.string.guest_warning), text(prompt, R.id.sweet_content));
        prompt.findViewById(R.id.sweet_confirm).performClick();
        AppRun.next(page, LoginActivity.class);
    }

    /** Discovery's search field, touched, opens SearchResult. */
    private static SearchResult search(Discovery discovery) {
        // The field is opened by touch, so an ACTION_UP event at 0,0 stamped with the current
        // uptime is dispatched instead of a click.
        long now = SystemClock.uptimeMillis();
        discovery.findViewById(R.id.etSearch).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        return AppRun.next(discovery, SearchResult.class);
    }

    /** Types the text and presses the keyboard's search key. */
    private static void type(SearchResult search, String text) {
        EditText field = (EditText) search.findViewById(R.id.searchAutocomplete);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The rows once the search has answered and no task is left: a list shorter than the screen
     *  asks for the next page at once, which is empty, and the app says so. */
    private static RecyclerView results(SearchResult search, RecyclerView.Adapter<?> before) {
        RecyclerView rows = (RecyclerView) search.findViewById(R.id.rvSearchResult);
        // AsyncTask's shared pool is a ThreadPoolExecutor, whose active count shows whether any
        // task is still running.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        // quiet counts consecutive checks in which the adapter differs from before and no task
        // runs, and it drops to 0 on any other check; the wait ends on the fourth quiet check in a
        // row, so quiet, quiet, busy, quiet starts over at 1.
        AppRun.waitUntil(() -> (quiet[0] = rows.getAdapter() != before && tasks.getActiveCount() == 0 ? quiet[0] + 1 : 0) > 3);
        // The latest dialog, if still showing, must be the no-more-results one, and it is
        // dismissed before the rows are returned.
        Dialog end = ShadowDialog.getLatestDialog();
        if (end != null && end.isShowing()) {
            assertEquals(search.getString(R.string.no_more_results), text((SweetAlertDialog) end, R.id.sweet_title));
            end.dismiss();
        }
        return rows;
    }

    private static RecyclerView find(SearchResult search, String text) {
        // The adapter from before typing is kept so that results() waits for the new search's
        // adapter rather than the old one.
        RecyclerView.Adapter<?> before = ((RecyclerView) search.findViewById(R.id.rvSearchResult)).getAdapter();
        type(search, text);
        return results(search, before);
    }

    /** Searches the text and opens the wine of that row. */
    private static WinePage open(SearchResult search, String text, int row) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // chosen row must be on screen.
        find(search, text).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.parent).performClick();
        WinePage page = AppRun.next(search, WinePage.class);
        // The page is returned only once its Save button is enabled.
        AppRun.waitUntil(() -> page.findViewById(R.id.btnAddToFav).isEnabled());
        return page;
    }

    private static String wineryOf(RecyclerView rows, int row) {
        return text(rows.findViewHolderForAdapterPosition(row).itemView, R.id.txtWinery);
    }

    /** The filter popup: one row opens FilterType, the named entry is picked and Done returns it. */
    private static void filter(SearchResult search, int row, String entry) {
        search.findViewById(R.id.txtFilterCount).performClick();
        popup().findViewById(row).performClick();
        FilterType type = AppRun.next(search, FilterType.class);
        ListView list = (ListView) type.findViewById(R.id.listFilter);
        // The first entry with that name is picked; an unknown name picks nothing, and Done still
        // returns.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (entry.equals(((FilterModel) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
                break;
            }
        type.findViewById(R.id.btnDone).performClick();
        // The result is handed back to SearchResult here, since Robolectric does not deliver it by
        // itself.
        shadowOf(search).receiveResult(type.getIntent(), shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
    }

    /** The Save button's popup (wishlist, cellar, my lists). */
    private static View savePopup(WinePage page) {
        page.findViewById(R.id.btnAddToFav).performClick();
        return popup();
    }

    private static void save(WinePage page, int target) {
        savePopup(page).findViewById(target).performClick();
    }

    private static MyWineList myLists(WinePage page) {
        savePopup(page).findViewById(R.id.imgYourList).performClick();
        MyWineList lists = AppRun.next(page, MyWineList.class);
        // The lists are ready once the progress view is gone.
        AppRun.waitUntil(() -> lists.findViewById(R.id.progress).getVisibility() == View.GONE);
        return lists;
    }

    /** Creates the list in the form; returns its row in my lists, opened again from the wine page. */
    private static View create(AddNewList form, String name, WinePage page) {
        ((EditText) form.findViewById(R.id.editListName)).setText(name);
        form.findViewById(R.id.btnCreateList).performClick();
        // The test waits for the form to finish before opening my lists again from the page, so
        // the fresh screen loads after the create.
        AppRun.waitUntil(form::isFinishing);
        RecyclerView rows = (RecyclerView) myLists(page).findViewById(R.id.rvMyWineList);
        // A new user has no other list, so exactly one row is expected.
        AppRun.waitUntil(() -> rows.getChildCount() == 1);
        return rows.getChildAt(0);
    }
}
