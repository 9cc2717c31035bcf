package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend.Req;
import backend.Backend.Res;

import static backend.Backend.obj;
import static backend.Backend.page;

/** Backend stand-in: the news feed, a post's details with its comments, new comments and likes. */
class Feeds {

    /** Newest first; "community" holds the posts of the caller, its friends and those it follows. */
    Res feed(Req r) throws Exception {
        Store s = r.store;
        Store.User viewer = r.user();
        boolean community = "community".equals(r.p("news_type"));
        if (community && viewer == null) return Res.unauthorized();
        List<Store.Feed> l = new ArrayList<>();
        for (Store.Feed f : s.feeds)
            if (!community || f.user.equals(viewer.id) || s.isFriend(viewer.id, f.user) || s.invites.contains(viewer.id + "," + f.user))
                l.add(f);
        Collections.reverse(l);
        l.sort((a, b) -> b.at.compareTo(a.at));
        List<Object> out = new ArrayList<>();
        for (Store.Feed f : page(l, r.page("page"))) out.add(Views.feed(s, f, viewer));
        return Res.ok(out);
    }

    /** The post and its first ten comments, oldest first. */
    Res detail(Req r) throws Exception {
        Store.Feed f = r.store.feed(r.groups.get(0));
        if (f == null) return Res.error(404, "No such post");
        return Res.ok(obj("details", Views.feed(r.store, f, r.user()), "comments", comments(r, f, 1)));
    }

    /** Page {@code page} of the comments (CommentsModel), oldest first. */
    private List<Object> comments(Req r, Store.Feed f, int page) {
        List<Store.Comment> all = new ArrayList<>();
        for (Store.Comment c : r.store.comments) if (c.feed.equals(f.id)) all.add(c);
        List<Object> l = new ArrayList<>();
        for (Store.Comment c : page(all, page))
            l.add(obj("comment", obj("id", c.id, "body", c.body, "timestamp", c.at),
                    "writer", Views.user(r.store, r.store.user(c.user), r.user(), true)));
        return l;
    }

    /** The later pages of a post's comments. */
    Res moreComments(Req r) throws Exception {
        Store.Feed f = r.store.feed(r.groups.get(0));
        return f == null ? Res.error(404, "No such post") : Res.ok(comments(r, f, r.page("page")));
    }

    /** The caller likes the post (POST) or takes the like back (DELETE). */
    Res vote(Req r, boolean like) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        Store.Feed f = r.store.feed(r.groups.get(0));
        if (f == null) return Res.error(404, "No such post");
        if (like) f.likes.add(u.id);
        else f.likes.remove(u.id);
        return Res.ok(obj("votes", String.valueOf(f.likes.size()), "voted", like));
    }

    /** Adds the caller's comment (body) to the post commentable_id. */
    Res comment(Req r) throws Exception {
        Store.User u = r.user();
        if (u == null) return Res.unauthorized();
        if (r.store.feed(r.p("commentable_id")) == null) return Res.error(404, "No such post");
        if (r.p("body").trim().isEmpty()) return Res.error(400, "Empty comment");
        Store.Comment c = new Store.Comment();
        c.id = r.store.nextId(); c.feed = r.p("commentable_id"); c.user = u.id; c.body = r.p("body"); c.at = Store.now();
        r.store.comments.add(c);
        return Res.ok(obj("id", c.id, "body", c.body, "created_at", c.at));
    }
}
