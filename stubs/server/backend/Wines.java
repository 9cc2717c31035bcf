package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import backend.Backend.Req;
import backend.Backend.Res;

import static backend.Backend.obj;
import static backend.Backend.page;

/**
 * Backend stand-in: wine types, categories, wines and their search, tasting notes, favourites,
 * cellar, scans and wine lists.
 */
class Wines {

    Res wineTypes(Req r) throws Exception {
        List<Object> types = new ArrayList<>();
        for (Store.Item t : r.store.types) {
            List<Object> tags = new ArrayList<>();
            for (Store.Item tag : r.store.tags)
                if (tag.type.equals(t.id)) tags.add(obj("id", tag.id, "name", tag.name, "icon", Views.MEDIA + "tag/" + tag.id + ".png"));
            types.add(obj("id", t.id, "name", t.name, "tags", tags));
        }
        return Res.ok(obj("slider_images", r.store.slider_images, "banner", r.store.banner, "wine_types", types));
    }

    Res categories(Req r) throws Exception {
        List<Object> l = new ArrayList<>();
        for (Store.Item c : r.store.categories) l.add(obj("id", c.id, "name", c.name, "icon", Views.MEDIA + "category/" + c.id + ".png"));
        return Res.ok(l);
    }

    Res categoryLists(Req r) throws Exception {
        String id = r.groups.get(0);
        if (r.store.item(r.store.categories, id) == null) return Res.error(404, "No such category");
        List<Object> l = new ArrayList<>();
        for (Store.WineList list : r.store.lists) if (list.categories.contains(id)) l.add(Views.list(r.store, list, r.user()));
        return Res.ok(obj("wine_lists", l));
    }

    Res categoryWines(Req r) throws Exception {
        String id = r.groups.get(0);
        if (r.store.item(r.store.categories, id) == null) return Res.error(404, "No such category");
        List<Object> l = new ArrayList<>();
        for (Store.Wine w : r.store.wines) if (w.categories.contains(id)) l.add(Views.wine(r.store, w, r.user(), null));
        return Res.ok(obj("wines", l));
    }

    private static List<String> ids(Req r, String filter) {
        String v = r.p("filters[" + filter + "]").trim();
        return v.isEmpty() ? null : Arrays.asList(v.split("\\s*,\\s*"));
    }

    /** One hit per wine with its cheapest product that passes the filters; ten per offset (page), 404 when none. */
    Res search(Req r) throws Exception {
        Store s = r.store;
        Store.User viewer = r.user();
        List<String> countries = ids(r, "country"), types = ids(r, "type"), grapes = ids(r, "grape"), volumes = ids(r, "volume"),
                prices = ids(r, "price");
        String availability = r.p("filters[availability]"), tag = r.p("filters[tag]");
        Store.Country priced = s.country(viewer == null ? s.shop.country : viewer.country);
        List<Object[]> hits = new ArrayList<>();
        for (Store.Wine w : s.wines) {
            String text = w.name + " " + w.winery + " " + w.region + " " + Views.countryName(s, w.country) + " "
                    + s.item(s.types, w.type).name + " " + Views.grapes(s, w);
            if (!Views.matches(r.p("query"), text) || countries != null && !countries.contains(w.country)
                    || types != null && !types.contains(w.type) || grapes != null && Collections.disjoint(grapes, w.grapes)
                    || !tag.isEmpty() && !w.tags.contains(tag)) continue;
            Store.Product best = null;
            for (Store.Product p : w.products)
                if ((volumes == null || volumes.contains(p.volume)) && inPrice(priced, prices, p.price) && available(p, availability)
                        && (best == null || p.price < best.price)) best = p;
            if (best != null) hits.add(new Object[]{w, best});
        }
        if ("1".equals(r.p("filters[sort]")))
            hits.sort(Comparator.comparing(h -> -Integer.parseInt(((Store.Wine) h[0]).rating)));
        else if ("2".equals(r.p("filters[sort]")))
            hits.sort(Comparator.comparing(h -> ((Store.Product) h[1]).price));
        // the app shows its "no results" message for a first page that is not 200
        if (hits.isEmpty() && r.page("offset") == 1) return Res.error(404, "No wine matches the search");
        List<Object> l = new ArrayList<>();
        for (Object[] h : page(hits, r.page("offset"))) {
            Store.Wine w = (Store.Wine) h[0];
            Store.Product p = (Store.Product) h[1];
            Store.Item store = s.item(s.stores, p.store);
            l.add(obj("wine", obj("id", w.id, "name", w.name, "winery", w.winery, "region", w.region,
                    "country", Views.countryName(s, w.country), "type", s.item(s.types, w.type).name, "type_id", w.type,
                    "rating", w.rating), "purchase", Views.purchase(s, w, p), "store", obj("id", store.id, "name", store.name)));
        }
        return Res.ok(l);
    }

    /** Price filter ids are indexes into the country's price ranges. */
    private static boolean inPrice(Store.Country c, List<String> ranges, int price) {
        if (ranges == null) return true;
        for (String range : ranges) {
            int i = Integer.parseInt(range);
            if (i < c.prices.size() && price >= c.prices.get(i) && (i + 1 == c.prices.size() || price < c.prices.get(i + 1))) return true;
        }
        return false;
    }

    /** The availability filter; the app sends "epicurio" by default and "epicruio" for "available later". */
    private static boolean available(Store.Product p, String filter) {
        switch (filter) {
            case "all": return true;
            case "today": return p.in_stock && p.days == 0;
            case "tomorrow": return p.in_stock && p.days <= 1;
            case "overmorrow": return p.in_stock && p.days <= 2;
            case "epicruio": return !p.in_stock || p.days > 2;
            case "express": return p.in_stock && p.express;
            default: return p.in_stock && p.buy_with_epicurio;
        }
    }

    /** A user's wines by flag (case ignored), in WineModel2's keys, ten per page. */
    Res myWines(Req r) throws Exception {
        Store s = r.store;
        Store.User viewer = r.user();
        if (viewer == null) return Res.unauthorized();
        Store.User owner = r.p("user_id").isEmpty() ? viewer : s.user(r.p("user_id"));
        if (owner == null) return Res.error(404, "No such user");
        String flag = r.p("flag").toLowerCase();
        if (!Arrays.asList("tasted", "rated", "all", "wishlist", "cellar", "purchased", "friend").contains(flag))
            return Res.error(400, "Unknown flag");
        List<Object[]> rows = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        List<Store.Note> notes = s.notesOf(owner);
        Collections.reverse(notes);
        if (flag.equals("tasted") || flag.equals("rated") || flag.equals("all"))
            for (Store.Note n : notes)
                if (!n.wine.isEmpty() && (!flag.equals("rated") || !n.rating.isEmpty()) && (!flag.equals("all") || seen.add(n.wine)))
                    rows.add(new Object[]{s.wine(n.wine), n});
                else if (n.wine.isEmpty() && flag.equals("tasted") && r.p("query").isEmpty())
                    rows.add(new Object[]{null, n}); // a scan no wine is matched to yet
        Set<String> wines = new LinkedHashSet<>();
        if (flag.equals("wishlist") || flag.equals("all")) wines.addAll(owner.favourites);
        if (flag.equals("cellar") || flag.equals("all")) wines.addAll(owner.cellar);
        if (flag.equals("purchased") || flag.equals("all"))
            for (Store.Order o : s.orders)
                if (o.user.equals(owner.id))
                    for (Object[] line : Shop.lines(s, o.cart)) wines.add(((Store.Wine) line[0]).id);
        if (flag.equals("friend"))
            for (Store.Note n : s.notes)
                if (!n.wine.isEmpty() && s.isFriend(owner.id, n.user)) wines.add(n.wine);
        for (String id : wines) if (seen.add(id)) rows.add(new Object[]{s.wine(id), latestNote(notes, id)});
        List<Object> l = new ArrayList<>();
        for (Object[] row : rows) {
            Store.Wine w = (Store.Wine) row[0];
            if (w == null)
                l.add(Views.unmatched(s, (Store.Note) row[1]));
            else if (Views.matches(r.p("query"), w.name + " " + w.winery + " " + w.region))
                l.add(Views.wine2(s, w, viewer, (Store.Note) row[1]));
        }
        return Res.ok(page(l, r.page("page")));
    }

    /** WineDetailModel: the wine, its notes as comments and one store row per product (stores and other_products_of_wine align). */
    Res detail(Req r) throws Exception {
        Store s = r.store;
        Store.Wine w = s.wine(r.groups.get(0));
        if (w == null) return Res.error(404, "No such wine");
        Store.User viewer = r.user();
        Store.Product p = Views.main(w);
        Store.Item type = s.item(s.types, w.type);
        List<Object> comments = new ArrayList<>(), stores = new ArrayList<>(), products = new ArrayList<>();
        int rated = 0, friendSum = 0, friendCount = 0;
        for (Store.Note n : s.notes) {
            if (!n.wine.equals(w.id)) continue;
            comments.add(obj("writer", Views.user(s, s.user(n.user), viewer, true), "note", obj("comment", n.comment, "rating", n.rating)));
            if (!n.rating.matches("\\d+")) continue;
            rated++;
            if (viewer != null && s.isFriend(viewer.id, n.user)) { friendSum += Integer.parseInt(n.rating); friendCount++; }
        }
        for (Store.Product o : w.products) {
            Store.Item store = s.item(s.stores, o.store);
            stores.add(obj("wine", obj("wine_id", w.id, "name", w.name, "winery", w.winery, "region", w.region,
                    "country", Views.countryName(s, w.country), "type", type.name, "type_id", type.id),
                    "purchase", Views.purchase(s, w, o), "store", obj("id", store.id, "name", store.name)));
            products.add(Views.product(s, w, o));
        }
        return Res.ok(obj("id", w.id, "url", "https://wineshop.example/wine/" + w.id, "wine_id", w.id, "title", w.winery + " " + w.name,
                "name", w.name, "picture", Views.picture(w), "world_rating", w.rating, "year", p == null ? "" : p.year,
                "volume", p == null ? "" : s.item(s.volumes, p.volume).name, "product_id", p == null ? "" : p.id,
                "winery", w.winery, "region", w.region, "country", Views.countryName(s, w.country), "currency", s.shop.currency,
                "currency_sign", s.shop.currency_sign, "available_in_country", String.valueOf(p != null && p.in_stock),
                "type", type.name, "new_type", type.name, "type_id", type.id, "third_party_url", p == null ? "" : Views.thirdPartyUrl(s, p),
                "grapes", Views.grapes(s, w), "friend_rating", friendCount == 0 ? "-" : String.valueOf(Math.round((float) friendSum / friendCount)),
                "friend_rating_count", friendCount, "world_rating_count", rated, "price", p == null ? 0 : p.price,
                "buy_with_epicurio", p != null && p.buy_with_epicurio, "favourite", viewer != null && viewer.favourites.contains(w.id),
                "cellar", viewer != null && viewer.cellar.contains(w.id), "in_stock", p != null && p.in_stock,
                "comments", comments, "stores", stores, "other_products_of_wine", products, "pairings", new ArrayList<>()));
    }

    /** WineSuggestionModel: other wines of the same type, best rated first. */
    Res suggestions(Req r) throws Exception {
        Store.Wine w = r.store.wine(r.groups.get(0));
        if (w == null) return Res.error(404, "No such wine");
        List<Store.Wine> similar = new ArrayList<>();
        for (Store.Wine o : r.store.wines) if (o != w && o.type.equals(w.type)) similar.add(o);
        similar.sort(Comparator.comparing(o -> -Integer.parseInt(o.rating)));
        List<Object> l = new ArrayList<>();
        for (Store.Wine o : similar) l.add(Views.wine2(r.store, o, r.user(), null));
        return Res.ok(l);
    }

    private static Store.Note latestNote(List<Store.Note> newestFirst, String wine) {
        return Store.find(newestFirst, n -> n.wine.equals(wine));
    }

    Res postNote(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        Store.Note n = new Store.Note();
        n.id = r.store.nextId();
        n.user = u.id;
        n.at = Store.now();
        Res bad = fill(r, n);
        if (bad != null) return bad;
        r.store.notes.add(n);
        if (!n.wine.isEmpty()) r.store.noteFeed(n);
        return Res.ok(note(r.store, n, u));
    }

    /** Edits the caller's own note. */
    Res editNote(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        Store.Note n = Store.find(r.store.notes, x -> x.id.equals(r.groups.get(0)));
        if (n == null) return Res.error(404, "No such wine note");
        if (!n.user.equals(u.id)) return Res.error(403, "Not your wine note");
        Store.Note edited = new Store.Note();
        edited.wine = n.wine;
        Res bad = fill(r, edited);
        if (bad != null) return bad;
        n.wine = edited.wine; n.comment = edited.comment; n.private_note = edited.private_note; n.drinking_with = edited.drinking_with;
        n.distributor = edited.distributor; n.rating = edited.rating; n.year = edited.year;
        if (edited.scan != null) n.scan = edited.scan;
        if (!n.wine.isEmpty() && Store.find(r.store.feeds, f -> n.id.equals(f.note)) == null) r.store.noteFeed(n);
        return Res.ok(note(r.store, n, u));
    }

    /** Copies the note's fields from the request; a wine_id of "" keeps the note's wine, if any. */
    private static Res fill(Req r, Store.Note n) {
        if (!r.p("wine_id").isEmpty()) n.wine = r.p("wine_id");
        if (!n.wine.isEmpty() && r.store.wine(n.wine) == null) return Res.error(404, "No such wine");
        if (!r.p("rating").matches("|\\d{1,2}|100")) return Res.error(400, "Rating must be 0 to 100");
        n.comment = r.p("comment"); n.private_note = r.p("private_note"); n.drinking_with = r.p("drinking_with");
        n.distributor = r.p("distributor"); n.rating = r.p("rating"); n.year = r.p("year");
        n.scan = r.files.get("scan");
        return null;
    }

    private static Map<String, Object> note(Store s, Store.Note n, Store.User u) {
        List<Store.Note> notes = s.notesOf(u);
        return obj("id", n.id, "wine_id", n.wine, "comment", n.comment, "rating", n.rating, "year", n.year, "created_at", n.at,
                "writer", obj("wine_note_count", String.valueOf(notes.size()), "friend_count", String.valueOf(s.friendsOf(u).size()),
                        "rating", s.rating(notes), "role", s.role(u, notes.size())));
    }

    Res noteImage(Req r) {
        Store.Note n = Store.find(r.store.notes, x -> x.id.equals(r.groups.get(0)));
        return n == null || n.scan == null ? Res.error(404, "No image") : new Res(200, n.scan, "image/jpeg");
    }

    /** Adds wine_id to the caller's favourites (wishlist) or cellar. */
    Res save(Req r, boolean favourite) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        if (r.store.wine(r.p("wine_id")) == null) return Res.error(404, "No such wine");
        (favourite ? u.favourites : u.cellar).add(r.p("wine_id"));
        return Res.ok(obj("wine_id", r.p("wine_id"), "count", (favourite ? u.favourites : u.cellar).size()));
    }

    Res unsave(Req r, boolean favourite) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        String id = r.groups.get(0);
        if (r.store.wine(id) == null) return Res.error(404, "No such wine");
        (favourite ? u.favourites : u.cellar).remove(id);
        return Res.ok(obj("wine_id", id, "count", (favourite ? u.favourites : u.cellar).size()));
    }

    /** Records a statistic such as "Request Price" for a wine. */
    Res statistics(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        if (r.store.wine(r.p("wine_id")) == null) return Res.error(404, "No such wine");
        if (r.p("type").isEmpty()) return Res.error(400, "Missing type");
        Map<String, String> st = new java.util.LinkedHashMap<>();
        st.put("type", r.p("type")); st.put("wine_id", r.p("wine_id")); st.put("user", u.id); st.put("at", Store.now());
        r.store.statistics.add(st);
        return Res.ok(obj("id", String.valueOf(r.store.statistics.size())));
    }

    /** Keeps a label scan; with the wine it matches, if any. */
    Res scan(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        byte[] image = r.files.get("scan");
        if (image == null || image.length == 0) return Res.error(400, "Missing scan");
        Store.Scan sc = new Store.Scan();
        sc.id = r.store.nextId(); sc.user = u.id; sc.zone = r.p("zone"); sc.at = Store.now(); sc.image = image;
        r.store.scans.add(sc);
        Map<String, Object> m = obj("id", sc.id, "created_at", sc.at);
        Store.Wine w = match(r.store, ImageIO.read(new ByteArrayInputStream(image)));
        if (w != null) m.put("wine", obj("id", w.id, "name", w.name, "winery", w.winery, "picture", Views.picture(w)));
        return Res.ok(m);
    }

    /** The wine whose label colour is nearest the photo's average colour, if within 40; else null. */
    private static Store.Wine match(Store s, BufferedImage photo) {
        if (photo == null) return null;
        long[] sum = new long[3];
        for (int y = 0; y < photo.getHeight(); y++)
            for (int x = 0; x < photo.getWidth(); x++)
                for (int c = 0; c < 3; c++) sum[c] += photo.getRGB(x, y) >> (16 - 8 * c) & 255;
        Store.Wine best = null;
        double nearest = 40;
        for (Store.Wine w : s.wines) {
            int label = Integer.parseInt(w.label.substring(1), 16);
            double d = 0;
            for (int c = 0; c < 3; c++) d += Math.pow(sum[c] / ((double) photo.getWidth() * photo.getHeight()) - (label >> (16 - 8 * c) & 255), 2);
            if (Math.sqrt(d) < nearest) { nearest = Math.sqrt(d); best = w; }
        }
        return best;
    }

    Res lists(Req r) throws Exception {
        List<Object> l = new ArrayList<>();
        for (Store.WineList list : page(r.store.lists, r.page("page"))) l.add(Views.list(r.store, list, r.user()));
        return Res.ok(l);
    }

    Res list(Req r) throws Exception {
        Store.WineList list = Store.find(r.store.lists, x -> x.id.equals(r.groups.get(0)));
        if (list == null) return Res.error(404, "No such wine list");
        Map<String, Object> m = Views.list(r.store, list, r.user());
        List<Object> wines = new ArrayList<>();
        for (String id : list.wines) wines.add(Views.wine(r.store, r.store.wine(id), r.user(), null));
        m.remove("user");
        m.put("wines", wines);
        m.put("user", Views.user(r.store, r.store.user(list.user), r.user(), false));
        return Res.ok(m);
    }

    /** MyWineListModel: the caller's own lists, ten per page. */
    Res myLists(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        List<Store.WineList> mine = new ArrayList<>();
        for (Store.WineList list : r.store.lists) if (list.user.equals(u.id)) mine.add(list);
        List<Object> l = new ArrayList<>();
        for (Store.WineList list : page(mine, r.page("page"))) {
            Map<String, Object> m = Views.list(r.store, list, u);
            l.add(obj("id", m.get("id"), "name", m.get("name"), "picture", m.get("picture")));
        }
        return Res.ok(l);
    }

    /** A new, empty list of the caller's. */
    Res createList(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        if (r.p("name").trim().isEmpty()) return Res.error(400, "Missing name");
        Store.WineList list = new Store.WineList();
        list.id = r.store.nextId();
        list.user = u.id;
        list.name = r.p("name").trim();
        r.store.lists.add(list);
        return Res.ok(Views.list(r.store, list, u));
    }

    /** Adds a wine to one of the caller's own lists. */
    Res addToList(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        Store.WineList list = Store.find(r.store.lists, x -> x.id.equals(r.groups.get(0)));
        if (list == null || r.store.wine(r.groups.get(1)) == null) return Res.error(404, "No such wine list or wine");
        if (!list.user.equals(u.id)) return Res.error(403, "Not your wine list");
        if (!list.wines.contains(r.groups.get(1))) list.wines.add(r.groups.get(1));
        return Res.ok(obj("id", list.id, "wine_count", list.wines.size()));
    }
}
