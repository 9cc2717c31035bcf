package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import backend.Backend.Req;
import backend.Backend.Res;

import static backend.Backend.obj;
import static backend.Backend.page;

/**
 * Backend stand-in: cart pricing, discount codes, delivery slots, addresses, pick-up, orders,
 * payments and saved cards.
 */
class Shop {

    /** The lines of a cart field [{"quantity": n, "product_id": "id"}] as {wine, product, quantity}; null if invalid. */
    static List<Object[]> lines(Store s, String cart) {
        try {
            List<Object[]> lines = new ArrayList<>();
            for (Object o : Backend.JSON.readValue(cart, List.class)) {
                Map<?, ?> line = (Map<?, ?>) o;
                Object[] found = s.product(String.valueOf(line.get("product_id")));
                int quantity = Integer.parseInt(String.valueOf(line.get("quantity")));
                if (found == null || quantity < 1) return null;
                lines.add(new Object[]{found[0], found[1], quantity});
            }
            return lines;
        } catch (Exception e) {
            return null;
        }
    }

    private static Store.Discount discount(Store s, String code) {
        return Store.find(s.discounts, d -> d.code.equalsIgnoreCase(code.trim()));
    }

    private static Store.Slot slot(Store s, String id) {
        return Store.find(s.slots, x -> String.valueOf(x.id).equals(id));
    }

    /** The cart totals; a discount below its minimum subtotal, or none, takes nothing off. */
    private static Map<String, Object> totals(Store s, List<Object[]> lines, Store.Slot slot, Store.Discount d, Store.User u) {
        int subTotal = 0, quantity = 0;
        for (Object[] l : lines) {
            subTotal += ((Store.Product) l[1]).price * (Integer) l[2];
            quantity += (Integer) l[2];
        }
        int fee = subTotal >= s.shop.free_delivery_from ? 0 : slot != null && slot.fee >= 0 ? slot.fee : s.shop.delivery_fee;
        int off = d == null || subTotal < d.min_subtotal ? 0 : Math.min(subTotal, d.amount + subTotal * d.percent / 100);
        return obj("delivery_fee", fee, "discount_amount", off, "sub_total_amount", subTotal, "total_quantity", quantity,
                "net_credit", u == null ? 0 : u.earned_credits);
    }

    /** Prices the cart; with {@code validate} the discount code must apply, else the answer is its reason as text. */
    Res cart(Req r, boolean validate) throws Exception {
        Store s = r.store;
        List<Object[]> lines = lines(s, r.p("cart"));
        if (lines == null || lines.isEmpty()) return validate ? Res.text(400, "The cart is not valid.") : Res.error(400, "Invalid cart");
        Store.Discount d = discount(s, r.p("discount_code"));
        Map<String, Object> totals = totals(s, lines, slot(s, r.p("delivery_slot_id")), d, r.user());
        if (validate) {
            if (d == null) return Res.text(400, "The discount code " + r.p("discount_code") + " is not valid.");
            if ((Integer) totals.get("discount_amount") == 0)
                return Res.text(400, "The discount code " + d.code + " needs a subtotal of at least " + s.shop.currency_sign + d.min_subtotal + ".");
        } else if (r.user() != null) {
            r.user().cart = r.p("cart");
        }
        return Res.ok(totals);
    }

    private static ZoneId zone(Store s) { return ZoneId.of(s.country(s.shop.country).time_zone); }

    /** Slots run on weekdays, from the day the slowest product can come, and today only before they start. */
    private static boolean active(Store s, List<Object[]> lines, LocalDate date, Store.Slot slot) {
        LocalDate today = LocalDate.now(zone(s));
        int lead = 0;
        for (Object[] l : lines) lead = Math.max(lead, ((Store.Product) l[1]).days);
        return date.getDayOfWeek() != DayOfWeek.SATURDAY && date.getDayOfWeek() != DayOfWeek.SUNDAY
                && !date.isBefore(today.plusDays(lead)) && date.isBefore(today.plusDays(7))
                && (date.isAfter(today) || LocalTime.now(zone(s)).isBefore(LocalTime.parse(slot.from)));
    }

    /** The caller's addresses and the next seven days with their slots for this cart. */
    Res checkout(Req r) throws Exception {
        Store s = r.store;
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        List<Object[]> lines = lines(s, r.p("cart"));
        if (lines == null || lines.isEmpty()) return Res.error(400, "Invalid cart");
        List<Object> addresses = new ArrayList<>(), days = new ArrayList<>();
        for (Store.Address a : s.addresses) if (a.user.equals(u.id)) addresses.add(Views.address(s, a));
        LocalDate today = LocalDate.now(zone(s));
        for (int i = 0; i < 7; i++) {
            LocalDate date = today.plusDays(i);
            List<Object> slots = new ArrayList<>();
            for (Store.Slot slot : s.slots)
                slots.add(obj("id", slot.id, "name", slot.name, "sub_title", slot.sub_title,
                        "active", String.valueOf(active(s, lines, date, slot)), "pickup", String.valueOf(slot.pickup),
                        "point_to_be_selected", String.valueOf(slot.point), "is_express_available", slot.express,
                        "delivery_time_from", slot.from, "delivery_time_to", slot.to));
            String month = date.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
            days.add(obj("day", date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
                    "day_tr", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    "date", date.getDayOfMonth() + " " + month, "day_number", String.valueOf(date.getDayOfMonth()), "month", month,
                    "date_full", date.toString(), "slots", slots));
        }
        return Res.ok(obj("shipping_info", addresses, "delivery_info", days));
    }

    /** Pick-up points open on the shipping date, in the postal district of zipcode when one is given. */
    Res pickupPoints(Req r) throws Exception {
        LocalDate date;
        try {
            date = LocalDate.parse(r.p("shipping"));
        } catch (Exception e) {
            return Res.error(400, "Invalid shipping date");
        }
        String zip = r.p("zipcode").trim();
        List<Object> l = new ArrayList<>();
        for (Store.Point p : r.store.pickup_points) {
            if (p.hours.get(date.getDayOfWeek().getValue() - 1).isEmpty() || zip.length() >= 2 && !p.zip.startsWith(zip.substring(0, 2)))
                continue;
            List<Object> hours = new ArrayList<>();
            for (int day : new int[]{5, 4, 3, 2, 1, 0, 6}) hours.add(obj("time", p.hours.get(day).isEmpty() ? "Closed" : p.hours.get(day)));
            l.add(obj("identifiant", p.identifiant, "nom", p.nom, "address1", p.address1, "address2", p.address2,
                    "latitude", p.latitude, "longitude", p.longitude, "operating_hours", hours));
        }
        return Res.ok(l);
    }

    Res pickupAddresses(Req r) throws Exception {
        List<Object> l = new ArrayList<>();
        for (Store.Address a : r.store.pickup_addresses) l.add(Views.address(r.store, a));
        return Res.ok(l);
    }

    Res addAddress(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        if (r.p("first_name").trim().isEmpty() || r.p("postal_code").trim().isEmpty() || (r.p("unit") + r.p("street")).trim().isEmpty()
                || r.store.country(r.p("country_id")) == null)
            return Res.error(400, "Incomplete address");
        Store.Address a = new Store.Address();
        a.id = Integer.parseInt(r.store.nextId());
        a.user = u.id; a.first_name = r.p("first_name"); a.last_name = r.p("last_name"); a.postal_code = r.p("postal_code");
        a.unit = r.p("unit"); a.street = r.p("street"); a.country = r.p("country_id"); a.contact_number = u.phone == null ? "" : u.phone;
        r.store.addresses.add(a);
        return Res.ok(Views.address(r.store, a));
    }

    Res addresses(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        List<Object> l = new ArrayList<>();
        for (Store.Address a : r.store.addresses) if (a.user.equals(u.id)) l.add(Views.address(r.store, a));
        return Res.ok(l);
    }

    /** Deletes one of the caller's addresses. */
    Res deleteAddress(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        Store.Address a = Store.find(r.store.addresses, x -> String.valueOf(x.id).equals(r.groups.get(0)) && x.user.equals(u.id));
        if (a == null) return Res.error(404, "No such address");
        r.store.addresses.remove(a);
        return Res.ok(obj("id", a.id));
    }

    /** Places the order; card and PayPal orders are paid with a nonce (or, for cards, a saved card id), cash on delivery is not. */
    Res submitOrder(Req r) throws Exception {
        Store s = r.store;
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        List<Object[]> lines = lines(s, r.p("cart"));
        if (lines == null || lines.isEmpty()) return Res.error(400, "Your cart is empty or holds an unknown product.");
        Store.Slot slot = slot(s, r.p("delivery_slot"));
        LocalDate date;
        try {
            date = LocalDate.parse(r.p("delivery_date"));
        } catch (Exception e) {
            return Res.error(400, "Please choose a delivery date.");
        }
        if (slot == null || !active(s, lines, date, slot)) return Res.error(400, "The chosen delivery slot is not available.");
        String point = r.p("pickup_point"), address = r.p("shipping_address_id");
        if (slot.point ? Store.find(s.pickup_points, p -> p.identifiant.equals(point)) == null
                : Store.find(slot.pickup ? s.pickup_addresses : s.addresses,
                        a -> String.valueOf(a.id).equals(address) && (slot.pickup || a.user.equals(u.id))) == null)
            return Res.error(400, "Please choose where to deliver.");
        Store.Discount d = discount(s, r.p("discount_code"));
        if (d == null && !r.p("discount_code").trim().isEmpty()) return Res.error(400, "The discount code is not valid.");
        String type = r.p("payment_type");
        if (!type.matches("card|paypal|cod")) return Res.error(400, "Unknown payment type.");
        Store.Card card = Store.find(s.cards, c -> c.id.equals(r.p("card_id")) && c.user.equals(u.id));
        boolean paid = !type.equals("cod") && (!r.p("nonce").isEmpty() || type.equals("card") && card != null);
        Map<String, Object> totals = totals(s, lines, slot, d, u);
        int total = (Integer) totals.get("sub_total_amount") + (Integer) totals.get("delivery_fee") - (Integer) totals.get("discount_amount");
        if (!type.equals("cod") && !paid)
            return Res.ok(obj("order", obj("success", false, "total_amount", String.valueOf(total), "order_no", ""),
                    "message", "The payment was declined."));
        Store.Order o = new Store.Order();
        o.id = s.nextId(); o.order_no = "EP" + o.id; o.user = u.id; o.cart = r.p("cart"); o.payment_type = type;
        o.delivery_date = date.toString(); o.slot = slot.name; o.note = r.p("order_note"); o.mobile = r.p("mobile_no");
        o.address = slot.point ? "" : address; o.point = slot.point ? point : ""; o.discount_code = d == null ? "" : d.code;
        o.nonce = r.p("nonce"); o.card = card == null ? r.p("card_number") : card.number; o.at = Store.now(); o.paid = paid;
        o.sub_total = (Integer) totals.get("sub_total_amount"); o.delivery_fee = (Integer) totals.get("delivery_fee");
        o.discount = (Integer) totals.get("discount_amount"); o.total = total;
        s.orders.add(o);
        u.cart = "[]";
        return Res.ok(obj("order", obj("success", true, "total_amount", String.valueOf(total), "order_no", o.order_no),
                "message", "Thank you, your order " + o.order_no + " is placed."));
    }

    Res orders(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : r.store.orders) if (o.user.equals(u.id)) mine.add(o);
        Collections.reverse(mine);
        List<Object> l = new ArrayList<>();
        for (Store.Order o : page(mine, r.page("page")))
            l.add(obj("id", o.id, "order_no", o.order_no, "created_at", o.at, "used_credit", "0", "comments", o.note,
                    "delivery_charge", String.valueOf(o.delivery_fee), "delivery_date", o.delivery_date, "delivery_slot", o.slot,
                    "discount_amount", String.valueOf(o.discount),
                    "payment_option_name", o.payment_type.equals("card") ? "Credit card" : o.payment_type.equals("paypal") ? "PayPal" : "Cash on delivery",
                    "payment_option_price", "0", "sub_total", String.valueOf(o.sub_total), "total_price", String.valueOf(o.total), "paid", o.paid));
        return Res.ok(l);
    }

    /** Pays an unpaid order by its number with a card nonce. */
    Res payCashless(Req r) throws Exception {
        Store.Order o = Store.find(r.store.orders, x -> x.order_no.equalsIgnoreCase(r.p("order_number").trim()));
        String message = o == null ? "No order " + r.p("order_number") + "." : o.paid ? "Order " + o.order_no + " is already paid."
                : r.p("nonce").isEmpty() ? "The payment was declined." : !r.p("amount").trim().matches(o.total + "(\\.0+)?")
                ? "The amount due for " + o.order_no + " is " + o.total + "." : null;
        if (message != null) return Res.ok(obj("success", false, "message", message));
        o.paid = true;
        o.nonce = r.p("nonce");
        return Res.ok(obj("success", true, "message", "Order " + o.order_no + " is paid."));
    }

    /** A fresh client token for the payment SDK, as plain text. */
    Res clientToken(Req r) {
        String token = UUID.randomUUID().toString();
        r.store.client_tokens.add(token);
        return Res.text(200, token);
    }

    Res cards(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        List<Object> l = new ArrayList<>();
        for (Store.Card c : r.store.cards) if (c.user.equals(u.id)) l.add(Views.card(c));
        return Res.ok(l);
    }

    /** Saves a card verified by a nonce, sent with its number's last four digits only. */
    Res addCard(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        String digits = r.p("card_number").replaceAll("[^0-9]", "");
        if (digits.length() != 4) return Res.error(400, "Send the card's last four digits only.");
        if (r.p("nonce").isEmpty()) return Res.error(400, "The card could not be verified.");
        Store.Card c = new Store.Card();
        c.id = r.store.nextId(); c.user = u.id; c.customer = r.p("customer").trim();
        c.number = "XXXX XXXX XXXX " + digits;
        r.store.cards.add(c);
        return Res.ok(Views.card(c));
    }
}
