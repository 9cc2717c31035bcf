package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import backend.Backend.Req;
import backend.Backend.Res;

import static backend.Backend.obj;
import static backend.Backend.page;

/** Backend stand-in: users, devices, reference data and friendships. */
class Users {

    Res register(Req r) throws Exception {
        Store s = r.store;
        String email = r.p("user[email]").trim();
        boolean social = !(r.p("user[facebook_id]") + r.p("user[google_id]") + r.p("user[linkedin_id]")).isEmpty();
        // A Facebook (Google, LinkedIn) sign-up may come with the email only: the country is then the caller's.
        String country = r.p("user[country_id]").isEmpty() && social ? geoCountry(r) : r.p("user[country_id]");
        if (!email.matches("[^@\\s]+@[^@\\s]+") || (r.p("user[password]").isEmpty() || r.p("user[first_name]").isEmpty()) && !social
                || s.country(country) == null)
            return Res.error(400, "Incomplete registration");
        if (s.byEmail(email) != null) return Res.error(403, "Email already registered");
        Store.User u = new Store.User();
        u.id = s.nextId();
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.email = email;
        u.password = r.p("user[password]");
        u.first_name = r.p("user[first_name]");
        u.last_name = r.p("user[last_name]");
        u.country = country;
        u.earned_credits = s.country(country).credit_on_register;
        u.gender = r.p("user[gender]");
        u.facebook_id = r.p("user[facebook_id]");
        u.google_id = r.p("user[google_id]");
        u.linkedin_id = r.p("user[linkedin_id]");
        u.avatar = r.files.get("user[avatar]");
        u.referal_code = "EPI" + u.id;
        Store.User referrer = Store.find(s.users, o -> o.referal_code.equalsIgnoreCase(r.p("referal_code")));
        if (referrer != null) u.referred_by = referrer.id;
        s.users.add(u);
        return Res.ok(Views.me(s, u));
    }

    Res profile(Req r) throws Exception {
        Store.User u = r.store.user(r.groups.get(0));
        if (u == null) return Res.error(404, "No such user");
        Map<String, Object> m = Views.user(r.store, u, r.user(), false);
        m.put("country_name", m.get("country"));
        return Res.ok(m);
    }

    /** 200 when the e-mail is registered (a reset mail is counted), 201 when it is not. */
    Res requestPasswordReset(Req r) throws Exception {
        Store.User u = r.store.byEmail(r.p("email"));
        if (u == null) return Res.error(201, "Invalid email");
        u.password_resets++;
        return Res.ok(obj("message", "Password reset instructions sent to " + u.email));
    }

    Res checkFacebookId(Req r) throws Exception {
        Store.User u = Store.find(r.store.users, o -> o.facebook_id.equals(r.groups.get(0)));
        return u == null ? Res.error(404, "No user with this Facebook id") : Res.ok(Views.me(r.store, u));
    }

    /** Email and password login; answers the user as registration does. */
    Res signIn(Req r) throws Exception {
        Store.User u = r.store.byEmail(r.p("email"));
        if (u == null || u.password.isEmpty() || !u.password.equals(r.p("password"))) return Res.error(401, "Wrong email or password");
        return Res.ok(Views.me(r.store, u));
    }

    /** Edits the caller's details (MyDetail); the answer is the caller's record as register gives it. */
    Res update(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null || !u.id.equals(r.groups.get(0))) return Res.unauthorized();
        if (r.p("user[first_name]").trim().isEmpty() || r.store.country(r.p("user[country_id]")) == null)
            return Res.error(400, "First name and country are required");
        if (!r.p("user[birth_date]").matches("(\\d{4}-\\d{2}-\\d{2})?")) return Res.error(400, "Birth date must be yyyy-MM-dd");
        u.first_name = r.p("user[first_name]").trim();
        u.last_name = r.p("user[last_name]").trim();
        u.phone = r.p("user[phone]").trim();
        u.gender = r.p("user[gender]");
        u.country = r.p("user[country_id]");
        u.birth_date = r.p("user[birth_date]");
        return Res.ok(Views.me(r.store, u));
    }

    /**
     * link, merge or unlink the caller's Facebook id. A link of an id that another user holds
     * answers 400 with that user's id; merge then moves that user's account into the caller's.
     */
    Res facebook(Req r) throws Exception {
        Store s = r.store;
        Store.User me = r.user();
        if (me == null) return Res.unauthorized();
        String fb = r.p("facebook_id");
        String action = r.groups.get(0);
        if ("unlink".equals(action)) {
            if (me.facebook_id.isEmpty()) return Res.error(403, "Not linked with Facebook");
            me.facebook_id = "";
            return Res.ok(Views.me(s, me));
        }
        if (fb.isEmpty()) return Res.error(403, "Missing Facebook id");
        Store.User holder = Store.find(s.users, o -> o.facebook_id.equals(fb) && o != me);
        if ("link".equals(action)) {
            if (holder != null)
                return Res.json(400, obj("user_id", holder.id, "message", "This Facebook account belongs to the account of " + holder.first_name + " " + holder.last_name + "."));
            me.facebook_id = fb;
            return Res.ok(Views.me(s, me));
        }
        if (holder == null || !holder.id.equals(r.p("old_user_id"))) return Res.error(403, "No account of this Facebook id to merge");
        merge(s, holder, me);
        me.facebook_id = fb;
        return Res.ok(Views.me(s, me));
    }

    /** Moves everything of {@code old} to {@code into} and drops {@code old}. */
    private void merge(Store s, Store.User old, Store.User into) {
        for (Store.Note n : s.notes) if (old.id.equals(n.user)) n.user = into.id;
        for (Store.WineList l : s.lists) if (old.id.equals(l.user)) l.user = into.id;
        for (Store.Feed f : s.feeds) if (old.id.equals(f.user)) f.user = into.id;
        for (Store.Comment c : s.comments) if (old.id.equals(c.user)) c.user = into.id;
        for (Store.Address a : s.addresses) if (old.id.equals(a.user)) a.user = into.id;
        for (Store.Order o : s.orders) if (old.id.equals(o.user)) o.user = into.id;
        for (Store.Card c : s.cards) if (old.id.equals(c.user)) c.user = into.id;
        for (Store.Scan c : s.scans) if (old.id.equals(c.user)) c.user = into.id;
        into.favourites.addAll(old.favourites);
        into.cellar.addAll(old.cellar);
        into.devices.putAll(old.devices);
        into.earned_credits += old.earned_credits;
        into.pending_credits += old.pending_credits;
        s.friends = mergePairs(s.friends, old.id, into.id);
        s.invites = mergePairs(s.invites, old.id, into.id);
        s.users.remove(old);
    }

    private Set<String> mergePairs(Set<String> pairs, String old, String into) {
        Set<String> l = new LinkedHashSet<>();
        for (String pair : pairs) {
            String[] ab = pair.replaceAll("^" + old + ",", into + ",").replaceAll("," + old + "$", "," + into).split(",");
            if (!ab[0].equals(ab[1])) l.add(ab[0] + "," + ab[1]);
        }
        return l;
    }

    Res device(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        if (r.p("device[token]").isEmpty()) return Res.error(400, "Missing device token");
        u.devices.put(r.p("device[udid]"), obj("token", r.p("device[token]"), "udid", r.p("device[udid]"), "platform", r.p("device[platform]")));
        return Res.ok(obj("user_id", u.id, "devices", u.devices.size()));
    }

    /** Forgets the device of device[token] (at logout), whichever user it was registered for. */
    Res deviceLogout(Req r) throws Exception {
        int removed = 0;
        for (Store.User u : r.store.users)
            if (u.devices.values().removeIf(d -> r.p("device[token]").equals(d.get("token")))) removed++;
        return removed == 0 ? Res.error(404, "No device with this token") : Res.ok(obj("users", removed));
    }

    /** The caller's country from its address (seed geo_ip), else the shop's country. */
    Res checkIp(Req r) throws Exception {
        Store.Country c = r.store.country(geoCountry(r));
        return Res.ok(obj("id", c.id, "name", c.name));
    }

    private static String geoCountry(Req r) {
        String id = r.store.geo_ip.get(r.remote);
        return id == null ? r.store.shop.country : id;
    }

    Res countries(Req r) throws Exception {
        List<Object> l = new ArrayList<>();
        for (Store.Country c : r.store.countries) l.add(obj("id", c.id, "name", c.name));
        return Res.ok(l);
    }

    Res searchData(Req r) throws Exception {
        Store s = r.store;
        String at = s.loaded_at;
        List<Object> types = new ArrayList<>(), countries = new ArrayList<>(), grapes = new ArrayList<>(), volumes = new ArrayList<>();
        for (Store.Item t : s.types)
            types.add(obj("id", t.id, "aging_type", t.aging, "created_at", at, "is_active", true, "name", t.name,
                    "search_key", t.name.toLowerCase(), "slug", Views.slug(t.name), "updated_at", at, "wine_type_group_id", t.group));
        for (Store.Country c : s.countries)
            countries.add(obj("code", c.code, "country_id", c.id, "created_at", at, "credit_for_one_buck", c.credit_for_one_buck,
                    "credit_for_referer_after_purchase", c.credit_for_referer_after_purchase,
                    "credit_for_wine_note_after_approved", c.credit_for_wine_note_after_approved, "credit_on_register", c.credit_on_register,
                    "currency_code", c.currency_code, "currency_sign", c.currency_sign, "id", c.id, "is_active", "true",
                    "maturity_age", c.maturity_age, "name", c.name, "price_range", Backend.JSON.writeValueAsString(s.priceRange(c)),
                    "search_key", c.name.toLowerCase(), "slug", Views.slug(c.name), "support_mobile", c.support_mobile,
                    "time_zone", c.time_zone, "updated_at", at));
        for (Store.Item g : s.grapes)
            grapes.add(obj("id", g.id, "is_active", true, "search_key", g.name.toLowerCase(), "name", g.name,
                    "slug", Views.slug(g.name), "created_at", at, "updated_at", at));
        for (Store.Item v : s.volumes)
            volumes.add(obj("id", v.id, "name", v.name, "created_at", at, "updated_at", at, "search_key", v.name.toLowerCase(),
                    "is_active", true, "picture_file_name", v.id + ".png", "picture_content_type", "image/png",
                    "picture_file_size", "0", "picture_updated_at", at, "weight", v.weight, "slug", Views.slug(v.name)));
        return Res.ok(obj("data", obj("version_type", String.valueOf(types.size()), "version_country", String.valueOf(countries.size()),
                "version_grape", String.valueOf(grapes.size()), "types", types, "countries", countries,
                "grape_veriety", grapes, "volume", volumes)));
    }

    /** Autocomplete terms: the wines' names, wineries and regions and the grapes' names. */
    Res searchKeywords(Req r) throws Exception {
        Set<String> terms = new LinkedHashSet<>();
        for (Store.Wine w : r.store.wines) terms.addAll(Arrays.asList(w.name, w.winery, w.region));
        for (Store.Item g : r.store.grapes) terms.add(g.name);
        List<Object> l = new ArrayList<>();
        for (String t : terms)
            l.add(obj("id", String.valueOf(l.size() + 1), "term", t, "created_at", r.store.loaded_at, "updated_at", r.store.loaded_at));
        return Res.ok(l);
    }

    private Res users(Req r, List<Store.User> list) throws Exception {
        List<Object> l = new ArrayList<>();
        Store.User viewer = r.user();
        for (Store.User u : page(list, r.page("page"))) l.add(Views.user(r.store, u, viewer, false));
        return Res.ok(l);
    }

    Res bloggers(Req r) throws Exception {
        List<Store.User> l = new ArrayList<>();
        Store.User me = r.user();
        for (Store.User u : r.store.users) if ("Blogger".equals(u.role) && u != me) l.add(u);
        return users(r, l);
    }

    /** The friends of user_id, or of the caller. */
    Res friends(Req r) throws Exception {
        Store.User u = r.store.user(r.p("user_id"));
        if (u == null) u = r.user();
        if (u == null) return Res.unauthorized();
        return users(r, r.store.friendsOf(u));
    }

    /** The users among the Facebook ids in numbers (joined by "$|"). */
    Res facebookContacts(Req r) throws Exception {
        Store.User me = r.user();
        if (me == null) return Res.unauthorized();
        List<String> ids = Arrays.asList(r.p("numbers").split("[$|,]+"));
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : r.store.users) if (!u.facebook_id.isEmpty() && ids.contains(u.facebook_id) && u != me) l.add(u);
        return users(r, l);
    }

    /** The users among the e-mails and phone numbers sent. */
    Res mobileContacts(Req r) throws Exception {
        Store.User me = r.user();
        if (me == null) return Res.unauthorized();
        List<String> emails = Arrays.asList(r.p("emails").toLowerCase().split("[$|,;\\s]+"));
        List<String> numbers = Arrays.asList(r.p("numbers").replaceAll("[^0-9$|,;]", "").split("[$|,;]+"));
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : r.store.users)
            if (u != me && (emails.contains(u.email.toLowerCase())
                    || u.phone != null && !u.phone.isEmpty() && numbers.contains(u.phone.replaceAll("[^0-9]", ""))))
                l.add(u);
        return users(r, l);
    }

    /** Those who invited the caller and are not yet friends. */
    Res pendingInvites(Req r) throws Exception {
        Store.User me = r.user();
        if (me == null) return Res.unauthorized();
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : r.store.users)
            if (r.store.invites.contains(u.id + "," + me.id) && !r.store.isFriend(u.id, me.id)) l.add(u);
        return users(r, l);
    }

    /**
     * The caller's action about friend_id: invite (follow), undo_invite (unfollow or unfriend), and
     * approve or ignore friend_id's pending invite; approving makes them friends and posts it.
     */
    Res friendship(Req r) throws Exception {
        Store s = r.store;
        Store.User me = r.user(), other = s.user(r.p("friend_id"));
        if (me == null) return Res.unauthorized();
        if (other == null || other == me) return Res.error(404, "No such user");
        String mine = me.id + "," + other.id, theirs = other.id + "," + me.id;
        switch (r.groups.get(0)) {
            case "invite":
                if (!s.isFriend(me.id, other.id)) s.invites.add(mine);
                break;
            case "undo_invite":
                s.invites.remove(mine);
                s.friends.remove(mine);
                s.friends.remove(theirs);
                break;
            default:
                if (!s.invites.remove(theirs)) return Res.error(404, "No pending invite");
                if ("approve".equals(r.groups.get(0))) {
                    s.friends.add(mine);
                    s.friends.add(theirs);
                    s.friendshipFeed(me, other);
                }
        }
        return Res.ok(obj("friendship_status", Views.friendship(s, other, me)));
    }

    Res search(Req r) throws Exception {
        Store.User me = r.user();
        if (me == null) return Res.unauthorized();
        List<Store.User> l = new ArrayList<>();
        if (!r.p("query").trim().isEmpty())
            for (Store.User u : r.store.users)
                if (u != me && Views.matches(r.p("query"), u.first_name + " " + u.last_name + " " + u.email)) l.add(u);
        return users(r, l);
    }

    Res avatar(Req r) {
        Store.User u = r.store.user(r.groups.get(0));
        return u == null || u.avatar == null ? Res.error(404, "No avatar") : new Res(200, u.avatar, "image/jpeg");
    }
}
