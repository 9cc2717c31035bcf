/*
 * Sends one wine tasting note to the server as a multipart form on a background thread and reports
 * the HTTP status back to a listener. The constructors normalise the year and store the note
 * fields. doInBackground reads the user id and token from PreferenceUtils, builds the parts, and
 * may attach a scan image from a file or from the shared StaticDataStore.tasting_bitmap, then
 * POSTs a new note or PUTs an edited one. onPostExecute clears that shared bitmap and, unless the
 * note is pre-approved, either saves the writer's counters from the JSON reply or shows an error
 * alert. The listener must be set before execute(), because onPostExecute always calls it.
 */
package renviRex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import controller.GlobalClass;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import utilities.StaticDataStore;
import utilities.TransparentProgressDialog;

import lannorix.epicurio.Profile;
import lannorix.epicurio.R;

/**
 * The String varargs are not read; the String result is the raw response body, or "" when the
 * request fails.
 */
public class TastingNoteAsync extends AsyncTask<String, Void, String> {
    /**
     * Called once from onPostExecute with the status code as text.
     */
    private OnTastingPostCompleted _onTastingPostComplete;

    public void setTastingPostCompleteListener(OnTastingPostCompleted onTastingPostComplete) {
        this._onTastingPostComplete = onTastingPostComplete;
    }

    /**
     * Stays "0" when any step of the request throws, so onPostExecute treats that run as a
     * failure.
     */
    String responseCode = "0";

    Activity activity;
    TransparentProgressDialog tpd;
    String comment = "";
    String privateNote = "";
    String drinkingWith = "";
    String rating = "";
    String year = "";
    String distributor = "";
    File fileImage;
    /**
     * Set only when a scan file is attached, and used only for logging.
     */
    boolean imageAdded = false;
    String wine_id;
    /**
     * Empty unless the edit constructor is used; it then becomes the last path segment of the PUT
     * URL.
     */
    String wine_note_id = "";
    /**
     * Only the value "scan" makes doInBackground attach fileImage.
     */
    String requestFrom;
    String message;
    SharedPreferences keyValues;
    boolean isEdit = false;
    /**
     * When true, the progress dialog is not shown and an "approved" part with value "1" is sent.
     * onPostExecute then skips both the preference update and the error alert.
     */
    boolean approved = false;


    /**
     * Create variant: the note is POSTed to the collection URL. The year label is mapped before it
     * is stored: "Non Vintage" becomes "NV", "No idea" becomes "", and any other value, such as
     * "2015", is sent unchanged.
     */
    public TastingNoteAsync(Activity act, String _comment, String _privateNote, String _drinkingWith, String _rating,
                            String _year, String _distributor, File _fileImage, String _wineID, String _requestFrom, String _message,
                            boolean _approved) {
        message = _message;
        activity = act;
        comment = _comment;
        privateNote = _privateNote;
        drinkingWith = _drinkingWith;
        rating = _rating;
        if ("Non Vintage".equals(_year))
            _year = "NV";
        else if ("No idea".equals(_year))
            _year = "";
        fileImage = _fileImage;
        year = _year;
        distributor = _distributor;
        tpd = new TransparentProgressDialog(activity);
        wine_id = _wineID;
        requestFrom = _requestFrom;
        // Mode 0 is Context.MODE_PRIVATE; onPostExecute writes the writer's counters to this same
        // store.
        keyValues = activity.getApplicationContext().getSharedPreferences("UserDetailPreference", 0);

        approved = _approved;
    }

    /**
     * Edit variant: the note is sent with PUT to the note's own URL, and the scan part comes from
     * StaticDataStore.tasting_bitmap (once its picture has loaded) rather than from the file.
     */
    public TastingNoteAsync(Activity act, String _comment, String _privateNote, String _drinkingWith, String _rating,
                            String _year, String _distributor, File _fileImage, String _wineID, String _requestFrom, String _message,
                            boolean _approved, boolean isEdit, String wine_note_id) {
        message = _message;
        activity = act;
        comment = _comment;
        privateNote = _privateNote;
        drinkingWith = _drinkingWith;
        rating = _rating;
        if ("Non Vintage".equals(_year))
            _year = "NV";
        else if ("No idea".equals(_year))
            _year = "";
        fileImage = _fileImage;
        year = _year;
        distributor = _distributor;
        tpd = new TransparentProgressDialog(activity);
        wine_id = _wineID;
        requestFrom = _requestFrom;
        keyValues = activity.getApplicationContext().getSharedPreferences("UserDetailPreference", 0);

        approved = _approved;
        // With isEdit true, doInBackground switches to PUT and adds the bitmap-based scan part.
        this.isEdit = isEdit;
        this.wine_note_id = wine_note_id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Works with the isShowing check in onPostExecute, so approved runs never dismiss a dialog
        // that was not shown.
        if (!approved)
            tpd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // Returned unchanged if anything below throws, so onPostExecute then logs and receives an
        // empty string.
        String response = "";
        HttpClient httpclient = null;

        try {
            // retrieve the logged user id
            PreferenceUtils preferenceUtils = new PreferenceUtils(activity.getApplicationContext());
            String user_token = preferenceUtils.getAuthenticationToken();
            String user_id = preferenceUtils.getUserID();
            // Despite the names, 5000 ms is the connect timeout and 10000 ms is the socket read
            // timeout set below.
            int TIMEOUT_MILLISEC = 5000;  // = 5 seconds
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    TIMEOUT_MILLISEC);
            int CONNECTION_TIMEOUT = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters,
                    CONNECTION_TIMEOUT);
            httpclient = new DefaultHttpClient(httpParameters);
            // Every note field is sent as a plain text part; the image parts are added after
            // these.
            MultipartEntity mpEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            mpEntity.addPart("comment", new StringBody(comment));
            mpEntity.addPart("user_id", new StringBody(user_id));
            mpEntity.addPart("wine_id", new StringBody(wine_id));
            mpEntity.addPart("private_note", new StringBody(privateNote));
            mpEntity.addPart("drinking_with", new StringBody(drinkingWith));
            mpEntity.addPart("distributor", new StringBody(distributor));
            mpEntity.addPart("rating", new StringBody(rating));
            mpEntity.addPart("year", new StringBody(year));
            mpEntity.addPart("api_token", new StringBody("YOUR_API_TOKEN"));
            mpEntity.addPart("user_token", new StringBody(user_token));
            mpEntity.addPart("locale", new StringBody(GlobalClass.sDefSystemLanguage));

            Log.e("Tasting Note Async", "Selected Year " + year);

            // The flag is sent only when true; a non-approved note has no "approved" part at all.
            if (approved) {
                mpEntity.addPart("approved", new StringBody("1"));
            }

            // retrieve the image to send
            if ("scan".equals(requestFrom)) {
                // A missing file is skipped without an error, so the note is sent without a scan
                // part and imageAdded stays false.
                if (fileImage.exists()) {
                    Log.e("Tasting note", "Uploading file- " + fileImage);
                    ContentBody cbImageFile = new FileBody(fileImage,
                            "image/jpeg");
                    mpEntity.addPart("scan", cbImageFile);
                    imageAdded = true;
                }
            }

            // Compresses the shared bitmap to JPEG at quality 100 in memory and names the part
            // after the wine; for example, wine_id "42" gives "scan42.jpg".
            if (isEdit && StaticDataStore.tasting_bitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                StaticDataStore.tasting_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] data = bos.toByteArray();
                ByteArrayBody bab = new ByteArrayBody(data, "scan" + wine_id + ".jpg");
                mpEntity.addPart("scan", bab);
            }

            // create the connection
            String url = "https://wineshop.example/api/wine_notes";

            Log.e("Tasting note", "Editing " + String.valueOf(isEdit));

            HttpResponse httpResponse;
            // Edits go with PUT to the note's own URL, which is the collection URL plus
            // wine_note_id; new notes are POSTed to the collection URL.
            if (isEdit) {
                Log.e("Tasting note", "=====Editing=====");
                url = "https://wineshop.example/api/wine_notes/" + wine_note_id;
                HttpPut httpPut = new HttpPut(url);
                httpPut.setEntity(mpEntity);
                httpResponse = httpclient.execute(httpPut);
            } else {
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(mpEntity);
                httpResponse = httpclient.execute(httpPost);
            }

            Log.e("Tasting note", "URL- " + url);

            // retrieve the status code
            int code = httpResponse.getStatusLine().getStatusCode();
            // retrieve the description of the response
            HttpEntity resEntity = httpResponse.getEntity();
            // retrieve the response
            response = EntityUtils.toString(resEntity);

            // Set only after the body has been read, so a failure while reading leaves the code at
            // "0" even if a status arrived.
            responseCode = String.valueOf(code);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs on both success and failure to release the client's connections; httpclient is
            // null only if setup failed before the client was created.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (tpd.isShowing()) {
            tpd.dismiss();
        }

        // Both image sources are dropped after every run, whatever the outcome, so a later edit
        // does not resend this picture.
        fileImage = null;
        StaticDataStore.tasting_bitmap = null;

        Log.e("==Image Added==", String.valueOf(imageAdded));
        Log.e("==responseCode==", responseCode);
        Log.e("==responseString==", result);

        if (!approved) {


            // Only the exact text "200" counts as success; any other status, including "0" after
            // an exception, shows the generic problem alert.
            if ("200".equals(responseCode)) {

                try {

                    // Expects a "writer" object holding wine_note_count, friend_count, rating and
                    // role. If any of these is missing, a JSONException skips commit, so none of
                    // the four values is saved.
                    JSONObject obj = new JSONObject(result);
                    SharedPreferences.Editor keyValuesEditor = keyValues.edit();
                    keyValuesEditor.putString("wine_note_count", obj.getJSONObject("writer").getString("wine_note_count"));
                    keyValuesEditor.putString("friend_count", obj.getJSONObject("writer").getString("friend_count"));
                    keyValuesEditor.putString("rating", obj.getJSONObject("writer").getString("rating"));
                    // The server's "role" value is stored under the preference key "level".
                    keyValuesEditor.putString("level", obj.getJSONObject("writer").getString("role"));
                    keyValuesEditor.commit();

                    Log.e("==Updated user record==", "wine_note_count " + keyValues.getString("wine_note_count", null)
                            + ", " + "friend_count " + keyValues.getString("friend_count", null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new SweetAlertDialog(activity).setContentText(activity.getResources().getString(R.string.sudden_problem)).show();
            }
        }


        // Called on every run, approved or not, with "200", another status, or "0" after an
        // exception.
        _onTastingPostComplete.setTastingPostComplete(String.valueOf(responseCode));


    }

    /**
     * Shows a full-width message dialog built from the gender-picker layout, with its cancel
     * button and number picker hidden. Done opens the Profile screen with requestFrom "tasting"
     * and then closes the dialog.
     */
    public void show(String message) {

        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.layout_gender_dialoge);

        Button btnDone = (Button) d.findViewById(R.id.btnDone); // done
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.GONE);

        TextView txtMessage = (TextView) d.findViewById(R.id.txtdialogMessage);
        txtMessage.setText(message);
        txtMessage.setVisibility(View.VISIBLE);

        final NumberPicker genderPicker = (NumberPicker) d.findViewById(R.id.numberPicker1);
        genderPicker.setVisibility(View.GONE);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, Profile.class);
                i.putExtra("requestFrom", "tasting");
                activity.startActivity(i);
                d.dismiss();


            }
        });

        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        // Copies the window's current attributes so only the width changes to MATCH_PARENT; they
        // are applied once the dialog is shown.
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        d.show();
        d.getWindow().setAttributes(lp);

    }


    /**
     * Receives the HTTP status as text, or "0" when no status was read.
     */
    public interface OnTastingPostCompleted {
        public void setTastingPostComplete(String responseCode);
    }

}
