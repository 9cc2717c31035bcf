/*
 * Exercises the app's own async tasks under Robolectric against the local backend.Backend server
 * and checks what comes back through the app's model classes. Each test starts a task and attaches
 * a listener that writes its result into an Object[] box. await, or AppRun.waitUntil, then polls
 * until that slot is filled. Reads of Backend.store() let a test see or seed server state
 * directly. placeOrder, addToCart and payCashless set shared StaticDataStore fields before their
 * tasks run, and clearCheckout resets those fields after every test.
 */
package renviRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ModelClasses.CartModel;
import ModelClasses.CartVintageModel;
import ModelClasses.ContactModel;
import ModelClasses.DeliveryInfoArray;
import ModelClasses.NewsFeedDetailModel;
import ModelClasses.OtherProductModel;
import ModelClasses.PaymentArguement;
import ModelClasses.PreviousOrderModel;
import ModelClasses.SearchResultModel;
import ModelClasses.SelectItemModel;
import ModelClasses.SelectedDateModel;
import ModelClasses.ShippingInfoModel;
import ModelClasses.ShippingItemModel;
import ModelClasses.SlotItemModel;
import ModelClasses.UserModel;
import ModelClasses.WineListDetailModel;
import ModelClasses.WineModel2;
import adapterClasses.SearchWineAsync;
import adapterClasses.SelectedSlotModel;
import backend.Backend;
import backend.Store;
import controller.DataBaseHandler;
import controller.PreferenceUtils;
import lannorix.epicurio.AppRun;
import lannorix.epicurio.Discovery;
import utilities.StaticDataStore;

/**
 * One request of each resource group, through the app's own tasks against the backend stand-in:
 * what was sent earlier comes back in the shape the app parses (WineModel2 strictly).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTripTest {
    /**
     * One default Jackson mapper for all tests; it maps response strings to a model class, or to a
     * generic List through an anonymous TypeReference, which keeps the element type at runtime.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /** The checkout state placeOrder and the cart test leave in StaticDataStore's fields. */
    @After
    public void clearCheckout() {
        // JUnit runs this after every test, failed ones included, so the cart response, slot,
        // address, payment and discount set by one test cannot reach the next.
        AppRun.resetCheckout();
    }

    /**
     * Two lookups run side by side: the logged-in user's own id fills box[0], and the id "0" fills
     * box[1]. The answer for "0" must be the empty object "{}", not an error.
     */
    @Test
    public void usersAnswerTheRegisteredUser() throws Exception {
        Discovery d = AppRun.launchLoggedIn();
        Object[] box = new Object[2];
        GetUserInfoAsync me = new GetUserInfoAsync(d, new PreferenceUtils(d).getUserID());
        me.execute();
        // The listener is attached only after execute(); the box slot stays null until the
        // listener fills it, and await polls until then.
        me.setGetUserInfoListener(r -> box[0] = r);
        GetUserInfoAsync nobody = new GetUserInfoAsync(d, "0");
        nobody.execute();
        nobody.setGetUserInfoListener(r -> box[1] = r);
        // await waits only on box[0], so the second lookup needs its own wait further down.
        JSONObject user = new JSONObject(this.<String>await(box));
        // First and last name are joined with a space, so one assertion checks both against the
        // registered ones.
        assertEquals(AppRun.FIRST_NAME + " " + AppRun.LAST_NAME, user.getString("first_name") + " " + user.getString("last_name"));
        assertEquals("Singapore", user.getString("country_name"));
        assertEquals("0", user.getString("wine_note_count"));
        AppRun.waitUntil(() -> box[1] != null);
        assertEquals("{}", box[1]);
    }

    /**
     * Checks that the app's reference-data sync writes one local row for each seeded country,
     * grape, wine type and volume.
     */
    @Test
    public void referenceDataFillsTheFilterTablesWithoutANull() {
        Activity a = AppRun.launch();
        Store s = Backend.store();
        DataBaseHandler db = new DataBaseHandler(a);
        // Only the volume table is waited on, as the sign that the sync is done; the other counts
        // are read right away, so they must be written no later than the volumes.
        AppRun.waitUntil(() -> db.getAllVolume().size() == s.volumes.size());
        assertEquals(s.countries.size(), db.getAllCountries().size());
        assertEquals(s.grapes.size(), db.getAllGrapesVariety().size());
        assertEquals(s.types.size(), db.getAllWineType().size());
        // The price ranges reach the local database as the JSON array text itself, four labels
        // from S$0 up to "Over S$100".
        assertEquals("[\"S$0 - S$30\",\"S$30 - S$60\",\"S$60 - S$100\",\"Over S$100\"]", db.getCountryById("1").getPrice_range());
        // Search suggestions are stored separately from the tables, so the test waits for the
        // preference flag that marks them present.
        AppRun.waitUntil(() -> new PreferenceUtils(a).getSearchSuggestionPresent());
        assertEquals(2, db.readSuggestion("Barossa").length); // the winery and the region
    }

    /**
     * With price range S$30 - S$60 sorted by price, page 1 holds three hits in ascending order,
     * from S$34 up to S$42. Page 2 is then an empty JSON array, not an error.
     */
    @Test
    public void searchFiltersByPriceRangeSortsByPriceAndPages() throws Exception {
        Discovery d = AppRun.launchLoggedIn();
        String[] filters = {"", "", "1", "", "", "all", "", "2", ""}; // price range 1 (S$30 - S$60), sort 2 (price)
        List<SearchResultModel> hits = JSON.readValue(search(d, 1, filters), new TypeReference<List<SearchResultModel>>() { });
        assertEquals(3, hits.size());
        assertEquals("Cotes de Provence Rose", hits.get(0).getWine().getName());
        // A delta of 0 makes the double comparison exact.
        assertEquals(34, hits.get(0).getPurchase().getPrice(), 0);
        assertEquals(42, hits.get(2).getPurchase().getPrice(), 0);
        assertEquals("[]", search(d, 2, filters));
    }

    /**
     * Wine 4 is saved both as a favourite and to the cellar. The user's "all" list must still show
     * it once, with both flags set.
     */
    @Test
    public void savedWineIsInTheUsersWinesOnceWithBothFlags() throws Exception {
        Discovery d = AppRun.launchLoggedIn();
        Object[] box = new Object[2];
        AddToFavAsync fav = new AddToFavAsync(d, "4");
        fav.execute();
        fav.setMyTaskCompleteListener(code -> box[0] = code);
        AddToCellarAsync cellar = new AddToCellarAsync(d, "4");
        cellar.execute();
        cellar.setAddToCellarCompleteListener(code -> box[1] = code);
        // Both saves are awaited before the list is read, so the one entry reflects both writes.
        AppRun.waitUntil(() -> box[0] != null && box[1] != null);
        // Only the favourite save's status is checked; it arrives as the string "200".
        assertEquals("200", box[0]);
        List<WineModel2> all = usersWines(d, "all");
        assertEquals(1, all.size());
        assertEquals("4", all.get(0).getId());
        assertTrue(all.get(0).isFavourite() && all.get(0).isCellar());
    }

    @Test
    public void wineAddedToMyListIsInTheListDetail() throws Exception {
        Discovery d = AppRun.launchLoggedIn();
        String me = new PreferenceUtils(d).getUserID();
        // The list is put straight into the server's store, with an id of "list" plus the user id,
        // so only adding a wine to it goes through the app.
        Store.WineList list = new Store.WineList(); // made as AddNewList would
        list.id = "list" + me;
        list.user = me;
        list.name = "Mine";
        Backend.store().lists.add(list);
        Object[] box = new Object[1];
        AddToWineList add = new AddToWineList(d);
        // Arguments are the list id, the list name and wine id "5". The listener hands back the
        // list name, which is what await returns.
        add.execute(list.id, list.name, "5");
        add.setAddToWineListListener((code, name) -> box[0] = name);
        assertEquals("Mine", await(box));
        WineListDetailAsync detail = new WineListDetailAsync(d, me, list.id);
        // The slot is cleared before reuse; otherwise await would return at once with the earlier
        // "Mine".
        box[0] = null;
        detail.execute();
        detail.setMyTaskCompleteListener(r -> box[0] = r);
        WineListDetailModel model = JSON.readValue(this.<String>await(box), WineListDetailModel.class);
        // Wine 5 must read back in the list detail as Chianti Classico, owned by the logged-in
        // user.
        assertEquals("Chianti Classico", model.getWines().get(0).getName());
        assertEquals(me, model.getUser().getId());
    }

    /**
     * Two notes are posted, one rated 80 and one with an empty rating. Only the first counts as
     * rated, but both count as tasted.
     */
    @Test
    public void ratedWinesHoldOnlyRatedNotesAndTheAverageIgnoresTheOthers() throws Exception {
        Discovery d = AppRun.launchLoggedIn();
        note(d, "Peppery", "80");
        note(d, "Second bottle", "");
        List<WineModel2> rated = usersWines(d, "rated");
        assertEquals(1, rated.size());
        assertEquals("Peppery", rated.get(0).getWine_note().getComment());
        assertEquals(2, usersWines(d, "tasted").size());
        PreferenceUtils prefs = new PreferenceUtils(d);
        // The note count of 2 takes in both notes. The average stays 80; counting the unrated note
        // as 0 would give 40.
        assertEquals("2", prefs.getWineNoteCount());
        assertEquals("80", prefs.getRating());
    }

    /**
     * A comment is posted to feed 13, and the feed's detail must end with it and count it.
     */
    @Test
    public void postedCommentIsInTheFeedDetail() throws Exception {
        Discovery d = AppRun.launchLoggedIn();
        Object[] box = new Object[1];
        PostCommentAsync post = new PostCommentAsync(d);
        // The body holds & and %, which must survive form encoding on the way out and decoding on
        // the server.
        post.execute("13", "Crisp & fresh, 100%", "news_feed", "false", "global");
        post.setPostCommentListener((code, body) -> box[0] = code);
        // This listener gives the status as an int, unlike the string "200" of the favourite and
        // note tasks.
        assertEquals(200, (int) await(box));
        // The slot is cleared so the detail's await does not return the earlier status.
        box[0] = null;
        FeedDetailAsync detail = new FeedDetailAsync(d);
        detail.execute("13");
        detail.setFeedDetailListener((code, body) -> box[0] = body);
        NewsFeedDetailModel feed = JSON.readValue(this.<String>await(box), NewsFeedDetailModel.class);
        int n = feed.getComments().size();
        // The feed's own comment counter, a string, must equal the number of comments returned.
        assertEquals(String.valueOf(n), feed.getDetails().getFeed().getComments());
        // The new comment is taken to be the last one, written by the logged-in user.
        assertEquals("Crisp & fresh, 100%", feed.getComments().get(n - 1).getComment().getBody());
        assertEquals(new PreferenceUtils(d).getUserID(), feed.getComments().get(n - 1).getWriter().getId());
    }

    @Test
    public void searchFindsARegisteredUserByEmail() throws Exception {
        AppRun.launchLoggedIn();
        // The first user's email is kept before launching again; the search then runs from the
        // second session.
        String first = AppRun.email;
        Discovery d = AppRun.launchLoggedIn();
        Object[] box = new Object[2];
        SearchFriend search = new SearchFriend(d, first);
        search.execute();
        search.setSearchCompletedListener((code, result) -> box[0] = result);
        GetFriendListAsync pending = new GetFriendListAsync(d, "pending", 1);
        pending.execute();
        pending.setFriendListCompleteListener(r -> box[1] = r);
        List<UserModel> found = JSON.readValue(this.<String>await(box), new TypeReference<List<UserModel>>() { });
        assertEquals(1, found.size());
        // The users are not yet connected, so the found user's status is "follow".
        assertEquals("follow", found.get(0).getFriendship_status());
        AppRun.waitUntil(() -> box[1] != null);
        // No invite was sent, so the pending list is an empty JSON array.
        assertEquals("[]", box[1]);
    }

    @Test
    public void cartTotalsTakeTheSlotFeeAndTheDiscountRules() {
        Discovery d = AppRun.launchLoggedIn();
        // The cart line is S$28 x 1; it is written to the local database, and UploadCart sends it.
        addToCart(d, "401", "4", 28, 1);
        Object[] box = new Object[2];
        UploadCart sync = new UploadCart(d, "3", "SC10"); // evening slot, S$15
        sync.execute();
        sync.setUploadCompleteListener((code, body) -> box[0] = body);
        // Parsing fills StaticDataStore.cartResponseModel, a shared field that clearCheckout
        // resets.
        StaticDataStore.convertJsonToCartResponse(await(box));
        assertEquals(28, StaticDataStore.cartResponseModel.getSub_total_amount());
        assertEquals(15, StaticDataStore.cartResponseModel.getDelivery_fee());
        // SC10 gives 10% off (see placeOrder); 10% of 28 is 2.8, and the expected discount is 2.
        assertEquals(2, StaticDataStore.cartResponseModel.getDiscount_amount());
        // This UploadCart form validates WELCOME10 alone. On a S$28 subtotal it must fail with 400
        // and a message naming the S$50 minimum.
        UploadCart validate = new UploadCart(d, true, "WELCOME10");
        validate.execute();
        // Status and body are joined so one string assertion checks both.
        validate.setUploadCompleteListener((code, body) -> box[1] = code + " " + body);
        AppRun.waitUntil(() -> box[1] != null);
        assertEquals("400 The discount code WELCOME10 needs a subtotal of at least S$50.", box[1]);
    }

    /**
     * The order is 2 x S$42 = 84. SC10 takes 8 (10% of 84 is 8.4), leaving a total of 76.
     */
    @Test
    public void placedOrderIsListedWithItsTotals() throws Exception {
        Discovery d = AppRun.launchLoggedIn();
        JSONObject order = placeOrder(d);
        // The order just placed is expected first on page 1.
        PreviousOrderModel listed = orders(d).get(0);
        assertEquals(order.getString("order_no"), listed.getOrder_no());
        assertEquals("84", listed.getSub_total());
        assertEquals("8", listed.getDiscount_amount());
        assertEquals("76", listed.getTotal_price());
        assertEquals("Store pick-up", listed.getDelivery_slot());
        // Cash on delivery leaves it unpaid.
        assertFalse(listed.isPaid());
    }

    /**
     * A cashless payment must carry exactly the amount due. A payment of 1 is refused with a
     * message naming 76, the full total is accepted, and the order then lists as paid.
     */
    @Test
    public void payCashlessTakesOnlyTheAmountDue() throws Exception {
        Discovery d = AppRun.launchLoggedIn();
        JSONObject order = placeOrder(d);
        Object[] box = new Object[1];
        GetClientToken token = new GetClientToken();
        token.execute();
        token.setClientTokenCompleteListener(code -> box[0] = code);
        assertEquals(200, (int) await(box));
        // The token the app stored must be one the server issued.
        assertTrue(Backend.store().client_tokens.contains(StaticDataStore.getClient_token()));
        JSONObject wrong = payCashless(d, order.getString("order_no"), "1");
        assertFalse(wrong.getBoolean("success"));
        assertEquals("The amount due for " + order.getString("order_no") + " is 76.", wrong.getString("message"));
        assertTrue(payCashless(d, order.getString("order_no"), order.getString("total_amount")).getBoolean("success"));
        assertTrue(orders(d).get(0).isPaid());
    }

    /** Waits for a listener to fill box[0]. */
    @SuppressWarnings("unchecked")
    private <T> T await(Object[] box) {
        // The unchecked cast lets callers choose T, as in this.<String>await(box); a wrong T fails
        // only where the result is used, with ClassCastException.
        AppRun.waitUntil(() -> box[0] != null);
        return (T) box[0];
    }

    /**
     * Runs one search page and returns the raw JSON. filters goes to execute() as the task's
     * varargs.
     */
    private String search(Activity a, int page, String[] filters) {
        Object[] box = new Object[1];
        SearchWineAsync search = new SearchWineAsync(a, page);
        search.execute(filters);
        // This listener takes the result first and the code second, the reverse of most other
        // tasks here.
        search.setSearchCompleteListener((result, code) -> box[0] = result);
        return await(box);
    }

    private List<WineModel2> usersWines(Activity a, String flag) throws Exception {
        Object[] box = new Object[1];
        // Lists the logged-in user's wines for a flag ("all", "rated" or "tasted"), page 1, with
        // the empty string as the fourth argument.
        GetUsersWineAsyncTask task = new GetUsersWineAsyncTask(a, new PreferenceUtils(a).getUserID(), flag, "", 1);
        task.execute();
        task.setMyTaskCompleteListener(r -> box[0] = r);
        return JSON.readValue(this.<String>await(box), new TypeReference<List<WineModel2>>() { });
    }

    private void note(Activity a, String comment, String rating) {
        Object[] box = new Object[1];
        // Only the comment and the rating vary between calls; the other arguments are fixed, with
        // null for the sixth position.
        TastingNoteAsync task = new TastingNoteAsync(a, comment, "", "", rating, "2017", "", null, "3", "", "", false);
        task.execute();
        task.setTastingPostCompleteListener(code -> box[0] = code);
        // Each note must be accepted with the status string "200" before the next one is sent.
        assertEquals("200", await(box));
    }

    private void addToCart(Activity a, String productId, String wineId, double price, int quantity) {
        // Builds a product carrying the given product id, wine id and price, and writes it as a
        // cart line to the local database only. The server sees it only when UploadCart or
        // PlaceOrderAsync sends the cart.
        OtherProductModel product = new OtherProductModel("", "", productId, "1", "0", "2021", "", false, "today", wineId, "", "750 ml",
                "SGD", "S$", "", true, true, price);
        CartModel line = new CartModel();
        line.setQuantity(quantity);
        line.setCartVintageModel(new CartVintageModel(product, true));
        new DataBaseHandler(a).addToCartItem(line, false);
    }

    /** 2 x S$42 with SC10 (10% off), cash on delivery, collected at the store's pick-up address. */
    private JSONObject placeOrder(Activity a) throws Exception {
        // Adds 2 x S$42 of wine 3 on top of whatever the cart already holds.
        addToCart(a, "301", "3", 42, 2);
        Object[] box = new Object[1];
        AddressDeliverySlotAsync slots = new AddressDeliverySlotAsync(a);
        slots.execute();
        slots.setAddressCompleteListener((code, body) -> box[0] = body);
        ShippingInfoModel info = JSON.readValue(this.<String>await(box), ShippingInfoModel.class);
        // Takes the first slot that is both active and a pick-up slot. The loops don't break, so
        // the chosen == null check keeps the first match; "true".equals also passes over null
        // flags.
        SelectedSlotModel chosen = null;
        for (DeliveryInfoArray day : info.getDelivery_info())
            for (SlotItemModel slot : day.getSlots())
                if ("true".equals(slot.getActive()) && "true".equals(slot.getPickup()) && chosen == null) {
                    StaticDataStore.setSelectedDateModel(new SelectedDateModel(day, true));
                    StaticDataStore.setSelectedSlotModel(chosen = new SelectedSlotModel(slot, true));
                }
        ShippingItemModel pickup = new ShippingItemModel();
        // The pick-up address is the first one in the server's store, so its id matches what the
        // server expects.
        pickup.setId(Backend.store().pickup_addresses.get(0).id);
        StaticDataStore.setSelectItemModel(new SelectItemModel(pickup, true));
        StaticDataStore.NEXT_STATUS = StaticDataStore.PICK_UP;
        StaticDataStore.setContactModel(new ContactModel("+6590000000", "Ring twice"));
        StaticDataStore.setPaymentArguement(new PaymentArguement("", "COD", "", "", ""));
        StaticDataStore.setDiscount_code("SC10");
        // The slot is cleared so the order's await does not return the shipping-info body.
        box[0] = null;
        PlaceOrderAsync place = new PlaceOrderAsync(a);
        place.execute();
        place.setPaymentCompleteListener((code, body) -> box[0] = body);
        // The reply wraps the order under "order"; its success flag must be true, and order_no and
        // total_amount are read from it.
        JSONObject order = new JSONObject(this.<String>await(box)).getJSONObject("order");
        assertTrue(order.getBoolean("success"));
        return order;
    }

    private List<PreviousOrderModel> orders(Activity a) throws Exception {
        Object[] box = new Object[1];
        // Page 1 of the user's orders; the true argument is passed as the tests need it.
        PreviousOrdersAsync task = new PreviousOrdersAsync(a, 1, true);
        task.execute();
        task.setOrdersLoadListener(r -> box[0] = r);
        return JSON.readValue(this.<String>await(box), new TypeReference<List<PreviousOrderModel>>() { });
    }

    /** Pays with a nonce as CardPayment hands it on from Braintree's tokenize. */
    private JSONObject payCashless(Activity a, String orderNo, String amount) throws Exception {
        // The nonce is built from the order number, so each order gets its own.
        StaticDataStore.setNonce("nonce-" + orderNo);
        Object[] box = new Object[1];
        PayCashlessAsync pay = new PayCashlessAsync(a);
        pay.execute(AppRun.FIRST_NAME, AppRun.LAST_NAME, orderNo, amount, AppRun.email);
        pay.setPayCashlessListener((code, body) -> box[0] = body);
        return new JSONObject(this.<String>await(box));
    }
}
