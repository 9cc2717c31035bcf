package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.obj;

/** Backend stand-in: the JSON shapes the app's models read, built from the Store's entities. */
class Views {

    static final String MEDIA = "https://app.example/uploads/";

    static String avatar(Store.User u) { return MEDIA + "avatar/" + u.id + ".jpg"; }
    static String picture(Store.Wine w) { return MEDIA + "wine/" + w.id + ".jpg"; }

    static String countryName(Store s, String id) {
        Store.Country c = s.country(id);
        return c == null ? "" : c.name;
    }

    /** The signed-in user's own record, as register answers it. */
    static Map<String, Object> me(Store s, Store.User u) {
        Store.Country c = s.country(u.country);
        List<Store.Note> notes = s.notesOf(u);
        return obj("authentication_token", u.token, "id", u.id, "avatar", avatar(u), "first_name", u.first_name,
                "last_name", u.last_name, "country_id", u.country, "country_name", c.name, "facebook_id", u.facebook_id,
                "gender", u.gender, "email", u.email, "birth_date", u.birth_date, "level", s.role(u, notes.size()), "referal_code", u.referal_code,
                "friend_count", String.valueOf(s.friendsOf(u).size()), "pending_credits", String.valueOf(u.pending_credits),
                "earned_credits", String.valueOf(u.earned_credits), "wine_note_count", String.valueOf(notes.size()),
                "rating", s.rating(notes), "score", String.valueOf(10 * notes.size()), "phone", u.phone,
                "price_range", s.priceRange(c));
    }

    static Map<String, Object> card(Store.Card c) {
        return obj("card_id", c.id, "customer_name", c.customer, "card_number", c.number);
    }

    /** follow, followed (invited by the viewer) or friend, as the viewer sees {@code u}. */
    static String friendship(Store s, Store.User u, Store.User viewer) {
        if (viewer == null) return "follow";
        if (s.isFriend(viewer.id, u.id)) return "friend";
        return s.invites.contains(viewer.id + "," + u.id) ? "followed" : "follow";
    }

    /** UserModel; with {@code writer} the WriterModel, which adds testing_count. */
    static Map<String, Object> user(Store s, Store.User u, Store.User viewer, boolean writer) {
        String status = friendship(s, u, viewer);
        List<Store.Note> notes = s.notesOf(u);
        Map<String, Object> m = obj("id", u.id, "first_name", u.first_name, "last_name", u.last_name, "avatar", avatar(u),
                "friend_count", String.valueOf(s.friendsOf(u).size()), "wine_note_count", String.valueOf(notes.size()),
                "rating", s.rating(notes), "role", s.role(u, notes.size()), "country", countryName(s, u.country), "friendship_status", status,
                "followed", !"follow".equals(status), "status", u.status);
        if (writer) m.put("testing_count", String.valueOf(notes.size()));
        return m;
    }

    /** The product sold for a wine: the first in stock, else the first. */
    static Store.Product main(Store.Wine w) {
        for (Store.Product p : w.products) if (p.in_stock) return p;
        return w.products.isEmpty() ? null : w.products.get(0);
    }

    static String delivery(Store.Product p) {
        if (!p.in_stock) return "Available in " + p.days + " days";
        return p.days == 0 ? "Delivered today" : p.days == 1 ? "Delivered tomorrow" : "Delivered in " + p.days + " days";
    }

    static String availability(Store.Product p) {
        return p.days == 0 ? "today" : p.days == 1 ? "tomorrow" : p.days == 2 ? "overmorrow" : "later";
    }

    static String grapes(Store s, Store.Wine w) {
        List<String> names = new ArrayList<>();
        for (String g : w.grapes) names.add(s.item(s.grapes, g).name);
        return String.join(", ", names);
    }

    static String thirdPartyUrl(Store s, Store.Product p) {
        return p.buy_with_epicurio ? "" : s.item(s.stores, p.store).url + "/" + p.id;
    }

    /** WineModel2's keys, all it accepts; {@code note} is the wine_note shown with it, or null. */
    static Map<String, Object> wine2(Store s, Store.Wine w, Store.User viewer, Store.Note note) {
        Store.Product p = main(w);
        Store.Item type = s.item(s.types, w.type);
        boolean inCountry = viewer == null || viewer.country.equals(s.shop.country);
        return obj("id", w.id, "slug", slug(w.winery + " " + w.name), "title", w.winery + " " + w.name, "name", w.name,
                "picture", picture(w), "world_rating", w.rating,
                "year", note != null && !note.year.isEmpty() ? note.year : p == null ? "" : p.year,
                "volume", p == null ? "" : s.item(s.volumes, p.volume).name, "product_id", p == null ? "" : p.id,
                "winery", w.winery, "region", w.region, "country", countryName(s, w.country),
                "currency", s.shop.currency, "currency_sign", s.shop.currency_sign,
                "available_in_country", String.valueOf(p != null && p.in_stock), "type", type.name, "new_type", type.name,
                "type_id", type.id, "third_party_url", p == null ? "" : thirdPartyUrl(s, p), "grapes", grapes(s, w),
                "comment", note == null ? "" : note.comment, "delivery_time", p == null ? "" : delivery(p),
                "wine_note_id", note == null ? "" : note.id,
                "available_for_user", p != null && p.in_stock && inCountry,
                "favourite", viewer != null && viewer.favourites.contains(w.id),
                "cellar", viewer != null && viewer.cellar.contains(w.id), "product_found", p != null,
                "buy_with_epicurio", p != null && p.buy_with_epicurio ? 1 : 0, "price", p == null ? 0 : p.price,
                "product_count", w.products.size(),
                "wine_note", note == null ? null : obj("id", note.id, "comment", note.comment, "rating", note.rating, "year", note.year));
    }

    /** A scanned note with no wine yet: WineModel2's keys, empty (id "") but for the note and its photo. */
    static Map<String, Object> unmatched(Store s, Store.Note n) {
        Map<String, Object> m = wine2(s, s.wines.get(0), null, n);
        m.replaceAll((k, v) -> v instanceof String ? "" : v instanceof Boolean ? false : v instanceof Integer ? 0 : v);
        m.put("picture", n.scan == null ? "" : MEDIA + "note/" + n.id + ".jpg");
        m.put("wine_note_id", n.id);
        return m;
    }

    /** WineModel: WineModel2's keys plus message, aging, alcohol_percentage and the products' years. */
    static Map<String, Object> wine(Store s, Store.Wine w, Store.User viewer, Store.Note note) {
        Map<String, Object> m = wine2(s, w, viewer, note);
        List<Object> years = new ArrayList<>();
        for (Store.Product p : w.products) years.add(obj("year", p.year));
        m.put("message", m.get("delivery_time"));
        m.put("aging", w.aging);
        m.put("alcohol_percentage", w.alcohol);
        m.put("products", years);
        return m;
    }

    /** OtherProductModel. */
    static Map<String, Object> product(Store s, Store.Wine w, Store.Product p) {
        long views = s.statistics.stream().filter(st -> w.id.equals(st.get("wine_id"))).count();
        return obj("id", p.id, "wine_id", w.id, "store_id", p.store, "external_id", p.buy_with_epicurio ? "" : p.id,
                "approved_picture_id", "", "views", String.valueOf(views), "year", p.year, "url", "https://app.example/products/" + p.id,
                "availability", availability(p), "picture", picture(w), "volume", s.item(s.volumes, p.volume).name,
                "currency", s.shop.currency, "currency_sign", s.shop.currency_sign, "third_party_url", thirdPartyUrl(s, p),
                "message", delivery(p), "price", p.price, "in_stock", p.in_stock, "buy_with_epicurio", p.buy_with_epicurio ? 1 : 0,
                "is_express_delivery", p.express);
    }

    /** StorePurchaseModel. */
    static Map<String, Object> purchase(Store s, Store.Wine w, Store.Product p) {
        return obj("id", p.id, "year", p.year, "url", "https://app.example/products/" + p.id, "price", p.price, "currency", s.shop.currency,
                "currency_sign", s.shop.currency_sign, "picture", picture(w), "volume", s.item(s.volumes, p.volume).name,
                "volume_url", MEDIA + "volume/" + p.volume + ".png", "third_party_url", thirdPartyUrl(s, p),
                "in_stock", p.in_stock, "buy_with_epicurio", p.buy_with_epicurio ? 1 : 0, "is_express_delivery", p.express,
                "message", delivery(p));
    }

    /** A wine list as the org.json parses read it. */
    static Map<String, Object> list(Store s, Store.WineList l, Store.User viewer) {
        Store.Wine first = l.wines.isEmpty() ? null : s.wine(l.wines.get(0));
        return obj("id", l.id, "description", l.description, "name", l.name,
                "picture", first == null ? MEDIA + "list/" + l.id + ".jpg" : picture(first), "user", user(s, s.user(l.user), viewer, false));
    }

    /** ShippingItemModel. */
    static Map<String, Object> address(Store s, Store.Address a) {
        return obj("id", a.id, "first_name", a.first_name, "last_name", a.last_name, "contact_number", a.contact_number,
                "postal_code", a.postal_code, "unit", a.unit, "street", a.street, "country_name", countryName(s, a.country));
    }

    /** FeedModel: the post, its writer and, for Friendship posts, the new friend. */
    static Map<String, Object> feed(Store s, Store.Feed f, Store.User viewer) {
        long comments = s.comments.stream().filter(c -> c.feed.equals(f.id)).count();
        Map<String, Object> feed = obj("id", f.id, "type", f.type, "title", f.title, "description", f.description,
                "content", f.content, "timestamp", f.at, "votes", String.valueOf(f.likes.size()),
                "voted", viewer != null && f.likes.contains(viewer.id), "comments", String.valueOf(comments),
                "share_url", "https://app.example/feeds/" + f.id, "frame_detail", obj("image", f.image));
        if ("Testing".equals(f.type)) {
            Store.Note n = Store.find(s.notes, x -> x.id.equals(f.note));
            feed.put("content", n.comment);
            feed.put("wine_note", feedNote(s, n, viewer));
        }
        Map<String, Object> m = obj("feed", feed, "writer", user(s, s.user(f.user), viewer, true));
        if ("Friendship".equals(f.type)) {
            Store.User friend = s.user(f.friend);
            m.put("friend", obj("first_name", friend.first_name, "last_name", friend.last_name, "avatar", avatar(friend)));
        }
        return m;
    }

    /** NewsFeedWineNote: a tasting note with its wine. */
    static Map<String, Object> feedNote(Store s, Store.Note n, Store.User viewer) {
        Store.Wine w = s.wine(n.wine);
        Store.Product p = main(w);
        Store.Item type = s.item(s.types, w.type);
        boolean inList = false;
        if (viewer != null) for (Store.WineList l : s.lists) inList |= l.user.equals(viewer.id) && l.wines.contains(w.id);
        List<Object> products = new ArrayList<>();
        for (Store.Product o : w.products) products.add(product(s, w, o));
        return obj("id", n.id, "wine_id", w.id, "winery", w.winery, "country", countryName(s, w.country), "region", w.region,
                "name", w.name, "year", n.year, "image", n.scan != null ? MEDIA + "note/" + n.id + ".jpg" : picture(w),
                "comment", n.comment, "third_party_url", p == null ? "" : thirdPartyUrl(s, p), "currency", s.shop.currency,
                "currency_sign", s.shop.currency_sign, "type", type.name, "type_id", type.id, "new_type", type.name,
                "rating", n.rating, "wine_in_list", inList, "favourite", viewer != null && viewer.favourites.contains(w.id),
                "cellar", viewer != null && viewer.cellar.contains(w.id), "in_stock", p != null && p.in_stock,
                "buy_with_epicurio", p != null && p.buy_with_epicurio ? 1 : 0, "available_in_store", p != null,
                "price", p == null ? 0 : p.price, "other_products_of_wine", products);
    }

    static String slug(String text) {
        return text.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /** True when every word of {@code query} is in {@code text}, ignoring case. */
    static boolean matches(String query, String text) {
        for (String word : query.toLowerCase().trim().split("\\s+"))
            if (!text.toLowerCase().contains(word)) return false;
        return true;
    }
}
