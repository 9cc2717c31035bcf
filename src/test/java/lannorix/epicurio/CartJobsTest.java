package lannorix.epicurio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.Backend;
import backend.Store;
import controller.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 20-31 of issue 11: the cart, checkout, payment and orders, from the start. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @Test
    public void addWineToCart() {
        org.robolectric.shadows.ShadowLog.stream = System.out; // TEMP
        Discovery discovery = AppRun.launchLoggedIn();
        discovery.findViewById(R.id.fab_menu_news).performClick();
        NewsFeed feed = AppRun.next(discovery, NewsFeed.class);
        RecyclerView posts = v(feed, R.id.rv_global_feed);
        View post = null;
        for (int i = 0; post == null; i++)
            if (feed.getString(R.string.add_to_cart).equals(text(row(posts, i), R.id.btnBuy)))
                post = row(posts, i);
        post.findViewById(R.id.btnBuy).performClick();
        chooseAndAdd(0, 3);
        AppRun.dialog().findViewById(R.id.sweet_cancel).performClick();
        assertEquals("3", text(feed, R.id.txtCart));
        feed.findViewById(R.id.txtCart).performClick();
        CartList cart = AppRun.next(feed, CartList.class);
        View row = row(v(cart, R.id.rvCartList), 0);
        assertEquals("MAISON PERLE", text(row, R.id.txtWineTitle1));
        assertEquals("3", text(row, R.id.txtQuantity));
        assertEquals("[{\"quantity\":3,\"product_id\":\"601\"}]", user().cart);
    }

    // ---- helpers: the screens on the way ----

    /** Discovery's search field → SearchResult with the results of {@code query}; its first row opened. */
    static SearchResult search(Discovery discovery, String query) {
        SearchResult.availabilityModel = new ModelClasses.FilterModel("", "", false); // TEMP until the search fix lands
        long now = SystemClock.uptimeMillis();
        discovery.findViewById(R.id.etSearch).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        SearchResult search = AppRun.next(discovery, SearchResult.class);
        EditText field = v(search, R.id.searchAutocomplete);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = v(search, R.id.rvSearchResult);
        AppRun.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        row(results, 0).performClick();
        return search;
    }

    /** WinePage's Buy → ChooseVintage (vintage row {@code vintage}) → CheckoutPopup set to {@code quantity} → Add. */
    static void buy(WinePage wine, int vintage, int quantity) {
        View buy = wine.findViewById(R.id.btnBuyWine);
        AppRun.waitUntil(buy::hasOnClickListeners);
        buy.performClick();
        chooseAndAdd(vintage, quantity);
    }

    /** ChooseVintage (vintage row {@code vintage}) → CheckoutPopup set to {@code quantity} → Add. */
    static void chooseAndAdd(int vintage, int quantity) {
        View popup = popup();
        ((ListView) popup.findViewById(R.id.listVintages)).performItemClick(null, vintage, vintage);
        popup.findViewById(R.id.btnNext).performClick();
        popup = popup();
        ((SeekBar) popup.findViewById(R.id.seekbarQuantity)).setProgress(quantity);
        popup.findViewById(R.id.btnAddToCart).performClick();
    }

    static View popup() {
        AppRun.waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Row {@code position} of the list, as its adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T v(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Store.User user() {
        String email = AppRun.email;
        return Store.class.cast(Backend.store()).users.stream().filter(u -> email.equals(u.email)).findFirst().get();
    }
}
