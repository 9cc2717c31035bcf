// Stand-in for the Facebook SDK's GraphRequest. There is no Graph API here: it answers "me" with
// the id and the asked "fields" of the profile of the account the access token was granted for, and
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

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    private static final int PAGE_SIZE = 25;

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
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
        if (accessToken != null && "me".equals(graphPath))
            return me();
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

    private JSONObject me() {
        String fields = parameters == null ? null : parameters.getString("fields");
        List<String> asked = fields == null ? null : Arrays.asList(fields.split(","));
        try {
            JSONObject me = new JSONObject().put("id", accessToken.getUserId());
            for (String field : accessToken.profile.keySet())
                if (asked == null || asked.contains(field))
                    me.put(field, accessToken.profile.getString(field));
            return me;
        } catch (JSONException e) {
            return null;
        }
    }
}
