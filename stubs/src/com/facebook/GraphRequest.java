// Stand-in for the Facebook SDK's GraphRequest. There is no Graph API here: it answers
// /me/friends (and /me/friends?after=<cursor>) from the friends of the account the access token
// was granted for, PAGE_SIZE at a time, in the Graph's shape:
// {"data":[{"id":..},..],"paging":{"cursors":{"before":..,"after":..}}}; a page past the last
// friend is {"data":[]}. The cursors are the ids of the page's first and last friend. Without a
// token, or for any other path, the request fails (no JSON), as the Graph API would.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class GraphRequest {
    private static final int PAGE_SIZE = 25;

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** Answers the callback later on the main thread, as the SDK's background task does. */
    public void executeAsync() {
        final GraphResponse response = new GraphResponse(answer());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private JSONObject answer() {
        Uri uri = Uri.parse(graphPath);
        if (accessToken == null || !"/me/friends".equals(uri.getPath()))
            return null;
        List<String> ids = accessToken.friendIds;
        String after = uri.getQueryParameter("after");
        int from = after == null ? 0 : ids.indexOf(after) + 1;
        int to = Math.min(from + PAGE_SIZE, ids.size());
        try {
            JSONArray data = new JSONArray();
            for (String id : ids.subList(from, to))
                data.put(new JSONObject().put("id", id));
            JSONObject page = new JSONObject().put("data", data);
            if (from < to)
                page.put("paging", new JSONObject().put("cursors",
                        new JSONObject().put("before", ids.get(from)).put("after", ids.get(to - 1))));
            return page;
        } catch (JSONException e) {
            return null;
        }
    }
}
