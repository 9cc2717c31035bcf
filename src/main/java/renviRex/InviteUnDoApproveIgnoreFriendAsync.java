/*
 * Runs one friendship request in the background and reports its status to an optional listener on
 * the main thread. The caller builds the task with the action and the friend id, sets the listener
 * and executes it. doInBackground maps the action to an endpoint path and sends every value as a
 * query parameter on a POST with no body.
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends one friendship action about another user: "invite" (follow), "undoInvite" (unfollow or
 * unfriend), "approve" or "ignore" (a pending request from that user). The listener gets the
 * HTTP status, or 0 when the request throws.
 */
public class InviteUnDoApproveIgnoreFriendAsync extends AsyncTask<Void, Void, Integer> {
    Activity activity;
    String action, friendID;
    private OnFriendRequestCompleted onFriendRequestComplete;

    public interface OnFriendRequestCompleted {
        void setFriendRequestComplete(int responseCode);
    }

    /**
     * action is used directly as the path segment, except "undoInvite", which is mapped below; no
     * other value is checked.
     */
    public InviteUnDoApproveIgnoreFriendAsync(Activity _activity, String _action, String _friendID) {
        activity = _activity;
        action = _action;
        friendID = _friendID;
    }

    public void setFriendListCompleteListener(OnFriendRequestCompleted _onFriendRequestComplete) {
        onFriendRequestComplete = _onFriendRequestComplete;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int code = 0;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            // Reads the stored user id and token on the worker thread for each run.
            PreferenceUtils keyValues = new PreferenceUtils(activity.getApplicationContext());
            // The paths are friendship/invite, undo_invite, approve and ignore.
            String path = "undoInvite".equals(action) ? "undo_invite" : action;
            String url = "https://app.example/api/friendship/" + path + "?api_token="
                    + "YOUR_API_TOKEN"
                    + "&user_token=" + keyValues.getAuthenticationToken() + "&user_id="
                    + keyValues.getUserID() + "&friend_id=" + friendID
                    + "&locale=" + GlobalClass.sDefSystemLanguage;
            HttpResponse httpResponse = httpclient.execute(new HttpPost(url));
            code = httpResponse.getStatusLine().getStatusCode();
            // Only the part before '?' is logged, so the token query stays out of the log.
            Log.e("FriendRequest", "Action:" + action + " URL-> " + url.split("\\?")[0] + " Code " + code);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A client is made for each run and shut down here, whether the request succeeded or
            // threw.
            httpclient.getConnectionManager().shutdown();
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Without a listener the result is dropped.
        if (onFriendRequestComplete != null)
            onFriendRequestComplete.setFriendRequestComplete(result);
    }
}
