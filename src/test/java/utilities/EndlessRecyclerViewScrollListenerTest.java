/*
 * Drives the endless-scroll listener by hand. ListState fakes a layout manager whose item count
 * and last visible position the test sets, and each scroll call sets both and then calls
 * onScrolled with a downward dy of 10.
 */
package utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

    /** A list of itemCount items whose last visible one is lastVisible. */
    static class ListState extends LinearLayoutManager {
        /**
         * Both fields are set by scroll() before every onScrolled call and read back by the
         * overrides.
         */
        int itemCount, lastVisible;

        ListState(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int findLastVisibleItemPosition() {
            return lastVisible;
        }
    }

    @Test
    public void nextPageIsAskedOnceNearTheEndAndCountingRestartsWhenTheListIsReloaded() {
        ListState list = new ListState(RuntimeEnvironment.getApplication());
        final List<Integer> pages = new ArrayList<>();
        EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(list) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pages.add(page);
            }
        };

        // Expected: nothing at 5 of 20; page 1 at 17; nothing at 19 while the count is still 20;
        // page 2 once the list grows to 40; and page 1 again after the count drops to 10, which
        // counts as a reload.
        scroll(listener, list, 20, 5);
        scroll(listener, list, 20, 17);
        scroll(listener, list, 20, 19);
        scroll(listener, list, 40, 37);
        scroll(listener, list, 10, 8);

        assertEquals(Arrays.asList(1, 2, 1), pages);
    }

    private static void scroll(EndlessRecyclerViewScrollListener listener, ListState list, int itemCount, int lastVisible) {
        list.itemCount = itemCount;
        list.lastVisible = lastVisible;
        listener.onScrolled(null, 0, 10);
    }
}
