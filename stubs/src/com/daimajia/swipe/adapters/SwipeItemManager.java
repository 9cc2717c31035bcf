// Stand-in for AndroidSwipeLayout's item manager of a RecyclerSwipeAdapter: it remembers which
// positions are open, opens or closes a recycled row's SwipeLayout when it is bound to a position,
// and in Mode.Single closes the other rows when one starts to open.
package com.daimajia.swipe.adapters;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tracks open positions and each layout's last bound position; bindView adds a listener on a
 * layout's first bind, then opens or closes it to match, and that listener's open and close events
 * update the set. In Single mode, one row starting to open closes the other shown layouts.
 */
public class SwipeItemManager {
    private final RecyclerSwipeAdapter<?> adapter;
    private Attributes.Mode mode = Attributes.Mode.Multiple;
    private final Set<Integer> openPositions = new HashSet<Integer>();
    private final Map<SwipeLayout, Integer> positions = new HashMap<SwipeLayout, Integer>();
    private final Set<SwipeLayout> shownLayouts = new LinkedHashSet<SwipeLayout>();

    SwipeItemManager(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
    }

    public void bindView(View view, int position) {
        final SwipeLayout layout = (SwipeLayout) view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (!positions.containsKey(layout))
            layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    if (mode == Attributes.Mode.Single)
                        closeAllExcept(layout);
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    if (mode == Attributes.Mode.Single)
                        openPositions.clear();
                    openPositions.add(positions.get(layout));
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    openPositions.remove(positions.get(layout));
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });
        positions.put(layout, position);
        shownLayouts.add(layout);
        if (openPositions.contains(position))
            layout.open();
        else
            layout.close();
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    public void closeAllItems() {
        openPositions.clear();
        closeAllExcept(null);
    }

    private void closeAllExcept(SwipeLayout except) {
        for (SwipeLayout layout : new ArrayList<SwipeLayout>(shownLayouts)) {
            if (layout != except)
                layout.close();
        }
    }
}
