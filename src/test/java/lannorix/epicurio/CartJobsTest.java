/*
 * Robolectric tests drive the shop's buying flow screen by screen: adding a wine in the news feed,
 * then the cart, delivery slot, address or pick-up point, contact, payment method and checkout,
 * ending at the order confirmation and previous orders. Each test launches a logged-in user
 * through AppRun and taps real views. It then checks both what the screens show and what the
 * Backend store recorded for that user. The helpers chain: cart builds a cart, slots and
 * homeDelivery pick a slot, contactStep adds an address, paymentStep fills contact details, and
 * checkout or placeOrder finish. Checkout state sits in static fields of StaticDataStore and
 * PickUpPoints and in Braintree's paying switch, so freshCheckout resets that state before each
 * test and stopPaying switches paying off after it.
 */
package lannorix.epicurio;

import static lannorix.epicurio.AppRun.popup;
import static lannorix.epicurio.AppRun.settings;
import static lannorix.epicurio.AppRun.text;
import static lannorix.epicurio.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ModelClasses.SlotItemModel;

import controller.PreferenceUtils;

import adapterClasses.SelectedSlotModel;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import backend.Backend;
import backend.Store;
import com.braintreepayments.api.Braintree;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tagmanager.TagManager;
import utilities.StaticDataStore;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cart, checkout, payment and orders, from the start. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * Matches a slot delivered to the home: no express, and neither pickup nor
     * point_to_be_selected set to "true". The flags are strings compared as "true".equals(...), so
     * a null flag counts as not set.
     */
    static final Predicate<SlotItemModel> HOME = s -> !s.is_express_available() && !"true".equals(s.getPickup()) && !"true".equals(s.getPoint_to_be_selected());
    /**
     * The start screen of the current test. JUnit makes a new instance per test, so it stays null
     * until launchLoggedIn sets it, directly or through cart. The Settings-based helpers
     * savedCards and cardPayment need it set first.
     */
    Discovery discovery;

    /** The seed data (its feed holds the wine bought here) and the checkout state a new process, or a logout, starts with. */
    @Before
    public void freshCheckout() {
        // Starting and then resetting the backend means each test begins from the seed data, not
        // from what an earlier test stored.
        Backend.start();
        Backend.reset();
        AppRun.resetCheckout();
        // These static fields outlive one test, so each is set back here. Discount code, nonce and
        // client token go to the empty string, not null, because the code below calls isEmpty and
        // equals on them, as contactFrom does with the client token.
        StaticDataStore.setDiscount_code("");
        StaticDataStore.setNonce("");
        StaticDataStore.setClient_token("");
        StaticDataStore.setPaymentArguement(null);
        StaticDataStore.setContactModel(null);
        StaticDataStore.setPickupPointSelectModel(null);
        // Cleared so choosePickUpPointOnTheMap reads only the map that this test's PickUpPoints
        // screen sets.
        PickUpPoints.map = null;
    }

    @After
    public void stopPaying() {
        AppRun.settle(); // a screen still loading ends here, not in the next test's start
        // Switched off after every test, so a test that turned paying on cannot make the next
        // test's card payments go through.
        Braintree.setPaying(false);
    }

    @Test
    public void addWineToCart() {
        discovery = AppRun.launchLoggedIn();
        NewsFeed feed = feedBuy(3);
        // sweet_cancel closes the added-to-cart dialog and keeps the feed showing, so the cart
        // badge can be read; cart() takes sweet_confirm instead.
        AppRun.dialog().findViewById(R.id.sweet_cancel).performClick();
        assertEquals("3", text(feed, R.id.txtCart));
        feed.findViewById(R.id.txtCart).performClick();
        CartList cart = AppRun.next(feed, CartList.class);
        View row = row(v(cart, R.id.rvCartList), 0);
        assertEquals("MAISON PERLE", text(row, R.id.txtWineTitle1));
        assertEquals("3", text(row, R.id.txtQuantity));
        // Three bottles at 95 each: 3 × 95 = 285.00.
        assertEquals("285.00 SGD", text(row, R.id.txtGrandTotal));
        // The backend keeps the cart as a JSON string, with one quantity and product id per line.
        assertEquals("[{\"quantity\":3,\"product_id\":\"601\"}]", AppRun.user(AppRun.email).cart);
    }

    @Test
    public void editTheCartAndItsDiscountCode() {
        CartList cart = cart(3);
        RecyclerView rows = v(cart, R.id.rvCartList);
        // Tapping the quantity opens the quantity popup, where the seekbar's progress becomes the
        // new count.
        row(rows, 0).findViewById(R.id.txtQuantity).performClick();
        ((SeekBar) popup().findViewById(R.id.seekbarQuantity)).setProgress(5);
        popup().findViewById(R.id.btnAddToCart).performClick();
        // Row 1 is the summary row after the single wine row. The wait ends once the new total, 5
        // × 95 = 475.00, has come back. row() binds a fresh holder on each call, so each read sees
        // the adapter's current data.
        AppRun.waitUntil(() -> text(row(rows, 1), R.id.txtTotalValue).equals("475.00 S$"));
        assertEquals("5", text(row(rows, 0), R.id.txtQuantity));
        assertEquals("[{\"quantity\":5,\"product_id\":\"601\"}]", AppRun.user(AppRun.email).cart);

        // An unknown code brings the invalid-code dialog and leaves the stored discount code
        // empty; that dialog is dismissed before the valid code is tried.
        discountCode(rows, "NOPE10");
        assertEquals(cart.getString(R.string.invalid_discount_code), text(AppRun.dialog(), R.id.sweet_title));
        assertEquals("", StaticDataStore.getDiscount_code());
        AppRun.dialog().dismiss();
        discountCode(rows, "WELCOME10");
        // The discount on 475.00 shows as 47, and the total drops to 475 − 47 = 428.00.
        assertTrue(text(AppRun.dialog(), R.id.sweet_content).startsWith("47 S$"));
        assertEquals("428.00 S$", text(row(rows, 1), R.id.txtTotalValue));

        // In edit mode, tapping the wine row removes it and leaves only the summary row. Continue
        // therefore moves to position 0 and refuses the empty cart.
        cart.findViewById(R.id.btnEdit).performClick();
        row(rows, 0).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, 0).findViewById(R.id.btnContinue).performClick();
        assertEquals(cart.getString(R.string.empty_cart), text(AppRun.dialog(), R.id.sweet_content));
    }

    @Test
    public void pickDeliveryDateAndSlot() {
        DeliverySlotActivity slots = slots(cart(1));
        RecyclerView dates = v(slots, R.id.hlvDate);
        AppRun.waitUntil(() -> dates.getAdapter() != null);
        // The date strip holds seven days. The loop then finds Saturday's position, whichever day
        // the strip starts on.
        assertEquals(7, dates.getAdapter().getItemCount());
        int saturday = 0;
        while (!"Saturday".equals(text(row(dates, saturday), R.id.txtDay))) saturday++;
        row(dates, saturday).performClick();
        ListView list = v(slots, R.id.listSlot);
        // Tapping Saturday's first slot does not select it, so Next asks for a slot; pickSlot then
        // looks for an active home slot instead.
        list.getAdapter().getView(0, null, list).performClick();
        assertNull(StaticDataStore.getSelectedSlotModel());
        slots.findViewById(R.id.btnNextPayment).performClick();
        assertEquals(slots.getString(R.string.select_delivery_slot), text(AppRun.dialog(), R.id.sweet_content));

        pickSlot(slots, HOME);
        // The chosen date's row shows its highlight. datePosition finds that row through the date
        // model the screen stored.
        assertEquals(View.VISIBLE, row(dates, datePosition(slots)).findViewById(R.id.imgBg).getVisibility());
        assertEquals("Next step: Address", text(slots, R.id.btnNextPayment));
        slots.findViewById(R.id.btnNextPayment).performClick();
        AddressActivity address = AppRun.next(slots, AddressActivity.class);
        // The address screen learns through the requestFrom extra that it was opened from the slot
        // step.
        assertEquals("delivery_slot", address.getIntent().getStringExtra("requestFrom"));
        assertEquals(0, TagManager.getInstance(slots).getDataLayer().get("discount")); // no code, no discount
    }

    @Test
    public void chooseAddAndDeleteAddresses() {
        AddressActivity address = homeDelivery(cart(1));
        // With no address yet, Next to contact is refused.
        address.findViewById(R.id.btnNextContact).performClick();
        assertEquals(address.getString(R.string.select_address), text(AppRun.dialog(), R.id.sweet_content));
        addAddress(address);
        View row = row(v(address, R.id.rvAddress), 0);
        assertEquals("21 Scotts Road", text(row, R.id.txtAddressLine1));
        assertEquals("#12-04", text(row, R.id.txtAddressLine2));
        assertTrue(((CheckBox) row.findViewById(R.id.cbAddress)).isChecked());
        Store.Address saved = addresses().get(0);
        assertEquals("21 Scotts Road", saved.street);
        assertEquals("#12-04", saved.unit);

        // The same address list, opened from Settings, hides its Next button. Deleting there
        // empties the list and clears the selected address at once; the backend copy is gone only
        // after a wait.
        Settings settings = settings(discovery);
        settings.findViewById(R.id.btnShippingDetails).performClick();
        AddressActivity shipping = AppRun.next(settings, AddressActivity.class);
        assertEquals(View.GONE, shipping.findViewById(R.id.btnNextContact).getVisibility());
        RecyclerView rows = v(shipping, R.id.rvAddress);
        row(rows, 0).findViewById(R.id.tvDelete).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertNull(StaticDataStore.getSelectItemModel());
        AppRun.waitUntil(() -> addresses().isEmpty());
    }

    @Test
    public void choosePickUpPointOnTheMap() {
        DeliverySlotActivity slots = slots(cart(1));
        pickSlot(slots, s -> "true".equals(s.getPoint_to_be_selected()));
        assertEquals("Next step: " + slots.getString(R.string.pick_up_point), text(slots, R.id.btnNextPayment));
        slots.findViewById(R.id.btnNextPayment).performClick();
        PickUpPoints points = AppRun.next(slots, PickUpPoints.class);
        EditText zip = v(points, R.id.etZip);
        // The zip search is sent with the keyboard's Go action, not a button.
        zip.setText("048616");
        zip.onEditorAction(EditorInfo.IME_ACTION_GO);
        View row = row(v(points, R.id.rvPickupAddress), 0);
        // PickUpPoints.map is the shared static map that freshCheckout cleared. Its marker titles
        // and camera target show what the search found.
        List<String> markers = PickUpPoints.map.getMarkers().stream().map(MarkerOptions::getTitle).collect(Collectors.toList());
        assertEquals(List.of("Raffles Place Point"), markers);
        // Latitude is a double, so it is compared with a tolerance of 1e-6.
        assertEquals(1.284, PickUpPoints.map.getCameraTarget().latitude, 1e-6);
        assertEquals("Monday: 09:00-20:00\nTuesday: 09:00-20:00\nWednesday: 09:00-20:00\nThursday: 09:00-20:00\n"
                + "Friday: 09:00-20:00\nSaturday: 10:00-16:00\nSunday: Closed", text(row, R.id.txtOperatingHrs));
        // Tapping the point's row selects it. Next then reaches ContactActivity, and the order
        // goes on through contact and cash on delivery; the order ends up storing the point's id.
        row.findViewById(R.id.linearParent).performClick();
        points.findViewById(R.id.btnNextContact).performClick();
        OrderConfirmation done = placeOrder(contact(contactFrom(points)), R.id.relativeCOD);
        assertTrue(text(done, R.id.txtAddress).startsWith("Raffles Place Point"));
        assertEquals("P001", order().point);
    }

    @Test
    public void enterContactPhoneAndNote() {
        ContactActivity contact = contactStep(cart(1));
        EditText phone = v(contact, R.id.etMobile), note = v(contact, R.id.etInstruction);
        // Three refusals in turn: an empty phone, a phone with letters, and a note of 101
        // characters. Each one sets an error on its field.
        phone.setText("");
        contact.findViewById(R.id.btnNextDelivery).performClick();
        assertNotNull(phone.getError());
        phone.setText("12ab");
        contact.findViewById(R.id.btnNextDelivery).performClick();
        assertNotNull(phone.getError());
        phone.setText("+65 9123 4567");
        // A new char array holds 101 '\0' characters, and replace turns them into 101 'x's.
        note.setText(new String(new char[101]).replace('\0', 'x'));
        contact.findViewById(R.id.btnNextDelivery).performClick();
        assertNotNull(note.getError());
        note.setText("Ring twice");
        contact.findViewById(R.id.btnNextDelivery).performClick();
        // Cash on delivery is chosen so Checkout needs no card.
        Checkout checkout = checkout(AppRun.next(contact, PaymentMethod.class), R.id.relativeCOD);
        assertEquals("Phone: +65 9123 4567", text(checkout, R.id.txtPhone));

        // Editing the note from Checkout reopens ContactActivity with the note filled in. Its Next
        // then returns straight to Checkout, not to PaymentMethod.
        checkout.findViewById(R.id.imgBtnInstructionContact).performClick();
        ContactActivity edit = contactFrom(checkout);
        assertEquals("Ring twice", text(edit, R.id.etInstruction));
        ((EditText) v(edit, R.id.etInstruction)).setText("Leave at the door");
        edit.findViewById(R.id.btnNextDelivery).performClick();
        Checkout edited = shown(AppRun.next(edit, Checkout.class));
        assertEquals("Leave at the door", text(edited, R.id.txtInstruction));
        placeOrder(edited);
        // Both the edited note and the phone reach the stored order.
        assertEquals("Leave at the door", order().note);
        assertEquals("+65 9123 4567", order().mobile);
    }

    @Test
    public void choosePaymentMethods() {
        PaymentMethod payment = paymentStep(cart(1));
        // Next with no method picked is refused. The chartered method is refused again until a
        // card is added.
        payment.findViewById(R.id.btnNextDelivery).performClick();
        assertEquals(payment.getString(R.string.select_payment_method), text(AppRun.dialog(), R.id.sweet_content));
        payment.findViewById(R.id.relativeChartered).performClick();
        payment.findViewById(R.id.btnNextDelivery).performClick();
        assertEquals(payment.getString(R.string.select_add_new_credit_card), text(AppRun.dialog(), R.id.sweet_title));

        // Paying is switched on before the card is added, so the card is accepted.
        Braintree.setPaying(true);
        newCard(payment);
        assertEquals("Ann Taster", cardHolder(payment));
        payment.findViewById(R.id.btnNextDelivery).performClick();
        Checkout checkout = shown(AppRun.next(payment, Checkout.class));
        // Choosing the chartered method sets discount code SC10, which Checkout shows as 9 SGD
        // against the single 95 bottle.
        assertEquals("SC10", StaticDataStore.getDiscount_code());
        assertEquals(checkout.getString(R.string.pay_with_chartered), text(checkout, R.id.txtCardNo));
        assertEquals("9 SGD", text(checkout, R.id.txtDiscountCode));

        // The same PaymentMethod screen is reused. Choosing PayPal there clears the code and
        // leaves a nonce.
        Checkout paypal = checkout(payment, R.id.relativePaypal);
        assertEquals(checkout.getString(R.string.pay_with_PayPal), text(paypal, R.id.txtCardNo));
        assertEquals("", StaticDataStore.getDiscount_code());
        assertFalse(StaticDataStore.getNonce().isEmpty());
    }

    @Test
    public void placeTheOrder() {
        Braintree.setPaying(true);
        PaymentMethod payment = paymentStep(cart(2));
        new PreferenceUtils(payment).setOrdersCount(1); // this order, the second, asks for a rating
        newCard(payment);
        // Two bottles by card: 2 × 95 = 190. The order records paid, the card's last four digits,
        // the selected address's id and the cart JSON.
        OrderConfirmation done = placeOrder(payment, R.id.relativeCreditCard);
        Store.Order order = order();
        assertEquals(order.order_no, text(done, R.id.txtOrderNo));
        assertEquals("SGD 190", text(done, R.id.txtAmount));
        assertTrue(order.paid);
        assertEquals("1111", order.card);
        assertEquals(String.valueOf(addresses().get(0).id), order.address);
        assertEquals("[{\"quantity\":2,\"product_id\":\"601\"}]", order.cart);

        done.findViewById(R.id.btnViewOrder).performClick();
        PreviousOrders orders = AppRun.next(done, PreviousOrders.class);
        assertEquals("ORD-" + order.order_no, text(row(v(orders, R.id.listPreviousOrder), 0), R.id.txtOrderId));
        // Three seconds of main-looper time pass, so any delayed prompt would already be showing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.sweet_content) != null // left before the prompt
                && done.getString(R.string.rating_popup_text).equals(text(d, R.id.sweet_content))));
        // Going back from PreviousOrders lands on CartList.
        orders.onBackPressed();
        AppRun.next(orders, CartList.class);
    }

    @Test
    public void previousOrdersFromSettings() {
        placeOrder(paymentStep(cart(1)), R.id.relativeCOD);
        Settings settings = settings(discovery);
        settings.findViewById(R.id.btnPreviousOrders).performClick();
        PreviousOrders orders = AppRun.next(settings, PreviousOrders.class);
        View row = row(v(orders, R.id.listPreviousOrder), 0);
        assertEquals("ORD-" + order().order_no, text(row, R.id.txtOrderId));
        // The list amount for a single bottle is 95 + 10 = 105, the same 105 that payCashless pays
        // for its order.
        assertEquals((95 + 10) + " $", text(row, R.id.txtAmount));
    }

    @Test
    public void payCashless() {
        // A cash-on-delivery order starts unpaid; paying it cashless through Settings marks it
        // paid.
        placeOrder(paymentStep(cart(1)), R.id.relativeCOD);
        Store.Order order = order();
        assertFalse(order.paid);
        CardPayment before = cardPayment(order.order_no, "105");
        // The card screen is turned after its SDK setup, and the card is filled in again on the
        // rebuilt instance.
        CardPayment card = turned(before);
        fillCard(card);
        Braintree.setPaying(true);
        done(card);
        OrderConfirmation done = AppRun.next(card, OrderConfirmation.class);
        assertTrue(card.isFinishing());
        AppRun.settle();
        assertNull(shadowOf(before).getNextStartedActivity()); // the screen before the turn pays nothing
        // The confirmation for a cashless payment hides the address block and shows the order
        // number in its thanks text.
        assertEquals(View.GONE, done.findViewById(R.id.linearAddress).getVisibility());
        assertEquals(done.getString(R.string.your_order_no) + " " + order.order_no + " " + done.getString(R.string.is_now_being_validated),
                text(done, R.id.txtThanks));
        // The record read before paying now reads paid.
        assertTrue(order.paid);
    }

    @Test
    public void manageSavedCards() {
        discovery = AppRun.launchLoggedIn();
        PaymentMethod cards = savedCards();
        // Opened from Settings, the card list only manages cards, so its Next button is hidden.
        assertEquals(View.GONE, cards.findViewById(R.id.btnNextDelivery).getVisibility());
        cards.findViewById(R.id.btnAddNewCard).performClick();
        AddNewCard add = AppRun.next(cards, AddNewCard.class);
        // A four-digit number is refused with the invalid-number error on the field.
        type(add, R.id.editCardNo, "4111");
        add.findViewById(R.id.btnDone).performClick();
        assertEquals(add.getString(R.string.enter_valid_card_no), ((EditText) add.findViewById(R.id.editCardNo)).getError().toString());
        fillCard(add);
        Braintree.setPaying(true);
        done(add);
        AppRun.result(add, cards);
        // Exactly one card is stored for this user. A new visit to the list shows its holder once
        // the list's adapter is set.
        assertEquals(1, Backend.store().cards.stream().filter(c -> c.user.equals(AppRun.user(AppRun.email).id)).count());
        PaymentMethod again = savedCards();
        AppRun.waitUntil(() -> ((ListView) v(again, R.id.listCards)).getAdapter() != null);
        assertEquals("Ann Taster", cardHolder(again));
    }

    @Test
    public void unpaidPaymentsAreNotTaken() {
        PaymentMethod payment = paymentStep(cart(1));
        payment.findViewById(R.id.relativePaypal).performClick();
        payment.findViewById(R.id.btnNextDelivery).performClick();
        payment.findViewById(R.id.btnAddNewCard).performClick();
        AddNewCard add = turned(AppRun.next(payment, AddNewCard.class));
        fillCard(add);
        done(add);
        // Paying is never switched on in this test, so the card is refused. Two seconds of looper
        // time let that refusal arrive.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(add.isFinishing());
        assertTrue(add.findViewById(R.id.btnDone).isClickable()); // the refusal reached the turned screen
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    // ---- the screens on the way ----

    /** NewsFeed's first post with a wine to buy: Buy → ChooseVintage → CheckoutPopup with the quantity → Add. */
    NewsFeed feedBuy(int quantity) {
        // Opens NewsFeed from the floating menu.
        discovery.findViewById(R.id.fab_menu_news).performClick();
        NewsFeed feed = AppRun.next(discovery, NewsFeed.class);
        RecyclerView posts = v(feed, R.id.rv_global_feed);
        TextView buy = null;
        // Scans posts from the top until a Buy button reads the add-to-cart text. buy starts null,
        // so the first row is always checked.
        for (int i = 0; buy == null || !feed.getString(R.string.add_to_cart).equals(buy.getText().toString()); i++)
            buy = row(posts, i).findViewById(R.id.btnBuy);
        buy.performClick();
        View popup = popup();
        ((ListView) popup.findViewById(R.id.listVintages)).performItemClick(null, 0, 0);
        popup.findViewById(R.id.btnNext).performClick();
        ((SeekBar) popup().findViewById(R.id.seekbarQuantity)).setProgress(quantity);
        popup().findViewById(R.id.btnAddToCart).performClick();
        return feed;
    }

    /** A new user's cart holding {@code quantity} bottles of Brut Reserve (S$95), through the feed's Go to cart. */
    CartList cart(int quantity) {
        discovery = AppRun.launchLoggedIn();
        NewsFeed feed = feedBuy(quantity);
        // Confirming the added-to-cart dialog opens CartList.
        AppRun.dialog().findViewById(R.id.sweet_confirm).performClick();
        return AppRun.next(feed, CartList.class);
    }

    static DeliverySlotActivity slots(CartList cart) {
        // Row 1, after the single wine row, holds Continue; this index fits only carts with one
        // wine.
        row(v(cart, R.id.rvCartList), 1).findViewById(R.id.btnContinue).performClick();
        return AppRun.next(cart, DeliverySlotActivity.class);
    }

    /** Taps dates from the first on until one has an active slot of that kind, then taps that slot. */
    static void pickSlot(DeliverySlotActivity slots, Predicate<SlotItemModel> kind) {
        RecyclerView dates = v(slots, R.id.hlvDate);
        ListView list = v(slots, R.id.listSlot);
        // The loop has no end test: it takes one date after another until a matching slot is
        // tapped. list shows the slots of the date just tapped.
        for (int d = 0; ; d++) {
            row(dates, d).performClick();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                SlotItemModel slot = ((SelectedSlotModel) list.getAdapter().getItem(i)).getSlotItemModels();
                // active is a string flag. parseBoolean accepts only "true", in any case, so null
                // or any other value skips the slot.
                if (Boolean.parseBoolean(slot.getActive()) && kind.test(slot)) {
                    list.getAdapter().getView(i, null, list).performClick();
                    return;
                }
            }
        }
    }

    static int datePosition(DeliverySlotActivity slots) {
        RecyclerView dates = v(slots, R.id.hlvDate);
        int d = 0;
        while (((adapterClasses.DateListAdapter) dates.getAdapter()).getItem(d) != StaticDataStore.getSelectedDateModel()) d++;
        return d;
    }

    /**
     * Takes a cart to the address step, with the first active home slot chosen.
     */
    static AddressActivity homeDelivery(CartList cart) {
        DeliverySlotActivity slots = slots(cart);
        pickSlot(slots, HOME);
        slots.findViewById(R.id.btnNextPayment).performClick();
        return AppRun.next(slots, AddressActivity.class);
    }

    /** Add new address → AddNewAddress filled in (line 1 the street, line 2 the unit) → back with it selected. */
    static void addAddress(AddressActivity address) {
        address.findViewById(R.id.btnAddNewAddress).performClick();
        AddNewAddress add = AppRun.next(address, AddNewAddress.class);
        type(add, R.id.editFname, "Ann");
        type(add, R.id.editLname, "Taster");
        type(add, R.id.editAddressLine1, "21 Scotts Road");
        type(add, R.id.editAddressLine2, "#12-04");
        type(add, R.id.editZip, "228221");
        add.findViewById(R.id.btnSubmitAddress).performClick();
        // AppRun.result hands AddNewAddress's result back to the address screen, which then lists
        // the new address.
        AppRun.result(add, address);
    }

    /**
     * Adds a new address at the address step, selects it, and goes on to contact.
     */
    static ContactActivity contactStep(CartList cart) {
        AddressActivity address = homeDelivery(cart);
        addAddress(address);
        address.findViewById(R.id.btnNextContact).performClick();
        return contactFrom(address);
    }

    /** ContactActivity once it has fetched the payment client token (in a thread of its own). */
    static ContactActivity contactFrom(Activity from) {
        ContactActivity contact = AppRun.next(from, ContactActivity.class);
        // The token is set from another thread, so it is waited for rather than read at once.
        // freshCheckout emptied it, so a token left by an earlier test cannot end the wait early.
        AppRun.waitUntil(() -> !StaticDataStore.getClient_token().isEmpty());
        return contact;
    }

    /**
     * Fills in a phone and a note of the kind enterContactPhoneAndNote shows are accepted, then
     * goes on to PaymentMethod.
     */
    static PaymentMethod contact(ContactActivity contact) {
        type(contact, R.id.etMobile, "+65 9123 4567");
        type(contact, R.id.etInstruction, "Ring twice");
        contact.findViewById(R.id.btnNextDelivery).performClick();
        return AppRun.next(contact, PaymentMethod.class);
    }

    /**
     * Cart to the payment step: home slot, new address, contact details.
     */
    static PaymentMethod paymentStep(CartList cart) {
        return contact(contactStep(cart));
    }

    /** Taps the method's row and goes on to Checkout. */
    static Checkout checkout(PaymentMethod payment, int method) {
        // method is the view id of the method's row, such as R.id.relativeCOD.
        payment.findViewById(method).performClick();
        payment.findViewById(R.id.btnNextDelivery).performClick();
        return shown(AppRun.next(payment, Checkout.class));
    }

    /** Checkout once its totals came back from the backend. */
    static Checkout shown(Checkout checkout) {
        // An empty total means the backend's answer has not arrived yet.
        AppRun.waitUntil(() -> !text(checkout, R.id.txtTotal).isEmpty());
        return checkout;
    }

    static OrderConfirmation placeOrder(PaymentMethod payment, int method) {
        return placeOrder(checkout(payment, method));
    }

    static OrderConfirmation placeOrder(Checkout checkout) {
        // Waits again, since a Checkout passed in directly may not have its totals yet.
        shown(checkout);
        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        return AppRun.next(checkout, OrderConfirmation.class);
    }

    /** Add new card → AddNewCard filled in → Done → back on PaymentMethod with the card selected. */
    static void newCard(PaymentMethod payment) {
        payment.findViewById(R.id.btnAddNewCard).performClick();
        AddNewCard add = AppRun.next(payment, AddNewCard.class);
        fillCard(add);
        done(add);
        // Returns AddNewCard's result to PaymentMethod.
        AppRun.result(add, payment);
    }

    /** Done until the card screen takes it: its payment SDK set up, fetching a client token first if it asks. */
    static void done(Activity card) {
        // Each round either confirms and dismisses a SweetAlertDialog the card screen shows, or
        // taps Done again.
        AppRun.waitUntil(() -> {
            android.app.Dialog asked = ShadowDialog.getLatestDialog();
            if (asked instanceof customDialog.SweetAlertDialog && asked.isShowing()) {
                asked.findViewById(R.id.sweet_confirm).performClick();
                asked.dismiss();
            } else
                card.findViewById(R.id.btnDone).performClick();
            // The wait ends once Done stops being clickable, which the screen does when it takes
            // the tap.
            return !card.findViewById(R.id.btnDone).isClickable();
        });
    }

    /** The card screen turned once its payment SDK is set up: saved, destroyed and made again from its saved state. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T turned(T card) {
        // Idling first lets the SDK setup queued on the main looper finish before the state is
        // saved.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // State is saved before destroy, as the system does it. The returned activity is rebuilt
        // through the lifecycle with the saved bundle and the same intent, while the old instance
        // stays destroyed.
        system.callActivityOnSaveInstanceState(card, state);
        system.callActivityOnDestroy(card);
        return Robolectric.buildActivity((Class<T>) card.getClass(), card.getIntent()).setup(state).get();
    }

    static void fillCard(Activity card) {
        type(card, R.id.editCardNo, "4111111111111111");
        type(card, R.id.editFName, "Ann");
        type(card, R.id.editLName, "Taster");
        type(card, R.id.editCVV, "123");
        // Month and year each open a picker dialog, and button1 is the positive button. The wait
        // makes sure one picker has closed before the next one opens.
        for (int picker : new int[]{R.id.btnMonth, R.id.btnYear}) {
            card.findViewById(picker).performClick();
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            AppRun.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    static String cardHolder(PaymentMethod payment) {
        ListView list = v(payment, R.id.listCards);
        // Reads the holder name from the list's last card, where the tests expect the card just
        // added.
        return text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), R.id.txtCardHolderName);
    }

    /**
     * Settings' payment-methods entry opens the same PaymentMethod screen that checkout uses.
     */
    PaymentMethod savedCards() {
        Settings settings = settings(discovery);
        settings.findViewById(R.id.btnPaymentsMethods).performClick();
        return AppRun.next(settings, PaymentMethod.class);
    }

    /**
     * Pays an existing order from Settings. Name, order number and amount go into Donate, which
     * needs the client token before Continue leads to CardPayment, where the card is filled in.
     */
    CardPayment cardPayment(String orderNo, String amount) {
        Settings settings = settings(discovery);
        settings.findViewById(R.id.btnPayCashless).performClick();
        Donate donate = AppRun.next(settings, Donate.class);
        type(donate, R.id.editFName, "Ann");
        type(donate, R.id.editOrderNo, orderNo);
        type(donate, R.id.editAmount, amount);
        AppRun.waitUntil(() -> !StaticDataStore.getClient_token().isEmpty());
        donate.findViewById(R.id.btnContinue).performClick();
        CardPayment card = AppRun.next(donate, CardPayment.class);
        fillCard(card);
        return card;
    }

    // ---- views and the backend ----

    static void discountCode(RecyclerView rows, String code) {
        // The code field sits in summary row 1 and is sent with the keyboard's Go action.
        EditText field = row(rows, 1).findViewById(R.id.etDiscountCode);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /** Row {@code position} of the list, as its adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Waits until the adapter exists and has the position. A new holder is then created and
        // bound by hand, so the view is never laid out on screen, but its clicks reach what the
        // adapter bound.
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T v(Activity activity, int id) {
        // The cast is unchecked, so a wrong T shows only as a ClassCastException where the result
        // is assigned.
        return (T) activity.findViewById(id);
    }

    static List<Store.Address> addresses() {
        // Keeps the addresses of the user logged in as AppRun.email.
        return Backend.store().addresses.stream().filter(a -> a.user.equals(AppRun.user(AppRun.email).id)).collect(Collectors.toList());
    }

    /** The user's latest order. */
    static Store.Order order() {
        List<Store.Order> mine = Backend.store().orders.stream().filter(o -> o.user.equals(AppRun.user(AppRun.email).id)).collect(Collectors.toList());
        // The latest order is the last in the store's list. If the user has no order, get(-1)
        // throws IndexOutOfBoundsException.
        return mine.get(mine.size() - 1);
    }
}
