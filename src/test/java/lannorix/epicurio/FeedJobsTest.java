/*
 * Robolectric tests that drive the news feed through the real screens against the in-process
 * backend store. Each test launches the app through AppRun and seeds posts or comments straight
 * into Backend.store(). It then opens the feed from Discovery's menu button and reaches rows
 * through row(), which scrolls the RecyclerView until a matching post is bound, letting further
 * pages load on the way. Assertions check the visible text and views, and also the store's lists
 * after AppRun.waitUntil has polled for the server round trip. The @After settle keeps one test's
 * pending loads out of the next.
 */
package lannorix.epicurio;

import static lannorix.epicurio.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ModelClasses.FeedModel;
import adapterClasses.NewsFeedAdapter;
import backend.Backend;
import backend.Store;
import controller.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news feed, likes, comments, sharing, articles and videos. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    @After
    public void settle() {
        AppRun.settle(); // a screen still loading ends here, not in the next test's start
    }

    @Test
    public void guestReadsTheFeedPageByPageAndRefreshes() throws Exception {
        NewsFeed news = guestFeed(11); // 18 posts or more: two pages
        // The eleven seeded posts are dated later than the app's own, so they fill this first page
        // and the seed posts lie beyond it; that is why the size check after row() sees more than
        // ten.
        assertEquals(10, news.feedList.size());
        // the row kinds (seed posts 11-14 and the notes' posts), further down: the next page loads
        assertEquals("FIVE WHITES FOR SUMMER", text(row(news, id("12")), R.id.txtContentTitle));
        assertTrue(news.feedList.size() > 10);
        // The row layout depends on the post kind: seed post 11 hides the link logo, and of posts
        // 13 and 14 only 13 shows the play overlay.
        assertEquals(View.GONE, row(news, id("11")).findViewById(R.id.imgLinkLogo).getVisibility());
        assertEquals(View.VISIBLE, row(news, id("13")).findViewById(R.id.thumbnail_play).getVisibility());
        assertEquals(View.GONE, row(news, id("14")).findViewById(R.id.thumbnail_play).getVisibility());
        // The post whose type is the string "Testing" must be bound by the adapter's
        // TastingViewHolder, not by a generic holder.
        View tasting = row(news, f -> "Testing".equals(f.getFeed().getType()));
        assertTrue(news.rvNewsFeed.getChildViewHolder(tasting) instanceof NewsFeedAdapter.TastingViewHolder);

        // a guest's like only asks to log in
        row(news, id("14")).findViewById(R.id.btnLike).performClick();
        assertEquals(news.getString(R.string.guest_warning), ((TextView) AppRun.dialog().findViewById(R.id.sweet_content)).getText().toString());
        // Post 14 keeps the single like it was seeded with, so the guest's tap sent nothing to the
        // server.
        assertEquals(1, feed("14").likes.size());

        String fresh = post("Text", "Just in");
        refresh(news);
        // The new post is newer than every other, so after the refresh it heads the list, and the
        // list is cut back to one page of ten.
        assertEquals(fresh, news.feedList.get(0).getFeed().getId());
        assertEquals(10, news.feedList.size());
        row(news, id("11")); // and the pages load again
    }

    @Test
    public void likeAndUnlikeAPost() throws Exception {
        Discovery discovery = AppRun.launchLoggedIn();
        String me = new PreferenceUtils(discovery).getUserID();
        String id = post("Text", "Like me");
        NewsFeed news = openFeed(discovery);
        Button like = (Button) row(news, id(id)).findViewById(R.id.btnLike);
        like.performClick();
        // The label changes at once on the tap, before the server has answered; the wait below
        // checks that the like reached the store.
        assertEquals("1 like", like.getText().toString());
        AppRun.waitUntil(() -> feed(id).likes.contains(me));

        refresh(news); // the server's count and vote
        like = (Button) row(news, id(id)).findViewById(R.id.btnLike);
        // After the refresh, both isVoted and the count come from the server's answer rather than
        // from the button's local state.
        assertTrue(news.feedList.stream().filter(id(id)).findFirst().get().getFeed().isVoted());
        assertEquals("1 like", like.getText().toString());
        like.performClick();
        assertEquals("0 like", like.getText().toString());
        // A second tap on a voted post takes the like back, both on the label and in the store.
        AppRun.waitUntil(() -> feed(id).likes.isEmpty());
    }

    @Test
    public void requestThePriceOfAPostsWine() {
        Discovery discovery = AppRun.launchLoggedIn();
        NoteJobsTest.post(discovery, "5", "Sour cherry", "84"); // the Chianti, out of stock
        NewsFeed news = openFeed(discovery);
        // The row is chosen by its wine note's wine id, because the note was posted for wine "5".
        row(news, f -> f.getFeed().getWine_note() != null && "5".equals(f.getFeed().getWine_note().getWine_id()))
                .findViewById(R.id.btnBuy).performClick();
        assertEquals(news.getString(R.string.request_price_msg), text(AppRun.dialog(), R.id.sweet_content));
        String me = new PreferenceUtils(discovery).getUserID();
        // The price request is recorded as a statistics entry that holds the wine id and the
        // requesting user.
        assertTrue(Backend.store().statistics.stream().anyMatch(s -> "5".equals(s.get("wine_id")) && me.equals(s.get("user"))));
    }

    @Test
    public void readMoreCommentsAndPostOne() {
        Discovery discovery = AppRun.launchLoggedIn();
        String me = new PreferenceUtils(discovery).getUserID();
        String id = post("Text", "Talk to me");
        // Twenty-five comments load ten per page: the post row plus 10 gives 11, then 21, then 26
        // once the last 5 arrive.
        for (int i = 1; i <= 25; i++) comment(id, "Comment " + i);
        NewsFeed news = openFeed(discovery);
        row(news, id(id)).findViewById(R.id.btnComment).performClick();
        CommentPage page = AppRun.next(news, CommentPage.class);
        AppRun.waitUntil(() -> page.adapter.getItemCount() == 11); // the post and the first 10
        page.findViewById(R.id.btnMoreComment).performClick();
        AppRun.waitUntil(() -> page.adapter.getItemCount() == 21);
        page.findViewById(R.id.btnMoreComment).performClick();
        AppRun.waitUntil(() -> page.adapter.getItemCount() == 26); // page 3, not page 2 again
        assertEquals(View.GONE, page.findViewById(R.id.layout_progress).getVisibility());

        EditText field = (EditText) page.findViewById(R.id.editWriteComment);
        // A comment of blanks only is not sent, so the count stays at 26.
        field.setText("   ");
        page.findViewById(R.id.btnPostComment).performClick();
        assertEquals(26, page.adapter.getItemCount());
        field.setText("Lovely");
        page.findViewById(R.id.btnPostComment).performClick();
        // The field is cleared only after the post succeeds, which makes it the signal to wait on
        // before counting 27 rows.
        AppRun.waitUntil(() -> field.getText().length() == 0);
        assertEquals(27, page.adapter.getItemCount());
        Store.Comment last = Backend.store().comments.get(Backend.store().comments.size() - 1);
        assertEquals(id + " " + me + " Lovely", last.feed + " " + last.user + " " + last.body);
    }

    @Test
    public void shareAPost() {
        // With no extra posts, the seed posts sit on the first page.
        NewsFeed news = guestFeed(0);
        row(news, id("12")).findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser whose wrapped SEND intent carries the post's link,
        // built from its id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app.example/feeds/12", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openAnArticleAndAVideo() {
        NewsFeed news = guestFeed(0);
        row(news, id("12")).findViewById(R.id.imgLinkLogo).performClick();
        ReadMoreWebView article = AppRun.next(news, ReadMoreWebView.class);
        // Tapping an article post's link logo opens ReadMoreWebView, which loads the post's
        // article URL.
        assertEquals("https://winehouse.example/articles/summer-whites",
                shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
        row(news, id("13")).findViewById(R.id.contentImage).performClick();
        // Tapping a video post's image opens VideoPlayer, which loads the embed URL.
        VideoPlayer video = AppRun.next(news, VideoPlayer.class);
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ",
                shadowOf((WebView) video.findViewById(R.id.webViewVideo)).getLastLoadedUrl());
    }

    /** A guest's feed, after {@code posts} new posts. */
    private static NewsFeed guestFeed(int posts) {
        // A fresh launch lands on MainActivity. The posts are added before the guest opens the
        // feed, so the first page already includes them.
        MainActivity main = (MainActivity) AppRun.launch();
        for (int i = 0; i < posts; i++) post("Text", "Tip " + i);
        main.findViewById(R.id.txtVisitAsGuest).performClick();
        return openFeed(AppRun.next(main, Discovery.class));
    }

    static NewsFeed openFeed(Discovery discovery) {
        discovery.findViewById(R.id.fab_menu_news).performClick();
        NewsFeed news = AppRun.next(discovery, NewsFeed.class);
        // Rows can't be looked up until the adapter exists, so callers get the screen only after
        // that.
        AppRun.waitUntil(() -> news.adapter != null);
        return news;
    }

    /** The row of the first post that matches, scrolled into view; further pages load on the way. */
    static View row(NewsFeed news, Predicate<FeedModel> which) {
        // A one-element array lets the polling lambda hand the found view back out.
        View[] row = new View[1];
        AppRun.waitUntil(() -> {
            for (int i = 0; i < news.feedList.size(); i++)
                if (news.feedList.get(i) != null && which.test(news.feedList.get(i))) {
                    news.rvNewsFeed.scrollToPosition(i);
                    RecyclerView.ViewHolder holder = news.rvNewsFeed.findViewHolderForAdapterPosition(i);
                    row[0] = holder == null ? null : holder.itemView;
                    // The holder is usually missing on the poll that first scrolls to it, because
                    // layout has not run; returning false makes waitUntil try again.
                    return holder != null;
                }
            // With no match, scrolling to the last entry is what makes the list ask for its next
            // page. The poll repeats until a page holding the post arrives.
            news.rvNewsFeed.scrollToPosition(news.feedList.size() - 1);
            return false;
        });
        return row[0];
    }

    static Predicate<FeedModel> id(String id) {
        // The match is on the post's id only, so any kind of post can be found this way.
        return f -> id.equals(f.getFeed().getId());
    }

    /** A swipe down on the list; waits for the new first page. */
    private static void refresh(NewsFeed news) throws Exception {
        // The swipe listener has no public getter, so the private mListener field is read by
        // reflection and its onRefresh is called as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        Object shown = news.feedList;
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(news.mSwipeRefreshLayout)).onRefresh();
        // The wait compares references: the refresh ends when feedList is a new list object, not
        // when its contents change.
        AppRun.waitUntil(() -> news.feedList != shown);
    }

    /** A post by a blogger, newer than the app's own. */
    private static String post(String type, String title) {
        Store.Feed f = new Store.Feed();
        // nanoTime keeps ids distinct between calls, and the "t" prefix keeps them apart from the
        // numeric seed ids.
        f.id = "t" + System.nanoTime();
        f.user = "1";
        f.type = type;
        f.title = title;
        f.content = "A few words.";
        // This date is later than the seed data's, which puts these posts ahead of the app's own
        // in the feed.
        f.at = "2030-01-01 00:00:00";
        // The add holds the Backend.class monitor, so it is serialized with any other code that
        // locks that class while touching the store.
        synchronized (Backend.class) {
            Backend.store().feeds.add(f);
        }
        return f.id;
    }

    private static void comment(String feed, String body) {
        Store.Comment c = new Store.Comment();
        c.id = "c" + System.nanoTime();
        c.feed = feed;
        // Every seeded comment is written by user "3" and carries the same date as the test posts.
        c.user = "3";
        c.body = body;
        c.at = "2030-01-01 00:00:00";
        synchronized (Backend.class) {
            Backend.store().comments.add(c);
        }
    }

    private static Store.Feed feed(String id) {
        // get() throws when no feed has that id, which fails the calling test at once.
        return Backend.store().feeds.stream().filter(f -> f.id.equals(id)).findFirst().get();
    }
}
