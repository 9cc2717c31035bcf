package backend;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The backend stand-in's state, all in memory: the seed data of stubs/data/seed.json, then every
 * user, note, list, feed, comment, address, order and card that requests add or change.
 */
public class Store {

    public static class Shop { public String currency, currency_sign, country; public int delivery_fee, free_delivery_from; }
    public static class Country {
        public String id, name, code, currency_code, currency_sign, time_zone, support_mobile, maturity_age;
        public int credit_on_register, credit_for_one_buck, credit_for_referer_after_purchase, credit_for_wine_note_after_approved;
        /** Lower bounds of the price filter's ranges; the last range is open. */
        public List<Integer> prices = new ArrayList<>();
    }
    /** Wine types, style tags, grapes, volumes, food categories and stores. */
    public static class Item { public String id, name, type = "", group = "", aging = "", weight = "", url = ""; }
    public static class Product {
        public String id, year, volume, store;
        public int price, days;
        public boolean in_stock, buy_with_epicurio, express;
    }
    public static class Wine {
        /** label: the main colour of its label ("#rrggbb"), which the scan matching compares. */
        public String id, label, name, winery, region, country, type, rating, aging, alcohol;
        public List<String> grapes = new ArrayList<>(), tags = new ArrayList<>(), categories = new ArrayList<>();
        public List<Product> products = new ArrayList<>();
    }
    public static class User {
        public String id, token, email, password = "", first_name, last_name, gender = "", country, phone;
        public String facebook_id = "", google_id = "", linkedin_id = "", birth_date = "", role = "", referal_code, referred_by = "";
        public String status = "active";
        public int earned_credits, pending_credits, password_resets;
        public byte[] avatar;
        public Set<String> favourites = new LinkedHashSet<>(), cellar = new LinkedHashSet<>();
        public Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
        public String cart = "[]";
    }
    public static class Note {
        public String id, user, wine = "", comment = "", rating = "", year = "", private_note = "", drinking_with = "", distributor = "", at;
        public byte[] scan;
    }
    public static class WineList { public String id, user, name, description = ""; public List<String> categories = new ArrayList<>(), wines = new ArrayList<>(); }
    /** A news feed post: Text, Link, Image, Video, or made by the store: Testing (a note) and Friendship. */
    public static class Feed {
        public String id, user, type, title = "", description = "", content = "", image = "", note = "", friend = "", at;
        public Set<String> likes = new LinkedHashSet<>();
    }
    public static class Comment { public String id, feed, user, body, at; }
    public static class Slot {
        public int id, fee = -1;
        public String name, sub_title = "", from, to;
        public boolean pickup, point, express;
    }
    /** A pick-up point; hours run Monday to Sunday, "" when closed. */
    public static class Point { public String identifiant, nom, address1, address2 = "", zip, latitude, longitude; public List<String> hours = new ArrayList<>(); }
    public static class Address { public int id; public String user = "", first_name, last_name, contact_number = "", postal_code, unit = "", street = "", country; }
    public static class Discount { public String code; public int percent, amount, min_subtotal; }
    public static class Order {
        public String id, order_no, user, cart, payment_type, delivery_date, slot, note, mobile, address, point, discount_code, nonce, card, at;
        public int sub_total, delivery_fee, discount, total;
        public boolean paid;
    }
    public static class Card { public String id, user, customer, number; }
    public static class Scan { public String id, user, zone, at; public byte[] image; }

    public Shop shop;
    public Map<String, String> geo_ip = new LinkedHashMap<>();
    public Map<String, Object> banner = new LinkedHashMap<>();
    public List<Object> slider_images = new ArrayList<>();
    public List<Country> countries = new ArrayList<>();
    public List<Item> types = new ArrayList<>(), tags = new ArrayList<>(), grapes = new ArrayList<>(), volumes = new ArrayList<>(),
            categories = new ArrayList<>(), stores = new ArrayList<>();
    public List<Wine> wines = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    /** "a,b" pairs: friends both ways, invites from a to b. */
    public Set<String> friends = new LinkedHashSet<>(), invites = new LinkedHashSet<>();
    public List<Note> notes = new ArrayList<>();
    public List<WineList> lists = new ArrayList<>();
    public List<Feed> feeds = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Slot> slots = new ArrayList<>();
    public List<Point> pickup_points = new ArrayList<>();
    public List<Address> pickup_addresses = new ArrayList<>(), addresses = new ArrayList<>();
    public List<Discount> discounts = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<Scan> scans = new ArrayList<>();
    /** Price requests and other statistics: type, wine_id, user. */
    public List<Map<String, String>> statistics = new ArrayList<>();
    public Set<String> client_tokens = new LinkedHashSet<>();
    public String loaded_at;
    int seq = 1000;

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            Store s = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(in, Store.class);
            s.loaded_at = now();
            for (String f : new ArrayList<>(s.friends)) s.friends.add(f.split(",")[1] + "," + f.split(",")[0]);
            for (Note n : s.notes) if (!n.wine.isEmpty()) s.noteFeed(n);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    String nextId() { return String.valueOf(++seq); }

    static <T> T find(List<T> list, java.util.function.Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    User user(String id) { return id == null ? null : find(users, u -> u.id.equals(id)); }
    User byEmail(String email) { return find(users, u -> u.email.equalsIgnoreCase(email.trim())); }
    User byToken(String token) { return token == null || token.isEmpty() ? null : find(users, u -> token.equals(u.token)); }
    Wine wine(String id) { return find(wines, w -> w.id.equals(id)); }
    Country country(String id) { return find(countries, c -> c.id.equals(id)); }
    Item item(List<Item> list, String id) { return find(list, i -> i.id.equals(id)); }
    Feed feed(String id) { return find(feeds, f -> f.id.equals(id)); }

    /** The wine and product of a product id, or null. */
    Object[] product(String id) {
        for (Wine w : wines) for (Product p : w.products) if (p.id.equals(id)) return new Object[]{w, p};
        return null;
    }

    void noteFeed(Note n) {
        Feed f = new Feed();
        f.id = nextId(); f.user = n.user; f.type = "Testing"; f.note = n.id; f.at = n.at;
        feeds.add(f);
    }

    void friendshipFeed(User u, User friend) {
        Feed f = new Feed();
        f.id = nextId(); f.user = u.id; f.type = "Friendship"; f.friend = friend.id; f.at = now();
        feeds.add(f);
    }

    boolean isFriend(String a, String b) { return friends.contains(a + "," + b); }
    List<User> friendsOf(User u) {
        List<User> l = new ArrayList<>();
        for (User o : users) if (isFriend(u.id, o.id)) l.add(o);
        return l;
    }
    List<Note> notesOf(User u) {
        List<Note> l = new ArrayList<>();
        for (Note n : notes) if (n.user.equals(u.id)) l.add(n);
        return l;
    }
    /** Average of the numeric ratings of a user's notes, "0" with none. */
    String rating(List<Note> notes) {
        int sum = 0, count = 0;
        for (Note n : notes) if (n.rating.matches("\\d+")) { sum += Integer.parseInt(n.rating); count++; }
        return String.valueOf(count == 0 ? 0 : Math.round((float) sum / count));
    }
    /** Bloggers keep their seed role; others have a level from their note count. */
    String role(User u, int n) {
        if (!u.role.isEmpty()) return u.role;
        return n < 5 ? "Beginner" : n < 20 ? "Enthusiast" : "Connoisseur";
    }
    /** Price range labels of a country, e.g. "S$30 - S$60" and "Over S$100". */
    List<String> priceRange(Country c) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < c.prices.size(); i++)
            l.add(i + 1 < c.prices.size() ? c.currency_sign + c.prices.get(i) + " - " + c.currency_sign + c.prices.get(i + 1)
                    : "Over " + c.currency_sign + c.prices.get(i));
        return l;
    }
}
