/*
 * Drives the app's tasting-note screens under Robolectric and checks both what the screens show
 * and what the backend store holds afterwards. Each test walks one path: a search to a wine page
 * and then a new note; a login as a seeded user and an edit from the profile; a label scan fed
 * with a fake camera photo; and notes posted through TastingNoteAsync before the profile's tabs
 * are checked. The private helpers do the shared steps: opening the profile, reading the user's
 * notes from Backend.store() by the user id kept in PreferenceUtils, answering WineNoteInfo and
 * the camera, and waiting for a list's first row.
 */
package lannorix.epicurio;

import static lannorix.epicurio.AppRun.text;
import static lannorix.epicurio.AppRun.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import backend.Backend;
import backend.Store;
import com.daimajia.swipe.SwipeLayout;
import controller.PreferenceUtils;
import customDialog.SweetAlertDialog;
import renviRex.TastingNoteAsync;
import utilities.HorizontalListView;
import utilities.MySeekBar;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Write, edit and scan tasting notes; my profile and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {

    @After
    public void settle() {
        AppRun.settle(); // a screen still loading ends here, not in the next test's start
    }

    @Test
    public void writeTastingNoteFromTheWinePage() {
        Discovery discovery = AppRun.launchLoggedIn();
        discovery.findViewById(R.id.fab_menu_search).performClick();
        SearchResult search = AppRun.next(discovery, SearchResult.class);
        EditText query = (EditText) search.findViewById(R.id.searchAutocomplete);
        query.setText("Shiraz");
        // The keyboard's search key runs the query, and the first result row is then opened; for
        // Shiraz this is the Barossa Ridge wine, which the store records as id 3.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        row(search, R.id.rvSearchResult).findViewById(R.id.parent).performClick();
        WinePage wine = AppRun.next(search, WinePage.class);
        wine.findViewById(R.id.relativeSeekRating).performClick();
        TastingNote note = AppRun.next(wine, TastingNote.class);
        assertEquals(note.getString(R.string.label_add_a_private_note), text(note, R.id.btnAddPrivateNote));
        assertEquals(note.getString(R.string.label_add_a_comment), ((EditText) note.findViewById(R.id.editComment)).getHint().toString());
        ((MySeekBar) note.findViewById(R.id.seekbarRating)).setProgress(38);
        ((HorizontalListView) note.findViewById(R.id.listYear)).performItemClick(null, 3, 3);
        // The bar starts at 50, so the progress of 38 set above is a rating of 88 (38 + 50); the
        // year row at position 3 is expected below to store last year.
        type(note, R.id.editComment, "Dark fruit, long finish");
        // Each info call fills one WineNoteInfo screen, for the place, the companion and the
        // private note, which the store keeps as distributor, drinking_with and private_note.
        info(note, R.id.relativeWhereAre, "Home");
        info(note, R.id.relativeDrinkingWith, "Sam");
        info(note, R.id.btnAddPrivateNote, "Buy two more");
        note.findViewById(R.id.btnContinue).performClick();

        Profile profile = AppRun.next(note, Profile.class);
        // With this single note, the count is 1 and the average rating is the note's own 88.
        assertEquals("1", text(profile, R.id.txtTastingNoteCount));
        assertEquals("88", text(profile, R.id.txtAvgRatingCount));
        View row = row(profile, R.id.wine_recycler_view);
        assertEquals("BAROSSA RIDGE RIDGE SHIRAZ", text(row, R.id.txtWineTitle));
        assertEquals("Dark fruit, long finish", text(row, R.id.txtTastingNote));
        // notes() keeps the store's order, oldest first, so index 0 is the note this fresh user
        // has just written.
        Store.Note held = notes(profile).get(0);
        // Joined with commas, the stored fields read wine id, rating, year, place, companion and
        // private note, e.g. 3, 88, last year's number, Home, Sam and Buy two more.
        assertEquals("3,88," + (Calendar.getInstance().get(Calendar.YEAR) - 1) + ",Home,Sam,Buy two more",
                String.join(",", held.wine, held.rating, held.year, held.distributor, held.drinking_with, held.private_note));
    }

    @Test
    public void editTastingNoteFromTheTastedTab() {
        LoginActivity login = AppRun.loggedOutLogin(); // a seeded user, whose note is on a non-vintage
        type(login, R.id.editEmail, "priya@mail.example");
        type(login, R.id.editPassword, "priya123");
        login.findViewById(R.id.btnLogin).performClick();
        // The first row of the profile's list is the seeded user's note.
        Profile profile = profile(AppRun.next(login, Discovery.class));
        View row = row(profile, R.id.wine_recycler_view);
        ((SwipeLayout) row.findViewById(R.id.swipe)).open();
        // The edit button sits behind the row's swipe layout, so the layout is opened first.
        row.findViewById(R.id.btnEdit).performClick();
        TastingNote edit = AppRun.next(profile, TastingNote.class);
        assertEquals("Fine bubbles and brioche.", text(edit, R.id.editComment));
        assertEquals(90 - 50, ((MySeekBar) edit.findViewById(R.id.seekbarRating)).getProgress()); // the bar shows 50 to 100
        type(edit, R.id.editComment, "Fine bubbles, brioche and apple");
        edit.findViewById(R.id.btnContinue).performClick();

        profile = AppRun.next(edit, Profile.class);
        assertEquals("Fine bubbles, brioche and apple", text(row(profile, R.id.wine_recycler_view), R.id.txtTastingNote));
        List<Store.Note> held = notes(profile);
        // Editing replaces the stored note rather than adding a second one, so one note remains.
        assertEquals(1, held.size());
        // The stored year is the text Non vintage, and the comment keeps its own commas, so the
        // joined string has more commas than fields.
        assertEquals("6,90,Non vintage,Fine bubbles, brioche and apple",
                String.join(",", held.get(0).wine, held.get(0).rating, held.get(0).year, held.get(0).comment));
    }

    @Test
    public void scanLabelsThenNoteOrSaveForLater() {
        Discovery discovery = AppRun.launchLoggedIn();
        discovery.findViewById(R.id.fab_menu_scan).performClick();
        ScanWine scan = AppRun.next(discovery, ScanWine.class);
        SweetAlertDialog match = photograph(scan, 0xfff0a0a0);   // the rosé's label colour
        assertEquals(scan.getString(R.string.after_match_found_msg), text(match, R.id.sweet_title));
        // The match dialog names the recognised wine, and confirming it opens a TastingNote for
        // that wine.
        assertEquals("Domaine du Soleil Cotes de Provence Rose", text(match, R.id.sweet_content));
        match.findViewById(R.id.sweet_confirm).performClick();
        TastingNote note = AppRun.next(scan, TastingNote.class);
        type(note, R.id.editComment, "Cassis");
        note.findViewById(R.id.btnContinue).performClick();
        // Continuing raises a further dialog, and its confirm button must be pressed before the
        // profile opens.
        AppRun.dialog().findViewById(R.id.sweet_confirm).performClick();
        Profile profile = AppRun.next(note, Profile.class);
        assertEquals("DOMAINE DU SOLEIL COTES DE PROVENCE ROSE", text(row(profile, R.id.wine_recycler_view), R.id.txtWineTitle));
        // The count kept in preferences rises to 1 with this first note.
        assertEquals(1, new PreferenceUtils(profile).getTastingNoteCount());

        profile.findViewById(R.id.fab_menu_scan).performClick();
        scan = AppRun.next(profile, ScanWine.class);
        // A plain green photo matches no wine, so the dialog shows matching_failed; confirming
        // still opens a TastingNote.
        SweetAlertDialog noMatch = photograph(scan, 0xff00ff00);
        assertEquals(scan.getString(R.string.matching_failed), text(noMatch, R.id.sweet_title));
        noMatch.findViewById(R.id.sweet_confirm).performClick();
        note = AppRun.next(scan, TastingNote.class);
        // Skip and save for later stores a note that has no wine, and its profile row shows
        // matching_msg in place of a title.
        note.findViewById(R.id.txtSkipSaveLater).performClick();
        profile = AppRun.next(note, Profile.class);
        assertEquals(profile.getString(R.string.matching_msg), text(row(profile, R.id.wine_recycler_view), R.id.txtWineTitle));
        List<Store.Note> held = notes(profile);
        // Oldest first: the rosé note holds wine id 7 and the saved-for-later note holds an empty
        // wine id, so the string is 7 followed by a comma.
        assertEquals("7,", held.get(0).wine + "," + held.get(1).wine);
        assertNotNull(held.get(0).scan);
        // The saved-for-later note carries the same image bytes as the last scan the backend
        // recorded.
        assertArrayEquals(Backend.store().scans.get(Backend.store().scans.size() - 1).image, held.get(1).scan);
    }

    @Test
    public void profileTabsAndSearchWithinATab() {
        Discovery discovery = AppRun.launchLoggedIn();
        // Wine 3 gets an unrated note and wine 5 gets a note rated 86, in that order.
        post(discovery, "3", "Pepper", "");
        post(discovery, "5", "Cherry", "86");
        Store.WineList list = new Store.WineList();
        // The nanoTime suffix keeps this list id apart from lists made by other tests in the same
        // store.
        list.id = "9" + System.nanoTime(); list.user = new PreferenceUtils(discovery).getUserID(); list.name = "Summer reds";
        // The add runs under the Backend class monitor, so it and any block synchronized on
        // Backend.class run one at a time.
        synchronized (Backend.class) { Backend.store().lists.add(list); }
        Profile profile = profile(discovery);
        assertEquals("2", text(profile, R.id.txtTastingNoteCount));
        // The newer note, for wine 5, is the first row.
        assertEquals("Chianti Classico", text(row(profile, R.id.wine_recycler_view), R.id.txtWineName));
        profile.findViewById(R.id.btnRated).performClick();   // the unrated note is left out
        // Waiting for exactly one row with the winery Colline Toscane shows that the Rated tab's
        // reload has replaced the earlier list.
        AppRun.waitUntil(() -> ((RecyclerView) profile.findViewById(R.id.wine_recycler_view)).getChildCount() == 1
                && "Colline Toscane".equals(text(row(profile, R.id.wine_recycler_view), R.id.txtWinery)));
        // the rated wine's Add popup puts it in the cellar and takes it out again
        Store.User me = AppRun.user(AppRun.email);
        // The first pass adds wine 5 to the cellar and the second takes it out; each pass waits
        // until the backend user's cellar matches.
        for (boolean in : new boolean[]{true, false}) {
            row(profile, R.id.wine_recycler_view).findViewById(R.id.tvAdd).performClick();
            AppRun.popup().findViewById(R.id.imgCellar).performClick();
            AppRun.waitUntil(() -> me.cellar.contains("5") == in);
        }
        // and its edit saves the note
        row(profile, R.id.wine_recycler_view).findViewById(R.id.btnEdit).performClick();
        TastingNote edit = AppRun.next(profile, TastingNote.class);
        type(edit, R.id.editComment, "Cherry and leather");
        edit.findViewById(R.id.btnContinue).performClick();
        AppRun.next(edit, Profile.class);
        // In the oldest-first list, index 1 is the wine 5 note that was just edited.
        assertEquals("Cherry and leather", notes(profile).get(1).comment);
        profile.findViewById(R.id.btnTasted).performClick();
        // Searching Shiraz within the tasted tab leaves the wine 3 note, whose comment is Pepper.
        type(profile, R.id.editSearch, "Shiraz");
        profile.findViewById(R.id.btnSearch).performClick();
        AppRun.waitUntil(() -> "Pepper".equals(text(row(profile, R.id.wine_recycler_view), R.id.txtTastingNote)));
        profile.findViewById(R.id.btnYourList).performClick();
        AppRun.waitUntil(() -> {
            // The null check skips rows still laid out as notes, which have no txtName, until the
            // list tab's rows replace them.
            View row = row(profile, R.id.wine_recycler_view);
            return row.findViewById(R.id.txtName) != null && "Summer reds".equals(text(row, R.id.txtName));
        });
    }

    /** The camera answers ScanWine's capture intent with a photo of one colour; returns the match dialog. */
    private static SweetAlertDialog photograph(ScanWine scan, int colour) {
        // This takes the capture intent ScanWine has already started, so it must run after the
        // scan screen has asked for the camera.
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, colour);
        // The photo is a 64 by 64 bitmap filled with the one colour.
        Bitmap photo = Bitmap.createBitmap(pixels, 64, 64, Bitmap.Config.ARGB_8888);
        // The bitmap goes under the data extra, where an image-capture intent returns its
        // thumbnail, and ScanWine receives it as a successful result.
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return AppRun.dialog();
    }

    /** Writes a note through the app's own task, as TastingNote does. */
    static void post(Activity from, String wineId, String comment, String rating) {
        // The one-element array lets the listener lambda record the result code.
        String[] done = {null};
        // Only the comment, rating and wine id vary; the other arguments are passed empty or null
        // as shown.
        TastingNoteAsync task = new TastingNoteAsync(from, comment, "", "", rating, "", "", null, wineId, "wineDetail", null, false);
        task.setTastingPostCompleteListener(code -> done[0] = code);
        task.execute();
        // Blocks until the post reports the code 200.
        AppRun.waitUntil(() -> "200".equals(done[0]));
    }

    private static Profile profile(Discovery discovery) {
        discovery.findViewById(R.id.fab_menu_profile).performClick();
        return AppRun.next(discovery, Profile.class);
    }

    /** The signed-in user's notes in the backend, oldest first. */
    private static List<Store.Note> notes(Activity activity) {
        String user = new PreferenceUtils(activity).getUserID();
        // Keeps the store's order and filters it by the user id saved at login.
        return Backend.store().notes.stream().filter(n -> n.user.equals(user)).collect(Collectors.toList());
    }

    /** WineNoteInfo opened from the view, given the text and Done; TastingNote gets its result. */
    private static void info(TastingNote note, int opener, String value) {
        note.findViewById(opener).performClick();
        WineNoteInfo info = AppRun.next(note, WineNoteInfo.class);
        type(info, R.id.editWrite, value);
        info.findViewById(R.id.btnDone).performClick();
        // Robolectric does not hand a finished screen's result back by itself, so it is delivered
        // to TastingNote here.
        shadowOf(note).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
    }

    /** The first row of the list, once it shows. */
    private static View row(Activity activity, int list) {
        AppRun.waitUntil(() -> {
            RecyclerView rv = activity.findViewById(list);
            // The null check covers the time before the list is inflated, and an empty list keeps
            // the wait going.
            return rv != null && rv.getChildCount() > 0;
        });
        // The list is looked up again, because the lambda does not keep its reference.
        return ((RecyclerView) activity.findViewById(list)).getChildAt(0);
    }
}
